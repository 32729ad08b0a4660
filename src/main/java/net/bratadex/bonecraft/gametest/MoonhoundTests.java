/*
 * Game tests for the Moonhound minion. Each test spawns one from ModEntities.MOONHOUND and throws
 * an AssertionError on any unexpected state, whether in attributes, spawning, command menu
 * navigation, stay behaviour, hostility with undead, soul rewards, staff clicks or the inventory
 * screen. spawnMob and spawnMoonhound turn a null spawn into an immediate failure, and
 * spawnMoonhound also binds the Moonhound to the given player. assertSoulReward kills one victim
 * per call with damage credited to the Moonhound and checks a running pocket total. Its callers
 * must therefore run in order against one Moonhound whose pocket was cleared first.
 */
package net.bratadex.bonecraft.gametest;

import io.netty.buffer.Unpooled;

import java.util.List;

import net.minecraft.class_1268;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1613;
import net.minecraft.class_1642;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2540;
import net.minecraft.class_3730;
import net.minecraft.class_4516;
import net.minecraft.class_5134;
import net.minecraft.class_6302;
import net.minecraft.class_7923;
import net.bratadex.bonecraft.entity.MinionStatus;
import net.bratadex.bonecraft.entity.MoonhoundEntity;
import net.bratadex.bonecraft.minion.MinionInventoryScreenHandler;
import net.bratadex.bonecraft.minion.command.MinionCommandScreenHandler;
import net.bratadex.bonecraft.registry.ModEntities;
import net.bratadex.bonecraft.registry.ModItems;

public class MoonhoundTests extends BonecraftGameTestSupport {
    @class_6302(method_35936 = "fabric-gametest-api-v1:empty")
    public void moonhoundEntityHasExpectedAttributes(class_4516 helper) {
        helper.method_36018(() -> {
            class_2338 spawnPos = helper.method_36052(GHOUL_POS);
            MoonhoundEntity moonhound = ModEntities.MOONHOUND.method_47821(helper.method_35943(), spawnPos, class_3730.field_16465);

            if (moonhound == null) {
                throw new AssertionError("Expected the Moonhound entity type to spawn directly");
            }

            if (moonhound.method_5996(class_5134.field_23716) == null) {
                throw new AssertionError("Expected the Moonhound to expose a max health attribute");
            }

            // Any positive value passes; the test checks only that a speed is present and usable,
            // not its exact size.
            double movementSpeed = moonhound.method_26825(class_5134.field_23719);
            if (movementSpeed <= 0.0D) {
                throw new AssertionError("Expected the Moonhound to expose a positive movement speed");
            }

            moonhound.method_31472();
        });
    }

    @class_6302(method_35936 = "fabric-gametest-api-v1:empty")
    public void moonhoundEntitySpawns(class_4516 helper) {
        // The spawn takes GHOUL_POS as three separate coordinates, while the search below uses the
        // position returned by helper.method_36052, so both refer to the same spot.
        helper.method_35962(ModEntities.MOONHOUND, GHOUL_POS.method_10263(), GHOUL_POS.method_10264(), GHOUL_POS.method_10260());
        class_2338 moonhoundPos = helper.method_36052(GHOUL_POS);

        helper.method_36018(() -> {
            // The entity -> true filter accepts every MoonhoundEntity in the 2.0-sized box, so any
            // Moonhound near the spawn point satisfies the test.
            List<MoonhoundEntity> moonhounds = helper.method_35943().method_8390(
                    MoonhoundEntity.class,
                    class_238.method_30048(class_243.method_24953(moonhoundPos), 2.0D, 2.0D, 2.0D),
                    entity -> true
            );
            if (moonhounds.isEmpty()) {
                throw new AssertionError("Expected a Moonhound to spawn near " + GHOUL_POS);
            }
        });
    }

    @class_6302(method_35936 = "fabric-gametest-api-v1:empty")
    public void moonhoundCommandMenuNavigatesAndChangesMode(class_4516 helper) {
        class_1657 player = helper.method_46228(net.minecraft.class_1934.field_9220);
        MoonhoundEntity moonhound = spawnMoonhound(helper, player, helper.method_36052(GHOUL_POS));

        if (moonhound == null) {
            throw new AssertionError("Expected a Moonhound to spawn for command testing");
        }

        helper.method_36018(() -> {
            // The payload holds the player's method_5667 value, then the Moonhound's, then the
            // Moonhound registry id as a string, in that order.
            class_2540 buf = new class_2540(Unpooled.buffer());
            buf.method_10797(player.method_5667());
            buf.method_10797(moonhound.method_5667());
            buf.method_10814(class_7923.field_41177.method_10221(ModEntities.MOONHOUND).toString());
            // Writing moved the reader index nothing, but resetting it to 0 makes sure the bytes
            // copied into MenuData start from the first field.
            buf.readerIndex(0);

            MinionCommandScreenHandler handler = new MinionCommandScreenHandler(0, player.method_31548(), net.bratadex.bonecraft.platform.MenuData.create(b -> b.writeBytes(buf)));
            // Root level holds three entries; buttons 0, 1 and 2 below open the order, manage and
            // ask submenus.
            if (handler.getCurrentChildren().size() != 3) {
                throw new AssertionError("Expected the Moonhound root command menu to expose three entries");
            }

            // Button ids index the children of the current menu level, so the same id 0 opens the
            // order submenu here and then runs its first command, follow me.
            if (!handler.method_7604(player, 0)) {
                throw new AssertionError("Expected the order submenu to open");
            }
            if (handler.getCurrentChildren().size() != 2) {
                throw new AssertionError("Expected the Moonhound order submenu to expose two commands");
            }

            if (!handler.method_7604(player, 0)) {
                throw new AssertionError("Expected the follow me command to succeed");
            }
            // The time is changed after the follow command so the next check shows FOLLOWING holds
            // for both getJobStatus and getStatus at time 13000, which the message treats as
            // night.
            helper.method_35943().method_29199(13000L);
            if (moonhound.getJobStatus() != MinionStatus.FOLLOWING) {
                throw new AssertionError("Expected the Moonhound to switch to FOLLOW mode");
            }
            if (moonhound.getStatus() != MinionStatus.FOLLOWING) {
                throw new AssertionError("Expected the Moonhound to stay in FOLLOW mode at night");
            }

            // Id 1001 is outside the child range and, per the message, returns the menu to the
            // root. Without it, the next id 1 would be read inside the order submenu.
            if (!handler.method_7604(player, 1001)) {
                throw new AssertionError("Expected the root button to reset the menu path");
            }
            if (!handler.method_7604(player, 1)) {
                throw new AssertionError("Expected the manage submenu to open");
            }
            if (handler.getCurrentChildren().size() != 2) {
                throw new AssertionError("Expected the Moonhound manage submenu to expose two commands");
            }
            if (!handler.method_7604(player, 0)) {
                throw new AssertionError("Expected the assign chest command to succeed");
            }
            // The assign chest command only puts the Moonhound into a waiting state here; no chest
            // is chosen in this test.
            if (!moonhound.isAwaitingChestAssignment()) {
                throw new AssertionError("Expected the Moonhound to wait for a chest assignment");
            }

            if (!handler.method_7604(player, 1001)) {
                throw new AssertionError("Expected the root button to reset the menu path after manage");
            }
            if (!handler.method_7604(player, 2)) {
                throw new AssertionError("Expected the ask submenu to open");
            }
            if (handler.getCurrentChildren().size() != 2) {
                throw new AssertionError("Expected the Moonhound ask submenu to expose two questions");
            }
            // Id 1 picks the second of the two ask entries. Only the return value is checked, so
            // the answer's effect is not verified.
            if (!handler.method_7604(player, 1)) {
                throw new AssertionError("Expected the what are you good at question to succeed");
            }

            if (!handler.method_7604(player, 1001)) {
                throw new AssertionError("Expected the root button to reset the menu path before testing back to work");
            }
            // Reopens the order submenu so that id 1 below reaches its second command, back to
            // work.
            if (!handler.method_7604(player, 0)) {
                throw new AssertionError("Expected the order submenu to open again");
            }
            if (!handler.method_7604(player, 1)) {
                throw new AssertionError("Expected the back to work command to succeed");
            }
            // Back to work is expected to yield STAYING, and the Moonhound must also not be
            // sitting according to method_24345.
            if (moonhound.getJobStatus() != MinionStatus.STAYING) {
                throw new AssertionError("Expected the Moonhound to switch to STAY mode");
            }
            if (moonhound.method_24345()) {
                throw new AssertionError("Expected the Moonhound to stay standing in STAY mode");
            }
        });
    }

    @class_6302(method_35936 = "fabric-gametest-api-v1:empty")
    public void moonhoundStayStatusDoesNotTeleportToOwner(class_4516 helper) {
        class_2338 moonhoundPos = helper.method_36052(GHOUL_POS);
        MoonhoundEntity moonhound = ModEntities.MOONHOUND.method_47821(helper.method_35943(), moonhoundPos, class_3730.field_16465);

        if (moonhound == null) {
            throw new AssertionError("Expected a Moonhound to spawn for stay-teleport testing");
        }

        class_1657 player = helper.method_46228(net.minecraft.class_1934.field_9220);

        {
            // Bound and set to STAYING before the player is moved, so the staying status is in
            // effect when the owner is far off.
            moonhound.bindTo(player);
            moonhound.setStatus(MinionStatus.STAYING);

            class_243 initialPos = moonhound.method_19538();
            // Offsetting the player by 40.5 on both x and z puts them about 57.3 blocks diagonally
            // from the Moonhound (40.5 × √2), keeping the same height.
            player.method_5808(
                    initialPos.method_10216() + 40.5D,
                    initialPos.method_10214(),
                    initialPos.method_10215() + 40.5D,
                    0.0F,
                    0.0F
            );

            helper.method_35951(40L, () -> {
                class_243 currentPos = moonhound.method_19538();
                // Checked once, 40 ticks later; any move of more than 1.0 by method_1025 from the
                // start fails, so a teleport to the player would be caught.
                if (currentPos.method_1025(initialPos) > 1.0D) {
                    throw new AssertionError("Expected the Moonhound to stay near its starting position while staying");
                }

                helper.method_36036();
            });
        }
    }

    @class_6302(method_35936 = "fabric-gametest-api-v1:empty")
    public void moonhoundTargetsUndead(class_4516 helper) {
        class_2338 moonhoundPos = helper.method_36052(GHOUL_POS);
        MoonhoundEntity moonhound = ModEntities.MOONHOUND.method_47821(helper.method_35943(), moonhoundPos, class_3730.field_16465);

        if (moonhound == null) {
            throw new AssertionError("Expected a Moonhound to spawn for hostility testing");
        }

        class_1657 player = helper.method_46228(net.minecraft.class_1934.field_9220);

        {
            moonhound.bindTo(player);
            moonhound.setStatus(MinionStatus.FOLLOWING);

            // The zombie and skeleton stand 2 blocks apart on opposite sides along x, the same
            // distance from the Moonhound. The check below therefore accepts either one as its
            // target.
            class_1642 zombie = spawnMob(helper, class_1299.field_6051, moonhoundPos.method_10069(2, 0, 0));
            class_1613 skeleton = spawnMob(helper, class_1299.field_6137, moonhoundPos.method_10069(-2, 0, 0));

            helper.method_36018(() -> {
                if (moonhound.method_5968() != zombie && moonhound.method_5968() != skeleton) {
                    throw new AssertionError("Expected the Moonhound to target nearby undead");
                }
                // Hostility must run both ways: each undead mob must also target the Moonhound,
                // not only the reverse.
                if (zombie.method_5968() != moonhound) {
                    throw new AssertionError("Expected zombies to target the Moonhound");
                }
                if (skeleton.method_5968() != moonhound) {
                    throw new AssertionError("Expected skeletons to target the Moonhound");
                }

                helper.method_36036();
            });
        }
    }

    @class_6302(method_35936 = "fabric-gametest-api-v1:empty")
    public void moonhoundReceivesSoulsFromUndeadKills(class_4516 helper) {
        class_2338 moonhoundPos = helper.method_36052(GHOUL_POS);
        MoonhoundEntity moonhound = ModEntities.MOONHOUND.method_47821(helper.method_35943(), moonhoundPos, class_3730.field_16465);

        if (moonhound == null) {
            throw new AssertionError("Expected a Moonhound to spawn for soul reward testing");
        }

        helper.method_36018(() -> {
            // The pocket is cleared first because every later expected count is a running total
            // that starts from zero.
            moonhound.clearPocketInventory();

            assertSoulReward(helper, moonhound, class_1299.field_6051, ModItems.PETTY_SOUL, 1, 1, moonhoundPos);
            // This second PETTY_SOUL kill expects a pocket total of 2: the 1 left by the zombie
            // kill plus 1 more. The COMMON_SOUL pair below works the same way.
            assertSoulReward(helper, moonhound, class_1299.field_6123, ModItems.PETTY_SOUL, 1, 2, moonhoundPos);
            assertSoulReward(helper, moonhound, class_1299.field_6137, ModItems.COMMON_SOUL, 1, 1, moonhoundPos);
            assertSoulReward(helper, moonhound, class_1299.field_6098, ModItems.COMMON_SOUL, 1, 2, moonhoundPos);
            assertSoulReward(helper, moonhound, class_1299.field_6076, ModItems.GRAND_SOUL, 1, 1, moonhoundPos);
            // The pocket already holds 1 GRAND_SOUL from the previous kill and must reach exactly
            // 4, so this kill has to add exactly 3.
            assertSoulReward(helper, moonhound, class_1299.field_6119, ModItems.GRAND_SOUL, 3, 4, moonhoundPos);

            helper.method_36036();
        });
    }

    @class_6302(method_35936 = "fabric-gametest-api-v1:empty")
    public void moonhoundStaffClickDoesNotToggleSit(class_4516 helper) {
        class_1657 player = helper.method_46228(net.minecraft.class_1934.field_9220);
        MoonhoundEntity moonhound = spawnMoonhound(helper, player, helper.method_36052(GHOUL_POS));

        if (moonhound == null) {
            throw new AssertionError("Expected a Moonhound to spawn for staff-click testing");
        }

        helper.method_36018(() -> {
            moonhound.setStatus(MinionStatus.FOLLOWING);
            moonhound.method_24346(false);
            // The staff is put in slot 0 and slot 0 selected before method_5992 is called with
            // class_1268.field_5808. The interaction then sees the staff rather than whatever was
            // held before.
            player.method_31548().method_5447(0, new class_1799(ModItems.NECROMANCER_STAFF));
            player.method_31548().field_7545 = 0;

            moonhound.method_5992(player, class_1268.field_5808);

            // Sitting was set to false just above, so a true result here means the click toggled
            // sitting.
            if (moonhound.method_24345()) {
                throw new AssertionError("Expected the Necromancer Staff to open commands instead of making the Moonhound sit");
            }
        });
    }

    @class_6302(method_35936 = "fabric-gametest-api-v1:empty")
    public void minionInventoryScreenHandlerShowsNoArmorSlotsForMoonhound(class_4516 helper) {
        class_1657 player = helper.method_46228(net.minecraft.class_1934.field_9220);
        MoonhoundEntity moonhound = spawnMoonhound(helper, player, helper.method_36052(GHOUL_POS));

        if (moonhound == null) {
            throw new AssertionError("Expected a Moonhound to spawn for inventory testing");
        }

        helper.method_36018(() -> {
            MinionInventoryScreenHandler handler = new MinionInventoryScreenHandler(
                    0,
                    player.method_31548(),
                    player,
                    moonhound
            );

            // The handler is built straight from the Moonhound without a network payload, and its
            // slot counts must be 0 equipment and 9 pocket.
            if (handler.getEquipmentSlotCount() != 0) {
                throw new AssertionError("Expected the Moonhound to expose no armor slots");
            }
            if (handler.getPocketSlotCount() != 9) {
                throw new AssertionError("Expected the Moonhound pocket inventory to expose nine slots");
            }
        });
    }

    private static void assertSoulReward(
            class_4516 helper,
            MoonhoundEntity moonhound,
            class_1299<? extends class_1309> entityType,
            class_1792 expectedItem,
            int expectedCount,
            int expectedPocketCount,
            class_2338 spawnPos
    ) {
        // Each victim spawns 3 blocks along z from spawnPos. Since callers pass the same position,
        // every kill in a run happens at that same block.
        class_1309 victim = spawnMob(helper, entityType, spawnPos.method_10069(0, 0, 3));
        // Damage of 1000 is built from a source credited to the Moonhound through method_48812, so
        // the kill counts as the Moonhound's.
        victim.method_5643(helper.method_35943().method_48963().method_48812(moonhound), 1000.0F);

        // The exact check uses the running total across calls, while the second check only needs
        // at least expectedCount. For a GRAND_SOUL total of 4 after a kill worth 3, both pass.
        if (moonhound.countPocketItem(expectedItem) != expectedPocketCount) {
            throw new AssertionError("Expected the Moonhound to have " + expectedPocketCount + " " + expectedItem + " in its pocket inventory after the kill");
        }
        if (moonhound.countPocketItem(expectedItem) < expectedCount) {
            throw new AssertionError("Expected the Moonhound to receive the soul reward");
        }
    }

    /**
     * Generic over the entity type so callers get back the concrete class, for example class_1642
     * or class_1613, with no cast.
     */
    private static <T extends class_1309> T spawnMob(
            class_4516 helper,
            class_1299<T> entityType,
            class_2338 pos
    ) {
        T entity = entityType.method_47821(helper.method_35943(), pos, class_3730.field_16465);
        if (entity == null) {
            throw new AssertionError("Expected " + entityType + " to spawn for moonhound testing");
        }
        return entity;
    }

    private static MoonhoundEntity spawnMoonhound(class_4516 helper, class_1657 player, class_2338 pos) {
        MoonhoundEntity moonhound = ModEntities.MOONHOUND.method_47821(helper.method_35943(), pos, class_3730.field_16465);
        if (moonhound == null) {
            throw new AssertionError("Expected a Moonhound to spawn for moonhound testing");
        }
        // Bound to the player before method_5971 and before returning, so every caller gets a
        // Moonhound already tied to that player.
        moonhound.bindTo(player);
        moonhound.method_5971();
        return moonhound;
    }
}
