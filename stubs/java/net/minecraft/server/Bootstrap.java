// Stand-in for Minecraft's Bootstrap: Minecraft can't be had here.
package net.minecraft.server;

import net.minecraft.core.registries.BuiltInRegistries;

public final class Bootstrap {
    private static volatile boolean isBootstrapped;

    private Bootstrap() {}

    /** Fills the built-in registries with the vanilla content. Runs once. */
    public static void bootStrap() {
        if (isBootstrapped) return;
        isBootstrapped = true;
        BuiltInRegistries.bootStrap();
    }
}
