// Stand-in for Minecraft's SpawnGroupData: Minecraft can't be had here.
package net.minecraft.world.entity;

public interface SpawnGroupData {
}
