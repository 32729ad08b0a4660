// Stand-in for Minecraft's Vec3: Minecraft can't be had here.
package net.minecraft.world.phys;

import net.minecraft.core.Position;
import net.minecraft.core.Vec3i;

public class Vec3 implements Position {
    public static final Vec3 ZERO = new Vec3(0.0, 0.0, 0.0);
    public final double x;
    public final double y;
    public final double z;

    public Vec3(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public static Vec3 atLowerCornerOf(Vec3i v) { return new Vec3(v.getX(), v.getY(), v.getZ()); }
    public static Vec3 atLowerCornerWithOffset(Vec3i v, double dx, double dy, double dz) {
        return new Vec3(v.getX() + dx, v.getY() + dy, v.getZ() + dz);
    }
    public static Vec3 atCenterOf(Vec3i v) { return atLowerCornerWithOffset(v, 0.5, 0.5, 0.5); }
    public static Vec3 atBottomCenterOf(Vec3i v) { return atLowerCornerWithOffset(v, 0.5, 0.0, 0.5); }

    /** Unit vector looking along the given pitch (xRot) and yaw (yRot), in degrees. */
    public static Vec3 directionFromRotation(float xRot, float yRot) {
        // Works in double with Math.sin and Math.cos; Minecraft computes this in float through its
        // Mth sine table, so results can differ slightly in the last digits.
        double yaw = Math.toRadians(-yRot) - Math.PI;
        double pitch = Math.toRadians(-xRot);
        double horiz = -Math.cos(pitch);
        return new Vec3(Math.sin(yaw) * horiz, Math.sin(pitch), Math.cos(yaw) * horiz);
    }

    @Override public double x() { return this.x; }
    @Override public double y() { return this.y; }
    @Override public double z() { return this.z; }

    public Vec3 add(Vec3 v) { return this.add(v.x, v.y, v.z); }
    public Vec3 add(double dx, double dy, double dz) { return new Vec3(this.x + dx, this.y + dy, this.z + dz); }
    public Vec3 subtract(Vec3 v) { return this.subtract(v.x, v.y, v.z); }
    public Vec3 subtract(double dx, double dy, double dz) { return this.add(-dx, -dy, -dz); }
    public Vec3 scale(double f) { return this.multiply(f, f, f); }
    public Vec3 multiply(Vec3 v) { return this.multiply(v.x, v.y, v.z); }
    public Vec3 multiply(double fx, double fy, double fz) { return new Vec3(this.x * fx, this.y * fy, this.z * fz); }
    public Vec3 normalize() {
        double len = this.length();
        return len < 1.0E-5 ? ZERO : new Vec3(this.x / len, this.y / len, this.z / len);
    }
    public double length() { return Math.sqrt(this.lengthSqr()); }
    public double lengthSqr() { return this.x * this.x + this.y * this.y + this.z * this.z; }
    public double horizontalDistance() { return Math.sqrt(this.horizontalDistanceSqr()); }
    public double horizontalDistanceSqr() { return this.x * this.x + this.z * this.z; }
    public double distanceTo(Vec3 v) { return Math.sqrt(this.distanceToSqr(v)); }
    public double distanceToSqr(Vec3 v) { return this.distanceToSqr(v.x, v.y, v.z); }
    public double distanceToSqr(double px, double py, double pz) {
        double dx = px - this.x, dy = py - this.y, dz = pz - this.z;
        return dx * dx + dy * dy + dz * dz;
    }
    public Vec3 lerp(Vec3 to, double t) {
        return new Vec3(this.x + (to.x - this.x) * t, this.y + (to.y - this.y) * t, this.z + (to.z - this.z) * t);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Vec3 v)) return false;
        return Double.compare(v.x, this.x) == 0 && Double.compare(v.y, this.y) == 0 && Double.compare(v.z, this.z) == 0;
    }

    @Override
    public int hashCode() {
        long h = Double.doubleToLongBits(this.x);
        int r = (int) (h ^ h >>> 32);
        h = Double.doubleToLongBits(this.y);
        r = 31 * r + (int) (h ^ h >>> 32);
        h = Double.doubleToLongBits(this.z);
        return 31 * r + (int) (h ^ h >>> 32);
    }

    @Override
    public String toString() { return "(" + this.x + ", " + this.y + ", " + this.z + ")"; }
}
