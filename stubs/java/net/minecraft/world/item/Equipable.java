// Stand-in for Minecraft's Equipable: Minecraft can't be had here.
package net.minecraft.world.item;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.level.block.Block;

public interface Equipable {
    EquipmentSlot getEquipmentSlot();

    static Equipable get(ItemStack stack) {
        Item item = stack.getItem();
        if (item instanceof Equipable equipable) {
            return equipable;
        }
        if (item instanceof BlockItem blockItem && blockItem.getBlock() instanceof Equipable equipable) {
            return equipable;
        }
        return null;
    }
}
