package net.bratadex.bonecraft.compat.jade;

import net.minecraft.class_1297;
import net.minecraft.class_1646;
import net.bratadex.bonecraft.block.CoffinBlock;

import snownee.jade.api.IWailaClientRegistration;
import snownee.jade.api.IWailaCommonRegistration;
import snownee.jade.api.IWailaPlugin;
import snownee.jade.api.WailaPlugin;

/**
 * Jade (WAILA) integration for Bonecraft.
 *
 * <p>Registers HUD providers for placed {@link CoffinBlock coffins} (empty vs.
 * occupied), Minion status and Villager corruption.
 */
@WailaPlugin("bonecraft")
public final class BonecraftJadePlugin implements IWailaPlugin {

    @Override
    public void register(IWailaCommonRegistration registration) {
        // No common-side components.
    }

    @Override
    public void registerClient(IWailaClientRegistration registration) {
        // Registered against the CoffinBlock class so hovering either half reaches the provider,
        // which handles the half without a block entity itself.
        registration.registerBlockComponent(CoffinContentsProvider.INSTANCE, CoffinBlock.class);
        // Registered for every entity type, so MinionStatusProvider runs on every hovered entity
        // and must filter to Minions itself.
        registration.registerEntityComponent(MinionStatusProvider.INSTANCE, class_1297.class);
        // Tooltip line for Villagers that carry a Bonecraft corruption level.
        registration.registerEntityComponent(VillagerCorruptionProvider.INSTANCE, class_1646.class);
    }
}
