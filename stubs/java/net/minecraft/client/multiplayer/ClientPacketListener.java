// Stand-in for Minecraft's ClientPacketListener: Minecraft can't be had here. The client end of the
// in-process connection to a player of the local server (there is no network; packets are handed over
// as objects, as Minecraft's in-memory connection does). Packets are handled on the client thread.
package net.minecraft.client.multiplayer;

import java.util.List;

import com.mojang.authlib.GameProfile;

import net.fabricmc.fabric.impl.networking.client.ClientNetworkingImpl;
import net.fabricmc.fabric.impl.screenhandler.OpenScreenPayload;
import net.fabricmc.fabric.impl.screenhandler.client.ClientNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.common.ClientboundCustomPayloadPacket;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.network.protocol.game.ClientboundContainerClosePacket;
import net.minecraft.network.protocol.game.ClientboundContainerSetContentPacket;
import net.minecraft.network.protocol.game.ClientboundContainerSetDataPacket;
import net.minecraft.network.protocol.game.ClientboundContainerSetSlotPacket;
import net.minecraft.network.protocol.game.ClientboundOpenScreenPacket;
import net.minecraft.network.protocol.game.ServerGamePacketListener;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;

public class ClientPacketListener implements ClientGamePacketListener {
    private final Minecraft minecraft;
    private final ServerPlayer serverPlayer;
    private ClientLevel level;

    /** Connects to the given player of the in-process server (whose server end is made if it has none yet). */
    public ClientPacketListener(Minecraft minecraft, ServerPlayer serverPlayer) {
        this.minecraft = minecraft;
        this.serverPlayer = serverPlayer;
        if (serverPlayer.connection == null) {
            serverPlayer.connection = new ServerGamePacketListenerImpl(serverPlayer);
        }
    }

    /**
     * What the client does when the server's login packet arrives: it makes the client level, the game
     * mode and the local player (with the server player's id, position and game mode); the server then
     * sends the player's inventory contents.
     */
    public void handleLogin() {
        this.level = new ClientLevel(this, this.serverPlayer.serverLevel());
        MultiPlayerGameMode gameMode = new MultiPlayerGameMode(this.minecraft, this);
        gameMode.setLocalMode(this.serverPlayer.gameMode.getGameModeForPlayer());
        LocalPlayer player = gameMode.createPlayer(this.level);
        player.setId(this.serverPlayer.getId());
        player.moveTo(this.serverPlayer.getX(), this.serverPlayer.getY(), this.serverPlayer.getZ(),
            this.serverPlayer.getYRot(), this.serverPlayer.getXRot());
        this.minecraft.gameMode = gameMode;
        this.minecraft.level = this.level;
        this.minecraft.player = player;
        this.minecraft.setScreen(null);
        this.serverPlayer.inventoryMenu.sendAllDataToRemote();
    }

    public GameProfile getLocalGameProfile() {
        return this.serverPlayer.getGameProfile();
    }

    /** The player of the local server at the other end of this connection. */
    public ServerPlayer getServerPlayer() {
        return this.serverPlayer;
    }

    public ClientLevel getLevel() {
        return this.level;
    }

    @SuppressWarnings("unchecked")
    public void send(Packet<?> packet) {
        ((Packet<ServerGamePacketListener>) packet).handle(this.serverPlayer.connection);
    }

    /** A packet from the server, handled on the client thread. */
    @SuppressWarnings("unchecked")
    public void receive(Packet<?> packet) {
        this.minecraft.execute(() -> ((Packet<ClientGamePacketListener>) packet).handle(this));
    }

    @Override
    public void handleOpenScreen(ClientboundOpenScreenPacket packet) {
        MenuScreens.create(packet.getType(), this.minecraft, packet.getContainerId(), packet.getTitle());
    }

    @Override
    public void handleContainerContent(ClientboundContainerSetContentPacket packet) {
        LocalPlayer player = this.minecraft.player;
        if (packet.getContainerId() == 0) {
            initializeContents(player.inventoryMenu, packet);
        } else if (packet.getContainerId() == player.containerMenu.containerId) {
            initializeContents(player.containerMenu, packet);
        }
    }

    private static void initializeContents(AbstractContainerMenu menu, ClientboundContainerSetContentPacket packet) {
        List<ItemStack> items = packet.getItems();
        for (int slot = 0; slot < items.size(); slot++) {
            menu.setItem(slot, packet.getStateId(), items.get(slot));
        }
        menu.setCarried(packet.getCarriedItem());
    }

    @Override
    public void handleContainerSetSlot(ClientboundContainerSetSlotPacket packet) {
        LocalPlayer player = this.minecraft.player;
        int containerId = packet.getContainerId();
        if (containerId == ClientboundContainerSetSlotPacket.CARRIED_ITEM) {
            player.containerMenu.setCarried(packet.getItem());
        } else if (containerId == 0) {
            player.inventoryMenu.setItem(packet.getSlot(), packet.getStateId(), packet.getItem());
        } else if (containerId == player.containerMenu.containerId) {
            player.containerMenu.setItem(packet.getSlot(), packet.getStateId(), packet.getItem());
        }
    }

    @Override
    public void handleContainerSetData(ClientboundContainerSetDataPacket packet) {
        LocalPlayer player = this.minecraft.player;
        if (player.containerMenu != null && player.containerMenu.containerId == packet.getContainerId()) {
            player.containerMenu.setData(packet.getId(), packet.getValue());
        }
    }

    @Override
    public void handleContainerClose(ClientboundContainerClosePacket packet) {
        this.minecraft.player.clientSideCloseContainer();
    }

    @Override
    public void handleCustomPayload(ClientboundCustomPayloadPacket packet) {
        if (packet.payload() instanceof OpenScreenPayload openScreen) {
            ClientNetworking.openScreen(this.minecraft, openScreen);
        } else {
            ClientNetworkingImpl.handlePayload(this, packet.payload());
        }
    }

    /** The client level reads the server's own block entities here, so there is nothing to update. */
    @Override
    public void handleBlockEntityData(ClientboundBlockEntityDataPacket packet) {
    }
}
