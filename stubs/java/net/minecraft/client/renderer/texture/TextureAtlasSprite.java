// Stand-in for Minecraft's TextureAtlasSprite: Minecraft can't be had here.
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.ResourceLocation;

/**
 * Holds only its atlas and contents; Minecraft's sprite also keeps its place and UV bounds in the
 * atlas.
 */
public class TextureAtlasSprite {
    private final ResourceLocation atlasLocation;
    private final SpriteContents contents;

    public TextureAtlasSprite(ResourceLocation atlasLocation, SpriteContents contents) {
        this.atlasLocation = atlasLocation;
        this.contents = contents;
    }

    public ResourceLocation atlasLocation() {
        return atlasLocation;
    }

    public SpriteContents contents() {
        return contents;
    }

    @Override
    public String toString() {
        return "TextureAtlasSprite{name='" + contents.name() + "', atlas='" + atlasLocation + "'}";
    }
}
