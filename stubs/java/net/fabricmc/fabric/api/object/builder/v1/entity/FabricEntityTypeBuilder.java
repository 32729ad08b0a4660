// Stand-in for Fabric API's FabricEntityTypeBuilder: Fabric API can't be had here.
package net.fabricmc.fabric.api.object.builder.v1.entity;

import com.google.common.collect.ImmutableSet;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;

public class FabricEntityTypeBuilder<T extends Entity> {
    private final MobCategory spawnGroup;
    private EntityType.EntityFactory<T> factory;
    private boolean saveable = true;
    private boolean summonable = true;
    private int trackRange = 5;
    private int trackedUpdateRate = 3;
    private boolean fireImmune;
    private boolean spawnableFarFromPlayer;
    private EntityDimensions dimensions = EntityDimensions.scalable(-1.0F, -1.0F);

    protected FabricEntityTypeBuilder(MobCategory spawnGroup, EntityType.EntityFactory<T> factory) {
        this.spawnGroup = spawnGroup;
        this.factory = factory;
        this.spawnableFarFromPlayer = spawnGroup == MobCategory.CREATURE || spawnGroup == MobCategory.MISC;
    }

    public static <T extends Entity> FabricEntityTypeBuilder<T> create() {
        return create(MobCategory.MISC);
    }

    public static <T extends Entity> FabricEntityTypeBuilder<T> create(MobCategory spawnGroup) {
        return new FabricEntityTypeBuilder<>(spawnGroup, (type, level) -> null);
    }

    public static <T extends Entity> FabricEntityTypeBuilder<T> create(MobCategory spawnGroup, EntityType.EntityFactory<T> factory) {
        return new FabricEntityTypeBuilder<>(spawnGroup, factory);
    }

    public FabricEntityTypeBuilder<T> entityFactory(EntityType.EntityFactory<T> factory) {
        this.factory = factory;
        return this;
    }

    public FabricEntityTypeBuilder<T> dimensions(EntityDimensions dimensions) {
        this.dimensions = dimensions;
        return this;
    }

    public FabricEntityTypeBuilder<T> disableSummon() {
        this.summonable = false;
        return this;
    }

    public FabricEntityTypeBuilder<T> disableSaving() {
        this.saveable = false;
        return this;
    }

    public FabricEntityTypeBuilder<T> fireImmune() {
        this.fireImmune = true;
        return this;
    }

    public FabricEntityTypeBuilder<T> spawnableFarFromPlayer() {
        this.spawnableFarFromPlayer = true;
        return this;
    }

    public FabricEntityTypeBuilder<T> trackRangeBlocks(int range) {
        this.trackRange = (range + 15) / 16;
        return this;
    }

    public FabricEntityTypeBuilder<T> trackRangeChunks(int range) {
        this.trackRange = range;
        return this;
    }

    public FabricEntityTypeBuilder<T> trackedUpdateRate(int rate) {
        this.trackedUpdateRate = rate;
        return this;
    }

    /**
     * Always passes an empty block set to EntityType; Fabric API's builder can fill that set
     * through its specificSpawnBlocks setter, which this stub does not have.
     */
    public EntityType<T> build() {
        return new EntityType<>(this.factory, this.spawnGroup, this.saveable, this.summonable, this.fireImmune, this.spawnableFarFromPlayer,
                ImmutableSet.of(), this.dimensions, 1.0F, this.trackRange, this.trackedUpdateRate);
    }
}
