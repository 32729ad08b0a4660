/*
 * Tests open the ritual altar's menu with an empty hand and press its buttons. A numbered button
 * selects the ritual at that index of ModRituals.all(). The summon button takes the selected
 * ritual's ingredients from the player's inventory and spawns a minion owned by the player.
 * Outcomes are read from the altar's saved data, the menu, the inventory, nearby ghouls, the
 * minion tracker, the payloads sent to the player, and the messages recorded for them.
 */
package net.bratadex.bonecraft.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.bratadex.bonecraft.TestHost;
import net.bratadex.bonecraft.TestHost.TestPlayer;
import net.bratadex.bonecraft.entity.RisenGhoulEntity;
import net.bratadex.bonecraft.minion.BonecraftMinionTracker;
import net.bratadex.bonecraft.minion.MinionNamingNetworking;
import net.bratadex.bonecraft.registry.ModBlocks;
import net.bratadex.bonecraft.registry.ModItems;
import net.bratadex.bonecraft.ritual.ModRituals;
import net.bratadex.bonecraft.screen.RitualAltarScreenHandler;
import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/** The ritual altar's menu, choosing a ritual and summoning its minion. */
class RitualAltarBlockTest {
    private static final BlockPos POS = new BlockPos(0, 64, 0);

    /**
     * Every test starts with this menu open, so player.containerMenu is the altar's menu.
     */
    private static TestPlayer playerAtOpenAltar() {
        ServerLevel level = TestHost.server().overworld();
        level.setBlockAndUpdate(POS, ModBlocks.RITUAL_ALTAR.defaultBlockState());
        TestPlayer player = TestHost.player(level.getServer(), POS.north(2));
        TestHost.useItemOn(player, ItemStack.EMPTY, POS);
        return player;
    }

    /**
     * Bones are passed in because 16 is enough for the risen ghoul and 15 is not; the other
     * ingredients are fixed.
     */
    private static void giveRisenGhoulIngredients(TestPlayer player, int bones) {
        player.getInventory().add(new ItemStack(Items.BONE, bones));
        player.getInventory().add(new ItemStack(Items.ROTTEN_FLESH, 4));
        player.getInventory().add(new ItemStack(ModItems.COMMON_SOUL));
        player.getInventory().add(new ItemStack(ModItems.POOR_BLOOD_BOTTLE));
    }

    /**
     * Looks for ghouls in an 8-block box centred on the altar.
     */
    private static List<RisenGhoulEntity> ghoulsNear(TestPlayer player) {
        return player.level().getEntitiesOfClass(RisenGhoulEntity.class, AABB.ofSize(Vec3.atCenterOf(POS), 8.0, 8.0, 8.0));
    }

    @Test
    void aButtonSelectsItsRitual() {
        TestPlayer player = playerAtOpenAltar();

        // Button 1 selects ritual index 1 and reports success.
        assertTrue(player.containerMenu.clickMenuButton(player, 1));
        // The choice is saved in the altar's block entity as the integer SelectedRitual.
        assertEquals(1, player.level().getBlockEntity(POS).saveWithoutMetadata(player.registryAccess()).getInt("SelectedRitual"));
        assertEquals(ModRituals.all().get(1), ((RitualAltarScreenHandler) player.containerMenu).getSelectedRitual());
    }

    @Test
    void summoningSpendsTheIngredientsAndBindsATrackedMinionToBeNamed() {
        TestPlayer player = playerAtOpenAltar();
        // Selects the risen ghoul by its index in the list, so the test does not depend on the
        // list's order.
        player.containerMenu.clickMenuButton(player, ModRituals.all().indexOf(ModRituals.RISEN_GHOUL));
        giveRisenGhoulIngredients(player, 16);

        // Collects the payloads sent to the player while the summon button is pressed.
        List<CustomPacketPayload> sent = TestHost.payloadsSentTo(player,
                () -> assertTrue(player.containerMenu.clickMenuButton(player, RitualAltarScreenHandler.SUMMON_BUTTON_ID)));

        // An empty inventory shows every ingredient was used up, all 16 bones included.
        assertTrue(player.getInventory().isEmpty());
        List<RisenGhoulEntity> ghouls = ghoulsNear(player);
        assertEquals(1, ghouls.size());
        assertTrue(ghouls.get(0).isOwner(player));
        // The tracker lists the new ghoul's UUID under the owner's UUID.
        assertTrue(BonecraftMinionTracker.getEntries(player.getServer(), player.getUUID()).stream()
                .anyMatch(entry -> entry.minionUuid().equals(ghouls.get(0).getUUID())));
        // Exactly one payload goes out, the one that opens the naming screen for the new minion.
        assertEquals(List.of(MinionNamingNetworking.OPEN_NAME_SCREEN_PACKET), sent.stream().map(payload -> payload.type().id()).toList());
    }

    @Test
    void withoutTheIngredientsNothingIsSpentAndThePlayerIsTold() {
        TestPlayer player = playerAtOpenAltar();
        player.containerMenu.clickMenuButton(player, ModRituals.all().indexOf(ModRituals.RISEN_GHOUL));
        // One bone short of the 16 the summon needs.
        giveRisenGhoulIngredients(player, 15);

        // The summon button reports failure when anything is missing.
        assertFalse(player.containerMenu.clickMenuButton(player, RitualAltarScreenHandler.SUMMON_BUTTON_ID));

        assertEquals(15, player.getInventory().countItem(Items.BONE));
        assertEquals(4, player.getInventory().countItem(Items.ROTTEN_FLESH));
        assertEquals(1, player.getInventory().countItem(ModItems.COMMON_SOUL));
        assertEquals(1, player.getInventory().countItem(ModItems.POOR_BLOOD_BOTTLE));
        assertTrue(ghoulsNear(player).isEmpty());
        // The player is told exactly once.
        assertEquals(List.of("message.bonecraft.ritual_altar.missing"), player.messages);
    }
}
