package net.bratadex.bonecraft.soul;

import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_243;

public final class SoulCatcherArea {

    public static final int SEARCH_RADIUS = 3;
    public static final int SEARCH_HEIGHT = 2;

    private SoulCatcherArea() {
    }

    /**
     * Corners are block-corner coordinates, so the +1 on each axis fully covers the far blocks. This
     * gives a 7 by 7 footprint from SEARCH_HEIGHT layers below the origin's to SEARCH_HEIGHT above,
     * the area SoulCatcherHelper searches.
     */
    public static class_238 previewBox(class_2338 origin) {
        return new class_238(
                class_243.method_24954(origin.method_10069(-SEARCH_RADIUS, -SEARCH_HEIGHT, -SEARCH_RADIUS)),
                class_243.method_24954(origin.method_10069(SEARCH_RADIUS + 1, SEARCH_HEIGHT + 1, SEARCH_RADIUS + 1))
        );
    }
}
