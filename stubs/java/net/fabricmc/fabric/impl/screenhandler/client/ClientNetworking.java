// Stand-in for Fabric API's client screen handler networking: Fabric API can't be had here. Builds the
// client's extended menu from the opening data and opens its registered screen.
package net.fabricmc.fabric.impl.screenhandler.client;

import io.netty.buffer.Unpooled;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import net.fabricmc.fabric.api.screenhandler.v1.ExtendedScreenHandlerType;
import net.fabricmc.fabric.impl.screenhandler.OpenScreenPayload;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

public final class ClientNetworking {
    private static final Logger LOGGER = LoggerFactory.getLogger("fabric-screen-handler-api-v1/client");

    private ClientNetworking() {
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void openScreen(Minecraft client, OpenScreenPayload payload) {
        MenuType<?> type = BuiltInRegistries.MENU.get(payload.identifier());
        if (type == null) {
            LOGGER.warn("Unknown screen handler ID: {}", payload.identifier());
            return;
        }
        if (!(type instanceof ExtendedScreenHandlerType<?, ?> extendedType)) {
            LOGGER.warn("Screen handler {} is not an extended screen handler type", payload.identifier());
            return;
        }
        MenuScreens.ScreenConstructor screenFactory = MenuScreens.getConstructor((MenuType) type);
        if (screenFactory == null) {
            LOGGER.warn("Screen not registered for screen handler {}!", payload.identifier());
            return;
        }
        LocalPlayer player = client.player;
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.wrappedBuffer(payload.data()), client.level.registryAccess());
        Object data = ((StreamCodec<? super RegistryFriendlyByteBuf, Object>) extendedType.getPacketCodec()).decode(buf);
        AbstractContainerMenu handler = ((ExtendedScreenHandlerType) extendedType).create(payload.syncId(), player.getInventory(), data);
        Screen screen = (Screen) screenFactory.create(handler, player.getInventory(), payload.name());
        player.containerMenu = handler;
        client.setScreen(screen);
    }
}
