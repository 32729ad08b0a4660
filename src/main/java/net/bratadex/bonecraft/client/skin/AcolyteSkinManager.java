/*
 * Keeps a table of Acolyte skin identifiers, eight variants per gender, and rebuilds it on each
 * reload. For each slot, reload first tries a PNG under config/bonecraft/skins and registers it
 * with the texture manager as a dynamic texture; otherwise it stores the bundled asset identifier.
 * getTexture reads the table and falls back to the bundled identifier, so callers get an id even
 * before the first reload. The public methods that touch the shared maps are synchronized, and the
 * private helpers that change them run only inside reload.
 */
package net.bratadex.bonecraft.client.skin;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_1060;
import net.minecraft.class_2960;
import net.bratadex.bonecraft.Bonecraft;
import net.bratadex.bonecraft.entity.AcolyteAppearance;

/**
 * Owns Acolyte skin textures for bundled assets and optional runtime overrides from the local skins directory.
 */
@Environment(EnvType.CLIENT)
public final class AcolyteSkinManager {
    private static final Path SKIN_DIRECTORY = Path.of("config").resolve("bonecraft").resolve("skins");
    private static final Map<AcolyteAppearance.Gender, Map<Integer, class_2960>> TEXTURES =
        new EnumMap<>(AcolyteAppearance.Gender.class);
    /**
     * Identifiers this class registered itself. reload hands each one to the texture manager for
     * destruction before it builds a new table.
     */
    private static final Set<class_2960> DYNAMIC_TEXTURE_IDS = new HashSet<>();

    private AcolyteSkinManager() {
    }

    public static synchronized void initialize(class_1060 textureManager) {
        reload(textureManager);
    }

    public static synchronized void reload(class_1060 textureManager) {
        if (textureManager == null) {
            Bonecraft.LOGGER.warn("Skipping Acolyte skin load because the texture manager is missing.");
            return;
        }

        // The old dynamic textures must be destroyed before DYNAMIC_TEXTURE_IDS is cleared;
        // otherwise their identifiers are lost with nothing left to release them.
        clearDynamicTextures(textureManager);
        TEXTURES.clear();
        DYNAMIC_TEXTURE_IDS.clear();

        // Checked once per reload. When it is false, every slot takes the bundled texture without
        // reading the disk.
        boolean directoryReady = ensureSkinDirectory();
        int customSkinCount = 0;
        for (AcolyteAppearance.Gender gender : AcolyteAppearance.Gender.values()) {
            Map<Integer, class_2960> genderTextures = new HashMap<>();
            for (int variant = 0; variant < 8; variant++) {
                class_2960 textureId = directoryReady ? loadCustomSkin(textureManager, gender, variant) : null;
                if (textureId == null) {
                    textureId = bundledTexture(gender, variant);
                } else {
                    customSkinCount++;
                }
                genderTextures.put(variant, textureId);
            }
            TEXTURES.put(gender, genderTextures);
        }

        // The first number counts filled slots, always 8 times the gender count, whether or not
        // overrides replaced some of them.
        Bonecraft.LOGGER.info(
            "Loaded {} bundled Acolyte skin variants and {} custom overrides from {}.",
            8 * AcolyteAppearance.Gender.values().length,
            customSkinCount,
            SKIN_DIRECTORY
        );
    }

    public static synchronized class_2960 getTexture(AcolyteAppearance.Gender gender, int variant) {
        // A null gender reads as MALE, and the variant wraps into 0..7 with floorMod, so -1
        // becomes 7 and 9 becomes 1. If the table has no entry, for example before reload has run,
        // the bundled identifier is returned.
        AcolyteAppearance.Gender normalizedGender = gender == null ? AcolyteAppearance.Gender.MALE : gender;
        int normalizedVariant = normalizeVariant(variant);
        Map<Integer, class_2960> genderTextures = TEXTURES.get(normalizedGender);
        class_2960 texture = genderTextures == null ? null : genderTextures.get(normalizedVariant);
        if (texture != null) {
            return texture;
        }
        return bundledTexture(normalizedGender, normalizedVariant);
    }

    public static int getVariantCount() {
        return 8;
    }

    private static boolean ensureSkinDirectory() {
        try {
            // A missing path is created and counts as ready. A path that exists but is not a
            // directory, or an IOException, turns overrides off for this reload.
            if (Files.notExists(SKIN_DIRECTORY)) {
                Files.createDirectories(SKIN_DIRECTORY);
                Bonecraft.LOGGER.info("Created Acolyte skin directory at {}.", SKIN_DIRECTORY);
                return true;
            }
            if (Files.isDirectory(SKIN_DIRECTORY)) {
                return true;
            }
            Bonecraft.LOGGER.warn(
                "Acolyte skin path {} exists but is not a directory; using bundled textures only.",
                SKIN_DIRECTORY
            );
            return false;
        } catch (IOException exception) {
            Bonecraft.LOGGER.warn(
                "Failed to create Acolyte skin directory at {}: {}",
                SKIN_DIRECTORY,
                exception.getMessage()
            );
            return false;
        }
    }

    private static class_2960 loadCustomSkin(
        class_1060 textureManager,
        AcolyteAppearance.Gender gender,
        int variant
    ) {
        // Example: FEMALE variant 3 looks for skins/female/acolyte_3.png, while every other gender
        // looks directly in skins.
        Path skinPath = skinDirectory(gender).resolve(skinFileName(variant));
        if (Files.notExists(skinPath)) {
            return null;
        }

        class_1011 image = null;
        class_1043 texture = null;
        try (InputStream inputStream = Files.newInputStream(skinPath)) {
            image = class_1011.method_4309(inputStream);
            texture = new class_1043(image);
            // The returned identifier, not the prefix, is what gets stored and later destroyed.
            // For FEMALE variant 3 the prefix is bonecraft/acolyte_female_skin_3.
            class_2960 textureId = textureManager.method_4617(
                dynamicTexturePrefix(gender, variant),
                texture
            );
            DYNAMIC_TEXTURE_IDS.add(textureId);
            // From here the texture is released through clearDynamicTextures on the next reload,
            // so both locals are nulled and the finally block leaves them open.
            image = null;
            texture = null;
            Bonecraft.LOGGER.info("Loaded custom Acolyte skin variant {} from {} as {}.", variant, skinPath, textureId);
            return textureId;
        } catch (IOException | RuntimeException exception) {
            Bonecraft.LOGGER.warn(
                "Invalid custom Acolyte skin at {} for variant {}: {}",
                skinPath,
                variant,
                exception.getMessage()
            );
            return null;
        } finally {
            // On failure only one object is closed: the texture if it was already built around
            // image, otherwise the bare image. The slot then falls back to the bundled skin.
            if (texture != null) {
                texture.close();
            } else if (image != null) {
                image.close();
            }
        }
    }

    private static void clearDynamicTextures(class_1060 textureManager) {
        // A failure on one identifier is logged and the loop continues, so one bad texture does
        // not stop the rest from being released.
        for (class_2960 textureId : DYNAMIC_TEXTURE_IDS) {
            try {
                textureManager.method_4615(textureId);
            } catch (RuntimeException exception) {
                Bonecraft.LOGGER.warn(
                    "Failed to destroy dynamic Acolyte skin texture {}: {}",
                    textureId,
                    exception.getMessage()
                );
            }
        }
    }

    private static class_2960 bundledTexture(AcolyteAppearance.Gender gender, int variant) {
        return class_2960.method_60655("bonecraft", bundledTexturePath(gender, variant));
    }

    private static int normalizeVariant(int variant) {
        return Math.floorMod(variant, 8);
    }

    private static String skinFileName(int variant) {
        return "acolyte_" + normalizeVariant(variant) + ".png";
    }

    private static Path skinDirectory(AcolyteAppearance.Gender gender) {
        return gender == AcolyteAppearance.Gender.FEMALE ? SKIN_DIRECTORY.resolve("female") : SKIN_DIRECTORY;
    }

    private static String bundledTexturePath(AcolyteAppearance.Gender gender, int variant) {
        // Uses the same file name as the override, so acolyte_N.png on disk takes the place of
        // this bundled path in slot N for the same gender.
        String fileName = "acolyte_" + normalizeVariant(variant) + ".png";
        return gender == AcolyteAppearance.Gender.FEMALE
            ? "textures/entity/acolyte/female/" + fileName
            : "textures/entity/acolyte/" + fileName;
    }

    private static String dynamicTexturePrefix(AcolyteAppearance.Gender gender, int variant) {
        return "bonecraft/acolyte_" + gender.name().toLowerCase(Locale.ROOT) + "_skin_" + normalizeVariant(variant);
    }
}
