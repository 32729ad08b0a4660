/*
 * Registers the client handler for the minion list sync packet. Entries are decoded when the
 * packet arrives, then passed to the client thread. There they replace the entries of an open
 * minion list screen's handler and refresh the screen. A snapshot is dropped when that screen or
 * handler is not the current one.
 */
package net.bratadex.bonecraft.minion;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1703;
import net.minecraft.class_2540;
import net.minecraft.class_310;
import net.bratadex.bonecraft.platform.ClientNetworking;

@Environment(EnvType.CLIENT)
public final class MinionListClientNetworking {
    private MinionListClientNetworking() {
    }

    public static void registerClient() {
        ClientNetworking.registerGlobalReceiver(MinionListNetworking.SYNC_MINION_LIST_PACKET,
                (client, handler, packetBuf, responseSender) -> {
                    List<BonecraftMinionTracker.TrackedMinion> entries = MinionListScreenHandler.readEntries(packetBuf);
                    // Screen and handler state is changed only inside this task run by the client,
                    // never on the receiving callback.
                    client.execute(() -> applySnapshot(client, entries));
        });
    }

    private static void applySnapshot(class_310 client, List<BonecraftMinionTracker.TrackedMinion> entries) {
        // Only the currently displayed screen is updated. Entries are not stored anywhere else.
        if (!(client.field_1755 instanceof MinionListScreen screen)) {
            return;
        }
        class_1703 screenHandler = screen.method_17577();
        if (!(screenHandler instanceof MinionListScreenHandler handler)) {
            return;
        }

        handler.setEntries(entries);
        screen.bonecraft$refreshEntries();
    }
}
