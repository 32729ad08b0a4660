// Stand-in for Minecraft's ClientInformation: Minecraft can't be had here.
package net.minecraft.server.level;

import net.minecraft.world.entity.HumanoidArm;

/**
 * Unlike Minecraft's record, this one has no chat visibility or particle status component.
 */
public record ClientInformation(String language, int viewDistance, boolean chatColors, int modelCustomisation, HumanoidArm mainHand,
        boolean textFilteringEnabled, boolean allowsListing) {
    public static final int MAX_LANGUAGE_LENGTH = 16;

    public static ClientInformation createDefault() {
        return new ClientInformation("en_us", 2, true, 0, HumanoidArm.RIGHT, false, false);
    }
}
