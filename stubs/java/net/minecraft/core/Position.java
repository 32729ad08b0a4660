// Stand-in for Minecraft's Position: Minecraft can't be had here.
package net.minecraft.core;

public interface Position {
    double x();
    double y();
    double z();
}
