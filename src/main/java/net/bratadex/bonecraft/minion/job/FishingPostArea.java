package net.bratadex.bonecraft.minion.job;

import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_243;

/** Shared fishing-post geometry. */
public final class FishingPostArea {
    /** Horizontal half-size of the fishing area around the work post. */
    public static final int FISHING_AREA_RADIUS = 7;

    /** Vertical size of the fishing area. */
    public static final int FISHING_AREA_HEIGHT = 3;

    private FishingPostArea() {
    }

    /** Preview box for the fishing work post. */
    public static class_238 previewBox(class_2338 fishingPost) {
        // The box spans 7 blocks on each side of the post and 3 levels: for a post at (0,64,0), it
        // runs from (-7,62,-7) to (8,65,8).
        return new class_238(
                class_243.method_24954(fishingPost.method_10069(-FISHING_AREA_RADIUS, -2, -FISHING_AREA_RADIUS)),
                class_243.method_24954(fishingPost.method_10069(FISHING_AREA_RADIUS + 1, 1, FISHING_AREA_RADIUS + 1)));
    }
}
