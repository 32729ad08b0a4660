// Stand-in for Minecraft's EntityModelSet: Minecraft can't be had here. Bakes the part trees (names
// and pivots, no cubes) of the vanilla layers named in ModelLayers.
package net.minecraft.client.model.geom;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

public class EntityModelSet {
    private final Map<ModelLayerLocation, Supplier<ModelPart>> roots = new HashMap<>();

    public EntityModelSet() {
        // This player layer has only the plain humanoid parts; Minecraft's player layer also has
        // ear, cloak, jacket, sleeve and pants parts, so getChild for any of those throws
        // NoSuchElementException here.
        roots.put(ModelLayers.PLAYER, EntityModelSet::humanoid);
        roots.put(ModelLayers.PLAYER_INNER_ARMOR, EntityModelSet::humanoid);
        roots.put(ModelLayers.PLAYER_OUTER_ARMOR, EntityModelSet::humanoid);
        roots.put(ModelLayers.WOLF, () -> root(
            part("head", -1.0F, 13.5F, -7.0F, part("real_head", 0.0F, 0.0F, 0.0F)),
            part("body", 0.0F, 14.0F, 2.0F),
            part("upper_body", -1.0F, 14.0F, -3.0F),
            part("right_hind_leg", -2.5F, 16.0F, 7.0F),
            part("left_hind_leg", 0.5F, 16.0F, 7.0F),
            part("right_front_leg", -2.5F, 16.0F, -4.0F),
            part("left_front_leg", 0.5F, 16.0F, -4.0F),
            part("tail", -1.0F, 12.0F, 8.0F, part("real_tail", 0.0F, 0.0F, 0.0F))));
        roots.put(ModelLayers.CAT, () -> root(
            part("head", 0.0F, 15.0F, -9.0F),
            part("body", 0.0F, 12.0F, -10.0F),
            part("tail1", 0.0F, 15.0F, 8.0F),
            part("tail2", 0.0F, 20.0F, 14.0F),
            part("left_hind_leg", 1.1F, 18.0F, 5.0F),
            part("right_hind_leg", -1.1F, 18.0F, 5.0F),
            part("left_front_leg", 1.2F, 14.1F, -5.0F),
            part("right_front_leg", -1.2F, 14.1F, -5.0F)));
    }

    public ModelPart bakeLayer(ModelLayerLocation location) {
        Supplier<ModelPart> root = roots.get(location);
        if (root == null) {
            throw new IllegalArgumentException("No model for layer " + location);
        }
        return root.get();
    }

    private static ModelPart humanoid() {
        return root(
            part("head", 0.0F, 0.0F, 0.0F),
            part("hat", 0.0F, 0.0F, 0.0F),
            part("body", 0.0F, 0.0F, 0.0F),
            part("right_arm", -5.0F, 2.0F, 0.0F),
            part("left_arm", 5.0F, 2.0F, 0.0F),
            part("right_leg", -1.9F, 12.0F, 0.0F),
            part("left_leg", 1.9F, 12.0F, 0.0F));
    }

    @SafeVarargs
    private static ModelPart root(Map.Entry<String, ModelPart>... children) {
        return part("root", 0.0F, 0.0F, 0.0F, children).getValue();
    }

    @SafeVarargs
    private static Map.Entry<String, ModelPart> part(String name, float x, float y, float z, Map.Entry<String, ModelPart>... children) {
        Map<String, ModelPart> childMap = new LinkedHashMap<>();
        for (Map.Entry<String, ModelPart> child : children) {
            childMap.put(child.getKey(), child.getValue());
        }
        ModelPart part = new ModelPart(List.of(), childMap);
        part.setPos(x, y, z);
        return Map.entry(name, part);
    }
}
