// Stand-in for Minecraft's MultiPlayerGameMode: Minecraft can't be had here. Menu clicks are applied
// to the client's menu and sent to the server as Minecraft does.
package net.minecraft.client.multiplayer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.protocol.game.ServerboundContainerButtonClickPacket;
import net.minecraft.network.protocol.game.ServerboundContainerClickPacket;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.level.GameType;

public class MultiPlayerGameMode {
    private static final Logger LOGGER = LoggerFactory.getLogger(MultiPlayerGameMode.class);
    private final Minecraft minecraft;
    private final ClientPacketListener connection;
    private GameType localPlayerMode = GameType.SURVIVAL;

    public MultiPlayerGameMode(Minecraft minecraft, ClientPacketListener connection) {
        this.minecraft = minecraft;
        this.connection = connection;
    }

    public LocalPlayer createPlayer(ClientLevel level) {
        return new LocalPlayer(this.minecraft, level, this.connection);
    }

    public void setLocalMode(GameType localPlayerMode) {
        this.localPlayerMode = localPlayerMode;
    }

    public GameType getPlayerMode() {
        return localPlayerMode;
    }

    public void handleInventoryMouseClick(int containerId, int slotId, int mouseButton, ClickType clickType, Player player) {
        AbstractContainerMenu menu = player.containerMenu;
        if (containerId != menu.containerId) {
            LOGGER.warn("Ignoring click in mismatching container. Click in {}, player has {}.", containerId, menu.containerId);
            return;
        }
        menu.clicked(slotId, mouseButton, clickType, player);
        // Minecraft's packet also carries the menu's state id, the changed slots and the carried
        // item; this one holds only the click itself.
        this.connection.send(new ServerboundContainerClickPacket(containerId, slotId, mouseButton, clickType));
    }

    public void handleInventoryButtonClick(int containerId, int buttonId) {
        this.connection.send(new ServerboundContainerButtonClickPacket(containerId, buttonId));
    }
}
