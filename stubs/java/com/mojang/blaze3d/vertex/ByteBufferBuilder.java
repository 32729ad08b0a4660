// Stand-in for Minecraft's ByteBufferBuilder (Blaze3D): Minecraft can't be had here.
package com.mojang.blaze3d.vertex;

/** Vertex memory for a buffer source; nothing is drawn here, so only its capacity is kept. */
public class ByteBufferBuilder implements AutoCloseable {
    private final int capacity;

    public ByteBufferBuilder(int capacity) {
        this.capacity = capacity;
    }

    public int capacity() {
        return capacity;
    }

    @Override
    public void close() {
    }
}
