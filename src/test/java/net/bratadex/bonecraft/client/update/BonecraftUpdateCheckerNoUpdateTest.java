package net.bratadex.bonecraft.client.update;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import org.junit.jupiter.api.Test;

import net.bratadex.bonecraft.TestHost;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.TitleScreen;

/** No newer release, no prompt. In a JVM of its own (pom.xml, execution update-check). */
class BonecraftUpdateCheckerNoUpdateTest {
    @Test
    void aNewerBetaIsNoUpdate() throws Exception {
        // Mistake: a newer version that is only a beta.
        TestHost.startWithModrinthVersions("""
                [{"version_number": "0.9.0", "version_type": "release", "loaders": ["fabric"], "game_versions": ["1.21.1"]},
                 {"version_number": "1.0.0", "version_type": "release", "loaders": ["fabric"], "game_versions": ["1.21.1"]},
                 {"version_number": "1.1.0", "version_type": "beta", "loaders": ["fabric"], "game_versions": ["1.21.1"]}]""");
        Minecraft client = Minecraft.getInstance();
        for (int tick = 0; tick < 25; tick++) {
            client.tick();
            Thread.sleep(20);
        }
        assertInstanceOf(TitleScreen.class, client.screen);
    }
}
