package net.bratadex.bonecraft.item;

import net.minecraft.class_1792;

/**
 * The grimoire. Using it on a fully corrupted villager is handled by
 * BonecraftGrimoireInteractions through UseEntityCallback, so the item itself adds no behaviour.
 */
public class BonecraftGrimoireItem extends class_1792 {
    public BonecraftGrimoireItem(class_1792.class_1793 settings) {
        super(settings);
    }
}
