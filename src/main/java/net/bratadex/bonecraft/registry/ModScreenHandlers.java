package net.bratadex.bonecraft.registry;

import net.fabricmc.fabric.api.screenhandler.v1.ExtendedScreenHandlerType;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.MenuType;
import net.bratadex.bonecraft.minion.MinionInventoryScreenHandler;
import net.bratadex.bonecraft.minion.MinionListScreenHandler;
import net.bratadex.bonecraft.minion.command.MinionCommandScreenHandler;
import net.bratadex.bonecraft.platform.MenuData;
import net.bratadex.bonecraft.screen.BloodHiveScreenHandler;
import net.bratadex.bonecraft.screen.FarmingPostScreenHandler;
import net.bratadex.bonecraft.screen.FishingPostScreenHandler;
import net.bratadex.bonecraft.screen.RitualAltarScreenHandler;
import net.bratadex.bonecraft.screen.WoodcutterPostScreenHandler;

/**
 * Menu types for the ritual altar, the blood hive, the three work posts and the minion screens. Each field stays
 * null until register runs.
 */
public final class ModScreenHandlers {
    public static MenuType<RitualAltarScreenHandler> RITUAL_ALTAR;
    public static MenuType<BloodHiveScreenHandler> BLOOD_HIVE;
    public static MenuType<FarmingPostScreenHandler> FARMING_POST;
    public static MenuType<FishingPostScreenHandler> FISHING_POST;
    public static MenuType<WoodcutterPostScreenHandler> WOODCUTTER_POST;
    public static MenuType<MinionListScreenHandler> MINION_LIST;
    public static MenuType<MinionCommandScreenHandler> MINION_COMMANDS;
    public static MenuType<MinionInventoryScreenHandler> MINION_INVENTORY;

    private ModScreenHandlers() {
    }

    public static void register() {
        // Registers only once, using the first field as the check.
        if (RITUAL_ALTAR != null) {
            return;
        }

        // ExtendedScreenHandlerType carries extra opening data. When the menu opens, the server
        // encodes a MenuData with STREAM_CODEC, and the client factory receives the decoded value
        // as data. All eight types share this one codec, so every handler constructor here takes
        // MenuData. Server and client must both register under the same ids for the client to
        // match the menu the server opens.
        RITUAL_ALTAR = Registry.register(
                BuiltInRegistries.MENU,
                id("ritual_altar"),
                new ExtendedScreenHandlerType<>((syncId, inventory, data) -> new RitualAltarScreenHandler(syncId, inventory, data), MenuData.STREAM_CODEC)
        );

        BLOOD_HIVE = Registry.register(
                BuiltInRegistries.MENU,
                id("blood_hive"),
                new ExtendedScreenHandlerType<>((syncId, inventory, data) -> new BloodHiveScreenHandler(syncId, inventory, data), MenuData.STREAM_CODEC)
        );

        FARMING_POST = Registry.register(
                BuiltInRegistries.MENU,
                id("farming_post"),
                new ExtendedScreenHandlerType<>((syncId, inventory, data) -> new FarmingPostScreenHandler(syncId, inventory, data), MenuData.STREAM_CODEC)
        );

        FISHING_POST = Registry.register(
                BuiltInRegistries.MENU,
                id("fishing_post"),
                new ExtendedScreenHandlerType<>((syncId, inventory, data) -> new FishingPostScreenHandler(syncId, inventory, data), MenuData.STREAM_CODEC)
        );

        WOODCUTTER_POST = Registry.register(
                BuiltInRegistries.MENU,
                id("woodcutter_post"),
                new ExtendedScreenHandlerType<>((syncId, inventory, data) -> new WoodcutterPostScreenHandler(syncId, inventory, data), MenuData.STREAM_CODEC)
        );

        MINION_LIST = Registry.register(
                BuiltInRegistries.MENU,
                id("minion_list"),
                new ExtendedScreenHandlerType<>((syncId, inventory, data) -> new MinionListScreenHandler(syncId, inventory, data), MenuData.STREAM_CODEC)
        );

        MINION_COMMANDS = Registry.register(
                BuiltInRegistries.MENU,
                id("minion_commands"),
                new ExtendedScreenHandlerType<>((syncId, inventory, data) -> new MinionCommandScreenHandler(syncId, inventory, data), MenuData.STREAM_CODEC)
        );

        MINION_INVENTORY = Registry.register(
                BuiltInRegistries.MENU,
                id("minion_inventory"),
                new ExtendedScreenHandlerType<>((syncId, inventory, data) -> new MinionInventoryScreenHandler(syncId, inventory, data), MenuData.STREAM_CODEC)
        );
    }

    /**
     * All ids use the "bonecraft" namespace, as the other registries in this package do.
     */
    private static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath("bonecraft", path);
    }
}
