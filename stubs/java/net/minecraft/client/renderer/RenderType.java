// Stand-in for Minecraft's RenderType: Minecraft can't be had here. A render type is named, and the
// per-texture ones carry their texture; asking twice for the same one gives the same object.
package net.minecraft.client.renderer;

import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceLocation;

/**
 * Each render type here holds only a name and an optional texture, with no vertex format, draw
 * mode or shader state as Minecraft's render types have.
 */
public class RenderType {
    private static final Map<String, RenderType> TYPES = new ConcurrentHashMap<>();

    private final String name;
    private final Optional<ResourceLocation> texture;

    protected RenderType(String name, Optional<ResourceLocation> texture) {
        this.name = name;
        this.texture = texture;
    }

    private static RenderType of(String name) {
        return TYPES.computeIfAbsent(name, key -> new RenderType(key, Optional.empty()));
    }

    private static RenderType of(String name, ResourceLocation texture) {
        return TYPES.computeIfAbsent(name + "[" + texture + "]", key -> new RenderType(name, Optional.of(texture)));
    }

    public static RenderType solid() {
        return of("solid");
    }

    public static RenderType cutout() {
        return of("cutout");
    }

    public static RenderType translucent() {
        return of("translucent");
    }

    public static RenderType lines() {
        return of("lines");
    }

    public static RenderType debugFilledBox() {
        return of("debug_filled_box");
    }

    public static RenderType entityCutout(ResourceLocation texture) {
        return of("entity_cutout", texture);
    }

    public static RenderType entityCutoutNoCull(ResourceLocation texture) {
        return of("entity_cutout_no_cull", texture);
    }

    public static RenderType entityTranslucent(ResourceLocation texture) {
        return of("entity_translucent", texture);
    }

    public static RenderType itemEntityTranslucentCull(ResourceLocation texture) {
        return of("item_entity_translucent_cull", texture);
    }

    public static RenderType outline(ResourceLocation texture) {
        return of("outline", texture);
    }

    @Override
    public String toString() {
        return texture.map(location -> name + "[" + location + "]").orElse(name);
    }
}
