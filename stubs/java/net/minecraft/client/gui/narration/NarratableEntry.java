// Stand-in for Minecraft's NarratableEntry: Minecraft can't be had here. There is no narrator.
package net.minecraft.client.gui.narration;

public interface NarratableEntry {
}
