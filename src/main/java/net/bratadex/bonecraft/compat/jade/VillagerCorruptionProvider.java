/*
 * Adds one corruption line to the Jade tooltip for villager entities whose runtime class also
 * implements VillagerCorruption. The level is formatted by VillagerCorruptionDisplay.textFor.
 */
package net.bratadex.bonecraft.compat.jade;

import net.minecraft.class_1297;
import net.minecraft.class_1646;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.bratadex.bonecraft.entity.VillagerCorruption;
import net.bratadex.bonecraft.util.VillagerCorruptionDisplay;

import snownee.jade.api.EntityAccessor;
import snownee.jade.api.IEntityComponentProvider;
import snownee.jade.api.ITooltip;
import snownee.jade.api.config.IPluginConfig;

/**
 * Jade HUD provider for villagers: shows the villager's current
 * {@link VillagerCorruption} level as a single tooltip line on mouse-over.
 */
public final class VillagerCorruptionProvider implements IEntityComponentProvider {

    public static final VillagerCorruptionProvider INSTANCE = new VillagerCorruptionProvider();

    /**
     * Id under which Jade lists this provider; it differs from the ids of the coffin and minion
     * providers.
     */
    private static final class_2960 UID = class_2960.method_60655("bonecraft", "villager_corruption");

    private VillagerCorruptionProvider() {}

    @Override
    public class_2960 getUid() {
        return UID;
    }

    @Override
    public void appendTooltip(ITooltip tooltip, EntityAccessor accessor, IPluginConfig config) {
        class_1297 entity = accessor.getEntity();
        // The VillagerCorruption check runs on the villager object at runtime, so a villager class
        // without it just adds no line.
        if (!(entity instanceof class_1646 villager)
            || !(villager instanceof VillagerCorruption corruption)) return;

        tooltip.add(class_2561.method_43469(
            "tooltip.bonecraft.villager.corruption",
            VillagerCorruptionDisplay.textFor(corruption.getCorruption())));
    }
}
