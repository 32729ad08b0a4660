// Stand-in for Fabric API's FluidConstants: Fabric API can't be had here.
package net.fabricmc.fabric.api.transfer.v1.fluid;

public final class FluidConstants {
    public static final long BUCKET = 81000;
    public static final long BOTTLE = 27000;
    public static final long BLOCK = 81000;
    public static final long INGOT = 9000;
    public static final long NUGGET = 1000;
    public static final long DROPLET = 1;

    private FluidConstants() {
    }

    public static long fromBucketFraction(long numerator, long denominator) {
        long product = numerator * BUCKET;
        if (product % denominator != 0) {
            throw new IllegalArgumentException(numerator + "/" + denominator + " of a bucket is not a whole number of droplets");
        }
        return product / denominator;
    }
}
