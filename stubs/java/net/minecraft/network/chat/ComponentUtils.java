// Stand-in for Minecraft's ComponentUtils: Minecraft can't be had here.
package net.minecraft.network.chat;

import com.mojang.brigadier.Message;

public final class ComponentUtils {
    private ComponentUtils() {
    }

    public static Component fromMessage(Message message) {
        return message instanceof Component component ? component : Component.literal(message.getString());
    }
}
