/*
 * Draws astral cats with the vanilla cat model and animations but a see-through render type. The
 * texture comes from the entity's own getResourceLocation rather than from getTextureLocation.
 */
package net.bratadex.bonecraft.client.renderer.entity;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.CatRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.animal.Cat;
import net.bratadex.bonecraft.entity.AstralCatEntity;

public class AstralCatRenderer extends CatRenderer {
    public AstralCatRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    protected RenderType getRenderType(Cat entity, boolean showBody, boolean translucent, boolean showOutline) {
        // When the body is neither visible nor ghosted, only an outline is drawn if the entity is
        // outlined. Otherwise null is returned, so the body is skipped. Every other case uses the
        // translucent type.
        if (!showBody && !translucent) {
            return showOutline ? RenderType.outline(((AstralCatEntity) entity).getResourceLocation()) : null;
        }
        return RenderType.entityTranslucent(((AstralCatEntity) entity).getResourceLocation());
    }
}
