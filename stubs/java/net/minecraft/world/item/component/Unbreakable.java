// Stand-in for Minecraft's Unbreakable: Minecraft can't be had here.
package net.minecraft.world.item.component;

import com.mojang.serialization.Codec;

public record Unbreakable(boolean showInTooltip) {
    public static final Codec<Unbreakable> CODEC = Codec.BOOL.optionalFieldOf("show_in_tooltip", true)
            .xmap(Unbreakable::new, Unbreakable::showInTooltip).codec();

    public Unbreakable withTooltip(boolean showInTooltip) {
        return new Unbreakable(showInTooltip);
    }
}
