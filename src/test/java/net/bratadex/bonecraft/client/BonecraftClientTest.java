/*
 * Checks that starting the client through TestHost fills the client-side registries: a screen
 * constructor for each of eight menu types, render handlers and the translucent layer for the
 * still and flowing forms of three blood fluids, the cutout layer for four blocks, and global
 * receivers for two packets. A second test registers another screen for a menu type that already
 * has one and expects a fixed IllegalStateException. Both tests call TestHost.start first so the
 * client setup has run before anything is checked.
 */
package net.bratadex.bonecraft.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.bratadex.bonecraft.TestHost;
import net.bratadex.bonecraft.client.screen.BloodHiveScreen;
import net.bratadex.bonecraft.minion.MinionListNetworking;
import net.bratadex.bonecraft.minion.MinionNamingNetworking;
import net.bratadex.bonecraft.registry.ModBlocks;
import net.bratadex.bonecraft.registry.ModFluids;
import net.bratadex.bonecraft.registry.ModScreenHandlers;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.render.fluid.v1.FluidRenderHandlerRegistry;
import net.fabricmc.fabric.api.client.render.fluid.v1.SimpleFluidRenderHandler;
import net.fabricmc.fabric.api.transfer.v1.client.fluid.FluidVariantRendering;
import net.fabricmc.fabric.api.transfer.v1.fluid.FluidVariant;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.renderer.ItemBlockRenderTypes;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.material.Fluid;

/** The client entrypoint runs BonecraftClient.initialize, and what it registers is in the client's registries. */
class BonecraftClientTest {
    @Test
    void clientStartFillsTheClientRegistries() {
        TestHost.start();
        // Each of these menu types needs a screen constructor; the type's name is the failure
        // message, so a missing one is named in the report.
        for (MenuType<?> type : List.of(ModScreenHandlers.RITUAL_ALTAR, ModScreenHandlers.BLOOD_HIVE, ModScreenHandlers.FARMING_POST,
                ModScreenHandlers.FISHING_POST, ModScreenHandlers.WOODCUTTER_POST, ModScreenHandlers.MINION_LIST,
                ModScreenHandlers.MINION_COMMANDS, ModScreenHandlers.MINION_INVENTORY)) {
            assertNotNull(MenuScreens.getConstructor(type), type.toString());
        }
        // Each inner list holds one blood's still fluid at index 0 and its flowing fluid at index
        // 1; the variant checks below use only index 0.
        for (List<Fluid> fluids : List.of(List.<Fluid>of(ModFluids.POOR_BLOOD_STILL, ModFluids.POOR_BLOOD_FLOWING),
                List.<Fluid>of(ModFluids.COMMON_BLOOD_STILL, ModFluids.COMMON_BLOOD_FLOWING),
                List.<Fluid>of(ModFluids.RICH_BLOOD_STILL, ModFluids.RICH_BLOOD_FLOWING))) {
            for (Fluid fluid : fluids) {
                assertInstanceOf(SimpleFluidRenderHandler.class, FluidRenderHandlerRegistry.INSTANCE.get(fluid));
                // Both the still and the flowing state must sit in the translucent layer,
                // otherwise the blood would render opaque.
                assertSame(RenderType.translucent(), ItemBlockRenderTypes.getRenderLayer(fluid.defaultFluidState()));
            }
            // The still fluid's variant handler gives one sprite for still and flowing (the art isn't
            // shipped, so the block atlas answers with its missing sprite).
            assertNotNull(FluidVariantRendering.getHandler(fluids.get(0)));
            // getSprites returns the still sprite and the flowing sprite, so the array must have
            // exactly 2 entries.
            TextureAtlasSprite[] sprites = FluidVariantRendering.getSprites(FluidVariant.of(fluids.get(0)));
            assertEquals(2, sprites.length);
            // assertSame demands the same sprite object in both entries, not merely equal ones.
            assertSame(sprites[0], sprites[1]);
        }
        for (Block block : List.of(ModBlocks.MANA_PLANT, ModBlocks.SANGUINE_VINE, ModBlocks.FARMING_POST, ModBlocks.FISHING_POST)) {
            // These four blocks draw in the cutout chunk layer.
            assertSame(RenderType.cutout(), ItemBlockRenderTypes.getChunkRenderType(block.defaultBlockState()));
        }
        // containsAll lets other global receivers exist alongside these two packets.
        assertTrue(ClientPlayNetworking.getGlobalReceivers().containsAll(
                List.of(MinionNamingNetworking.OPEN_NAME_SCREEN_PACKET, MinionListNetworking.SYNC_MINION_LIST_PACKET)));
    }

    @Test
    void aMenuTypeTakesOneScreenOnly() {
        // Starting first means the blood hive already has its screen, so the register call below
        // is the second one for that type.
        TestHost.start();
        // Mistake: a second screen for the blood hive's menu stops the client's setup.
        IllegalStateException refused = assertThrows(IllegalStateException.class,
                () -> MenuScreenRegistration.register(ModScreenHandlers.BLOOD_HIVE, BloodHiveScreen::new));
        // The message is compared exactly, so any change to the text thrown by
        // MenuScreenRegistration breaks this test.
        assertEquals("Unable to register a Bonecraft menu screen", refused.getMessage());
    }
}
