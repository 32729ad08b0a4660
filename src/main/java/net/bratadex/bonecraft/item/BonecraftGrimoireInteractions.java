/*
 * Lets a player holding the grimoire item turn a villager whose corruption has reached 100 into an
 * acolyte bound to that player. register adds onUseEntity to Fabric's UseEntityCallback event.
 * onUseEntity filters on the held stack and the target type, then hands off to
 * tryConvertCorruptedVillager, which is public so it can also be called directly. The conversion
 * builds the acolyte at the villager's position and rotation, spawns it, binds it, opens a naming
 * screen for a class_3222 player, and only then calls method_31472 on the villager.
 */
package net.bratadex.bonecraft.item;

import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1297;
import net.minecraft.class_1646;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3966;
import net.bratadex.bonecraft.entity.AcolyteEntity;
import net.bratadex.bonecraft.entity.VillagerCorruption;
import net.bratadex.bonecraft.minion.MinionNamingNetworking;
import net.bratadex.bonecraft.registry.ModEntities;
import net.bratadex.bonecraft.registry.ModItems;

public final class BonecraftGrimoireInteractions {

    private BonecraftGrimoireInteractions() {
    }

    /**
     * Each call adds another listener to the event, so this belongs in one-time setup.
     */
    public static void register() {
        UseEntityCallback.EVENT.register(BonecraftGrimoireInteractions::onUseEntity);
    }

    /**
     * A null stack yields false instead of throwing, so callers may pass a stack that is not
     * there.
     */
    public static boolean isBonecraftGrimoire(class_1799 stack) {
        return stack != null && stack.method_31574(ModItems.BONECRAFT_GRIMOIRE);
    }

    public static boolean tryConvertCorruptedVillager(class_1657 player, class_1646 villager, class_1799 stack) {
        if (!isBonecraftGrimoire(stack)) {
            return false;
        }

        // The conversion proceeds only when the player's world is a class_3218. Otherwise it
        // returns false and nothing is changed.
        if (!(player.method_37908() instanceof class_3218 serverWorld)) {
            return false;
        }

        // Only fully corrupted villagers can be turned into acolytes
        if (!(villager instanceof VillagerCorruption corruption) || corruption.getCorruption() < 100) {
            return false;
        }

        AcolyteEntity acolyte = new AcolyteEntity(ModEntities.ACOLYTE, serverWorld);
        acolyte.method_5808(villager.method_23317(), villager.method_23318(), villager.method_23321(), villager.method_36454(), villager.method_36455());
        acolyte.method_5971();
        acolyte.prepareIdentity();
        // If method_8649 rejects the acolyte, the method returns before binding. The villager is
        // kept and no naming screen opens.
        if (!serverWorld.method_8649(acolyte)) {
            return false;
        }

        acolyte.bindTo(player);
        // The naming screen needs a class_3222. Any other player still gets a bound acolyte, just
        // without the screen.
        if (player instanceof class_3222 serverPlayer) {
            MinionNamingNetworking.openAcolyteNamingScreen(serverPlayer, acolyte);
        }
        // The villager is removed last, after the spawn succeeded, so no path loses the villager
        // without producing an acolyte.
        villager.method_31472();
        return true;
    }

    private static class_1269 onUseEntity(
            class_1657 player,
            class_1937 world,
            class_1268 hand,
            class_1297 entity,
            class_3966 hitResult
    ) {
        class_1799 stack = player.method_5998(hand);
        // Any other held item or any other target gives field_5811 with no effect.
        if (!isBonecraftGrimoire(stack) || !(entity instanceof class_1646 villager)) {
            return class_1269.field_5811;
        }

        // When world.field_9236 is set, this returns field_5812 without trying the conversion.
        if (world.field_9236) {
            return class_1269.field_5812;
        }

        // field_21466 means the conversion happened. A refusal, for example at corruption 99,
        // gives field_5811.
        return tryConvertCorruptedVillager(player, villager, stack) ? class_1269.field_21466 : class_1269.field_5811;
    }
}
