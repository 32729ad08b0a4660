// Stand-in for NeoForge's Dist: NeoForge can't be had here.
package net.neoforged.api.distmarker;

/** The physical side the game runs on. */
public enum Dist {
    CLIENT,
    DEDICATED_SERVER
}
