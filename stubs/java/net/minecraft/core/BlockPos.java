// Stand-in for Minecraft's BlockPos: Minecraft can't be had here.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.List;

public class BlockPos extends Vec3i {
    public static final BlockPos ZERO = new BlockPos(0, 0, 0);
    private static final int XZ_BITS = 26;
    private static final int Y_BITS = 12;

    public BlockPos(int x, int y, int z) { super(x, y, z); }
    public BlockPos(Vec3i v) { this(v.getX(), v.getY(), v.getZ()); }

    public static BlockPos containing(double x, double y, double z) {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }
    public static BlockPos containing(Position p) { return containing(p.x(), p.y(), p.z()); }

    /** x in the high 26 bits, z in the next 26, y in the low 12. */
    public static long asLong(int x, int y, int z) {
        long mXZ = (1L << XZ_BITS) - 1, mY = (1L << Y_BITS) - 1;
        return ((x & mXZ) << (XZ_BITS + Y_BITS)) | ((z & mXZ) << Y_BITS) | (y & mY);
    }
    public long asLong() { return asLong(this.getX(), this.getY(), this.getZ()); }
    public static BlockPos of(long packed) {
        return new BlockPos((int) (packed >> (XZ_BITS + Y_BITS)), (int) (packed << (64 - Y_BITS) >> (64 - Y_BITS)),
                (int) (packed << (64 - XZ_BITS - Y_BITS) >> (64 - XZ_BITS)));
    }

    @Override public BlockPos offset(int dx, int dy, int dz) {
        return dx == 0 && dy == 0 && dz == 0 ? this : new BlockPos(this.getX() + dx, this.getY() + dy, this.getZ() + dz);
    }
    @Override public BlockPos offset(Vec3i v) { return this.offset(v.getX(), v.getY(), v.getZ()); }
    @Override public BlockPos subtract(Vec3i v) { return this.offset(-v.getX(), -v.getY(), -v.getZ()); }
    @Override public BlockPos above() { return this.relative(Direction.UP); }
    @Override public BlockPos above(int n) { return this.relative(Direction.UP, n); }
    @Override public BlockPos below() { return this.relative(Direction.DOWN); }
    @Override public BlockPos below(int n) { return this.relative(Direction.DOWN, n); }
    public BlockPos north() { return this.relative(Direction.NORTH); }
    public BlockPos south() { return this.relative(Direction.SOUTH); }
    public BlockPos east() { return this.relative(Direction.EAST); }
    public BlockPos west() { return this.relative(Direction.WEST); }
    public BlockPos north(int n) { return this.relative(Direction.NORTH, n); }
    public BlockPos south(int n) { return this.relative(Direction.SOUTH, n); }
    public BlockPos east(int n) { return this.relative(Direction.EAST, n); }
    public BlockPos west(int n) { return this.relative(Direction.WEST, n); }
    public BlockPos relative(Direction d) { return this.relative(d, 1); }
    @Override public BlockPos relative(Direction d, int n) {
        return n == 0 ? this : new BlockPos(this.getX() + d.getStepX() * n, this.getY() + d.getStepY() * n, this.getZ() + d.getStepZ() * n);
    }
    public BlockPos immutable() { return this; }
    public boolean closerToCenterThan(Position p, double dist) {
        return this.distToCenterSqr(p.x(), p.y(), p.z()) < dist * dist;
    }

    /**
     * Positions around center by growing Manhattan distance (0, 1, 2 ...) within the given range per axis.
     * Within one distance: x from low to high, then y from low to high, then +z before -z.
     */
    public static Iterable<BlockPos> withinManhattan(BlockPos center, int rangeX, int rangeY, int rangeZ) {
        // Builds the whole list each time an iterator is asked for and yields a new BlockPos per
        // entry; Minecraft's iterator is lazy and hands out one reused MutableBlockPos, so callers
        // there must call immutable() to keep a position.
        return () -> {
            List<BlockPos> out = new ArrayList<>();
            int cx = center.getX(), cy = center.getY(), cz = center.getZ();
            for (int depth = 0; depth <= rangeX + rangeY + rangeZ; depth++) {
                int mx = Math.min(rangeX, depth);
                for (int dx = -mx; dx <= mx; dx++) {
                    int my = Math.min(rangeY, depth - Math.abs(dx));
                    for (int dy = -my; dy <= my; dy++) {
                        int dz = depth - Math.abs(dx) - Math.abs(dy);
                        if (dz > rangeZ) continue;
                        out.add(new BlockPos(cx + dx, cy + dy, cz + dz));
                        if (dz != 0) out.add(new BlockPos(cx + dx, cy + dy, cz - dz));
                    }
                }
            }
            return out.iterator();
        };
    }

    public static class MutableBlockPos extends BlockPos {
        public MutableBlockPos() { this(0, 0, 0); }
        public MutableBlockPos(int x, int y, int z) { super(x, y, z); }

        @Override public BlockPos offset(int dx, int dy, int dz) { return super.offset(dx, dy, dz).immutable(); }
        @Override public BlockPos relative(Direction d, int n) { return super.relative(d, n).immutable(); }
        @Override public BlockPos immutable() { return new BlockPos(this.getX(), this.getY(), this.getZ()); }

        public MutableBlockPos set(int x, int y, int z) { this.setX(x); this.setY(y); this.setZ(z); return this; }
        public MutableBlockPos set(Vec3i v) { return this.set(v.getX(), v.getY(), v.getZ()); }
        public MutableBlockPos move(Direction d) { return this.move(d, 1); }
        public MutableBlockPos move(Direction d, int n) { return this.set(this.getX() + d.getStepX() * n, this.getY() + d.getStepY() * n, this.getZ() + d.getStepZ() * n); }
        @Override public MutableBlockPos setX(int x) { super.setX(x); return this; }
        @Override public MutableBlockPos setY(int y) { super.setY(y); return this; }
        @Override public MutableBlockPos setZ(int z) { super.setZ(z); return this; }
    }
}
