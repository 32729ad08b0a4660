/*
 * Captures one soul item for an entity into the nearest soul catcher block around it.
 * tryCaptureSoul runs only on a class_3218 world and looks up the entity's type in
 * SoulCatcherSources. It then scans the same box that SoulCatcherArea.previewBox outlines for the
 * closest ModBlocks.SOUL_CATCHER and adds one item to that block entity's inventory. Each failed
 * step returns false before anything changes. Particles and a sound play only after the insert
 * succeeds.
 */
package net.bratadex.bonecraft.soul;

import java.util.Optional;

import net.minecraft.class_1263;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2586;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.bratadex.bonecraft.registry.ModBlocks;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SoulCatcherHelper {

    private SoulCatcherHelper() {
    }

    public static boolean tryCaptureSoul(@NotNull class_1309 entity) {
        class_1937 world = entity.method_37908();
        if (!(world instanceof class_3218 serverWorld)) {
            return false;
        }

        Optional<SoulCatcherSources.SoulDrop> soulDrop = getSoulDrop(entity);
        if (soulDrop.isEmpty()) {
            return false;
        }

        class_2338 soulCatcherPos = findNearestSoulCatcher(serverWorld, entity.method_24515());
        if (soulCatcherPos == null) {
            return false;
        }

        // The catcher block may have no block entity, or one that is not a class_1263 inventory;
        // both cases end capture with false.
        class_2586 blockEntity = serverWorld.method_8321(soulCatcherPos);
        if (!(blockEntity instanceof class_1263 inventory)) {
            return false;
        }

        // A one-item stack built from the tier's item; insertOne either places a method_7972
        // result of it in an empty slot or grows a matching stack by one.
        class_1799 stack = new class_1799(soulDrop.get().item());
        if (!insertOne(inventory, stack)) {
            return false;
        }

        class_243 dropPos = class_243.method_24953(soulCatcherPos).method_1031(0.0D, 0.75D, 0.0D);
        serverWorld.method_14199(
                class_2398.field_23114,
                dropPos.field_1352,
                dropPos.field_1351,
                dropPos.field_1350,
                12,
                0.18D,
                0.18D,
                0.18D,
                0.01D
        );
        serverWorld.method_14199(
                class_2398.field_22246,
                dropPos.field_1352,
                dropPos.field_1351,
                dropPos.field_1350,
                6,
                0.16D,
                0.18D,
                0.16D,
                0.01D
        );
        serverWorld.method_8396(null, soulCatcherPos, class_3417.field_21951, class_3419.field_15245, 0.7F, 1.1F);
        return true;
    }

    @Nullable
    private static class_2338 findNearestSoulCatcher(@NotNull class_3218 world, @NotNull class_2338 origin) {
        class_2338 closestPos = null;
        double closestDistance = Double.MAX_VALUE;

        // Visits every position within SEARCH_RADIUS horizontally and SEARCH_HEIGHT vertically of
        // origin, matching the area constants used for the preview box.
        for (class_2338 pos : class_2338.method_25996(origin, SoulCatcherArea.SEARCH_RADIUS, SoulCatcherArea.SEARCH_HEIGHT, SoulCatcherArea.SEARCH_RADIUS)) {
            if (!world.method_8320(pos).method_27852(ModBlocks.SOUL_CATCHER)) {
                continue;
            }

            // Both positions go through method_24953, so distances compare consistently. Because
            // closestDistance starts at Double.MAX_VALUE, the first catcher found is always taken.
            // The strict less-than keeps the earliest-visited one among equal distances.
            double distance = class_243.method_24953(pos).method_1025(class_243.method_24953(origin));
            if (distance < closestDistance) {
                closestDistance = distance;
                closestPos = pos.method_10062();
            }
        }

        return closestPos;
    }

    private static Optional<SoulCatcherSources.SoulDrop> getSoulDrop(@NotNull class_1309 entity) {
        return Optional.ofNullable(SoulCatcherSources.getSoulDrop(entity.method_5864()));
    }

    /**
     * Scans slots from 0 upward and stops at the first that can take the item: an empty slot, or a
     * stack that passes method_31577 and is below method_7914. It returns false when every slot is
     * full or holds something else, so a full catcher rejects the soul and tryCaptureSoul plays no
     * effects.
     */
    private static boolean insertOne(@NotNull class_1263 inventory, @NotNull class_1799 stack) {
        for (int slot = 0; slot < inventory.method_5439(); slot++) {
            class_1799 existingStack = inventory.method_5438(slot);
            if (existingStack.method_7960()) {
                inventory.method_5447(slot, stack.method_7972());
                return true;
            }

            if (class_1799.method_31577(existingStack, stack) && existingStack.method_7947() < existingStack.method_7914()) {
                // Here the slot's stack is grown in place instead of being set through method_5447
                // as in the empty-slot branch, and method_5431 is called on the inventory
                // afterward.
                existingStack.method_7933(1);
                inventory.method_5431();
                return true;
            }
        }

        return false;
    }
}
