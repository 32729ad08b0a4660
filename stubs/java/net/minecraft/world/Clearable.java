// Stand-in for Minecraft's Clearable: Minecraft can't be had here.
package net.minecraft.world;

public interface Clearable {
    void clearContent();
}
