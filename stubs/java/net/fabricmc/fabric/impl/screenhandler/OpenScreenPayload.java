// Stand-in for Fabric API's OpenScreenPayload: Fabric API can't be had here. Opens an extended menu's
// screen on the client: the menu type, the container id, the title and the opening data, encoded by
// the menu type's codec.
package net.fabricmc.fabric.impl.screenhandler;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record OpenScreenPayload(ResourceLocation identifier, int syncId, Component name, byte[] data) implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<OpenScreenPayload> ID =
        new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("fabric-screen-handler-api-v1", "open_screen"));

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return ID;
    }
}
