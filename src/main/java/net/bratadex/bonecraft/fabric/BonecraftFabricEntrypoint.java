/*
 * Common Fabric entrypoint that forwards onInitialize to Bonecraft.initialize.
 */
package net.bratadex.bonecraft.fabric;

import net.fabricmc.api.ModInitializer;
import net.bratadex.bonecraft.Bonecraft;

public final class BonecraftFabricEntrypoint implements ModInitializer {
    @Override
    public void onInitialize() {
        Bonecraft.initialize();
    }
}
