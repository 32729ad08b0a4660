// Stand-in for Fabric API's screen handler Networking: Fabric API can't be had here. Sends the opening
// of an extended menu to the player's client in place of Minecraft's open screen packet.
package net.fabricmc.fabric.impl.screenhandler;

import io.netty.buffer.Unpooled;

import net.fabricmc.fabric.api.screenhandler.v1.ExtendedScreenHandlerFactory;
import net.fabricmc.fabric.api.screenhandler.v1.ExtendedScreenHandlerType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.ClientboundCustomPayloadPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

public final class Networking {
    private Networking() {
    }

    @SuppressWarnings("unchecked")
    public static <D> void sendOpenPacket(ServerPlayer player, ExtendedScreenHandlerFactory<D> factory, AbstractContainerMenu handler, int syncId) {
        MenuType<?> type = handler.getType();
        if (!(type instanceof ExtendedScreenHandlerType<?, ?> extendedType)) {
            throw new IllegalArgumentException("Screen handler " + handler + " does not have an ExtendedScreenHandlerType");
        }
        ResourceLocation typeId = BuiltInRegistries.MENU.getKey(type);
        // Unlike Fabric API, which logs a warning for an unregistered menu type and returns
        // without sending anything, this stub throws IllegalArgumentException.
        if (typeId == null) {
            throw new IllegalArgumentException("Trying to open unregistered screen handler " + handler);
        }
        D data = factory.getScreenOpeningData(player);
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), player.registryAccess());
        ((StreamCodec<? super RegistryFriendlyByteBuf, D>) extendedType.getPacketCodec()).encode(buf, data);
        byte[] bytes = new byte[buf.readableBytes()];
        buf.readBytes(bytes);
        if (player.connection != null) {
            player.connection.send(new ClientboundCustomPayloadPacket(new OpenScreenPayload(typeId, syncId, factory.getDisplayName(), bytes)));
        }
    }
}
