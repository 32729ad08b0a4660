// Stand-in for Minecraft's DiggerItem: Minecraft can't be had here.
package net.minecraft.world.item;

public class DiggerItem extends TieredItem {
    public DiggerItem(Tier tier, Item.Properties properties) {
        super(tier, properties);
    }
}
