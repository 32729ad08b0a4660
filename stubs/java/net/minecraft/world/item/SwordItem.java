// Stand-in for Minecraft's SwordItem: Minecraft can't be had here.
package net.minecraft.world.item;

public class SwordItem extends TieredItem {
    public SwordItem(Tier tier, Item.Properties properties) {
        super(tier, properties);
    }
}
