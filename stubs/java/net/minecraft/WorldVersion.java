// Stand-in for Minecraft's WorldVersion: Minecraft can't be had here.
package net.minecraft;

public interface WorldVersion {
    String getName();
}
