/*
 * Starts the host once and checks that the mod logged its start message. It then reads every
 * non-primitive static field of the registration classes by reflection. Each value is matched
 * against the registry for every type it is an instance of, and must appear there exactly once.
 * Every registry kind must be seen at least once, and no registry may hold duplicates. The test
 * ends by confirming that the accessor mixin was applied to Mob.
 */
package net.bratadex.bonecraft;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

import net.bratadex.bonecraft.mixin.MobEntityAccessor;
import net.bratadex.bonecraft.registry.ModBlockEntities;
import net.bratadex.bonecraft.registry.ModBlocks;
import net.bratadex.bonecraft.registry.ModEntities;
import net.bratadex.bonecraft.registry.ModFluids;
import net.bratadex.bonecraft.registry.ModItemGroups;
import net.bratadex.bonecraft.registry.ModItems;
import net.bratadex.bonecraft.registry.ModScreenHandlers;
import net.bratadex.bonecraft.registry.ModVillagers;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.village.poi.PoiType;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.material.Fluid;

/** The mod starts on Fabric with every registry entry, hook and mixin in place. */
class BonecraftStartTest {
    /**
     * A field whose value matches none of the registry kinds below is read but never checked.
     */
    private static final List<Class<?>> REGISTRATION_CLASSES = List.of(ModBlocks.class, ModFluids.class, ModItems.class,
            ModEntities.class, ModBlockEntities.class, ModScreenHandlers.class, ModVillagers.class, ModItemGroups.class);

    @Test
    void startsWithEveryEntryRegisteredOnceAndMixinsApplied() throws IllegalAccessException {
        TestHost.start();
        // The full log is the failure message, so a failed start shows what was printed.
        assertTrue(TestHost.log().contains("Bonecraft initialized."), TestHost.log());

        Map<Class<?>, Registry<?>> registries = Map.of(Block.class, BuiltInRegistries.BLOCK, Item.class, BuiltInRegistries.ITEM,
                Fluid.class, BuiltInRegistries.FLUID, EntityType.class, BuiltInRegistries.ENTITY_TYPE,
                BlockEntityType.class, BuiltInRegistries.BLOCK_ENTITY_TYPE, MenuType.class, BuiltInRegistries.MENU,
                PoiType.class, BuiltInRegistries.POINT_OF_INTEREST_TYPE, VillagerProfession.class,
                BuiltInRegistries.VILLAGER_PROFESSION, CreativeModeTab.class, BuiltInRegistries.CREATIVE_MODE_TAB);
        Set<Class<?>> kindsSeen = new HashSet<>();
        for (Object value : declaredValues()) {
            registries.forEach((kind, registry) -> {
                if (kind.isInstance(value)) {
                    kindsSeen.add(kind);
                    // The comparison is by identity, so a distinct but equal object counts as
                    // unregistered.
                    assertEquals(1, registry.stream().filter(entry -> entry == value).count(), value + " in " + registry);
                }
            });
        }
        // Fails if some registry kind is held by no field at all.
        assertEquals(registries.keySet(), kindsSeen);
        // distinct() compares with equals, so any entry that repeats in the registry stream makes
        // the counts differ.
        registries.values().forEach(registry ->
                assertEquals(registry.stream().count(), registry.stream().distinct().count(), "duplicates in " + registry));

        // The accessor mixins add their interfaces to their targets.
        assertTrue(MobEntityAccessor.class.isAssignableFrom(Mob.class));
    }

    /** Every value that the registration classes hold in their static fields. */
    private static List<Object> declaredValues() throws IllegalAccessException {
        List<Object> values = new ArrayList<>();
        for (Class<?> owner : REGISTRATION_CLASSES) {
            for (Field field : owner.getDeclaredFields()) {
                // Primitive statics cannot be registry entries. field.get(null) works here because
                // every field read is static.
                if (Modifier.isStatic(field.getModifiers()) && !field.getType().isPrimitive()) {
                    // This lets private fields be read.
                    field.setAccessible(true);
                    values.add(field.get(null));
                }
            }
        }
        return values;
    }
}
