/*
 * One game test places the soul catcher block at the shared SOUL_CATCHER_POS and checks that the
 * world holds a SoulCatcherBlockEntity at that spot, showing that setting the block also creates
 * its block entity.
 */
package net.bratadex.bonecraft.gametest;

import net.minecraft.class_2338;
import net.minecraft.class_2586;
import net.minecraft.class_4516;
import net.minecraft.class_6302;
import net.bratadex.bonecraft.block.entity.SoulCatcherBlockEntity;
import net.bratadex.bonecraft.registry.ModBlocks;

public class SoulCatcherTests extends BonecraftGameTestSupport {
    @class_6302(method_35936 = "fabric-gametest-api-v1:empty")
    public void soulCatcherCreatesBlockEntity(class_4516 context) {
        class_2338 blockPos = context.method_36052(SOUL_CATCHER_POS);
        context.method_35943().method_8501(blockPos, ModBlocks.SOUL_CATCHER.method_9564());
        context.method_36018(() -> {
            // SOUL_CATCHER_POS is passed relative here, while the block entity lookup uses the
            // absolute blockPos from method_36052.
            context.method_35972(ModBlocks.SOUL_CATCHER, SOUL_CATCHER_POS);
            class_2586 blockEntity = context.method_35943().method_8321(blockPos);
            if (!(blockEntity instanceof SoulCatcherBlockEntity)) {
                throw new AssertionError("Expected a SoulCatcherBlockEntity at " + SOUL_CATCHER_POS);
            }
        });
    }
}
