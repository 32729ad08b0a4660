// Stand-in for Minecraft's ChatComponent: Minecraft can't be had here. Keeps the messages added to
// the chat, newest first, as Minecraft does (at most 100).
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

public class ChatComponent {
    private static final int MAX_CHAT_HISTORY = 100;
    private final Minecraft minecraft;
    private final List<Component> allMessages = new ArrayList<>();

    public ChatComponent(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public void addMessage(Component chatComponent) {
        this.allMessages.add(0, chatComponent);
        while (this.allMessages.size() > MAX_CHAT_HISTORY) {
            this.allMessages.remove(this.allMessages.size() - 1);
        }
    }

    /** The messages the chat shows, newest first (the stand-in's view of what is on screen). */
    public List<Component> getMessages() {
        return List.copyOf(this.allMessages);
    }

    public void clearMessages(boolean clearSentMsgHistory) {
        this.allMessages.clear();
    }
}
