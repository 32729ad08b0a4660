/*
 * Renders blood bats through GeckoLib with BloodBatModel and adds BloodBatArmorLayer for worn
 * armor. Before GeckoLib's normal pre-render setup runs, the pose stack is lowered so the model
 * sits below the entity's origin.
 */
package net.bratadex.bonecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.bratadex.bonecraft.client.model.entity.BloodBatModel;
import net.bratadex.bonecraft.client.renderer.entity.layer.BloodBatArmorLayer;
import net.bratadex.bonecraft.entity.BloodBatEntity;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class BloodBatRenderer extends GeoEntityRenderer<BloodBatEntity> {
    
    /** Downward shift applied to the model before rendering */
    private static final float MODEL_Y_OFFSET = 0.8f;
    
    public BloodBatRenderer(EntityRendererProvider.Context context) {
        super(context, new BloodBatModel());
        addRenderLayer(new BloodBatArmorLayer(this));
    }
    
    @Override
    public void preRender(
            PoseStack poseStack,
            BloodBatEntity animatable,
            BakedGeoModel model,
            @Nullable MultiBufferSource bufferSource,
            @Nullable VertexConsumer buffer,
            boolean isReRender,
            float partialTick,
            int packedLight,
            int packedOverlay,
            int renderColor
    ) {
        // Lowers the pose stack by MODEL_Y_OFFSET (0.8 blocks) before the superclass's setup runs,
        // so the drawing that follows on this stack is shifted down by that amount.
        poseStack.translate(0.0, -MODEL_Y_OFFSET, 0.0);
        super.preRender(poseStack, animatable, model, bufferSource, buffer, isReRender, partialTick, packedLight, packedOverlay, renderColor);
    }
}
