/*
 * Once register hooks render into the last world-render stage, each frame checks that a player,
 * level and hit result exist, that the staff is in either hand and that the crosshair hits a soul
 * catcher block, returning early otherwise. It then asks SoulCatcherArea for the box around that
 * block. It draws the box in world space by shifting the pose by the negated camera position.
 * Three layers go into the frame's shared buffers: a translucent fill grown slightly outward, a
 * strong outline on the box, and a faint outline just outside it.
 */
package net.bratadex.bonecraft.client.render;

import com.mojang.blaze3d.vertex.PoseStack;

import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.bratadex.bonecraft.registry.ModBlocks;
import net.bratadex.bonecraft.registry.ModItems;
import net.bratadex.bonecraft.soul.SoulCatcherArea;

/**
 * Outlines the area that the soul catcher under the crosshair gathers souls from, but only while
 * the player holds the necromancer staff. Same colours and drawing as the other preview renderers.
 */
public final class SoulCatcherPreviewRenderer {
    /**
     * RGB components in the 0 to 1 range, shared by all three layers; only the alpha differs
     * between them.
     */
    private static final float RED = 0.20f;
    private static final float GREEN = 0.90f;
    private static final float BLUE = 0.28f;
    private static final float FILL_ALPHA = 0.25f;
    private static final float EDGE_ALPHA = 0.90f;
    private static final float EDGE_GLOW_ALPHA = 0.35f;
    /**
     * The fill is pushed 0.02 outward on every side, so its faces are not coplanar with the
     * outlines drawn on the box itself.
     */
    private static final double FILL_EPSILON = 0.02;
    /**
     * Applied to the top and bottom only: a box from y 64 to 68 is drawn from 64.06 to 67.94
     * before any epsilon is added.
     */
    private static final double HEIGHT_INSET = 0.06;
    /**
     * The faint outline sits 0.01 beyond the main one on each side.
     */
    private static final double EDGE_EPSILON = 0.01;

    private SoulCatcherPreviewRenderer() {
    }

    /**
     * Each call adds another listener to the event, so this belongs in client setup and should run
     * once.
     */
    public static void register() {
        WorldRenderEvents.LAST.register(SoulCatcherPreviewRenderer::render);
    }

    private static void render(WorldRenderContext context) {
        Minecraft client = Minecraft.getInstance();
        if (client.player == null || client.level == null || client.hitResult == null) {
            return;
        }
        boolean holdingStaff = isHoldingNecromancerStaff(client.player.getMainHandItem())
                || isHoldingNecromancerStaff(client.player.getOffhandItem());
        // The pattern binds hitResult only for block hits, so entity hits and misses end the frame
        // here.
        if (!holdingStaff || !(client.hitResult instanceof BlockHitResult hitResult)) {
            return;
        }
        Level world = client.level;
        if (!world.getBlockState(hitResult.getBlockPos()).is(ModBlocks.SOUL_CATCHER)) {
            return;
        }

        AABB box = SoulCatcherArea.previewBox(hitResult.getBlockPos());
        PoseStack matrices = context.matrixStack();
        Vec3 cameraPos = context.camera().getPosition();
        double minY = box.minY + HEIGHT_INSET;
        double maxY = box.maxY - HEIGHT_INSET;

        // The push and the matching pop keep the camera translation from leaking into later
        // renderers that share this stack.
        matrices.pushPose();
        matrices.translate(-cameraPos.x, -cameraPos.y, -cameraPos.z);
        // The fill grows by FILL_EPSILON along each axis; for example, a box spanning x 0 to 9 is
        // filled from -0.02 to 9.02.
        LevelRenderer.addChainedFilledBoxVertices(
                matrices,
                context.consumers().getBuffer(RenderType.debugFilledBox()),
                box.maxX + FILL_EPSILON,
                maxY + FILL_EPSILON,
                box.maxZ + FILL_EPSILON,
                box.minX - FILL_EPSILON,
                minY - FILL_EPSILON,
                box.minZ - FILL_EPSILON,
                RED,
                GREEN,
                BLUE,
                FILL_ALPHA
        );
        LevelRenderer.renderLineBox(
                matrices,
                context.consumers().getBuffer(RenderType.lines()),
                box.minX,
                minY,
                box.minZ,
                box.maxX,
                maxY,
                box.maxZ,
                RED,
                GREEN,
                BLUE,
                EDGE_ALPHA
        );
        // Drawing a slightly larger outline at lower alpha gives a soft glow around the main edge.
        LevelRenderer.renderLineBox(
                matrices,
                context.consumers().getBuffer(RenderType.lines()),
                box.minX - EDGE_EPSILON,
                minY - EDGE_EPSILON,
                box.minZ - EDGE_EPSILON,
                box.maxX + EDGE_EPSILON,
                maxY + EDGE_EPSILON,
                box.maxZ + EDGE_EPSILON,
                RED,
                GREEN,
                BLUE,
                EDGE_GLOW_ALPHA
        );
        matrices.popPose();
    }

    private static boolean isHoldingNecromancerStaff(ItemStack stack) {
        return stack.is(ModItems.NECROMANCER_STAFF);
    }
}
