// Stand-in for Fabric API's ServerPlayNetworking: Fabric API can't be had here.
package net.fabricmc.fabric.api.networking.v1;

import net.fabricmc.fabric.impl.networking.ServerNetworkingImpl;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public final class ServerPlayNetworking {
    private ServerPlayNetworking() {
    }

    /** Registers the handler of a client-to-server payload type; false if that type already has one. */
    public static <T extends CustomPacketPayload> boolean registerGlobalReceiver(CustomPacketPayload.Type<T> type, PlayPayloadHandler<T> handler) {
        return ServerNetworkingImpl.registerGlobalReceiver(type, handler);
    }

    /** Encodes the payload with its play S2C codec and hands it to the player's client. */
    public static void send(ServerPlayer player, CustomPacketPayload payload) {
        ServerNetworkingImpl.sendToClient(player, payload);
    }

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends CustomPacketPayload> {
        void receive(T payload, Context context);
    }

    public interface Context {
        MinecraftServer server();

        ServerPlayer player();
    }
}
