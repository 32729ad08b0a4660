/*
 * Maps entity types to one of three soul tiers and back. SOURCES is a fixed, ordered list of tier
 * and type pairs. getSoulDrop returns the tier of the first pair whose type equals its argument,
 * and getMobTypes collects every type listed under a tier. SoulDrop.item turns a tier into the
 * matching ModItems soul, which is what SoulCatcherHelper inserts into a catcher.
 */
package net.bratadex.bonecraft.soul;

import java.util.List;

import net.minecraft.class_1299;
import net.minecraft.class_1792;
import net.bratadex.bonecraft.registry.ModItems;

import org.jetbrains.annotations.Nullable;

public final class SoulCatcherSources {

    /**
     * Holds 46 pairs built by List.of: 21 PETTY, 2 COMMON and 23 GRAND. Order matters only if a
     * type is listed twice, since getSoulDrop takes the first match and getMobTypes removes
     * repeats.
     */
    private static final List<SoulSource> SOURCES = List.of(
            source(SoulDrop.PETTY, class_1299.field_6093),
            source(SoulDrop.PETTY, class_1299.field_6085),
            source(SoulDrop.PETTY, class_1299.field_6115),
            source(SoulDrop.PETTY, class_1299.field_6132),
            source(SoulDrop.PETTY, class_1299.field_6140),
            source(SoulDrop.PETTY, class_1299.field_6139),
            source(SoulDrop.PETTY, class_1299.field_6067),
            source(SoulDrop.PETTY, class_1299.field_6057),
            source(SoulDrop.PETTY, class_1299.field_6074),
            source(SoulDrop.PETTY, class_1299.field_6055),
            source(SoulDrop.PETTY, class_1299.field_16281),
            source(SoulDrop.PETTY, class_1299.field_17943),
            source(SoulDrop.PETTY, class_1299.field_6081),
            source(SoulDrop.PETTY, class_1299.field_30052),
            source(SoulDrop.PETTY, class_1299.field_6146),
            source(SoulDrop.PETTY, class_1299.field_6113),
            source(SoulDrop.PETTY, class_1299.field_6042),
            source(SoulDrop.PETTY, class_1299.field_28315),
            source(SoulDrop.PETTY, class_1299.field_6108),
            source(SoulDrop.PETTY, class_1299.field_6069),
            source(SoulDrop.PETTY, class_1299.field_6102),
            source(SoulDrop.COMMON, class_1299.field_6077),
            source(SoulDrop.COMMON, class_1299.field_17713),
            source(SoulDrop.GRAND, class_1299.field_6105),
            source(SoulDrop.GRAND, class_1299.field_6117),
            source(SoulDrop.GRAND, class_1299.field_6090),
            source(SoulDrop.GRAND, class_1299.field_6134),
            source(SoulDrop.GRAND, class_1299.field_6145),
            source(SoulDrop.GRAND, class_1299.field_6078),
            source(SoulDrop.GRAND, class_1299.field_6099),
            source(SoulDrop.GRAND, class_1299.field_6107),
            source(SoulDrop.GRAND, class_1299.field_6091),
            source(SoulDrop.GRAND, class_1299.field_6109),
            source(SoulDrop.GRAND, class_1299.field_6118),
            source(SoulDrop.GRAND, class_1299.field_6086),
            source(SoulDrop.GRAND, class_1299.field_22281),
            source(SoulDrop.GRAND, class_1299.field_25751),
            source(SoulDrop.GRAND, class_1299.field_21973),
            source(SoulDrop.GRAND, class_1299.field_23696),
            source(SoulDrop.GRAND, class_1299.field_6059),
            source(SoulDrop.GRAND, class_1299.field_38095),
            source(SoulDrop.GRAND, class_1299.field_6079),
            source(SoulDrop.GRAND, class_1299.field_6084),
            source(SoulDrop.GRAND, class_1299.field_6125),
            source(SoulDrop.GRAND, class_1299.field_6119),
            source(SoulDrop.GRAND, class_1299.field_6116)
    );

    private SoulCatcherSources() {
    }

    /**
     * A linear scan over SOURCES on every call, using equals on the entity type. Any type not
     * listed gives null, which SoulCatcherHelper wraps in an Optional and treats as no capture.
     */
    @Nullable
    public static SoulDrop getSoulDrop(class_1299<?> entityType) {
        for (SoulSource source : SOURCES) {
            if (source.entityType().equals(entityType)) {
                return source.soulDrop();
            }
        }

        return null;
    }

    /**
     * Keeps SOURCES order and drops repeated types with distinct. A tier with no entries gives an
     * empty list; each of the three tiers has at least two. The == comparison is sufficient
     * because tiers are enum constants.
     */
    public static List<class_1299<?>> getMobTypes(SoulDrop soulDrop) {
        return SOURCES.stream()
                .filter(source -> source.soulDrop() == soulDrop)
                .map(SoulSource::entityType)
                .distinct()
                .toList();
    }

    private static SoulSource source(SoulDrop soulDrop, class_1299<?> entityType) {
        return new SoulSource(soulDrop, entityType);
    }

    public enum SoulDrop {
        PETTY,
        COMMON,
        GRAND;

        /**
         * The switch expression covers all three constants with no default, so a new constant
         * without a case fails to compile instead of mapping to no item.
         */
        public class_1792 item() {
            return switch (this) {
                case PETTY -> ModItems.PETTY_SOUL;
                case COMMON -> ModItems.COMMON_SOUL;
                case GRAND -> ModItems.GRAND_SOUL;
            };
        }
    }

    private record SoulSource(SoulDrop soulDrop, class_1299<?> entityType) {
    }
}
