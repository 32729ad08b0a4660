// Stand-in for GeckoLib's ItemArmorGeoLayer: GeckoLib can't be had here. For each bone it asks which
// armor stack sits there, in which slot and on which vanilla model part (of the player inner armor
// model for legs, the outer one otherwise); nothing is drawn.
package software.bernie.geckolib.renderer.layer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.renderer.GeoRenderer;

/**
 * Unlike GeckoLib's layer, renderForBone here never moves the pose to the bone, and the model
 * part's transform is popped straight after it is applied, so the slot and model part hooks are
 * only queried and change nothing.
 */
public class ItemArmorGeoLayer<T extends LivingEntity & GeoAnimatable> extends GeoRenderLayer<T> {
    protected static final HumanoidModel<LivingEntity> INNER_ARMOR_MODEL =
        new HumanoidModel<>(new EntityModelSet().bakeLayer(ModelLayers.PLAYER_INNER_ARMOR));
    protected static final HumanoidModel<LivingEntity> OUTER_ARMOR_MODEL =
        new HumanoidModel<>(new EntityModelSet().bakeLayer(ModelLayers.PLAYER_OUTER_ARMOR));

    protected ItemStack mainHandStack;
    protected ItemStack offhandStack;
    protected ItemStack helmetStack;
    protected ItemStack chestplateStack;
    protected ItemStack leggingsStack;
    protected ItemStack bootsStack;

    public ItemArmorGeoLayer(GeoRenderer<T> geoRenderer) {
        super(geoRenderer);
    }

    protected ItemStack getArmorItemForBone(GeoBone bone, T animatable) {
        return null;
    }

    protected EquipmentSlot getEquipmentSlotForBone(GeoBone bone, ItemStack stack, T animatable) {
        return EquipmentSlot.CHEST;
    }

    protected ModelPart getModelPartForBone(GeoBone bone, EquipmentSlot slot, ItemStack stack, T animatable, HumanoidModel<?> baseModel) {
        return baseModel.body;
    }

    @Override
    public void preRender(PoseStack poseStack, T animatable, BakedGeoModel bakedModel, RenderType renderType,
                          MultiBufferSource bufferSource, VertexConsumer buffer, float partialTick, int packedLight, int packedOverlay) {
        this.mainHandStack = animatable.getItemBySlot(EquipmentSlot.MAINHAND);
        this.offhandStack = animatable.getItemBySlot(EquipmentSlot.OFFHAND);
        this.helmetStack = animatable.getItemBySlot(EquipmentSlot.HEAD);
        this.chestplateStack = animatable.getItemBySlot(EquipmentSlot.CHEST);
        this.leggingsStack = animatable.getItemBySlot(EquipmentSlot.LEGS);
        this.bootsStack = animatable.getItemBySlot(EquipmentSlot.FEET);
    }

    @Override
    public void renderForBone(PoseStack poseStack, T animatable, GeoBone bone, RenderType renderType,
                              MultiBufferSource bufferSource, VertexConsumer buffer, float partialTick, int packedLight, int packedOverlay) {
        ItemStack armorStack = getArmorItemForBone(bone, animatable);
        if (armorStack == null || armorStack.isEmpty()) {
            return;
        }
        EquipmentSlot slot = getEquipmentSlotForBone(bone, armorStack, animatable);
        HumanoidModel<?> model = slot == EquipmentSlot.LEGS ? INNER_ARMOR_MODEL : OUTER_ARMOR_MODEL;
        ModelPart modelPart = getModelPartForBone(bone, slot, armorStack, animatable, model);
        poseStack.pushPose();
        modelPart.translateAndRotate(poseStack);
        poseStack.popPose();
    }
}
