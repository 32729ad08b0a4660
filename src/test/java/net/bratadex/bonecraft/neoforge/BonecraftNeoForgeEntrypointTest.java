/*
 * Starts the mod through its NeoForge entry point on a bare event bus, posting by hand the events
 * FML would post, and checks that each stage leaves its mark. It first checks the mod id and mixin
 * config declared in neoforge.mods.toml against the @Mod class and the classpath. It then
 * constructs the entry point and posts one RegisterEvent per registry, and checks that every
 * static field of the registry holder classes is present in the matching built-in registry. After
 * that it checks the shared blood fluid type and the set of entities given attributes. Last, it
 * runs common setup and a server command. The order matters, because fields are read only after
 * the registries are filled and setup work runs only after its event.
 */
package net.bratadex.bonecraft.neoforge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

import net.bratadex.bonecraft.TestHost;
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
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.Bootstrap;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.village.poi.PoiType;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.DeferredWorkQueue;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.fluids.FluidType;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import net.neoforged.neoforge.registries.RegisterEvent;

/**
 * The mod starts on NeoForge through its mod event bus. Runs in its own JVM (pom.xml's
 * surefire execution "neoforge"), since the Fabric start of the other tests fills the same global registries.
 */
class BonecraftNeoForgeEntrypointTest {
    @Test
    void startsThroughTheModBus() throws IOException, IllegalAccessException {
        // Bootstrap fills the vanilla registries, and the assertion after it shows none of the
        // mod's ids are there yet, so anything found later came through the bus.
        Bootstrap.bootStrap();
        assertTrue(BuiltInRegistries.BLOCK.keySet().stream().noneMatch(id -> id.getNamespace().equals("bonecraft")),
                "the registries must start without Bonecraft's entries");

        // What FML reads: the mod id and mixin config of neoforge.mods.toml, and the @Mod class of that id.
        String toml = resource("META-INF/neoforge.mods.toml");
        String modId = BonecraftNeoForgeEntrypoint.class.getAnnotation(Mod.class).value();
        // The regex captures the first quoted modId after a [[mods]] header, with any whitespace
        // between them, and it must equal the @Mod value.
        assertEquals(modId, first(toml, "\\[\\[mods]]\\s+modId = \"([^\"]+)\""));
        // The same approach reads the first mixin config path and requires that file to exist on
        // the classpath.
        assertNotNull(getClass().getClassLoader().getResource(first(toml, "\\[\\[mixins]]\\s+config = \"([^\"]+)\"")));

        // FML constructs the mod with its own bus, on a dedicated server.
        FMLEnvironment.dist = Dist.DEDICATED_SERVER;
        // Built like FML's mod bus, so only events implementing IModBusEvent can be posted on it.
        IEventBus modBus = BusBuilder.builder().markerType(IModBusEvent.class).allowPerPhasePost().build();
        new BonecraftNeoForgeEntrypoint(modBus);

        // One RegisterEvent per registry in NeoForge's order: vanilla's (fluids before blocks), then
        // NeoForge's own. A registry with no branch (attributes) is ignored.
        List<Registry<?>> registries = List.of(BuiltInRegistries.ATTRIBUTE, BuiltInRegistries.FLUID, BuiltInRegistries.BLOCK,
                BuiltInRegistries.ENTITY_TYPE, BuiltInRegistries.ITEM, BuiltInRegistries.BLOCK_ENTITY_TYPE, BuiltInRegistries.MENU,
                BuiltInRegistries.VILLAGER_PROFESSION, BuiltInRegistries.POINT_OF_INTEREST_TYPE, BuiltInRegistries.CREATIVE_MODE_TAB,
                NeoForgeRegistries.FLUID_TYPES);
        // Each event pairs a registry's key with the registry itself, so a handler for that key
        // writes straight into the built-in registry.
        registries.forEach(registry -> modBus.post(new RegisterEvent(registry.key(), registry)));

        Map<Class<?>, Registry<?>> byKind = Map.of(Block.class, BuiltInRegistries.BLOCK, Item.class, BuiltInRegistries.ITEM,
                Fluid.class, BuiltInRegistries.FLUID, EntityType.class, BuiltInRegistries.ENTITY_TYPE,
                BlockEntityType.class, BuiltInRegistries.BLOCK_ENTITY_TYPE, MenuType.class, BuiltInRegistries.MENU,
                PoiType.class, BuiltInRegistries.POINT_OF_INTEREST_TYPE, VillagerProfession.class,
                BuiltInRegistries.VILLAGER_PROFESSION, CreativeModeTab.class, BuiltInRegistries.CREATIVE_MODE_TAB);
        for (Class<?> owner : List.of(ModBlocks.class, ModFluids.class, ModItems.class, ModEntities.class,
                ModBlockEntities.class, ModScreenHandlers.class, ModVillagers.class, ModItemGroups.class)) {
            for (Field field : owner.getDeclaredFields()) {
                for (Map.Entry<Class<?>, Registry<?>> kind : byKind.entrySet()) {
                    // isAssignableFrom lets a field of a subtype, such as a specific block class,
                    // match its base kind; one field can match more than one kind and is checked
                    // against each.
                    if (Modifier.isStatic(field.getModifiers()) && kind.getKey().isAssignableFrom(field.getType())) {
                        // Lets private static fields be read as well.
                        field.setAccessible(true);
                        Object value = field.get(null);
                        // Compares by identity, so a field holding an object that is not the
                        // registered instance fails, and so does a null field; the message names
                        // the field and the registry.
                        assertTrue(kind.getValue().stream().anyMatch(entry -> entry == value && value != null),
                                owner.getSimpleName() + "." + field.getName() + " in " + kind.getValue().key());
                    }
                }
            }
        }
        // All six blood fluids must share this one registered type, and assertSame checks that it
        // is the very same object.
        FluidType blood = NeoForgeRegistries.FLUID_TYPES.get(ResourceLocation.fromNamespaceAndPath("bonecraft", "blood"));
        assertNotNull(blood);
        for (Fluid fluid : List.of(ModFluids.POOR_BLOOD_STILL, ModFluids.POOR_BLOOD_FLOWING, ModFluids.COMMON_BLOOD_STILL,
                ModFluids.COMMON_BLOOD_FLOWING, ModFluids.RICH_BLOOD_STILL, ModFluids.RICH_BLOOD_FLOWING)) {
            assertSame(blood, fluid.getFluidType(), fluid.toString());
        }

        Map<EntityType<? extends LivingEntity>, AttributeSupplier> attributes = new HashMap<>();
        // Posting the event fills the map through the mod's listener, and the key set must match
        // exactly, so a missing or extra entity fails.
        modBus.post(new EntityAttributeCreationEvent(attributes));
        assertEquals(Set.of(ModEntities.ASTRAL_CAT, ModEntities.ACOLYTE, ModEntities.RISEN_GHOUL, ModEntities.RISEN_DROWNED,
                ModEntities.RISEN_ZOMBIE, ModEntities.RISEN_SKELETON, ModEntities.BLOOD_BAT, ModEntities.GHOUL,
                ModEntities.MOONHOUND), attributes.keySet());

        // The common setup's work runs after the event, on the main thread; it registers the gameplay hooks.
        DeferredWorkQueue setupWork = new DeferredWorkQueue("common setup");
        modBus.post(new FMLCommonSetupEvent(setupWork));
        // runTasks executes what the setup listeners queued; without this call the gameplay hooks
        // would not be registered.
        setupWork.runTasks();
        MinecraftServer server = new MinecraftServer();
        // The reply for an empty queue shows the command hook registered during setup is live.
        assertEquals(List.of("[Bonecraft] No queued events."), TestHost.run(server, 2, "/disaster list"));
    }

    private static String resource(String name) throws IOException {
        // Reads through the class loader, so the name is a classpath path without a leading slash;
        // try-with-resources closes the stream.
        try (InputStream in = BonecraftNeoForgeEntrypointTest.class.getClassLoader().getResourceAsStream(name)) {
            // getResourceAsStream returns null for a missing resource, so this fails with the
            // resource's name instead of a NullPointerException.
            assertNotNull(in, name);
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static String first(String text, String regex) {
        Matcher matcher = Pattern.compile(regex).matcher(text);
        // find searches anywhere in the text, and group 1 is the quoted value the regex captures.
        assertTrue(matcher.find(), regex);
        return matcher.group(1);
    }
}
