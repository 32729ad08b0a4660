/*
 * Spawns one minion of each type from ModEntities around GHOUL_POS and checks through
 * assertTypeAndSleep that each reports the expected MinionType and sleep schedule. The mortal
 * acolyte expects sleep time 13000 and duration 12000. The undead types expect time 0 with the
 * same duration, and the spirit and beast types expect no schedule at all. All eight checks run
 * inside one helper.method_36018 callback, so the first mismatch throws an AssertionError and
 * helper.method_36036 is never reached.
 */
package net.bratadex.bonecraft.gametest;

import net.minecraft.class_3730;
import net.minecraft.class_4516;
import net.minecraft.class_6302;
import net.bratadex.bonecraft.entity.MinionEntity;
import net.bratadex.bonecraft.registry.ModEntities;

public class MinionTypeTests extends BonecraftGameTestSupport {
    @class_6302(method_35936 = "fabric-gametest-api-v1:empty")
    public void minionTypesMatchSleepPolicy(class_4516 helper) {
        helper.method_36018(() -> {
            // Each spawn uses its own offset from GHOUL_POS (method_10078, method_10072 or
            // method_10067, chained once or twice), so no two minions share a block. The cast to
            // MinionEntity throws ClassCastException if a registered type spawns anything else.
            assertTypeAndSleep(
                (MinionEntity) ModEntities.ACOLYTE.method_47821(helper.method_35943(), GHOUL_POS, class_3730.field_16465),
                MinionEntity.MinionType.MORTAL,
                13000,
                12000
            );
            assertTypeAndSleep(
                (MinionEntity) ModEntities.RISEN_GHOUL.method_47821(helper.method_35943(), GHOUL_POS.method_10078(), class_3730.field_16465),
                MinionEntity.MinionType.UNDEAD,
                0,
                12000
            );
            assertTypeAndSleep(
                (MinionEntity) ModEntities.RISEN_DROWNED.method_47821(helper.method_35943(), GHOUL_POS.method_10078().method_10078(), class_3730.field_16465),
                MinionEntity.MinionType.UNDEAD,
                0,
                12000
            );
            assertTypeAndSleep(
                (MinionEntity) ModEntities.RISEN_SKELETON.method_47821(helper.method_35943(), GHOUL_POS.method_10072(), class_3730.field_16465),
                MinionEntity.MinionType.UNDEAD,
                0,
                12000
            );
            assertTypeAndSleep(
                (MinionEntity) ModEntities.RISEN_ZOMBIE.method_47821(helper.method_35943(), GHOUL_POS.method_10072().method_10078(), class_3730.field_16465),
                MinionEntity.MinionType.UNDEAD,
                0,
                12000
            );
            // Passing null for both schedule values means the minion must report null for each
            // getter, not merely some value.
            assertTypeAndSleep(
                (MinionEntity) ModEntities.ASTRAL_CAT.method_47821(helper.method_35943(), GHOUL_POS.method_10072().method_10072(), class_3730.field_16465),
                MinionEntity.MinionType.SPIRIT,
                null,
                null
            );
            assertTypeAndSleep(
                (MinionEntity) ModEntities.MOONHOUND.method_47821(helper.method_35943(), GHOUL_POS.method_10067(), class_3730.field_16465),
                MinionEntity.MinionType.BEAST,
                null,
                null
            );
            assertTypeAndSleep(
                (MinionEntity) ModEntities.BLOOD_BAT.method_47821(helper.method_35943(), GHOUL_POS.method_10067().method_10067(), class_3730.field_16465),
                MinionEntity.MinionType.BEAST,
                null,
                null
            );
            helper.method_36036();
        });
    }

    /**
     * Checks run in a fixed order: spawn, then type, then sleep time, then sleep duration. The
     * first failure stops the rest, so one run reports only one mismatch per minion.
     */
    private static void assertTypeAndSleep(
            MinionEntity minion,
            MinionEntity.MinionType expectedType,
            Integer sleepTime,
            Integer sleepDuration) {
        // A failed spawn fails here, before any getter is called on a null reference.
        if (minion == null) {
            throw new AssertionError("Expected minion to spawn");
        }
        if (minion.getMinionType() != expectedType) {
            throw new AssertionError("Unexpected minion type");
        }
        if (sleepTime == null) {
            if (minion.getSleepTime() != null) {
                throw new AssertionError("Expected no sleep time");
            }
        } else if (!sleepTime.equals(minion.getSleepTime())) {
            throw new AssertionError("Unexpected sleep time");
        }
        if (sleepDuration == null) {
            if (minion.getSleepDuration() != null) {
                throw new AssertionError("Expected no sleep duration");
            }
        } else if (!sleepDuration.equals(minion.getSleepDuration())) {
            throw new AssertionError("Unexpected sleep duration");
        }
    }
}
