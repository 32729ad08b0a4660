/*
 * Renders a minion's fishing bobber as a camera-facing textured quad. When the owner is a living
 * entity, it also draws a slightly sagging line from near the owner's right hand. The line is
 * drawn first, in coordinates relative to the bobber, as 16 straight segments sampled along a
 * curve. The quad is then drawn inside its own push/pop pair, so its scale and rotation do not
 * leak into later drawing. There is no shadow.
 */
package net.bratadex.bonecraft.client.renderer.entity;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.entity.projectile.MinionFishingBobberEntity;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;

public final class MinionFishingBobberEntityRenderer extends EntityRenderer<MinionFishingBobberEntity> {
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("minecraft", "textures/entity/fishing_hook.png");
    /**
     * Cutout render type: texels below the alpha threshold are discarded rather than blended.
     */
    private static final RenderType LAYER = RenderType.entityCutout(TEXTURE);
    private static final float LINE_WIDTH = 6.0f;
    private static final double RIGHT_HAND_SIDE_OFFSET = -0.42;
    private static final double HAND_FORWARD_OFFSET = 0.84;
    private static final double HAND_VERTICAL_OFFSET = -0.08;
    private static final double LINE_BEND = 0.012;
    private static final int LINE_RED = 92;
    private static final int LINE_GREEN = 76;
    private static final int LINE_BLUE = 53;

    public MinionFishingBobberEntityRenderer(EntityRendererProvider.Context context) {
        super(context);
        // A zero radius turns off the ground shadow under the bobber.
        this.shadowRadius = 0.0F;
    }

    @Override
    public void render(MinionFishingBobberEntity entity, float yaw, float tickDelta, PoseStack matrices, MultiBufferSource vertexConsumers, int light) {
        Entity owner = entity.getOwner();
        // With no owner, or with an owner that is not living, there is no hand position, so only
        // the bobber is drawn.
        if (owner instanceof LivingEntity livingOwner) {
            this.renderFishingLine(entity, livingOwner, tickDelta, matrices, vertexConsumers);
        }

        matrices.pushPose();
        // Scale 0.25 with quad corners at ±0.5 gives a sprite 0.25 blocks wide, spanning -0.125 to
        // 0.125 around the bobber.
        matrices.scale(0.25F, 0.25F, 0.25F);
        // Applying the camera orientation and then a 180° turn about Y keeps the quad's front
        // facing the viewer from any angle.
        matrices.mulPose(this.entityRenderDispatcher.cameraOrientation());
        matrices.mulPose(Axis.YP.rotationDegrees(180.0F));
        PoseStack.Pose entry = matrices.last();
        Matrix4f positionMatrix = entry.pose();
        PoseStack.Pose normalMatrix = entry;
        VertexConsumer vertexConsumer = vertexConsumers.getBuffer(LAYER);
        // Corners go (0,0), (1,0), (1,1), (0,1). v is 1 at the bottom and 0 at the top, so the
        // texture appears upright.
        vertex(vertexConsumer, positionMatrix, normalMatrix, light, 0.0F, 0, 0, 1);
        vertex(vertexConsumer, positionMatrix, normalMatrix, light, 1.0F, 0, 1, 1);
        vertex(vertexConsumer, positionMatrix, normalMatrix, light, 1.0F, 1, 1, 0);
        vertex(vertexConsumer, positionMatrix, normalMatrix, light, 0.0F, 1, 0, 0);
        // Popping before super.render keeps the scale and billboard rotation off anything the base
        // renderer draws afterwards, such as the name tag.
        matrices.popPose();
        super.render(entity, yaw, tickDelta, matrices, vertexConsumers, light);
    }

    @Override
    public ResourceLocation getTextureLocation(MinionFishingBobberEntity entity) {
        return TEXTURE;
    }

    private void renderFishingLine(MinionFishingBobberEntity entity, LivingEntity owner, float tickDelta, PoseStack matrices, MultiBufferSource vertexConsumers) {
        // Both ends are expressed relative to the bobber's interpolated position, because the pose
        // stack is already at the bobber. The line ends 0.05 above the bobber origin.
        Vec3 bobberPos = entity.getPosition(tickDelta);
        Vec3 lineStart = getRodStartPos(owner, tickDelta).subtract(bobberPos);
        Vec3 lineEnd = new Vec3(0.0, 0.05, 0.0);
        Vec3 lineDelta = lineEnd.subtract(lineStart);
        VertexConsumer buffer = vertexConsumers.getBuffer(RenderType.lines());
        PoseStack.Pose entry = matrices.last();
        // The width is global render state. It is restored to 1 in the finally block so later line
        // drawing does not inherit width 6, even if a segment throws.
        RenderSystem.lineWidth(LINE_WIDTH);

        try {
            // Segment k runs from progress k/16 to (k+1)/16, so neighbouring segments share
            // endpoints and the line stays continuous. For example, segment 0 spans 0 to 0.0625.
            for(int segment = 0; segment < 16; ++segment) {
                float startProgress = (float)segment / 16.0F;
                float endProgress = (float)(segment + 1) / 16.0F;
                Vec3 segmentStart = bendLine(lineStart, lineDelta, startProgress);
                Vec3 segmentEnd = bendLine(lineStart, lineDelta, endProgress);
                drawLineSegment(buffer, entry, segmentStart, segmentEnd);
            }
        } finally {
            RenderSystem.lineWidth(1.0F);
        }
    }

    /**
     * Estimates the rod hand in world space from the owner's interpolated body yaw, not head yaw.
     * The point is 0.84 forward along (-sin, cos), 0.42 to the right along (-cos, -sin), and 0.7 ×
     * eye height − 0.08 up. For yaw 0 (facing +Z) and eye height 1.62, this gives x − 0.42, y +
     * 1.054, z + 0.84.
     */
    private static Vec3 getRodStartPos(LivingEntity owner, float tickDelta) {
        Vec3 ownerPos = owner.getPosition(tickDelta);
        float yawDegrees = Mth.rotLerp(tickDelta, owner.yBodyRotO, owner.yBodyRot);
        // 0.017453292 is π/180, converting degrees to radians.
        float yawRadians = yawDegrees * 0.017453292F;
        double handHeight = (double)owner.getEyeHeight() * 0.7 + -0.08;
        return new Vec3(ownerPos.x - (double)Mth.sin(yawRadians) * 0.84 + (double)Mth.cos(yawRadians) * -0.42, ownerPos.y + handHeight, ownerPos.z + (double)Mth.cos(yawRadians) * 0.84 + (double)Mth.sin(yawRadians) * -0.42);
    }

    /**
     * Moves the fraction progress along the line from start, then drops the point by
     * sin(progress·π)·0.012. The sag is zero at both ends and deepest, 0.012 blocks, at progress
     * 0.5. At progress 0.25 it is about 0.0085.
     */
    private static Vec3 bendLine(Vec3 start, Vec3 delta, float progress) {
        double sag = Math.sin(progress * Math.PI) * 0.012;
        return start.add(delta.scale((double)progress)).add(0.0, -sag, 0.0);
    }

    /**
     * Emits one pair for the line list. Both vertices carry the segment's normalized direction as
     * their normal, which the lines render type uses to orient the line's screen-space width. Both
     * use the fixed opaque line color.
     */
    private static void drawLineSegment(VertexConsumer buffer, PoseStack.Pose entry, Vec3 start, Vec3 end) {
        Matrix4f positionMatrix = entry.pose();
        PoseStack.Pose normalMatrix = entry;
        Vec3 direction = end.subtract(start).normalize();
        buffer.addVertex(positionMatrix, (float)start.x, (float)start.y, (float)start.z).setColor(92, 76, 53, 255).setNormal(normalMatrix, (float)direction.x, (float)direction.y, (float)direction.z);
        buffer.addVertex(positionMatrix, (float)end.x, (float)end.y, (float)end.z).setColor(92, 76, 53, 255).setNormal(normalMatrix, (float)direction.x, (float)direction.y, (float)direction.z);
    }

    /**
     * Writes one quad corner. x and y in 0..1 are shifted by −0.5 to centre the quad on the
     * bobber, and z is 0. The color is opaque white with no overlay tint, and the normal points
     * along +Y.
     */
    private static void vertex(VertexConsumer vertexConsumer, Matrix4f positionMatrix, PoseStack.Pose normalMatrix, int light, float x, int y, int u, int v) {
        vertexConsumer.addVertex(positionMatrix, x - 0.5F, (float)y - 0.5F, 0.0F).setColor(255, 255, 255, 255).setUv((float)u, (float)v).setOverlay(OverlayTexture.NO_OVERLAY).setLight(light).setNormal(normalMatrix, 0.0F, 1.0F, 0.0F);
    }
}
