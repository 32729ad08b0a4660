// Stand-in for Minecraft's CommonComponents: Minecraft can't be had here.
package net.minecraft.network.chat;

public final class CommonComponents {
    public static final Component EMPTY = Component.empty();
    public static final Component ELLIPSIS = Component.literal("...");

    private CommonComponents() {
    }
}
