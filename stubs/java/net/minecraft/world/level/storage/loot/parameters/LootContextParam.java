// Stand-in for Minecraft's LootContextParam: Minecraft can't be had here.
package net.minecraft.world.level.storage.loot.parameters;

import net.minecraft.resources.ResourceLocation;

public class LootContextParam<T> {
    private final ResourceLocation name;

    public LootContextParam(ResourceLocation name) {
        this.name = name;
    }

    public ResourceLocation getName() { return this.name; }

    @Override
    public String toString() { return "<parameter " + this.name + ">"; }
}
