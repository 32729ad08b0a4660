/*
 * Lets a player choose one ritual from ModRituals and perform it at the altar. The choice is a
 * single int that is wrapped into range with floorMod over the ritual count. A one-slot class_3913
 * exposes it to RitualAltarScreenHandler, reading and writing it through slot 0. performRitual
 * works only in a class_3218 world. It checks ingredients, asks the ritual to summon, and on
 * success plays a sound, spawns two particle bursts and sends a completion message; each failure
 * sends its own message. The choice is saved under SelectedRitual and wrapped again on load.
 */
package net.bratadex.bonecraft.block.entity;

import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_2338;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2540;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3913;
import net.minecraft.class_7225;
import net.bratadex.bonecraft.platform.MenuFactory;
import net.bratadex.bonecraft.registry.ModBlockEntities;
import net.bratadex.bonecraft.ritual.ModRituals;
import net.bratadex.bonecraft.ritual.RitualDefinition;
import net.bratadex.bonecraft.screen.RitualAltarScreenHandler;

public class RitualAltarBlockEntity extends class_2586 implements MenuFactory {
    private static final String SELECTED_RITUAL_KEY = "SelectedRitual";

    /**
     * Holds the raw index. Reads go through getSelectedRitualIndex, which wraps it again, so the
     * index stays valid even if the ritual count changes after it was set.
     */
    private int selectedRitualIndex;
    /**
     * Only slot 0 means anything: other indices read as 0 and writes to them are ignored. The
     * count method reports one slot.
     */
    private final class_3913 propertyDelegate = new class_3913() {
        @Override
        public int method_17390(int index) {
            return switch (index) {
                case 0 -> getSelectedRitualIndex();
                default -> 0;
            };
        }

        @Override
        public void method_17391(int index, int value) {
            if (index == 0) {
                setSelectedRitualIndex(value);
            }
        }

        @Override
        public int method_17389() {
            return 1;
        }
    };

    public RitualAltarBlockEntity(class_2338 pos, class_2680 state) {
        super(ModBlockEntities.RITUAL_ALTAR, pos, state);
    }

    public class_3913 getPropertyDelegate() {
        return this.propertyDelegate;
    }

    public RitualDefinition getSelectedRitual() {
        return ModRituals.get(getSelectedRitualIndex());
    }

    public int getSelectedRitualIndex() {
        if (ModRituals.isEmpty()) {
            return 0;
        }
        // Wraps the index so any int maps to a valid ritual. With 3 rituals, -1 becomes 2 and 4
        // becomes 1. With no rituals it returns 0.
        return Math.floorMod(this.selectedRitualIndex, ModRituals.all().size());
    }

    public void setSelectedRitualIndex(int selectedRitualIndex) {
        // With no rituals the index resets to 0 without calling method_5431.
        if (ModRituals.isEmpty()) {
            this.selectedRitualIndex = 0;
            return;
        }
        this.selectedRitualIndex = Math.floorMod(selectedRitualIndex, ModRituals.all().size());
        method_5431();
    }

    public boolean performRitual(class_1657 player) {
        // Returns false unless the world is a class_3218, so only that side summons or sends
        // messages.
        if (!(method_10997() instanceof class_3218 serverWorld)) {
            return false;
        }

        RitualDefinition ritual = getSelectedRitual();
        if (ritual == null) {
            return false;
        }

        // Ingredients are checked before summon is called, so a player without them gets the
        // missing message and summon never runs.
        if (!ritual.hasIngredients(player)) {
            player.method_7353(class_2561.method_43471("message.bonecraft.ritual_altar.missing"), false);
            return false;
        }

        if (!ritual.summon(serverWorld, method_11016(), player)) {
            player.method_7353(class_2561.method_43471("message.bonecraft.ritual_altar.failed"), false);
            return false;
        }

        // The effects centre on the block centre raised by 0.75. There are 24 particles at +0.15
        // above that point and 12 at +0.25, each spread in x, y and z.
        class_243 center = class_243.method_24953(method_11016()).method_1031(0.0, 0.75, 0.0);
        serverWorld.method_8396(null, method_11016(), class_3417.field_15168, class_3419.field_15245, 1.0F, 0.8F);
        serverWorld.method_14199(class_2398.field_11251, center.field_1352, center.field_1351 + 0.15, center.field_1350, 24, 0.35, 0.15, 0.35, 0.01);
        serverWorld.method_14199(class_2398.field_23114, center.field_1352, center.field_1351 + 0.25, center.field_1350, 12, 0.25, 0.2, 0.25, 0.01);
        player.method_7353(class_2561.method_43471("message.bonecraft.ritual_altar.complete"), false);
        return true;
    }

    @Override
    public class_2561 method_5476() {
        return class_2561.method_43471("block.bonecraft.ritual_altar");
    }

    @Override
    public class_1703 createMenu(int syncId, class_1661 playerInventory, class_1657 player) {
        return new RitualAltarScreenHandler(syncId, playerInventory, this);
    }

    @Override
    public void writeScreenOpeningData(class_3222 player, class_2540 buf) {
        // Only the altar position is written, so the selected ritual is not part of this opening
        // data.
        buf.method_10807(method_11016());
    }

    @Override
    protected void method_11014(class_2487 nbt, class_7225.class_7874 registries) {
        super.method_11014(nbt, registries);
        if (ModRituals.isEmpty()) {
            this.selectedRitualIndex = 0;
        } else {
            // A saved index is wrapped on load, so an index saved when there were more rituals
            // still selects a valid one.
            this.selectedRitualIndex = Math.floorMod(nbt.method_10550(SELECTED_RITUAL_KEY), ModRituals.all().size());
        }
    }

    @Override
    protected void method_11007(class_2487 nbt, class_7225.class_7874 registries) {
        super.method_11007(nbt, registries);
        // Writes the wrapped index, not the raw field, so the saved value is always in range when
        // written.
        nbt.method_10569(SELECTED_RITUAL_KEY, getSelectedRitualIndex());
    }
}
