// Stand-in for Minecraft's AbstractTexture: Minecraft can't be had here. There is no GPU; a texture
// only knows whether it has been released.
package net.minecraft.client.renderer.texture;

public abstract class AbstractTexture implements AutoCloseable {
    private boolean released;

    public void releaseId() {
        released = true;
    }

    public boolean isReleased() {
        return released;
    }

    @Override
    public void close() {
    }
}
