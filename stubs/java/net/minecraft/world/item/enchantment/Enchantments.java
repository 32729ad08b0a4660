// Stand-in for Minecraft's Enchantments: Minecraft can't be had here.
package net.minecraft.world.item.enchantment;

import net.minecraft.core.registries.Registries;
import net.minecraft.data.worldgen.BootstrapContext;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/**
 * Only three enchantment keys exist here, each registered with just weight and maximum level;
 * Minecraft's class registers every vanilla enchantment with costs, slots and effects.
 */
public class Enchantments {
    public static final ResourceKey<Enchantment> EFFICIENCY = key("efficiency");
    public static final ResourceKey<Enchantment> LUCK_OF_THE_SEA = key("luck_of_the_sea");
    public static final ResourceKey<Enchantment> LURE = key("lure");

    public static void bootstrap(BootstrapContext<Enchantment> context) {
        register(context, EFFICIENCY, new Enchantment(Component.translatable("enchantment.minecraft.efficiency"), Enchantment.definition(10, 5)));
        register(context, LUCK_OF_THE_SEA, new Enchantment(Component.translatable("enchantment.minecraft.luck_of_the_sea"), Enchantment.definition(2, 3)));
        register(context, LURE, new Enchantment(Component.translatable("enchantment.minecraft.lure"), Enchantment.definition(2, 3)));
    }

    private static void register(BootstrapContext<Enchantment> context, ResourceKey<Enchantment> key, Enchantment enchantment) {
        context.register(key, enchantment);
    }

    private static ResourceKey<Enchantment> key(String name) {
        return ResourceKey.create(Registries.ENCHANTMENT, ResourceLocation.withDefaultNamespace(name));
    }
}
