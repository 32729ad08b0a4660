// Stand-in for Minecraft's VariantHolder: Minecraft can't be had here.
package net.minecraft.world.entity;

public interface VariantHolder<T> {
    void setVariant(T variant);

    T getVariant();
}
