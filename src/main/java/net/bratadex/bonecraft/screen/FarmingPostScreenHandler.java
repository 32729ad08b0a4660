/*
 * Backs a farming post menu with one seed selector slot placed above the player's 27 main and 9
 * hotbar slots. Clicks on the selector, and certain clicks on player slots holding a supported
 * seed, are intercepted in method_7593. These write a one-item stack through setSeedStack instead
 * of using the default click handling. On the server that write goes to the block entity's
 * setSelectedSeedStack; on the client it goes, sanitized, into a one-slot local inventory.
 */
package net.bratadex.bonecraft.screen;

import net.minecraft.class_1263;
import net.minecraft.class_1277;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1713;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.bratadex.bonecraft.block.entity.FarmingPostBlockEntity;
import net.bratadex.bonecraft.minion.job.FarmingSeedSettings;
import net.bratadex.bonecraft.platform.MenuData;
import net.bratadex.bonecraft.registry.ModScreenHandlers;

public class FarmingPostScreenHandler extends class_1703 {

    /**
     * Pixel positions of the selector and the player grid; each grid cell is SLOT_SIZE pixels
     * wide.
     */
    private static final int SEED_SLOT_X = 79;
    private static final int SEED_SLOT_Y = 50;
    private static final int PLAYER_INVENTORY_X = 8;
    private static final int PLAYER_INVENTORY_Y = 84;
    private static final int SLOT_SIZE = 18;

    private final class_2338 pos;
    private final class_1263 inventory;

    public FarmingPostScreenHandler(int syncId, class_1661 playerInventory, MenuData data) {
        // The client has no block entity here, so a fresh one-slot inventory holds the seed shown
        // in the selector.
        this(syncId, playerInventory, data.readBlockPos(), new class_1277(1));
    }

    public FarmingPostScreenHandler(int syncId, class_1661 playerInventory, FarmingPostBlockEntity blockEntity) {
        this(syncId, playerInventory, blockEntity.method_11016(), blockEntity);
    }

    private FarmingPostScreenHandler(int syncId, class_1661 playerInventory, class_2338 pos, class_1263 inventory) {
        super(ModScreenHandlers.FARMING_POST, syncId);
        this.pos = pos;
        this.inventory = inventory;

        // Added first, so the selector is slot 0 and the player slots start at 1; method_7593
        // relies on this numbering.
        this.method_7621(new class_1735(inventory, 0, SEED_SLOT_X, SEED_SLOT_Y) {
            @Override
            public boolean method_7674(class_1657 playerEntity) {
                return false;
            }

            @Override
            public boolean method_7680(class_1799 stack) {
                // Only stacks whose item FarmingSeedSettings accepts pass this check.
                return FarmingSeedSettings.isSupportedSeed(stack.method_7909());
            }

            @Override
            public int method_7675() {
                return 1;
            }
        });

        this.addPlayerInventory(playerInventory);
    }

    public class_2338 getPos() {
        return this.pos;
    }

    public class_1799 getSeedStack() {
        return this.method_7611(0).method_7677();
    }

    @Override
    public class_1799 method_7601(class_1657 player, int slotIndex) {
        return class_1799.field_8037;
    }

    @Override
    public boolean method_7597(class_1657 player) {
        return player.method_37908().method_8321(this.pos) instanceof FarmingPostBlockEntity
            && player.method_5649(this.pos.method_10263() + 0.5, this.pos.method_10264() + 0.5, this.pos.method_10260() + 0.5) <= 64.0;
    }

    @Override
    public void method_7593(int slotId, int button, class_1713 actionType, class_1657 player) {
        // A field_7790 click on the selector writes a one-count stack from a supported cursor
        // item; the method returns even for an unsupported cursor, so default handling never runs
        // for that click.
        if (slotId == 0 && actionType == class_1713.field_7790) {
            class_1799 cursorStack = this.method_34255();
            if (FarmingSeedSettings.isSupportedSeed(cursorStack.method_7909())) {
                this.setSeedStack(cursorStack.method_46651(1));
            }

            return;
        }

        // A field_7794 click on a player slot holding a supported seed selects it; any other stack
        // falls through to the default handling.
        if (slotId > 0 && actionType == class_1713.field_7794) {
            class_1799 clickedStack = this.method_7611(slotId).method_7677();
            if (FarmingSeedSettings.isSupportedSeed(clickedStack.method_7909())) {
                this.setSeedStack(clickedStack.method_46651(1));
                return;
            }
        }

        super.method_7593(slotId, button, actionType, player);
    }

    private void addPlayerInventory(class_1661 playerInventory) {
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 9; column++) {
                // Main rows use inventory indices 9–35; for row 1, column 2 that is 2 + 9 + 9 =
                // 20, drawn at x 8 + 2 * 18 = 44 and y 84 + 18 = 102.
                this.method_7621(new class_1735(playerInventory, column + row * 9 + 9, PLAYER_INVENTORY_X + column * SLOT_SIZE, PLAYER_INVENTORY_Y + row * SLOT_SIZE));
            }
        }

        for (int column = 0; column < 9; column++) {
            // The hotbar uses indices 0–8 on its own row at y 142.
            this.method_7621(new class_1735(playerInventory, column, PLAYER_INVENTORY_X + column * SLOT_SIZE, 142));
        }
    }

    private void setSeedStack(class_1799 stack) {
        // The server case delegates to the block entity; only the client store applies
        // FarmingSeedSettings.sanitize here.
        if (this.inventory instanceof FarmingPostBlockEntity blockEntity) {
            blockEntity.setSelectedSeedStack(stack);
        } else {
            this.inventory.method_5447(0, FarmingSeedSettings.sanitize(stack));
        }

        // Runs after either kind of write.
        this.method_7623();
    }
}
