// Stand-in for Minecraft's RandomSource: Minecraft can't be had here.
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    /**
     * Seeds from a fresh java.util.Random here; Minecraft's create() takes its seed from its own
     * unique-seed generator.
     */
    static RandomSource create() { return new JavaRandomSource(new Random().nextLong()); }
    static RandomSource create(long seed) { return new JavaRandomSource(seed); }

    int nextInt();
    int nextInt(int bound);
    boolean nextBoolean();
    float nextFloat();
    double nextDouble();

    default int nextIntBetweenInclusive(int min, int max) { return this.nextInt(max - min + 1) + min; }

    default double triangle(double mean, double spread) { return mean + spread * (this.nextDouble() - this.nextDouble()); }

    /** The stand-in's RandomSource, over java.util.Random. */
    final class JavaRandomSource implements RandomSource {
        private final Random random;

        JavaRandomSource(long seed) { this.random = new Random(seed); }

        @Override public int nextInt() { return this.random.nextInt(); }
        @Override public int nextInt(int bound) { return this.random.nextInt(bound); }
        @Override public boolean nextBoolean() { return this.random.nextBoolean(); }
        @Override public float nextFloat() { return this.random.nextFloat(); }
        @Override public double nextDouble() { return this.random.nextDouble(); }
    }
}
