/*
 * Checks how AcolyteSkinManager picks an acolyte texture. With no override file, getTexture
 * returns the bundled path for the gender and variant: female skins sit under a female folder and
 * male skins at the top level. A PNG in the skins folder, read by reload, replaces the bundled
 * texture with a dynamic texture registered in the client's TextureManager. The test writes its
 * files, removes them in a finally block, and reloads again to show the custom texture is
 * released.
 */
package net.bratadex.bonecraft.client.skin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;

import net.bratadex.bonecraft.TestHost;
import net.bratadex.bonecraft.entity.AcolyteAppearance.Gender;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.resources.ResourceLocation;

/** An acolyte's skin is the bundled texture of its gender and variant unless the skins folder overrides it. */
class AcolyteSkinManagerTest {
    /**
     * The path is relative, so it resolves against the working directory of the test JVM.
     */
    private static final Path SKINS = Path.of("config", "bonecraft", "skins");

    @Test
    void aSkinFileOverridesTheBundledTexture() throws IOException {
        TestHost.start();
        TextureManager textures = Minecraft.getInstance().getTextureManager();
        assertEquals("bonecraft:textures/entity/acolyte/female/acolyte_3.png", AcolyteSkinManager.getTexture(Gender.FEMALE, 3).toString());
        assertEquals("bonecraft:textures/entity/acolyte/acolyte_5.png", AcolyteSkinManager.getTexture(Gender.MALE, 5).toString());

        Path femaleFolder = SKINS.resolve("female");
        // This is checked before the folder is created, so cleanup removes the female folder only
        // if this test made it and leaves an existing one alone.
        boolean madeFolder = Files.notExists(femaleFolder);
        Path skin = femaleFolder.resolve("acolyte_3.png");
        Path notAnImage = SKINS.resolve("acolyte_5.png");
        ResourceLocation custom;
        try {
            Files.createDirectories(femaleFolder);
            // A blank 64 by 64 ARGB image is enough, because only its width is checked after
            // reload to show these pixels were loaded.
            ImageIO.write(new BufferedImage(64, 64, BufferedImage.TYPE_INT_ARGB), "png", skin.toFile());
            // Mistake: a file in the folder that isn't an image; the bundled skin stays.
            Files.writeString(notAnImage, "not a png");
            // The files are written before this call because reload is what reads the folder.
            AcolyteSkinManager.reload(textures);

            custom = AcolyteSkinManager.getTexture(Gender.FEMALE, 3);
            assertEquals("minecraft", custom.getNamespace());
            // Only the prefix with gender and variant is fixed; the rest of the generated path
            // varies, so the test matches with startsWith.
            assertTrue(custom.getPath().startsWith("dynamic/bonecraft/acolyte_female_skin_3_"));
            assertEquals(64, assertInstanceOf(DynamicTexture.class, textures.getTexture(custom)).getPixels().getWidth());
            // The bad file carries the name of male variant 5 in the top folder, so the male
            // texture keeping its bundled path shows that a non-image file is skipped.
            assertEquals("bonecraft:textures/entity/acolyte/acolyte_5.png", AcolyteSkinManager.getTexture(Gender.MALE, 5).toString());
        } finally {
            Files.deleteIfExists(skin);
            Files.deleteIfExists(notAnImage);
            if (madeFolder) {
                Files.deleteIfExists(femaleFolder);
            }
        }
        // Without the file, the next reload releases the texture and goes back to the bundled one.
        AcolyteSkinManager.reload(textures);
        // The texture registered by the first reload is no longer in the TextureManager after the
        // second one.
        assertNull(textures.getTexture(custom));
        assertEquals("bonecraft:textures/entity/acolyte/female/acolyte_3.png", AcolyteSkinManager.getTexture(Gender.FEMALE, 3).toString());
    }
}
