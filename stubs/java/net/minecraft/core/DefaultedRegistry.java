// Stand-in for Minecraft's DefaultedRegistry: Minecraft can't be had here.
package net.minecraft.core;

import net.minecraft.resources.ResourceLocation;

public interface DefaultedRegistry<T> extends Registry<T> {
    ResourceLocation getDefaultKey();
}
