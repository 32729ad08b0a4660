// Stand-in for Minecraft's TextureAtlas: Minecraft can't be had here. A sprite exists for each
// texture found on the class path under assets/<namespace>/textures/<path>.png; any other name
// gives the missing sprite, as in Minecraft.
package net.minecraft.client.renderer.texture;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class TextureAtlas extends AbstractTexture {
    public static final ResourceLocation LOCATION_BLOCKS = ResourceLocation.withDefaultNamespace("textures/atlas/blocks.png");
    public static final ResourceLocation MISSING_TEXTURE = ResourceLocation.withDefaultNamespace("missingno");

    private final ResourceLocation location;
    private final Map<ResourceLocation, TextureAtlasSprite> texturesByName = new HashMap<>();
    private final TextureAtlasSprite missingSprite;

    public TextureAtlas(ResourceLocation location) {
        this.location = location;
        this.missingSprite = new TextureAtlasSprite(location, new SpriteContents(MISSING_TEXTURE));
    }

    public ResourceLocation location() {
        return location;
    }

    public TextureAtlasSprite getSprite(ResourceLocation name) {
        return texturesByName.computeIfAbsent(name, this::findSprite);
    }

    private TextureAtlasSprite findSprite(ResourceLocation name) {
        String resource = "assets/" + name.getNamespace() + "/textures/" + name.getPath() + ".png";
        ClassLoader loader = TextureAtlas.class.getClassLoader();
        if (loader != null && loader.getResource(resource) != null) {
            return new TextureAtlasSprite(location, new SpriteContents(name));
        }
        return missingSprite;
    }
}
