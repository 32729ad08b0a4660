// Stand-in for Fabric API's WorldRenderContext: Fabric API can't be had here.
package net.fabricmc.fabric.api.client.rendering.v1;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.MultiBufferSource;

public interface WorldRenderContext {
    PoseStack matrixStack();

    Camera camera();

    ClientLevel world();

    MultiBufferSource consumers();
}
