/*
 * Defines the area a blood hive searches and finds living mobs in it that can supply one blood
 * type. The box spans 15 blocks on each horizontal side of the origin block and rises 3 blocks
 * from its base.
 */
package net.bratadex.bonecraft.minion.job;

import java.util.List;

import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.bratadex.bonecraft.block.BloodType;
import net.bratadex.bonecraft.blood.BloodDropSources;

public final class BloodHiveArea {

    public static final int BLOOD_HIVE_AREA_RADIUS = 15;

    private BloodHiveArea() {
    }

    /**
     * Corners run from -15 to +16 in x and z, so the box covers 31 full blocks across, centered on
     * the origin. In y it covers the origin layer up to 3 blocks above its base.
     */
    public static class_238 previewBox(class_2338 origin) {
        return new class_238(
                class_243.method_24954(origin.method_10069(-BLOOD_HIVE_AREA_RADIUS, 0, -BLOOD_HIVE_AREA_RADIUS)),
                class_243.method_24954(origin.method_10069(BLOOD_HIVE_AREA_RADIUS + 1, 3, BLOOD_HIVE_AREA_RADIUS + 1)));
    }

    /**
     * Returns an empty list for a null argument or a blood type with no source mobs. Otherwise it
     * keeps mobs that are alive, of an allowed type, not spectators and not removed.
     */
    public static List<class_1309> scanTargets(class_3218 world, class_2338 origin, BloodType bloodType) {
        if (world == null || origin == null || bloodType == null) return List.of();
        List<class_1299<?>> allowedTypes = BloodDropSources.getMobTypes(bloodType);
        if (allowedTypes.isEmpty()) return List.of();

        return world.method_8390(
                class_1309.class,
                previewBox(origin),
                candidate -> candidate.method_5805()
                        && allowedTypes.contains(candidate.method_5864())
                        && !candidate.method_7325()).stream()
                .filter(candidate -> !candidate.method_31481())
                .toList();
    }
}
