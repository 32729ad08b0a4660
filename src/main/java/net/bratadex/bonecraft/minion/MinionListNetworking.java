/*
 * Sends a player the current tracked minion entries for their UUID. It writes them with the same
 * encoder the menu's opening data uses, into a new buffer on the sync channel. On the client,
 * MinionListClientNetworking decodes that buffer with readEntries.
 */
package net.bratadex.bonecraft.minion;

import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.bratadex.bonecraft.platform.ServerNetworking;

public final class MinionListNetworking {
    public static final class_2960 SYNC_MINION_LIST_PACKET = id("sync_minion_list");

    private MinionListNetworking() {
    }

    public static void sendEntries(class_3222 player) {
        class_2540 buf = PacketByteBufs.create();
        MinionListScreenHandler.writeEntries(buf,
                BonecraftMinionTracker.getEntries(player.method_5682(), player.method_5667()));
        ServerNetworking.send(player, SYNC_MINION_LIST_PACKET, buf);
    }

    private static class_2960 id(String path) {
        // Packet ids live in the "bonecraft" namespace. The receiver registers against the same
        // constant, so both sides share the id.
        return class_2960.method_60655("bonecraft", path);
    }
}
