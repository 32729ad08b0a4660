package net.bratadex.bonecraft.platform;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_8710;

/** Client-side counterpart to {@link ServerNetworking}, registering receivers for server-to-client
 * payloads.
 */
@Environment(EnvType.CLIENT)
public final class ClientNetworking {
    private ClientNetworking() {}

    @FunctionalInterface
    @Environment(EnvType.CLIENT)
    public interface LegacyHandler {
        /**
         * listener gets the client's packet listener, and sender is always null on this path.
         */
        void receive(class_310 client, Object listener, class_2540 buffer, Object sender);
    }

    /** Registers a global {@link ClientPlayNetworking} receiver for {@code id}; the handler gets a
     * fresh buffer over the payload bytes, with the client's packet listener passed as the
     * connection.
     */
    public static void registerGlobalReceiver(class_2960 id, LegacyHandler handler) {
        // Uses the server-to-client type from ServerNetworking, so both sides share one cached
        // payload type per id.
        class_8710.class_9154<RawPayload> type = ServerNetworking.s2cType(id);
        // Each call hands the handler a new buffer, so reading it never moves another reader's
        // position over the same payload.
        ClientPlayNetworking.registerGlobalReceiver(type, (payload, context) ->
            handler.receive(context.client(), context.client().method_1562(), payload.buffer(), null)
        );
    }

    /** Sends a client-to-server payload for {@code id} carrying {@code buffer}.
     */
    public static void send(class_2960 id, class_2540 buffer) {
        class_8710.class_9154<RawPayload> type = ServerNetworking.c2sType(id);
        ClientPlayNetworking.send(new RawPayload(type, buffer));
    }
}
