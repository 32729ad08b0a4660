/*
 * Checks, with a server, one player and a client, that using a soul catcher opens a container
 * screen and posts a hint to the chat exactly once per opening. Two client ticks while the screen
 * stays open must give one hint, and closing, reopening and ticking again must give a second. The
 * chat is cleared first so only messages from this test are counted.
 */
package net.bratadex.bonecraft.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import org.junit.jupiter.api.Test;

import net.bratadex.bonecraft.TestHost;
import net.bratadex.bonecraft.registry.ModBlocks;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.ContainerScreen;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;

/** The soul catcher's hint shows in the chat once each time its screen opens. */
class SoulCatcherHintClientTest {
    private static final String HINT = "Catch souls from unalived nearby creatures.";

    @Test
    void hintShowsOncePerOpening() {
        MinecraftServer server = TestHost.server();
        ServerLevel level = server.overworld();
        TestHost.TestPlayer player = TestHost.player(server, new BlockPos(0, 64, 0));
        Minecraft client = TestHost.client(player);
        // Passing false keeps the sent-message history; only the displayed messages are cleared,
        // which are the ones counted.
        client.gui.getChat().clearMessages(false);
        BlockPos catcher = new BlockPos(2, 64, 0);
        level.setBlockAndUpdate(catcher, ModBlocks.SOUL_CATCHER.defaultBlockState());

        TestHost.useItemOn(player, ItemStack.EMPTY, catcher);
        assertInstanceOf(ContainerScreen.class, client.screen);
        // The hint is looked for after client ticks, not at the moment the screen opens.
        client.tick();
        // Mistake: the screen staying open tick after tick doesn't repeat the hint.
        client.tick();
        assertEquals(1, hints(client));

        // A tick passes between closing and reopening, so the second use comes as a fresh opening
        // of the screen.
        client.screen.onClose();
        client.tick();
        TestHost.useItemOn(player, ItemStack.EMPTY, catcher);
        client.tick();
        client.tick();
        assertEquals(2, hints(client));
    }

    private static long hints(Minecraft client) {
        // Counts chat lines whose text equals HINT exactly; any other message is ignored.
        return client.gui.getChat().getMessages().stream().filter(message -> message.getString().equals(HINT)).count();
    }
}
