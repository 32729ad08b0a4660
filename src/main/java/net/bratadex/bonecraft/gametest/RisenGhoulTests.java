/*
 * Game tests that build small scenes in an empty structure and check ghoul and risen-ghoul
 * behaviour end to end. They cover spawning, coffin placement and storage, disaster events and
 * their chunk target cache, the Risen Ghoul ritual, the minion tracker and list, the command and
 * inventory menus, chest feeding, auto-equipping and woodcutting. Most risen-ghoul tests share one
 * setup: place a ritual altar at RITUAL_ALTAR_POS, select ritual index 4, give a fresh player the
 * ingredients through fillRisenGhoulIngredients, run performRitual, then take the first risen
 * ghoul found within 6.0 of the altar. Failed checks throw AssertionError with a message naming
 * the expected behaviour, and later checks are queued through method_35951 with a delay value.
 * World time is set with method_29199 to put ghouls in a given routine, and only 0L, 2000L and
 * 12001L are used.
 */
package net.bratadex.bonecraft.gametest;

import io.netty.buffer.Unpooled;

import java.util.List;
import java.util.UUID;

import net.minecraft.class_1263;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1297;
import net.minecraft.class_1304;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1923;
import net.minecraft.class_2246;
import net.minecraft.class_2281;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2540;
import net.minecraft.class_2742;
import net.minecraft.class_2745;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3730;
import net.minecraft.class_3965;
import net.minecraft.class_4516;
import net.minecraft.class_6302;
import net.minecraft.class_7923;
import net.bratadex.bonecraft.block.CoffinBlock;
import net.bratadex.bonecraft.block.CoffinVariant;
import net.bratadex.bonecraft.block.entity.CoffinBlockEntity;
import net.bratadex.bonecraft.block.entity.RitualAltarBlockEntity;
import net.bratadex.bonecraft.entity.GhoulEntity;
import net.bratadex.bonecraft.entity.MinionStatus;
import net.bratadex.bonecraft.entity.RisenGhoulEntity;
import net.bratadex.bonecraft.event.DisasterTarget;
import net.bratadex.bonecraft.event.DisasterTargetKind;
import net.bratadex.bonecraft.event.DisasterType;
import net.bratadex.bonecraft.event.EventSystem;
import net.bratadex.bonecraft.item.NecromancerStaffItem;
import net.bratadex.bonecraft.minion.BonecraftMinionTracker;
import net.bratadex.bonecraft.minion.MinionInventoryScreenHandler;
import net.bratadex.bonecraft.minion.MinionListScreenHandler;
import net.bratadex.bonecraft.minion.command.MinionCommandScreenHandler;
import net.bratadex.bonecraft.registry.ModBlocks;
import net.bratadex.bonecraft.registry.ModEntities;
import net.bratadex.bonecraft.registry.ModItems;
import net.bratadex.bonecraft.ritual.ModRituals;
import net.bratadex.bonecraft.util.InventoryHelper;

/**
 * GHOUL_POS, COFFIN_POS, RITUAL_ALTAR_POS and fillRisenGhoulIngredients are not declared here and
 * there are no static imports, so they come from BonecraftGameTestSupport or its supertypes. Each
 * method annotated with class_6302 is a separate test. The class declares no fields, so the tests
 * share no state through it.
 */
public class RisenGhoulTests extends BonecraftGameTestSupport {
    /**
     * method_35962 receives the raw GHOUL_POS coordinates, while the search below uses ghoulPos
     * from method_36052, so both must name the same spot for the check to pass. The predicate
     * accepts every RisenGhoulEntity, so any risen ghoul inside the 2.0 box counts, not only the
     * one spawned here.
     */
    @class_6302(method_35936 = "fabric-gametest-api-v1:empty")
    public void risenGhoulEntitySpawns(final class_4516 context) {
        context.method_35962(ModEntities.RISEN_GHOUL, GHOUL_POS.method_10263(), GHOUL_POS.method_10264(), GHOUL_POS.method_10260());
        class_2338 ghoulPos = context.method_36052(GHOUL_POS);

        context.method_36018(() -> {
            List<RisenGhoulEntity> ghouls = context.method_35943().method_8390(
                RisenGhoulEntity.class,
                class_238.method_30048(class_243.method_24953(ghoulPos), 2.0, 2.0, 2.0),
                ghoul -> true
            );
            if (ghouls.isEmpty()) {
                throw new AssertionError("Expected a Risen Ghoul to spawn near " + GHOUL_POS);
            }
        });
    }

    @class_6302(method_35936 = "fabric-gametest-api-v1:empty")
    public void coffinPlacesBothHalvesWithoutSleepingPlayer(final class_4516 context) {
        class_3218 serverWorld = context.method_35943();
        class_2338 footPos = context.method_36052(COFFIN_POS);
        class_2338 headPos = footPos.method_10072();

        // Stone is set at method_10074 of each half before CoffinBlock.place runs, so both target
        // positions have that neighbour filled. If place returns false the test fails at once,
        // before any delayed check.
        serverWorld.method_8501(footPos.method_10074(), class_2246.field_10340.method_9564());
        serverWorld.method_8501(headPos.method_10074(), class_2246.field_10340.method_9564());
        boolean placed = CoffinBlock.place(serverWorld, footPos, class_2350.field_11035);
        if (!placed) {
            throw new AssertionError("Expected the coffin helper to place both halves");
        }

        // The player from method_46228 is moved to the centre of the foot block, x + 0.5 and z +
        // 0.5, so the interaction below comes from a player standing at the coffin.
        class_1657 player = context.method_46228(net.minecraft.class_1934.field_9220);
        player.method_5808(footPos.method_10263() + 0.5D, footPos.method_10264(), footPos.method_10260() + 0.5D, 0.0F, 0.0F);

        context.method_36018(() -> {
            if (serverWorld.method_8320(footPos).method_26204() != ModBlocks.COFFIN
                || serverWorld.method_8320(headPos).method_26204() != ModBlocks.COFFIN) {
                throw new AssertionError("Expected both coffin halves to be present after placement");
            }

            // The halves are told apart by PART: field_12557 at the foot and field_12560 at the
            // head. A coffin placed the other way round would pass the block check above but fail
            // here.
            if (serverWorld.method_8320(footPos).method_11654(CoffinBlock.PART) != class_2742.field_12557) {
                throw new AssertionError("Expected the placed coffin foot at " + footPos);
            }
            if (serverWorld.method_8320(headPos).method_11654(CoffinBlock.PART) != class_2742.field_12560) {
                throw new AssertionError("Expected the placed coffin head at " + headPos);
            }

            // method_55781 is called directly on the foot's block state, with a hit result aimed
            // at the foot centre on face field_11036. The result must be field_21466, and
            // method_6113 on the player must then stay false.
            class_1269 result = serverWorld.method_8320(footPos).method_55781(
                serverWorld,
                player,
                new class_3965(class_243.method_24953(footPos), class_2350.field_11036, footPos, false)
            );
            if (result != class_1269.field_21466) {
                throw new AssertionError("Expected the coffin interaction to consume the use action");
            }

            if (player.method_6113()) {
                throw new AssertionError("Expected the coffin to no longer put the player to sleep");
            }

            context.method_36036();
        });
    }

    /**
     * Same setup as the previous test, but it uses the four-argument CoffinBlock.place with
     * CoffinVariant.WARPED. Both halves are read because TYPE is held on each block state, so a
     * place call that set it only on the foot would fail the second check.
     */
    @class_6302(method_35936 = "fabric-gametest-api-v1:empty")
    public void coffinCanPlaceWarpedVariant(final class_4516 context) {
        class_3218 serverWorld = context.method_35943();
        class_2338 footPos = context.method_36052(COFFIN_POS);
        class_2338 headPos = footPos.method_10072();

        serverWorld.method_8501(footPos.method_10074(), class_2246.field_10340.method_9564());
        serverWorld.method_8501(headPos.method_10074(), class_2246.field_10340.method_9564());
        boolean placed = CoffinBlock.place(serverWorld, footPos, class_2350.field_11035, CoffinVariant.WARPED);
        if (!placed) {
            throw new AssertionError("Expected the coffin helper to place the warped variant");
        }

        context.method_36018(() -> {
            if (serverWorld.method_8320(footPos).method_11654(CoffinBlock.TYPE) != CoffinVariant.WARPED) {
                throw new AssertionError("Expected the foot half to keep the warped variant");
            }
            if (serverWorld.method_8320(headPos).method_11654(CoffinBlock.TYPE) != CoffinVariant.WARPED) {
                throw new AssertionError("Expected the head half to keep the warped variant");
            }
            context.method_36036();
        });
    }

    /**
     * Mirrors risenGhoulEntitySpawns for GhoulEntity. The predicate accepts every entity of that
     * class, so any ghoul inside the 2.0 box around ghoulPos satisfies it.
     */
    @class_6302(method_35936 = "fabric-gametest-api-v1:empty")
    public void ghoulEntitySpawns(final class_4516 context) {
        context.method_35962(ModEntities.GHOUL, GHOUL_POS.method_10263(), GHOUL_POS.method_10264(), GHOUL_POS.method_10260());
        class_2338 ghoulPos = context.method_36052(GHOUL_POS);

        context.method_36018(() -> {
            List<GhoulEntity> ghouls = context.method_35943().method_8390(
                GhoulEntity.class,
                class_238.method_30048(class_243.method_24953(ghoulPos), 2.0, 2.0, 2.0),
                entity -> true
            );
            if (ghouls.isEmpty()) {
                throw new AssertionError("Expected a Ghoul to spawn near " + GHOUL_POS);
            }
        });
    }

    /**
     * Runs a full storage cycle for a wild GhoulEntity: one coffin reserved by one of two ghouls,
     * storage while time is 0L, release after time jumps to 12001L, and identity kept by UUID. The
     * method_35932 value of 400 goes with delayed checks that reach 140L.
     */
    @class_6302(method_35936 = "fabric-gametest-api-v1:empty", method_35932 = 400)
    public void ghoulCanReserveAndSleepInCoffin(final class_4516 context) {
        class_3218 serverWorld = context.method_35943();
        // Time is set to 0L before anything spawns, so the ghouls start in the period in which the
        // 5L check expects storage. That callback later moves time to 12001L to end the period.
        serverWorld.method_29199(0L);
        class_2338 coffinPos = context.method_36052(COFFIN_POS);
        if (!CoffinBlock.place(serverWorld, coffinPos, class_2350.field_11035)) {
            throw new AssertionError("Expected the coffin to place successfully for sleep testing");
        }

        // Both ghouls spawn next to the coffin, at method_10067 and method_10078 of coffinPos.
        // method_47821 can return null, so each result is checked before use.
        GhoulEntity firstGhoul = ModEntities.GHOUL.method_47821(serverWorld, coffinPos.method_10067(), class_3730.field_16465);
        if (firstGhoul == null) {
            throw new AssertionError("Expected the first Ghoul to spawn for coffin testing");
        }
        GhoulEntity secondGhoul = ModEntities.GHOUL.method_47821(serverWorld, coffinPos.method_10078(), class_3730.field_16465);
        if (secondGhoul == null) {
            throw new AssertionError("Expected the second Ghoul to spawn for coffin reservation testing");
        }

        // Order matters here. The first assignCoffin call claims the coffin, and the second must
        // be refused because the coffin is already reserved. Swapping the calls would swap which
        // ghoul the later UUID checks follow.
        firstGhoul.assignCoffin(serverWorld, coffinPos);
        secondGhoul.assignCoffin(serverWorld, coffinPos);
        if (!firstGhoul.hasAssignedCoffin()) {
            throw new AssertionError("Expected the first Ghoul to claim the coffin");
        }
        if (secondGhoul.hasAssignedCoffin()) {
            throw new AssertionError("Expected the coffin to stay reserved for only one Ghoul");
        }

        // The UUID is captured now because the stored ghoul is removed from the world
        // (method_31481 must be true). The later lookup therefore goes through method_14190 by
        // UUID rather than through the old reference.
        UUID firstGhoulUuid = firstGhoul.method_5667();
        context.method_35951(5L, () -> {
            // The cast throws ClassCastException if some other block entity sits at coffinPos. A
            // null result means there is no block entity, which counts as not occupied and fails.
            CoffinBlockEntity coffinBlockEntity = (CoffinBlockEntity) serverWorld.method_8321(coffinPos);
            if (coffinBlockEntity == null || !coffinBlockEntity.isOccupied()) {
                throw new AssertionError("Expected the Ghoul to be stored inside the coffin");
            }
            if (!firstGhoul.method_31481()) {
                throw new AssertionError("Expected the first Ghoul to be removed while stored");
            }
            // Time moves to 12001L only after storage has been confirmed in this callback. The
            // 140L check then expects the coffin to have released the ghoul.
            serverWorld.method_29199(12001L);
        });

        context.method_35951(140L, () -> {
            CoffinBlockEntity coffinBlockEntity = (CoffinBlockEntity) serverWorld.method_8321(coffinPos);
            // A missing block entity passes here, since only an occupied coffin fails. The check
            // proves release, not that the coffin still exists.
            if (coffinBlockEntity != null && coffinBlockEntity.isOccupied()) {
                throw new AssertionError("Expected the coffin to be empty after the sleep cycle");
            }
            // The entity found under the same UUID is cast to GhoulEntity. Null means nothing with
            // that UUID is loaded, and the equals check confirms it is the stored ghoul and not a
            // new one.
            GhoulEntity revivedGhoul = (GhoulEntity) serverWorld.method_14190(firstGhoulUuid);
            if (revivedGhoul == null) {
                throw new AssertionError("Expected the Ghoul to return to the world after sleeping");
            }
            if (!firstGhoulUuid.equals(revivedGhoul.method_5667())) {
                throw new AssertionError("Expected the same Ghoul to be restored from the coffin");
            }
            context.method_36036();
        });
    }

    /**
     * Same cycle for a RisenGhoulEntity. The ghoul is set to STAYING and moved onto the coffin,
     * and its sleep routine is invoked directly, so storage does not depend on the ghoul walking
     * there.
     */
    @class_6302(method_35936 = "fabric-gametest-api-v1:empty", method_35932 = 400)
    public void risenGhoulSleepsAtAssignedCoffinDuringDay(final class_4516 context) {
        class_3218 serverWorld = context.method_35943();
        serverWorld.method_29199(0L);

        class_2338 coffinPos = context.method_36052(COFFIN_POS);
        class_2338 headPos = coffinPos.method_10072();
        serverWorld.method_8501(coffinPos.method_10074(), class_2246.field_10340.method_9564());
        serverWorld.method_8501(headPos.method_10074(), class_2246.field_10340.method_9564());
        // Besides the stone under both halves, six stone blocks are set one level up, at x offsets
        // -1, 0 and 1 and z offsets 0 and 1 from the foot. That is 3 × 2 = 6 positions covering
        // the foot column and, when the head lies at z + 1, the head column.
        // ghoulCanReserveAndSleepInCoffin sets no such layer.
        for (int xOffset = -1; xOffset <= 1; xOffset++) {
            for (int zOffset = 0; zOffset <= 1; zOffset++) {
                serverWorld.method_8501(coffinPos.method_10069(xOffset, 1, zOffset), class_2246.field_10340.method_9564());
            }
        }

        if (!CoffinBlock.place(serverWorld, coffinPos, class_2350.field_11035)) {
            throw new AssertionError("Expected the coffin to place successfully for risen ghoul sleep");
        }

        RisenGhoulEntity ghoul = ModEntities.RISEN_GHOUL.method_47821(serverWorld, coffinPos.method_10067(), class_3730.field_16465);
        if (ghoul == null) {
            throw new AssertionError("Expected a Risen Ghoul to spawn for coffin sleep testing");
        }

        // assignCoffin, setStatus(STAYING) and the move to the foot centre all happen before the
        // 1L callback. This gives runSleepRoutine a ghoul that has a coffin, a STAYING status and
        // a position on the coffin.
        ghoul.assignCoffin(serverWorld, coffinPos);
        ghoul.setStatus(MinionStatus.STAYING);
        ghoul.method_5808(coffinPos.method_10263() + 0.5, coffinPos.method_10264(), coffinPos.method_10260() + 0.5, 0.0F, 0.0F);
        UUID ghoulUuid = ghoul.method_5667();

        context.method_35951(1L, () -> {
            // runSleepRoutine is reached through bonecraft$getMinionManager().sleep() and called
            // with the world. Storage is checked right after, in the same callback.
            ghoul.bonecraft$getMinionManager().sleep().runSleepRoutine(serverWorld);

            CoffinBlockEntity coffinBlockEntity = (CoffinBlockEntity) serverWorld.method_8321(coffinPos);
            if (coffinBlockEntity == null || !coffinBlockEntity.isOccupied()) {
                throw new AssertionError("Expected the Risen Ghoul to be stored inside the assigned coffin");
            }
            if (!ghoul.method_31481()) {
                throw new AssertionError("Expected the Risen Ghoul to be removed while stored in the coffin");
            }
        });

        // Time moves to 12001L at 80L, between the storage check at 1L and the release check at
        // 160L. The 160L check relies on this change having been made.
        context.method_35951(80L, () -> serverWorld.method_29199(12001L));

        context.method_35951(160L, () -> {
            CoffinBlockEntity coffinBlockEntity = (CoffinBlockEntity) serverWorld.method_8321(coffinPos);
            if (coffinBlockEntity != null && coffinBlockEntity.isOccupied()) {
                throw new AssertionError("Expected the coffin to be empty after the sleep window");
            }

            RisenGhoulEntity revivedGhoul = (RisenGhoulEntity) serverWorld.method_14190(ghoulUuid);
            if (revivedGhoul == null) {
                throw new AssertionError("Expected the Risen Ghoul to return from the coffin after sleeping");
            }
            if (!ghoulUuid.equals(revivedGhoul.method_5667())) {
                throw new AssertionError("Expected the same Risen Ghoul to be restored");
            }

            context.method_36036();
        });
    }

    /**
     * Here the ghoul comes from the ritual, so it has an owner and a tracker entry. The test
     * checks that coffin storage keeps that entry and that BonecraftMinionTracker.summon can bring
     * the stored ghoul back out next to the player.
     */
    @class_6302(method_35936 = "fabric-gametest-api-v1:empty", method_35932 = 400)
    public void risenGhoulStaysTrackedWhileStoredInCoffin(final class_4516 context) {
        class_3218 serverWorld = context.method_35943();
        serverWorld.method_29199(0L);

        class_2338 altarPos = context.method_36052(RITUAL_ALTAR_POS);
        context.method_35943().method_8501(altarPos, ModBlocks.RITUAL_ALTAR.method_9564());
        // The pattern match checks the block entity type and binds altar in one step. method_8501
        // must have created a RitualAltarBlockEntity at altarPos for the ritual to be cast.
        if (!(context.method_35943().method_8321(altarPos) instanceof RitualAltarBlockEntity altar)) {
            throw new AssertionError("Expected a RitualAltarBlockEntity at " + RITUAL_ALTAR_POS);
        }

        // Every altar test in this class selects index 4 before performRitual, and the failure
        // messages tie that index to the Risen Ghoul ritual.
        altar.setSelectedRitualIndex(4);
        class_2338 coffinPos = context.method_36052(COFFIN_POS);
        class_2338 headPos = coffinPos.method_10072();
        serverWorld.method_8501(coffinPos.method_10074(), class_2246.field_10340.method_9564());
        serverWorld.method_8501(headPos.method_10074(), class_2246.field_10340.method_9564());
        for (int xOffset = -1; xOffset <= 1; xOffset++) {
            for (int zOffset = 0; zOffset <= 1; zOffset++) {
                serverWorld.method_8501(coffinPos.method_10069(xOffset, 1, zOffset), class_2246.field_10340.method_9564());
            }
        }
        if (!CoffinBlock.place(serverWorld, coffinPos, class_2350.field_11035)) {
            throw new AssertionError("Expected the coffin to place successfully for tracker testing");
        }

        class_1657 player = context.method_46228(net.minecraft.class_1934.field_9220);
        // method_5448 runs on the player's inventory before fillRisenGhoulIngredients, so the
        // ritual works only with what that helper provides.
        player.method_31548().method_5448();
        fillRisenGhoulIngredients(player);
        if (!altar.performRitual(player)) {
            throw new AssertionError("Expected the Risen Ghoul ritual to succeed");
        }

        // The ghoul is the first RisenGhoulEntity within 6.0 of the altar. With one ritual cast
        // here, that is the summoned one unless another risen ghoul is in range.
        context.method_36018(() -> {
            List<RisenGhoulEntity> ghouls = context.method_35943().method_8390(
                RisenGhoulEntity.class,
                class_238.method_30048(class_243.method_24953(altarPos), 6.0, 6.0, 6.0),
                ghoul -> true
            );
            if (ghouls.isEmpty()) {
                throw new AssertionError("Expected a Risen Ghoul to be present before coffin storage testing");
            }
            RisenGhoulEntity ghoul = ghouls.get(0);
            // The coffin assignment, STAYING status and move onto the foot block happen inside
            // this check, once a ghoul exists. runSleepRoutine is not called by hand, so storage
            // by 80L must come from the ghoul's own behaviour with time at 0L.
            ghoul.assignCoffin(serverWorld, coffinPos);
            ghoul.setStatus(MinionStatus.STAYING);
            ghoul.method_5808(coffinPos.method_10263() + 0.5, coffinPos.method_10264(), coffinPos.method_10260() + 0.5, 0.0F, 0.0F);
            UUID ghoulUuid = ghoul.method_5667();

            // This delayed check is registered from inside the method_36018 lambda, so it is
            // scheduled only after that lambda has found a ghoul.
            context.method_35951(80L, () -> {
                CoffinBlockEntity coffinBlockEntity = (CoffinBlockEntity) serverWorld.method_8321(coffinPos);
                if (coffinBlockEntity == null || !coffinBlockEntity.isOccupied()) {
                    throw new AssertionError("Expected the ghoul to be stored inside the coffin");
                }

                // Entries are fetched by server and owner UUID and matched on minionUuid. The
                // stored ghoul has no live entity to compare against, so the UUID is the only
                // link.
                var entries = BonecraftMinionTracker.getEntries(serverWorld.method_8503(), player.method_5667());
                boolean tracked = entries.stream().anyMatch(entry -> ghoulUuid.equals(entry.minionUuid()));
                if (!tracked) {
                    throw new AssertionError("Expected the ghoul to remain in the tracked minion list while stored");
                }

                // summon takes the player, the owner UUID and the minion UUID, and must return
                // true for a minion held in a coffin. Afterwards the UUID must resolve to a loaded
                // RisenGhoulEntity whose method_5858 to the player is at most 9.0.
                if (!BonecraftMinionTracker.summon(player, player.method_5667(), ghoulUuid)) {
                    throw new AssertionError("Expected the ghoul to summon from the coffin");
                }

                RisenGhoulEntity summonedGhoul = (RisenGhoulEntity) serverWorld.method_14190(ghoulUuid);
                if (summonedGhoul == null) {
                    throw new AssertionError("Expected the ghoul to reappear after summoning");
                }
                if (summonedGhoul.method_5858(player) > 9.0) {
                    throw new AssertionError("Expected the summoned ghoul to move next to the player");
                }

                // The tracker is read a second time after summoning, to confirm the move from
                // coffin to world did not drop the entry.
                var refreshedEntries = BonecraftMinionTracker.getEntries(serverWorld.method_8503(), player.method_5667());
                boolean stillTracked = refreshedEntries.stream().anyMatch(entry -> ghoulUuid.equals(entry.minionUuid()));
                if (!stillTracked) {
                    throw new AssertionError("Expected the ghoul to remain tracked after coffin summoning");
                }

                context.method_36036();
            });
        });
    }

    /**
     * Spawning a GhoulEntity alone must give it a scheduled disaster event, since
     * scheduleDisasterEvent is not called here. The id is read back through
     * bonecraft$getScheduledDisasterEventId and checked with EventSystem.hasQueuedEvent.
     */
    @class_6302(method_35936 = "fabric-gametest-api-v1:empty")
    public void ghoulSchedulesDisasterEventOnSpawn(final class_4516 context) {
        class_2338 ghoulPos = context.method_36052(GHOUL_POS);
        GhoulEntity ghoul = ModEntities.GHOUL.method_47821(context.method_35943(), ghoulPos, class_3730.field_16465);
        if (ghoul == null) {
            throw new AssertionError("Expected a Ghoul to spawn for disaster scheduling");
        }

        context.method_36018(() -> {
            UUID eventId = ghoul.bonecraft$getScheduledDisasterEventId();
            if (eventId == null) {
                throw new AssertionError("Expected the Ghoul to store a scheduled disaster event id");
            }
            // EventSystem.get is given the same world the ghoul spawned in, so the queue checked
            // is the one tied to that world.
            EventSystem eventSystem = EventSystem.get(context.method_35943());
            if (!eventSystem.hasQueuedEvent(eventId)) {
                throw new AssertionError("Expected the Ghoul's disaster event to be queued");
            }
        });
    }

    /**
     * Schedules a WILD_GHOUL event at the ghoul's method_24515 position with delay 2L, then at 4L
     * expects it to have run. The ghoul must hold a different id, that id must be queued, and the
     * ghoul must not be marked as a dead disaster mob.
     */
    @class_6302(method_35936 = "fabric-gametest-api-v1:empty")
    public void ghoulDisasterEventExecutesAndReschedules(final class_4516 context) {
        class_2338 ghoulPos = context.method_36052(GHOUL_POS);
        GhoulEntity ghoul = ModEntities.GHOUL.method_47821(context.method_35943(), ghoulPos, class_3730.field_16465);
        if (ghoul == null) {
            throw new AssertionError("Expected a Ghoul to spawn for disaster execution testing");
        }

        EventSystem eventSystem = EventSystem.get(context.method_35943());
        eventSystem.scheduleDisasterEvent(ghoul, DisasterType.WILD_GHOUL, ghoul.method_24515(), 2L);
        // The id is read after scheduleDisasterEvent, so scheduledEventId is the id of the 2L
        // event, not the one from spawning. The 4L check compares against this value.
        UUID scheduledEventId = ghoul.bonecraft$getScheduledDisasterEventId();
        if (scheduledEventId == null) {
            throw new AssertionError("Expected the Ghoul to keep a short disaster event id");
        }

        context.method_35951(4L, () -> {
            UUID nextEventId = ghoul.bonecraft$getScheduledDisasterEventId();
            if (nextEventId == null) {
                throw new AssertionError("Expected the Ghoul to reschedule its disaster event after execution");
            }
            // A reused id fails here even if an event is queued, because the follow-up event must
            // be a new one.
            if (nextEventId.equals(scheduledEventId)) {
                throw new AssertionError("Expected the Ghoul to receive a new disaster event id after execution");
            }
            if (!eventSystem.hasQueuedEvent(nextEventId)) {
                throw new AssertionError("Expected the Ghoul's next disaster event to be queued");
            }
            if (ghoul.bonecraft$isDeadDisasterMob()) {
                throw new AssertionError("Expected the Ghoul to remain alive after its disaster event executes");
            }
            context.method_36036();
        });
    }

    /**
     * Schedules the same 2L WILD_GHOUL event, then kills the ghoul with 100.0F of damage from
     * method_51847 before the event can run. At 4L the ghoul must record its death and hold no
     * event id, and the old id must no longer be queued.
     */
    @class_6302(method_35936 = "fabric-gametest-api-v1:empty")
    public void ghoulDisasterEventCancelsOnDeath(final class_4516 context) {
        class_2338 ghoulPos = context.method_36052(GHOUL_POS);
        GhoulEntity ghoul = ModEntities.GHOUL.method_47821(context.method_35943(), ghoulPos, class_3730.field_16465);
        if (ghoul == null) {
            throw new AssertionError("Expected a Ghoul to spawn for disaster cancellation testing");
        }

        EventSystem eventSystem = EventSystem.get(context.method_35943());
        eventSystem.scheduleDisasterEvent(ghoul, DisasterType.WILD_GHOUL, ghoul.method_24515(), 2L);
        UUID scheduledEventId = ghoul.bonecraft$getScheduledDisasterEventId();
        if (scheduledEventId == null) {
            throw new AssertionError("Expected the Ghoul to keep a short disaster event id before death");
        }

        // method_5643 reports whether the damage was applied. False fails the test immediately,
        // before the delayed checks.
        if (!ghoul.method_5643(context.method_35943().method_48963().method_51847(), 100.0F)) {
            throw new AssertionError("Expected the Ghoul to die from a generic kill damage source");
        }

        context.method_35951(4L, () -> {
            if (!ghoul.bonecraft$isDeadDisasterMob()) {
                throw new AssertionError("Expected the Ghoul to record that it died");
            }
            if (ghoul.bonecraft$getScheduledDisasterEventId() != null) {
                throw new AssertionError("Expected the Ghoul to clear its scheduled disaster event id on death");
            }
            // scheduledEventId was captured before death, so this check proves that the queued
            // event itself was removed, not only the ghoul's reference to it.
            if (eventSystem.hasQueuedEvent(scheduledEventId)) {
                throw new AssertionError("Expected the Ghoul's disaster event to be cancelled");
            }
            context.method_36036();
        });
    }

    /**
     * Lays a 16 × 16 layer of logs from relative (17, 1, 17) and checks the two-step cache. The
     * first lookupTarget on the unscanned chunk must be empty, refreshChunkTargets then queues a
     * scan, and 80L later getCachedTargets must hold a LOG target while lookupTarget finds one.
     */
    @class_6302(method_35936 = "fabric-gametest-api-v1:empty")
    public void disasterSystemCachesChunkTargets(final class_4516 context) {
        // The 256 logs all sit at one height, at chunkOrigin + (0..15, 0, 0..15). chunkOrigin
        // comes from method_36052 and need not be chunk-aligned, so the layer may span several
        // chunks. Only the chunk containing chunkOrigin is refreshed and checked.
        class_2338 chunkOrigin = context.method_36052(new class_2338(17, 1, 17));
        for (int x = 0; x < 16; x++) {
            for (int z = 0; z < 16; z++) {
                context.method_35943().method_8501(chunkOrigin.method_10069(x, 0, z), class_2246.field_10431.method_9564());
            }
        }

        EventSystem eventSystem = EventSystem.get(context.method_35943());
        class_1923 chunkPos = new class_1923(chunkOrigin);
        // This first lookup must be empty because the chunk has not been scanned yet. Per the
        // failure message, a lookup on an unscanned chunk queues it instead of answering from a
        // pending cache.
        if (eventSystem.lookupTarget(DisasterType.WILD_GHOUL, chunkOrigin).isPresent()) {
            throw new AssertionError("Expected the first disaster lookup to queue the chunk instead of using a pending cache");
        }
        eventSystem.refreshChunkTargets(chunkPos);

        context.method_35951(80L, () -> {
            List<DisasterTarget> targets = eventSystem.getCachedTargets(chunkPos);
            if (targets.isEmpty()) {
                throw new AssertionError("Expected the chunk target cache to contain at least one target");
            }
            boolean hasLogTarget = targets.stream().anyMatch(target -> target.kind() == DisasterTargetKind.LOG);
            if (!hasLogTarget) {
                throw new AssertionError("Expected the cached chunk targets to include logs");
            }
            if (eventSystem.lookupTarget(DisasterType.WILD_GHOUL, chunkOrigin).isEmpty()) {
                throw new AssertionError("Expected the disaster system to find a log target in the chunk");
            }
            context.method_36036();
        });
    }

    /**
     * Builds a three-log column at relative (4, 1, 4) with stone around its base, primes the
     * target cache and schedules a 2L WILD_GHOUL event. At 2300L the ghoul must have chosen a tree
     * root, and just after it must hold a fresh event id. method_35932 is 2400 here, above the
     * 2300L and 2301L callbacks.
     */
    @class_6302(method_35936 = "fabric-gametest-api-v1:empty", method_35932 = 2400)
    public void wildGhoulCutsNearbyTreeAndReschedules(final class_4516 context) {
        class_2338 ghoulPos = context.method_36052(GHOUL_POS);
        class_2338 treeBasePos = context.method_36052(new class_2338(4, 1, 4));
        // Five stone blocks go at method_10074 of the base and of its four neighbours
        // (method_10095, method_10072, method_10067, method_10078). Logs then go at the base and
        // at method_10084 and method_10086(2).
        context.method_35943().method_8501(treeBasePos.method_10074(), class_2246.field_10340.method_9564());
        context.method_35943().method_8501(treeBasePos.method_10095().method_10074(), class_2246.field_10340.method_9564());
        context.method_35943().method_8501(treeBasePos.method_10072().method_10074(), class_2246.field_10340.method_9564());
        context.method_35943().method_8501(treeBasePos.method_10067().method_10074(), class_2246.field_10340.method_9564());
        context.method_35943().method_8501(treeBasePos.method_10078().method_10074(), class_2246.field_10340.method_9564());
        context.method_35943().method_8501(treeBasePos, class_2246.field_10431.method_9564());
        context.method_35943().method_8501(treeBasePos.method_10084(), class_2246.field_10431.method_9564());
        context.method_35943().method_8501(treeBasePos.method_10086(2), class_2246.field_10431.method_9564());

        GhoulEntity ghoul = ModEntities.GHOUL.method_47821(context.method_35943(), ghoulPos, class_3730.field_16465);
        if (ghoul == null) {
            throw new AssertionError("Expected a Ghoul to spawn for tree-cutting testing");
        }

        EventSystem eventSystem = EventSystem.get(context.method_35943());
        // refreshChunkTargets and runLowPriorityTasks(8) both run before the event is scheduled,
        // so the chunk's log targets can be processed before it fires. The 2300L callback runs
        // runLowPriorityTasks(8) again before reading getLastDisasterTreeRoot.
        eventSystem.refreshChunkTargets(new class_1923(treeBasePos));
        eventSystem.runLowPriorityTasks(8);
        eventSystem.scheduleDisasterEvent(ghoul, DisasterType.WILD_GHOUL, ghoul.method_24515(), 2L);
        UUID initialEventId = ghoul.bonecraft$getScheduledDisasterEventId();
        if (initialEventId == null) {
            throw new AssertionError("Expected the Ghoul to receive a short disaster event id");
        }

        context.method_35951(2300L, () -> {
            eventSystem.runLowPriorityTasks(8);
            // Only a non-null tree root is required. The test does not check that the logs were
            // removed.
            class_2338 cutTreeRoot = ghoul.getLastDisasterTreeRoot();
            if (cutTreeRoot == null) {
                throw new AssertionError("Expected the wild ghoul to select a tree target");
            }

            // The 2301L check is registered from inside the 2300L callback. It requires the
            // current id to be non-null and different from initialEventId.
            context.method_35951(2301L, () -> {
                if (ghoul.bonecraft$getScheduledDisasterEventId() == null) {
                    throw new AssertionError("Expected the wild ghoul to schedule a follow-up disaster event");
                }
                if (ghoul.bonecraft$getScheduledDisasterEventId().equals(initialEventId)) {
                    throw new AssertionError("Expected the wild ghoul to receive a fresh disaster event id after activation");
                }
                context.method_36036();
            });
        });
    }

    /**
     * Puts a three-log column at relative (8, 1, 4) and fills the method_25996 range around it
     * with stone. After 240L the trunk base must still not be air and the ghoul must not be marked
     * dead.
     */
    @class_6302(method_35936 = "fabric-gametest-api-v1:empty", method_35932 = 400)
    public void wildGhoulSkipsInaccessibleTreeInsteadOfChoppingFromFarAway(final class_4516 context) {
        class_2338 ghoulPos = context.method_36052(GHOUL_POS);
        class_2338 treeBasePos = context.method_36052(new class_2338(8, 1, 4));
        context.method_35943().method_8501(treeBasePos.method_10074(), class_2246.field_10340.method_9564());
        context.method_35943().method_8501(treeBasePos, class_2246.field_10431.method_9564());
        context.method_35943().method_8501(treeBasePos.method_10084(), class_2246.field_10431.method_9564());
        context.method_35943().method_8501(treeBasePos.method_10086(2), class_2246.field_10431.method_9564());

        // Encase the tree in stone so no path can reach it
        for (class_2338 blockedPos : class_2338.method_25996(treeBasePos, 4, 2, 4)) {
            // The three log positions are skipped so they are not overwritten. Every other
            // position in the range becomes stone.
            if (blockedPos.equals(treeBasePos) || blockedPos.equals(treeBasePos.method_10084()) || blockedPos.equals(treeBasePos.method_10086(2))) {
                continue;
            }
            context.method_35943().method_8501(blockedPos, class_2246.field_10340.method_9564());
        }

        GhoulEntity ghoul = ModEntities.GHOUL.method_47821(context.method_35943(), ghoulPos, class_3730.field_16465);
        if (ghoul == null) {
            throw new AssertionError("Expected a Ghoul to spawn for inaccessible tree testing");
        }

        EventSystem eventSystem = EventSystem.get(context.method_35943());
        eventSystem.refreshChunkTargets(new class_1923(treeBasePos));
        eventSystem.scheduleDisasterEvent(ghoul, DisasterType.WILD_GHOUL, ghoul.method_24515(), 2L);

        context.method_35951(240L, () -> {
            // method_26215 being true would mean the base log had become air, which is what
            // chopping from outside the enclosure would leave.
            if (context.method_35943().method_8320(treeBasePos).method_26215()) {
                throw new AssertionError("Expected the wild ghoul to leave an inaccessible tree intact");
            }
            if (ghoul.bonecraft$isDeadDisasterMob()) {
                throw new AssertionError("Expected the wild ghoul to stay alive while skipping an inaccessible tree");
            }
            context.method_36036();
        });
    }

    /**
     * Checks the ritual end to end: hasIngredients before casting, then a risen ghoul within 6.0
     * of the altar. That ghoul's method_6139 owner must be the player's UUID, the player must have
     * exactly one tracker entry for it, and none of the four ingredients may be left.
     */
    @class_6302(method_35936 = "fabric-gametest-api-v1:empty")
    public void risenGhoulRitualConsumesIngredientsAndSummonsGhoul(final class_4516 context) {
        class_2338 altarPos = context.method_36052(RITUAL_ALTAR_POS);
        context.method_35943().method_8501(altarPos, ModBlocks.RITUAL_ALTAR.method_9564());

        if (!(context.method_35943().method_8321(altarPos) instanceof RitualAltarBlockEntity altar)) {
            throw new AssertionError("Expected a RitualAltarBlockEntity at " + RITUAL_ALTAR_POS);
        }

        altar.setSelectedRitualIndex(4);

        class_1657 player = context.method_46228(net.minecraft.class_1934.field_9220);
        player.method_31548().method_5448();
        fillRisenGhoulIngredients(player);

        // hasIngredients is checked before performRitual, so a failed cast can be told apart from
        // missing setup.
        if (!ModRituals.RISEN_GHOUL.hasIngredients(player)) {
            throw new AssertionError("Expected the ritual ingredients to be present before casting");
        }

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
                throw new AssertionError("Expected a Risen Ghoul to be present after the ritual");
            }

            RisenGhoulEntity ghoul = ghouls.get(0);
            if (!player.method_5667().equals(ghoul.method_6139())) {
                throw new AssertionError("Expected the Risen Ghoul to be bound to the casting player");
            }

            var trackedMinions = BonecraftMinionTracker.getEntries(player.method_37908().method_8503(), player.method_5667());
            // size() != 1 also fails on duplicates. The ritual must register the ghoul once, and
            // the player must have no other tracked minion.
            if (trackedMinions.size() != 1 || !trackedMinions.get(0).minionUuid().equals(ghoul.method_5667())) {
                throw new AssertionError("Expected the Risen Ghoul to be tracked for the casting player");
            }

            // The four counted items are field_8606, field_8511, COMMON_SOUL and
            // POOR_BLOOD_BOTTLE. Each count must reach 0, so the ritual must use up every unit
            // fillRisenGhoulIngredients gave of them.
            if (InventoryHelper.count(player, class_1802.field_8606) != 0
                || InventoryHelper.count(player, class_1802.field_8511) != 0
                || InventoryHelper.count(player, ModItems.COMMON_SOUL) != 0
                || InventoryHelper.count(player, ModItems.POOR_BLOOD_BOTTLE) != 0) {
                throw new AssertionError("Expected all ritual ingredients to be consumed");
            }
        });
    }

    /**
     * Builds the data a MinionListScreenHandler reads, opens the handler on it and presses button
     * 0. The ghoul must end within 9.0 of the player by method_5858. After that, clearOwner must
     * leave the player's tracked list empty.
     */
    @class_6302(method_35936 = "fabric-gametest-api-v1:empty")
    public void minionListSummonButtonRepositionsTrackedGhoul(final class_4516 context) {
        class_2338 altarPos = context.method_36052(RITUAL_ALTAR_POS);
        context.method_35943().method_8501(altarPos, ModBlocks.RITUAL_ALTAR.method_9564());

        if (!(context.method_35943().method_8321(altarPos) instanceof RitualAltarBlockEntity altar)) {
            throw new AssertionError("Expected a RitualAltarBlockEntity at " + RITUAL_ALTAR_POS);
        }

        altar.setSelectedRitualIndex(4);

        class_1657 player = context.method_46228(net.minecraft.class_1934.field_9220);
        player.method_31548().method_5448();
        player.method_5808(12.5, 2.0, 12.5, 0.0F, 0.0F);
        fillRisenGhoulIngredients(player);

        if (!altar.performRitual(player)) {
            throw new AssertionError("Expected the Risen Ghoul ritual to succeed");
        }

        context.method_36018(() -> {
            var ghouls = context.method_35943().method_8390(
                RisenGhoulEntity.class,
                class_238.method_30048(class_243.method_24953(altarPos), 6.0, 6.0, 6.0),
                ghoul -> true
            );
            if (ghouls.isEmpty()) {
                throw new AssertionError("Expected a Risen Ghoul to be present before summon testing");
            }

            RisenGhoulEntity ghoul = ghouls.get(0);
            // The buffer layout must match what the handler reads: the owner UUID from
            // method_10797 first, then the entries from writeEntries. readerIndex is reset to 0
            // after writing so the copy starts at the first byte, and the MenuData.create lambda
            // copies the whole buffer into the handler's data.
            class_2540 buf = new class_2540(Unpooled.buffer());
            buf.method_10797(player.method_5667());
            MinionListScreenHandler.writeEntries(
                buf,
                BonecraftMinionTracker.getEntries(player.method_37908().method_8503(), player.method_5667())
            );
            buf.readerIndex(0);

            MinionListScreenHandler handler = new MinionListScreenHandler(0, player.method_31548(), net.bratadex.bonecraft.platform.MenuData.create(b -> b.writeBytes(buf)));
            // Button 0 picks the first listed minion, which with one tracked ghoul is the ghoul
            // found above. The handler must return true for the summon to count as done.
            if (!handler.method_7604(player, 0)) {
                throw new AssertionError("Expected the minion list summon button to succeed");
            }

            if (ghoul.method_5858(player) > 9.0) {
                throw new AssertionError("Expected the Risen Ghoul to be summoned to the player position");
            }

            // clearOwner must also remove the tracker entry, so unbinding keeps the tracker in
            // step with the entity.
            ghoul.clearOwner();
            if (!BonecraftMinionTracker.getEntries(player.method_37908().method_8503(), player.method_5667()).isEmpty()) {
                throw new AssertionError("Expected the tracked minion list to clear when the ghoul is unbound");
            }
        });
    }

    /**
     * Removes the ritual ghoul with method_5650 and class_5529.field_27000, confirms its UUID no
     * longer resolves, then presses summon for the entry still listed. The button must return
     * false, and the failed summon must drop the stale entry.
     */
    @class_6302(method_35936 = "fabric-gametest-api-v1:empty")
    public void risenGhoulEntitySummonPrunesStaleTrackerEntries(final class_4516 context) {
        class_2338 altarPos = context.method_36052(RITUAL_ALTAR_POS);
        context.method_35943().method_8501(altarPos, ModBlocks.RITUAL_ALTAR.method_9564());

        if (!(context.method_35943().method_8321(altarPos) instanceof RitualAltarBlockEntity altar)) {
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
            var ghouls = context.method_35943().method_8390(
                RisenGhoulEntity.class,
                class_238.method_30048(class_243.method_24953(altarPos), 6.0, 6.0, 6.0),
                ghoul -> true
            );
            if (ghouls.isEmpty()) {
                throw new AssertionError("Expected a Risen Ghoul to be present before summon testing");
            }

            RisenGhoulEntity ghoul = ghouls.get(0);
            UUID ghoulUuid = ghoul.method_5667();
            ghoul.method_5650(class_1297.class_5529.field_27000);
            if (context.method_35943().method_14190(ghoulUuid) != null) {
                throw new AssertionError("Expected the ghoul to be removed from the world");
            }

            // The list is written after removal, so the entry in the buffer is the stale one the
            // tracker still holds. That is what points the button at a missing ghoul.
            class_2540 buf = new class_2540(Unpooled.buffer());
            buf.method_10797(player.method_5667());
            MinionListScreenHandler.writeEntries(
                buf,
                BonecraftMinionTracker.getEntries(player.method_37908().method_8503(), player.method_5667())
            );
            buf.readerIndex(0);

            MinionListScreenHandler handler = new MinionListScreenHandler(0, player.method_31548(), net.bratadex.bonecraft.platform.MenuData.create(b -> b.writeBytes(buf)));
            if (handler.method_7604(player, 0)) {
                throw new AssertionError("Expected the stale minion summon to fail");
            }

            if (!BonecraftMinionTracker.getEntries(player.method_37908().method_8503(), player.method_5667()).isEmpty()) {
                throw new AssertionError("Expected the stale minion record to be removed after summon failure");
            }
        });
    }

    /**
     * Walks the MinionCommandScreenHandler tree by button id. The root has 3 entries (0 order, 1
     * manage, 2 ask), order has 2 (0 follow me, 1 back to work), manage has 4 (0 assign chest, 3
     * assign coffin) and ask has 2 (1 what are you good at). Each command's effect is checked on
     * the ghoul, and 1001 resets the path before another branch is opened.
     */
    @class_6302(method_35936 = "fabric-gametest-api-v1:empty")
    public void risenGhoulCommandMenuNavigatesAndChangesMode(final class_4516 context) {
        class_2338 altarPos = context.method_36052(RITUAL_ALTAR_POS);
        context.method_35943().method_8501(altarPos, ModBlocks.RITUAL_ALTAR.method_9564());

        if (!(context.method_35943().method_8321(altarPos) instanceof RitualAltarBlockEntity altar)) {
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
            var ghouls = context.method_35943().method_8390(
                RisenGhoulEntity.class,
                class_238.method_30048(class_243.method_24953(altarPos), 6.0, 6.0, 6.0),
                ghoul -> true
            );
            if (ghouls.isEmpty()) {
                throw new AssertionError("Expected a Risen Ghoul to be present before command testing");
            }

            RisenGhoulEntity ghoul = ghouls.get(0);
            // The handler reads, in this order, the player UUID, the ghoul UUID and the string
            // form of the ghoul type's id from class_7923.field_41177. A menu built from that data
            // must show three root entries.
            class_2540 buf = new class_2540(Unpooled.buffer());
            buf.method_10797(player.method_5667());
            buf.method_10797(ghoul.method_5667());
            buf.method_10814(class_7923.field_41177.method_10221(ModEntities.RISEN_GHOUL).toString());
            buf.readerIndex(0);

            MinionCommandScreenHandler handler = new MinionCommandScreenHandler(0, player.method_31548(), net.bratadex.bonecraft.platform.MenuData.create(b -> b.writeBytes(buf)));
            if (handler.getCurrentChildren().size() != 3) {
                throw new AssertionError("Expected the Risen Ghoul root command menu to expose three entries");
            }

            // The same button id means different things at different depths: 0 at the root opens
            // order, while 0 inside order runs follow me. canGoBack being true confirms the path
            // now holds the order step.
            if (!handler.method_7604(player, 0)) {
                throw new AssertionError("Expected the order submenu to open");
            }
            if (!handler.canGoBack()) {
                throw new AssertionError("Expected the submenu path to be tracked after opening order");
            }
            if (handler.getCurrentChildren().size() != 2) {
                throw new AssertionError("Expected the order submenu to expose two commands");
            }

            if (!handler.method_7604(player, 0)) {
                throw new AssertionError("Expected the follow me command to succeed");
            }
            // follow me must set getJobStatus to FOLLOWING. Later, back to work must set it to
            // STAYING.
            if (ghoul.getJobStatus() != MinionStatus.FOLLOWING) {
                throw new AssertionError("Expected the Risen Ghoul to switch to FOLLOW mode");
            }

            // Button 1001 returns the menu to its root
            if (!handler.method_7604(player, 1001)) {
                throw new AssertionError("Expected the root button to reset the menu path");
            }

            // After the 1001 reset, button 1 opens manage. Without the reset it would be read
            // inside the order submenu, where 1 is back to work.
            if (!handler.method_7604(player, 1)) {
                throw new AssertionError("Expected the manage submenu to open");
            }
            if (handler.getCurrentChildren().size() != 4) {
                throw new AssertionError("Expected the manage submenu to expose four commands");
            }

            if (!handler.method_7604(player, 0)) {
                throw new AssertionError("Expected the assign chest command to succeed");
            }
            if (!ghoul.isAwaitingChestAssignment()) {
                throw new AssertionError("Expected the Risen Ghoul to wait for a chest assignment");
            }

            if (!handler.method_7604(player, 1001)) {
                throw new AssertionError("Expected the root button to reset the menu path after manage");
            }

            // manage is reopened after a reset, and button 3, its fourth entry, runs assign
            // coffin. The 4-entry size check is only done on the first visit.
            if (!handler.method_7604(player, 1)) {
                throw new AssertionError("Expected the manage submenu to open for coffin assignment");
            }

            if (!handler.method_7604(player, 3)) {
                throw new AssertionError("Expected the assign coffin command to succeed");
            }
            if (!ghoul.isAwaitingCoffinAssignment()) {
                throw new AssertionError("Expected the Risen Ghoul to wait for a coffin assignment");
            }

            if (!handler.method_7604(player, 1001)) {
                throw new AssertionError("Expected the root button to reset the menu path before testing ask");
            }

            if (!handler.method_7604(player, 2)) {
                throw new AssertionError("Expected the ask submenu to open");
            }
            if (handler.getCurrentChildren().size() != 2) {
                throw new AssertionError("Expected the ask submenu to expose two questions");
            }

            // Only the success of the what are you good at button is checked. No change to the
            // ghoul is asserted for it.
            if (!handler.method_7604(player, 1)) {
                throw new AssertionError("Expected the what are you good at question to succeed");
            }

            if (!handler.method_7604(player, 1001)) {
                throw new AssertionError("Expected the root button to reset the menu path before testing back to work");
            }

            if (!handler.method_7604(player, 0)) {
                throw new AssertionError("Expected the order submenu to open for follow");
            }

            if (!handler.method_7604(player, 1)) {
                throw new AssertionError("Expected the back to work command to succeed");
            }
            if (ghoul.getJobStatus() != MinionStatus.STAYING) {
                throw new AssertionError("Expected the Risen Ghoul to switch to STAY mode");
            }
        });
    }

    /**
     * Opens a MinionInventoryScreenHandler for the ritual ghoul, checks its equipment layout, then
     * moves items from the player into the ghoul with method_7601. The test relies on player
     * inventory slot 9 sitting at getPlayerInventoryStartIndex. Slot 11 is then at start + 2 and
     * slot 12 at start + 3.
     */
    @class_6302(method_35936 = "fabric-gametest-api-v1:empty")
    public void minionInventoryScreenHandlerShiftClickMovesItemsBetweenPlayerAndMinion(final class_4516 context) {
        class_2338 altarPos = context.method_36052(RITUAL_ALTAR_POS);
        context.method_35943().method_8501(altarPos, ModBlocks.RITUAL_ALTAR.method_9564());

        if (!(context.method_35943().method_8321(altarPos) instanceof RitualAltarBlockEntity altar)) {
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
            var ghouls = context.method_35943().method_8390(
                RisenGhoulEntity.class,
                class_238.method_30048(class_243.method_24953(altarPos), 6.0, 6.0, 6.0),
                ghoul -> true
            );
            if (ghouls.isEmpty()) {
                throw new AssertionError("Expected a Risen Ghoul to be present before inventory snapshot testing");
            }

            RisenGhoulEntity ghoul = ghouls.get(0);
            var handler = new MinionInventoryScreenHandler(
                0,
                player.method_31548(),
                player,
                ghoul
            );

            if (handler.getEquipmentSlotCount() != 6) {
                throw new AssertionError("Expected the ghoul to expose six equipment slots");
            }
            // The expected order is field_6169 (helmet), field_6174 (chestplate), field_6172,
            // field_6166, field_6173 (main hand) and field_6171 (offhand). List.equals compares
            // both contents and order, so any reordering of the UI slots fails.
            if (!handler.getAllowedEquipmentSlots().equals(List.of(
                class_1304.field_6169,
                class_1304.field_6174,
                class_1304.field_6172,
                class_1304.field_6166,
                class_1304.field_6173,
                class_1304.field_6171
            ))) {
                throw new AssertionError("Expected the ghoul equipment slots to be ordered for the UI");
            }

            int playerSlotIndex = handler.getPlayerInventoryStartIndex();
            // The helmet goes into player slot 9 and is moved from handler index playerSlotIndex.
            // A non-empty return from method_7601 counts as moved, then the ghoul's field_6169
            // slot must hold the helmet and slot 9 must be empty.
            player.method_31548().method_5447(9, new class_1799(class_1802.field_8743));
            if (handler.method_7601(player, playerSlotIndex).method_7960()) {
                throw new AssertionError("Expected the iron helmet to move into the ghoul's equipment");
            }
            if (!ghoul.method_6118(class_1304.field_6169).method_31574(class_1802.field_8743)) {
                throw new AssertionError("Expected the ghoul to equip the iron helmet");
            }
            if (!player.method_31548().method_5438(9).method_7960()) {
                throw new AssertionError("Expected the player's helmet slot to be emptied");
            }

            // Sword in slot 11 goes through playerSlotIndex + 2 to main hand field_6173, and
            // shield in slot 12 goes through playerSlotIndex + 3 to offhand field_6171. The same
            // kind of method_7601 call sends each item to a different slot, so the handler must
            // choose the target from the item.
            player.method_31548().method_5447(11, new class_1799(class_1802.field_8371));
            if (handler.method_7601(player, playerSlotIndex + 2).method_7960()) {
                throw new AssertionError("Expected the iron sword to move into the ghoul's main hand");
            }
            if (!ghoul.method_6118(class_1304.field_6173).method_31574(class_1802.field_8371)) {
                throw new AssertionError("Expected the ghoul to equip the iron sword in its main hand");
            }
            if (!player.method_31548().method_5438(11).method_7960()) {
                throw new AssertionError("Expected the player's sword stack to be emptied");
            }

            player.method_31548().method_5447(12, new class_1799(class_1802.field_8255));
            if (handler.method_7601(player, playerSlotIndex + 3).method_7960()) {
                throw new AssertionError("Expected the shield to move into the ghoul's offhand");
            }
            if (!ghoul.method_6118(class_1304.field_6171).method_31574(class_1802.field_8255)) {
                throw new AssertionError("Expected the ghoul to equip the shield in its offhand");
            }
            if (!player.method_31548().method_5438(12).method_7960()) {
                throw new AssertionError("Expected the player's shield stack to be emptied");
            }
        });
    }

    /**
     * Puts one field_8511 in chest slot 0, sets time to 2000L and raises the ghoul's hunger to 40.
     * The ghoul is then marked awaiting a chest and given one through NecromancerStaffItem. Five
     * later, slot 0 must be empty and hunger below 40.
     */
    @class_6302(method_35936 = "fabric-gametest-api-v1:empty")
    public void risenGhoulCanAssignChestAndFeedFromIt(final class_4516 context) {
        class_2338 altarPos = context.method_36052(RITUAL_ALTAR_POS);
        class_2338 chestPos = context.method_36052(new class_2338(4, 1, 4));

        context.method_35943().method_8501(altarPos, ModBlocks.RITUAL_ALTAR.method_9564());
        context.method_35943().method_8501(chestPos, class_2246.field_10034.method_9564());
        // 2000L is the time the woodcutting test sets for lunch, and every feeding test in this
        // class runs at it.
        context.method_35943().method_29199(2000L);

        if (!(context.method_35943().method_8321(altarPos) instanceof RitualAltarBlockEntity altar)) {
            throw new AssertionError("Expected a RitualAltarBlockEntity at " + RITUAL_ALTAR_POS);
        }

        altar.setSelectedRitualIndex(4);
        // The chest's block entity is matched as class_1263 so its slots can be filled and read
        // directly.
        Object chestBlockEntity = context.method_35943().method_8321(chestPos);
        if (!(chestBlockEntity instanceof class_1263 chestInventory)) {
            throw new AssertionError("Expected a chest inventory at " + chestPos);
        }
        chestInventory.method_5447(0, new class_1799(class_1802.field_8511, 1));

        class_1657 player = context.method_46228(net.minecraft.class_1934.field_9220);
        player.method_31548().method_5448();
        fillRisenGhoulIngredients(player);

        if (!altar.performRitual(player)) {
            throw new AssertionError("Expected the Risen Ghoul ritual to succeed");
        }

        context.method_36018(() -> {
            var ghouls = context.method_35943().method_8390(
                RisenGhoulEntity.class,
                class_238.method_30048(class_243.method_24953(altarPos), 6.0, 6.0, 6.0),
                ghoul -> true
            );
            if (ghouls.isEmpty()) {
                throw new AssertionError("Expected a Risen Ghoul to be present before chest assignment");
            }

            RisenGhoulEntity ghoul = ghouls.get(0);
            ghoul.setHunger(40);
            // assignChestToPendingGhoul receives only the player and chest position, so the ghoul
            // must be marked awaiting first. hasAssignedChest and getAssignedChestPos then confirm
            // the chest reached this ghoul.
            ghoul.setAwaitingChestAssignment(true);

            if (!NecromancerStaffItem.assignChestToPendingGhoul(player, chestPos)) {
                throw new AssertionError("Expected the staff helper to assign the chest");
            }
            if (!ghoul.hasAssignedChest() || !chestPos.equals(ghoul.getAssignedChestPos())) {
                throw new AssertionError("Expected the Risen Ghoul to remember the assigned chest");
            }

            context.method_35951(5L, () -> {
                if (!chestInventory.method_5438(0).method_7960()) {
                    throw new AssertionError("Expected the ghoul to consume the rotten flesh from the assigned chest");
                }
                if (ghoul.getHunger() >= 40) {
                    throw new AssertionError("Expected the ghoul hunger to decrease after feeding");
                }
                context.method_36036();
            });
        });
    }

    /**
     * Puts field_8577 in the ghoul's field_6174 slot and field_8523 in pocket slot 0. The expected
     * result is a swap: field_8523 is worn, none of it is left in the pocket, and exactly one
     * field_8577 is back in the pocket.
     */
    @class_6302(method_35936 = "fabric-gametest-api-v1:empty")
    public void risenGhoulAutoEquipsBetterArmorFromPocket(final class_4516 context) {
        class_2338 ghoulPos = context.method_36052(GHOUL_POS);
        RisenGhoulEntity ghoul = ModEntities.RISEN_GHOUL.method_47821(context.method_35943(), ghoulPos, class_3730.field_16465);
        if (ghoul == null) {
            throw new AssertionError("Expected a Risen Ghoul to spawn for auto-equip testing");
        }

        ghoul.method_5673(class_1304.field_6174, new class_1799(class_1802.field_8577));
        ghoul.getPocketInventory().set(0, new class_1799(class_1802.field_8523));

        context.method_36018(() -> {
            // autoEquipFromPocket is called by hand inside the check, so the result does not wait
            // on the ghoul running it itself.
            ghoul.bonecraft$getMinionManager().inventory().autoEquipFromPocket();

            class_1799 equippedChestplate = ghoul.method_6118(class_1304.field_6174);
            if (!equippedChestplate.method_31574(class_1802.field_8523)) {
                throw new AssertionError("Expected the Risen Ghoul to equip the better chestplate from its pocket");
            }
            if (ghoul.countPocketItem(class_1802.field_8523) != 0) {
                throw new AssertionError("Expected the equipped chestplate to leave the pocket inventory");
            }
            if (ghoul.countPocketItem(class_1802.field_8577) != 1) {
                throw new AssertionError("Expected the replaced chestplate to be returned to the pocket inventory");
            }
        });
    }

    /**
     * Sets up a chest at relative (4, 1, 4) holding one field_8511 and a WOODCUTTER_POST at (3, 1,
     * 3) with a log on its method_10084 side. At 40L the log must be cut and the wood held in the
     * pocket with none in the chest. Time then moves to 2000L, and 80L later the pocket must be
     * empty and the chest must hold a log.
     */
    @class_6302(method_35936 = "fabric-gametest-api-v1:empty")
    public void risenGhoulCanAssignWorkPlaceAndCutLogs(final class_4516 context) {
        class_2338 altarPos = context.method_36052(RITUAL_ALTAR_POS);
        class_2338 chestPos = context.method_36052(new class_2338(4, 1, 4));
        class_2338 workPos = context.method_36052(new class_2338(3, 1, 3));
        class_2338 logPos = workPos.method_10084();

        context.method_35943().method_8501(altarPos, ModBlocks.RITUAL_ALTAR.method_9564());
        context.method_35943().method_8501(chestPos, class_2246.field_10034.method_9564());
        context.method_35943().method_8501(workPos, ModBlocks.WOODCUTTER_POST.method_9564());
        context.method_35943().method_8501(logPos, class_2246.field_10431.method_9564());
        // Time 0L puts the first phase before the 2000L lunch time, which is when the test expects
        // the wood to stay in the pocket.
        context.method_35943().method_29199(0L);

        if (!(context.method_35943().method_8321(altarPos) instanceof RitualAltarBlockEntity altar)) {
            throw new AssertionError("Expected a RitualAltarBlockEntity at " + RITUAL_ALTAR_POS);
        }

        altar.setSelectedRitualIndex(4);
        Object chestBlockEntity = context.method_35943().method_8321(chestPos);
        if (!(chestBlockEntity instanceof class_1263 chestInventory)) {
            throw new AssertionError("Expected a chest inventory at " + chestPos);
        }
        chestInventory.method_5447(0, new class_1799(class_1802.field_8511, 1));

        class_1657 player = context.method_46228(net.minecraft.class_1934.field_9220);
        player.method_31548().method_5448();
        fillRisenGhoulIngredients(player);

        if (!altar.performRitual(player)) {
            throw new AssertionError("Expected the Risen Ghoul ritual to succeed");
        }

        context.method_36018(() -> {
            var ghouls = context.method_35943().method_8390(
                RisenGhoulEntity.class,
                class_238.method_30048(class_243.method_24953(altarPos), 6.0, 6.0, 6.0),
                ghoul -> true
            );
            if (ghouls.isEmpty()) {
                throw new AssertionError("Expected a Risen Ghoul to be present before work-place assignment");
            }

            RisenGhoulEntity ghoul = ghouls.get(0);
            // Both pending flags are set before either staff call, and the chest call comes first.
            // Each staff helper must return true for the test to go on.
            ghoul.setAwaitingChestAssignment(true);
            ghoul.setAwaitingWorkPlaceAssignment(true);
            ghoul.setHunger(40);

            if (!NecromancerStaffItem.assignChestToPendingGhoul(player, chestPos)) {
                throw new AssertionError("Expected the staff helper to assign the chest");
            }
            if (!NecromancerStaffItem.assignWorkPlaceToPendingGhoul(player, workPos)) {
                throw new AssertionError("Expected the staff helper to assign the work place");
            }
            if (!ghoul.hasAssignedWorkPlace() || !workPos.equals(ghoul.getAssignedWorkPlacePos())) {
                throw new AssertionError("Expected the Risen Ghoul to remember the assigned work place");
            }
            // The post's id from class_7923.field_41175 must equal getAssignedWorkPlaceBlockId, so
            // the ghoul records the block type at the work place as well as its position.
            class_2960 woodcutterPostId = class_7923.field_41175.method_10221(ModBlocks.WOODCUTTER_POST);
            if (!woodcutterPostId.equals(ghoul.getAssignedWorkPlaceBlockId())) {
                throw new AssertionError("Expected the Risen Ghoul to remember the assigned work place block type");
            }

            // WOODCUTTING is set only after the work place is assigned, so the job starts with a
            // target.
            ghoul.setStatus(MinionStatus.WOODCUTTING);
            context.method_35951(40L, () -> {
                if (!context.method_35943().method_8320(logPos).method_26215()) {
                    throw new AssertionError("Expected the Risen Ghoul to cut down the assigned log");
                }
                if (ghoul.countPocketItem(class_1802.field_8583) <= 0) {
                    throw new AssertionError("Expected the Risen Ghoul to keep the harvested log in its pocket first");
                }
                // The scan covers all method_5439 slots and uses method_31574, which matches the
                // item type whatever the count. Any log found before lunch fails.
                boolean foundLogInChest = false;
                for (int slot = 0; slot < chestInventory.method_5439(); slot++) {
                    if (chestInventory.method_5438(slot).method_31574(class_1802.field_8583)) {
                        foundLogInChest = true;
                        break;
                    }
                }
                if (foundLogInChest) {
                    throw new AssertionError("Expected the Risen Ghoul to keep the harvested wood out of the chest before lunch");
                }

                // Time changes inside the 40L callback, so the 80L check is only scheduled once
                // the pre-lunch state has been verified.
                context.method_35943().method_29199(2000L);
                context.method_35951(80L, () -> {
                    if (ghoul.countPocketItem(class_1802.field_8583) != 0) {
                        throw new AssertionError("Expected the Risen Ghoul to unload its pocket inventory during lunch");
                    }
                    boolean foundLogAfterLunch = false;
                    for (int slot = 0; slot < chestInventory.method_5439(); slot++) {
                        if (chestInventory.method_5438(slot).method_31574(class_1802.field_8583)) {
                            foundLogAfterLunch = true;
                            break;
                        }
                    }
                    if (!foundLogAfterLunch) {
                        throw new AssertionError("Expected the Risen Ghoul to store the harvested wood in the assigned chest during lunch");
                    }
                    context.method_36036();
                });
            });
        });
    }

    /**
     * Same setup as the woodcutting test, but the trunk is three logs tall (logBasePos,
     * method_10084, method_10086(2)) and pocket slot 0 holds one field_17535. After 80L the base
     * must be field_10394 and no field_17535 may be left in the pocket, so the sapling planted is
     * the one from the pocket.
     */
    @class_6302(method_35936 = "fabric-gametest-api-v1:empty")
    public void risenGhoulReplantsMatchingSaplingAfterCuttingTree(final class_4516 context) {
        class_2338 altarPos = context.method_36052(RITUAL_ALTAR_POS);
        class_2338 chestPos = context.method_36052(new class_2338(4, 1, 4));
        class_2338 workPos = context.method_36052(new class_2338(3, 1, 3));
        class_2338 logBasePos = workPos.method_10084();

        context.method_35943().method_8501(altarPos, ModBlocks.RITUAL_ALTAR.method_9564());
        context.method_35943().method_8501(chestPos, class_2246.field_10034.method_9564());
        context.method_35943().method_8501(workPos, ModBlocks.WOODCUTTER_POST.method_9564());
        context.method_35943().method_8501(logBasePos, class_2246.field_10431.method_9564());
        context.method_35943().method_8501(logBasePos.method_10084(), class_2246.field_10431.method_9564());
        context.method_35943().method_8501(logBasePos.method_10086(2), class_2246.field_10431.method_9564());
        context.method_35943().method_29199(0L);

        if (!(context.method_35943().method_8321(altarPos) instanceof RitualAltarBlockEntity altar)) {
            throw new AssertionError("Expected a RitualAltarBlockEntity at " + RITUAL_ALTAR_POS);
        }

        altar.setSelectedRitualIndex(4);
        Object chestBlockEntity = context.method_35943().method_8321(chestPos);
        if (!(chestBlockEntity instanceof class_1263 chestInventory)) {
            throw new AssertionError("Expected a chest inventory at " + chestPos);
        }
        chestInventory.method_5447(0, new class_1799(class_1802.field_8511, 1));

        class_1657 player = context.method_46228(net.minecraft.class_1934.field_9220);
        player.method_31548().method_5448();
        fillRisenGhoulIngredients(player);

        if (!altar.performRitual(player)) {
            throw new AssertionError("Expected the Risen Ghoul ritual to succeed");
        }

        context.method_36018(() -> {
            var ghouls = context.method_35943().method_8390(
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
            ghoul.setHunger(40);
            // The sapling goes into the pocket before the staff calls and the status change, so it
            // is already there when the first cut happens.
            ghoul.getPocketInventory().set(0, new class_1799(class_1802.field_17535, 1));

            if (!NecromancerStaffItem.assignChestToPendingGhoul(player, chestPos)) {
                throw new AssertionError("Expected the staff helper to assign the chest");
            }
            if (!NecromancerStaffItem.assignWorkPlaceToPendingGhoul(player, workPos)) {
                throw new AssertionError("Expected the staff helper to assign the work place");
            }

            ghoul.setStatus(MinionStatus.WOODCUTTING);
            context.method_35951(80L, () -> {
                // method_27852 compares the block at the former base with field_10394, so air or
                // any other block there fails.
                if (!context.method_35943().method_8320(logBasePos).method_27852(class_2246.field_10394)) {
                    throw new AssertionError("Expected the woodcutter to replant the tree base with a matching sapling");
                }
                if (ghoul.countPocketItem(class_1802.field_17535) != 0) {
                    throw new AssertionError("Expected the planted sapling to be removed from the pocket inventory");
                }
                context.method_36036();
            });
        });
    }

    /**
     * With no chest assigned, hunger set to 20 at time 2000L must be above 20 five later.
     */
    @class_6302(method_35936 = "fabric-gametest-api-v1:empty")
    public void risenGhoulHungerRisesWhenNoChestIsAssigned(final class_4516 context) {
        class_2338 altarPos = context.method_36052(RITUAL_ALTAR_POS);
        context.method_35943().method_8501(altarPos, ModBlocks.RITUAL_ALTAR.method_9564());
        context.method_35943().method_29199(2000L);

        if (!(context.method_35943().method_8321(altarPos) instanceof RitualAltarBlockEntity altar)) {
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
            var ghouls = context.method_35943().method_8390(
                RisenGhoulEntity.class,
                class_238.method_30048(class_243.method_24953(altarPos), 6.0, 6.0, 6.0),
                ghoul -> true
            );
            if (ghouls.isEmpty()) {
                throw new AssertionError("Expected a Risen Ghoul to be present");
            }

            RisenGhoulEntity ghoul = ghouls.get(0);
            // Hunger is set to 20 inside the check, once the ghoul has been found, so the rise is
            // measured from a known value.
            ghoul.setHunger(20);
            context.method_35951(5L, () -> {
                if (ghoul.getHunger() <= 20) {
                    throw new AssertionError("Expected the ghoul hunger to increase when no chest was assigned");
                }
                context.method_36036();
            });
        });
    }

    /**
     * Places two chests facing field_11043, with field_10770 set to field_12574 at chestPos and
     * field_12571 at its method_10078 neighbour, so the two join. The ghoul is assigned chestPos,
     * but the food goes in only through the combined inventory.
     */
    @class_6302(method_35936 = "fabric-gametest-api-v1:empty")
    public void risenGhoulCanFeedFromDoubleChest(final class_4516 context) {
        class_2338 altarPos = context.method_36052(RITUAL_ALTAR_POS);
        class_2338 chestPos = context.method_36052(new class_2338(4, 1, 4));
        class_2338 chestPartnerPos = chestPos.method_10078();

        context.method_35943().method_8501(altarPos, ModBlocks.RITUAL_ALTAR.method_9564());
        context.method_35943().method_8501(
            chestPos,
            class_2246.field_10034.method_9564()
                .method_11657(class_2281.field_10768, class_2350.field_11043)
                .method_11657(class_2281.field_10770, class_2745.field_12574)
        );
        context.method_35943().method_8501(
            chestPartnerPos,
            class_2246.field_10034.method_9564()
                .method_11657(class_2281.field_10768, class_2350.field_11043)
                .method_11657(class_2281.field_10770, class_2745.field_12571)
        );
        context.method_35943().method_29199(2000L);

        if (!(context.method_35943().method_8321(altarPos) instanceof RitualAltarBlockEntity altar)) {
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
            var ghouls = context.method_35943().method_8390(
                RisenGhoulEntity.class,
                class_238.method_30048(class_243.method_24953(altarPos), 6.0, 6.0, 6.0),
                ghoul -> true
            );
            if (ghouls.isEmpty()) {
                throw new AssertionError("Expected a Risen Ghoul to be present before chest assignment");
            }

            // The chest block constant is cast to class_2281 to call method_17458 for chestPos. A
            // null result or a size other than 54 means the halves did not join.
            class_1263 combinedInventory = class_2281.method_17458(
                (class_2281) class_2246.field_10034,
                context.method_35943().method_8320(chestPos),
                context.method_35943(),
                chestPos,
                false
            );
            if (combinedInventory == null || combinedInventory.method_5439() != 54) {
                throw new AssertionError("Expected a combined double chest inventory");
            }

            // With 54 = 2 × 27 slots, index 0 is slot 0 of the first half, the partner chest, so
            // the food is only in the half the ghoul was not pointed at directly.
            combinedInventory.method_5447(0, new class_1799(class_1802.field_8511, 1));

            RisenGhoulEntity ghoul = ghouls.get(0);
            ghoul.setHunger(40);
            ghoul.setAwaitingChestAssignment(true);

            if (!NecromancerStaffItem.assignChestToPendingGhoul(player, chestPos)) {
                throw new AssertionError("Expected the staff helper to assign the chest");
            }

            context.method_35951(5L, () -> {
                // Slot 0 is read through the same combined view, so the check looks at the half
                // that received the food.
                if (!combinedInventory.method_5438(0).method_7960()) {
                    throw new AssertionError("Expected the ghoul to consume the rotten flesh from the other half of the double chest");
                }
                if (ghoul.getHunger() >= 40) {
                    throw new AssertionError("Expected the ghoul hunger to decrease after feeding");
                }
                context.method_36036();
            });
        });
    }

    /**
     * Assigns an empty chest with hunger 20 at time 2000L. Five later hunger must be above 20, as
     * in the no-chest case, so an assigned chest without food does not stop the rise.
     */
    @class_6302(method_35936 = "fabric-gametest-api-v1:empty")
    public void risenGhoulHungerRisesWhenAssignedChestIsEmpty(final class_4516 context) {
        class_2338 altarPos = context.method_36052(RITUAL_ALTAR_POS);
        class_2338 chestPos = context.method_36052(new class_2338(4, 1, 4));

        context.method_35943().method_8501(altarPos, ModBlocks.RITUAL_ALTAR.method_9564());
        context.method_35943().method_8501(chestPos, class_2246.field_10034.method_9564());
        context.method_35943().method_29199(2000L);

        if (!(context.method_35943().method_8321(altarPos) instanceof RitualAltarBlockEntity altar)) {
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
            var ghouls = context.method_35943().method_8390(
                RisenGhoulEntity.class,
                class_238.method_30048(class_243.method_24953(altarPos), 6.0, 6.0, 6.0),
                ghoul -> true
            );
            if (ghouls.isEmpty()) {
                throw new AssertionError("Expected a Risen Ghoul to be present before chest assignment");
            }

            RisenGhoulEntity ghoul = ghouls.get(0);
            ghoul.setHunger(20);
            ghoul.setAwaitingChestAssignment(true);

            if (!NecromancerStaffItem.assignChestToPendingGhoul(player, chestPos)) {
                throw new AssertionError("Expected the staff helper to assign the chest");
            }

            context.method_35951(5L, () -> {
                if (ghoul.getHunger() <= 20) {
                    throw new AssertionError("Expected the ghoul hunger to increase when no food was available");
                }
                context.method_36036();
            });
        });
    }
}
