// Stand-in for Minecraft's DamageType: Minecraft can't be had here.
package net.minecraft.world.damagesource;

public record DamageType(String msgId, float exhaustion) {
}
