// Stand-in for Fabric API's ClientPlayNetworking: Fabric API can't be had here. Receivers are kept per
// payload type; a payload the server sends to the client's player is decoded and handed to its
// receiver on the client thread, and send(...) hands a payload to the server's receivers.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.Set;

import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.fabricmc.fabric.impl.networking.client.ClientNetworkingImpl;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public final class ClientPlayNetworking {
    private ClientPlayNetworking() {
    }

    /** False if the payload type already has a receiver. */
    public static <T extends CustomPacketPayload> boolean registerGlobalReceiver(CustomPacketPayload.Type<T> type, PlayPayloadHandler<T> handler) {
        return ClientNetworkingImpl.registerGlobalReceiver(type, handler);
    }

    /** The payload ids that have a global receiver. */
    public static Set<ResourceLocation> getGlobalReceivers() {
        return ClientNetworkingImpl.getGlobalReceivers();
    }

    public static void send(CustomPacketPayload payload) {
        ClientNetworkingImpl.send(payload);
    }

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends CustomPacketPayload> {
        void receive(T payload, Context context);
    }

    public interface Context {
        Minecraft client();

        LocalPlayer player();

        PacketSender responseSender();
    }
}
