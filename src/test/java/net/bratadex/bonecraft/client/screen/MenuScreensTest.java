/*
 * Drives the mod's menus from both sides with a test server, player and client held in fields.
 * Using a block or item on the server opens a menu whose registered screen must appear on the
 * client, and presses, clicks and typed keys on that screen must change server-side state such as
 * the altar's ritual, the hive's blood or a minion's name. The open helper checks that server menu
 * and client screen share type and container id, and rendered draws a screen once before it is
 * used. Messages sent to the player are read from the test player's messages list as translation
 * keys.
 */
package net.bratadex.bonecraft.client.screen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

import com.mojang.blaze3d.vertex.ByteBufferBuilder;

import net.bratadex.bonecraft.TestHost;
import net.bratadex.bonecraft.block.BloodType;
import net.bratadex.bonecraft.block.entity.BloodHiveBlockEntity;
import net.bratadex.bonecraft.block.entity.RitualAltarBlockEntity;
import net.bratadex.bonecraft.entity.RisenGhoulEntity;
import net.bratadex.bonecraft.minion.MinionListScreen;
import net.bratadex.bonecraft.minion.MinionNamingNetworking;
import net.bratadex.bonecraft.minion.command.MinionCommandNode;
import net.bratadex.bonecraft.minion.command.MinionCommandScreenHandler;
import net.bratadex.bonecraft.registry.ModBlocks;
import net.bratadex.bonecraft.registry.ModEntities;
import net.bratadex.bonecraft.registry.ModItems;
import net.bratadex.bonecraft.registry.ModScreenHandlers;
import net.bratadex.bonecraft.ritual.ModRituals;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.AABB;

/** The screens: menus the server opens open their registered screens on the client, whose buttons reach the server's menu. */
class MenuScreensTest {
    /**
     * Two blocks east of the player at the origin; every block test places its block here.
     */
    private static final BlockPos NEXT_TO_PLAYER = new BlockPos(2, 64, 0);
    private final MinecraftServer server = TestHost.server();
    private final ServerLevel level = server.overworld();
    private final TestHost.TestPlayer player = TestHost.player(server, new BlockPos(0, 64, 0));
    private final Minecraft client = TestHost.client(player);

    @Test
    void ritualAltarScreenSelectsARitualAndSummons() {
        level.setBlockAndUpdate(NEXT_TO_PLAYER, ModBlocks.RITUAL_ALTAR.defaultBlockState());
        RitualAltarBlockEntity altar = (RitualAltarBlockEntity) level.getBlockEntity(NEXT_TO_PLAYER);
        RitualAltarScreen screen = open(RitualAltarScreen.class, NEXT_TO_PLAYER, ModScreenHandlers.RITUAL_ALTAR);
        // A button per ritual and the summon button.
        assertEquals(ModRituals.all().size() + 1, screen.children().size());

        // Presses the button labelled with the third ritual's name; the altar's index is 0-based,
        // so it becomes 2.
        TestHost.press(ModRituals.all().get(2).displayName().getString());
        assertEquals(2, altar.getSelectedRitualIndex());
        // Selecting by name also checks that the altar holds that very ritual object.
        TestHost.press(ModRituals.RISEN_GHOUL.displayName().getString());
        assertSame(ModRituals.RISEN_GHOUL, altar.getSelectedRitual());

        // Mistake: summoning without the ingredients.
        TestHost.press("screen.bonecraft.ritual_altar.summon_button");
        // The failed summon sends exactly one message, the missing key, and leaves the same screen
        // open.
        assertEquals(List.of("message.bonecraft.ritual_altar.missing"), player.messages);
        assertSame(screen, client.screen);

        // The inventory gets 16 bones, 4 rotten flesh, one common soul and one poor blood bottle
        // before the second press.
        player.getInventory().add(new ItemStack(Items.BONE, 16));
        player.getInventory().add(new ItemStack(Items.ROTTEN_FLESH, 4));
        player.getInventory().add(new ItemStack(ModItems.COMMON_SOUL));
        player.getInventory().add(new ItemStack(ModItems.POOR_BLOOD_BOTTLE));
        TestHost.press("screen.bonecraft.ritual_altar.summon_button");
        // Counts ghouls in a 16x24x16 box around the player; exactly one must be summoned.
        assertEquals(1, level.getEntitiesOfClass(RisenGhoulEntity.class, new AABB(-8, 56, -8, 8, 72, 8)).size());
        // The summoned ghoul asks for its name.
        assertInstanceOf(MinionNamingScreen.class, client.screen);
    }

    @Test
    void bloodHiveScreenCyclesTheSelectedBlood() {
        level.setBlockAndUpdate(NEXT_TO_PLAYER, ModBlocks.BLOOD_HIVE.defaultBlockState());
        BloodHiveBlockEntity hive = (BloodHiveBlockEntity) level.getBlockEntity(NEXT_TO_PLAYER);
        BloodHiveScreen screen = open(BloodHiveScreen.class, NEXT_TO_PLAYER, ModScreenHandlers.BLOOD_HIVE);
        assertEquals(BloodType.POOR, hive.getSelectedBloodType());

        // A click on the selection slot (79, 32 in the 176x146 panel).
        screen.mouseClicked((screen.width - 176) / 2 + 85, (screen.height - 146) / 2 + 38, 0);
        // One click steps from POOR to COMMON, and the client's menu shows the same value as the
        // hive.
        assertEquals(BloodType.COMMON, hive.getSelectedBloodType());
        assertEquals(BloodType.COMMON, screen.getMenu().getSelectedBloodType());
    }

    @Test
    void workPostScreensOpenForTheirMenus() {
        // Each screen is closed before the next post is placed; after the last close the player is
        // back on its inventory menu.
        open(FarmingPostScreen.class, place(ModBlocks.FARMING_POST), ModScreenHandlers.FARMING_POST).onClose();
        open(FishingPostScreen.class, place(ModBlocks.FISHING_POST), ModScreenHandlers.FISHING_POST).onClose();
        open(WoodcutterPostScreen.class, place(ModBlocks.WOODCUTTER_POST), ModScreenHandlers.WOODCUTTER_POST).onClose();
        assertSame(player.inventoryMenu, player.containerMenu);
    }

    @Test
    void minionScreensWalkTheCommandTreeAndTheListSummons() {
        level.setDayTime(18000);
        TestHost.floor(level, new BlockPos(0, 64, 0), 8);
        // spawn returns the ghoul already added to the level next to the player.
        RisenGhoulEntity ghoul = ModEntities.RISEN_GHOUL.spawn(level, new BlockPos(1, 64, 0), MobSpawnType.SPAWN_EGG);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.NECROMANCER_STAFF));
        // A sneaking use with the staff comes first; the plain use after it opens the command
        // screen.
        player.setShiftKeyDown(true);
        player.interactOn(ghoul, InteractionHand.MAIN_HAND);
        player.setShiftKeyDown(false);

        player.interactOn(ghoul, InteractionHand.MAIN_HAND);
        assertInstanceOf(MinionCommandScreen.class, client.screen);
        pressChild("manage");
        // The press must move the server-side menu to the manage node.
        assertEquals("manage", ((MinionCommandScreenHandler) player.containerMenu).getCurrentNode().id());
        pressChild("inventory");
        rendered(assertInstanceOf(MinionInventoryScreen.class, client.screen)).onClose();

        // Moves the ghoul away so the summon below has a visible effect on its position.
        ghoul.moveTo(6.5, 64, 6.5, 0.0F, 0.0F);
        TestHost.useItem(player, new ItemStack(ModItems.MINION_LIST));
        rendered(assertInstanceOf(MinionListScreen.class, client.screen));
        TestHost.press("screen.bonecraft.minion_list.summon_button");
        // Summoning puts the ghoul exactly one block east of the player, on the player's Z.
        assertEquals(player.getX() + 1.0, ghoul.getX(), 1.0E-6);
        assertEquals(player.getZ(), ghoul.getZ(), 1.0E-6);
    }

    @Test
    void namingScreenSendsTheTypedNameAndRefusesAnEmptyOne() {
        RisenGhoulEntity ghoul = ModEntities.RISEN_GHOUL.spawn(level, new BlockPos(1, 64, 0), MobSpawnType.SPAWN_EGG);
        ghoul.bindTo(player);
        // The server asks the client to open the naming screen for this bound ghoul.
        MinionNamingNetworking.openNamingScreen(player, ghoul);
        Screen screen = rendered(assertInstanceOf(MinionNamingScreen.class, client.screen));

        // Mistake: Enter with no name keeps the screen open and sends nothing.
        screen.keyPressed(GLFW.GLFW_KEY_ENTER, 0, 0);
        assertSame(screen, client.screen);
        // Types the name one character at a time, as keyboard input would arrive.
        for (char typed : "Morg".toCharArray()) {
            screen.charTyped(typed, 0);
        }
        screen.keyPressed(GLFW.GLFW_KEY_ENTER, 0, 0);
        // One server tick handles the name the screen sent before the checks below.
        server.tickServer(() -> true);
        assertEquals("Morg", ghoul.getCustomName().getString());
        assertTrue(player.messages.contains("message.bonecraft.minion.name.applied[Morg]"));
        assertFalse(client.screen instanceof MinionNamingScreen);
    }

    private BlockPos place(Block block) {
        level.setBlockAndUpdate(NEXT_TO_PLAYER, block.defaultBlockState());
        return NEXT_TO_PLAYER;
    }

    /** The player uses the block with an empty hand; its screen opens on the client for the server's menu. */
    private <S extends AbstractContainerScreen<?>> S open(Class<S> screenClass, BlockPos pos, MenuType<?> type) {
        TestHost.useItemOn(player, ItemStack.EMPTY, pos);
        S screen = rendered(assertInstanceOf(screenClass, client.screen));
        assertSame(type, player.containerMenu.getType());
        assertSame(type, screen.getMenu().getType());
        // A matching container id shows the client screen belongs to the same menu the server
        // opened.
        assertEquals(player.containerMenu.containerId, screen.getMenu().containerId);
        return screen;
    }

    private <S extends Screen> S rendered(S screen) {
        // Draws one frame with the mouse at 0, 0 and partial tick 0 into a throwaway buffer, so
        // whatever the screen builds while drawing exists before it is used.
        screen.render(new GuiGraphics(client, MultiBufferSource.immediate(new ByteBufferBuilder(256))), 0, 0, 0.0F);
        return screen;
    }

    /** Presses the command screen's button of the current node's child with this id (as shown by the last frame). */
    private void pressChild(String id) {
        MinionCommandScreenHandler menu = rendered((MinionCommandScreen) client.screen).getMenu();
        // Finds the current node's child with this id; orElseThrow fails the test when there is
        // none.
        MinionCommandNode child = menu.getCurrentChildren().stream().filter(node -> node.id().equals(id)).findFirst().orElseThrow();
        // A child's label depends on the passive and flee flags, so the menu's current values are
        // passed to match the button's text.
        TestHost.press(child.label(menu.isPassive(), menu.isFleeAllowed()).getString());
    }
}
