/*
 * Decides whether a block state is one of a fixed set of workplace blocks. For a state in that set
 * it also gives the block's id from the block registry.
 */
package net.bratadex.bonecraft.minion;

import java.util.List;

import net.minecraft.class_2248;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_7923;
import net.bratadex.bonecraft.registry.ModBlocks;

import org.jetbrains.annotations.Nullable;

public final class WorkPlaceAssignmentHelper {
    /**
     * Only these four blocks count as workplaces. Adding a block here makes it valid for both
     * methods below.
     */
    private static final List<class_2248> SUPPORTED_WORK_PLACE_BLOCKS = List.of(
            ModBlocks.WOODCUTTER_POST,
            ModBlocks.FARMING_POST,
            ModBlocks.FISHING_POST,
            ModBlocks.BLOOD_HIVE
    );

    private WorkPlaceAssignmentHelper() {}

    public static boolean isSupportedWorkPlace(class_2680 state) {
        // A null state returns false; otherwise the state's block is compared with each listed
        // block.
        return state != null && SUPPORTED_WORK_PLACE_BLOCKS.stream().anyMatch(state::method_27852);
    }

    @Nullable
    public static class_2960 getSupportedWorkPlaceBlockId(class_2680 state) {
        // Returns null for a null state or an unsupported block, so callers must handle null.
        if (!isSupportedWorkPlace(state)) {
            return null;
        }

        return class_7923.field_41175.method_10221(state.method_26204());
    }
}
