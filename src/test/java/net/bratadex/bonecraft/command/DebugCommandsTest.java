/*
 * Runs the mod's debug commands through TestHost.run, giving a permission level and the command
 * text, and compares the feedback lines it returns. Each test takes the shared server and sets up
 * the state a command reports on: a spawned wild ghoul, the daily cycle or a registered work post.
 * It then checks the exact header and the fixed parts of each entry. The last test shows that a
 * level 1 source gets an unknown-command reply instead of any mod output.
 */
package net.bratadex.bonecraft.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.bratadex.bonecraft.TestHost;
import net.bratadex.bonecraft.event.EventSystem;
import net.bratadex.bonecraft.registry.ModBlocks;
import net.bratadex.bonecraft.registry.ModEntities;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.MobSpawnType;

/** The debug commands, typed as a player or the console would. */
class DebugCommandsTest {
    @Test
    void disasterListsAndTriggersTheQueue() {
        MinecraftServer server = TestHost.server();
        assertEquals(List.of("[Bonecraft] No queued events."), TestHost.run(server, 2, "/disaster list"));
        assertEquals(List.of("[Bonecraft] No queued event to trigger."), TestHost.run(server, 2, "/disaster trigger"));

        // A wild ghoul queues its disaster when it spawns.
        ModEntities.GHOUL.spawn(server.overworld(), new BlockPos(4, 64, 4), MobSpawnType.SPAWN_EGG);
        List<String> listed = TestHost.run(server, 2, "/disaster list");
        assertEquals("[Bonecraft] Queued events (1):", listed.get(0));
        // The entry shows the event type, a target whose text varies, the block position and a
        // dimension; only the fixed parts are matched.
        assertTrue(listed.get(1).startsWith("[1] WILD_GHOUL for ") && listed.get(1).contains(" at 4, 64, 4 in "), listed.get(1));

        List<String> triggered = TestHost.run(server, 2, "/disaster trigger");
        // Only the fixed prefix is matched, because the target text after "for" varies.
        assertTrue(triggered.get(0).startsWith("[Bonecraft] Triggered queued disaster event WILD_GHOUL for "), triggered.get(0));
    }

    @Test
    void dailyCycleListsBedtimeAndWakeUp() {
        MinecraftServer server = TestHost.server();
        List<String> listed = TestHost.run(server, 2, "/dcycle list");
        assertEquals("[Bonecraft] Daily cycle events (2):", listed.get(0));
        // Only the presence of each entry with its day time is checked, not their order.
        assertTrue(listed.stream().anyMatch(line -> line.contains("wake_up at day time 1000")), listed.toString());
        assertTrue(listed.stream().anyMatch(line -> line.contains("bedtime at day time 13000")), listed.toString());

        // Counted on the day time, so still right after the time is set back past the wake-up.
        TestHost.tickUntil(server, 2000, () -> false);
        server.overworld().setDayTime(0);
        // After this one tick the day time is 1, so 1000 minus 1 gives the "in 999 ticks" in the
        // listing.
        server.tickServer(() -> true);
        listed = TestHost.run(server, 2, "/dcycle list");
        assertTrue(listed.contains("[1] wake_up at day time 1000 | in 999 ticks"), listed.toString());
    }

    @Test
    void workPostListsRegisteredPosts() {
        MinecraftServer server = TestHost.server();
        assertEquals(List.of("[Bonecraft] No registered work posts."), TestHost.run(server, 2, "/workpost list"));

        EventSystem.get(server.overworld()).registerWorkPost(new BlockPos(1, 64, 2),
                BuiltInRegistries.BLOCK.getKey(ModBlocks.WOODCUTTER_POST));
        List<String> listed = TestHost.run(server, 2, "/workpost list");
        // The header counts the posts of each kind, here one woodcutter post and none of the other
        // two.
        assertEquals("[Bonecraft] Work posts (1 woodcutter, 0 farming, 0 fishing):", listed.get(0));
        assertTrue(listed.get(1).startsWith("[1] Woodcutter post at 1, 64, 2 | block=bonecraft:woodcutter_post"), listed.get(1));
    }

    @Test
    void aSourceBelowLevelTwoIsRefused() {
        MinecraftServer server = TestHost.server();
        for (String line : List.of("/disaster list", "/dcycle list", "/workpost list")) {
            // Level 1 is below the level 2 the other tests use, so each line is answered as an
            // unknown command.
            List<String> feedback = TestHost.run(server, 1, line);
            assertTrue(feedback.get(0).startsWith("Unknown"), feedback.toString());
            assertTrue(feedback.stream().noneMatch(message -> message.startsWith("[Bonecraft]")), feedback.toString());
        }
    }
}
