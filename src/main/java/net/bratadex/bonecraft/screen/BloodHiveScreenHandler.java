/*
 * Backs a blood hive menu that shares two integers: the selected blood type's index and a fill
 * progress on a 0–1000 scale. It also handles one cycle button. The server-side constructor wraps
 * the live block entity in a property view that reads straight from it and passes selection writes
 * back to it. The client-side constructor reads the position, type name and progress from MenuData
 * into a plain two-entry store. Both paths meet in the private constructor, which registers the
 * properties and seeds them.
 */
package net.bratadex.bonecraft.screen;

import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_3913;
import net.minecraft.class_3919;
import net.bratadex.bonecraft.block.BloodType;
import net.bratadex.bonecraft.block.entity.BloodHiveBlockEntity;
import net.bratadex.bonecraft.platform.MenuData;
import net.bratadex.bonecraft.registry.ModScreenHandlers;

public class BloodHiveScreenHandler extends class_1703 {

    /**
     * Button id the screen sends to advance the selection; method_7604 rejects every other id.
     */
    public static final int CYCLE_BUTTON_ID = 0;

    /**
     * Indices into the properties block; DATA_COUNT must match the number of indices that the
     * switch in createBlockEntityData answers.
     */
    private static final int SELECTION_INDEX = 0;
    private static final int FILL_PROGRESS_INDEX = 1;
    private static final int DATA_COUNT = 2;

    private final class_2338 pos;
    private final class_3913 properties;

    public BloodHiveScreenHandler(int syncId, class_1661 playerInventory, MenuData data) {
        // Reads in a fixed order (position, blood type name, then progress), so whatever writes
        // this MenuData must use the same order.
        this(syncId, playerInventory, data.readBlockPos(), BloodType.fromString(data.readUtf()), data.buffer().readInt(), new class_3919(DATA_COUNT));
    }

    public BloodHiveScreenHandler(int syncId, class_1661 playerInventory, BloodHiveBlockEntity blockEntity) {
        this(
            syncId,
            playerInventory,
            blockEntity.method_11016(),
            blockEntity.getSelectedBloodType(),
            blockEntity.getFillProgress(1000),
            createBlockEntityData(blockEntity)
            );
    }

    private BloodHiveScreenHandler(int syncId, class_1661 playerInventory, class_2338 pos, BloodType selectedBloodType, int fillProgress, class_3913 properties) {
        super(ModScreenHandlers.BLOOD_HIVE, syncId);
        this.pos = pos;
        this.properties = properties;

        method_17360(properties);
        // A null or NONE type is stored as POOR; with the live view this write also reaches
        // setSelectedBloodType on the block entity, so opening the menu on a NONE hive sets it to
        // POOR.
        setSelectedBloodType(selectedBloodType == null ? BloodType.POOR : selectedBloodType);
        // The live view ignores writes to this index, so this only has an effect on the client
        // store, where it sets the progress read from MenuData.
        properties.method_17391(FILL_PROGRESS_INDEX, fillProgress);
    }

    public class_2338 getPos() {
        return this.pos;
    }

    public BloodType getSelectedBloodType() {
        // Maps the stored integer back to a type through fromSelectionIndex, so the screen sees
        // whatever the properties currently hold.
        return BloodType.fromSelectionIndex(this.properties.method_17390(SELECTION_INDEX));
    }

    public class_1799 getSelectedBloodStack() {
        return new class_1799(this.getSelectedBloodType().getBottleItem());
    }

    /**
     * Scales the 0–1000 progress to the caller's range and caps it at scale; a stored 500 with
     * scale 24 gives 500 * 24 / 1000 = 12, and a scale of 0 or below gives 0.
     */
    public int getBloodFillProgress(int scale) {
        if (scale <= 0) {
            return 0;
        }

        return Math.min(scale, this.properties.method_17390(FILL_PROGRESS_INDEX) * scale / 1000);
    }

    @Override
    public class_1799 method_7601(class_1657 player, int slotIndex) {
        return class_1799.field_8037;
    }

    @Override
    public boolean method_7597(class_1657 player) {
        // The menu stays valid only while a blood hive block entity still sits at pos and the
        // player's distance value to the block centre is at most 64.0.
        return player.method_37908().method_8321(pos) instanceof BloodHiveBlockEntity
            && player.method_5649(pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5) <= 64.0;
    }

    @Override
    public boolean method_7604(class_1657 player, int id) {
        BloodHiveBlockEntity blockEntity = this.getBlockEntity(player);
        if (blockEntity == null) {
            return false;
        }

        if (id != CYCLE_BUTTON_ID) {
            return false;
        }

        // Cycles POOR to COMMON to RICH and back to POOR; NONE also restarts at POOR.
        BloodType nextType = switch (this.getSelectedBloodType()) {
            case POOR -> BloodType.COMMON;
            case COMMON -> BloodType.RICH;
            case RICH, NONE -> BloodType.POOR;
        };
        // Updates both the handler's property and the block entity; with the live view, the first
        // call already reaches the block entity.
        this.setSelectedBloodType(nextType);
        blockEntity.setSelectedBloodType(nextType);
        return true;
    }

    private void setSelectedBloodType(BloodType bloodType) {
        this.properties.method_17391(SELECTION_INDEX, normalize(bloodType).getSelectionIndex());
    }

    private BloodHiveBlockEntity getBlockEntity(class_1657 player) {
        return player.method_37908().method_8321(this.pos) instanceof BloodHiveBlockEntity blockEntity
            ? blockEntity
            : null;
    }

    /**
     * Keeps NONE and null out of the stored selection so the cycle and the screen always have a
     * concrete type.
     */
    private static BloodType normalize(BloodType bloodType) {
        return bloodType == null || bloodType == BloodType.NONE ? BloodType.POOR : bloodType;
    }

    private static class_3913 createBlockEntityData(BloodHiveBlockEntity blockEntity) {
        // Caches nothing: each read asks the block entity again, unknown indices read as 0, and
        // only selection writes are passed on.
        return new class_3913() {
            @Override
            public int method_17390(int index) {
                return switch (index) {
                    case SELECTION_INDEX -> blockEntity.getSelectedBloodType().getSelectionIndex();
                    case FILL_PROGRESS_INDEX -> blockEntity.getFillProgress(1000);
                    default -> 0;
                };
            }

            @Override
            public void method_17391(int index, int value) {
                if (index == SELECTION_INDEX) {
                    blockEntity.setSelectedBloodType(BloodType.fromSelectionIndex(value));
                }
            }

            @Override
            public int method_17389() {
                return DATA_COUNT;
            }
        };
    }
}
