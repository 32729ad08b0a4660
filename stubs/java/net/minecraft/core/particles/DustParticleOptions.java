// Stand-in for Minecraft's DustParticleOptions: Minecraft can't be had here.
package net.minecraft.core.particles;

import org.joml.Vector3f;

public class DustParticleOptions implements ParticleOptions {
    private final Vector3f color;
    private final float scale;

    public DustParticleOptions(Vector3f color, float scale) {
        this.color = color;
        this.scale = Math.max(0.01F, Math.min(4.0F, scale));
    }

    public Vector3f getColor() { return this.color; }

    public float getScale() { return this.scale; }

    @Override public ParticleType<DustParticleOptions> getType() { return ParticleTypes.DUST; }
}
