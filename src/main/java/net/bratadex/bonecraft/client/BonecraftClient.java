/*
 * Client-side setup, run through initialize, that wires the mod's content into rendering, menus
 * and networking. initialize first registers the three blood fluids' renderers. It then registers
 * entity and block entity renderers, the preview renderers, and render layers for four blocks.
 * Next come a screen factory for each menu type via MenuScreenRegistration, the soul catcher hint
 * ticker, the update checker and the client packet handlers. Finally it hands AcolyteSkinManager
 * an object taken from the class_310 instance. registerFluidRendering applies one texture to a
 * still/flowing fluid pair in three places: the world fluid renderer, fluid-variant rendering and
 * the render layer map.
 */
package net.bratadex.bonecraft.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.blockrenderlayer.v1.BlockRenderLayerMap;
import net.fabricmc.fabric.api.client.render.fluid.v1.FluidRenderHandlerRegistry;
import net.fabricmc.fabric.api.client.render.fluid.v1.SimpleFluidRenderHandler;
import net.fabricmc.fabric.api.client.rendering.v1.BlockEntityRendererRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.fabricmc.fabric.api.transfer.v1.client.fluid.FluidVariantRenderHandler;
import net.fabricmc.fabric.api.transfer.v1.client.fluid.FluidVariantRendering;
import net.fabricmc.fabric.api.transfer.v1.fluid.FluidVariant;
import net.minecraft.class_1058;
import net.minecraft.class_1059;
import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3611;
import net.bratadex.bonecraft.client.render.BloodHivePreviewRenderer;
import net.bratadex.bonecraft.client.render.FarmingPostPreviewRenderer;
import net.bratadex.bonecraft.client.render.FishingPostPreviewRenderer;
import net.bratadex.bonecraft.client.render.SoulCatcherPreviewRenderer;
import net.bratadex.bonecraft.client.render.WoodcutterPostPreviewRenderer;
import net.bratadex.bonecraft.client.render.block.SoulCatcherBlockEntityRenderer;
import net.bratadex.bonecraft.client.renderer.entity.AcolyteEntityRenderer;
import net.bratadex.bonecraft.client.renderer.entity.AstralCatRenderer;
import net.bratadex.bonecraft.client.renderer.entity.BloodBatRenderer;
import net.bratadex.bonecraft.client.renderer.entity.GhoulRenderer;
import net.bratadex.bonecraft.client.renderer.entity.MinionFishingBobberEntityRenderer;
import net.bratadex.bonecraft.client.renderer.entity.MoonhoundEntityRenderer;
import net.bratadex.bonecraft.client.renderer.entity.RisenDrownedRenderer;
import net.bratadex.bonecraft.client.renderer.entity.RisenGhoulRenderer;
import net.bratadex.bonecraft.client.renderer.entity.RisenSkeletonRenderer;
import net.bratadex.bonecraft.client.renderer.entity.RisenZombieRenderer;
import net.bratadex.bonecraft.client.renderer.entity.ShadowBoltEntityRenderer;
import net.bratadex.bonecraft.client.screen.BloodHiveScreen;
import net.bratadex.bonecraft.client.screen.FarmingPostScreen;
import net.bratadex.bonecraft.client.screen.FishingPostScreen;
import net.bratadex.bonecraft.client.screen.MinionCommandScreen;
import net.bratadex.bonecraft.client.screen.MinionInventoryScreen;
import net.bratadex.bonecraft.client.screen.RitualAltarScreen;
import net.bratadex.bonecraft.client.screen.WoodcutterPostScreen;
import net.bratadex.bonecraft.client.skin.AcolyteSkinManager;
import net.bratadex.bonecraft.client.update.BonecraftUpdateChecker;
import net.bratadex.bonecraft.minion.MinionListClientNetworking;
import net.bratadex.bonecraft.minion.MinionListScreen;
import net.bratadex.bonecraft.minion.MinionNamingClientNetworking;
import net.bratadex.bonecraft.registry.ModBlockEntities;
import net.bratadex.bonecraft.registry.ModBlocks;
import net.bratadex.bonecraft.registry.ModEntities;
import net.bratadex.bonecraft.registry.ModFluids;
import net.bratadex.bonecraft.registry.ModScreenHandlers;

/**
 * Marked client-only, so it must be reached only from client entry code; the constructor is
 * private because every member is static.
 */
@Environment(EnvType.CLIENT)
public final class BonecraftClient {
  private BonecraftClient() {}

  /**
   * Reads fields of ModEntities, ModBlockEntities, ModBlocks, ModFluids and ModScreenHandlers at
   * the moment it runs, so those classes must have set them up beforehand.
   */
  public static void initialize() {
    registerBloodFluidRendering();
    EntityRendererRegistry.register(ModEntities.ASTRAL_CAT, AstralCatRenderer::new);
    EntityRendererRegistry.register(ModEntities.BLOOD_BAT, BloodBatRenderer::new);
    EntityRendererRegistry.register(ModEntities.GHOUL, GhoulRenderer::new);
    EntityRendererRegistry.register(ModEntities.RISEN_DROWNED, RisenDrownedRenderer::new);
    EntityRendererRegistry.register(ModEntities.RISEN_SKELETON, RisenSkeletonRenderer::new);
    EntityRendererRegistry.register(ModEntities.RISEN_ZOMBIE, RisenZombieRenderer::new);
    EntityRendererRegistry.register(ModEntities.RISEN_GHOUL, RisenGhoulRenderer::new);
    EntityRendererRegistry.register(ModEntities.ACOLYTE, AcolyteEntityRenderer::new);
    EntityRendererRegistry.register(ModEntities.SHADOW_BOLT, ShadowBoltEntityRenderer::new);
    EntityRendererRegistry.register(ModEntities.MOONHOUND, MoonhoundEntityRenderer::new);
    EntityRendererRegistry.register(
        ModEntities.MINION_FISHING_BOBBER, MinionFishingBobberEntityRenderer::new);
    BlockEntityRendererRegistry.register(
        ModBlockEntities.SOUL_CATCHER, SoulCatcherBlockEntityRenderer::new);
    BloodHivePreviewRenderer.register();
    FishingPostPreviewRenderer.register();
    WoodcutterPostPreviewRenderer.register();
    FarmingPostPreviewRenderer.register();
    SoulCatcherPreviewRenderer.register();
    // All four blocks are assigned the same render layer, the one returned by
    // class_1921.method_23581(), instead of the default one.
    BlockRenderLayerMap.INSTANCE.putBlocks(class_1921.method_23581(), ModBlocks.MANA_PLANT);
    BlockRenderLayerMap.INSTANCE.putBlocks(class_1921.method_23581(), ModBlocks.SANGUINE_VINE);
    BlockRenderLayerMap.INSTANCE.putBlocks(class_1921.method_23581(), ModBlocks.FARMING_POST);
    BlockRenderLayerMap.INSTANCE.putBlocks(class_1921.method_23581(), ModBlocks.FISHING_POST);
    // Each line pairs a menu type with the constructor of its screen; if the reflective lookup
    // fails, MenuScreenRegistration throws IllegalStateException and the rest of initialize does
    // not run.
    MenuScreenRegistration.register(ModScreenHandlers.BLOOD_HIVE, BloodHiveScreen::new);
    MenuScreenRegistration.register(ModScreenHandlers.MINION_LIST, MinionListScreen::new);
    MenuScreenRegistration.register(ModScreenHandlers.RITUAL_ALTAR, RitualAltarScreen::new);
    MenuScreenRegistration.register(
        ModScreenHandlers.MINION_COMMANDS, MinionCommandScreen::new);
    MenuScreenRegistration.register(ModScreenHandlers.FARMING_POST, FarmingPostScreen::new);
    MenuScreenRegistration.register(ModScreenHandlers.FISHING_POST, FishingPostScreen::new);
    MenuScreenRegistration.register(ModScreenHandlers.WOODCUTTER_POST, WoodcutterPostScreen::new);
    MenuScreenRegistration.register(ModScreenHandlers.MINION_INVENTORY, MinionInventoryScreen::new);
    SoulCatcherHintClient.register();
    BonecraftUpdateChecker.register();
    MinionNamingClientNetworking.registerClient();
    MinionListClientNetworking.registerClient();
    // Runs last, after every registry entry above is in place, using the object returned by
    // method_1531() on the class_310 instance from method_1551().
    AcolyteSkinManager.initialize(class_310.method_1551().method_1531());
  }

  /**
   * Each blood grade has a still and a flowing fluid sharing one texture in the bonecraft
   * namespace, named after the grade.
   */
  private static void registerBloodFluidRendering() {
    registerFluidRendering(
        ModFluids.POOR_BLOOD_STILL,
        ModFluids.POOR_BLOOD_FLOWING,
        class_2960.method_60655("bonecraft", "block/poor_blood_fluid"));
    registerFluidRendering(
        ModFluids.COMMON_BLOOD_STILL,
        ModFluids.COMMON_BLOOD_FLOWING,
        class_2960.method_60655("bonecraft", "block/common_blood_fluid"));
    registerFluidRendering(
        ModFluids.RICH_BLOOD_STILL,
        ModFluids.RICH_BLOOD_FLOWING,
        class_2960.method_60655("bonecraft", "block/rich_blood_fluid"));
  }

  /**
   * Registers the same texture for the still and flowing fluid in the world fluid renderer, adds a
   * variant handler used when the transfer API draws a stored fluid, and assigns both fluids a
   * render layer.
   */
  private static void registerFluidRendering(
      class_3611 stillFluid,
      class_3611 flowingFluid,
      class_2960 textureId) {
    FluidRenderHandlerRegistry.INSTANCE.register(
        stillFluid,
        flowingFluid,
        new SimpleFluidRenderHandler(textureId, textureId));
    // Only the still fluid gets a variant handler; the flowing one is covered solely by the world
    // renderer and layer registrations.
    FluidVariantRendering.register(
        stillFluid,
        new FluidVariantRenderHandler() {
          @Override
          public class_1058[] getSprites(FluidVariant fluidVariant) {
            // The sprite is looked up from the atlas on each getSprites call rather than cached,
            // so it always reflects the atlas currently loaded, including after a resource reload.
            class_1058 sprite =
                class_310.method_1551()
                    .method_1554()
                    .method_24153(class_1059.field_5275)
                    .method_4608(textureId);
            // The same sprite fills both slots, still and flowing, matching the single texture
            // given to SimpleFluidRenderHandler above.
            return new class_1058[] {sprite, sprite};
          }
        });
    // Both fluids go on the layer from class_1921.method_23583(), a different layer from the one
    // used for the four blocks in initialize.
    BlockRenderLayerMap.INSTANCE.putFluids(
        class_1921.method_23583(), stillFluid, flowingFluid);
  }
}
