/*
 * Holds the blood type and blood amount for a blood cauldron block, with the amount in droplets
 * clamped to 0–81000. Each setter stores its value and calls method_5431 only when the value
 * really changes. method_11014 restores both values from the keys that method_11007 writes. When
 * the amount key is missing but a type is present, the amount is rebuilt from the block state's
 * LEVEL property.
 */
package net.bratadex.bonecraft.block.entity;

import net.fabricmc.fabric.api.transfer.v1.fluid.FluidConstants;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_7225;
import net.bratadex.bonecraft.block.BloodCauldronBlock;
import net.bratadex.bonecraft.block.BloodType;
import net.bratadex.bonecraft.registry.ModBlockEntities;

public class BloodCauldronBlockEntity extends class_2586 {
    private static final String BLOOD_TYPE_KEY = "BloodType";
    private static final String BLOOD_AMOUNT_KEY = "BloodAmount";
    /**
     * Capacity in droplets, equal to one FluidConstants bucket. The level thirds used below
     * therefore come to 27000 and 54000.
     */
    private static final long MAX_BLOOD_AMOUNT = 81000L;

    private BloodType bloodType = BloodType.NONE;
    private long bloodAmount;

    public BloodCauldronBlockEntity(class_2338 pos, class_2680 state) {
        super(ModBlockEntities.BLOOD_CAULDRON, pos, state);
    }

    public BloodType getBloodType() {
        return bloodType;
    }

    public void setBloodType(BloodType bloodType) {
        if (this.bloodType == bloodType) {
            return;
        }
        this.bloodType = bloodType;
        method_5431();
    }

    public void clearBloodType() {
        setBloodType(BloodType.NONE);
    }

    public long getBloodAmount() {
        return bloodAmount;
    }

    public void setBloodAmount(long bloodAmount) {
        // Clamps the value into 0..MAX_BLOOD_AMOUNT, so 90000 becomes 81000 and -5 becomes 0. If
        // the clamped value equals the current one, the method returns early without calling
        // method_5431.
        long clampedAmount = Math.max(0L, Math.min(bloodAmount, MAX_BLOOD_AMOUNT));
        if (this.bloodAmount == clampedAmount) {
            return;
        }
        this.bloodAmount = clampedAmount;
        method_5431();
    }

    @Override
    protected void method_11014(class_2487 nbt, class_7225.class_7874 registries) {
        super.method_11014(nbt, registries);
        BloodType storedType = BloodType.fromString(nbt.method_10558(BLOOD_TYPE_KEY));
        // When fromString yields null for a missing or unknown string, the type falls back to
        // NONE.
        this.bloodType = storedType == null ? BloodType.NONE : storedType;
        if (nbt.method_10545(BLOOD_AMOUNT_KEY)) {
            // A saved amount is clamped again on load, so an out-of-range tag cannot push the
            // amount past capacity.
            this.bloodAmount = Math.max(0L, Math.min(nbt.method_10537(BLOOD_AMOUNT_KEY), MAX_BLOOD_AMOUNT));
        } else if (this.bloodType != BloodType.NONE) {
            // No stored amount: derive it from the block's fill level
            long fallbackAmount;
            // Level 1 gives 27000 and level 2 gives 54000, each capped at MAX_BLOOD_AMOUNT. Level
            // 3 gives the full 81000, and any other level, including 0, gives zero.
            switch (method_11010().method_11654(BloodCauldronBlock.LEVEL)) {
                case 1 -> fallbackAmount = Math.min(MAX_BLOOD_AMOUNT, FluidConstants.fromBucketFraction(1L, 3L));
                case 2 -> fallbackAmount = Math.min(MAX_BLOOD_AMOUNT, FluidConstants.fromBucketFraction(2L, 3L));
                case 3 -> fallbackAmount = MAX_BLOOD_AMOUNT;
                default -> fallbackAmount = 0L;
            }
            this.bloodAmount = fallbackAmount;
        } else {
            // With no saved amount and a NONE type, the cauldron loads as empty.
            this.bloodAmount = 0L;
        }
    }

    @Override
    protected void method_11007(class_2487 nbt, class_7225.class_7874 registries) {
        super.method_11007(nbt, registries);
        nbt.method_10582(BLOOD_TYPE_KEY, this.bloodType.asString());
        nbt.method_10544(BLOOD_AMOUNT_KEY, this.bloodAmount);
    }
}
