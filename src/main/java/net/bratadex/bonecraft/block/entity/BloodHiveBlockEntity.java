/*
 * Tracks three values for a blood hive: the blood type the player selected, the type of blood
 * actually held, and the held amount, capped at 81000 droplets. normalize keeps the selected type
 * from ever being null or NONE, turning both into POOR on set and on load. The stored type accepts
 * NONE to mean empty. createMenu opens BloodHiveScreenHandler, and writeScreenOpeningData sends
 * the position, the selected type and getFillProgress(1000) alongside it. When the saved amount is
 * zero but the block state shows a fill level, loading rebuilds the amount and stored type from
 * that state.
 */
package net.bratadex.bonecraft.block.entity;

import net.fabricmc.fabric.api.transfer.v1.fluid.FluidConstants;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2540;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_3222;
import net.minecraft.class_7225;
import net.bratadex.bonecraft.block.BloodHiveBlock;
import net.bratadex.bonecraft.block.BloodType;
import net.bratadex.bonecraft.platform.MenuFactory;
import net.bratadex.bonecraft.registry.ModBlockEntities;
import net.bratadex.bonecraft.screen.BloodHiveScreenHandler;

public class BloodHiveBlockEntity extends class_2586 implements MenuFactory {
    private static final String BLOOD_TYPE_KEY = "BloodType";
    private static final String STORED_BLOOD_TYPE_KEY = "StoredBloodType";
    private static final String BLOOD_AMOUNT_KEY = "BloodAmount";

    /**
     * Starts at POOR, the same value normalize produces for NONE, so a new hive already satisfies
     * the never-NONE rule.
     */
    private BloodType selectedBloodType = BloodType.POOR;
    private BloodType storedBloodType = BloodType.NONE;
    private long bloodAmount;

    public BloodHiveBlockEntity(class_2338 pos, class_2680 state) {
        super(ModBlockEntities.BLOOD_HIVE, pos, state);
    }

    public BloodType getSelectedBloodType() {
        return this.selectedBloodType;
    }

    public void setSelectedBloodType(BloodType bloodType) {
        BloodType normalizedType = normalize(bloodType);
        if (this.selectedBloodType == normalizedType) {
            return;
        }
        this.selectedBloodType = normalizedType;
        method_5431();
    }

    public BloodType getStoredBloodType() {
        return this.storedBloodType;
    }

    public void setStoredBloodType(BloodType storedBloodType) {
        // Unlike the selected type, a null here becomes NONE rather than POOR, because NONE marks
        // an empty hive.
        BloodType normalizedType = storedBloodType == null ? BloodType.NONE : storedBloodType;
        if (this.storedBloodType == normalizedType) {
            return;
        }
        this.storedBloodType = normalizedType;
        method_5431();
    }

    public long getBloodAmount() {
        return this.bloodAmount;
    }

    public void setBloodAmount(long bloodAmount) {
        // Clamps to 0..81000, the same range as the cauldron, and calls method_5431 only on an
        // actual change.
        long clampedAmount = Math.max(0L, Math.min(bloodAmount, 81000L));
        if (this.bloodAmount == clampedAmount) {
            return;
        }
        this.bloodAmount = clampedAmount;
        method_5431();
    }

    /**
     * Returns 0 for a non-positive scale or an empty hive. Otherwise it multiplies before dividing
     * so integer division keeps precision: 27000 droplets at scale 1000 gives 27000*1000/81000 =
     * 333. Math.min caps the result at scale, though the clamped amount already keeps it there.
     */
    public int getFillProgress(int scale) {
        if (scale <= 0 || this.bloodAmount <= 0L) {
            return 0;
        }
        return (int) Math.min(scale, this.bloodAmount * scale / 81000L);
    }

    @Override
    public class_2561 method_5476() {
        return class_2561.method_43471("block.bonecraft.blood_hive");
    }

    @Override
    public class_1703 createMenu(int syncId, class_1661 playerInventory, class_1657 player) {
        return new BloodHiveScreenHandler(syncId, playerInventory, this);
    }

    @Override
    public void writeScreenOpeningData(class_3222 player, class_2540 buf) {
        // The position, type string and progress int are written in this order, so the reading
        // side must read them in the same order.
        buf.method_10807(method_11016());
        buf.method_10814(this.selectedBloodType.asString());
        buf.method_53002(getFillProgress(1000));
    }

    @Override
    protected void method_11014(class_2487 nbt, class_7225.class_7874 registries) {
        super.method_11014(nbt, registries);
        // A missing or unrecognised key passes through normalize, so the hive loads with POOR
        // selected.
        this.selectedBloodType = normalize(BloodType.fromString(nbt.method_10558(BLOOD_TYPE_KEY)));
        BloodType loadedStoredType = BloodType.fromString(nbt.method_10558(STORED_BLOOD_TYPE_KEY));
        this.storedBloodType = loadedStoredType == null ? BloodType.NONE : loadedStoredType;
        // The saved amount is clamped on load. A zero here, together with a filled block state,
        // triggers the rebuild below.
        this.bloodAmount = Math.max(0L, Math.min(nbt.method_10537(BLOOD_AMOUNT_KEY), 81000L));
        // Empty stored amount but a filled block: derive contents from the block state
        if (this.bloodAmount == 0L && method_11010().method_11654(BloodHiveBlock.LEVEL) > 0) {
            int level = method_11010().method_11654(BloodHiveBlock.LEVEL);
            // Level 3 maps to the full 81000, while levels 1 and 2 give 27000 and 54000 via
            // fromBucketFraction. The stored type is then taken from the state's BLOOD_TYPE,
            // replacing whatever type was loaded.
            this.bloodAmount = level == 3
                    ? 81000L
                    : FluidConstants.fromBucketFraction(level, 3L);
            this.storedBloodType = method_11010().method_11654(BloodHiveBlock.BLOOD_TYPE);
        }
    }

    @Override
    protected void method_11007(class_2487 nbt, class_7225.class_7874 registries) {
        super.method_11007(nbt, registries);
        nbt.method_10582(BLOOD_TYPE_KEY, this.selectedBloodType.asString());
        nbt.method_10582(STORED_BLOOD_TYPE_KEY, this.storedBloodType.asString());
        nbt.method_10544(BLOOD_AMOUNT_KEY, this.bloodAmount);
    }

    /**
     * Maps null and NONE to POOR and passes every other type through unchanged.
     */
    private static BloodType normalize(BloodType bloodType) {
        return bloodType == null || bloodType == BloodType.NONE ? BloodType.POOR : bloodType;
    }
}
