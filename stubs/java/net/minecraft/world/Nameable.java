// Stand-in for Minecraft's Nameable: Minecraft can't be had here.
package net.minecraft.world;

import net.minecraft.network.chat.Component;

public interface Nameable {
    Component getName();

    default boolean hasCustomName() {
        return this.getCustomName() != null;
    }

    default Component getDisplayName() {
        return this.getName();
    }

    default Component getCustomName() {
        return null;
    }
}
