// Stand-in for Minecraft's LivingEntityRenderer: Minecraft can't be had here. render poses the model
// as Minecraft does (head angles, bob, swing), picks the render type and runs the layers; the model
// and layers draw nothing.
package net.minecraft.client.renderer.entity;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;

public abstract class LivingEntityRenderer<T extends LivingEntity, M extends EntityModel<T>> extends EntityRenderer<T> implements RenderLayerParent<T, M> {
    protected M model;
    protected final List<RenderLayer<T, M>> layers = new ArrayList<>();

    public LivingEntityRenderer(EntityRendererProvider.Context context, M model, float shadowRadius) {
        super(context);
        this.model = model;
        this.shadowRadius = shadowRadius;
    }

    public final boolean addLayer(RenderLayer<T, M> layer) {
        return this.layers.add(layer);
    }

    @Override
    public M getModel() {
        return model;
    }

    @Override
    public void render(T entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        poseStack.pushPose();
        // The swing runs over 6 ticks; riding and the walk cycle are not modelled here.
        this.model.attackTime = entity.swinging ? Math.min(1.0F, (entity.swingTime + partialTick) / 6.0F) : 0.0F;
        this.model.riding = false;
        this.model.young = entity.isBaby();
        float bodyRot = Mth.rotLerp(partialTick, entity.yBodyRotO, entity.yBodyRot);
        float headRot = Mth.rotLerp(partialTick, entity.yHeadRotO, entity.yHeadRot);
        float netHeadYaw = headRot - bodyRot;
        float headPitch = Mth.lerp(partialTick, entity.xRotO, entity.getXRot());
        float bob = getBob(entity, partialTick);
        float limbSwingAmount = 0.0F;
        float limbSwing = 0.0F;
        // Minecraft applies body rotation, the model flip and scale to the pose stack before
        // posing, but here the stack is left untouched.
        this.model.prepareMobModel(entity, limbSwing, limbSwingAmount, partialTick);
        this.model.setupAnim(entity, limbSwing, limbSwingAmount, bob, netHeadYaw, headPitch);
        // The flags are fixed as a visible, opaque, non-glowing body, so invisible or glowing
        // entities get the same type; Minecraft derives them from the entity.
        RenderType renderType = getRenderType(entity, true, false, false);
        if (renderType != null) {
            // There is never an overlay here, while Minecraft passes the red hurt or death tint.
            this.model.renderToBuffer(poseStack, bufferSource.getBuffer(renderType), packedLight, OverlayTexture.NO_OVERLAY, -1);
        }
        if (!entity.isSpectator()) {
            for (RenderLayer<T, M> layer : this.layers) {
                layer.render(poseStack, bufferSource, packedLight, entity, limbSwing, limbSwingAmount, partialTick, bob, netHeadYaw, headPitch);
            }
        }
        poseStack.popPose();
        super.render(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
    }

    protected RenderType getRenderType(T livingEntity, boolean bodyVisible, boolean translucent, boolean glowing) {
        ResourceLocation texture = getTextureLocation(livingEntity);
        if (translucent) {
            return RenderType.itemEntityTranslucentCull(texture);
        } else if (bodyVisible) {
            return RenderType.entityCutoutNoCull(texture);
        } else {
            return glowing ? RenderType.outline(texture) : null;
        }
    }

    protected float getBob(T livingBase, float partialTick) {
        return (float) livingBase.tickCount + partialTick;
    }
}
