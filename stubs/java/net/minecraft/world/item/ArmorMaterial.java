// Stand-in for Minecraft's ArmorMaterial: Minecraft can't be had here.
package net.minecraft.world.item;

import java.util.Map;

public record ArmorMaterial(Map<ArmorItem.Type, Integer> defense, int enchantmentValue, float toughness, float knockbackResistance) {
    public int getDefense(ArmorItem.Type type) {
        return this.defense.getOrDefault(type, 0);
    }
}
