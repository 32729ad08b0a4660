// Stand-in for Minecraft's BootstrapContext: Minecraft can't be had here.
package net.minecraft.data.worldgen;

import com.mojang.serialization.Lifecycle;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderGetter;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;

/** What a data-pack registry's vanilla bootstrap (e.g. Enchantments.bootstrap) registers into. */
public interface BootstrapContext<T> {
    Holder.Reference<T> register(ResourceKey<T> key, T value, Lifecycle lifecycle);

    <S> HolderGetter<S> lookup(ResourceKey<? extends Registry<? extends S>> registry);

    default Holder.Reference<T> register(ResourceKey<T> key, T value) {
        return this.register(key, value, Lifecycle.stable());
    }
}
