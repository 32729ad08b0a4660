/*
 * Produces a repeatable "first surname" name for an acolyte from its UUID and gender. The three
 * name arrays are filled once during class initialization from classpath text files, and a
 * missing, unreadable or empty list throws IllegalStateException at that point.
 * generateOriginalName seeds a java.util.Random from the UUID and gender, then draws a first name
 * from the gendered list and a surname from the family list, so equal inputs always give the same
 * name.
 */
package net.bratadex.bonecraft.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.UUID;

import net.bratadex.bonecraft.entity.AcolyteAppearance;

public final class AcolyteNameGenerator {
    private static final String FIRST_NAMES_RESOURCE = "/net/bratadex/bonecraft/util/acolyte_names.txt";
    private static final String FAMILY_NAMES_RESOURCE = "/net/bratadex/bonecraft/util/acolyte_family_names.txt";
    private static final String MALE_SECTION = "male";
    private static final String FEMALE_SECTION = "female";

    /**
     * Each call rereads the first-names file and keeps only the lines under the requested section
     * heading.
     */
    private static final String[] MALE_FIRST_NAMES = loadFirstNames(MALE_SECTION);
    private static final String[] FEMALE_FIRST_NAMES = loadFirstNames(FEMALE_SECTION);
    private static final String[] FAMILY_NAMES = loadFilteredNames(FAMILY_NAMES_RESOURCE);

    private AcolyteNameGenerator() {
    }

    public static String generateOriginalName(UUID uuid, AcolyteAppearance.Gender gender) {
        Random random = new Random(seed(uuid, gender));
        // The first name is drawn before the surname from the same Random; swapping the draws
        // would change every generated name.
        String firstName = pick(random, gender == AcolyteAppearance.Gender.MALE ? MALE_FIRST_NAMES : FEMALE_FIRST_NAMES);
        String surname = pick(random, FAMILY_NAMES);
        return firstName + " " + surname;
    }

    private static long seed(UUID uuid, AcolyteAppearance.Gender gender) {
        // Both UUID halves are XORed so that every bit of the UUID affects the seed.
        long seed = uuid.getMostSignificantBits() ^ uuid.getLeastSignificantBits();
        // Any gender other than MALE sets the multiplier to 1, flipping seed bits by the constant
        // so that the same UUID seeds differently per gender.
        long genderSeed = gender == AcolyteAppearance.Gender.MALE ? 0L : 1L;
        return seed ^ (genderSeed * 0x9E3779B97F4A7C15L);
    }

    private static String pick(Random random, String... values) {
        // nextInt gives an index from 0 to length minus 1; the arrays are never empty because the
        // loaders throw first.
        return values[random.nextInt(values.length)];
    }

    private static String[] loadFirstNames(String section) {
        String[] lines = loadRawLines(FIRST_NAMES_RESOURCE);
        List<String> names = new ArrayList<>();
        // Names that appear before any heading belong to the empty section and are never matched.
        String currentSection = "";
        for (String line : lines) {
            String trimmed = line.trim();
            if (trimmed.isEmpty()) {
                continue;
            }
            if (trimmed.startsWith("#")) {
                // In this file "#" starts a section heading, lowercased so that "# Female" selects
                // the female section; duplicate names are kept, which makes them likelier picks.
                currentSection = trimmed.substring(1).trim().toLowerCase(Locale.ROOT);
                continue;
            }
            if (section.equals(currentSection)) {
                names.add(trimmed);
            }
        }
        if (names.isEmpty()) {
            throw new IllegalStateException("No names found for section: " + section);
        }
        return names.toArray(String[]::new);
    }

    private static String[] loadFilteredNames(String resourcePath) {
        String[] lines = loadRawLines(resourcePath);
        List<String> names = new ArrayList<>();
        for (String line : lines) {
            String trimmed = line.trim();
            // In the family-names file "#" lines are comments and carry no sections.
            if (trimmed.isEmpty() || trimmed.startsWith("#")) {
                continue;
            }
            names.add(trimmed);
        }
        if (names.isEmpty()) {
            throw new IllegalStateException("No names found in resource: " + resourcePath);
        }
        return names.toArray(String[]::new);
    }

    private static String[] loadRawLines(String resourcePath) {
        // The leading slash makes the path absolute on the classpath; a null stream means the
        // resource is absent.
        try (InputStream inputStream = AcolyteNameGenerator.class.getResourceAsStream(resourcePath)) {
            if (inputStream == null) {
                throw new IllegalStateException("Missing resource: " + resourcePath);
            }
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8))) {
                return reader.lines().toArray(String[]::new);
            }
        } catch (IOException exception) {
            throw new IllegalStateException("Failed to load resource: " + resourcePath, exception);
        }
    }
}
