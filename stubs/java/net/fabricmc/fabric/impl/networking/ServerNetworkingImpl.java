// Stand-in for Fabric API's server networking internals: Fabric API can't be had here.
package net.fabricmc.fabric.impl.networking;

import java.util.HashMap;
import java.util.Map;

import io.netty.buffer.Unpooled;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/**
 * The play channel between the server and its players' clients, in one process: a payload sent either way is
 * encoded by its registered codec to bytes, decoded again and handed to the other side's receiver.
 */
public final class ServerNetworkingImpl {
    private static final Map<ResourceLocation, ServerPlayNetworking.PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();

    /** The client side's entry point: set by the client networking stand-in; while null, clientbound payloads are dropped. */
    public static volatile ClientSink clientSink;

    private ServerNetworkingImpl() {
    }

    @FunctionalInterface
    public interface ClientSink {
        void receive(ServerPlayer player, CustomPacketPayload payload);
    }

    private record ContextImpl(MinecraftServer server, ServerPlayer player) implements ServerPlayNetworking.Context {
    }

    public static synchronized <T extends CustomPacketPayload> boolean registerGlobalReceiver(CustomPacketPayload.Type<T> type,
            ServerPlayNetworking.PlayPayloadHandler<T> handler) {
        if (PayloadTypeRegistryImpl.PLAY_C2S.get(type.id()) == null) {
            throw new IllegalArgumentException("Cannot register handler as no payload type has been registered with name \"" + type.id() + "\" for play C2S");
        }
        if (RECEIVERS.containsKey(type.id())) {
            return false;
        }
        RECEIVERS.put(type.id(), handler);
        return true;
    }

    public static void sendToClient(ServerPlayer player, CustomPacketPayload payload) {
        CustomPacketPayload received = transfer(PayloadTypeRegistryImpl.PLAY_S2C, payload, player.registryAccess());
        ClientSink sink = clientSink;
        if (sink != null) {
            sink.receive(player, received);
        }
    }

    /** A payload from {@code player}'s client, run by its receiver on the calling thread. False if no receiver. */
    @SuppressWarnings("unchecked")
    public static boolean receiveFromClient(ServerPlayer player, CustomPacketPayload payload) {
        CustomPacketPayload received = transfer(PayloadTypeRegistryImpl.PLAY_C2S, payload, player.registryAccess());
        ServerPlayNetworking.PlayPayloadHandler<CustomPacketPayload> handler;
        synchronized (ServerNetworkingImpl.class) {
            handler = (ServerPlayNetworking.PlayPayloadHandler<CustomPacketPayload>) RECEIVERS.get(received.type().id());
        }
        if (handler == null) {
            return false;
        }
        handler.receive(received, new ContextImpl(player.getServer(), player));
        return true;
    }

    /** Encodes the payload with the codec registered for its type, and decodes a copy from those bytes. */
    @SuppressWarnings("unchecked")
    public static CustomPacketPayload transfer(PayloadTypeRegistryImpl<RegistryFriendlyByteBuf> registry, CustomPacketPayload payload,
            RegistryAccess registryAccess) {
        CustomPacketPayload.TypeAndCodec<? super RegistryFriendlyByteBuf, ? extends CustomPacketPayload> typeAndCodec = registry.get(payload.type().id());
        if (typeAndCodec == null) {
            throw new IllegalArgumentException("Payload type " + payload.type().id() + " is not registered");
        }
        StreamCodec<RegistryFriendlyByteBuf, CustomPacketPayload> codec = (StreamCodec<RegistryFriendlyByteBuf, CustomPacketPayload>) (StreamCodec<?, ?>) typeAndCodec.codec();
        RegistryFriendlyByteBuf out = new RegistryFriendlyByteBuf(Unpooled.buffer(), registryAccess);
        codec.encode(out, payload);
        byte[] bytes = new byte[out.readableBytes()];
        out.readBytes(bytes);
        RegistryFriendlyByteBuf in = new RegistryFriendlyByteBuf(Unpooled.wrappedBuffer(bytes), registryAccess);
        CustomPacketPayload decoded = codec.decode(in);
        if (in.isReadable()) {
            throw new IllegalStateException("Payload " + payload.type().id() + " was larger than expected, found " + in.readableBytes()
                    + " bytes extra whilst reading it");
        }
        return decoded;
    }
}
