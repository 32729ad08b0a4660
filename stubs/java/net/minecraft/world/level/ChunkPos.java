// Stand-in for Minecraft's ChunkPos: Minecraft can't be had here.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;

public class ChunkPos {
    public final int x;
    public final int z;

    public ChunkPos(int x, int z) {
        this.x = x;
        this.z = z;
    }

    public ChunkPos(BlockPos pos) {
        this(pos.getX() >> 4, pos.getZ() >> 4);
    }

    public static long asLong(int x, int z) { return (long) x & 0xFFFFFFFFL | ((long) z & 0xFFFFFFFFL) << 32; }

    public long toLong() { return asLong(this.x, this.z); }

    public int getMinBlockX() { return this.x << 4; }

    public int getMinBlockZ() { return this.z << 4; }

    public int getChessboardDistance(ChunkPos o) { return Math.max(Math.abs(this.x - o.x), Math.abs(this.z - o.z)); }

    @Override
    public boolean equals(Object o) {
        return this == o || o instanceof ChunkPos c && c.x == this.x && c.z == this.z;
    }

    /**
     * Minecraft hashes chunk positions with another formula, so hash values and hash-set order
     * here differ.
     */
    @Override
    public int hashCode() { return 31 * this.x + this.z; }

    @Override
    public String toString() { return "[" + this.x + ", " + this.z + "]"; }
}
