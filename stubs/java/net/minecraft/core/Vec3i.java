// Stand-in for Minecraft's Vec3i: Minecraft can't be had here.
package net.minecraft.core;

public class Vec3i implements Comparable<Vec3i> {
    private int x;
    private int y;
    private int z;

    public Vec3i(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public int getX() { return this.x; }
    public int getY() { return this.y; }
    public int getZ() { return this.z; }

    protected Vec3i setX(int x) { this.x = x; return this; }
    protected Vec3i setY(int y) { this.y = y; return this; }
    protected Vec3i setZ(int z) { this.z = z; return this; }

    public Vec3i offset(int dx, int dy, int dz) {
        return dx == 0 && dy == 0 && dz == 0 ? this : new Vec3i(this.x + dx, this.y + dy, this.z + dz);
    }
    public Vec3i offset(Vec3i v) { return this.offset(v.getX(), v.getY(), v.getZ()); }
    public Vec3i subtract(Vec3i v) { return this.offset(-v.getX(), -v.getY(), -v.getZ()); }
    public Vec3i above() { return this.above(1); }
    public Vec3i above(int n) { return this.relative(Direction.UP, n); }
    public Vec3i below() { return this.below(1); }
    public Vec3i below(int n) { return this.relative(Direction.DOWN, n); }
    public Vec3i relative(Direction d, int n) {
        return n == 0 ? this : new Vec3i(this.x + d.getStepX() * n, this.y + d.getStepY() * n, this.z + d.getStepZ() * n);
    }

    public double distSqr(Vec3i other) { return this.distToLowCornerSqr(other.getX(), other.getY(), other.getZ()); }
    public double distToLowCornerSqr(double px, double py, double pz) {
        double dx = this.x - px, dy = this.y - py, dz = this.z - pz;
        return dx * dx + dy * dy + dz * dz;
    }
    public double distToCenterSqr(double px, double py, double pz) {
        double dx = this.x + 0.5 - px, dy = this.y + 0.5 - py, dz = this.z + 0.5 - pz;
        return dx * dx + dy * dy + dz * dz;
    }
    public int distManhattan(Vec3i o) {
        return Math.abs(o.getX() - this.x) + Math.abs(o.getY() - this.y) + Math.abs(o.getZ() - this.z);
    }

    public String toShortString() { return this.x + ", " + this.y + ", " + this.z; }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Vec3i v)) return false;
        return this.x == v.getX() && this.y == v.getY() && this.z == v.getZ();
    }

    @Override
    public int hashCode() { return (this.y + this.z * 31) * 31 + this.x; }

    /** Orders by y, then z, then x. */
    @Override
    public int compareTo(Vec3i o) {
        if (this.y != o.getY()) return this.y - o.getY();
        if (this.z != o.getZ()) return this.z - o.getZ();
        return this.x - o.getX();
    }

    @Override
    public String toString() { return this.getClass().getSimpleName() + "{x=" + this.x + ", y=" + this.y + ", z=" + this.z + "}"; }
}
