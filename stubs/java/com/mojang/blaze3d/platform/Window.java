// Stand-in for Minecraft's Window (Blaze3D): Minecraft can't be had here. There is no real window:
// only its size (854x480 by default, Minecraft's) and the GUI scale (the largest that leaves at
// least 320x240 GUI pixels, as Minecraft's automatic scale does).
package com.mojang.blaze3d.platform;

public final class Window {
    private int width;
    private int height;
    private double guiScale;
    private int guiScaledWidth;
    private int guiScaledHeight;

    public Window(int width, int height) {
        this.width = width;
        this.height = height;
        setGuiScale(calculateScale(0, false));
    }

    public int calculateScale(int guiScale, boolean forceUnicode) {
        int scale = 1;
        while (scale != guiScale && scale < this.width && scale < this.height
            && this.width / (scale + 1) >= 320 && this.height / (scale + 1) >= 240) {
            scale++;
        }
        return scale;
    }

    public void setGuiScale(double scaleFactor) {
        this.guiScale = scaleFactor;
        int scaledWidth = (int) (this.width / scaleFactor);
        this.guiScaledWidth = this.width / scaleFactor > scaledWidth ? scaledWidth + 1 : scaledWidth;
        int scaledHeight = (int) (this.height / scaleFactor);
        this.guiScaledHeight = this.height / scaleFactor > scaledHeight ? scaledHeight + 1 : scaledHeight;
    }

    public double getGuiScale() {
        return guiScale;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getGuiScaledWidth() {
        return guiScaledWidth;
    }

    public int getGuiScaledHeight() {
        return guiScaledHeight;
    }
}
