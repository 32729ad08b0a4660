// Stand-in for Minecraft's StringRepresentable: Minecraft can't be had here.
package net.minecraft.util;

public interface StringRepresentable {
    String getSerializedName();
}
