/*
 * Backs a fishing post menu that holds only a block position and adds no slots or shared values.
 * It stays valid while the block at that position is still the fishing post block and the player's
 * distance value to the block centre is at most 64.0.
 */
package net.bratadex.bonecraft.screen;

import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.bratadex.bonecraft.platform.MenuData;
import net.bratadex.bonecraft.registry.ModBlocks;
import net.bratadex.bonecraft.registry.ModScreenHandlers;

public class FishingPostScreenHandler extends class_1703 {
    private final class_2338 pos;

    public FishingPostScreenHandler(int syncId, class_1661 playerInventory, MenuData data) {
        this(syncId, playerInventory, data.readBlockPos());
    }

    public FishingPostScreenHandler(int syncId, class_1661 playerInventory, class_2338 pos) {
        super(ModScreenHandlers.FISHING_POST, syncId);
        this.pos = pos;
    }

    public class_2338 getPos() {
        return this.pos;
    }

    @Override
    public class_1799 method_7601(class_1657 player, int slot) {
        return class_1799.field_8037;
    }

    @Override
    public boolean method_7597(class_1657 player) {
        // Checks the block itself rather than a block entity, so any fishing post block at pos
        // keeps the menu open.
        return player.method_37908().method_8320(this.pos).method_27852(ModBlocks.FISHING_POST)
                && player.method_5649(this.pos.method_10263() + 0.5, this.pos.method_10264() + 0.5, this.pos.method_10260() + 0.5) <= 64.0;
    }
}
