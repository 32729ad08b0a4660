// Stand-in for Fabric API's WorldRenderContextImpl: Fabric API can't be had here. The context of one
// frame, as the level renderer prepares it.
package net.fabricmc.fabric.impl.client.rendering;

import com.mojang.blaze3d.vertex.PoseStack;

import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.MultiBufferSource;

/**
 * Holds only the camera, level, pose stack and buffer source; Fabric's context also carries the
 * level renderer, tick counter, frustum and more.
 */
public final class WorldRenderContextImpl implements WorldRenderContext {
    private PoseStack matrixStack;
    private Camera camera;
    private ClientLevel world;
    private MultiBufferSource consumers;

    public void prepare(Camera camera, ClientLevel world, PoseStack matrixStack, MultiBufferSource consumers) {
        this.camera = camera;
        this.world = world;
        this.matrixStack = matrixStack;
        this.consumers = consumers;
    }

    @Override
    public PoseStack matrixStack() {
        return matrixStack;
    }

    @Override
    public Camera camera() {
        return camera;
    }

    @Override
    public ClientLevel world() {
        return world;
    }

    @Override
    public MultiBufferSource consumers() {
        return consumers;
    }
}
