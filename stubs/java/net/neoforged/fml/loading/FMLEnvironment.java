// Stand-in for NeoForge FML's FMLEnvironment: NeoForge can't be had here.
package net.neoforged.fml.loading;

import net.neoforged.api.distmarker.Dist;

public final class FMLEnvironment {
    /** The physical side; FML sets it from the launch target before any mod is constructed (here: the host). */
    public static Dist dist = Dist.DEDICATED_SERVER;

    private FMLEnvironment() {
    }
}
