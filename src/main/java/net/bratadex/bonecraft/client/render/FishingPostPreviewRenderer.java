/*
 * Draws a translucent green box with a double outline over a fishing post's area while the player
 * holds a necromancer staff and targets a ModBlocks.FISHING_POST block. register puts render on
 * Fabric's WorldRenderEvents.LAST. On each frame, render passes several early-return checks, then
 * gets the region from FishingPostArea.previewBox for the targeted block position. The shapes are
 * drawn camera-relative between one push and its matching pop on the context's matrix stack.
 */
package net.bratadex.bonecraft.client.render;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.minecraft.class_1799;
import net.minecraft.class_1921;
import net.minecraft.class_1937;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_3965;
import net.minecraft.class_4587;
import net.minecraft.class_761;
import net.bratadex.bonecraft.minion.job.FishingPostArea;
import net.bratadex.bonecraft.registry.ModBlocks;
import net.bratadex.bonecraft.registry.ModItems;

@Environment(EnvType.CLIENT)
public final class FishingPostPreviewRenderer {
    /**
     * The fill and both outlines use this colour and differ only in alpha.
     */
    private static final float RED = 0.20F;
    private static final float GREEN = 0.90F;
    private static final float BLUE = 0.28F;
    private static final float FILL_ALPHA = 0.25F;
    private static final float EDGE_ALPHA = 0.9F;
    private static final float EDGE_GLOW_ALPHA = 0.35F;
    /**
     * Offsets in blocks: HEIGHT_INSET moves the top and bottom 0.06 inward, then the fill reaches
     * 0.02 and the glow 0.01 past that inset box.
     */
    private static final double FILL_EPSILON = 0.02D;
    private static final double HEIGHT_INSET = 0.06D;
    private static final double EDGE_EPSILON = 0.01D;

    private FishingPostPreviewRenderer() {
    }

    /**
     * Each call adds another listener, so registering twice would draw the preview twice each
     * frame.
     */
    public static void register() {
        WorldRenderEvents.LAST.register(FishingPostPreviewRenderer::render);
    }

    private static void render(WorldRenderContext context) {
        class_310 client = class_310.method_1551();
        // A missing player, world or crosshair target leaves nothing to check, so this frame is
        // skipped.
        if (client.field_1724 == null || client.field_1687 == null || client.field_1765 == null) {
            return;
        }
        // The staff counts in either the main hand or the off hand.
        if (!isHoldingNecromancerStaff(client.field_1724.method_6047()) && !isHoldingNecromancerStaff(client.field_1724.method_6079())) {
            return;
        }
        // Only a class_3965 result carries the method_17777 position the block test uses.
        if (!(client.field_1765 instanceof class_3965 hitResult)) {
            return;
        }

        class_1937 world = client.field_1687;
        // Aiming at anything other than a fishing post draws nothing.
        if (!world.method_8320(hitResult.method_17777()).method_27852(ModBlocks.FISHING_POST)) {
            return;
        }

        class_238 box = FishingPostArea.previewBox(hitResult.method_17777());
        class_4587 matrices = context.matrixStack();
        class_243 cameraPos = context.camera().method_19326();
        // For example, a box with field_1322 60 and field_1325 63 gives minY 60.06 and maxY 62.94.
        double minY = box.field_1322 + HEIGHT_INSET;
        double maxY = box.field_1325 - HEIGHT_INSET;

        // This push is paired with method_22909 below; breaking the pairing would offset whatever
        // is drawn later.
        matrices.method_22903();
        // Subtracting the camera position converts the world-space box into view-relative
        // coordinates.
        matrices.method_22904(-cameraPos.field_1352, -cameraPos.field_1351, -cameraPos.field_1350);
        // The corner passed with maxY shifts +0.02 on each axis and the corner with minY shifts
        // -0.02, so Y 60.06–62.94 fills 60.04–62.96.
        class_761.method_3258(
                matrices,
                context.consumers().getBuffer(class_1921.method_49047()),
                box.field_1320 + FILL_EPSILON,
                maxY + FILL_EPSILON,
                box.field_1324 + FILL_EPSILON,
                box.field_1323 - FILL_EPSILON,
                minY - FILL_EPSILON,
                box.field_1321 - FILL_EPSILON,
                RED,
                GREEN,
                BLUE,
                FILL_ALPHA
        );
        // The solid outline follows the inset box exactly.
        class_761.method_22980(
                matrices,
                context.consumers().getBuffer(class_1921.method_23594()),
                box.field_1323,
                minY,
                box.field_1321,
                box.field_1320,
                maxY,
                box.field_1324,
                RED,
                GREEN,
                BLUE,
                EDGE_ALPHA
        );
        // A weaker outline 0.01 outside the first on each axis, for example 60.05–62.95 in Y,
        // softens the edge lines.
        class_761.method_22980(
                matrices,
                context.consumers().getBuffer(class_1921.method_23594()),
                box.field_1323 - EDGE_EPSILON,
                minY - EDGE_EPSILON,
                box.field_1321 - EDGE_EPSILON,
                box.field_1320 + EDGE_EPSILON,
                maxY + EDGE_EPSILON,
                box.field_1324 + EDGE_EPSILON,
                RED,
                GREEN,
                BLUE,
                EDGE_GLOW_ALPHA
        );
        matrices.method_22909();
    }

    /**
     * The check looks only at the stack's item.
     */
    private static boolean isHoldingNecromancerStaff(class_1799 stack) {
        return stack.method_31574(ModItems.NECROMANCER_STAFF);
    }
}
