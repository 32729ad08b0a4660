// Stand-in for Minecraft's SharedConstants: Minecraft can't be had here. The game version is 1.21.1.
package net.minecraft;

public class SharedConstants {
    private static final WorldVersion CURRENT_VERSION = () -> "1.21.1";

    public static WorldVersion getCurrentVersion() {
        return CURRENT_VERSION;
    }
}
