/*
 * Gives the box shown for a farming post's work area, centered on the post block.
 */
package net.bratadex.bonecraft.minion.job;

import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_243;

public final class FarmingPostArea {

    public static final int FARMING_AREA_RADIUS = 7;

    public static final int FARMING_AREA_HEIGHT = 3;

    private FarmingPostArea() {
    }

    public static class_238 previewBox(class_2338 origin) {
        // halfHeight = (3 - 1) / 2 = 1, so y runs from -1 to +2, three layers. X and z run from -7
        // to +8, fifteen blocks wide.
        int halfHeight = (FARMING_AREA_HEIGHT - 1) / 2;
        return new class_238(
                class_243.method_24954(origin.method_10069(-FARMING_AREA_RADIUS, -halfHeight, -FARMING_AREA_RADIUS)),
                class_243.method_24954(origin.method_10069(
                        FARMING_AREA_RADIUS + 1,
                        halfHeight + 1,
                        FARMING_AREA_RADIUS + 1)));
    }
}
