/*
 * Registers the risen ghoul entity type and its spawn egg under the bonecraft namespace through
 * static initializers that run when the class loads. register() then attaches the ghoul's default
 * attributes, and calling it also triggers that loading.
 */
package net.bratadex.bonecraft.entity;

import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;
import net.fabricmc.fabric.api.object.builder.v1.entity.FabricEntityTypeBuilder;
import net.minecraft.class_1299;
import net.minecraft.class_1311;
import net.minecraft.class_1792;
import net.minecraft.class_1826;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_4048;
import net.minecraft.class_7923;

public final class ModEntities {
    /**
     * Built with FabricEntityTypeBuilder using class_1311.field_6302 and RisenGhoulEntity::new.
     * The size is 0.6 by 1.95, with a tracking range of 64 blocks and an update rate of 3.
     */
    public static final class_1299<RisenGhoulEntity> RISEN_GHOUL = class_2378.method_10230(
            class_7923.field_41177,
            id("risen_ghoul"),
            FabricEntityTypeBuilder.create(class_1311.field_6302, RisenGhoulEntity::new)
                    .dimensions(class_4048.method_18385(0.6F, 1.95F))
                    .trackRangeBlocks(64)
                    .trackedUpdateRate(3)
                    .build()
    );

    /**
     * Must stay declared after RISEN_GHOUL: static fields initialize in textual order, so moving
     * it earlier would pass null to class_1826.
     */
    public static final class_1792 RISEN_GHOUL_SPAWN_EGG = class_2378.method_10230(
            class_7923.field_41178,
            id("risen_ghoul_spawn_egg"),
            new class_1826(RISEN_GHOUL, 0x64524B, 0xB9B1A8, new class_1792.class_1793())
    );

    private ModEntities() {
    }

    public static void register() {
        FabricDefaultAttributeRegistry.register(RISEN_GHOUL, RisenGhoulEntity.createRisenGhoulAttributes());
    }

    /**
     * Every id made here uses the "bonecraft" namespace.
     */
    private static class_2960 id(String path) {
        return class_2960.method_60655("bonecraft", path);
    }
}
