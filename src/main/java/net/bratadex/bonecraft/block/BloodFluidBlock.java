/*
 * A fluid block that adds nothing of its own and passes its fluid and settings to the parent
 * unchanged.
 */
package net.bratadex.bonecraft.block;

import net.minecraft.class_2404;
import net.minecraft.class_3609;
import net.minecraft.class_4970;

public class BloodFluidBlock extends class_2404 {
    public BloodFluidBlock(class_3609 fluid, class_4970.class_2251 settings) {
        super(fluid, settings);
    }
}
