/*
 * Adds two lines to the Jade tooltip of a MinionEntity: its behavior mode, with the translation
 * key taken from MinionStatusText, and its Starvation value. appendTooltip clamps the raw hunger
 * first. textFor and colorFor each clamp again, so they also accept out-of-range input on their
 * own. The bands use strict greater-than tests against the two thresholds.
 */
package net.bratadex.bonecraft.compat.jade;

import net.minecraft.class_124;
import net.minecraft.class_1297;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.bratadex.bonecraft.entity.MinionEntity;

import snownee.jade.api.EntityAccessor;
import snownee.jade.api.IEntityComponentProvider;
import snownee.jade.api.ITooltip;
import snownee.jade.api.config.IPluginConfig;

/**
 * Jade entity provider: surfaces a Bonecraft Minion's current behavior mode and a
 * colour-coded Starvation value (green 0–20, gold 21–40, red 41–100) in the gaze
 * tooltip. No-op for non-Minion entities.
 *
 * <p>Reads {@link MinionEntity#getStatus()} and {@link MinionEntity#getHunger()}.
 */
public final class MinionStatusProvider implements IEntityComponentProvider {

    /**
     * Upper bound for clamp; a raw hunger of 150 is shown and coloured as 100.
     */
    private static final int MAX_HUNGER = 100;
    private static final int GOLD_THRESHOLD = 20;
    private static final int RED_THRESHOLD = 40;

    /**
     * Keeps the band choice apart from Minecraft formatting codes; toFormatting maps each band to
     * a colour.
     */
    enum ColorBand { GREEN, GOLD, RED }

    public static final MinionStatusProvider INSTANCE = new MinionStatusProvider();

    private static final class_2960 UID = class_2960.method_60655("bonecraft", "minion_status");

    private MinionStatusProvider() {}

    @Override
    public class_2960 getUid() {
        return UID;
    }

    @Override
    public void appendTooltip(ITooltip tooltip, EntityAccessor accessor, IPluginConfig config) {
        class_1297 entity = accessor.getEntity();
        // Every other entity type leaves the tooltip unchanged.
        if (!(entity instanceof MinionEntity minion)) return;

        // Behavior status, shown via its mode translation key.
        tooltip.add(class_2561.method_43469("tooltip.bonecraft.minion.status",
            class_2561.method_43471(MinionStatusText.statusTranslationKey(minion.getStatus()))));

        int hunger = clamp(minion.getHunger());
        tooltip.add(class_2561.method_43469(
                "tooltip.bonecraft.minion.hunger",
                textFor(hunger))
            .method_27692(toFormatting(colorFor(hunger))));
    }

    static int clamp(int hunger) {
        return Math.max(0, Math.min(MAX_HUNGER, hunger));
    }

    static ColorBand colorFor(int hunger) {
        int clamped = clamp(hunger);
        // Hunger 40 is not above 40, so it falls through to GOLD; 41 is RED; 20 is not above 20,
        // so it is GREEN.
        if (clamped > RED_THRESHOLD) return ColorBand.RED;
        if (clamped > GOLD_THRESHOLD) return ColorBand.GOLD;
        return ColorBand.GREEN;
    }

    static String textFor(int hunger) {
        // A raw -5 renders as "0 %", and 250 renders as "100 %".
        return clamp(hunger) + " %";
    }

    private static class_124 toFormatting(ColorBand band) {
        // This is a switch expression, so it must cover every ColorBand constant; a new band
        // without a case fails to compile.
        return switch (band) {
            case GREEN -> class_124.field_1060;
            case GOLD -> class_124.field_1065;
            case RED -> class_124.field_1061;
        };
    }
}
