/*
 * Backs a ritual altar menu with one shared integer, the selected ritual index, and buttons for
 * choosing and performing a ritual. The server constructor uses the altar's own property block,
 * and the client constructor uses a one-entry local store. Button ids arrive in method_7604, which
 * looks up the altar at pos and passes the choice to it.
 */
package net.bratadex.bonecraft.screen;

import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_3913;
import net.minecraft.class_3919;
import net.bratadex.bonecraft.block.entity.RitualAltarBlockEntity;
import net.bratadex.bonecraft.platform.MenuData;
import net.bratadex.bonecraft.registry.ModScreenHandlers;
import net.bratadex.bonecraft.ritual.ModRituals;
import net.bratadex.bonecraft.ritual.RitualDefinition;

public class RitualAltarScreenHandler extends class_1703 {

    /**
     * Selection buttons use ids from 0 up to one below the ritual count; 1000 is reserved for
     * performing the selected ritual.
     */
    public static final int SELECT_RITUAL_BUTTON_BASE = 0;
    public static final int SUMMON_BUTTON_ID = 1000;

    private final class_2338 pos;
    private final class_3913 properties;

    public RitualAltarScreenHandler(int syncId, class_1661 playerInventory, MenuData data) {
        this(syncId, playerInventory, data.readBlockPos(), new class_3919(1));
    }

    public RitualAltarScreenHandler(int syncId, class_1661 playerInventory, RitualAltarBlockEntity blockEntity) {
        this(syncId, playerInventory, blockEntity.method_11016(), blockEntity.getPropertyDelegate());
    }

    private RitualAltarScreenHandler(int syncId, class_1661 playerInventory, class_2338 pos, class_3913 properties) {
        super(ModScreenHandlers.RITUAL_ALTAR, syncId);
        this.pos = pos;
        this.properties = properties;
        this.method_17360(properties);
    }

    public class_2338 getPos() {
        return this.pos;
    }

    public int getSelectedRitualIndex() {
        // Wraps the stored value into range with floorMod; with three rituals, 5 becomes 2 and -1
        // becomes 2, and an empty ritual list gives 0.
        return ModRituals.isEmpty() ? 0 : Math.floorMod(this.properties.method_17390(0), ModRituals.all().size());
    }

    public net.bratadex.bonecraft.ritual.RitualDefinition getSelectedRitual() {
        return ModRituals.get(this.getSelectedRitualIndex());
    }

    @Override
    public class_1799 method_7601(class_1657 player, int slot) {
        return class_1799.field_8037;
    }

    @Override
    public boolean method_7597(class_1657 player) {
        return player.method_37908().method_8321(this.pos) instanceof RitualAltarBlockEntity
                && player.method_5649(this.pos.method_10263() + 0.5, this.pos.method_10264() + 0.5, this.pos.method_10260() + 0.5) <= 64.0;
    }

    @Override
    public boolean method_7604(class_1657 player, int id) {
        // Returns false when the altar block entity is no longer at pos.
        RitualAltarBlockEntity altar = this.getBlockEntity(player);
        if (altar == null) {
            return false;
        }

        // Checked before the selection range, so id 1000 always performs instead of selecting; the
        // altar's result is returned unchanged.
        if (id == SUMMON_BUTTON_ID) {
            return altar.performRitual(player);
        }

        int ritualCount = ModRituals.all().size();
        // Ids outside the ritual list, negatives included, are rejected with false.
        if (id >= 0 && id < ritualCount) {
            altar.setSelectedRitualIndex(id);
            return true;
        }

        return false;
    }

    private RitualAltarBlockEntity getBlockEntity(class_1657 player) {
        return player.method_37908().method_8321(this.pos) instanceof RitualAltarBlockEntity altar ? altar : null;
    }
}
