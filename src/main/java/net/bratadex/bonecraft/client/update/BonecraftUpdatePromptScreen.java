/*
 * Shows a panel announcing a newer release, with one button that opens the project page in a
 * browser and one that only closes the screen. The panel position is recomputed from field_22789
 * and field_22790 in method_25426, method_25394 and method_25420, so the panel stays centred at
 * any window size.
 */
package net.bratadex.bonecraft.client.update;

import java.net.URI;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.bratadex.bonecraft.util.BrowserOpener;

@Environment(EnvType.CLIENT)
public final class BonecraftUpdatePromptScreen extends class_437 {
    private static final int PANEL_WIDTH = 320;
    private static final int PANEL_HEIGHT = 132;
    private static final int BUTTON_HEIGHT = 20;
    private static final int BUTTON_GAP = 8;

    private final URI projectPage;
    private final String latestVersion;

    public BonecraftUpdatePromptScreen(URI projectPage, String latestVersion) {
        super(class_2561.method_43469("screen.bonecraft.update.title", latestVersion));
        this.projectPage = projectPage;
        this.latestVersion = latestVersion;
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        // Centring uses integer division, so a screen 853 wide puts the panel's left edge at 266.
        int left = (field_22789 - PANEL_WIDTH) / 2;
        int top = (field_22790 - PANEL_HEIGHT) / 2;
        // The two buttons share the width inside 12-pixel margins with an 8-pixel gap: (320 - 24 -
        // 8) / 2 = 144 each. They sit at left+12 and left+164, so the second ends at left+308, 12
        // short of the right edge. buttonY works out to top+100.
        int buttonWidth = (PANEL_WIDTH - 24 - BUTTON_GAP) / 2;
        int buttonY = top + PANEL_HEIGHT - BUTTON_HEIGHT - 12;

        // Visit opens the page and then closes the prompt, while Later only closes it.
        this.method_37063(class_4185.method_46430(class_2561.method_43471("screen.bonecraft.update.visit"), button -> {
                BrowserOpener.open(this.projectPage);
                this.method_25419();
            }).method_46434(left + 12, buttonY, buttonWidth, BUTTON_HEIGHT).method_46431());

        this.method_37063(class_4185.method_46430(class_2561.method_43471("screen.bonecraft.update.later"), button -> this.method_25419())
            .method_46434(left + 12 + buttonWidth + BUTTON_GAP, buttonY, buttonWidth, BUTTON_HEIGHT)
            .method_46431());
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // The base render draws the panel (method_25420 below) first, so everything after it lands
        // on top.
        super.method_25394(context, mouseX, mouseY, delta);

        int left = (field_22789 - PANEL_WIDTH) / 2;
        int top = (field_22790 - PANEL_HEIGHT) / 2;
        int centerX = field_22789 / 2;

        context.method_27534(this.field_22793, this.field_22785, centerX, top + 16, 0xF4E8D5);
        context.method_27534(
            this.field_22793,
            class_2561.method_43469("screen.bonecraft.update.message", latestVersion),
            centerX,
            top + 38,
            0xD8CDBA
        );
        context.method_27534(
            this.field_22793,
            class_2561.method_43471("screen.bonecraft.update.footer"),
            centerX,
            top + 56,
            0xA89A93
        );
        // A one-pixel divider at top+68, between the footer text at top+56 and the buttons at
        // top+100.
        context.method_25294(left + 12, top + 68, left + PANEL_WIDTH - 12, top + 69, 0xFF4A383D);
    }

    /**
     * Replaces the base background with the panel alone: a gradient over the panel rectangle, then
     * lighter top and left edges and darker bottom and right ones.
     */
    @Override
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
        int left = (field_22789 - PANEL_WIDTH) / 2;
        int top = (field_22790 - PANEL_HEIGHT) / 2;
        int right = left + PANEL_WIDTH;
        int bottom = top + PANEL_HEIGHT;
        context.method_25296(left, top, right, bottom, 0xFF171114, 0xFF281B22);
        context.method_25294(left, top, right, top + 1, 0xFF7A5A66);
        context.method_25294(left, bottom - 1, right, bottom, 0xFF09080A);
        context.method_25294(left, top, left + 1, bottom, 0xFF7A5A66);
        context.method_25294(right - 1, top, right, bottom, 0xFF09080A);
    }
}
