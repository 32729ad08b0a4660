// Stand-in for Minecraft's RelativeMovement: Minecraft can't be had here.
package net.minecraft.world.entity;

public enum RelativeMovement {
    X,
    Y,
    Z,
    Y_ROT,
    X_ROT
}
