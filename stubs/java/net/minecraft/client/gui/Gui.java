// Stand-in for Minecraft's Gui (the in-game HUD): Minecraft can't be had here. Keeps the chat and the
// overlay (action bar) message; drawing does nothing.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.ChatComponent;
import net.minecraft.network.chat.Component;

public class Gui {
    private final Minecraft minecraft;
    private final ChatComponent chat;
    private Component overlayMessageString;
    private int overlayMessageTime;

    public Gui(Minecraft minecraft) {
        this.minecraft = minecraft;
        this.chat = new ChatComponent(minecraft);
    }

    public void setOverlayMessage(Component component, boolean animateColor) {
        this.overlayMessageString = component;
        this.overlayMessageTime = 60;
    }

    public void tick(boolean pause) {
        if (this.overlayMessageTime > 0) {
            this.overlayMessageTime--;
            if (this.overlayMessageTime == 0) {
                this.overlayMessageString = null;
            }
        }
    }

    public ChatComponent getChat() {
        return chat;
    }
}
