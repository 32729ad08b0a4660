// Stand-in for Minecraft's DifficultyInstance (regional difficulty): Minecraft can't be had here. Nothing here
// reads the effective difficulty, so only the base difficulty is kept.
package net.minecraft.world;

public class DifficultyInstance {
    private final Difficulty base;

    public DifficultyInstance(Difficulty base, long levelTime, long chunkInhabitedTime, float moonPhaseFactor) {
        this.base = base;
    }
}
