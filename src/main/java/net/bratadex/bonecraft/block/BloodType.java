/*
 * Lists the blood kinds a hive can hold, with NONE marking empty contents, and maps each kind to
 * and from its string id, bottle item, bucket item, still fluid and selection index. The from*
 * lookups return null for anything unmapped and fromSelectionIndex falls back to POOR. The item
 * getters throw on NONE, so callers rule out NONE before asking for an item.
 */
package net.bratadex.bonecraft.block;

import net.minecraft.class_1792;
import net.minecraft.class_3542;
import net.minecraft.class_3611;
import net.bratadex.bonecraft.registry.ModFluids;
import net.bratadex.bonecraft.registry.ModItems;

import org.jetbrains.annotations.Nullable;

public enum BloodType implements class_3542 {
    NONE("none"),
    POOR("poor"),
    COMMON("common"),
    RICH("rich");

    /**
     * Serves as the serialized name through method_15434 and is what fromString matches against.
     */
    private final String id;

    BloodType(String id) {
        this.id = id;
    }

    public String asString() {
        return id;
    }

    @Override
    public String method_15434() {
        return id;
    }

    @Nullable
    public static BloodType fromBottleItem(class_1792 item) {
        if (item == ModItems.POOR_BLOOD_BOTTLE) {
            return POOR;
        }
        if (item == ModItems.COMMON_BLOOD_BOTTLE) {
            return COMMON;
        }
        if (item == ModItems.RICH_BLOOD_BOTTLE) {
            return RICH;
        }
        return null;
    }

    @Nullable
    public static BloodType fromBucketItem(class_1792 item) {
        if (item == ModItems.POOR_BLOOD_BUCKET) {
            return POOR;
        }
        if (item == ModItems.COMMON_BLOOD_BUCKET) {
            return COMMON;
        }
        if (item == ModItems.RICH_BLOOD_BUCKET) {
            return RICH;
        }
        return null;
    }

    public class_1792 getBottleItem() {
        return switch (this) {
            // NONE has no container, and BloodHiveBlock's drain methods only call this after
            // rejecting NONE.
            case NONE -> throw new IllegalStateException("Empty blood has no bottle item");
            case POOR -> ModItems.POOR_BLOOD_BOTTLE;
            case COMMON -> ModItems.COMMON_BLOOD_BOTTLE;
            case RICH -> ModItems.RICH_BLOOD_BOTTLE;
        };
    }

    public class_1792 getBucketItem() {
        return switch (this) {
            case NONE -> throw new IllegalStateException("Empty blood has no bucket item");
            case POOR -> ModItems.POOR_BLOOD_BUCKET;
            case COMMON -> ModItems.COMMON_BLOOD_BUCKET;
            case RICH -> ModItems.RICH_BLOOD_BUCKET;
        };
    }

    @Nullable
    public class_3611 getStillFluid() {
        return switch (this) {
            // NONE has no fluid; the hive's fluid storage checks for this null and starts blank.
            case NONE -> null;
            case POOR -> ModFluids.POOR_BLOOD_STILL;
            case COMMON -> ModFluids.COMMON_BLOOD_STILL;
            case RICH -> ModFluids.RICH_BLOOD_STILL;
        };
    }

    @Nullable
    public static BloodType fromFluid(class_3611 fluid) {
        if (fluid == ModFluids.POOR_BLOOD_STILL) {
            return POOR;
        }
        if (fluid == ModFluids.COMMON_BLOOD_STILL) {
            return COMMON;
        }
        if (fluid == ModFluids.RICH_BLOOD_STILL) {
            return RICH;
        }
        return null;
    }

    @Nullable
    public static BloodType fromString(String value) {
        for (BloodType bloodType : values()) {
            if (bloodType.id.equals(value)) {
                return bloodType;
            }
        }
        return null;
    }

    /**
     * NONE and POOR share index 0, so NONE going through fromSelectionIndex comes back as POOR.
     */
    public int getSelectionIndex() {
        return switch (this) {
            case NONE, POOR -> 0;
            case COMMON -> 1;
            case RICH -> 2;
        };
    }

    /**
     * Any index other than 1 or 2, such as -1 or 5, falls back to POOR, so a selection is never
     * NONE.
     */
    public static BloodType fromSelectionIndex(int index) {
        return switch (index) {
            case 1 -> COMMON;
            case 2 -> RICH;
            default -> POOR;
        };
    }
}
