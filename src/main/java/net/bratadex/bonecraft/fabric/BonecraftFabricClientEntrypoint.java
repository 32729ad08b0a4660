/*
 * Fabric client entrypoint: Fabric calls onInitializeClient on the client, and that call hands off
 * to BonecraftClient.initialize; @Environment marks the class client-only.
 */
package net.bratadex.bonecraft.fabric;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.bratadex.bonecraft.client.BonecraftClient;

@Environment(EnvType.CLIENT)
public final class BonecraftFabricClientEntrypoint implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        BonecraftClient.initialize();
    }
}
