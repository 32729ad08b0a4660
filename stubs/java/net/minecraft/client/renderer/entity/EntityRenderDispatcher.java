// Stand-in for Minecraft's EntityRenderDispatcher: Minecraft can't be had here. Builds a renderer
// per entity type from EntityRenderers (on the first use after creation or reload) and hands
// entities to them; the camera orientation is the prepared camera's rotation.
package net.minecraft.client.renderer.entity;

import java.util.Map;

import org.joml.Quaternionf;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class EntityRenderDispatcher {
    public final TextureManager textureManager;
    private final Font font;
    private final EntityModelSet entityModels;
    private final ModelManager modelManager;
    private final ItemInHandRenderer itemInHandRenderer;
    private Map<net.minecraft.world.entity.EntityType<?>, EntityRenderer<?>> renderers;
    public Camera camera;
    private Quaternionf cameraOrientation = new Quaternionf();
    private Level level;

    public EntityRenderDispatcher(Minecraft minecraft, TextureManager textureManager, ModelManager modelManager, Font font, EntityModelSet entityModels) {
        this.textureManager = textureManager;
        this.modelManager = modelManager;
        this.font = font;
        this.entityModels = entityModels;
        this.itemInHandRenderer = new ItemInHandRenderer(minecraft);
    }

    /**
     * The crosshair entity is ignored here, while Minecraft stores it for renderers to read.
     */
    public void prepare(Level level, Camera camera, Entity crosshairPickEntity) {
        this.level = level;
        this.camera = camera;
        this.cameraOrientation = camera.rotation();
    }

    public Quaternionf cameraOrientation() {
        return cameraOrientation;
    }

    @SuppressWarnings("unchecked")
    public <T extends Entity> EntityRenderer<? super T> getRenderer(T entity) {
        // Players get no skin-model-specific renderer here, whereas Minecraft picks one by the
        // player's model.
        return (EntityRenderer<? super T>) renderers().get(entity.getType());
    }

    /**
     * Unlike Minecraft, this draws no shadow, fire or hitbox, applies no render offset, and does
     * not wrap renderer errors in a crash report.
     */
    public <E extends Entity> void render(E entity, double x, double y, double z, float rotationYaw, float partialTick,
                                          PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        EntityRenderer<? super E> renderer = getRenderer(entity);
        if (renderer == null) {
            return;
        }
        poseStack.pushPose();
        poseStack.translate(x, y, z);
        renderer.render(entity, rotationYaw, partialTick, poseStack, buffer, packedLight);
        poseStack.popPose();
    }

    private Map<net.minecraft.world.entity.EntityType<?>, EntityRenderer<?>> renderers() {
        if (renderers == null) {
            renderers = EntityRenderers.createEntityRenderers(
                new EntityRendererProvider.Context(this, itemInHandRenderer, modelManager, entityModels, font));
        }
        return renderers;
    }

    public Level getLevel() {
        return level;
    }
}
