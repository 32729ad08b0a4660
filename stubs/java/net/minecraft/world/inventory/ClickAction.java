// Stand-in for Minecraft's ClickAction: Minecraft can't be had here.
package net.minecraft.world.inventory;

public enum ClickAction {
    PRIMARY,
    SECONDARY
}
