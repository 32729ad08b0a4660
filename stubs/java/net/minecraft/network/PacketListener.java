// Stand-in for Minecraft's PacketListener: Minecraft can't be had here.
package net.minecraft.network;

public interface PacketListener {
}
