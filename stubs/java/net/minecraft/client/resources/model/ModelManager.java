// Stand-in for Minecraft's ModelManager: Minecraft can't be had here. Holds the block atlas.
package net.minecraft.client.resources.model;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.resources.ResourceLocation;

public class ModelManager {
    private final Map<ResourceLocation, TextureAtlas> atlases = new HashMap<>();

    public ModelManager(TextureManager textureManager) {
        // Only the block atlas is made here; Minecraft makes several, so other locations give null
        // in this stub.
        TextureAtlas blocks = new TextureAtlas(TextureAtlas.LOCATION_BLOCKS);
        textureManager.register(blocks.location(), blocks);
        atlases.put(blocks.location(), blocks);
    }

    public TextureAtlas getAtlas(ResourceLocation location) {
        return atlases.get(location);
    }
}
