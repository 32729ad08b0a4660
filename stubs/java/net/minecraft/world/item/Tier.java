// Stand-in for Minecraft's Tier: Minecraft can't be had here.
package net.minecraft.world.item;

public interface Tier {
    int getUses();

    float getSpeed();

    float getAttackDamageBonus();
}
