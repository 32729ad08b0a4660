// Stand-in for Fabric API's client networking internals: Fabric API can't be had here. The client end
// of the in-process play connection: it takes what the server sends to the player the client is
// logged in as (payloads, decoded by the server side's networking stand-in, and packets), runs it on
// the client thread, and sends the client's payloads to the server's receivers.
package net.fabricmc.fabric.impl.networking.client;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.fabricmc.fabric.impl.networking.PayloadTypeRegistryImpl;
import net.fabricmc.fabric.impl.networking.ServerNetworkingImpl;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;

public final class ClientNetworkingImpl {
    private static final Logger LOGGER = LoggerFactory.getLogger("fabric-networking-api-v1/client");
    private static final Map<ResourceLocation, ClientPlayNetworking.PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();

    private ClientNetworkingImpl() {
    }

    private record ContextImpl(Minecraft client, LocalPlayer player, PacketSender responseSender) implements ClientPlayNetworking.Context {
    }

    /** Connects the server side's outgoing ends to this client. */
    public static void clientInit() {
        ServerNetworkingImpl.clientSink = ClientNetworkingImpl::receivePayload;
        ServerGamePacketListenerImpl.clientSink = ClientNetworkingImpl::receivePacket;
    }

    public static synchronized <T extends CustomPacketPayload> boolean registerGlobalReceiver(CustomPacketPayload.Type<T> type,
            ClientPlayNetworking.PlayPayloadHandler<T> handler) {
        if (PayloadTypeRegistryImpl.PLAY_S2C.get(type.id()) == null) {
            throw new IllegalArgumentException("Cannot register handler as no payload type has been registered with name \"" + type.id() + "\" for play S2C");
        }
        if (RECEIVERS.containsKey(type.id())) {
            return false;
        }
        RECEIVERS.put(type.id(), handler);
        return true;
    }

    public static synchronized Set<ResourceLocation> getGlobalReceivers() {
        return new HashSet<>(RECEIVERS.keySet());
    }

    public static void send(CustomPacketPayload payload) {
        // Out of game this throws NullPointerException, where Fabric's send throws
        // IllegalStateException with this message.
        ClientPacketListener connection = Objects.requireNonNull(Minecraft.getInstance() == null ? null : Minecraft.getInstance().getConnection(),
            "Cannot send packets when not in game!");
        // Unlike Fabric, no packet goes over a connection: the server side decodes a copy and runs
        // its receiver at once on this calling thread, and a missing receiver is not reported
        // back.
        ServerNetworkingImpl.receiveFromClient(connection.getServerPlayer(), payload);
    }

    private static ClientPacketListener connectionOf(ServerPlayer player) {
        Minecraft minecraft = Minecraft.getInstance();
        ClientPacketListener connection = minecraft == null ? null : minecraft.getConnection();
        return connection != null && connection.getServerPlayer() == player ? connection : null;
    }

    private static void receivePacket(ServerPlayer player, Packet<?> packet) {
        ClientPacketListener connection = connectionOf(player);
        if (connection != null) {
            connection.receive(packet);
        }
    }

    private static void receivePayload(ServerPlayer player, CustomPacketPayload payload) {
        ClientPacketListener connection = connectionOf(player);
        if (connection != null) {
            Minecraft.getInstance().execute(() -> handlePayload(connection, payload));
        }
    }

    /** Hands a payload that arrived on the connection to its receiver. */
    @SuppressWarnings("unchecked")
    public static void handlePayload(ClientPacketListener connection, CustomPacketPayload payload) {
        ClientPlayNetworking.PlayPayloadHandler<CustomPacketPayload> handler;
        synchronized (ClientNetworkingImpl.class) {
            handler = (ClientPlayNetworking.PlayPayloadHandler<CustomPacketPayload>) RECEIVERS.get(payload.type().id());
        }
        if (handler == null) {
            LOGGER.warn("Received payload {} with no receiver", payload.type().id());
            return;
        }
        Minecraft client = Minecraft.getInstance();
        handler.receive(payload, new ContextImpl(client, client.player, ClientPlayNetworking::send));
    }
}
