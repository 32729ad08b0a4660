package net.bratadex.bonecraft.entity;

import java.util.Locale;
import java.util.UUID;

import net.minecraft.class_2561;

/**
 * Constants for Acolyte appearance customization: the selectable
 * {@link Gender} and the {@link #SKIN_VARIANT_COUNT} skin variant count.
 */
public final class AcolyteAppearance {

    /** Gender the player can pick for an Acolyte. */
    public enum Gender {
        /**
         * Order matters: ordinals feed fromOrdinal, and fromUuid maps remainder 0 to MALE.
         */
        MALE,
        FEMALE;

        /** Safe ordinal lookup; falls back to MALE on out-of-range. */
        public static Gender fromOrdinal(int ordinal) {
            Gender[] values = values();
            // Out-of-range values such as -1 or 2 read as MALE instead of throwing.
            if (ordinal < 0 || ordinal >= values.length) return MALE;
            return values[ordinal];
        }

        /**
         * UUID-hash fallback for Minions without a chosen gender. Hashes the
         * UUID to a stable 50/50 split.
         */
        public static Gender fromUuid(UUID uuid) {
            // floorMod keeps negative hashes in range, so a hash of -3 gives 1, FEMALE. Any
            // nonzero remainder becomes FEMALE.
            int bit = Math.floorMod(uuid.hashCode(), values().length);
            return bit == 0 ? MALE : FEMALE;
        }

        public class_2561 getDisplayName() {
            // Locale.ROOT keeps the key stable under any default locale; FEMALE becomes
            // "screen.bonecraft.acolyte_naming.gender.female".
            return class_2561.method_43471("screen.bonecraft.acolyte_naming.gender." + name().toLowerCase(Locale.ROOT));
        }
    }

    /** Number of skin variants selectable per gender. */
    public static final int SKIN_VARIANT_COUNT = 8;

    private AcolyteAppearance() {}
}
