/*
 * An ordinary crop block whose only change is its seed item, ModBlocks.SANGUINE_VINE_SEEDS, used
 * wherever the crop reports its seeds.
 */
package net.bratadex.bonecraft.block;

import net.minecraft.class_1935;
import net.minecraft.class_2302;
import net.minecraft.class_4970;
import net.bratadex.bonecraft.registry.ModBlocks;

public class SanguineVineCropBlock extends class_2302 {
    public SanguineVineCropBlock(class_4970.class_2251 settings) {
        super(settings);
    }

    @Override
    protected class_1935 method_9832() {
        return ModBlocks.SANGUINE_VINE_SEEDS;
    }
}
