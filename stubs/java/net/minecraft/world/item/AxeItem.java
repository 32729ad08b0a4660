// Stand-in for Minecraft's AxeItem: Minecraft can't be had here.
package net.minecraft.world.item;

public class AxeItem extends DiggerItem {
    public AxeItem(Tier tier, Item.Properties properties) {
        super(tier, properties);
    }
}
