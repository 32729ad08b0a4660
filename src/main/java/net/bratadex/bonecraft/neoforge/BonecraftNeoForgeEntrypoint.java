/*
 * Registers the mod's content with NeoForge and runs its gameplay and client start-up. The
 * constructor first attaches the blood fluid-type register to the mod event bus and hands its
 * holder to BloodFluidFactory. It then subscribes the listeners. registerGameObjects receives one
 * RegisterEvent per registry and dispatches on its key, so each shared registration call runs
 * inside the event for the registry it fills. The client setup listener is added only on the
 * physical client, and that listener reaches the client class by reflection.
 */
package net.bratadex.bonecraft.neoforge;

import net.minecraft.core.registries.Registries;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.fluids.FluidType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import net.neoforged.neoforge.registries.RegisterEvent;
import net.bratadex.bonecraft.Bonecraft;
import net.bratadex.bonecraft.entity.AcolyteEntity;
import net.bratadex.bonecraft.entity.AstralCatEntity;
import net.bratadex.bonecraft.entity.BloodBatEntity;
import net.bratadex.bonecraft.entity.GhoulEntity;
import net.bratadex.bonecraft.entity.MoonhoundEntity;
import net.bratadex.bonecraft.entity.RisenDrownedEntity;
import net.bratadex.bonecraft.entity.RisenGhoulEntity;
import net.bratadex.bonecraft.entity.RisenSkeletonEntity;
import net.bratadex.bonecraft.entity.RisenZombieEntity;
import net.bratadex.bonecraft.platform.BloodFluidFactory;
import net.bratadex.bonecraft.registry.ModBlockEntities;
import net.bratadex.bonecraft.registry.ModBlocks;
import net.bratadex.bonecraft.registry.ModEntities;
import net.bratadex.bonecraft.registry.ModFluids;
import net.bratadex.bonecraft.registry.ModItemGroups;
import net.bratadex.bonecraft.registry.ModItems;
import net.bratadex.bonecraft.registry.ModScreenHandlers;
import net.bratadex.bonecraft.registry.ModVillagers;

@Mod("bonecraft")
public final class BonecraftNeoForgeEntrypoint {
  /**
   * Holds NeoForge fluid types under the "bonecraft" namespace. Its entries exist only after
   * register(modEventBus) in the constructor lets it join the fluid-types registry event.
   */
  private static final DeferredRegister<FluidType> FLUID_TYPES =
    DeferredRegister.create(NeoForgeRegistries.Keys.FLUID_TYPES, "bonecraft");
  /**
   * Blood fluid type with default properties. The holder is resolved only once the fluid-types
   * registry has been filled, so reading its value earlier fails.
   */
  private static final DeferredHolder<FluidType, FluidType> BLOOD_FLUID_TYPE =
    BonecraftNeoForgeEntrypoint.FLUID_TYPES.register(
      "blood",
      () -> new FluidType(FluidType.Properties.create())
    );

  public BonecraftNeoForgeEntrypoint(IEventBus modEventBus) {
    BonecraftNeoForgeEntrypoint.FLUID_TYPES.register(modEventBus);
    // Passes the holder rather than a FluidType, because the type is not created yet while the mod
    // is being constructed.
    BloodFluidFactory.setFluidType(BonecraftNeoForgeEntrypoint.BLOOD_FLUID_TYPE);

    modEventBus.addListener(this::registerGameObjects);
    modEventBus.addListener(this::registerEntityAttributes);
    modEventBus.addListener(this::commonSetup);
    // FMLEnvironment.dist is the physical side, so on a dedicated server clientSetup is never
    // subscribed and client-only classes stay unloaded.
    if (FMLEnvironment.dist == Dist.CLIENT) {
      modEventBus.addListener(this::clientSetup);
    }
  }

  /**
   * Called once for every registry, including vanilla ones and those of other mods. Keys not
   * matched here fall through and do nothing, and every other branch adds entries only to the
   * registry whose event is firing.
   */
  private void registerGameObjects(RegisterEvent event) {
    if (event.getRegistryKey().equals(Registries.BLOCK)) {
      ModBlocks.registerBlocks();
      // Fluid blocks are blocks, so they are registered in the block event rather than the fluid
      // event.
      ModFluids.registerBlocks();
    } else if (event.getRegistryKey().equals(Registries.FLUID)) {
      ModFluids.registerFluids();
    } else if (event.getRegistryKey().equals(Registries.ENTITY_TYPE)) {
      ModEntities.registerTypes();
    } else if (event.getRegistryKey().equals(Registries.ITEM)) {
      ModItems.register();
      // Block items and spawn eggs are items, so they must be added during the ITEM event even
      // though their blocks and entities are registered elsewhere.
      ModBlocks.registerItems();
      ModEntities.registerSpawnEggs();
    } else if (event.getRegistryKey().equals(Registries.BLOCK_ENTITY_TYPE)) {
      ModBlockEntities.register();
    } else if (event.getRegistryKey().equals(Registries.POINT_OF_INTEREST_TYPE)) {
      ModVillagers.registerPoisForNeoForge();
    } else if (event.getRegistryKey().equals(Registries.VILLAGER_PROFESSION)) {
      ModVillagers.registerProfessions();
    } else if (event.getRegistryKey().equals(Registries.MENU)) {
      ModScreenHandlers.register();
    } else if (event.getRegistryKey().equals(Registries.CREATIVE_MODE_TAB)) {
      ModItemGroups.register();
    }
  }

  /**
   * Each listed entity type gets its attribute map built from that entity's own builder. A custom
   * living entity type left out here has no default attributes.
   */
  private void registerEntityAttributes(EntityAttributeCreationEvent event) {
    event.put(ModEntities.ASTRAL_CAT, AstralCatEntity.createAstralCatAttributes().build());
    event.put(ModEntities.ACOLYTE, AcolyteEntity.createAcolyteAttributes().build());
    event.put(ModEntities.RISEN_GHOUL, RisenGhoulEntity.createRisenGhoulAttributes().build());
    event.put(ModEntities.RISEN_DROWNED, RisenDrownedEntity.createRisenDrownedAttributes().build());
    event.put(ModEntities.RISEN_ZOMBIE, RisenZombieEntity.createRisenZombieAttributes().build());
    event.put(ModEntities.RISEN_SKELETON, RisenSkeletonEntity.createRisenSkeletonAttributes().build());
    event.put(ModEntities.BLOOD_BAT, BloodBatEntity.createBloodBatAttributes().build());
    event.put(ModEntities.GHOUL, GhoulEntity.createGhoulAttributes().build());
    event.put(ModEntities.MOONHOUND, MoonhoundEntity.createMoonhoundAttributes().build());
  }

  private void commonSetup(FMLCommonSetupEvent event) {
    // enqueueWork runs the gameplay initializer on the main thread instead of the parallel setup
    // worker.
    event.enqueueWork(Bonecraft::initializeGameplay);
  }

  private void clientSetup(FMLClientSetupEvent event) {
    event.enqueueWork(BonecraftNeoForgeEntrypoint::initializeClient);
  }

  private static void initializeClient() {
    // Looked up by name so the client class is only loaded on the client
    try {
      Class<?> bonecraftClient = Class.forName("net.bratadex.bonecraft.client.BonecraftClient");
      // invoke(null) works only because initialize is static and takes no arguments.
      bonecraftClient.getMethod("initialize").invoke(null);
    } catch (ReflectiveOperationException exception) {
      // Any lookup or invocation failure, including an exception thrown inside initialize itself,
      // becomes an unchecked exception that aborts client setup.
      throw new IllegalStateException("Unable to initialize the Bonecraft client", exception);
    }
  }
}
