// Stand-in for Minecraft's VillagerDataHolder: Minecraft can't be had here.
package net.minecraft.world.entity.npc;

public interface VillagerDataHolder {
    VillagerData getVillagerData();

    void setVillagerData(VillagerData data);
}
