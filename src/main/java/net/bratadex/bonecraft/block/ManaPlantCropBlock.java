/*
 * An ordinary crop block whose only change is its seed item, ModBlocks.MANA_SEEDS, used wherever
 * the crop reports its seeds.
 */
package net.bratadex.bonecraft.block;

import net.minecraft.class_1935;
import net.minecraft.class_2302;
import net.minecraft.class_4970;
import net.bratadex.bonecraft.registry.ModBlocks;

public class ManaPlantCropBlock extends class_2302 {
    public ManaPlantCropBlock(class_4970.class_2251 settings) {
        super(settings);
    }

    @Override
    protected class_1935 method_9832() {
        return ModBlocks.MANA_SEEDS;
    }
}
