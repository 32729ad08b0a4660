/*
 * Sets up the mod once at startup. initialize registers fluids, blocks, entity types, items, block
 * entities, villager points of interest and professions, screen handlers, item groups and entity
 * attributes in a fixed sequence. It then hands off to initializeGameplay, which wires block
 * behaviors, fluid-transfer lookups, trades, rituals, item interactions, server networking and
 * commands, and finally logs completion. The registry steps come first because the gameplay hooks
 * read the objects they register.
 */
package net.bratadex.bonecraft;

import net.bratadex.bonecraft.block.BloodCauldronBlock;
import net.bratadex.bonecraft.block.BloodHiveBlock;
import net.bratadex.bonecraft.command.DailyCycleCommands;
import net.bratadex.bonecraft.command.DisasterCommands;
import net.bratadex.bonecraft.command.WorkPostCommands;
import net.bratadex.bonecraft.item.BonecraftGrimoireInteractions;
import net.bratadex.bonecraft.minion.MinionNamingNetworking;
import net.bratadex.bonecraft.registry.ModBlockEntities;
import net.bratadex.bonecraft.registry.ModBlocks;
import net.bratadex.bonecraft.registry.ModEntities;
import net.bratadex.bonecraft.registry.ModFluids;
import net.bratadex.bonecraft.registry.ModItemGroups;
import net.bratadex.bonecraft.registry.ModItems;
import net.bratadex.bonecraft.registry.ModScreenHandlers;
import net.bratadex.bonecraft.registry.ModVillagers;
import net.bratadex.bonecraft.ritual.ModRituals;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class Bonecraft {
    public static final String MOD_ID = "bonecraft";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    private Bonecraft() {
    }

    // Single registration entrypoint; registration order matters.
    public static void initialize() {
        // Fluid preparation comes before block registration, and block items, spawn eggs and block
        // entities come after the blocks, items and entity types they refer to.
        ModFluids.prepare();
        ModBlocks.registerBlocks();
        ModFluids.registerBlocks();
        ModFluids.registerFluids();
        ModEntities.registerTypes();
        ModItems.register();
        ModBlocks.registerItems();
        ModEntities.registerSpawnEggs();
        ModBlockEntities.register();
        ModVillagers.registerPois();
        ModVillagers.registerProfessions();
        ModScreenHandlers.register();
        ModItemGroups.register();
        ModEntities.registerAttributes();
        initializeGameplay();
    }

    /**
     * This can also be called on its own, but it expects the registry steps in initialize to have
     * run already; the cauldron's registration methods ignore repeat calls.
     */
    public static void initializeGameplay() {
        // Runtime hooks, registered after the core registry entries exist.
        BloodCauldronBlock.registerTransferStorage();
        BloodCauldronBlock.registerBehaviors();
        BloodHiveBlock.registerTransferStorage();
        ModVillagers.registerTrades();
        ModRituals.register();
        BonecraftGrimoireInteractions.register();
        MinionNamingNetworking.registerServer();
        DailyCycleCommands.register();
        DisasterCommands.register();
        WorkPostCommands.register();
        ModBlocks.debugBlockItems();
        LOGGER.info("Bonecraft initialized.");
    }
}
