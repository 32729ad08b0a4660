// Stand-in for Minecraft's Control: Minecraft can't be had here.
package net.minecraft.world.entity.ai.control;

public interface Control {
    default float rotateTowards(float from, float to, float maxDelta) {
        float delta = net.minecraft.util.Mth.degreesDifference(from, to);
        float clamped = net.minecraft.util.Mth.clamp(delta, -maxDelta, maxDelta);
        return from + clamped;
    }
}
