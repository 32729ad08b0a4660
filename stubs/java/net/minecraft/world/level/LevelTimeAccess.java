// Stand-in for Minecraft's LevelTimeAccess: Minecraft can't be had here.
package net.minecraft.world.level;

public interface LevelTimeAccess extends LevelReader {
    float[] MOON_BRIGHTNESS_PER_PHASE = new float[] {1.0F, 0.75F, 0.5F, 0.25F, 0.0F, 0.25F, 0.5F, 0.75F};

    long dayTime();

    /** The sun's angle from the day time, as a fraction of a turn: 0 at noon (6000), 0.5 at midnight (18000). */
    default float getTimeOfDay(float partialTick) {
        double f = (double) this.dayTime() / 24000.0 - 0.25;
        f -= Math.floor(f);
        double eased = 0.5 - Math.cos(f * Math.PI) / 2.0;
        return (float) (f * 2.0 + eased) / 3.0F;
    }

    default int getMoonPhase() { return (int) Math.floorMod(this.dayTime() / 24000L, 8L); }

    default float getMoonBrightness() { return MOON_BRIGHTNESS_PER_PHASE[this.getMoonPhase()]; }
}
