// Stand-in for Minecraft's ArmorMaterials: Minecraft can't be had here.
package net.minecraft.world.item;

import java.util.EnumMap;
import java.util.Map;
import net.minecraft.core.Holder;

public class ArmorMaterials {
    /**
     * Holder.direct keeps these materials out of any registry in this stub, unlike Minecraft,
     * where each armor material is registered and handed out as a registry holder.
     */
    public static final Holder<ArmorMaterial> LEATHER = Holder.direct(material(1, 3, 2, 1, 15, 0.0F));
    public static final Holder<ArmorMaterial> IRON = Holder.direct(material(2, 6, 5, 2, 9, 0.0F));

    private static ArmorMaterial material(int helmet, int chestplate, int leggings, int boots, int enchantmentValue, float toughness) {
        Map<ArmorItem.Type, Integer> defense = new EnumMap<>(ArmorItem.Type.class);
        defense.put(ArmorItem.Type.HELMET, helmet);
        defense.put(ArmorItem.Type.CHESTPLATE, chestplate);
        defense.put(ArmorItem.Type.LEGGINGS, leggings);
        defense.put(ArmorItem.Type.BOOTS, boots);
        return new ArmorMaterial(defense, enchantmentValue, toughness, 0.0F);
    }
}
