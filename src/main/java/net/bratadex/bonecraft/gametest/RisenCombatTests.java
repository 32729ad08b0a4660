/*
 * Checks that each of the four risen minion types closes in on a target that moves after the chase
 * starts. It lays a floor across x 1 to 11 and z 1 to 12 at y 0, then gives each minion its own
 * lane at z 2, 5, 8 or 11, with the minion at x 2 and its Villager target at x 8. Minions and
 * targets are paired by index across the lists and arrays. Scheduled callbacks move each target at
 * tick 10, record the squared distances at tick 11 and check at tick 60 that every distance has
 * shrunk by more than 4.
 */
package net.bratadex.bonecraft.gametest;

import java.util.List;

import net.minecraft.class_1299;
import net.minecraft.class_1304;
import net.minecraft.class_1314;
import net.minecraft.class_1646;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_3218;
import net.minecraft.class_3730;
import net.minecraft.class_4516;
import net.minecraft.class_5134;
import net.minecraft.class_6302;
import net.bratadex.bonecraft.entity.RisenDrownedEntity;
import net.bratadex.bonecraft.entity.RisenGhoulEntity;
import net.bratadex.bonecraft.entity.RisenSkeletonEntity;
import net.bratadex.bonecraft.entity.RisenZombieEntity;
import net.bratadex.bonecraft.registry.ModEntities;

public class RisenCombatTests extends BonecraftGameTestSupport {
    /**
     * method_35932 = 100 sets a limit above the last scheduled check at tick 60, leaving room for
     * that check to run.
     */
    @class_6302(method_35936 = "fabric-gametest-api-v1:empty", method_35932 = 100)
    public void risenMinionsPursueMovingMeleeTargets(class_4516 helper) {
        class_3218 serverWorld = helper.method_35943();
        serverWorld.method_29199(18000L);

        List<class_2338> minionPositions = List.of(
                new class_2338(2, 1, 2),
                new class_2338(2, 1, 5),
                new class_2338(2, 1, 8),
                new class_2338(2, 1, 11)
        );
        List<class_2338> targetPositions = List.of(
                new class_2338(8, 1, 2),
                new class_2338(8, 1, 5),
                new class_2338(8, 1, 8),
                new class_2338(8, 1, 11)
        );

        // The floor covers every spawn block in all four lanes, including the spots the targets
        // are moved to, so the chase runs over solid ground.
        for (int z = 1; z <= 12; z++) {
            for (int x = 1; x <= 11; x++) {
                serverWorld.method_8501(helper.method_36052(new class_2338(x, 0, z)), class_2246.field_10340.method_9564());
            }
        }

        RisenGhoulEntity ghoul = ModEntities.RISEN_GHOUL.method_47821(
                serverWorld,
                helper.method_36052(minionPositions.get(0)),
                class_3730.field_16462
        );
        RisenZombieEntity zombie = ModEntities.RISEN_ZOMBIE.method_47821(
                serverWorld,
                helper.method_36052(minionPositions.get(1)),
                class_3730.field_16462
        );
        RisenSkeletonEntity skeleton = ModEntities.RISEN_SKELETON.method_47821(
                serverWorld,
                helper.method_36052(minionPositions.get(2)),
                class_3730.field_16462
        );
        RisenDrownedEntity drowned = ModEntities.RISEN_DROWNED.method_47821(
                serverWorld,
                helper.method_36052(minionPositions.get(3)),
                class_3730.field_16462
        );

        if (ghoul == null || zombie == null || skeleton == null || drowned == null) {
            throw new AssertionError("Expected all risen minions to spawn for pursuit testing");
        }

        List<class_1314> minions = List.of(ghoul, zombie, skeleton, drowned);
        // Both arrays are indexed in step with minions: slot i holds the target and baseline
        // distance for minions.get(i).
        class_1646[] targets = new class_1646[minions.size()];
        double[] distancesAfterTargetMove = new double[minions.size()];

        for (int index = 0; index < minions.size(); index++) {
            class_1646 target = class_1299.field_6077.method_47821(
                    serverWorld,
                    helper.method_36052(targetPositions.get(index)),
                    class_3730.field_16462
            );
            if (target == null) {
                throw new AssertionError("Expected a Villager target to spawn for pursuit testing");
            }

            // Max health is raised before current health so that setting current health to 100
            // stays within the new maximum.
            target.method_5996(class_5134.field_23716).method_6192(100.0D);
            target.method_6033(100.0F);
            target.method_5977(true);
            targets[index] = target;

            minions.get(index).method_5673(class_1304.field_6169, new class_1799(class_1802.field_8267));
            // Each minion is given its own target directly through method_5980, not left to find
            // one.
            minions.get(index).method_5980(target);

            // The loop index is copied into targetIndex because the lambda can capture only
            // effectively final locals.
            int targetIndex = index;
            // Move the target two blocks away once the chase has started
            helper.method_35951(10L, () -> target.method_5725(
                    helper.method_36052(targetPositions.get(targetIndex).method_10089(2)),
                    0.0F,
                    0.0F
            ));
        }

        // Runs one tick after every target was moved at tick 10, so the baseline is measured from
        // the new, farther position.
        helper.method_35951(11L, () -> {
            for (int index = 0; index < minions.size(); index++) {
                distancesAfterTargetMove[index] = minions.get(index).method_5858(targets[index]);
            }
        });

        helper.method_35951(60L, () -> {
            for (int index = 0; index < minions.size(); index++) {
                class_1314 minion = minions.get(index);
                double currentDistance = minion.method_5858(targets[index]);
                // Example: a baseline squared distance of 40 requires a distance below 36 by tick
                // 60, and 36 or more fails. The distances are squared, so the margin of 4 is not a
                // fixed distance in blocks.
                if (currentDistance >= distancesAfterTargetMove[index] - 4.0D) {
                    throw new AssertionError("Expected " + minion.method_5864() + " to pursue its moving melee target (distance squared "
                            + distancesAfterTargetMove[index] + " -> " + currentDistance + ")");
                }
            }

            helper.method_36036();
        });
    }
}
