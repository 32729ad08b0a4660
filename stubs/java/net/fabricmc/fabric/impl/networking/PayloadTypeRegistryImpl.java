// Stand-in for Fabric API's PayloadTypeRegistryImpl: Fabric API can't be had here.
package net.fabricmc.fabric.impl.networking;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** The payload types of one direction of one phase, with their codecs, by id. */
public final class PayloadTypeRegistryImpl<B extends FriendlyByteBuf> implements PayloadTypeRegistry<B> {
    /**
     * Only play-phase registries exist here; Fabric also has configuration-phase registries for
     * both directions.
     */
    public static final PayloadTypeRegistryImpl<RegistryFriendlyByteBuf> PLAY_C2S = new PayloadTypeRegistryImpl<>("play C2S");
    public static final PayloadTypeRegistryImpl<RegistryFriendlyByteBuf> PLAY_S2C = new PayloadTypeRegistryImpl<>("play S2C");

    private final Map<ResourceLocation, CustomPacketPayload.TypeAndCodec<? super B, ? extends CustomPacketPayload>> packetTypes = new HashMap<>();
    private final String name;

    private PayloadTypeRegistryImpl(String name) {
        this.name = name;
    }

    @Override
    public synchronized <T extends CustomPacketPayload> CustomPacketPayload.TypeAndCodec<? super B, T> register(
            CustomPacketPayload.Type<T> id, StreamCodec<? super B, T> codec) {
        if (packetTypes.containsKey(id.id())) {
            throw new IllegalArgumentException("Packet type " + id + " is already registered in " + name + "!");
        }
        CustomPacketPayload.TypeAndCodec<? super B, T> typeAndCodec = new CustomPacketPayload.TypeAndCodec<>(id, codec);
        packetTypes.put(id.id(), typeAndCodec);
        return typeAndCodec;
    }

    public synchronized CustomPacketPayload.TypeAndCodec<? super B, ? extends CustomPacketPayload> get(ResourceLocation id) {
        return packetTypes.get(id);
    }
}
