/*
 * Game tests for the ritual altar. Each test places an altar block itself, reads back its
 * RitualAltarBlockEntity and drives it by calling its methods directly. The summoning tests clear
 * a mock player's inventory and stock it through an inherited fill helper. They then select a
 * ritual by index, call performRitual, and inside a helper callback search around the altar for
 * the summoned entity to check its owner, gear, slots, tracker entry or command menu. Most also
 * require every listed ingredient count to reach zero, and each failed expectation throws an
 * AssertionError whose message states it.
 */
package net.bratadex.bonecraft.gametest;

import io.netty.buffer.Unpooled;

import java.util.List;

import net.minecraft.class_1304;
import net.minecraft.class_1657;
import net.minecraft.class_1802;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2540;
import net.minecraft.class_2586;
import net.minecraft.class_3730;
import net.minecraft.class_4516;
import net.minecraft.class_6302;
import net.minecraft.class_7923;
import net.bratadex.bonecraft.block.entity.RitualAltarBlockEntity;
import net.bratadex.bonecraft.entity.AstralCatEntity;
import net.bratadex.bonecraft.entity.BloodBatEntity;
import net.bratadex.bonecraft.entity.MoonhoundEntity;
import net.bratadex.bonecraft.entity.RisenDrownedEntity;
import net.bratadex.bonecraft.entity.RisenSkeletonEntity;
import net.bratadex.bonecraft.entity.RisenZombieEntity;
import net.bratadex.bonecraft.minion.BonecraftMinionTracker;
import net.bratadex.bonecraft.minion.MinionInventoryScreenHandler;
import net.bratadex.bonecraft.minion.command.MinionCommandScreenHandler;
import net.bratadex.bonecraft.registry.ModBlocks;
import net.bratadex.bonecraft.registry.ModEntities;
import net.bratadex.bonecraft.registry.ModItems;
import net.bratadex.bonecraft.ritual.ModRituals;
import net.bratadex.bonecraft.util.InventoryHelper;

/**
 * RITUAL_ALTAR_POS and the fill...Ingredients helpers come from BonecraftGameTestSupport, and
 * every annotated method here is an independent test with its own altar and mock player.
 */
public class SummoningTests extends BonecraftGameTestSupport {

    /**
     * Runs on the structure named in the annotation string and builds the altar itself; checks
     * that the block entity appears, that selection starts at Astral Cat, and that each index from
     * 0 to 6 resolves to the ritual named in its message.
     */
    @class_6302(method_35936 = "fabric-gametest-api-v1:empty")
    public void ritualAltarCreatesBlockEntity(class_4516 helper) {
        // RITUAL_ALTAR_POS is test-relative: method_36052 turns it into the position used with the
        // world from method_35943, while helper checks such as method_35972 take RITUAL_ALTAR_POS
        // unchanged.
        class_2338 altarPos = helper.method_36052(RITUAL_ALTAR_POS);
        helper.method_35943().method_8501(altarPos, ModBlocks.RITUAL_ALTAR.method_9564());

        // The assertions sit in the callback handed to method_36018 rather than straight after
        // placement, so the helper evaluates them once the block is in the world.
        helper.method_36018(() -> {
            helper.method_35972(ModBlocks.RITUAL_ALTAR, RITUAL_ALTAR_POS);
            class_2586 blockEntity = helper.method_35943().method_8321(altarPos);
            if (!(blockEntity instanceof RitualAltarBlockEntity altar)) {
                throw new AssertionError("Expected a RitualAltarBlockEntity at " + RITUAL_ALTAR_POS);
            }

            if (altar.getSelectedRitual() != ModRituals.ASTRAL_CAT) {
                throw new AssertionError("Expected the ritual altar to default to Astral Cat");
            }

            // Indices are visited out of order (1, 4, 5, 6, 3, 2) to pin the full mapping: 0
            // Astral Cat, 1 Moonhound, 2 Blood Bat, 3 Risen Zombie, 4 Risen Ghoul, 5 Risen
            // Skeleton, 6 Risen Drowned. The other tests select their rituals by these same
            // numbers, so reordering the ritual list breaks them too.
            altar.setSelectedRitualIndex(1);
            if (altar.getSelectedRitual() != ModRituals.MOONHOUND) {
                throw new AssertionError("Expected ritual selection to reach the Moonhound ritual");
            }

            altar.setSelectedRitualIndex(4);
            if (altar.getSelectedRitual() != ModRituals.RISEN_GHOUL) {
                throw new AssertionError("Expected ritual selection to reach the Risen Ghoul ritual");
            }

            altar.setSelectedRitualIndex(5);
            if (altar.getSelectedRitual() != ModRituals.RISEN_SKELETON) {
                throw new AssertionError("Expected ritual selection to reach the Risen Skeleton ritual");
            }

            altar.setSelectedRitualIndex(6);
            if (altar.getSelectedRitual() != ModRituals.RISEN_DROWNED) {
                throw new AssertionError("Expected ritual selection to reach the Risen Drowned ritual");
            }

            altar.setSelectedRitualIndex(3);
            if (altar.getSelectedRitual() != ModRituals.RISEN_ZOMBIE) {
                throw new AssertionError("Expected ritual selection to reach the Risen Zombie ritual");
            }

            altar.setSelectedRitualIndex(2);
            if (altar.getSelectedRitual() != ModRituals.BLOOD_BAT) {
                throw new AssertionError("Expected ritual selection to reach the Blood Bat ritual");
            }

            // An out-of-range index must come back as 0. With the seven indices 0 to 6 used above,
            // 105 equals 15 × 7, so a wrap modulo seven lands exactly on 0.
            altar.setSelectedRitualIndex(105);
            // Both the stored index and the resolved ritual are checked, so storing 105 as is and
            // only wrapping on lookup would still fail here.
            if (altar.getSelectedRitualIndex() != 0) {
                throw new AssertionError("Expected ritual selection to wrap back to Astral Cat");
            }
            if (altar.getSelectedRitual() != ModRituals.ASTRAL_CAT) {
                throw new AssertionError("Expected the wrapped selection to land on Astral Cat");
            }
        });
    }

    /**
     * Casts the Risen Drowned ritual, then checks the summon's owner, its held item, its inventory
     * slot count and that the player's ingredients are gone.
     */
    @class_6302(method_35936 = "fabric-gametest-api-v1:empty")
    public void risenDrownedRitualConsumesIngredientsAndSummonsDrowned(class_4516 helper) {
        class_2338 altarPos = helper.method_36052(RITUAL_ALTAR_POS);
        helper.method_35943().method_8501(altarPos, ModBlocks.RITUAL_ALTAR.method_9564());

        // The block entity is read right after setting the block state, outside any callback, so
        // this test relies on it existing without waiting a tick.
        class_2586 blockEntity = helper.method_35943().method_8321(altarPos);
        if (!(blockEntity instanceof RitualAltarBlockEntity altar)) {
            throw new AssertionError("Expected a RitualAltarBlockEntity at " + RITUAL_ALTAR_POS);
        }

        // Each test makes a fresh mock player, so its UUID differs from other tests' players and
        // owner or tracker checks only see this caster's minions.
        class_1657 player = helper.method_46228(net.minecraft.class_1934.field_9220);
        // Clearing first makes the zero-count checks at the end depend only on what the fill
        // helper added and what the ritual removed.
        player.method_31548().method_5448();
        fillRisenDrownedIngredients(player);
        // Index 6 is Risen Drowned, per the mapping checked in ritualAltarCreatesBlockEntity.
        altar.setSelectedRitualIndex(6);
        // Checking hasIngredients before casting separates a fill helper that gives the wrong
        // items from a performRitual failure.
        if (!ModRituals.RISEN_DROWNED.hasIngredients(player)) {
            throw new AssertionError("Expected the drowned ritual ingredients to be present before casting");
        }

        // performRitual reports success as a boolean and is called once, outside the callback, so
        // the callback only observes its results.
        if (!altar.performRitual(player)) {
            throw new AssertionError("Expected the Risen Drowned ritual to succeed");
        }

        helper.method_36018(() -> {
            // Any RisenDrownedEntity in a box built from the altar's block center with 6.0 on each
            // axis counts; the filter accepts every candidate.
            List<RisenDrownedEntity> drownedList = helper.method_35943().method_8390(
                RisenDrownedEntity.class,
                class_238.method_30048(class_243.method_24953(altarPos), 6.0D, 6.0D, 6.0D),
                candidate -> true
            );
            if (drownedList.isEmpty()) {
                throw new AssertionError("Expected a Risen Drowned to be present after the ritual");
            }

            // get(0) takes whichever match comes first; one cast per test means one summoned
            // entity is expected.
            RisenDrownedEntity drowned = drownedList.get(0);
            // The owner UUID from method_6139 must equal the caster's UUID; a null owner also
            // fails, because equals is called on the player's UUID.
            if (!player.method_5667().equals(drowned.method_6139())) {
                throw new AssertionError("Expected the Risen Drowned to be bound to the casting player");
            }
            // The stack from method_6047 must be of the item the message calls a trident.
            if (!drowned.method_6047().method_31574(class_1802.field_8547)) {
                throw new AssertionError("Expected the Risen Drowned to spawn with a trident equipped");
            }

            // The handler is built directly with sync id 0 only to read how many equipment slots
            // it exposes for this minion; six are expected.
            MinionInventoryScreenHandler handler = new MinionInventoryScreenHandler(0, player.method_31548(), player, drowned);
            if (handler.getEquipmentSlotCount() != 6) {
                throw new AssertionError("Expected the Risen Drowned to expose six equipment slots");
            }

            // Every item the drowned ritual takes must be fully gone; a single leftover of any
            // listed item, including COMMON_SOUL, fails the test.
            if (InventoryHelper.count(player, class_1802.field_8606) != 0
                || InventoryHelper.count(player, class_1802.field_8511) != 0
                || InventoryHelper.count(player, class_1802.field_8662) != 0
                || InventoryHelper.count(player, class_1802.field_8547) != 0
                || InventoryHelper.count(player, class_1802.field_8429) != 0
                || InventoryHelper.count(player, ModItems.COMMON_SOUL) != 0) {
                throw new AssertionError("Expected all drowned ritual ingredients to be consumed");
            }
        });
    }

    /**
     * Casts the Risen Drowned ritual, opens the command menu for the summon, and walks it to set
     * both the workplace and coffin assignment flags.
     */
    @class_6302(method_35936 = "fabric-gametest-api-v1:empty")
    public void risenDrownedCommandMenuExposesCoffinAndFishingPostAssignments(class_4516 helper) {
        class_2338 altarPos = helper.method_36052(RITUAL_ALTAR_POS);
        helper.method_35943().method_8501(altarPos, ModBlocks.RITUAL_ALTAR.method_9564());

        class_2586 blockEntity = helper.method_35943().method_8321(altarPos);
        if (!(blockEntity instanceof RitualAltarBlockEntity altar)) {
            throw new AssertionError("Expected a RitualAltarBlockEntity at " + RITUAL_ALTAR_POS);
        }

        class_1657 player = helper.method_46228(net.minecraft.class_1934.field_9220);
        player.method_31548().method_5448();
        fillRisenDrownedIngredients(player);
        altar.setSelectedRitualIndex(6);
        if (!altar.performRitual(player)) {
            throw new AssertionError("Expected the Risen Drowned ritual to succeed");
        }

        helper.method_36018(() -> {
            List<RisenDrownedEntity> drownedList = helper.method_35943().method_8390(
                RisenDrownedEntity.class,
                class_238.method_30048(class_243.method_24953(altarPos), 6.0D, 6.0D, 6.0D),
                candidate -> true
            );
            if (drownedList.isEmpty()) {
                throw new AssertionError("Expected a Risen Drowned to be present before command testing");
            }

            RisenDrownedEntity drowned = drownedList.get(0);
            // The menu payload is written in this order: caster UUID, minion UUID, then the
            // registry identifier of the minion's entity type as a string.
            class_2540 buf = new class_2540(Unpooled.buffer());
            buf.method_10797(player.method_5667());
            buf.method_10797(drowned.method_5667());
            buf.method_10814(class_7923.field_41177.method_10221(ModEntities.RISEN_DROWNED).toString());
            // Reader index 0 keeps the whole written payload readable when MenuData copies it
            // below.
            buf.readerIndex(0);

            // MenuData.create receives a writer that copies this buffer's readable bytes, so the
            // handler is built from the same payload a networked opening would carry.
            MinionCommandScreenHandler handler = new MinionCommandScreenHandler(0, player.method_31548(), net.bratadex.bonecraft.platform.MenuData.create(b -> b.writeBytes(buf)));
            // The root level of the drowned's menu must list three entries.
            if (handler.getCurrentChildren().size() != 3) {
                throw new AssertionError("Expected the Risen Drowned root command menu to expose three entries");
            }

            // Button ids index into the current menu level, so id 1 at the root opens the manage
            // submenu, and the same id means a different command once inside it.
            if (!handler.method_7604(player, 1)) {
                throw new AssertionError("Expected the manage submenu to open");
            }
            if (handler.getCurrentChildren().size() != 4) {
                throw new AssertionError("Expected the Risen Drowned manage submenu to expose four commands");
            }

            // In the drowned's four-entry manage submenu, id 2 is the workplace command, and its
            // success shows up as a flag on the entity.
            if (!handler.method_7604(player, 2)) {
                throw new AssertionError("Expected the assign work place command to succeed");
            }
            if (!drowned.isAwaitingWorkPlaceAssignment()) {
                throw new AssertionError("Expected the Risen Drowned to wait for a workplace assignment");
            }

            // 1001 is the root button that resets the menu path
            if (!handler.method_7604(player, 1001)) {
                throw new AssertionError("Expected the root button to reset the menu path");
            }
            // The coffin command is reached from a fresh root: the test resets with 1001 and opens
            // manage again rather than sending 3 straight after the workplace command.
            if (!handler.method_7604(player, 1)) {
                throw new AssertionError("Expected the manage submenu to open again");
            }
            // Id 3 in the same submenu is the coffin command.
            if (!handler.method_7604(player, 3)) {
                throw new AssertionError("Expected the assign coffin command to succeed");
            }
            if (!drowned.isAwaitingCoffinAssignment()) {
                throw new AssertionError("Expected the Risen Drowned to wait for a coffin assignment");
            }
        });
    }

    /**
     * Casts the Risen Zombie ritual and checks ownership and ingredient consumption; unlike the
     * drowned test, it checks no held item or slots.
     */
    @class_6302(method_35936 = "fabric-gametest-api-v1:empty")
    public void risenZombieRitualConsumesIngredientsAndSummonsZombie(class_4516 helper) {
        class_2338 altarPos = helper.method_36052(RITUAL_ALTAR_POS);
        helper.method_35943().method_8501(altarPos, ModBlocks.RITUAL_ALTAR.method_9564());

        class_2586 blockEntity = helper.method_35943().method_8321(altarPos);
        if (!(blockEntity instanceof RitualAltarBlockEntity altar)) {
            throw new AssertionError("Expected a RitualAltarBlockEntity at " + RITUAL_ALTAR_POS);
        }

        class_1657 player = helper.method_46228(net.minecraft.class_1934.field_9220);
        player.method_31548().method_5448();
        fillRisenZombieIngredients(player);
        // Index 3 is Risen Zombie.
        altar.setSelectedRitualIndex(3);
        if (!ModRituals.RISEN_ZOMBIE.hasIngredients(player)) {
            throw new AssertionError("Expected the zombie ritual ingredients to be present before casting");
        }

        if (!altar.performRitual(player)) {
            throw new AssertionError("Expected the Risen Zombie ritual to succeed");
        }

        helper.method_36018(() -> {
            List<RisenZombieEntity> zombies = helper.method_35943().method_8390(
                RisenZombieEntity.class,
                class_238.method_30048(class_243.method_24953(altarPos), 6.0D, 6.0D, 6.0D),
                candidate -> true
            );
            if (zombies.isEmpty()) {
                throw new AssertionError("Expected a Risen Zombie to be present after the ritual");
            }

            RisenZombieEntity zombie = zombies.get(0);
            if (!player.method_5667().equals(zombie.method_6139())) {
                throw new AssertionError("Expected the Risen Zombie to be bound to the casting player");
            }

            // The zombie ritual's listed ingredients include POOR_BLOOD_BOTTLE and COMMON_SOUL;
            // every one must be at zero.
            if (InventoryHelper.count(player, class_1802.field_8606) != 0
                || InventoryHelper.count(player, class_1802.field_8511) != 0
                || InventoryHelper.count(player, class_1802.field_8567) != 0
                || InventoryHelper.count(player, ModItems.POOR_BLOOD_BOTTLE) != 0
                || InventoryHelper.count(player, ModItems.COMMON_SOUL) != 0) {
                throw new AssertionError("Expected all zombie ritual ingredients to be consumed");
            }
        });
    }

    /**
     * Casts the Risen Skeleton ritual, checks its gear and pocket arrows, walks the same command
     * path as the drowned, then checks that ingredients are gone.
     */
    @class_6302(method_35936 = "fabric-gametest-api-v1:empty")
    public void risenSkeletonRitualConsumesIngredientsAndSummonsSkeleton(class_4516 helper) {
        class_2338 altarPos = helper.method_36052(RITUAL_ALTAR_POS);
        helper.method_35943().method_8501(altarPos, ModBlocks.RITUAL_ALTAR.method_9564());

        class_2586 blockEntity = helper.method_35943().method_8321(altarPos);
        if (!(blockEntity instanceof RitualAltarBlockEntity altar)) {
            throw new AssertionError("Expected a RitualAltarBlockEntity at " + RITUAL_ALTAR_POS);
        }

        class_1657 player = helper.method_46228(net.minecraft.class_1934.field_9220);
        player.method_31548().method_5448();
        fillRisenSkeletonIngredients(player);
        // Index 5 is Risen Skeleton.
        altar.setSelectedRitualIndex(5);
        if (!ModRituals.RISEN_SKELETON.hasIngredients(player)) {
            throw new AssertionError("Expected the skeleton ritual ingredients to be present before casting");
        }

        if (!altar.performRitual(player)) {
            throw new AssertionError("Expected the Risen Skeleton ritual to succeed");
        }

        helper.method_36018(() -> {
            List<RisenSkeletonEntity> skeletons = helper.method_35943().method_8390(
                RisenSkeletonEntity.class,
                class_238.method_30048(class_243.method_24953(altarPos), 6.0D, 6.0D, 6.0D),
                candidate -> true
            );
            if (skeletons.isEmpty()) {
                throw new AssertionError("Expected a Risen Skeleton to be present after the ritual");
            }

            RisenSkeletonEntity skeleton = skeletons.get(0);
            if (!player.method_5667().equals(skeleton.method_6139())) {
                throw new AssertionError("Expected the Risen Skeleton to be bound to the casting player");
            }
            // The held stack must be the item the message calls a bow.
            if (!skeleton.method_6047().method_31574(class_1802.field_8102)) {
                throw new AssertionError("Expected the Risen Skeleton to spawn with a bow equipped");
            }
            // countPocketItem must report exactly eight of the arrow item; more or fewer fails.
            if (skeleton.countPocketItem(class_1802.field_8107) != 8) {
                throw new AssertionError("Expected the Risen Skeleton to spawn with eight arrows");
            }

            // Same payload layout as the drowned command test, with RISEN_SKELETON's identifier as
            // the type string.
            class_2540 buf = new class_2540(Unpooled.buffer());
            buf.method_10797(player.method_5667());
            buf.method_10797(skeleton.method_5667());
            buf.method_10814(class_7923.field_41177.method_10221(ModEntities.RISEN_SKELETON).toString());
            buf.readerIndex(0);

            MinionCommandScreenHandler handler = new MinionCommandScreenHandler(0, player.method_31548(), net.bratadex.bonecraft.platform.MenuData.create(b -> b.writeBytes(buf)));
            // Root and manage submenu sizes (three and four) match the drowned's, so the same
            // button ids 1, 2, 1001 and 3 apply.
            if (handler.getCurrentChildren().size() != 3) {
                throw new AssertionError("Expected the Risen Skeleton root command menu to expose three entries");
            }

            if (!handler.method_7604(player, 1)) {
                throw new AssertionError("Expected the skeleton manage submenu to open");
            }
            if (handler.getCurrentChildren().size() != 4) {
                throw new AssertionError("Expected the Risen Skeleton manage submenu to expose four commands");
            }

            if (!handler.method_7604(player, 2)) {
                throw new AssertionError("Expected the assign work place command to succeed");
            }
            if (!skeleton.isAwaitingWorkPlaceAssignment()) {
                throw new AssertionError("Expected the Risen Skeleton to wait for a workplace assignment");
            }

            // 1001 is the root button that resets the menu path
            if (!handler.method_7604(player, 1001)) {
                throw new AssertionError("Expected the root button to reset the skeleton menu path");
            }
            if (!handler.method_7604(player, 1)) {
                throw new AssertionError("Expected the skeleton manage submenu to open again");
            }
            if (!handler.method_7604(player, 3)) {
                throw new AssertionError("Expected the assign coffin command to succeed");
            }
            if (!skeleton.isAwaitingCoffinAssignment()) {
                throw new AssertionError("Expected the Risen Skeleton to wait for a coffin assignment");
            }

            // The bow and arrow items the skeleton carries are also in this list, so the player
            // must keep none of them; this runs after the menu steps, in the same callback.
            if (InventoryHelper.count(player, class_1802.field_8606) != 0
                || InventoryHelper.count(player, class_1802.field_8102) != 0
                || InventoryHelper.count(player, class_1802.field_8107) != 0
                || InventoryHelper.count(player, ModItems.COMMON_SOUL) != 0
                || InventoryHelper.count(player, ModItems.POOR_BLOOD_BOTTLE) != 0) {
                throw new AssertionError("Expected all skeleton ritual ingredients to be consumed");
            }
        });
    }

    /**
     * Casts the Blood Bat ritual, then checks ownership, the equipment slots the inventory handler
     * allows and ingredient consumption.
     */
    @class_6302(method_35936 = "fabric-gametest-api-v1:empty")
    public void bloodBatRitualConsumesIngredientsAndSummonsBloodBat(class_4516 helper) {
        class_2338 altarPos = helper.method_36052(RITUAL_ALTAR_POS);
        helper.method_35943().method_8501(altarPos, ModBlocks.RITUAL_ALTAR.method_9564());

        class_2586 blockEntity = helper.method_35943().method_8321(altarPos);
        if (!(blockEntity instanceof RitualAltarBlockEntity altar)) {
            throw new AssertionError("Expected a RitualAltarBlockEntity at " + RITUAL_ALTAR_POS);
        }

        class_1657 player = helper.method_46228(net.minecraft.class_1934.field_9220);
        player.method_31548().method_5448();
        fillBloodBatIngredients(player);
        // Index 2 is Blood Bat.
        altar.setSelectedRitualIndex(2);
        if (!ModRituals.BLOOD_BAT.hasIngredients(player)) {
            throw new AssertionError("Expected the blood bat ritual ingredients to be present");
        }

        if (!altar.performRitual(player)) {
            throw new AssertionError("Expected the Blood Bat ritual to succeed");
        }

        helper.method_36018(() -> {
            List<BloodBatEntity> bloodBats = helper.method_35943().method_8390(
                BloodBatEntity.class,
                class_238.method_30048(class_243.method_24953(altarPos), 6.0D, 6.0D, 6.0D),
                bat -> true
            );
            if (bloodBats.isEmpty()) {
                throw new AssertionError("Expected a Blood Bat to be present after the ritual");
            }

            BloodBatEntity bloodBat = bloodBats.get(0);
            if (!player.method_5667().equals(bloodBat.method_6139())) {
                throw new AssertionError("Expected the Blood Bat to be bound to the casting player");
            }

            // The blood bat's inventory handler must expose exactly two equipment slots, against
            // six for the drowned.
            MinionInventoryScreenHandler handler = new MinionInventoryScreenHandler(0, player.method_31548(), player, bloodBat);
            if (handler.getEquipmentSlotCount() != 2) {
                throw new AssertionError("Expected the Blood Bat to expose two equipment slots");
            }
            // List.equals is order-sensitive, so the allowed slots must be exactly the head slot
            // followed by the body slot, as the message names them.
            if (!handler.getAllowedEquipmentSlots().equals(List.of(class_1304.field_6169, class_1304.field_6174))) {
                throw new AssertionError("Expected the Blood Bat equipment slots to be limited to head and body");
            }

            // COMMON_BLOOD_BUCKET and COMMON_SOUL are among the four items that must be fully
            // consumed.
            if (InventoryHelper.count(player, class_1802.field_8606) != 0
                || InventoryHelper.count(player, ModItems.COMMON_BLOOD_BUCKET) != 0
                || InventoryHelper.count(player, class_1802.field_8226) != 0
                || InventoryHelper.count(player, ModItems.COMMON_SOUL) != 0) {
                throw new AssertionError("Expected all blood bat ritual ingredients to be consumed");
            }
        });
    }

    /**
     * Casts the Blood Bat ritual and opens its command menu to check that the manage submenu
     * offers the workplace assignment.
     */
    @class_6302(method_35936 = "fabric-gametest-api-v1:empty")
    public void bloodBatCommandMenuExposesBloodHiveAssignment(class_4516 helper) {
        class_2338 altarPos = helper.method_36052(RITUAL_ALTAR_POS);
        helper.method_35943().method_8501(altarPos, ModBlocks.RITUAL_ALTAR.method_9564());

        class_2586 blockEntity = helper.method_35943().method_8321(altarPos);
        if (!(blockEntity instanceof RitualAltarBlockEntity altar)) {
            throw new AssertionError("Expected a RitualAltarBlockEntity at " + RITUAL_ALTAR_POS);
        }

        class_1657 player = helper.method_46228(net.minecraft.class_1934.field_9220);
        player.method_31548().method_5448();
        fillBloodBatIngredients(player);
        altar.setSelectedRitualIndex(2);
        if (!altar.performRitual(player)) {
            throw new AssertionError("Expected the Blood Bat ritual to succeed");
        }

        helper.method_36018(() -> {
            List<BloodBatEntity> bloodBats = helper.method_35943().method_8390(
                BloodBatEntity.class,
                class_238.method_30048(class_243.method_24953(altarPos), 6.0D, 6.0D, 6.0D),
                bat -> true
            );
            if (bloodBats.isEmpty()) {
                throw new AssertionError("Expected a Blood Bat to be present before command testing");
            }

            BloodBatEntity bloodBat = bloodBats.get(0);
            class_2540 buf = new class_2540(Unpooled.buffer());
            buf.method_10797(player.method_5667());
            buf.method_10797(bloodBat.method_5667());
            buf.method_10814(class_7923.field_41177.method_10221(ModEntities.BLOOD_BAT).toString());
            buf.readerIndex(0);

            MinionCommandScreenHandler handler = new MinionCommandScreenHandler(0, player.method_31548(), net.bratadex.bonecraft.platform.MenuData.create(b -> b.writeBytes(buf)));
            // Unlike the drowned and skeleton tests, the root size is not checked here; id 1 is
            // only required to open the manage submenu.
            if (!handler.method_7604(player, 1)) {
                throw new AssertionError("Expected the manage submenu to open");
            }
            // The blood bat's manage submenu has three commands, one fewer than the drowned's and
            // skeleton's.
            if (handler.getCurrentChildren().size() != 3) {
                throw new AssertionError("Expected the Blood Bat manage submenu to expose three commands");
            }

            // Here id 1 inside the manage submenu is the workplace command, whereas the drowned
            // and skeleton use id 2 for it.
            if (!handler.method_7604(player, 1)) {
                throw new AssertionError("Expected the assign work place command to succeed");
            }
            if (!bloodBat.isAwaitingWorkPlaceAssignment()) {
                throw new AssertionError("Expected the Blood Bat to wait for a workplace assignment");
            }
        });
    }

    /**
     * Casts the Moonhound ritual and checks ownership, the minion tracker entry for the caster and
     * ingredient consumption.
     */
    @class_6302(method_35936 = "fabric-gametest-api-v1:empty")
    public void moonhoundRitualConsumesIngredientsAndSummonsMoonhound(class_4516 helper) {
        class_2338 altarPos = helper.method_36052(RITUAL_ALTAR_POS);
        helper.method_35943().method_8501(altarPos, ModBlocks.RITUAL_ALTAR.method_9564());

        class_2586 blockEntity = helper.method_35943().method_8321(altarPos);
        if (!(blockEntity instanceof RitualAltarBlockEntity altar)) {
            throw new AssertionError("Expected a RitualAltarBlockEntity at " + RITUAL_ALTAR_POS);
        }

        class_1657 player = helper.method_46228(net.minecraft.class_1934.field_9220);
        player.method_31548().method_5448();
        fillMoonhoundIngredients(player);
        // Index 1 is Moonhound.
        altar.setSelectedRitualIndex(1);
        if (!ModRituals.MOONHOUND.hasIngredients(player)) {
            throw new AssertionError("Expected the moonhound ritual ingredients to be present before casting");
        }

        if (!altar.performRitual(player)) {
            throw new AssertionError("Expected the Moonhound ritual to succeed");
        }

        helper.method_36018(() -> {
            List<MoonhoundEntity> moonhounds = helper.method_35943().method_8390(
                MoonhoundEntity.class,
                class_238.method_30048(class_243.method_24953(altarPos), 6.0D, 6.0D, 6.0D),
                entity -> true
            );
            if (moonhounds.isEmpty()) {
                throw new AssertionError("Expected a Moonhound to be present after the ritual");
            }

            MoonhoundEntity moonhound = moonhounds.get(0);
            if (!player.method_5667().equals(moonhound.method_6139())) {
                throw new AssertionError("Expected the Moonhound to be bound to the casting player");
            }

            // Tracker entries are looked up by the caster's world server and UUID.
            List<BonecraftMinionTracker.TrackedMinion> trackedMinions = BonecraftMinionTracker.getEntries(
                player.method_37908().method_8503(),
                player.method_5667()
            );
            // Exactly one entry is required, and its minionUuid must be the summoned moonhound's;
            // a missing or duplicate registration fails.
            if (trackedMinions.size() != 1 || !trackedMinions.get(0).minionUuid().equals(moonhound.method_5667())) {
                throw new AssertionError("Expected the Moonhound to be tracked for the casting player");
            }

            // The moonhound ritual's listed ingredients here are three items, including
            // POOR_BLOOD_BOTTLE and PETTY_SOUL.
            if (InventoryHelper.count(player, class_1802.field_8606) != 0
                || InventoryHelper.count(player, ModItems.POOR_BLOOD_BOTTLE) != 0
                || InventoryHelper.count(player, ModItems.PETTY_SOUL) != 0) {
                throw new AssertionError("Expected all moonhound ritual ingredients to be consumed");
            }
        });
    }

    /**
     * Checks the Astral Cat ritual in stages: the entity type can spawn at all, the ingredients
     * can be consumed on their own, and then the full cast binds, tames and tracks a cat.
     */
    @class_6302(method_35936 = "fabric-gametest-api-v1:empty")
    public void astralCatRitualConsumesIngredientsAndSummonsCat(class_4516 helper) {
        class_2338 altarPos = helper.method_36052(RITUAL_ALTAR_POS);
        helper.method_35943().method_8501(altarPos, ModBlocks.RITUAL_ALTAR.method_9564());

        class_2586 blockEntity = helper.method_35943().method_8321(altarPos);
        if (!(blockEntity instanceof RitualAltarBlockEntity altar)) {
            throw new AssertionError("Expected a RitualAltarBlockEntity at " + RITUAL_ALTAR_POS);
        }

        class_1657 player = helper.method_46228(net.minecraft.class_1934.field_9220);
        player.method_31548().method_5448();
        fillAstralCatIngredients(player);
        altar.setSelectedRitualIndex(0);
        if (!ModRituals.ASTRAL_CAT.hasIngredients(player)) {
            throw new AssertionError("Expected the astral cat ritual ingredients to be present before casting");
        }

        // A probe cat is spawned straight from the entity type at test-relative (12, 1, 12). If
        // that fails, the fault lies with the entity type and not with the ritual.
        class_2338 probePos = helper.method_36052(new class_2338(12, 1, 12));
        AstralCatEntity probeCat = (AstralCatEntity) ModEntities.ASTRAL_CAT.method_47821(helper.method_35943(), probePos, class_3730.field_16465);
        if (probeCat == null) {
            throw new AssertionError("Expected the Astral Cat entity type to spawn directly");
        }
        // The probe is removed at once so it cannot be matched by the search around the altar
        // later.
        probeCat.method_31472();

        // A second mock player, stocked with its own copy of the ingredients, is used for the
        // probe so the caster's inventory stays full for the real cast.
        class_1657 consumeProbe = helper.method_46228(net.minecraft.class_1934.field_9220);
        consumeProbe.method_31548().method_5448();
        fillAstralCatIngredients(consumeProbe);
        // consumeIngredients is called directly, so an ingredient-removal failure is reported
        // apart from performRitual failing.
        if (!ModRituals.ASTRAL_CAT.consumeIngredients(consumeProbe)) {
            throw new AssertionError("Expected the astral cat ritual ingredients to consume cleanly");
        }

        // The caster still holds the full ingredient set here, since only consumeProbe's items
        // were consumed.
        if (!altar.performRitual(player)) {
            throw new AssertionError("Expected the Astral Cat ritual to succeed");
        }

        // Unlike the other tests, the checks go through method_35951 with 2L instead of
        // method_36018, so this test must mark completion itself at the end.
        helper.method_35951(2L, () -> {
            List<AstralCatEntity> cats = helper.method_35943().method_8390(
                AstralCatEntity.class,
                class_238.method_30048(class_243.method_24953(altarPos), 6.0D, 6.0D, 6.0D),
                candidate -> true
            );
            if (cats.isEmpty()) {
                throw new AssertionError("Expected an Astral Cat to be present after the ritual");
            }

            AstralCatEntity cat = cats.get(0);
            if (!player.method_5667().equals(cat.method_6139())) {
                throw new AssertionError("Expected the Astral Cat to be bound to the casting player");
            }
            // method_6181 must return true, which the message reads as the cat being tamed.
            if (!cat.method_6181()) {
                throw new AssertionError("Expected the Astral Cat to be tamed");
            }

            List<BonecraftMinionTracker.TrackedMinion> trackedMinions = BonecraftMinionTracker.getEntries(
                player.method_37908().method_8503(),
                player.method_5667()
            );
            // Only the caster's UUID is queried, so consumeProbe, which never cast, cannot add an
            // entry; exactly one entry matching the cat is required.
            if (trackedMinions.size() != 1 || !trackedMinions.get(0).minionUuid().equals(cat.method_5667())) {
                throw new AssertionError("Expected the Astral Cat to be tracked for the casting player");
            }

            // The cat is removed before method_36036 completes the test, since this callback is
            // not the method_36018 route the other tests use.
            cat.method_31472();
            helper.method_36036();
        });
    }
}
