package net.bratadex.bonecraft.platform;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.server.MinecraftServer;

/** Server-side counterpart to {@link ClientNetworking}, bridging raw buffer messaging onto
 * Fabric's payload networking. Each payload type is registered with the loader registry once, on
 * first use of its id; receivers are handed the {@link MinecraftServer}, the player and the
 * player's connection alongside a fresh buffer over the payload bytes.
 */
public final class ServerNetworking {
    /**
     * One payload type is cached per id so each id is registered only once; registering an id
     * again with the loader registry would fail.
     */
    private static final Map<class_2960, class_8710.class_9154<RawPayload>> S2C = new HashMap<>();

    /**
     * Kept separate from S2C because one id may be used in both directions, and each direction has
     * its own registry.
     */
    private static final Map<class_2960, class_8710.class_9154<RawPayload>> C2S = new HashMap<>();

    private ServerNetworking() {}

    @FunctionalInterface
    public interface LegacyHandler {
        /**
         * connection gets the player's network handler, and unused is always null on this path.
         */
        void receive(MinecraftServer server, class_3222 player, Object connection, class_2540 buffer, Object unused);
    }

    /** Sends a server-to-client payload for {@code id} carrying {@code buffer} to {@code player}. The
     * id is registered with the loader registry on first use.
     */
    public static void send(class_3222 player, class_2960 id, class_2540 buffer) {
        class_8710.class_9154<RawPayload> type = s2cType(id);
        // RawPayload copies the readable bytes, so the caller may reuse the buffer once this
        // returns.
        ServerPlayNetworking.send(player, new RawPayload(type, buffer));
    }

    /** Registers a global {@link ServerPlayNetworking} receiver for client-to-server payloads on
     * {@code id}; the handler gets a fresh buffer over the payload bytes.
     */
    public static void registerGlobalReceiver(class_2960 id, LegacyHandler handler) {
        class_8710.class_9154<RawPayload> type = c2sType(id);
        ServerPlayNetworking.registerGlobalReceiver(type, (payload, context) ->
            handler.receive(context.server(), context.player(), context.player().field_13987, payload.buffer(), null)
        );
    }

    /** Registers (once) and returns the payload type for server-to-client payloads on
     * {@code id}, with a raw stream codec.
     */
    static class_8710.class_9154<RawPayload> s2cType(class_2960 id) {
        // Registering inside computeIfAbsent means the registry call runs only on the first lookup
        // of an id.
        return S2C.computeIfAbsent(id, key -> {
            class_8710.class_9154<RawPayload> type = new class_8710.class_9154<>(key);
            PayloadTypeRegistry.playS2C().register(type, RawPayload.codec(type));
            return type;
        });
    }

    /** Registers (once) and returns the payload type for client-to-server payloads on
     * {@code id}, with a raw stream codec.
     */
    static class_8710.class_9154<RawPayload> c2sType(class_2960 id) {
        // Client send and server receive both go through here, so each side registers the
        // client-to-server codec for the same ids.
        return C2S.computeIfAbsent(id, key -> {
            class_8710.class_9154<RawPayload> type = new class_8710.class_9154<>(key);
            PayloadTypeRegistry.playC2S().register(type, RawPayload.codec(type));
            return type;
        });
    }
}
