/*
 * Builds the preview box for a woodcutter post: 31 by 31 blocks around the origin column and 3
 * blocks tall from the origin's level.
 */
package net.bratadex.bonecraft.minion.job;

import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Shared woodcutter area geometry used by the post preview.
 */
public final class WoodcutterPostArea {

    public static final int WOODCUTTER_AREA_RADIUS = 15;

    private WoodcutterPostArea() {
    }

    public static AABB previewBox(BlockPos origin) {

        // For origin (0, 64, 0) the corners are (-15, 64, -15) and (16, 67, 16), so the +1
        // includes the far edge blocks.
        return new AABB(
            Vec3.atLowerCornerOf(origin.offset(-WOODCUTTER_AREA_RADIUS, 0, -WOODCUTTER_AREA_RADIUS)),
            Vec3.atLowerCornerOf(origin.offset(WOODCUTTER_AREA_RADIUS + 1, 3, WOODCUTTER_AREA_RADIUS + 1))
        );

    }

}
