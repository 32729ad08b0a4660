// Stand-in for Minecraft's LocalPlayer: Minecraft can't be had here. The client's own player: messages
// shown to it go to the chat (or the action bar), and closing a menu tells the server and closes the
// screen.
package net.minecraft.client.player;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ServerboundContainerClosePacket;
import net.minecraft.world.level.GameType;

public class LocalPlayer extends AbstractClientPlayer {
    public final ClientPacketListener connection;
    protected final Minecraft minecraft;

    public LocalPlayer(Minecraft minecraft, ClientLevel level, ClientPacketListener connection) {
        super(level, connection.getLocalGameProfile());
        this.minecraft = minecraft;
        this.connection = connection;
    }

    @Override
    public void displayClientMessage(Component chatComponent, boolean actionBar) {
        if (actionBar) {
            this.minecraft.gui.setOverlayMessage(chatComponent, false);
        } else {
            this.minecraft.gui.getChat().addMessage(chatComponent);
        }
    }

    @Override
    public void closeContainer() {
        this.connection.send(new ServerboundContainerClosePacket(this.containerMenu.containerId));
        clientSideCloseContainer();
    }

    public void clientSideCloseContainer() {
        super.closeContainer();
        this.minecraft.setScreen(null);
    }

    @Override
    public boolean isSpectator() {
        return this.minecraft.gameMode != null && this.minecraft.gameMode.getPlayerMode() == GameType.SPECTATOR;
    }

    @Override
    public boolean isCreative() {
        return this.minecraft.gameMode != null && this.minecraft.gameMode.getPlayerMode() == GameType.CREATIVE;
    }
}
