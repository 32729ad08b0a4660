// Stand-in for Minecraft's RenderSystem (Blaze3D): Minecraft can't be had here. Nothing is drawn;
// the line width is kept as set.
package com.mojang.blaze3d.systems;

public final class RenderSystem {
    private static float shaderLineWidth = 1.0F;

    private RenderSystem() {
    }

    public static void lineWidth(float width) {
        shaderLineWidth = width;
    }

    public static float getShaderLineWidth() {
        return shaderLineWidth;
    }
}
