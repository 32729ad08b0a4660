// Stand-in for Minecraft's TitleScreen: Minecraft can't be had here. It has no widgets here.
package net.minecraft.client.gui.screens;

import net.minecraft.network.chat.Component;

public class TitleScreen extends Screen {
    public TitleScreen() {
        this(false);
    }

    public TitleScreen(boolean fading) {
        super(Component.translatable("narrator.screen.title"));
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    @Override
    public boolean shouldCloseOnEsc() {
        return false;
    }
}
