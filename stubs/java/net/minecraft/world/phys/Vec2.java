// Stand-in for Minecraft's Vec2: Minecraft can't be had here.
package net.minecraft.world.phys;

public class Vec2 {
    public static final Vec2 ZERO = new Vec2(0.0F, 0.0F);
    public final float x;
    public final float y;

    public Vec2(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public Vec2 scale(float f) { return new Vec2(this.x * f, this.y * f); }

    public Vec2 add(Vec2 v) { return new Vec2(this.x + v.x, this.y + v.y); }

    public boolean equals(Vec2 v) { return this.x == v.x && this.y == v.y; }

    @Override
    public String toString() { return "(" + this.x + ", " + this.y + ")"; }
}
