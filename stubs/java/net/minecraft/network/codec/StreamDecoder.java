// Stand-in for Minecraft's StreamDecoder: Minecraft can't be had here.
package net.minecraft.network.codec;

@FunctionalInterface
public interface StreamDecoder<I, T> {
    T decode(I buffer);
}
