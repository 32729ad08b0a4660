// Stand-in for Minecraft's ContainerData: Minecraft can't be had here.
package net.minecraft.world.inventory;

public interface ContainerData {
    int get(int index);

    void set(int index, int value);

    int getCount();
}
