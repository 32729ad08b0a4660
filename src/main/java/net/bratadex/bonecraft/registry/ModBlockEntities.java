/*
 * Creates the six block entity types, each bound to its constructor and to the block that hosts
 * it, and keeps them in public static fields for other code to read. The fields stay null until
 * register runs. Register reads the ModBlocks block fields at the moment it is called, so
 * ModBlocks.registerBlocks must have run before it.
 */
package net.bratadex.bonecraft.registry;

import net.fabricmc.fabric.api.object.builder.v1.block.entity.FabricBlockEntityTypeBuilder;
import net.minecraft.class_2378;
import net.minecraft.class_2591;
import net.minecraft.class_2960;
import net.minecraft.class_7923;
import net.bratadex.bonecraft.block.entity.BloodCauldronBlockEntity;
import net.bratadex.bonecraft.block.entity.BloodHiveBlockEntity;
import net.bratadex.bonecraft.block.entity.CoffinBlockEntity;
import net.bratadex.bonecraft.block.entity.FarmingPostBlockEntity;
import net.bratadex.bonecraft.block.entity.RitualAltarBlockEntity;
import net.bratadex.bonecraft.block.entity.SoulCatcherBlockEntity;

/** The mod's block entity type constants.
 *
 * <p>Callers must call {@link #register} after the blocks have been registered; the types are
 * populated then.
 */
public final class ModBlockEntities {
    /**
     * Each field holds the value the registry call in register returned, so it is the same object
     * stored in the registry.
     */
    public static class_2591<BloodHiveBlockEntity> BLOOD_HIVE;

    public static class_2591<RitualAltarBlockEntity> RITUAL_ALTAR;

    public static class_2591<FarmingPostBlockEntity> FARMING_POST;

    public static class_2591<SoulCatcherBlockEntity> SOUL_CATCHER;

    public static class_2591<BloodCauldronBlockEntity> BLOOD_CAULDRON;

    public static class_2591<CoffinBlockEntity> COFFIN;

    private ModBlockEntities() {}

    /** Registers the block entity types against their factories and owning blocks; must be called
     * after {@link ModBlocks#registerBlocks()}.
     */
    public static void register() {
        // RITUAL_ALTAR serves as the marker of a completed run, so a second call returns without
        // registering the same ids again.
        if (RITUAL_ALTAR != null)
            return;
        // Each type pairs a constructor reference with one host block. A null ModBlocks field here
        // means registerBlocks has not run yet.
        BLOOD_HIVE = class_2378.method_10230(class_7923.field_41181, id("blood_hive"), FabricBlockEntityTypeBuilder.create(BloodHiveBlockEntity::new, ModBlocks.BLOOD_HIVE).build());
        RITUAL_ALTAR = class_2378.method_10230(class_7923.field_41181, id("ritual_altar"), FabricBlockEntityTypeBuilder.create(RitualAltarBlockEntity::new, ModBlocks.RITUAL_ALTAR).build());
        FARMING_POST = class_2378.method_10230(class_7923.field_41181, id("farming_post"), FabricBlockEntityTypeBuilder.create(FarmingPostBlockEntity::new, ModBlocks.FARMING_POST).build());
        SOUL_CATCHER = class_2378.method_10230(class_7923.field_41181, id("soul_catcher"), FabricBlockEntityTypeBuilder.create(SoulCatcherBlockEntity::new, ModBlocks.SOUL_CATCHER).build());
        BLOOD_CAULDRON = class_2378.method_10230(class_7923.field_41181, id("blood_cauldron"), FabricBlockEntityTypeBuilder.create(BloodCauldronBlockEntity::new, ModBlocks.BLOOD_CAULDRON).build());
        COFFIN = class_2378.method_10230(class_7923.field_41181, id("coffin"), FabricBlockEntityTypeBuilder.create(CoffinBlockEntity::new, ModBlocks.COFFIN).build());
    }

    /**
     * Every id uses the bonecraft namespace, for example bonecraft:coffin.
     */
    private static class_2960 id(String path) {
        return class_2960.method_60655("bonecraft", path);
    }
}
