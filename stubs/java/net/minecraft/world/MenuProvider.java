// Stand-in for Minecraft's MenuProvider: Minecraft can't be had here.
package net.minecraft.world;

import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.MenuConstructor;

public interface MenuProvider extends MenuConstructor {
    Component getDisplayName();

    default boolean shouldCloseCurrentScreen() {
        return true;
    }
}
