// Stand-in for Minecraft's BlockEntityRenderDispatcher: Minecraft can't be had here. Builds a
// renderer per block entity type from BlockEntityRenderers on first use and hands block entities
// to them.
package net.minecraft.client.renderer.blockentity;

import java.util.Map;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.gui.Font;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;

public class BlockEntityRenderDispatcher {
    private final Font font;
    private final EntityModelSet entityModelSet;
    private final EntityRenderDispatcher entityRenderer;
    private Map<BlockEntityType<?>, BlockEntityRenderer<?>> renderers;

    public BlockEntityRenderDispatcher(Font font, EntityModelSet entityModelSet, EntityRenderDispatcher entityRenderer) {
        this.font = font;
        this.entityModelSet = entityModelSet;
        this.entityRenderer = entityRenderer;
    }

    @SuppressWarnings("unchecked")
    public <E extends BlockEntity> BlockEntityRenderer<E> getRenderer(E blockEntity) {
        // Minecraft builds these renderers on each resource reload, but here they are built on the
        // first lookup and never rebuilt.
        if (renderers == null) {
            renderers = BlockEntityRenderers.createEntityRenderers(
                new BlockEntityRendererProvider.Context(this, entityRenderer, entityModelSet, font));
        }
        return (BlockEntityRenderer<E>) renderers.get(blockEntity.getType());
    }

    public <E extends BlockEntity> void render(E blockEntity, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource) {
        BlockEntityRenderer<E> renderer = getRenderer(blockEntity);
        if (renderer != null && blockEntity.hasLevel()) {
            // Light is fixed at full brightness here, where Minecraft takes it from the level at
            // the block's position.
            renderer.render(blockEntity, partialTick, poseStack, bufferSource, 0xF000F0, OverlayTexture.NO_OVERLAY);
        }
    }
}
