/*
 * Feeds TestHost a canned list of Modrinth versions and ticks the client until the title screen
 * gives way to the update prompt. The test then checks which version the prompt offers. It presses
 * the visit button and checks that exactly the project page was opened and the title screen came
 * back.
 */
package net.bratadex.bonecraft.client.update;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import java.net.URI;
import java.util.List;

import org.junit.jupiter.api.Test;

import net.bratadex.bonecraft.TestHost;
import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.TitleScreen;

/**
 * A newer release for this loader and game version opens the update prompt on the title screen.
 * The check runs once per JVM, so this class runs in a JVM of its own (pom.xml, execution update-check).
 */
class BonecraftUpdateCheckerTest {
    @Test
    void aNewerReleaseOpensThePromptAndVisitOpensTheProjectPage() throws Exception {
        // Only 1.0.0 and 1.2.0 are fabric releases for 1.21.1. Versions 1.3.0 and 1.10.0 are
        // higher but target another game version or loader, so the prompt must name 1.2.0.
        TestHost.startWithModrinthVersions("""
                [{"version_number": "1.0.0", "version_type": "release", "loaders": ["fabric"], "game_versions": ["1.21.1"]},
                 {"version_number": "1.2.0", "version_type": "release", "loaders": ["fabric"], "game_versions": ["1.21.1"]},
                 {"version_number": "1.3.0", "version_type": "release", "loaders": ["fabric"], "game_versions": ["1.20.1"]},
                 {"version_number": "1.10.0", "version_type": "release", "loaders": ["neoforge"], "game_versions": ["1.21.1"]}]""");
        Minecraft client = Minecraft.getInstance();
        // The client gets up to 100 ticks 20 ms apart, about two seconds, for the check to finish;
        // the loop stops as soon as the screen is no longer a TitleScreen.
        for (int tick = 0; tick < 100 && client.screen instanceof TitleScreen; tick++) {
            client.tick();
            Thread.sleep(20);
        }
        BonecraftUpdatePromptScreen prompt = assertInstanceOf(BonecraftUpdatePromptScreen.class, client.screen);
        // The expected title is the translation key followed by its argument in brackets.
        assertEquals("screen.bonecraft.update.title[1.2.0]", prompt.getTitle().getString());

        TestHost.press("screen.bonecraft.update.visit");
        // The list must hold exactly one URI, so pressing visit opened the project page once and
        // nothing else.
        assertEquals(List.of(URI.create("https://modrinth.com/mod/bonecraft-dominion")), Util.OPENED_URIS);
        assertInstanceOf(TitleScreen.class, client.screen);
        // One more tick must not bring the prompt back.
        client.tick();
        assertInstanceOf(TitleScreen.class, client.screen);
    }
}
