// Stand-in for Minecraft's Difficulty: Minecraft can't be had here.
package net.minecraft.world;

public enum Difficulty {
    PEACEFUL,
    EASY,
    NORMAL,
    HARD
}
