// Stand-in for Minecraft's HolderOwner: Minecraft can't be had here.
package net.minecraft.core;

public interface HolderOwner<T> {
    default boolean canSerializeIn(HolderOwner<T> other) { return other == this; }
}
