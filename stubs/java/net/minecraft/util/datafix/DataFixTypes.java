// Stand-in for Minecraft's DataFixTypes: Minecraft can't be had here (no data fixing is done).
package net.minecraft.util.datafix;

public enum DataFixTypes {
    LEVEL
}
