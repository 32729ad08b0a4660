// Stand-in for Minecraft's SoundEvent: Minecraft can't be had here.
package net.minecraft.sounds;

import java.util.Optional;
import net.minecraft.resources.ResourceLocation;

public class SoundEvent {
    private final ResourceLocation location;
    private final float range;
    private final boolean newSystem;

    private SoundEvent(ResourceLocation location, float range, boolean newSystem) {
        this.location = location;
        this.range = range;
        this.newSystem = newSystem;
    }

    public static SoundEvent createVariableRangeEvent(ResourceLocation location) { return new SoundEvent(location, 16.0F, false); }

    public static SoundEvent createFixedRangeEvent(ResourceLocation location, float range) { return new SoundEvent(location, range, true); }

    public ResourceLocation getLocation() { return this.location; }

    public float getRange(float volume) { return this.newSystem ? this.range : (volume > 1.0F ? 16.0F * volume : 16.0F); }

    public Optional<Float> fixedRange() { return this.newSystem ? Optional.of(this.range) : Optional.empty(); }

    @Override public String toString() { return "SoundEvent[" + this.location + "]"; }
}
