// Stand-in for Minecraft's ParticleOptions: Minecraft can't be had here.
package net.minecraft.core.particles;

public interface ParticleOptions {
    ParticleType<?> getType();
}
