// Stand-in for Minecraft's Enchantment: Minecraft can't be had here.
package net.minecraft.world.item.enchantment;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import java.util.Optional;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.RegistryOps;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/**
 * Minecraft's Enchantment record also holds an exclusive set and effect components, and its
 * definition adds supported items, costs, anvil cost and slots; here only weight and maximum level
 * remain.
 */
public record Enchantment(Component description, Enchantment.EnchantmentDefinition definition) {
    /** An enchantment holder by its id, looked up in the registries the ops carry. */
    public static final Codec<Holder<Enchantment>> CODEC = new Codec<>() {
        @Override
        public <T> DataResult<T> encode(Holder<Enchantment> input, DynamicOps<T> ops, T prefix) {
            Optional<ResourceKey<Enchantment>> key = input.unwrapKey();
            if (key.isEmpty()) {
                return DataResult.error(() -> "Can't serialize unregistered enchantment " + input);
            }
            return DataResult.success(ops.createString(key.get().location().toString()));
        }

        @Override
        public <T> DataResult<Pair<Holder<Enchantment>, T>> decode(DynamicOps<T> ops, T input) {
            return ops.getStringValue(input).flatMap(name -> {
                ResourceLocation id = ResourceLocation.tryParse(name);
                if (id == null) {
                    return DataResult.error(() -> "Not a valid id: " + name);
                }
                if (!(ops instanceof RegistryOps<T> registryOps)) {
                    return DataResult.error(() -> "Can't find registry " + Registries.ENCHANTMENT + " without registry ops");
                }
                ResourceKey<Enchantment> key = ResourceKey.create(Registries.ENCHANTMENT, id);
                return registryOps.lookupProvider().lookup(Registries.ENCHANTMENT)
                        .flatMap(lookup -> lookup.get(key))
                        .<DataResult<Pair<Holder<Enchantment>, T>>>map(holder -> DataResult.success(Pair.of(holder, input)))
                        .orElseGet(() -> DataResult.error(() -> "Unknown enchantment " + id));
            });
        }
    };

    public static Enchantment.EnchantmentDefinition definition(int weight, int maxLevel) {
        return new Enchantment.EnchantmentDefinition(weight, maxLevel);
    }

    public record EnchantmentDefinition(int weight, int maxLevel) {
    }
}
