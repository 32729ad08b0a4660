// Stand-in for Minecraft's NativeImage (Blaze3D): Minecraft can't be had here. The pixels are kept
// in a Java array (ABGR, as Minecraft stores them), read from PNG data with javax.imageio.
package com.mojang.blaze3d.platform;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

public final class NativeImage implements AutoCloseable {
    private final int width;
    private final int height;
    private int[] pixels;

    /**
     * useCalloc is ignored and the Java array always starts zeroed; in Minecraft only the calloc
     * option zeroes the native memory, while malloc leaves it as found.
     */
    public NativeImage(int width, int height, boolean useCalloc) {
        if (width <= 0 || height <= 0) {
            throw new IllegalArgumentException("Invalid texture size: " + width + "x" + height);
        }
        this.width = width;
        this.height = height;
        this.pixels = new int[width * height];
    }

    public static NativeImage read(InputStream stream) throws IOException {
        BufferedImage image = ImageIO.read(stream);
        if (image == null) {
            throw new IOException("Could not load image: not a readable image");
        }
        NativeImage nativeImage = new NativeImage(image.getWidth(), image.getHeight(), false);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                int argb = image.getRGB(x, y);
                // ARGB -> ABGR
                int abgr = (argb & 0xFF00FF00) | (argb >> 16 & 0xFF) | (argb & 0xFF) << 16;
                nativeImage.pixels[y * nativeImage.width + x] = abgr;
            }
        }
        return nativeImage;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getPixelRGBA(int x, int y) {
        checkOpen();
        if (x < 0 || y < 0 || x >= width || y >= height) {
            throw new IllegalArgumentException(String.format("(%s, %s) outside of image bounds (%s, %s)", x, y, width, height));
        }
        return pixels[y * width + x];
    }

    public boolean isClosed() {
        return pixels == null;
    }

    private void checkOpen() {
        if (pixels == null) {
            throw new IllegalStateException("Image is not allocated.");
        }
    }

    @Override
    public void close() {
        pixels = null;
    }
}
