/*
 * Checks both directions of the naming packets. openNamingScreen sends the owner exactly one
 * payload, and its body is decoded field by field in the sender's order. Names sent back through
 * the submit packet are trimmed, then applied only when they are valid and the sender owns the
 * minion. Both directions share one framing: the fields are written into a buffer, copied out as a
 * byte array, and carried inside the payload as that array.
 */
package net.bratadex.bonecraft.minion;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import io.netty.buffer.Unpooled;
import net.bratadex.bonecraft.TestHost;
import net.bratadex.bonecraft.entity.RisenGhoulEntity;
import net.bratadex.bonecraft.registry.ModEntities;
import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.MobSpawnType;

/** The naming screen is sent to the owner, and the owner's submitted name is applied. */
class MinionNamingTest {
    @Test
    void openPacketGoesToThePlayerAndOwnersValidNameIsApplied() {
        MinecraftServer server = TestHost.server();
        ServerLevel level = server.overworld();
        // The stranger stands two blocks away on the same server.
        TestHost.TestPlayer owner = TestHost.player(server, new BlockPos(0, 64, 0));
        TestHost.TestPlayer stranger = TestHost.player(server, new BlockPos(0, 64, 2));
        RisenGhoulEntity ghoul = ModEntities.RISEN_GHOUL.spawn(level, new BlockPos(1, 64, 0), MobSpawnType.SPAWN_EGG);
        ghoul.bindTo(owner);

        // Captures what is sent to the owner while the lambda runs; exactly one payload is
        // expected.
        List<CustomPacketPayload> sent = TestHost.payloadsSentTo(owner, () -> MinionNamingNetworking.openNamingScreen(owner, ghoul));
        assertEquals(1, sent.size());
        assertEquals(MinionNamingNetworking.OPEN_NAME_SCREEN_PACKET, sent.get(0).type().id());
        // The payload is re-encoded and its byte array read back, then wrapped in a new buffer so
        // the fields can be read one by one.
        FriendlyByteBuf body = new FriendlyByteBuf(Unpooled.wrappedBuffer(TestHost.wire(owner, sent.get(0)).readByteArray()));
        // The fields carry no tags, so each must be read in the order the sender wrote them; a
        // misread shifts every field after it.
        assertEquals(ghoul.getUUID(), body.readUUID());
        assertEquals("bonecraft:risen_ghoul", body.readUtf());
        assertEquals("", body.readUtf());
        assertEquals(false, body.readBoolean());
        assertEquals(-1, body.readVarInt());
        assertEquals("", body.readUtf());

        // The leading and trailing spaces are dropped before the name is applied.
        submitName(owner, ghoul, " Grimbald ");
        assertEquals("Grimbald", ghoul.getCustomName().getString());

        // Mistakes: a two-letter name, and a name sent by someone who doesn't own the ghoul.
        submitName(owner, ghoul, "Al");
        // A sender who does not own the ghoul is refused, and is told the naming failed.
        submitName(stranger, ghoul, "Mine Now");
        // The name set first is untouched by both refused attempts.
        assertEquals("Grimbald", ghoul.getCustomName().getString());
        assertTrue(owner.messages.contains("message.bonecraft.minion.name.invalid"), owner.messages.toString());
        assertTrue(stranger.messages.contains("message.bonecraft.minion.name.failed"), stranger.messages.toString());
    }

    /** What the naming screen's client sends: the minion's UUID and the name, in a bonecraft:submit_minion_name payload. */
    private static void submitName(ServerPlayer player, RisenGhoulEntity minion, String name) {
        // An unpooled heap buffer that grows as the UUID and the string are written.
        FriendlyByteBuf body = new FriendlyByteBuf(Unpooled.buffer());
        body.writeUUID(minion.getUUID());
        body.writeUtf(name);
        // The array is sized to the readable bytes, and the read moves past them, copying exactly
        // what was written.
        byte[] bytes = new byte[body.readableBytes()];
        body.readBytes(bytes);
        // This also holds for names that are refused, so refusals are checked through the players'
        // messages, not through this result.
        assertTrue(TestHost.sendFromClient(player, MinionNamingNetworking.SUBMIT_NAME_PACKET, wire -> wire.writeByteArray(bytes)));
    }
}
