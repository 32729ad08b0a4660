/*
 * Sets a living entity on fire for 8 seconds in sunlight unless it is protected.
 * burnInSunlightIfNeeded skips the work on a method_8608 world, when method_8530 is false, or when
 * the entity's method_5637 is true, and then asks isProtectedFromSunlight. Protection is either a
 * head-slot armor item or any block hit by a ray cast straight up. The two protection checks are
 * public and never ignite, so they can be called on their own.
 */
package net.bratadex.bonecraft.util;

import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_1738;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_3959;
import net.minecraft.class_3965;
import net.minecraft.class_4538;

public final class UndeadSunlightHelper {

    private static final int SUN_BURN_DURATION_TICKS = 160;

    private UndeadSunlightHelper() {
    }

    public static void burnInSunlightIfNeeded(class_1937 world, class_1309 entity) {
        // All three cheap conditions are checked before the protection test, so the ray cast runs
        // only when burning is still possible.
        if (world.method_8608() || !world.method_8530() || entity.method_5637()) {
            return;
        }

        if (isProtectedFromSunlight(world, entity)) {
            return;
        }

        // Converts ticks to seconds: 160 / 20.0F = 8. The float divisor keeps integer division
        // from truncating this to 0.
        entity.method_5639(SUN_BURN_DURATION_TICKS / 20.0F);
    }

    public static boolean isProtectedFromSunlight(class_4538 worldView, class_1309 entity) {
        // The helmet check comes first and short-circuits, so the ray cast runs only when no
        // qualifying helmet is worn.
        return hasHelmetProtection(entity.method_6118(class_1304.field_6169))
                || hasOverheadCover(worldView, entity);
    }

    public static boolean hasHelmetProtection(class_1799 stack) {
        // Protection requires a class_1738 whose method_7685 is field_6169, the same slot read in
        // isProtectedFromSunlight; any other item in that slot gives none.
        return !stack.method_7960()
                && stack.method_7909() instanceof class_1738 armorItem
                && armorItem.method_7685() == class_1304.field_6169;
    }

    private static boolean hasOverheadCover(class_4538 worldView, class_1309 entity) {
        class_243 start = entity.method_19538().method_1031(0.0D, entity.method_5751(), 0.0D);
        // The ray keeps the start's x and z and ends one above method_31600, so the full column
        // above the entity is tested.
        class_243 end = new class_243(start.method_10216(), (double) worldView.method_31600() + 1.0D, start.method_10215());

        class_3965 hit = worldView.method_17742(new class_3959(
                start,
                end,
                class_3959.class_3960.field_17558,
                class_3959.class_242.field_1348,
                entity
        ));

        // Any hit type other than field_1333 counts as cover, so the first block met under shape
        // mode field_17558 and fluid mode field_1348 shelters the entity.
        return hit.method_17783() != class_239.class_240.field_1333;
    }
}
