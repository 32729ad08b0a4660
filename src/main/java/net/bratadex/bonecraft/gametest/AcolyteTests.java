/*
 * Game tests for acolyte and risen-ghoul minions and for the EventSystem work-post caches, all
 * declared on the empty Fabric game-test structure. Most tests write blocks into the world from
 * method_35943, get a minion by spawning it or by performing the altar ritual, link it to a player
 * through bindTo or the NecromancerStaffItem helpers, and assert by throwing AssertionError inside
 * callbacks given to method_36018 or method_35951. Cache tests skip minions and drive EventSystem
 * directly: registerWorkPost, then runLowPriorityTasks(1), then reads. The class declares no
 * fields, so tests share only the inherited GHOUL_POS, RITUAL_ALTAR_POS and
 * fillRisenGhoulIngredients.
 */
package net.bratadex.bonecraft.gametest;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.class_1299;
import net.minecraft.class_1304;
import net.minecraft.class_1646;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2244;
import net.minecraft.class_2246;
import net.minecraft.class_2302;
import net.minecraft.class_2323;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2742;
import net.minecraft.class_2750;
import net.minecraft.class_2756;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3730;
import net.minecraft.class_3850;
import net.minecraft.class_3852;
import net.minecraft.class_3854;
import net.minecraft.class_4140;
import net.minecraft.class_4208;
import net.minecraft.class_4516;
import net.minecraft.class_5819;
import net.minecraft.class_6302;
import net.minecraft.class_7923;
import net.minecraft.entity.projectile.MinionFishingBobberEntity;
import net.bratadex.bonecraft.block.entity.RitualAltarBlockEntity;
import net.bratadex.bonecraft.entity.AcolyteAppearance;
import net.bratadex.bonecraft.entity.AcolyteEntity;
import net.bratadex.bonecraft.entity.MinionStatus;
import net.bratadex.bonecraft.entity.RisenGhoulEntity;
import net.bratadex.bonecraft.event.EventSystem;
import net.bratadex.bonecraft.item.NecromancerStaffItem;
import net.bratadex.bonecraft.minion.MinionInventoryScreenHandler;
import net.bratadex.bonecraft.registry.ModBlocks;
import net.bratadex.bonecraft.registry.ModEntities;

/**
 * Inherits the positions and the ingredient helper used below from BonecraftGameTestSupport.
 * Test-local positions are converted with context.method_36052 before they are used with the
 * world, so each test can use small coordinates without knowing where the structure sits.
 */
public class AcolyteTests extends BonecraftGameTestSupport {

    /**
     * Spawns one acolyte through method_35962 and checks that an AcolyteEntity can be found near
     * where it was put. method_35962 is given the raw GHOUL_POS coordinates while the search is
     * centred on method_36052(GHOUL_POS), so the test passes only if both name the same spot
     * within the box sized 2.0 per axis. The predicate accepts any entity, so the class type alone
     * decides the match, and one acolyte is enough.
     */
    @class_6302(method_35936 = "fabric-gametest-api-v1:empty")
    public void acolyteEntitySpawns(class_4516 context) {
        context.method_35962(ModEntities.ACOLYTE, GHOUL_POS.method_10263(), GHOUL_POS.method_10264(), GHOUL_POS.method_10260());
        class_2338 acolytePos = context.method_36052(GHOUL_POS);

        context.method_36018(() -> {
            List<AcolyteEntity> acolytes = context.method_35943().method_8390(
                    AcolyteEntity.class,
                    class_238.method_30048(class_243.method_24953(acolytePos), 2.0, 2.0, 2.0),
                    entity -> true
            );

            if (acolytes.isEmpty()) {
                throw new AssertionError("Expected an Acolyte to spawn near " + GHOUL_POS);
            }
        });
    }

    /**
     * Checks the equipment layout a MinionInventoryScreenHandler reports for an acolyte. The
     * handler is built directly with sync id 0 and the player's own inventory from method_31548,
     * so the result depends only on how the handler reads the acolyte and the player.
     */
    @class_6302(method_35936 = "fabric-gametest-api-v1:empty")
    public void acolyteExposesArmorSlots(class_4516 context) {
        context.method_35962(ModEntities.ACOLYTE, GHOUL_POS.method_10263(), GHOUL_POS.method_10264(), GHOUL_POS.method_10260());
        class_1657 player = context.method_46228(net.minecraft.class_1934.field_9220);
        class_2338 acolytePos = context.method_36052(GHOUL_POS);

        context.method_36018(() -> {
            List<AcolyteEntity> acolytes = context.method_35943().method_8390(
                    AcolyteEntity.class,
                    class_238.method_30048(class_243.method_24953(acolytePos), 2.0, 2.0, 2.0),
                    entity -> true
            );
            if (acolytes.isEmpty()) {
                throw new AssertionError("Expected an Acolyte to spawn before equipment testing");
            }

            // get(0) is reached only after the empty case threw just above; if several acolytes
            // fell inside the box, whichever the query lists first is used.
            AcolyteEntity acolyte = acolytes.get(0);
            MinionInventoryScreenHandler handler = new MinionInventoryScreenHandler(0, player.method_31548(), player, acolyte);
            if (handler.getEquipmentSlotCount() != 6) {
                throw new AssertionError("Expected the Acolyte to expose six equipment slots");
            }

            // List.equals compares element by element in order, so the handler must return exactly
            // these six class_1304 constants in this sequence; the same six in another order
            // fails. The count check above already rejects a list of any other length before this
            // comparison runs.
            if (!handler.getAllowedEquipmentSlots().equals(java.util.List.of(
                    class_1304.field_6169,
                    class_1304.field_6174,
                    class_1304.field_6172,
                    class_1304.field_6166,
                    class_1304.field_6173,
                    class_1304.field_6171
            ))) {
                throw new AssertionError("Expected the Acolyte equipment slots to follow the standard player layout");
            }
        });
    }

    /**
     * Checks that assignBedToPendingAcolyte stores a bed position on the acolyte. The two block
     * states written first share one class_2244.field_11177 value and differ in
     * class_2244.field_9967, with the field_12557 part at bedPos and the field_12560 part at
     * bedPos.method_10095(); the sleep test further down expects method_18398 to resolve to that
     * second position.
     */
    @class_6302(method_35936 = "fabric-gametest-api-v1:empty")
    public void acolyteCanAssignBed(class_4516 context) {
        class_2338 bedPos = context.method_36052(new class_2338(4, 1, 4));
        context.method_35943().method_8501(bedPos, class_2246.field_10120.method_9564()
                .method_11657(class_2244.field_11177, class_2350.field_11043)
                .method_11657(class_2244.field_9967, class_2742.field_12557));
        context.method_35943().method_8501(bedPos.method_10095(), class_2246.field_10120.method_9564()
                .method_11657(class_2244.field_11177, class_2350.field_11043)
                .method_11657(class_2244.field_9967, class_2742.field_12560));

        context.method_35962(ModEntities.ACOLYTE, GHOUL_POS.method_10263(), GHOUL_POS.method_10264(), GHOUL_POS.method_10260());
        class_1657 player = context.method_46228(net.minecraft.class_1934.field_9220);

        context.method_36018(() -> {
            List<AcolyteEntity> acolytes = context.method_35943().method_8390(
                    AcolyteEntity.class,
                    class_238.method_30048(class_243.method_24953(context.method_36052(GHOUL_POS)), 2.0, 2.0, 2.0),
                    entity -> true
            );
            if (acolytes.isEmpty()) {
                throw new AssertionError("Expected an Acolyte to spawn before bed assignment");
            }

            AcolyteEntity acolyte = acolytes.get(0);
            // bindTo has to come before the helper call: assignBedToPendingAcolyte receives only
            // the player and a position, so the acolyte can be reached only through its binding to
            // player together with the awaiting flag set on the next line.
            acolyte.bindTo(player);
            acolyte.setAwaitingBedAssignment(true);

            if (!NecromancerStaffItem.assignBedToPendingAcolyte(player, bedPos)) {
                throw new AssertionError("Expected the staff helper to assign the bed");
            }

            // Because || short-circuits, getAssignedBedPos is compared only once hasAssignedBed is
            // true. The stored position must equal bedPos itself, the field_12557 part that was
            // passed to the helper, not the neighbouring field_12560 part.
            if (!acolyte.hasAssignedBed() || !bedPos.equals(acolyte.getAssignedBedPos())) {
                throw new AssertionError("Expected the Acolyte to remember the assigned bed");
            }
        });
    }

    /**
     * Two acolytes bound to one player compete for one bed. Both come from method_47821, two apart
     * on the first coordinate, and the null checks run during setup rather than inside the later
     * lambda, so a failed spawn throws straight from the test method.
     */
    @class_6302(method_35936 = "fabric-gametest-api-v1:empty")
    public void acolytesCannotShareSameBed(class_4516 context) {
        class_2338 bedPos = context.method_36052(new class_2338(4, 1, 4));
        context.method_35943().method_8501(bedPos, class_2246.field_10120.method_9564()
                .method_11657(class_2244.field_11177, class_2350.field_11043)
                .method_11657(class_2244.field_9967, class_2742.field_12557));
        context.method_35943().method_8501(bedPos.method_10095(), class_2246.field_10120.method_9564()
                .method_11657(class_2244.field_11177, class_2350.field_11043)
                .method_11657(class_2244.field_9967, class_2742.field_12560));

        class_1657 player = context.method_46228(net.minecraft.class_1934.field_9220);
        AcolyteEntity first = ModEntities.ACOLYTE.method_47821(context.method_35943(), context.method_36052(GHOUL_POS), class_3730.field_16465);
        AcolyteEntity second = ModEntities.ACOLYTE.method_47821(
                context.method_35943(),
                context.method_36052(new class_2338(GHOUL_POS.method_10263() + 2, GHOUL_POS.method_10264(), GHOUL_POS.method_10260())),
                class_3730.field_16465
        );
        if (first == null || second == null) {
            throw new AssertionError("Expected two Acolytes to spawn for bed sharing testing");
        }

        context.method_36018(() -> {
            first.bindTo(player);
            first.setAwaitingBedAssignment(true);
            if (!NecromancerStaffItem.assignBedToPendingAcolyte(player, bedPos)) {
                throw new AssertionError("Expected the first Acolyte to claim the bed");
            }

            // second is bound and flagged only after first has claimed the bed. The false result
            // is expected because bedPos is already held by first; checking hasAssignedBed
            // afterwards also catches a helper that returns false yet still writes the bed onto
            // second.
            second.bindTo(player);
            second.setAwaitingBedAssignment(true);
            if (NecromancerStaffItem.assignBedToPendingAcolyte(player, bedPos)) {
                throw new AssertionError("Expected the second Acolyte to be blocked from sharing the same bed");
            }

            if (second.hasAssignedBed()) {
                throw new AssertionError("Expected the second Acolyte to remain without a bed");
            }

            context.method_36036();
        });
    }

    /**
     * Checks that a bed tied to a villager is refused. Both halves are written with
     * class_2244.field_9968 set to true, and the villager's class_4140.field_18438 memory is a
     * class_4208 built from the world's method_27983 key and bedPos.method_10095(). The test sets
     * both signals and does not separate them, so the refusal may come from either one.
     */
    @class_6302(method_35936 = "fabric-gametest-api-v1:empty")
    public void acolyteCannotClaimVillagerBed(class_4516 context) {
        class_2338 bedPos = context.method_36052(new class_2338(4, 1, 4));
        context.method_35943().method_8501(bedPos, class_2246.field_10120.method_9564()
                .method_11657(class_2244.field_11177, class_2350.field_11043)
                .method_11657(class_2244.field_9967, class_2742.field_12557)
                .method_11657(class_2244.field_9968, true));
        context.method_35943().method_8501(bedPos.method_10095(), class_2246.field_10120.method_9564()
                .method_11657(class_2244.field_11177, class_2350.field_11043)
                .method_11657(class_2244.field_9967, class_2742.field_12560)
                .method_11657(class_2244.field_9968, true));

        class_3218 serverWorld = context.method_35943();
        class_1646 villager = new class_1646(class_1299.field_6077, serverWorld);
        villager.method_7195(new class_3850(class_3854.field_17073, class_3852.field_17051, 1));
        // The memory names bedPos.method_10095(), while the helper is later given bedPos; if the
        // refusal is to come from this memory, the helper has to relate the two halves of one bed
        // rather than compare the clicked position alone.
        villager.method_18868().method_18879(class_4140.field_18438, java.util.Optional.of(
                class_4208.method_19443(serverWorld.method_27983(), bedPos.method_10095())));
        // The villager is added with method_8649 before the acolyte is spawned and before the
        // callback runs, so it already exists when assignBedToPendingAcolyte looks at the bed.
        serverWorld.method_8649(villager);

        class_1657 player = context.method_46228(net.minecraft.class_1934.field_9220);
        AcolyteEntity acolyte = ModEntities.ACOLYTE.method_47821(context.method_35943(), context.method_36052(GHOUL_POS), class_3730.field_16465);
        if (acolyte == null) {
            throw new AssertionError("Expected an Acolyte to spawn for villager bed testing");
        }

        context.method_36018(() -> {
            acolyte.bindTo(player);
            acolyte.setAwaitingBedAssignment(true);

            if (NecromancerStaffItem.assignBedToPendingAcolyte(player, bedPos)) {
                throw new AssertionError("Expected the villager-owned bed to be blocked from Acolyte assignment");
            }

            if (acolyte.hasAssignedBed()) {
                throw new AssertionError("Expected the Acolyte to remain without the villager bed");
            }

            context.method_36036();
        });
    }

    /**
     * Checks that an acolyte on its bed falls asleep when runSleepRoutine is called during its
     * sleep window. It is spawned at bedPos.method_10067() beside the bed, the time is moved to
     * getSleepTime, and method_5808 then places it on bedPos with 0.5 added to the first and third
     * block coordinates, putting it at the centre of that block.
     */
    @class_6302(method_35936 = "fabric-gametest-api-v1:empty")
    public void acolyteSleepsAtAssignedBedDuringSleepWindow(class_4516 context) {
        class_2338 bedPos = context.method_36052(new class_2338(4, 1, 4));
        class_2338 spawnPos = bedPos.method_10067();
        context.method_35943().method_8501(bedPos, class_2246.field_10120.method_9564()
                .method_11657(class_2244.field_11177, class_2350.field_11043)
                .method_11657(class_2244.field_9967, class_2742.field_12557));
        context.method_35943().method_8501(bedPos.method_10095(), class_2246.field_10120.method_9564()
                .method_11657(class_2244.field_11177, class_2350.field_11043)
                .method_11657(class_2244.field_9967, class_2742.field_12560));

        AcolyteEntity acolyte = ModEntities.ACOLYTE.method_47821(context.method_35943(), spawnPos, class_3730.field_16465);
        if (acolyte == null) {
            throw new AssertionError("Expected an Acolyte to spawn for sleep testing");
        }

        Integer acolyteSleepTime = acolyte.getSleepTime();
        Integer acolyteSleepDuration = acolyte.getSleepDuration();
        // getSleepTime and getSleepDuration return Integer. The null test matters because
        // method_29199 below unboxes acolyteSleepTime and would throw a NullPointerException on
        // null; the duration is checked as well even though this test never reads it.
        if (acolyteSleepTime == null || acolyteSleepDuration == null) {
            throw new AssertionError("Expected the Acolyte to define a sleep time");
        }

        context.method_35943().method_29199(acolyteSleepTime);

        class_1657 player = context.method_46228(net.minecraft.class_1934.field_9220);
        acolyte.bindTo(player);
        // Status STAYING, the bed from assignBed and the position from method_5808 are all in
        // place before the callback calls runSleepRoutine, so the routine sees a staying acolyte
        // that is already on its assigned bed.
        acolyte.setStatus(MinionStatus.STAYING);
        acolyte.assignBed(context.method_35943(), bedPos);
        acolyte.method_5808(bedPos.method_10263() + 0.5D, bedPos.method_10264(), bedPos.method_10260() + 0.5D, 0.0F, 0.0F);

        context.method_36018(() -> {
            // runSleepRoutine is called directly through the minion manager instead of waiting for
            // the acolyte's own updates, so the first method_6113 check sees the effect of exactly
            // this call.
            acolyte.bonecraft$getMinionManager().sleep().runSleepRoutine(context.method_35943());
            if (!acolyte.method_6113()) {
                throw new AssertionError("Expected the Acolyte to be sleeping at the assigned bed during the sleep window");
            }

            // isEmpty is tested first so get() never runs on an empty Optional. The expected
            // position is bedPos.method_10095(), not bedPos where method_5808 put the acolyte.
            java.util.Optional<class_2338> sleepingPos = acolyte.method_18398();
            if (sleepingPos.isEmpty() || !bedPos.method_10095().equals(sleepingPos.get())) {
                throw new AssertionError("Expected the Acolyte sleeping position to resolve to the bed head block");
            }

            // A second call with nothing changed must leave the acolyte asleep, so the routine has
            // to accept an acolyte that is already sleeping without standing it up again.
            acolyte.bonecraft$getMinionManager().sleep().runSleepRoutine(context.method_35943());
            if (!acolyte.method_6113()) {
                throw new AssertionError("Expected the Acolyte to stay asleep on repeated sleep updates");
            }

            context.method_36036();
        });
    }

    /**
     * Checks the status of an acolyte without a bed once the time reaches its sleep time.
     * setStatus is never called, so FOLLOWING here is whatever spawning and bindTo leave in place,
     * and the status is read in the same callback right after method_29199 with no runSleepRoutine
     * call in between.
     */
    @class_6302(method_35936 = "fabric-gametest-api-v1:empty")
    public void acolyteReportsWaitingForBedDuringSleepWindowWithoutBed(class_4516 context) {
        class_2338 spawnPos = context.method_36052(new class_2338(4, 1, 4));
        // The time is reset to 0 before spawning, so the acolyte starts outside its sleep window
        // unless getSleepTime itself returns 0.
        context.method_35943().method_29199(0L);

        AcolyteEntity acolyte = ModEntities.ACOLYTE.method_47821(context.method_35943(), spawnPos, class_3730.field_16465);
        if (acolyte == null) {
            throw new AssertionError("Expected an Acolyte to spawn for bed waiting testing");
        }

        Integer acolyteSleepTime = acolyte.getSleepTime();
        if (acolyteSleepTime == null) {
            throw new AssertionError("Expected the Acolyte to define a sleep time");
        }

        class_1657 player = context.method_46228(net.minecraft.class_1934.field_9220);
        acolyte.bindTo(player);

        context.method_36018(() -> {
            context.method_35943().method_29199(acolyteSleepTime.longValue());
            if (acolyte.getStatus() != MinionStatus.FOLLOWING) {
                throw new AssertionError("Expected the Acolyte to stay in FOLLOW mode during the sleep window");
            }
        });
    }

    /**
     * Checks the transition out of sleep. The time starts at 0 and the callback registered with
     * 20L moves it to the sleep time; the callback registered with 60L needs the acolyte asleep
     * already, although runSleepRoutine has not been called by the test at that point, then jumps
     * past the window and calls the routine once to force the wake-up.
     */
    @class_6302(method_35936 = "fabric-gametest-api-v1:empty", method_35932 = 360)
    public void acolyteStandsUpAfterSleepWindowEnds(class_4516 context) {
        class_2338 bedPos = context.method_36052(new class_2338(4, 1, 4));
        class_2338 spawnPos = bedPos.method_10067();
        context.method_35943().method_8501(bedPos, class_2246.field_10120.method_9564()
                .method_11657(class_2244.field_11177, class_2350.field_11043)
                .method_11657(class_2244.field_9967, class_2742.field_12557));
        context.method_35943().method_8501(bedPos.method_10095(), class_2246.field_10120.method_9564()
                .method_11657(class_2244.field_11177, class_2350.field_11043)
                .method_11657(class_2244.field_9967, class_2742.field_12560));
        context.method_35943().method_29199(0L);

        AcolyteEntity acolyte = ModEntities.ACOLYTE.method_47821(context.method_35943(), spawnPos, class_3730.field_16465);
        if (acolyte == null) {
            throw new AssertionError("Expected an Acolyte to spawn for wake-up testing");
        }

        Integer acolyteSleepTime = acolyte.getSleepTime();
        Integer acolyteSleepDuration = acolyte.getSleepDuration();
        if (acolyteSleepTime == null || acolyteSleepDuration == null) {
            throw new AssertionError("Expected the Acolyte to define a sleep schedule");
        }

        class_1657 player = context.method_46228(net.minecraft.class_1934.field_9220);
        acolyte.bindTo(player);
        acolyte.setStatus(MinionStatus.STAYING);
        acolyte.assignBed(context.method_35943(), bedPos);
        acolyte.method_5808(bedPos.method_10263() + 0.5D, bedPos.method_10264(), bedPos.method_10260() + 0.5D, 0.0F, 0.0F);

        context.method_35951(20L, () -> context.method_35943().method_29199(acolyteSleepTime));
        // wakeTime is one past sleepTime + sleepDuration, wrapped by Math.floorMod into 0..23999.
        // For example, 13000 and 10000 give 23001, which stays as it is, while 18000 and 6000 give
        // 24001, which wraps to 1. floorMod also keeps the result non-negative if the sum were
        // ever negative.
        long wakeTime = Math.floorMod(acolyteSleepTime + acolyteSleepDuration + 1L, 24000L);

        context.method_35951(60L, () -> {
            if (!acolyte.method_6113()) {
                throw new AssertionError("Expected the Acolyte to fall asleep before waking up");
            }

            context.method_35943().method_29199(wakeTime);
            acolyte.bonecraft$getMinionManager().sleep().runSleepRoutine(context.method_35943());

            if (acolyte.method_6113()) {
                throw new AssertionError("Expected the Acolyte to wake up after the sleep window");
            }

            // getJobStatus is compared here rather than getStatus, so the check is on the job the
            // acolyte resumes after waking, which must be the STAYING set during setup.
            if (acolyte.getJobStatus() != MinionStatus.STAYING) {
                throw new AssertionError("Expected the Acolyte to return to the stay status");
            }

            context.method_36036();
        });
    }

    /**
     * Checks that the sleep time pulls a woodcutting acolyte away from its work. Along the first
     * coordinate the bed is at 4, the chest at 6, the post at 8 and the three logs from 10, with
     * the block under the lowest log written too. Chest, work place and bed are set with the
     * acolyte's own assign methods, not the staff helpers, so no awaiting flags are involved.
     */
    @class_6302(method_35936 = "fabric-gametest-api-v1:empty", method_35932 = 200)
    public void acolyteInterruptsWoodcuttingToSleepAtAssignedBed(class_4516 context) {
        class_2338 bedPos = context.method_36052(new class_2338(4, 1, 4));
        class_2338 chestPos = context.method_36052(new class_2338(6, 1, 4));
        class_2338 workPos = context.method_36052(new class_2338(8, 1, 4));
        class_2338 treeBase = context.method_36052(new class_2338(10, 1, 4));
        class_2338 spawnPos = bedPos.method_10067();

        context.method_35943().method_8501(bedPos, class_2246.field_10120.method_9564()
                .method_11657(class_2244.field_11177, class_2350.field_11043)
                .method_11657(class_2244.field_9967, class_2742.field_12557));
        context.method_35943().method_8501(bedPos.method_10095(), class_2246.field_10120.method_9564()
                .method_11657(class_2244.field_11177, class_2350.field_11043)
                .method_11657(class_2244.field_9967, class_2742.field_12560));
        context.method_35943().method_8501(chestPos, class_2246.field_10034.method_9564());
        context.method_35943().method_8501(workPos, ModBlocks.WOODCUTTER_POST.method_9564());
        context.method_35943().method_8501(treeBase.method_10074(), class_2246.field_10566.method_9564());
        context.method_35943().method_8501(treeBase, class_2246.field_10431.method_9564());
        context.method_35943().method_8501(treeBase.method_10084(), class_2246.field_10431.method_9564());
        context.method_35943().method_8501(treeBase.method_10086(2), class_2246.field_10431.method_9564());
        context.method_35943().method_29199(0L);

        AcolyteEntity acolyte = ModEntities.ACOLYTE.method_47821(context.method_35943(), spawnPos, class_3730.field_16465);
        if (acolyte == null) {
            throw new AssertionError("Expected an Acolyte to spawn for sleep transition testing");
        }

        class_1657 player = context.method_46228(net.minecraft.class_1934.field_9220);
        acolyte.bindTo(player);
        acolyte.setStatus(MinionStatus.WOODCUTTING);
        acolyte.assignChest(context.method_35943(), chestPos);
        acolyte.assignWorkPlace(context.method_35943(), workPos);
        acolyte.assignBed(context.method_35943(), bedPos);

        Integer acolyteSleepTime = acolyte.getSleepTime();
        Integer acolyteSleepDuration = acolyte.getSleepDuration();
        if (acolyteSleepTime == null || acolyteSleepDuration == null) {
            throw new AssertionError("Expected the Acolyte to define a sleep time");
        }

        // The sleep time is applied only in the 120L callback, which gives the acolyte time to
        // start woodcutting first. The 160L check needs it asleep; it was spawned at
        // bedPos.method_10067() and never moved with method_5808, so sleeping means it made its
        // own way back to the bed.
        context.method_35951(120L, () -> context.method_35943().method_29199(acolyteSleepTime));
        context.method_35951(160L, () -> {
            if (!acolyte.method_6113()) {
                throw new AssertionError("Expected the Acolyte to interrupt woodcutting and reach the assigned bed");
            }

            context.method_36036();
        });
    }

    /**
     * Checks that the acolyte gets through a closed door on its way to bed and that the door ends
     * up shut. The floor loops cover first coordinate 2..9 and third coordinate 3..5 at height 0;
     * the wall loops then fill heights 1..3 over first coordinate 5..9, leaving openings only for
     * the doorway and the room.
     */
    @class_6302(method_35936 = "fabric-gametest-api-v1:empty", method_35932 = 400)
    public void acolyteOpensAndClosesDoorWhileGoingToBed(class_4516 context) {
        class_2338 spawnPos = context.method_36052(new class_2338(3, 1, 4));
        class_2338 doorPos = context.method_36052(new class_2338(5, 1, 4));
        class_2338 bedPos = context.method_36052(new class_2338(7, 1, 4));

        for (int x = 2; x <= 9; x++) {
            for (int z = 3; z <= 5; z++) {
                context.method_35943().method_8501(context.method_36052(new class_2338(x, 0, z)), class_2246.field_10340.method_9564());
            }
        }

        for (int y = 1; y <= 3; y++) {
            for (int x = 5; x <= 9; x++) {
                for (int z = 3; z <= 5; z++) {
                    // doorway is a single spot two high at first coordinate 5, third coordinate 4.
                    // Together with room, 2 + 3 * 2 = 8 of the 5 * 3 * 3 = 45 wall positions are
                    // skipped and 37 are filled. Both conditions require y <= 2, so no position at
                    // height 3 is ever skipped.
                    boolean doorway = x == 5 && z == 4 && y <= 2;
                    // Behind the doorway, x 6..8 at z=4 stays open up to the roof for the bed.
                    boolean room = x > 5 && x < 9 && z == 4 && y <= 2;
                    if (doorway || room) {
                        continue;
                    }
                    context.method_35943().method_8501(context.method_36052(new class_2338(x, y, z)), class_2246.field_10340.method_9564());
                }
            }
        }

        // The two door states share the same values for class_2323.field_10938, field_10941,
        // field_10945 and field_10940 and differ only in field_10946. The final check reads
        // field_10945 at doorPos itself, not at doorPos.method_10084().
        context.method_35943().method_8501(doorPos.method_10084(), class_2246.field_10149.method_9564()
                .method_11657(class_2323.field_10938, class_2350.field_11034)
                .method_11657(class_2323.field_10941, class_2750.field_12588)
                .method_11657(class_2323.field_10945, false)
                .method_11657(class_2323.field_10940, false)
                .method_11657(class_2323.field_10946, class_2756.field_12609));
        context.method_35943().method_8501(doorPos, class_2246.field_10149.method_9564()
                .method_11657(class_2323.field_10938, class_2350.field_11034)
                .method_11657(class_2323.field_10941, class_2750.field_12588)
                .method_11657(class_2323.field_10945, false)
                .method_11657(class_2323.field_10940, false)
                .method_11657(class_2323.field_10946, class_2756.field_12607));

        // Unlike the other bed setups, only class_2244.field_9967 is set here, so both parts keep
        // the default class_2244.field_11177 value. bedPos at first coordinate 7 lies inside the
        // room opening 6..8, and the field_12560 part goes at bedPos.method_10078().
        context.method_35943().method_8501(bedPos, class_2246.field_10120.method_9564()
                .method_11657(class_2244.field_9967, class_2742.field_12557));
        context.method_35943().method_8501(bedPos.method_10078(), class_2246.field_10120.method_9564()
                .method_11657(class_2244.field_9967, class_2742.field_12560));

        AcolyteEntity acolyte = ModEntities.ACOLYTE.method_47821(context.method_35943(), spawnPos, class_3730.field_16465);
        if (acolyte == null) {
            throw new AssertionError("Expected an Acolyte to spawn for door navigation testing");
        }

        Integer acolyteSleepTime = acolyte.getSleepTime();
        Integer acolyteSleepDuration = acolyte.getSleepDuration();
        if (acolyteSleepTime == null || acolyteSleepDuration == null) {
            throw new AssertionError("Expected the Acolyte to define a sleep time");
        }

        class_1657 player = context.method_46228(net.minecraft.class_1934.field_9220);
        acolyte.bindTo(player);
        acolyte.setStatus(MinionStatus.STAYING);
        acolyte.assignBed(context.method_35943(), bedPos);
        // method_5808 puts the acolyte at the centre of spawnPos, first coordinate 3, outside the
        // walls. The floor, the full top layer and the side walls close the room on every other
        // side, so the doorway at 5 is the only way into the room that holds the bed at 7.
        acolyte.method_5808(spawnPos.method_10263() + 0.5D, spawnPos.method_10264(), spawnPos.method_10260() + 0.5D, 0.0F, 0.0F);

        context.method_35951(20L, () -> context.method_35943().method_29199(acolyteSleepTime));
        // At 300L both conditions must hold: method_6113 true and field_10945 false at doorPos.
        // The sleep time is set at 20L, which leaves the rest of that interval for the walk
        // through the door.
        context.method_35951(300L, () -> {
            if (!acolyte.method_6113()) {
                throw new AssertionError("Expected the Acolyte to reach the bed through the door");
            }
            if (context.method_35943().method_8320(doorPos).method_11654(class_2323.field_10945)) {
                throw new AssertionError("Expected the Acolyte to close the door behind it");
            }
            context.method_36036();
        });
    }

    /**
     * Checks that growing a sapling inside a woodcutter post's area adds its position as a tree
     * root. registerWorkPost is not called here, so workPos reaches the cache only through
     * assignWorkPlaceToPendingGhoul, which is why a risen ghoul is summoned first; the growth
     * itself is forced by a direct call rather than by waiting.
     */
    @class_6302(method_35936 = "fabric-gametest-api-v1:empty")
    public void woodcutterCacheRegistersNewTreeWhenSaplingGrows(class_4516 context) {
        class_2338 altarPos = context.method_36052(RITUAL_ALTAR_POS);
        class_2338 workPos = context.method_36052(new class_2338(3, 1, 3));
        class_2338 growthPos = context.method_36052(new class_2338(5, 2, 5));

        context.method_35943().method_8501(altarPos, ModBlocks.RITUAL_ALTAR.method_9564());
        context.method_35943().method_8501(workPos, ModBlocks.WOODCUTTER_POST.method_9564());
        context.method_35943().method_8501(growthPos.method_10074(), class_2246.field_10566.method_9564());
        context.method_35943().method_8501(growthPos, class_2246.field_10394.method_9564());
        context.method_35943().method_29199(0L);

        Object blockEntity = context.method_35943().method_8321(altarPos);
        if (!(blockEntity instanceof RitualAltarBlockEntity altar)) {
            throw new AssertionError("Expected a RitualAltarBlockEntity at " + RITUAL_ALTAR_POS);
        }

        altar.setSelectedRitualIndex(4);
        class_1657 player = context.method_46228(net.minecraft.class_1934.field_9220);
        // The player's inventory is cleared with method_5448 before fillRisenGhoulIngredients
        // runs, so performRitual with selected index 4 sees only the items that helper adds and
        // nothing else the player was created with.
        player.method_31548().method_5448();
        fillRisenGhoulIngredients(player);

        if (!altar.performRitual(player)) {
            throw new AssertionError("Expected the Risen Ghoul ritual to succeed");
        }

        context.method_36018(() -> {
            List<RisenGhoulEntity> ghouls = context.method_35943().method_8390(
                    RisenGhoulEntity.class,
                    class_238.method_30048(class_243.method_24953(altarPos), 6.0, 6.0, 6.0),
                    ghoul -> true
            );
            if (ghouls.isEmpty()) {
                throw new AssertionError("Expected a Risen Ghoul to be present before work-place assignment");
            }

            // The ghoul never gets a bindTo call, so the staff helper, which receives only player
            // and workPos, can find it only through whatever link performRitual(player) set up,
            // plus the awaiting flag set on the next line.
            RisenGhoulEntity ghoul = ghouls.get(0);
            ghoul.setAwaitingWorkPlaceAssignment(true);

            if (!NecromancerStaffItem.assignWorkPlaceToPendingGhoul(player, workPos)) {
                throw new AssertionError("Expected the staff helper to assign the work place");
            }

            context.method_35951(20L, () -> {
                EventSystem eventSystem = EventSystem.get(context.method_35943());
                // This empty check runs before the forced growth, so the sapling at growthPos
                // cannot already have been counted as a root when the post was assigned.
                if (!eventSystem.getWoodcutterTreeRoots(workPos).isEmpty()) {
                    throw new AssertionError("Expected the cache to start empty before sapling growth");
                }

                ((net.minecraft.class_2473) (Object) net.minecraft.class_2246.field_10394).method_10507(
                        context.method_35943(),
                        growthPos,
                        net.minecraft.class_2246.field_10394.method_9564(),
                        context.method_35943().method_8409()
                );

                // The growth call just above casts field_10394 through Object to reach
                // class_2473.method_10507, passing the world, growthPos, a default state and the
                // world's random source from method_8409. treeRoots is read right after it with no
                // runLowPriorityTasks in between, so the new root has to be registered during that
                // growth call itself.
                List<class_2338> treeRoots = eventSystem.getWoodcutterTreeRoots(workPos);
                if (!treeRoots.contains(growthPos)) {
                    throw new AssertionError("Expected a grown sapling inside the work area to register as a cached tree root");
                }

                context.method_36036();
            });
        });
    }

    /**
     * Checks that a woodcutting ghoul moves its pocket items into the assigned chest while keeping
     * its food. Pocket slots 0..4 get one each of five different items and slot 5 one field_8429,
     * the item the assertions treat as food; at 80L the chest must hold at least those five.
     */
    @class_6302(method_35936 = "fabric-gametest-api-v1:empty")
    public void woodcutterStashesPocketInventoryWhenHalfFull(class_4516 context) {
        class_2338 altarPos = context.method_36052(RITUAL_ALTAR_POS);
        class_2338 chestPos = context.method_36052(new class_2338(4, 1, 4));
        class_2338 workPos = context.method_36052(new class_2338(3, 1, 3));

        context.method_35943().method_8501(altarPos, ModBlocks.RITUAL_ALTAR.method_9564());
        context.method_35943().method_8501(chestPos, class_2246.field_10034.method_9564());
        context.method_35943().method_8501(workPos, ModBlocks.WOODCUTTER_POST.method_9564());
        context.method_35943().method_29199(0L);

        Object blockEntity = context.method_35943().method_8321(altarPos);
        if (!(blockEntity instanceof RitualAltarBlockEntity altar)) {
            throw new AssertionError("Expected a RitualAltarBlockEntity at " + RITUAL_ALTAR_POS);
        }

        altar.setSelectedRitualIndex(4);
        Object chestBlockEntity = context.method_35943().method_8321(chestPos);
        // The pattern match both checks the type and binds chestInventory, which the delayed
        // callback reads later; a block entity of another type fails here with a clear message
        // instead of a ClassCastException.
        if (!(chestBlockEntity instanceof net.minecraft.class_1263 chestInventory)) {
            throw new AssertionError("Expected a chest inventory at " + chestPos);
        }

        class_1657 player = context.method_46228(net.minecraft.class_1934.field_9220);
        player.method_31548().method_5448();
        fillRisenGhoulIngredients(player);

        if (!altar.performRitual(player)) {
            throw new AssertionError("Expected the Risen Ghoul ritual to succeed");
        }

        context.method_36018(() -> {
            List<RisenGhoulEntity> ghouls = context.method_35943().method_8390(
                    RisenGhoulEntity.class,
                    class_238.method_30048(class_243.method_24953(altarPos), 6.0, 6.0, 6.0),
                    ghoul -> true
            );
            if (ghouls.isEmpty()) {
                throw new AssertionError("Expected a Risen Ghoul to be present before work-place assignment");
            }

            RisenGhoulEntity ghoul = ghouls.get(0);
            // Both awaiting flags are set before either helper runs, and the chest helper is
            // called first. Each helper takes only player and a position, so these flags are what
            // marks this ghoul as the one to receive the chest and the post.
            ghoul.setAwaitingChestAssignment(true);
            ghoul.setAwaitingWorkPlaceAssignment(true);
            ghoul.setStatus(MinionStatus.WOODCUTTING);

            if (!NecromancerStaffItem.assignChestToPendingGhoul(player, chestPos)) {
                throw new AssertionError("Expected the staff helper to assign the chest");
            }

            if (!NecromancerStaffItem.assignWorkPlaceToPendingGhoul(player, workPos)) {
                throw new AssertionError("Expected the staff helper to assign the work place");
            }

            // Items are written by slot index with set, replacing whatever slots 0..5 held; any
            // slots past 5 keep their contents.
            ghoul.getPocketInventory().set(0, new net.minecraft.class_1799(net.minecraft.class_1802.field_20412, 1));
            ghoul.getPocketInventory().set(1, new net.minecraft.class_1799(net.minecraft.class_1802.field_8831, 1));
            ghoul.getPocketInventory().set(2, new net.minecraft.class_1799(net.minecraft.class_1802.field_8600, 1));
            ghoul.getPocketInventory().set(3, new net.minecraft.class_1799(net.minecraft.class_1802.field_8583, 1));
            ghoul.getPocketInventory().set(4, new net.minecraft.class_1799(net.minecraft.class_1802.field_8684, 1));
            ghoul.getPocketInventory().set(5, new net.minecraft.class_1799(net.minecraft.class_1802.field_8429, 1));

            context.method_35951(80L, () -> {
                if (ghoul.countPocketItem(net.minecraft.class_1802.field_8429) != 1) {
                    throw new AssertionError("Expected the woodcutter to keep one pocket slot reserved for food");
                }

                // Only stacks that are not empty per method_7960 and are not field_8429 add their
                // method_7947 to the total. A total of 0 means every non-food item left the
                // pocket, whichever slot it had ended up in.
                int nonFoodPocketItems = 0;
                for (net.minecraft.class_1799 stack : ghoul.getPocketInventory()) {
                    if (!stack.method_7960() && !stack.method_31574(net.minecraft.class_1802.field_8429)) {
                        nonFoodPocketItems += stack.method_7947();
                    }
                }

                if (nonFoodPocketItems != 0) {
                    throw new AssertionError("Expected the woodcutter to stash the non-food pocket inventory into the chest");
                }

                int chestItemCount = 0;
                for (int slot = 0; slot < chestInventory.method_5439(); slot++) {
                    chestItemCount += chestInventory.method_5438(slot).method_7947();
                }

                // The chest is summed over all method_5439 slots, so the five single items pass
                // whether or not they were merged. The check is a lower bound, so extra items the
                // ghoul picks up before 80L do not fail it.
                if (chestItemCount < 5) {
                    throw new AssertionError("Expected the assigned chest to receive the pocket inventory stash");
                }

                context.method_36036();
            });
        });
    }

    /**
     * Checks the sapling reserve during a stash: 68 field_17535 and 30 field_17536 saplings plus
     * three single items. The ghoul must keep 8 of each sapling and send 68 - 8 = 60 and 30 - 8 =
     * 22 to the chest along with the other three items, so pocket and chest end at 16 + 85 = 101,
     * the same as the 68 + 30 + 3 placed.
     */
    @class_6302(method_35936 = "fabric-gametest-api-v1:empty")
    public void woodcutterKeepsSaplingReserveWhenStashingPocketInventory(class_4516 context) {
        class_2338 altarPos = context.method_36052(RITUAL_ALTAR_POS);
        class_2338 chestPos = context.method_36052(new class_2338(4, 1, 4));
        class_2338 workPos = context.method_36052(new class_2338(3, 1, 3));

        context.method_35943().method_8501(altarPos, ModBlocks.RITUAL_ALTAR.method_9564());
        context.method_35943().method_8501(chestPos, class_2246.field_10034.method_9564());
        context.method_35943().method_8501(workPos, ModBlocks.WOODCUTTER_POST.method_9564());
        context.method_35943().method_29199(0L);

        Object blockEntity = context.method_35943().method_8321(altarPos);
        if (!(blockEntity instanceof RitualAltarBlockEntity altar)) {
            throw new AssertionError("Expected a RitualAltarBlockEntity at " + RITUAL_ALTAR_POS);
        }

        altar.setSelectedRitualIndex(4);
        Object chestBlockEntity = context.method_35943().method_8321(chestPos);
        if (!(chestBlockEntity instanceof net.minecraft.class_1263 chestInventory)) {
            throw new AssertionError("Expected a chest inventory at " + chestPos);
        }

        class_1657 player = context.method_46228(net.minecraft.class_1934.field_9220);
        player.method_31548().method_5448();
        fillRisenGhoulIngredients(player);

        if (!altar.performRitual(player)) {
            throw new AssertionError("Expected the Risen Ghoul ritual to succeed");
        }

        context.method_36018(() -> {
            List<RisenGhoulEntity> ghouls = context.method_35943().method_8390(
                    RisenGhoulEntity.class,
                    class_238.method_30048(class_243.method_24953(altarPos), 6.0, 6.0, 6.0),
                    ghoul -> true
            );
            if (ghouls.isEmpty()) {
                throw new AssertionError("Expected a Risen Ghoul to be present before work-place assignment");
            }

            RisenGhoulEntity ghoul = ghouls.get(0);
            ghoul.setAwaitingChestAssignment(true);
            ghoul.setAwaitingWorkPlaceAssignment(true);
            ghoul.setStatus(MinionStatus.WOODCUTTING);

            if (!NecromancerStaffItem.assignChestToPendingGhoul(player, chestPos)) {
                throw new AssertionError("Expected the staff helper to assign the chest");
            }

            if (!NecromancerStaffItem.assignWorkPlaceToPendingGhoul(player, workPos)) {
                throw new AssertionError("Expected the staff helper to assign the work place");
            }

            ghoul.getPocketInventory().set(0, new net.minecraft.class_1799(net.minecraft.class_1802.field_17535, 68));
            ghoul.getPocketInventory().set(1, new net.minecraft.class_1799(net.minecraft.class_1802.field_17536, 30));
            ghoul.getPocketInventory().set(2, new net.minecraft.class_1799(net.minecraft.class_1802.field_20412, 1));
            ghoul.getPocketInventory().set(3, new net.minecraft.class_1799(net.minecraft.class_1802.field_8831, 1));
            ghoul.getPocketInventory().set(4, new net.minecraft.class_1799(net.minecraft.class_1802.field_8600, 1));

            context.method_35951(80L, () -> {
                if (ghoul.countPocketItem(net.minecraft.class_1802.field_17535) != 8) {
                    throw new AssertionError("Expected the woodcutter to keep 8 oak saplings for replanting");
                }

                if (ghoul.countPocketItem(net.minecraft.class_1802.field_17536) != 8) {
                    throw new AssertionError("Expected the woodcutter to keep 8 spruce saplings for replanting");
                }

                if (ghoul.countPocketItem(net.minecraft.class_1802.field_20412) != 0
                        || ghoul.countPocketItem(net.minecraft.class_1802.field_8831) != 0
                        || ghoul.countPocketItem(net.minecraft.class_1802.field_8600) != 0) {
                    throw new AssertionError("Expected non-sapling items to be stashed into the assigned chest");
                }

                int chestOakSaplings = chestInventory.method_18861(net.minecraft.class_1802.field_17535);
                int chestSpruceSaplings = chestInventory.method_18861(net.minecraft.class_1802.field_17536);
                // chestSaplingSlots counts slots holding either sapling type, so the required 2
                // means the 60 and the 22 each landed in a single slot instead of being split over
                // several.
                int chestSaplingSlots = 0;
                for (int slot = 0; slot < chestInventory.method_5439(); slot++) {
                    net.minecraft.class_1799 stack = chestInventory.method_5438(slot);
                    if (stack.method_31574(net.minecraft.class_1802.field_17535)
                            || stack.method_31574(net.minecraft.class_1802.field_17536)) {
                        chestSaplingSlots++;
                    }
                }

                // method_18861 totals one item over the whole chest, so these three counts ignore
                // which slot each item went to; only the slot count above looks at the layout.
                int chestOtherItems = chestInventory.method_18861(net.minecraft.class_1802.field_20412)
                        + chestInventory.method_18861(net.minecraft.class_1802.field_8831)
                        + chestInventory.method_18861(net.minecraft.class_1802.field_8600);

                if (chestOakSaplings != 60 || chestSpruceSaplings != 22) {
                    throw new AssertionError("Expected the chest to receive only the excess saplings");
                }

                if (chestOtherItems != 3) {
                    throw new AssertionError("Expected the chest to receive the non-sapling pocket items");
                }

                if (chestSaplingSlots != 2) {
                    throw new AssertionError("Expected saplings to restack into one slot per sapling type");
                }

                context.method_36036();
            });
        });
    }

    /**
     * Checks that a woodcutting ghoul picks up a drop on its way to work. The three field_8606 lie
     * at first coordinate 5, between the chest at 4 and the post at 8, and the logs are stacked
     * from workPos.method_10084(), starting right at the post position.
     */
    @class_6302(method_35936 = "fabric-gametest-api-v1:empty")
    public void woodcutterCollectsNearbyDropsWhileTravelingToTree(class_4516 context) {
        class_2338 altarPos = context.method_36052(RITUAL_ALTAR_POS);
        class_2338 chestPos = context.method_36052(new class_2338(4, 1, 4));
        class_2338 workPos = context.method_36052(new class_2338(8, 1, 4));
        class_2338 treeBasePos = workPos.method_10084();
        class_2338 dropPos = context.method_36052(new class_2338(5, 1, 4));

        context.method_35943().method_8501(altarPos, ModBlocks.RITUAL_ALTAR.method_9564());
        context.method_35943().method_8501(chestPos, class_2246.field_10034.method_9564());
        context.method_35943().method_8501(workPos, ModBlocks.WOODCUTTER_POST.method_9564());
        context.method_35943().method_8501(treeBasePos, class_2246.field_10431.method_9564());
        context.method_35943().method_8501(treeBasePos.method_10084(), class_2246.field_10431.method_9564());
        context.method_35943().method_8501(treeBasePos.method_10086(2), class_2246.field_10431.method_9564());
        // The item entity is centred on dropPos, 0.2 above its base, and added with method_8649
        // during setup, before the ritual, so it already exists when the ghoul receives its work
        // place.
        context.method_35943().method_8649(new net.minecraft.class_1542(
                context.method_35943(),
                dropPos.method_10263() + 0.5D,
                dropPos.method_10264() + 0.2D,
                dropPos.method_10260() + 0.5D,
                new net.minecraft.class_1799(net.minecraft.class_1802.field_8606, 3)
        ));
        context.method_35943().method_29199(0L);

        Object blockEntity = context.method_35943().method_8321(altarPos);
        if (!(blockEntity instanceof RitualAltarBlockEntity altar)) {
            throw new AssertionError("Expected a RitualAltarBlockEntity at " + RITUAL_ALTAR_POS);
        }

        altar.setSelectedRitualIndex(4);
        Object chestBlockEntity = context.method_35943().method_8321(chestPos);
        if (!(chestBlockEntity instanceof net.minecraft.class_1263 chestInventory)) {
            throw new AssertionError("Expected a chest inventory at " + chestPos);
        }

        class_1657 player = context.method_46228(net.minecraft.class_1934.field_9220);
        player.method_31548().method_5448();
        fillRisenGhoulIngredients(player);

        if (!altar.performRitual(player)) {
            throw new AssertionError("Expected the Risen Ghoul ritual to succeed");
        }

        context.method_36018(() -> {
            List<RisenGhoulEntity> ghouls = context.method_35943().method_8390(
                    RisenGhoulEntity.class,
                    class_238.method_30048(class_243.method_24953(altarPos), 6.0, 6.0, 6.0),
                    ghoul -> true
            );
            if (ghouls.isEmpty()) {
                throw new AssertionError("Expected a Risen Ghoul to be present before work-place assignment");
            }

            RisenGhoulEntity ghoul = ghouls.get(0);
            ghoul.setAwaitingChestAssignment(true);
            ghoul.setAwaitingWorkPlaceAssignment(true);
            ghoul.setStatus(MinionStatus.WOODCUTTING);

            if (!NecromancerStaffItem.assignChestToPendingGhoul(player, chestPos)) {
                throw new AssertionError("Expected the staff helper to assign the chest");
            }

            if (!NecromancerStaffItem.assignWorkPlaceToPendingGhoul(player, workPos)) {
                throw new AssertionError("Expected the staff helper to assign the work place");
            }

            context.method_35951(200L, () -> {
                // The pocket must hold exactly 3 field_8606, the whole stack, and no field_8606
                // item entity may remain in the 2.0 box. The predicate ignores other drops, such
                // as anything produced by chopping.
                if (ghoul.countPocketItem(net.minecraft.class_1802.field_8606) != 3) {
                    throw new AssertionError("Expected the woodcutter to collect the nearby item drop while traveling to the tree");
                }

                List<net.minecraft.class_1542> drops = context.method_35943().method_8390(
                        net.minecraft.class_1542.class,
                        class_238.method_30048(class_243.method_24953(dropPos), 2.0, 2.0, 2.0),
                        drop -> drop.method_6983().method_31574(net.minecraft.class_1802.field_8606)
                );
                if (!drops.isEmpty()) {
                    throw new AssertionError("Expected the nearby drop to be picked up while the woodcutter traveled to the tree");
                }

                context.method_36036();
            });
        });
    }

    /**
     * Checks that the post's own scan sweeps nearby drops into the ghoul's pocket. No logs are
     * placed here, so the only item in play is the three field_20412 at first coordinate 10, two
     * past the post at 8.
     */
    @class_6302(method_35936 = "fabric-gametest-api-v1:empty")
    public void woodcutterPostScanCollectsDropsIntoAssignedPocketInventory(class_4516 context) {
        class_2338 altarPos = context.method_36052(RITUAL_ALTAR_POS);
        class_2338 chestPos = context.method_36052(new class_2338(4, 1, 4));
        class_2338 workPos = context.method_36052(new class_2338(8, 1, 4));
        class_2338 dropPos = context.method_36052(new class_2338(10, 1, 4));

        context.method_35943().method_8501(altarPos, ModBlocks.RITUAL_ALTAR.method_9564());
        context.method_35943().method_8501(chestPos, class_2246.field_10034.method_9564());
        context.method_35943().method_8501(workPos, ModBlocks.WOODCUTTER_POST.method_9564());
        context.method_35943().method_8649(new net.minecraft.class_1542(
                context.method_35943(),
                dropPos.method_10263() + 0.5D,
                dropPos.method_10264() + 0.2D,
                dropPos.method_10260() + 0.5D,
                new net.minecraft.class_1799(net.minecraft.class_1802.field_20412, 3)
        ));
        context.method_35943().method_29199(0L);

        Object blockEntity = context.method_35943().method_8321(altarPos);
        if (!(blockEntity instanceof RitualAltarBlockEntity altar)) {
            throw new AssertionError("Expected a RitualAltarBlockEntity at " + RITUAL_ALTAR_POS);
        }

        altar.setSelectedRitualIndex(4);
        Object chestBlockEntity = context.method_35943().method_8321(chestPos);
        if (!(chestBlockEntity instanceof net.minecraft.class_1263 chestInventory)) {
            throw new AssertionError("Expected a chest inventory at " + chestPos);
        }

        class_1657 player = context.method_46228(net.minecraft.class_1934.field_9220);
        player.method_31548().method_5448();
        fillRisenGhoulIngredients(player);

        if (!altar.performRitual(player)) {
            throw new AssertionError("Expected the Risen Ghoul ritual to succeed");
        }

        context.method_36018(() -> {
            List<RisenGhoulEntity> ghouls = context.method_35943().method_8390(
                    RisenGhoulEntity.class,
                    class_238.method_30048(class_243.method_24953(altarPos), 6.0, 6.0, 6.0),
                    ghoul -> true
            );
            if (ghouls.isEmpty()) {
                throw new AssertionError("Expected a Risen Ghoul to be present before work-place assignment");
            }

            RisenGhoulEntity ghoul = ghouls.get(0);
            ghoul.setAwaitingChestAssignment(true);
            ghoul.setAwaitingWorkPlaceAssignment(true);
            ghoul.setStatus(MinionStatus.WOODCUTTING);

            if (!NecromancerStaffItem.assignChestToPendingGhoul(player, chestPos)) {
                throw new AssertionError("Expected the staff helper to assign the chest");
            }

            if (!NecromancerStaffItem.assignWorkPlaceToPendingGhoul(player, workPos)) {
                throw new AssertionError("Expected the staff helper to assign the work place");
            }

            context.method_35951(120L, () -> {
                if (ghoul.countPocketItem(net.minecraft.class_1802.field_20412) != 3) {
                    throw new AssertionError("Expected the woodcutter post scan to move nearby drops into the pocket inventory");
                }

                // Unlike the previous test, this predicate accepts every item entity, so any drop
                // left within the 2.0 box around dropPos fails the check.
                List<net.minecraft.class_1542> remainingDrops = context.method_35943().method_8390(
                        net.minecraft.class_1542.class,
                        class_238.method_30048(class_243.method_24953(dropPos), 2.0, 2.0, 2.0),
                        drop -> true
                );
                if (!remainingDrops.isEmpty()) {
                    throw new AssertionError("Expected the item drop to be collected from the woodcutter post area");
                }

                context.method_36036();
            });
        });
    }

    /**
     * Checks how the woodcutter cache groups logs and how posts are listed for debugging. The
     * first tree is three field_10431 logs from firstTreeBase (19,1,21); diagonalOakLog (20,2,22)
     * is offset by one from firstTreeBase on both the first and third coordinates. The second tree
     * uses field_10037 from (23,1,23), and the single field_10503 block sits at (25,1,25).
     */
    @class_6302(method_35936 = "fabric-gametest-api-v1:empty")
    public void workPostCacheDeduplicatesConnectedLogs(class_4516 context) {
        class_2338 workPos = context.method_36052(new class_2338(21, 1, 21));
        class_2338 firstTreeBase = context.method_36052(new class_2338(19, 1, 21));
        class_2338 secondTreeBase = context.method_36052(new class_2338(23, 1, 23));
        class_2338 diagonalOakLog = context.method_36052(new class_2338(20, 2, 22));
        class_2338 isolatedLeaf = context.method_36052(new class_2338(25, 1, 25));
        class_2338 fishingPostPos = context.method_36052(new class_2338(27, 1, 21));
        class_2338 fishingWater = fishingPostPos.method_10078();

        // Every position from class_2338.method_25996(workPos, 8, 4, 8) is overwritten with
        // field_10124 first. The fishing post at first coordinate 27 and its water are written
        // after this loop, so the clearing cannot erase them even if they fall inside its range.
        for (class_2338 clearPos : class_2338.method_25996(workPos, 8, 4, 8)) {
            context.method_35943().method_8501(clearPos, class_2246.field_10124.method_9564());
        }

        context.method_35943().method_8501(workPos, ModBlocks.WOODCUTTER_POST.method_9564());
        context.method_35943().method_8501(firstTreeBase, class_2246.field_10431.method_9564());
        context.method_35943().method_8501(firstTreeBase.method_10084(), class_2246.field_10431.method_9564());
        context.method_35943().method_8501(firstTreeBase.method_10086(2), class_2246.field_10431.method_9564());
        context.method_35943().method_8501(diagonalOakLog, class_2246.field_10431.method_9564());
        context.method_35943().method_8501(secondTreeBase, class_2246.field_10037.method_9564());
        context.method_35943().method_8501(secondTreeBase.method_10084(), class_2246.field_10037.method_9564());
        context.method_35943().method_8501(secondTreeBase.method_10086(2), class_2246.field_10037.method_9564());
        context.method_35943().method_8501(isolatedLeaf, class_2246.field_10503.method_9564());
        context.method_35943().method_8501(fishingPostPos, ModBlocks.FISHING_POST.method_9564());
        context.method_35943().method_8501(fishingWater, class_2246.field_10382.method_9564());

        EventSystem eventSystem = EventSystem.get(context.method_35943());
        eventSystem.registerWorkPost(workPos, class_7923.field_41175.method_10221(ModBlocks.WOODCUTTER_POST));
        eventSystem.registerWorkPost(fishingPostPos, class_7923.field_41175.method_10221(ModBlocks.FISHING_POST));
        // runLowPriorityTasks(1) runs right after both registrations, and the checks wait until
        // 10L, so the cached results may come from this call or from later processing.
        eventSystem.runLowPriorityTasks(1);

        context.method_35951(10L, () -> {
            List<EventSystem.WorkPostDebugEntry> debugEntries = eventSystem.getWorkPostDebugEntries();
            if (debugEntries.isEmpty()) {
                throw new AssertionError("Expected the work post debug list to contain an entry");
            }

            List<class_2338> treeRoots = eventSystem.getWoodcutterTreeRoots(workPos);
            EventSystem.WorkPostDebugEntry firstEntry = debugEntries.stream()
                    .filter(entry -> entry.pos().equals(workPos))
                    .findFirst()
                    .orElse(null);

            if (firstEntry == null) {
                throw new AssertionError("Expected the work post debug entry to reference the assigned work post");
            }

            if (!"woodcutter_post".equals(firstEntry.typeName())) {
                throw new AssertionError("Expected the work post debug entry to report the woodcutter post type");
            }

            // cachedTaskCount must equal the size of the root list, so the debug entry counts one
            // task per cached tree root, 2 if the cache holds just these two bases, not one per
            // log.
            if (firstEntry.cachedTaskCount() != treeRoots.size()) {
                throw new AssertionError("Expected the debug entry cached task count to match the woodcutter cache");
            }

            // The count is captured before the repeat registration at the end of this callback, so
            // the later comparison measures only that repeat call.
            int registeredBeforeRepeat = eventSystem.getRegisteredWorkPostCount();
            if (!treeRoots.contains(firstTreeBase) || !treeRoots.contains(secondTreeBase)) {
                throw new AssertionError("Expected both tree bases to be present in the woodcutter cache");
            }

            // Neither the diagonal log nor the single block may be a root. With the two contains
            // checks above, the cache must hold both trunk bases while treating the diagonal log
            // as neither a separate tree nor a base.
            if (treeRoots.contains(diagonalOakLog) || treeRoots.contains(isolatedLeaf)) {
                throw new AssertionError("Expected the cache to store tree roots only, not diagonal logs or leaves");
            }

            EventSystem.WorkPostDebugEntry fishingEntry = debugEntries.stream()
                    .filter(entry -> entry.pos().equals(fishingPostPos))
                    .findFirst()
                    .orElse(null);

            if (fishingEntry == null) {
                throw new AssertionError("Expected the work post debug list to contain the fishing post entry");
            }

            if (!"fishing_post".equals(fishingEntry.typeName())) {
                throw new AssertionError("Expected the work post debug entry to report the fishing post type");
            }

            // Registering workPos again with the same id must leave getRegisteredWorkPostCount
            // unchanged, so a duplicate registerWorkPost call must not add a second entry.
            eventSystem.registerWorkPost(workPos, class_7923.field_41175.method_10221(ModBlocks.WOODCUTTER_POST));
            if (eventSystem.getRegisteredWorkPostCount() != registeredBeforeRepeat) {
                throw new AssertionError("Expected re-registering the same work post to keep a single cache entry");
            }

            context.method_36036();
        });
    }

    /**
     * Checks the farming post's three lists: all farmland, empty farmland and crops ready to
     * harvest. The crop above farmlandPos starts with class_2302.field_10835 at 5, so the farmland
     * is planted but not empty, and the harvest list must be empty until the loop below brings the
     * crop to a state method_9825 accepts.
     */
    @class_6302(method_35936 = "fabric-gametest-api-v1:empty")
    public void farmingPostCachesFarmlandAndHarvestTargets(class_4516 context) {
        class_2338 workPos = context.method_36052(new class_2338(21, 1, 30));
        class_2338 farmlandPos = workPos.method_10078();
        class_2338 cropPos = farmlandPos.method_10084();

        context.method_35943().method_8501(workPos, ModBlocks.FARMING_POST.method_9564());
        context.method_35943().method_8501(farmlandPos, class_2246.field_10362.method_9564());
        context.method_35943().method_8501(cropPos, class_2246.field_10293.method_9564()
                .method_11657(class_2302.field_10835, 5));

        EventSystem eventSystem = EventSystem.get(context.method_35943());
        eventSystem.registerWorkPost(workPos, class_7923.field_41175.method_10221(ModBlocks.FARMING_POST));
        eventSystem.runLowPriorityTasks(1);

        context.method_35951(40L, () -> {
            List<class_2338> farmlandBlocks = eventSystem.getFarmingFarmlandBlocks(workPos);
            if (!farmlandBlocks.contains(farmlandPos)) {
                throw new AssertionError("Expected the farming post to cache nearby farmland");
            }

            if (eventSystem.getFarmingEmptyFarmlandBlocks(workPos).contains(farmlandPos)) {
                throw new AssertionError("Expected planted farmland to be excluded from the empty queue");
            }

            if (!eventSystem.getFarmingHarvestBlocks(workPos).isEmpty()) {
                throw new AssertionError("Expected the harvest queue to start empty before growth");
            }

            // The same block object is held as class_2302 to call method_9825 and as class_2256 to
            // call method_9652. The assignment compiles without a cast, so class_2302 is a
            // class_2256 subtype.
            net.minecraft.class_2302 wheat = (net.minecraft.class_2302) net.minecraft.class_2246.field_10293;
            net.minecraft.class_2256 randomTicker = wheat;
            net.minecraft.class_2680 cropState = context.method_35943().method_8320(cropPos);
            int attempts = 0;
            // cropState is re-read from the world after each method_9652 call, because the call
            // updates the world and not this local variable; without the re-read the loop would
            // keep testing the old state. attempts counts calls, so 8 calls that never reach a
            // state method_9825 accepts end the loop and the check after it throws.
            while (!wheat.method_9825(cropState) && attempts < 8) {
                randomTicker.method_9652(
                        context.method_35943(),
                        context.method_35943().method_8409(),
                        cropPos,
                        cropState
                );
                cropState = context.method_35943().method_8320(cropPos);
                attempts++;
            }

            if (!wheat.method_9825(cropState)) {
                throw new AssertionError("Expected the wheat crop to reach full maturity");
            }

            // The harvest list is read right after the last growth call with no further
            // runLowPriorityTasks, so a crop that becomes ready must be added during that growth
            // call.
            List<class_2338> harvestBlocks = eventSystem.getFarmingHarvestBlocks(workPos);
            if (!harvestBlocks.contains(cropPos)) {
                throw new AssertionError("Expected the fully grown crop to be added to the farming harvest queue");
            }

            context.method_36036();
        });
    }

    /**
     * Checks the order in which requestWoodcutterTask hands out the logs of one tree and when the
     * root leaves the cache. With three logs the first two requests must return
     * treeBase.method_10086(2) and then treeBase.method_10084(), neither flagged lowestLayer, and
     * the root must stay cached until the remaining tasks, including one with lowestLayer, are
     * drained.
     */
    @class_6302(method_35936 = "fabric-gametest-api-v1:empty")
    public void woodcutterTreeTasksAreSharedTopDownAndRemoveRootsAfterLowestLayer(class_4516 context) {
        class_2338 workPos = context.method_36052(new class_2338(11, 1, 11));
        class_2338 treeBase = context.method_36052(new class_2338(9, 1, 11));

        context.method_35943().method_8501(workPos, ModBlocks.WOODCUTTER_POST.method_9564());
        context.method_35943().method_8501(treeBase.method_10074(), class_2246.field_10566.method_9564());
        context.method_35943().method_8501(treeBase, class_2246.field_10431.method_9564());
        context.method_35943().method_8501(treeBase.method_10084(), class_2246.field_10431.method_9564());
        context.method_35943().method_8501(treeBase.method_10086(2), class_2246.field_10431.method_9564());

        EventSystem eventSystem = EventSystem.get(context.method_35943());
        eventSystem.registerWorkPost(workPos, class_7923.field_41175.method_10221(ModBlocks.WOODCUTTER_POST));
        eventSystem.runLowPriorityTasks(1);

        context.method_35951(10L, () -> {
            List<class_2338> rootsBefore = eventSystem.getWoodcutterTreeRoots(workPos);
            if (!rootsBefore.contains(treeBase)) {
                throw new AssertionError("Expected the target tree root to be cached before task requests");
            }

            // The one-argument overload picks a tree itself; the later calls pass
            // firstTask.treeRoot() to keep drawing from the same tree. Requests consume tasks:
            // asking again returns the next log, as secondTask shows.
            EventSystem.WoodcutterTask firstTask = eventSystem.requestWoodcutterTask(workPos)
                    .orElseThrow(() -> new AssertionError("Expected the first shared woodcutting task"));
            if (!firstTask.treeRoot().equals(treeBase)) {
                throw new AssertionError("Expected the shared task to point back to the tree root");
            }
            if (!firstTask.blockPos().equals(treeBase.method_10086(2)) || firstTask.lowestLayer()) {
                throw new AssertionError("Expected the first shared task to come from the top of the tree");
            }

            EventSystem.WoodcutterTask secondTask = eventSystem.requestWoodcutterTask(workPos, firstTask.treeRoot())
                    .orElseThrow(() -> new AssertionError("Expected a second shared task from the same tree"));
            if (!secondTask.blockPos().equals(treeBase.method_10084()) || secondTask.lowestLayer()) {
                throw new AssertionError("Expected the second shared task to continue downward");
            }

            if (!eventSystem.getWoodcutterTreeRoots(workPos).contains(treeBase)) {
                throw new AssertionError("Expected the tree root to remain cached until the lowest layer is processed");
            }

            // The loop drains what is left, at most 32 requests, and stops at the first empty
            // Optional; |= keeps sawLowestLayerTask true once any task had lowestLayer. With three
            // logs, treeBase would come on the first pass and the second pass would find nothing.
            boolean sawLowestLayerTask = false;
            for (int attempts = 0; attempts < 32; attempts++) {
                Optional<EventSystem.WoodcutterTask> nextTask = eventSystem.requestWoodcutterTask(workPos, firstTask.treeRoot());
                if (nextTask.isEmpty()) {
                    break;
                }

                sawLowestLayerTask |= nextTask.get().lowestLayer();
            }

            if (!sawLowestLayerTask) {
                throw new AssertionError("Expected the preferred tree to eventually serve a lowest-layer task");
            }
            // After the loop ended on an empty result, one more request must also be empty and the
            // root list empty, so exhausting a tree must remove its root instead of leaving an
            // entry with no tasks.
            if (eventSystem.requestWoodcutterTask(workPos, firstTask.treeRoot()).isPresent()) {
                throw new AssertionError("Expected the preferred tree to be removed once all of its tasks are consumed");
            }
            if (!eventSystem.getWoodcutterTreeRoots(workPos).isEmpty()) {
                throw new AssertionError("Expected the tree root cache to be empty after all tasks are consumed");
            }

            context.method_36036();
        });
    }

    /**
     * Checks lowestLayer on a tree whose lowest log is not its base. treeBase is at height 2 above
     * a block written at height 1, and lowerSideLog at treeBase.method_10072().method_10074() sits
     * one step lower beside it. A lowest layer picked by height alone would contain only
     * lowerSideLog, so the test requires treeBase to be flagged lowestLayer as well.
     */
    @class_6302(method_35936 = "fabric-gametest-api-v1:empty")
    public void woodcutterKeepsTreeBaseInLowestLayerOnCrookedTrees(class_4516 context) {
        class_2338 workPos = context.method_36052(new class_2338(17, 1, 11));
        class_2338 treeBase = context.method_36052(new class_2338(15, 2, 11));
        class_2338 lowerSideLog = treeBase.method_10072().method_10074();

        for (class_2338 clearPos : class_2338.method_25996(workPos, 8, 4, 8)) {
            context.method_35943().method_8501(clearPos, class_2246.field_10124.method_9564());
        }

        context.method_35943().method_8501(workPos, ModBlocks.WOODCUTTER_POST.method_9564());
        context.method_35943().method_8501(treeBase.method_10074(), class_2246.field_10566.method_9564());
        context.method_35943().method_8501(treeBase, class_2246.field_10431.method_9564());
        context.method_35943().method_8501(treeBase.method_10084(), class_2246.field_10431.method_9564());
        context.method_35943().method_8501(treeBase.method_10086(2), class_2246.field_10431.method_9564());
        context.method_35943().method_8501(lowerSideLog, class_2246.field_10431.method_9564());

        EventSystem eventSystem = EventSystem.get(context.method_35943());
        eventSystem.registerWorkPost(workPos, class_7923.field_41175.method_10221(ModBlocks.WOODCUTTER_POST));
        eventSystem.runLowPriorityTasks(1);

        context.method_35951(80L, () -> {
            boolean sawTreeBase = false;

            // Each request consumes a task, and orElseThrow fails the test if the tree runs out
            // before treeBase appears. Four logs are placed, so treeBase must come within four
            // requests and 8 is only a cap; the loop breaks once treeBase has been seen and
            // checked.
            for (int attempts = 0; attempts < 8; attempts++) {
                EventSystem.WoodcutterTask task = eventSystem.requestWoodcutterTask(workPos, treeBase)
                        .orElseThrow(() -> new AssertionError("Expected a cached task for the crooked tree"));
                if (!task.blockPos().equals(treeBase)) {
                    continue;
                }

                sawTreeBase = true;
                if (!task.lowestLayer()) {
                    throw new AssertionError("Expected the tree base to remain part of the lowest layer even with a lower side log");
                }
                break;
            }

            if (!sawTreeBase) {
                throw new AssertionError("Expected the tree base to appear in the cropped tree cache, got roots "
                        + eventSystem.getWoodcutterTreeRoots(workPos));
            }

            context.method_36036();
        });
    }

    /**
     * Checks claim reservations on a two-log tree. Worker A claims, claims again and must get an
     * equal task back; B must get a different log; A releases and re-claims the same log; the root
     * must survive A's completion while B's claim is open and disappear once B completes. With
     * only two logs, the two claims cover the whole tree.
     */
    @class_6302(method_35936 = "fabric-gametest-api-v1:empty")
    public void woodcutterClaimsStayReservedUntilCompleted(class_4516 context) {
        class_2338 workPos = context.method_36052(new class_2338(19, 1, 11));
        class_2338 treeBase = context.method_36052(new class_2338(17, 1, 11));

        for (class_2338 clearPos : class_2338.method_25996(workPos, 8, 4, 8)) {
            context.method_35943().method_8501(clearPos, class_2246.field_10124.method_9564());
        }

        context.method_35943().method_8501(workPos, ModBlocks.WOODCUTTER_POST.method_9564());
        context.method_35943().method_8501(treeBase.method_10074(), class_2246.field_10566.method_9564());
        context.method_35943().method_8501(treeBase, class_2246.field_10431.method_9564());
        context.method_35943().method_8501(treeBase.method_10084(), class_2246.field_10431.method_9564());

        EventSystem eventSystem = EventSystem.get(context.method_35943());
        eventSystem.registerWorkPost(workPos, class_7923.field_41175.method_10221(ModBlocks.WOODCUTTER_POST));
        eventSystem.runLowPriorityTasks(1);

        // The worker ids come from UUID.randomUUID and belong to no entity, so the claims exercise
        // EventSystem's bookkeeping alone.
        UUID workerA = UUID.randomUUID();
        UUID workerB = UUID.randomUUID();

        context.method_35951(20L, () -> {
            EventSystem.WoodcutterTask firstClaim = eventSystem.claimWoodcutterTask(workPos, treeBase, workerA)
                    .orElseThrow(() -> new AssertionError("Expected worker A to claim the top log"));

            // A repeated claim by the same worker must return its reserved task instead of a new
            // log; otherwise one worker could hold both logs of this tree and B would have nothing
            // left to claim.
            EventSystem.WoodcutterTask firstClaimAgain = eventSystem.claimWoodcutterTask(workPos, treeBase, workerA)
                    .orElseThrow(() -> new AssertionError("Expected worker A to keep the same reserved log"));
            if (!firstClaimAgain.equals(firstClaim)) {
                throw new AssertionError("Expected worker A to keep the same reserved claim while it is active");
            }

            EventSystem.WoodcutterTask secondClaim = eventSystem.claimWoodcutterTask(workPos, treeBase, workerB)
                    .orElseThrow(() -> new AssertionError("Expected worker B to claim a different reserved log"));
            if (secondClaim.blockPos().equals(firstClaim.blockPos())) {
                throw new AssertionError("Expected worker B to skip the log already reserved by worker A");
            }

            // releaseWoodcutterTask frees the log without finishing it, so it can be claimed
            // again; A gets the same blockPos back because the only other log is still reserved by
            // B.
            eventSystem.releaseWoodcutterTask(workPos, firstClaim, workerA);
            EventSystem.WoodcutterTask reacquiredClaim = eventSystem.claimWoodcutterTask(workPos, treeBase, workerA)
                    .orElseThrow(() -> new AssertionError("Expected worker A to reclaim the released log"));
            if (!reacquiredClaim.blockPos().equals(firstClaim.blockPos())) {
                throw new AssertionError("Expected worker A to reclaim the same log after release");
            }

            // completeWoodcutterTask is called with reacquiredClaim, not firstClaim. After it, one
            // log is done and B still holds the other, so the root must stay.
            eventSystem.completeWoodcutterTask(workPos, reacquiredClaim, workerA);
            if (!eventSystem.getWoodcutterTreeRoots(workPos).contains(treeBase)) {
                throw new AssertionError("Expected the tree root to remain cached while worker B still holds a claim");
            }

            eventSystem.completeWoodcutterTask(workPos, secondClaim, workerB);
            if (eventSystem.getWoodcutterTreeRoots(workPos).contains(treeBase)) {
                throw new AssertionError("Expected the processed tree root to be removed after both reserved logs are completed, got roots "
                        + eventSystem.getWoodcutterTreeRoots(workPos));
            }

            context.method_36036();
        });
    }

    /**
     * Checks that a ghoul whose post is 15 away from the tree along the first coordinate, 17 to
     * 32, does not break the top log early. outerLog is treeBase.method_10086(2), the position the
     * task-order test gets first from requestWoodcutterTask, and it must still be field_10431 at
     * 40L.
     */
    @class_6302(method_35936 = "fabric-gametest-api-v1:empty")
    public void woodcutterKeepsWalkingBeforeChoppingFarTree(class_4516 context) {
        class_2338 altarPos = context.method_36052(RITUAL_ALTAR_POS);
        class_2338 chestPos = context.method_36052(new class_2338(4, 1, 4));
        class_2338 workPos = context.method_36052(new class_2338(17, 1, 11));
        class_2338 treeBase = context.method_36052(new class_2338(32, 1, 11));
        class_2338 outerLog = treeBase.method_10086(2);

        context.method_35943().method_8501(altarPos, ModBlocks.RITUAL_ALTAR.method_9564());
        context.method_35943().method_8501(chestPos, class_2246.field_10034.method_9564());
        context.method_35943().method_8501(workPos, ModBlocks.WOODCUTTER_POST.method_9564());
        context.method_35943().method_8501(treeBase.method_10074(), class_2246.field_10566.method_9564());
        context.method_35943().method_8501(treeBase, class_2246.field_10431.method_9564());
        context.method_35943().method_8501(treeBase.method_10084(), class_2246.field_10431.method_9564());
        context.method_35943().method_8501(outerLog, class_2246.field_10431.method_9564());
        context.method_35943().method_29199(0L);

        Object blockEntity = context.method_35943().method_8321(altarPos);
        if (!(blockEntity instanceof RitualAltarBlockEntity altar)) {
            throw new AssertionError("Expected a RitualAltarBlockEntity at " + RITUAL_ALTAR_POS);
        }

        altar.setSelectedRitualIndex(4);
        class_1657 player = context.method_46228(net.minecraft.class_1934.field_9220);
        player.method_31548().method_5448();
        fillRisenGhoulIngredients(player);

        if (!altar.performRitual(player)) {
            throw new AssertionError("Expected the Risen Ghoul ritual to succeed");
        }

        context.method_36018(() -> {
            List<RisenGhoulEntity> ghouls = context.method_35943().method_8390(
                    RisenGhoulEntity.class,
                    class_238.method_30048(class_243.method_24953(altarPos), 6.0, 6.0, 6.0),
                    ghoul -> true
            );
            if (ghouls.isEmpty()) {
                throw new AssertionError("Expected a Risen Ghoul to be present before work-place assignment");
            }

            RisenGhoulEntity ghoul = ghouls.get(0);
            ghoul.setAwaitingChestAssignment(true);
            ghoul.setAwaitingWorkPlaceAssignment(true);
            ghoul.setStatus(MinionStatus.WOODCUTTING);

            if (!NecromancerStaffItem.assignChestToPendingGhoul(player, chestPos)) {
                throw new AssertionError("Expected the staff helper to assign the chest");
            }

            if (!NecromancerStaffItem.assignWorkPlaceToPendingGhoul(player, workPos)) {
                throw new AssertionError("Expected the staff helper to assign the work place");
            }

            context.method_35951(40L, () -> {
                if (!context.method_35943().method_8320(outerLog).method_27852(class_2246.field_10431)) {
                    throw new AssertionError("Expected the far tree to still be intact while the woodcutter walks to it");
                }

                context.method_36036();
            });
        });
    }

    /**
     * Checks that chopping a one-log tree puts the log straight into the pocket. treeBase at first
     * coordinate 9 is next to the post at 8 and is the only log, so at 120L the pocket must hold
     * exactly one field_8583, the position must pass method_26215, and no field_8583 item entity
     * may lie in the 2.0 box.
     */
    @class_6302(method_35936 = "fabric-gametest-api-v1:empty", method_35932 = 260)
    public void woodcutterChopsLogsDirectlyIntoPocketInventory(class_4516 context) {
        class_2338 altarPos = context.method_36052(RITUAL_ALTAR_POS);
        class_2338 chestPos = context.method_36052(new class_2338(4, 1, 4));
        class_2338 workPos = context.method_36052(new class_2338(8, 1, 4));
        class_2338 treeBase = context.method_36052(new class_2338(9, 1, 4));

        context.method_35943().method_8501(altarPos, ModBlocks.RITUAL_ALTAR.method_9564());
        context.method_35943().method_8501(chestPos, class_2246.field_10034.method_9564());
        context.method_35943().method_8501(workPos, ModBlocks.WOODCUTTER_POST.method_9564());
        context.method_35943().method_8501(treeBase.method_10074(), class_2246.field_10566.method_9564());
        context.method_35943().method_8501(treeBase, class_2246.field_10431.method_9564());
        context.method_35943().method_29199(0L);

        Object blockEntity = context.method_35943().method_8321(altarPos);
        if (!(blockEntity instanceof RitualAltarBlockEntity altar)) {
            throw new AssertionError("Expected a RitualAltarBlockEntity at " + RITUAL_ALTAR_POS);
        }

        altar.setSelectedRitualIndex(4);
        Object chestBlockEntity = context.method_35943().method_8321(chestPos);
        if (!(chestBlockEntity instanceof net.minecraft.class_1263 chestInventory)) {
            throw new AssertionError("Expected a chest inventory at " + chestPos);
        }

        class_1657 player = context.method_46228(net.minecraft.class_1934.field_9220);
        player.method_31548().method_5448();
        fillRisenGhoulIngredients(player);

        if (!altar.performRitual(player)) {
            throw new AssertionError("Expected the Risen Ghoul ritual to succeed");
        }

        context.method_36018(() -> {
            List<RisenGhoulEntity> ghouls = context.method_35943().method_8390(
                    RisenGhoulEntity.class,
                    class_238.method_30048(class_243.method_24953(altarPos), 6.0, 6.0, 6.0),
                    ghoul -> true
            );
            if (ghouls.isEmpty()) {
                throw new AssertionError("Expected a Risen Ghoul to be present before work-place assignment");
            }

            RisenGhoulEntity ghoul = ghouls.get(0);
            ghoul.setAwaitingChestAssignment(true);
            ghoul.setAwaitingWorkPlaceAssignment(true);
            ghoul.setStatus(MinionStatus.WOODCUTTING);

            if (!NecromancerStaffItem.assignChestToPendingGhoul(player, chestPos)) {
                throw new AssertionError("Expected the staff helper to assign the chest");
            }

            if (!NecromancerStaffItem.assignWorkPlaceToPendingGhoul(player, workPos)) {
                throw new AssertionError("Expected the staff helper to assign the work place");
            }

            context.method_35951(120L, () -> {
                if (ghoul.countPocketItem(net.minecraft.class_1802.field_8583) != 1) {
                    throw new AssertionError("Expected the woodcutter to store the chopped log directly in its pocket inventory");
                }

                if (!context.method_35943().method_8320(treeBase).method_26215()) {
                    throw new AssertionError("Expected the chopped log to be removed from the world without leaving a dropped item");
                }

                List<net.minecraft.class_1542> logDrops = context.method_35943().method_8390(
                        net.minecraft.class_1542.class,
                        class_238.method_30048(class_243.method_24953(treeBase), 2.0, 2.0, 2.0),
                        drop -> drop.method_6983().method_31574(net.minecraft.class_1802.field_8583)
                );
                if (!logDrops.isEmpty()) {
                    throw new AssertionError("Expected the chopped log to bypass ground drops and go straight into the pocket inventory");
                }

                context.method_36036();
            });
        });
    }

    /**
     * Checks that an acolyte stores both the work place position and the post's block id, and that
     * both survive writing with method_5652 and reading into a new AcolyteEntity with method_5749.
     * The new entity is never added to the world; only spawned gets method_31472 at the end.
     */
    @class_6302(method_35936 = "fabric-gametest-api-v1:empty")
    public void acolyteCanAssignWorkPlaceAndRememberBlockType(class_4516 context) {
        class_2338 workPos = context.method_36052(new class_2338(5, 1, 5));
        context.method_35943().method_8501(workPos, ModBlocks.WOODCUTTER_POST.method_9564());

        AcolyteEntity spawned = ModEntities.ACOLYTE.method_47821(
                context.method_35943(),
                context.method_36052(GHOUL_POS),
                class_3730.field_16465
        );
        if (spawned == null) {
            throw new AssertionError("Expected an Acolyte to spawn before work-place assignment");
        }

        class_1657 player = context.method_46228(net.minecraft.class_1934.field_9220);
        spawned.bindTo(player);
        spawned.setAwaitingWorkPlaceAssignment(true);

        context.method_36018(() -> {
            AcolyteEntity acolyte = spawned;
            if (!NecromancerStaffItem.assignWorkPlaceToPendingAcolyte(player, workPos)) {
                throw new AssertionError("Expected the staff helper to assign the work place to the Acolyte");
            }

            if (!acolyte.hasAssignedWorkPlace() || !workPos.equals(acolyte.getAssignedWorkPlacePos())) {
                throw new AssertionError("Expected the Acolyte to remember the assigned work place position");
            }

            // The expected id is computed with the same class_7923.field_41175.method_10221 call
            // the EventSystem tests pass to registerWorkPost, so both sides derive the id for
            // WOODCUTTER_POST the same way.
            class_2960 woodcutterPostId = class_7923.field_41175.method_10221(ModBlocks.WOODCUTTER_POST);
            if (!woodcutterPostId.equals(acolyte.getAssignedWorkPlaceBlockId())) {
                throw new AssertionError("Expected the Acolyte to remember the assigned work place block type");
            }

            // A fresh class_2487 is filled by method_5652 and read into a separate entity, so the
            // reloaded checks see only what was written into the tag, not state left on spawned.
            class_2487 nbt = new class_2487();
            acolyte.method_5652(nbt);

            AcolyteEntity reloaded = new AcolyteEntity(ModEntities.ACOLYTE, context.method_35943());
            reloaded.method_5749(nbt);

            if (!workPos.equals(reloaded.getAssignedWorkPlacePos())) {
                throw new AssertionError("Expected the reloaded Acolyte to remember the assigned work place position");
            }

            if (!woodcutterPostId.equals(reloaded.getAssignedWorkPlaceBlockId())) {
                throw new AssertionError("Expected the reloaded Acolyte to remember the assigned work place block type");
            }

            spawned.method_31472();
        });
    }

    /**
     * Checks that appearance data survives the same tag round trip. Before comparing, the variant
     * must lie in 0..7, the gender must be non-null, and the original name must be non-null and
     * not blank per String.isBlank.
     */
    @class_6302(method_35936 = "fabric-gametest-api-v1:empty")
    public void acolyteSkinVariantPersistsAcrossNbtReload(class_4516 context) {
        AcolyteEntity spawned = ModEntities.ACOLYTE.method_47821(
                context.method_35943(),
                context.method_36052(GHOUL_POS),
                class_3730.field_16465
        );
        if (spawned == null) {
            throw new AssertionError("Expected an Acolyte to spawn before variant persistence testing");
        }

        context.method_36018(() -> {
            int variant = spawned.getSkinVariant();
            if (variant < 0 || variant >= 8) {
                throw new AssertionError("Expected the Acolyte skin variant to stay in range");
            }

            AcolyteAppearance.Gender gender = spawned.getGender();
            if (gender == null) {
                throw new AssertionError("Expected the Acolyte gender to stay available");
            }

            String originalName = spawned.getOriginalName();
            if (originalName == null || originalName.isBlank()) {
                throw new AssertionError("Expected the Acolyte original name to stay available");
            }

            class_2487 nbt = new class_2487();
            spawned.method_5652(nbt);

            AcolyteEntity reloaded = new AcolyteEntity(ModEntities.ACOLYTE, context.method_35943());
            reloaded.method_5749(nbt);

            if (variant != reloaded.getSkinVariant()) {
                throw new AssertionError("Expected the Acolyte skin variant to survive NBT reloads");
            }

            // Gender is compared with !=, that is by reference, so the reloaded getGender must
            // return the very same object as the original.
            if (gender != reloaded.getGender()) {
                throw new AssertionError("Expected the Acolyte gender to survive NBT reloads");
            }

            if (!originalName.equals(reloaded.getOriginalName())) {
                throw new AssertionError("Expected the Acolyte original name to survive NBT reloads");
            }

            spawned.method_31472();
        });
    }

    /**
     * Checks that an axe held in the main hand slot class_1304.field_6173 lets the acolyte start
     * and finish woodcutting. The chest is set with assignChest and the post through the staff
     * helper; at 40L the job must be WOODCUTTING and at 120L the log at first coordinate 9 must be
     * gone per method_26215. Only the 120L callback calls method_36036.
     */
    @class_6302(method_35936 = "fabric-gametest-api-v1:empty", method_35932 = 260)
    public void acolyteWoodcutterUsesMainHandAxe(class_4516 context) {
        class_2338 chestPos = context.method_36052(new class_2338(4, 1, 4));
        class_2338 workPos = context.method_36052(new class_2338(6, 1, 4));
        class_2338 treeBase = context.method_36052(new class_2338(9, 1, 4));

        context.method_35943().method_8501(chestPos, class_2246.field_10034.method_9564());
        context.method_35943().method_8501(workPos, ModBlocks.WOODCUTTER_POST.method_9564());
        context.method_35943().method_8501(treeBase.method_10074(), class_2246.field_10566.method_9564());
        context.method_35943().method_8501(treeBase, class_2246.field_10431.method_9564());
        context.method_35943().method_29199(0L);

        AcolyteEntity spawned = ModEntities.ACOLYTE.method_47821(
                context.method_35943(),
                context.method_36052(GHOUL_POS),
                class_3730.field_16465
        );
        if (spawned == null) {
            throw new AssertionError("Expected an Acolyte to spawn before woodcutter testing");
        }

        class_1657 player = context.method_46228(net.minecraft.class_1934.field_9220);
        spawned.bindTo(player);
        spawned.method_5673(class_1304.field_6173, new class_1799(class_1802.field_8475));
        spawned.assignChest(context.method_35943(), chestPos);
        spawned.setAwaitingWorkPlaceAssignment(true);
        spawned.setStatus(MinionStatus.FOLLOWING);

        context.method_36018(() -> {
            if (!NecromancerStaffItem.assignWorkPlaceToPendingAcolyte(player, workPos)) {
                throw new AssertionError("Expected the woodcutting post to be assignable");
            }

            context.method_35951(40L, () -> {
                if (spawned.getJobStatus() != MinionStatus.WOODCUTTING) {
                    throw new AssertionError("Expected the Acolyte to start woodcutting with a main-hand axe");
                }
            });

            context.method_35951(120L, () -> {
                if (!context.method_35943().method_8320(treeBase).method_26215()) {
                    throw new AssertionError("Expected the woodcutter to chop the tree while only holding the axe in main hand");
                }
                context.method_36036();
            });
        });
    }

    /**
     * Checks fishing post assignment, the tool swap and persistence. The rod field_8378 starts in
     * pocket slot 0 and field_8371 in the main hand; at 20L the rod must be held, and at 180L the
     * main hand must hold field_8371 again while the rod is back in slot 0.
     */
    @class_6302(method_35936 = "fabric-gametest-api-v1:empty")
    public void acolyteCanAssignFishingPostWorkPlace(class_4516 context) {
        class_2338 chestPos = context.method_36052(new class_2338(4, 1, 6));
        class_2338 workPos = context.method_36052(new class_2338(6, 1, 6));

        context.method_35943().method_8501(chestPos, class_2246.field_10034.method_9564());
        context.method_35943().method_8501(workPos, ModBlocks.FISHING_POST.method_9564());
        context.method_35943().method_8501(workPos.method_10078(), class_2246.field_10382.method_9564());

        AcolyteEntity spawned = ModEntities.ACOLYTE.method_47821(
                context.method_35943(),
                context.method_36052(GHOUL_POS),
                class_3730.field_16465
        );
        if (spawned == null) {
            throw new AssertionError("Expected an Acolyte to spawn before fishing assignment");
        }
        // The rod goes into the pocket, not the hand, before assignment, so the rod seen in the
        // main hand at 20L can only have been taken from the pocket.
        spawned.getPocketInventory().set(0, new class_1799(class_1802.field_8378));
        spawned.method_5673(class_1304.field_6173, new class_1799(class_1802.field_8371));

        class_1657 player = context.method_46228(net.minecraft.class_1934.field_9220);
        spawned.bindTo(player);
        spawned.assignChest(context.method_35943(), chestPos);
        spawned.setStatus(MinionStatus.FOLLOWING);
        spawned.setAwaitingWorkPlaceAssignment(true);

        context.method_36018(() -> {
            if (!NecromancerStaffItem.assignWorkPlaceToPendingAcolyte(player, workPos)) {
                throw new AssertionError("Expected the fishing post to be assignable");
            }

            class_2960 fishingPostId = class_7923.field_41175.method_10221(ModBlocks.FISHING_POST);
            if (!fishingPostId.equals(spawned.getAssignedWorkPlaceBlockId())) {
                throw new AssertionError("Expected the Acolyte to remember the fishing post block type");
            }

            context.method_35951(20L, () -> {
                if (spawned.getJobStatus() != MinionStatus.FISHING) {
                    throw new AssertionError("Expected the Acolyte to report fishing status while assigned to a fishing post");
                }
                if (!spawned.method_6118(class_1304.field_6173).method_31574(class_1802.field_8378)) {
                    throw new AssertionError("Expected the Acolyte to equip a fishing rod while fishing");
                }
            });

            context.method_35951(180L, () -> {
                if (!spawned.method_6118(class_1304.field_6173).method_31574(class_1802.field_8371)) {
                    throw new AssertionError("Expected the Acolyte to restore the previous main-hand item after fishing");
                }
                if (!spawned.getPocketInventory().get(0).method_31574(class_1802.field_8378)) {
                    throw new AssertionError("Expected the Acolyte to keep the fishing rod in the pocket inventory");
                }

                spawned.method_31472();
            });

            // These lines run in the outer callback straight after the helper call and do not wait
            // for either delayed callback, so the tag captures the acolyte just after assignment.
            class_2487 nbt = new class_2487();
            spawned.method_5652(nbt);

            AcolyteEntity reloaded = new AcolyteEntity(ModEntities.ACOLYTE, context.method_35943());
            reloaded.method_5749(nbt);
            if (!fishingPostId.equals(reloaded.getAssignedWorkPlaceBlockId())) {
                throw new AssertionError("Expected the reloaded Acolyte to remember the fishing post block type");
            }
        });
    }

    /**
     * Checks farming post assignment with field_8609 in the main hand. Unlike the fishing test,
     * the tag round trip happens inside the 20L callback, after the job reads FARMING, so the id
     * must survive once work has begun.
     */
    @class_6302(method_35936 = "fabric-gametest-api-v1:empty")
    public void acolyteCanAssignFarmingPostWorkPlace(class_4516 context) {
        class_2338 chestPos = context.method_36052(new class_2338(4, 1, 6));
        class_2338 workPos = context.method_36052(new class_2338(6, 1, 6));

        context.method_35943().method_8501(chestPos, class_2246.field_10034.method_9564());
        context.method_35943().method_8501(workPos, ModBlocks.FARMING_POST.method_9564());

        AcolyteEntity spawned = ModEntities.ACOLYTE.method_47821(
                context.method_35943(),
                context.method_36052(GHOUL_POS),
                class_3730.field_16465
        );
        if (spawned == null) {
            throw new AssertionError("Expected an Acolyte to spawn before farming assignment");
        }

        class_1657 player = context.method_46228(net.minecraft.class_1934.field_9220);
        spawned.bindTo(player);
        spawned.assignChest(context.method_35943(), chestPos);
        spawned.method_5673(class_1304.field_6173, new class_1799(class_1802.field_8609));
        spawned.setStatus(MinionStatus.FOLLOWING);
        spawned.setAwaitingWorkPlaceAssignment(true);

        context.method_36018(() -> {
            if (!NecromancerStaffItem.assignWorkPlaceToPendingAcolyte(player, workPos)) {
                throw new AssertionError("Expected the farming post to be assignable");
            }

            class_2960 farmingPostId = class_7923.field_41175.method_10221(ModBlocks.FARMING_POST);
            if (!farmingPostId.equals(spawned.getAssignedWorkPlaceBlockId())) {
                throw new AssertionError("Expected the Acolyte to remember the farming post block type");
            }

            context.method_35951(20L, () -> {
                if (spawned.getJobStatus() != MinionStatus.FARMING) {
                    throw new AssertionError("Expected the Acolyte to report farming once work begins at the post");
                }

                class_2487 nbt = new class_2487();
                spawned.method_5652(nbt);

                AcolyteEntity reloaded = new AcolyteEntity(ModEntities.ACOLYTE, context.method_35943());
                reloaded.method_5749(nbt);
                if (!farmingPostId.equals(reloaded.getAssignedWorkPlaceBlockId())) {
                    throw new AssertionError("Expected the reloaded Acolyte to remember the farming post block type");
                }

                spawned.method_31472();
            });
        });
    }

    /**
     * Checks harvest and replant. The crop starts with field_10835 at 7 and chest slot 0 holds 16
     * field_8317; the post is registered and processed with runLowPriorityTasks before the acolyte
     * is assigned, so its lists exist when work starts.
     */
    @class_6302(method_35936 = "fabric-gametest-api-v1:empty", method_35932 = 400)
    public void acolyteReplantsHarvestedCropWhenSeedsAreAvailable(class_4516 context) {
        class_2338 chestPos = context.method_36052(new class_2338(4, 1, 14));
        class_2338 workPos = context.method_36052(new class_2338(6, 1, 14));
        class_2338 farmlandPos = workPos.method_10078();
        class_2338 cropPos = farmlandPos.method_10084();

        context.method_35943().method_8501(chestPos, class_2246.field_10034.method_9564());
        context.method_35943().method_8501(workPos, ModBlocks.FARMING_POST.method_9564());
        context.method_35943().method_8501(farmlandPos, class_2246.field_10362.method_9564());
        context.method_35943().method_8501(cropPos, class_2246.field_10293.method_9564()
                .method_11657(class_2302.field_10835, 7));

        // The block entity is cast straight to class_1263 before the null test, so a missing block
        // entity reaches the check, while one of another type would throw ClassCastException here
        // instead.
        net.minecraft.class_1263 chestInventory = (net.minecraft.class_1263) context.method_35943().method_8321(chestPos);
        if (chestInventory == null) {
            throw new AssertionError("Expected a chest inventory for the farming replant test");
        }
        chestInventory.method_5447(0, new net.minecraft.class_1799(net.minecraft.class_1802.field_8317, 16));

        EventSystem eventSystem = EventSystem.get(context.method_35943());
        eventSystem.registerWorkPost(workPos, class_7923.field_41175.method_10221(ModBlocks.FARMING_POST));
        eventSystem.runLowPriorityTasks(1);

        AcolyteEntity spawned = ModEntities.ACOLYTE.method_47821(
                context.method_35943(),
                context.method_36052(GHOUL_POS),
                class_3730.field_16465
        );
        if (spawned == null) {
            throw new AssertionError("Expected an Acolyte to spawn before farming assignment");
        }

        class_1657 player = context.method_46228(net.minecraft.class_1934.field_9220);
        spawned.bindTo(player);
        spawned.assignChest(context.method_35943(), chestPos);
        spawned.method_5673(class_1304.field_6173, new class_1799(class_1802.field_8609));
        spawned.setStatus(MinionStatus.FOLLOWING);
        spawned.setAwaitingWorkPlaceAssignment(true);

        context.method_36018(() -> {
            if (!NecromancerStaffItem.assignWorkPlaceToPendingAcolyte(player, workPos)) {
                throw new AssertionError("Expected the farming post to be assignable");
            }

            context.method_35951(140L, () -> {
                if (spawned.getJobStatus() != MinionStatus.FARMING) {
                    throw new AssertionError("Expected the Acolyte to enter farming once seeded");
                }
                // At 140L the crop position must hold field_10293 again, the farmland must be
                // absent from the empty queue, and the pocket must still have at least one
                // field_8317, so at least one seed is left after replanting.
                if (!context.method_35943().method_8320(cropPos).method_27852(net.minecraft.class_2246.field_10293)) {
                    throw new AssertionError("Expected the Acolyte to replant wheat after harvesting the crop");
                }
                if (eventSystem.getFarmingEmptyFarmlandBlocks(workPos).contains(farmlandPos)) {
                    throw new AssertionError("Expected replanted farmland to stay out of the empty queue");
                }
                if (spawned.countPocketItem(net.minecraft.class_1802.field_8317) == 0) {
                    throw new AssertionError("Expected the Acolyte to keep wheat seeds available for replanting");
                }

                spawned.method_31472();
            });
        });
    }

    /**
     * Checks that bedtime ends fishing and that fishing resumes after waking. Along the first
     * coordinate the spawn is at 2, the post at 4, the chest at 5 and the bed at 7, with water at
     * workPos.method_10095(); bobbers are searched in a box sized 8.0 around
     * workPos.method_10078().
     */
    @class_6302(method_35936 = "fabric-gametest-api-v1:empty", method_35932 = 400)
    public void acolyteClearsFishingGearWhenGoingToSleep(class_4516 context) {
        class_2338 spawnPos = context.method_36052(new class_2338(2, 1, 4));
        class_2338 chestPos = context.method_36052(new class_2338(5, 1, 4));
        class_2338 bedPos = context.method_36052(new class_2338(7, 1, 4));
        class_2338 workPos = context.method_36052(new class_2338(4, 1, 4));

        context.method_35943().method_8501(chestPos, class_2246.field_10034.method_9564());
        context.method_35943().method_8501(workPos, ModBlocks.FISHING_POST.method_9564());
        context.method_35943().method_8501(workPos.method_10095(), class_2246.field_10382.method_9564());
        context.method_35943().method_8501(bedPos, class_2246.field_10120.method_9564()
                .method_11657(class_2244.field_11177, class_2350.field_11043)
                .method_11657(class_2244.field_9967, class_2742.field_12557));
        context.method_35943().method_8501(bedPos.method_10095(), class_2246.field_10120.method_9564()
                .method_11657(class_2244.field_11177, class_2350.field_11043)
                .method_11657(class_2244.field_9967, class_2742.field_12560));

        AcolyteEntity acolyte = ModEntities.ACOLYTE.method_47821(context.method_35943(), spawnPos, class_3730.field_16465);
        if (acolyte == null) {
            throw new AssertionError("Expected an Acolyte to spawn for fishing sleep testing");
        }

        class_1657 player = context.method_46228(net.minecraft.class_1934.field_9220);
        acolyte.bindTo(player);
        acolyte.assignChest(context.method_35943(), chestPos);
        acolyte.getPocketInventory().set(0, new class_1799(class_1802.field_8378));
        acolyte.method_5673(class_1304.field_6173, new class_1799(class_1802.field_8371));
        acolyte.assignBed(context.method_35943(), bedPos);
        acolyte.setStatus(MinionStatus.FOLLOWING);
        acolyte.setAwaitingWorkPlaceAssignment(true);

        Integer acolyteSleepTime = acolyte.getSleepTime();
        Integer acolyteSleepDuration = acolyte.getSleepDuration();
        if (acolyteSleepTime == null || acolyteSleepDuration == null) {
            throw new AssertionError("Expected the Acolyte to define a sleep time");
        }

        context.method_36018(() -> {
            if (!NecromancerStaffItem.assignWorkPlaceToPendingAcolyte(player, workPos)) {
                throw new AssertionError("Expected the fishing post to be assignable");
            }

            context.method_35951(20L, () -> {
                if (acolyte.getJobStatus() != MinionStatus.FISHING) {
                    throw new AssertionError("Expected the Acolyte to be fishing before bedtime");
                }
                if (!acolyte.method_6118(class_1304.field_6173).method_31574(class_1802.field_8378)) {
                    throw new AssertionError("Expected the Acolyte to equip the fishing rod before sleep");
                }

                List<MinionFishingBobberEntity> hooks = context.method_35943().method_8390(
                        MinionFishingBobberEntity.class,
                        class_238.method_30048(class_243.method_24953(workPos.method_10078()), 8.0, 8.0, 8.0),
                        entity -> true
                );
                if (hooks.isEmpty()) {
                    throw new AssertionError("Expected the fishing bobber to exist before sleep");
                }
            });

            // The sleep time is set at 40L, after the 20L check has seen the rod and the bobber,
            // so the 100L check sees the acolyte after it changed from fishing to sleep: asleep,
            // field_8371 back in hand, no bobber left.
            context.method_35951(40L, () -> context.method_35943().method_29199(acolyteSleepTime));

            context.method_35951(100L, () -> {
                if (!acolyte.method_6113()) {
                    throw new AssertionError("Expected the Acolyte to go to sleep during the bedtime event");
                }
                if (!acolyte.method_6118(class_1304.field_6173).method_31574(class_1802.field_8371)) {
                    throw new AssertionError("Expected the Acolyte to restore its previous main-hand item when sleeping");
                }

                List<MinionFishingBobberEntity> hooks = context.method_35943().method_8390(
                        MinionFishingBobberEntity.class,
                        class_238.method_30048(class_243.method_24953(workPos.method_10078()), 8.0, 8.0, 8.0),
                        entity -> true
                );
                if (!hooks.isEmpty()) {
                    throw new AssertionError("Expected the fishing bobber to be removed when sleeping");
                }
            });
        });

        // These two callbacks are registered at method level, outside the method_36018 lambda.
        // wakeTime uses the same floorMod formula as the stand-up test, and at 220L the acolyte
        // must be awake with job status FISHING again.
        long wakeTime = Math.floorMod(acolyteSleepTime + acolyteSleepDuration + 1L, 24000L);
        context.method_35951(140L, () -> context.method_35943().method_29199(wakeTime));
        context.method_35951(220L, () -> {
            if (acolyte.method_6113()) {
                throw new AssertionError("Expected the fishing Acolyte to wake up after bedtime");
            }
            if (acolyte.getJobStatus() != MinionStatus.FISHING) {
                throw new AssertionError("Expected the fishing Acolyte to return to fishing after waking up");
            }
        });
    }

    /**
     * Checks that a fishing post without any rod leaves the acolyte waiting. No rod is placed in
     * the pocket or the hand, and getStatus, not getJobStatus, must read WAITING_FOR_TOOL at 20L.
     */
    @class_6302(method_35936 = "fabric-gametest-api-v1:empty")
    public void acolyteNeedsFishingRodToStartFishing(class_4516 context) {
        class_2338 chestPos = context.method_36052(new class_2338(4, 1, 6));
        class_2338 workPos = context.method_36052(new class_2338(6, 1, 6));

        context.method_35943().method_8501(chestPos, class_2246.field_10034.method_9564());
        context.method_35943().method_8501(workPos, ModBlocks.FISHING_POST.method_9564());
        context.method_35943().method_8501(workPos.method_10078(), class_2246.field_10382.method_9564());

        AcolyteEntity spawned = ModEntities.ACOLYTE.method_47821(
                context.method_35943(),
                context.method_36052(GHOUL_POS),
                class_3730.field_16465
        );
        if (spawned == null) {
            throw new AssertionError("Expected an Acolyte to spawn before fishing assignment");
        }

        class_1657 player = context.method_46228(net.minecraft.class_1934.field_9220);
        spawned.bindTo(player);
        spawned.assignChest(context.method_35943(), chestPos);
        spawned.setStatus(MinionStatus.FOLLOWING);
        spawned.setAwaitingWorkPlaceAssignment(true);

        context.method_36018(() -> {
            if (!NecromancerStaffItem.assignWorkPlaceToPendingAcolyte(player, workPos)) {
                throw new AssertionError("Expected the fishing post to be assignable");
            }

            context.method_35951(20L, () -> {
                if (spawned.getStatus() != MinionStatus.WAITING_FOR_TOOL) {
                    throw new AssertionError("Expected the Acolyte to wait for a fishing rod");
                }

                spawned.method_31472();
            });
        });
    }

    @class_6302(method_35936 = "fabric-gametest-api-v1:empty")
    public void acolyteStashesFishingOverflowIntoChest(class_4516 context) {
        class_2338 workPos = context.method_36052(new class_2338(6, 1, 6));
        class_2338 chestPos = context.method_36052(new class_2338(6, 1, 8));

        context.method_35943().method_8501(workPos, ModBlocks.FISHING_POST.method_9564());
        context.method_35943().method_8501(workPos.method_10078(), class_2246.field_10382.method_9564());
        context.method_35943().method_8501(chestPos, class_2246.field_10034.method_9564());

        Object chestBlockEntity = context.method_35943().method_8321(chestPos);
        if (!(chestBlockEntity instanceof net.minecraft.class_1263 chestInventory)) {
            throw new AssertionError("Expected a chest inventory at " + chestPos);
        }

        AcolyteEntity spawned = ModEntities.ACOLYTE.method_47821(
                context.method_35943(),
                context.method_36052(GHOUL_POS),
                class_3730.field_16465
        );
        if (spawned == null) {
            throw new AssertionError("Expected an Acolyte to spawn before fishing assignment");
        }

        // Slot 0 holds the rod, slot 1 a single field_8429, and every slot from 2 to size() - 1 a
        // stack of 64 field_8831, so the pocket has no empty slot at the start; with n slots that
        // is (n - 2) * 64 filler items.
        spawned.getPocketInventory().set(0, new class_1799(class_1802.field_8378));
        spawned.getPocketInventory().set(1, new class_1799(class_1802.field_8429, 1));
        for (int slot = 2; slot < spawned.getPocketInventory().size(); slot++) {
            spawned.getPocketInventory().set(slot, new class_1799(class_1802.field_8831, 64));
        }
        spawned.method_5673(class_1304.field_6173, new class_1799(class_1802.field_8371));

        class_1657 player = context.method_46228(net.minecraft.class_1934.field_9220);
        spawned.bindTo(player);
        spawned.setStatus(MinionStatus.FOLLOWING);
        spawned.setAwaitingWorkPlaceAssignment(true);
        spawned.assignChest(context.method_35943(), chestPos);

        context.method_36018(() -> {
            if (!NecromancerStaffItem.assignWorkPlaceToPendingAcolyte(player, workPos)) {
                throw new AssertionError("Expected the fishing post to be assignable");
            }

            context.method_35951(260L, () -> {
                int codCount = 0;
                int dirtCount = 0;
                for (int slot = 0; slot < chestInventory.method_5439(); slot++) {
                    class_1799 stack = chestInventory.method_5438(slot);
                    // Multiplying by 0 or 1 adds a stack's count only when it matches, so one pass
                    // over the chest fills codCount and dirtCount separately.
                    codCount += stack.method_7947() * (stack.method_31574(class_1802.field_8429) ? 1 : 0);
                    dirtCount += stack.method_7947() * (stack.method_31574(class_1802.field_8831) ? 1 : 0);
                }

                if (codCount <= 0) {
                    throw new AssertionError("Expected the fishing overflow to be stashed into the chest");
                }
                if (dirtCount <= 0) {
                    throw new AssertionError("Expected the pocket filler items to be stashed into the chest");
                }
                // The rod must still be in slot 0 and be the only rod, and field_8429 must be
                // exactly 1, so the stash moves filler out while leaving the tool and the one food
                // item in place.
                if (!spawned.getPocketInventory().get(0).method_31574(class_1802.field_8378)) {
                    throw new AssertionError("Expected the Acolyte to keep the fishing rod in its pocket inventory");
                }
                if (spawned.countPocketItem(class_1802.field_8378) != 1) {
                    throw new AssertionError("Expected the fishing rod to remain the only rod in the pocket inventory");
                }
                if (spawned.countPocketItem(class_1802.field_8429) != 1) {
                    throw new AssertionError("Expected the Acolyte to keep one pocket slot reserved for food");
                }
                if (!spawned.method_6118(class_1304.field_6173).method_31574(class_1802.field_8371)) {
                    throw new AssertionError("Expected the Acolyte to restore the previous main-hand item after stashing");
                }

                spawned.method_31472();
            });
        });
    }

    /**
     * Checks that the fishing cache holds five blocks and prefers nearer water. Five water blocks
     * sit next to workPos via method_10078, method_10067, method_10095, method_10072 and
     * method_10074, and a sixth at method_10069(7, 0, 0), seven away on the first coordinate; with
     * six candidates and five kept, the far one must be dropped.
     */
    @class_6302(method_35936 = "fabric-gametest-api-v1:empty")
    public void fishingPostCachesFiveClosestWaterBlocks(class_4516 context) {
        class_2338 workPos = context.method_36052(new class_2338(6, 1, 6));
        context.method_35943().method_8501(workPos, ModBlocks.FISHING_POST.method_9564());

        class_2338[] waterPositions = new class_2338[] {
                workPos.method_10078(),
                workPos.method_10067(),
                workPos.method_10095(),
                workPos.method_10072(),
                workPos.method_10074(),
                workPos.method_10069(7, 0, 0)
        };
        for (class_2338 waterPos : waterPositions) {
            context.method_35943().method_8501(waterPos, class_2246.field_10382.method_9564());
        }

        EventSystem eventSystem = EventSystem.get(context.method_35943());
        eventSystem.registerWorkPost(workPos, class_7923.field_41175.method_10221(ModBlocks.FISHING_POST));
        eventSystem.runLowPriorityTasks(1);

        context.method_35951(40L, () -> {
            List<class_2338> cachedWaterBlocks = eventSystem.getFishingWaterBlocks(workPos);
            if (cachedWaterBlocks.size() != 5) {
                throw new AssertionError("Expected the fishing post to cache only five water blocks");
            }
            if (cachedWaterBlocks.contains(workPos.method_10069(7, 0, 0))) {
                throw new AssertionError("Expected the farthest water block to be excluded");
            }
            if (!cachedWaterBlocks.contains(workPos.method_10078())) {
                throw new AssertionError("Expected the nearest water block to be cached");
            }

            context.method_36036();
        });
    }

    /**
     * Checks that only the top block of a water column is cached. upperWater is
     * workPos.method_10074() and lowerWater the same step from upperWater, so lowerWater has water
     * over it and must be skipped, while upperWater and the side block nearbyWater are kept.
     */
    @class_6302(method_35936 = "fabric-gametest-api-v1:empty")
    public void fishingPostCachesOnlyTopmostWaterBlocks(class_4516 context) {
        class_2338 workPos = context.method_36052(new class_2338(6, 1, 6));
        context.method_35943().method_8501(workPos, ModBlocks.FISHING_POST.method_9564());

        class_2338 upperWater = workPos.method_10074();
        class_2338 lowerWater = upperWater.method_10074();
        class_2338 nearbyWater = workPos.method_10067();

        context.method_35943().method_8501(lowerWater, class_2246.field_10382.method_9564());
        context.method_35943().method_8501(upperWater, class_2246.field_10382.method_9564());
        context.method_35943().method_8501(nearbyWater, class_2246.field_10382.method_9564());

        EventSystem eventSystem = EventSystem.get(context.method_35943());
        eventSystem.registerWorkPost(workPos, class_7923.field_41175.method_10221(ModBlocks.FISHING_POST));
        eventSystem.runLowPriorityTasks(1);

        context.method_35951(40L, () -> {
            List<class_2338> cachedWaterBlocks = eventSystem.getFishingWaterBlocks(workPos);
            if (!cachedWaterBlocks.contains(upperWater)) {
                throw new AssertionError("Expected the upper water block to be cached");
            }
            if (cachedWaterBlocks.contains(lowerWater)) {
                throw new AssertionError("Expected water with water above it to be skipped");
            }
            if (!cachedWaterBlocks.contains(nearbyWater)) {
                throw new AssertionError("Expected the nearby topmost water block to be cached");
            }

            context.method_36036();
        });
    }

    @class_6302(method_35936 = "fabric-gametest-api-v1:empty")
    public void fishingPostPicksRandomCachedWaterBlock(class_4516 context) {
        class_2338 workPos = context.method_36052(new class_2338(6, 1, 6));
        context.method_35943().method_8501(workPos, ModBlocks.FISHING_POST.method_9564());

        class_2338[] waterPositions = new class_2338[] {
                workPos.method_10078(),
                workPos.method_10067(),
                workPos.method_10095(),
                workPos.method_10072(),
                workPos.method_10074()
        };
        for (class_2338 waterPos : waterPositions) {
            context.method_35943().method_8501(waterPos, class_2246.field_10382.method_9564());
        }

        EventSystem eventSystem = EventSystem.get(context.method_35943());
        eventSystem.registerWorkPost(workPos, class_7923.field_41175.method_10221(ModBlocks.FISHING_POST));
        eventSystem.runLowPriorityTasks(1);

        context.method_35951(40L, () -> {
            List<class_2338> cachedWaterBlocks = eventSystem.getFishingWaterBlocks(workPos);
            // method_43049(12345L) gives a seeded source, so the 20 picks repeat on every run for
            // a given cache order. Over five cached blocks the test needs at least two distinct
            // picks, and every pick must appear in the cached list.
            class_5819 deterministicRandom = class_5819.method_43049(12345L);
            java.util.Set<class_2338> pickedBlocks = new java.util.HashSet<>();

            for (int i = 0; i < 20; i++) {
                class_2338 picked = eventSystem.pickRandomFishingWaterBlock(workPos, deterministicRandom);
                // A null pick fails immediately; with five water blocks cached,
                // pickRandomFishingWaterBlock has candidates on every call.
                if (picked == null) {
                    throw new AssertionError("Expected a cached water block to be picked");
                }
                if (!cachedWaterBlocks.contains(picked)) {
                    throw new AssertionError("Expected the picked block to come from the cached list");
                }
                pickedBlocks.add(picked);
            }

            if (pickedBlocks.size() <= 1) {
                throw new AssertionError("Expected random selection to vary across cached water blocks");
            }

            context.method_36036();
        });
    }

    /**
     * Checks one direct performCurrentJob call while the acolyte is STAYING above its chest. The
     * pocket starts with 32 and 16 field_8229, 48 in all, plus six single items. Afterwards the
     * chest must hold exactly 16 field_8229 and one of each single item, so the pocket keeps the
     * 32 stack, which passes the 1..64 range check.
     */
    @class_6302(method_35936 = "fabric-gametest-api-v1:empty")
    public void acolyteStayingStashesPocketInventoryWhileKeepingOneFoodStack(class_4516 context) {
        class_2338 chestPos = context.method_36052(new class_2338(4, 1, 4));
        class_2338 spawnPos = chestPos.method_10084();
        context.method_35943().method_8501(chestPos, class_2246.field_10034.method_9564());

        Object chestBlockEntity = context.method_35943().method_8321(chestPos);
        if (!(chestBlockEntity instanceof net.minecraft.class_1263 chestInventory)) {
            throw new AssertionError("Expected a chest inventory at " + chestPos);
        }

        AcolyteEntity acolyte = ModEntities.ACOLYTE.method_47821(context.method_35943(), spawnPos, class_3730.field_16465);
        if (acolyte == null) {
            throw new AssertionError("Expected an Acolyte to spawn for stash testing");
        }

        class_1657 player = context.method_46228(net.minecraft.class_1934.field_9220);
        acolyte.bindTo(player);
        acolyte.setStatus(MinionStatus.STAYING);
        acolyte.assignChest(context.method_35943(), chestPos);
        // cancelScheduledMealEvent runs before the pocket is filled and before the time is set to
        // 13000, keeping meal handling out of the counts checked after performCurrentJob.
        acolyte.bonecraft$getMinionManager().meals().cancelScheduledMealEvent(context.method_35943());
        acolyte.method_5808(chestPos.method_10263() + 0.5D, chestPos.method_10264() + 1.0D, chestPos.method_10260() + 0.5D, 0.0F, 0.0F);
        context.method_35943().method_29199(13000L);

        acolyte.getPocketInventory().set(0, new net.minecraft.class_1799(net.minecraft.class_1802.field_8229, 32));
        acolyte.getPocketInventory().set(1, new net.minecraft.class_1799(net.minecraft.class_1802.field_8229, 16));
        acolyte.getPocketInventory().set(2, new net.minecraft.class_1799(net.minecraft.class_1802.field_20412, 1));
        acolyte.getPocketInventory().set(3, new net.minecraft.class_1799(net.minecraft.class_1802.field_8831, 1));
        acolyte.getPocketInventory().set(4, new net.minecraft.class_1799(net.minecraft.class_1802.field_8600, 1));
        acolyte.getPocketInventory().set(5, new net.minecraft.class_1799(net.minecraft.class_1802.field_8110, 1));
        acolyte.getPocketInventory().set(6, new net.minecraft.class_1799(net.minecraft.class_1802.field_8858, 1));
        acolyte.getPocketInventory().set(7, new net.minecraft.class_1799(net.minecraft.class_1802.field_8696, 1));

        context.method_35951(1L, () -> {
            // performCurrentJob is called once, directly, so the stash and the split of field_8229
            // between pocket and chest must be done within this single call.
            acolyte.performCurrentJob();

            int pocketBread = acolyte.countPocketItem(net.minecraft.class_1802.field_8229);
            if (pocketBread <= 0 || pocketBread > 64) {
                throw new AssertionError("Expected the Acolyte to keep at most one bread stack in its pocket");
            }

            if (acolyte.countPocketItem(net.minecraft.class_1802.field_20412) != 0
                    || acolyte.countPocketItem(net.minecraft.class_1802.field_8831) != 0
                    || acolyte.countPocketItem(net.minecraft.class_1802.field_8600) != 0
                    || acolyte.countPocketItem(net.minecraft.class_1802.field_8110) != 0
                    || acolyte.countPocketItem(net.minecraft.class_1802.field_8858) != 0
                    || acolyte.countPocketItem(net.minecraft.class_1802.field_8696) != 0) {
                throw new AssertionError("Expected non-food pocket items to be stashed into the assigned chest");
            }

            if (chestInventory.method_18861(net.minecraft.class_1802.field_8229) != 16
                    || chestInventory.method_18861(net.minecraft.class_1802.field_20412) != 1
                    || chestInventory.method_18861(net.minecraft.class_1802.field_8831) != 1
                    || chestInventory.method_18861(net.minecraft.class_1802.field_8600) != 1
                    || chestInventory.method_18861(net.minecraft.class_1802.field_8110) != 1
                    || chestInventory.method_18861(net.minecraft.class_1802.field_8858) != 1
                    || chestInventory.method_18861(net.minecraft.class_1802.field_8696) != 1) {
                throw new AssertionError("Expected the assigned chest to receive the stashed pocket inventory");
            }

            context.method_36036();
        });
    }

    /**
     * Checks withdrawal from the chest after a stash. The pocket holds seven single non-food items
     * and no field_8229; the chest starts with 64 in slot 0 and 16 in slot 1, 80 in all. Chest
     * field_8229 must end at exactly 16, so 64 moved into the pocket, one full stack, which the
     * 1..64 range check allows.
     */
    @class_6302(method_35936 = "fabric-gametest-api-v1:empty")
    public void acolyteStayingWithdrawsAtMostOneFoodStackFromChest(class_4516 context) {
        class_2338 chestPos = context.method_36052(new class_2338(4, 1, 4));
        class_2338 spawnPos = chestPos.method_10084();
        context.method_35943().method_8501(chestPos, class_2246.field_10034.method_9564());

        Object chestBlockEntity = context.method_35943().method_8321(chestPos);
        if (!(chestBlockEntity instanceof net.minecraft.class_1263 chestInventory)) {
            throw new AssertionError("Expected a chest inventory at " + chestPos);
        }

        AcolyteEntity acolyte = ModEntities.ACOLYTE.method_47821(context.method_35943(), spawnPos, class_3730.field_16465);
        if (acolyte == null) {
            throw new AssertionError("Expected an Acolyte to spawn for food reserve testing");
        }

        class_1657 player = context.method_46228(net.minecraft.class_1934.field_9220);
        acolyte.bindTo(player);
        acolyte.setStatus(MinionStatus.STAYING);
        acolyte.assignChest(context.method_35943(), chestPos);
        acolyte.bonecraft$getMinionManager().meals().cancelScheduledMealEvent(context.method_35943());
        acolyte.method_5808(chestPos.method_10263() + 0.5D, chestPos.method_10264() + 1.0D, chestPos.method_10260() + 0.5D, 0.0F, 0.0F);
        context.method_35943().method_29199(13000L);

        acolyte.getPocketInventory().set(0, new net.minecraft.class_1799(net.minecraft.class_1802.field_20412, 1));
        acolyte.getPocketInventory().set(1, new net.minecraft.class_1799(net.minecraft.class_1802.field_8831, 1));
        acolyte.getPocketInventory().set(2, new net.minecraft.class_1799(net.minecraft.class_1802.field_8600, 1));
        acolyte.getPocketInventory().set(3, new net.minecraft.class_1799(net.minecraft.class_1802.field_8110, 1));
        acolyte.getPocketInventory().set(4, new net.minecraft.class_1799(net.minecraft.class_1802.field_8858, 1));
        acolyte.getPocketInventory().set(5, new net.minecraft.class_1799(net.minecraft.class_1802.field_8696, 1));
        acolyte.getPocketInventory().set(6, new net.minecraft.class_1799(net.minecraft.class_1802.field_8145, 1));

        // Chest contents are written with method_5447 after the pocket is set, so the pocket
        // starts with no field_8229 and any amount it ends with came from this chest.
        chestInventory.method_5447(0, new net.minecraft.class_1799(net.minecraft.class_1802.field_8229, 64));
        chestInventory.method_5447(1, new net.minecraft.class_1799(net.minecraft.class_1802.field_8229, 16));

        context.method_35951(1L, () -> {
            acolyte.performCurrentJob();

            int pocketBread = acolyte.countPocketItem(net.minecraft.class_1802.field_8229);
            int chestBread = chestInventory.method_18861(net.minecraft.class_1802.field_8229);
            // Both counts are read before either check and are put into the messages, so a failure
            // shows how the 80 field_8229 ended up split between pocket and chest.
            if (pocketBread <= 0 || pocketBread > 64) {
                throw new AssertionError("Expected the Acolyte to keep at most one stack of favorite food (pocketBread="
                        + pocketBread + ", chestBread=" + chestBread + ")");
            }

            if (acolyte.countPocketItem(net.minecraft.class_1802.field_20412) != 0
                    || acolyte.countPocketItem(net.minecraft.class_1802.field_8831) != 0
                    || acolyte.countPocketItem(net.minecraft.class_1802.field_8600) != 0
                    || acolyte.countPocketItem(net.minecraft.class_1802.field_8110) != 0
                    || acolyte.countPocketItem(net.minecraft.class_1802.field_8858) != 0
                    || acolyte.countPocketItem(net.minecraft.class_1802.field_8696) != 0
                    || acolyte.countPocketItem(net.minecraft.class_1802.field_8145) != 0) {
                throw new AssertionError("Expected the Acolyte to stash its non-food pocket inventory first");
            }

            if (chestBread != 16) {
                throw new AssertionError("Expected the chest to keep the remaining favorite food stack after withdrawal (pocketBread="
                        + pocketBread + ", chestBread=" + chestBread + ")");
            }

            context.method_36036();
        });
    }
}
