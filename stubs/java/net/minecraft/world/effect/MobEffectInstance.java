// Stand-in for Minecraft's MobEffectInstance: Minecraft can't be had here.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

import org.jetbrains.annotations.Nullable;

/**
 * One running effect: duration in ticks (-1 for infinite), amplifier clamped to 0..255 and display
 * flags, counted down by tick and merged with a newer instance by update.
 */
public class MobEffectInstance implements Comparable<MobEffectInstance> {
    public static final int INFINITE_DURATION = -1;

    private final Holder<MobEffect> effect;
    private int duration;
    private int amplifier;
    private boolean ambient;
    private boolean visible;
    private boolean showIcon;

    public MobEffectInstance(Holder<MobEffect> effect) {
        this(effect, 0, 0);
    }

    public MobEffectInstance(Holder<MobEffect> effect, int duration) {
        this(effect, duration, 0);
    }

    public MobEffectInstance(Holder<MobEffect> effect, int duration, int amplifier) {
        this(effect, duration, amplifier, false, true);
    }

    public MobEffectInstance(Holder<MobEffect> effect, int duration, int amplifier, boolean ambient, boolean visible) {
        this(effect, duration, amplifier, ambient, visible, visible);
    }

    public MobEffectInstance(Holder<MobEffect> effect, int duration, int amplifier, boolean ambient, boolean visible, boolean showIcon) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = Math.max(0, Math.min(amplifier, 255));
        this.ambient = ambient;
        this.visible = visible;
        this.showIcon = showIcon;
    }

    public MobEffectInstance(MobEffectInstance other) {
        this.effect = other.effect;
        this.setDetailsFrom(other);
    }

    void setDetailsFrom(MobEffectInstance other) {
        this.duration = other.duration;
        this.amplifier = other.amplifier;
        this.ambient = other.ambient;
        this.visible = other.visible;
        this.showIcon = other.showIcon;
    }

    /** Merges another instance of the same effect; true if anything changed. */
    public boolean update(MobEffectInstance other) {
        if (!this.effect.equals(other.effect)) {
            return false;
        }
        // A weaker but longer effect is dropped here, whereas Minecraft keeps it hidden under the
        // stronger one and restores it when that one ends.
        boolean changed = false;
        if (other.amplifier > this.amplifier) {
            this.amplifier = other.amplifier;
            this.duration = other.duration;
            changed = true;
        } else if (this.isShorterDurationThan(other)) {
            if (other.amplifier == this.amplifier) {
                this.duration = other.duration;
                changed = true;
            }
        }
        if (!other.ambient && this.ambient || changed) {
            this.ambient = other.ambient;
            changed = true;
        }
        if (other.visible != this.visible) {
            this.visible = other.visible;
            changed = true;
        }
        if (other.showIcon != this.showIcon) {
            this.showIcon = other.showIcon;
            changed = true;
        }
        return changed;
    }

    private boolean isShorterDurationThan(MobEffectInstance other) {
        return !this.isInfiniteDuration() && (this.duration < other.duration || other.isInfiniteDuration());
    }

    public boolean isInfiniteDuration() {
        return this.duration == INFINITE_DURATION;
    }

    public boolean endsWithin(int ticks) {
        return !this.isInfiniteDuration() && this.duration <= ticks;
    }

    public Holder<MobEffect> getEffect() {
        return this.effect;
    }

    public int getDuration() {
        return this.duration;
    }

    public int getAmplifier() {
        return this.amplifier;
    }

    public boolean isAmbient() {
        return this.ambient;
    }

    public boolean isVisible() {
        return this.visible;
    }

    public boolean showIcon() {
        return this.showIcon;
    }

    public boolean is(Holder<MobEffect> effect) {
        return this.effect.equals(effect);
    }

    /** Ticks the effect on the entity; false once it has run out. */
    public boolean tick(LivingEntity entity) {
        if (this.hasRemainingDuration()) {
            int remaining = this.isInfiniteDuration() ? entity.tickCount : this.duration;
            if (this.effect.value().shouldApplyEffectTickThisTick(remaining, this.amplifier) && !this.effect.value().applyEffectTick(entity, this.amplifier)) {
                this.duration = 0;
            }
            if (!this.isInfiniteDuration() && this.duration > 0) {
                this.duration--;
            }
        }
        return this.hasRemainingDuration();
    }

    private boolean hasRemainingDuration() {
        return this.isInfiniteDuration() || this.duration > 0;
    }

    public String getDescriptionId() {
        return this.effect.value().getDescriptionId();
    }

    @Override
    public String toString() {
        String s = this.getDescriptionId() + (this.amplifier > 0 ? " x " + (this.amplifier + 1) : "") + ", Duration: " + this.duration;
        return s;
    }

    @Override
    public boolean equals(Object o) {
        return this == o || (o instanceof MobEffectInstance other && this.duration == other.duration && this.amplifier == other.amplifier
                && this.ambient == other.ambient && this.effect.equals(other.effect));
    }

    @Override
    public int hashCode() {
        int h = this.effect.hashCode();
        h = 31 * h + this.duration;
        h = 31 * h + this.amplifier;
        return 31 * h + (this.ambient ? 1 : 0);
    }

    public Tag save() {
        CompoundTag tag = new CompoundTag();
        tag.putString("id", this.effect.unwrapKey().map(k -> k.location().toString()).orElse("minecraft:empty"));
        tag.putByte("amplifier", (byte) this.amplifier);
        tag.putInt("duration", this.duration);
        tag.putBoolean("ambient", this.ambient);
        tag.putBoolean("show_particles", this.visible);
        tag.putBoolean("show_icon", this.showIcon);
        return tag;
    }

    @Nullable
    public static MobEffectInstance load(CompoundTag tag) {
        ResourceLocation id = ResourceLocation.tryParse(tag.getString("id"));
        if (id == null) {
            return null;
        }
        return BuiltInRegistries.MOB_EFFECT.getHolder(id)
                .map(holder -> new MobEffectInstance(holder, tag.getInt("duration"), tag.getByte("amplifier"), tag.getBoolean("ambient"),
                        tag.getBoolean("show_particles"), tag.getBoolean("show_icon")))
                .orElse(null);
    }

    @Override
    public int compareTo(MobEffectInstance other) {
        // Orders by duration alone, so an infinite effect (-1) sorts first; Minecraft also weighs
        // ambience, infinite duration and colour.
        return Integer.compare(this.duration, other.duration);
    }
}
