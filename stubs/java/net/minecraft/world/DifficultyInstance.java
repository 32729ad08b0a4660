// Stand-in for Minecraft's DifficultyInstance (regional difficulty): Minecraft can't be had here.
package net.minecraft.world;

public class DifficultyInstance {
    private final Difficulty base;
    private final float effectiveDifficulty;

    public DifficultyInstance(Difficulty base, long levelTime, long chunkInhabitedTime, float moonPhaseFactor) {
        this.base = base;
        this.effectiveDifficulty = regional(base, levelTime, chunkInhabitedTime, moonPhaseFactor);
    }

    /** Base id times a factor from 0.75 growing with world age (after the first hour), time spent in the chunk and the moon. */
    private static float regional(Difficulty base, long levelTime, long inhabited, float moon) {
        if (base == Difficulty.PEACEFUL) return 0.0F;
        float worldAge = clamp((levelTime - 72000.0F) / 1440000.0F) * 0.25F;
        float local = clamp(inhabited / 3600000.0F) * (base == Difficulty.HARD ? 1.0F : 0.75F);
        local += Math.min(Math.max(moon * 0.25F, 0.0F), worldAge);
        if (base == Difficulty.EASY) local *= 0.5F;
        return base.getId() * (0.75F + worldAge + local);
    }

    private static float clamp(float v) { return Math.max(0.0F, Math.min(1.0F, v)); }

    public Difficulty getDifficulty() { return this.base; }

    public float getEffectiveDifficulty() { return this.effectiveDifficulty; }

    public boolean isHard() { return this.effectiveDifficulty >= Difficulty.HARD.ordinal(); }

    public boolean isHarderThan(float value) { return this.effectiveDifficulty > value; }

    public float getSpecialMultiplier() {
        if (this.effectiveDifficulty < 2.0F) return 0.0F;
        return this.effectiveDifficulty > 4.0F ? 1.0F : (this.effectiveDifficulty - 2.0F) / 2.0F;
    }
}
