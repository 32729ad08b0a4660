package net.bratadex.bonecraft.gametest;

import net.minecraft.class_1657;
import net.minecraft.class_1792;

/** Inventory reads shared by the game tests. */
final class InventoryTestHelper {
    private InventoryTestHelper() {
    }

    /** How many of the item the player carries, over every inventory slot. */
    static int count(class_1657 player, class_1792 item) {
        return player.method_31548().method_18861(item);
    }
}
