// Stand-in for Minecraft's Level: Minecraft can't be had here. The level keeps its block states (air where
// nothing was set), block entities, game time and day time itself; there are no chunks (every chunk counts
// as loaded) and the build height is Minecraft's overworld one (-64 .. 319).
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import org.jetbrains.annotations.Nullable;

/**
 * Unlike Minecraft's Level, setting a block here updates no light or heightmaps, and neighbour
 * updates run at once by direct recursion instead of through Minecraft's queued neighbour updater.
 */
public abstract class Level implements LevelAccessor, AutoCloseable {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("overworld"));
    private static final int MIN_Y = -64;
    private static final int HEIGHT = 384;

    public final boolean isClientSide;
    public final RandomSource random = RandomSource.create();
    private final ResourceKey<Level> dimension;
    private final RegistryAccess registryAccess;
    private final DamageSources damageSources;
    private final Map<BlockPos, BlockState> blockStates = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    private long gameTime;
    private long dayTime;
    /**
     * Fixed at NORMAL, where Minecraft reads the difficulty from the level data and it can change.
     */
    private final Difficulty difficulty = Difficulty.NORMAL;

    protected Level(ResourceKey<Level> dimension, RegistryAccess registryAccess, boolean isClientSide) {
        this.dimension = dimension;
        this.registryAccess = registryAccess;
        this.isClientSide = isClientSide;
        this.damageSources = new DamageSources(registryAccess);
    }

    public ResourceKey<Level> dimension() { return this.dimension; }

    @Override
    public RegistryAccess registryAccess() { return this.registryAccess; }

    public DamageSources damageSources() { return this.damageSources; }

    @Override
    public boolean isClientSide() { return this.isClientSide; }

    @Override
    public int getHeight() { return HEIGHT; }

    @Override
    public int getMinBuildHeight() { return MIN_Y; }

    @Override
    public boolean hasChunk(int chunkX, int chunkZ) { return true; }

    @Override
    public int getHeight(Heightmap.Types type, int x, int z) {
        for (int y = this.getMaxBuildHeight() - 1; y >= this.getMinBuildHeight(); y--) {
            BlockState state = this.blockStates.get(new BlockPos(x, y, z));
            if (state != null && type.isOpaque().test(state)) return y + 1;
        }
        return this.getMinBuildHeight();
    }

    // ---- blocks ----

    @Override
    public BlockState getBlockState(BlockPos pos) {
        // Outside the build height this gives plain air, where Minecraft gives void air.
        BlockState state = this.isOutsideBuildHeight(pos) ? null : this.blockStates.get(pos);
        return state != null ? state : Blocks.AIR.defaultBlockState();
    }

    @Override
    public FluidState getFluidState(BlockPos pos) {
        return this.isOutsideBuildHeight(pos) ? Fluids.EMPTY.defaultFluidState() : this.getBlockState(pos).getFluidState();
    }

    /** True when no living entity (other than the context's) stands in the state's collision shape at pos. */
    public boolean isUnobstructed(BlockState state, BlockPos pos, net.minecraft.world.phys.shapes.CollisionContext context) {
        net.minecraft.world.phys.shapes.VoxelShape shape = state.getCollisionShape(this, pos, context);
        if (shape.isEmpty()) {
            return true;
        }
        Entity except = context instanceof net.minecraft.world.phys.shapes.EntityCollisionContext entityContext ? entityContext.getEntity() : null;
        return this.getEntities(except, shape.move(pos.getX(), pos.getY(), pos.getZ()).bounds(),
                entity -> !entity.isRemoved() && entity instanceof net.minecraft.world.entity.LivingEntity).isEmpty();
    }

    /** The positions that hold something other than air (no particular order). */
    protected List<BlockPos> nonAirPositions() { return new ArrayList<>(this.blockStates.keySet()); }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) { return this.setBlock(pos, state, Block.UPDATE_ALL); }

    @Override
    public boolean setBlock(BlockPos pos, BlockState state, int flags, int recursionLeft) {
        if (this.isOutsideBuildHeight(pos)) return false;
        pos = pos.immutable();
        BlockState old = this.getBlockState(pos);
        if (old == state) return false;
        boolean movedByPiston = (flags & Block.UPDATE_MOVE_BY_PISTON) != 0;
        if (state.isAir()) this.blockStates.remove(pos);
        else this.blockStates.put(pos, state);
        if (!this.isClientSide) {
            old.onRemove(this, pos, state, movedByPiston);
        } else if (old.hasBlockEntity() && !state.is(old.getBlock())) {
            this.removeBlockEntity(pos);
        }
        if (this.getBlockState(pos) != state) return true;
        if (!this.isClientSide) state.onPlace(this, pos, old, movedByPiston);
        if (state.hasBlockEntity() && this.getBlockState(pos) == state) {
            BlockEntity be = this.blockEntities.get(pos);
            if (be == null) {
                this.createBlockEntity(pos, state);
            } else {
                be.setBlockState(state);
            }
        }
        if (this.getBlockState(pos) == state) {
            if ((flags & Block.UPDATE_CLIENTS) != 0) this.sendBlockUpdated(pos, old, state, flags);
            if ((flags & Block.UPDATE_NEIGHBORS) != 0) this.blockUpdated(pos, old.getBlock());
            // Minecraft also sends indirect shape updates here, and on the server it notifies
            // comparators of blocks with an analog output; this stub does neither.
            if ((flags & Block.UPDATE_KNOWN_SHAPE) == 0 && recursionLeft > 0) {
                this.updateNeighbourShapes(pos, state, flags & ~(Block.UPDATE_NEIGHBORS | Block.UPDATE_SUPPRESS_DROPS), recursionLeft - 1);
            }
        }
        return true;
    }

    /** Tells the six neighbours of pos that the state there is now state; each adapts its shape or breaks. */
    private void updateNeighbourShapes(BlockPos pos, BlockState state, int flags, int recursionLeft) {
        // The neighbour-changed order is reused here, where Minecraft's shape updates go west,
        // east, north, south, down, up.
        for (Direction d : UPDATE_ORDER) {
            BlockPos neighborPos = pos.relative(d);
            BlockState neighbor = this.getBlockState(neighborPos);
            BlockState updated = neighbor.updateShape(d.getOpposite(), state, this, neighborPos, pos);
            if (updated == neighbor) continue;
            if (updated.isAir()) {
                // This also runs on the client, where Minecraft destroys the broken neighbour only
                // on the server.
                if (!neighbor.isAir()) this.destroyBlock(neighborPos, (flags & Block.UPDATE_SUPPRESS_DROPS) == 0, null, recursionLeft);
            } else {
                this.setBlock(neighborPos, updated, flags & ~Block.UPDATE_SUPPRESS_DROPS, recursionLeft);
            }
        }
    }

    private static final Direction[] UPDATE_ORDER = {
            Direction.WEST, Direction.EAST, Direction.DOWN, Direction.UP, Direction.NORTH, Direction.SOUTH};

    @Override
    public void blockUpdated(BlockPos pos, Block block) { this.updateNeighborsAt(pos, block); }

    public void updateNeighborsAt(BlockPos pos, Block block) {
        for (Direction d : UPDATE_ORDER) this.neighborChanged(pos.relative(d), block, pos);
    }

    public void neighborChanged(BlockPos pos, Block neighborBlock, BlockPos neighborPos) {
        if (this.isClientSide) return;
        this.getBlockState(pos).handleNeighborChanged(this, pos, neighborBlock, neighborPos, false);
    }

    @Override
    public boolean destroyBlock(BlockPos pos, boolean dropBlock, @Nullable Entity entity, int recursionLeft) {
        BlockState state = this.getBlockState(pos);
        if (state.isAir()) return false;
        if (dropBlock) {
            BlockEntity be = state.hasBlockEntity() ? this.getBlockEntity(pos) : null;
            Block.dropResources(state, this, pos, be, entity, net.minecraft.world.item.ItemStack.EMPTY);
        }
        // Unlike Minecraft, this sends no break particles, no break sound and no block-destroy
        // game event.
        return this.setBlock(pos, this.getFluidState(pos).createLegacyBlock(), Block.UPDATE_ALL, recursionLeft);
    }

    public abstract void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags);

    // ---- block entities ----

    @Override
    @Nullable
    public BlockEntity getBlockEntity(BlockPos pos) {
        if (this.isOutsideBuildHeight(pos)) return null;
        BlockEntity be = this.blockEntities.get(pos);
        if (be == null) {
            BlockState state = this.getBlockState(pos);
            if (state.hasBlockEntity()) be = this.createBlockEntity(pos.immutable(), state);
        }
        return be;
    }

    @Nullable
    private BlockEntity createBlockEntity(BlockPos pos, BlockState state) {
        if (!(state.getBlock() instanceof EntityBlock entityBlock)) return null;
        BlockEntity be = entityBlock.newBlockEntity(pos, state);
        if (be != null) this.setBlockEntity(be);
        return be;
    }

    public void setBlockEntity(BlockEntity blockEntity) {
        BlockPos pos = blockEntity.getBlockPos().immutable();
        if (this.isOutsideBuildHeight(pos) || !this.getBlockState(pos).hasBlockEntity()) return;
        blockEntity.setLevel(this);
        blockEntity.clearRemoved();
        BlockEntity old = this.blockEntities.put(pos, blockEntity);
        if (old != null && old != blockEntity) old.setRemoved();
    }

    public void removeBlockEntity(BlockPos pos) {
        BlockEntity removed = this.blockEntities.remove(pos);
        if (removed != null) removed.setRemoved();
    }

    /**
     * Does nothing here, where Minecraft marks the chunk as needing to be saved.
     */
    public void blockEntityChanged(BlockPos pos) {
    }

    /** The block entities now in the level, in the order they were added. */
    protected List<BlockEntity> blockEntityList() { return new ArrayList<>(this.blockEntities.values()); }

    // ---- entities ----

    @Nullable
    public abstract Entity getEntity(int id);

    public void broadcastEntityEvent(Entity entity, byte event) {
    }

    // ---- time, weather, difficulty ----

    public long getGameTime() { return this.gameTime; }

    public long getDayTime() { return this.dayTime; }

    @Override
    public long dayTime() { return this.dayTime; }

    protected void setGameTime(long gameTime) { this.gameTime = gameTime; }

    protected void setLevelDayTime(long dayTime) { this.dayTime = dayTime; }

    /** Sky darkness 0 (day) .. 11 (night) from the sun's height, as the sky light is dimmed. */
    public int getSkyDarken() {
        // Worked out on each call from the day time alone, where Minecraft caches it once a tick
        // and dims it further for rain and thunder.
        double sun = Math.cos(this.getTimeOfDay(1.0F) * Math.PI * 2.0);
        double light = 0.5 + 2.0 * Math.max(-0.25, Math.min(0.25, sun));
        return (int) ((1.0 - light) * 11.0);
    }

    /**
     * Minecraft also gives false in dimensions with a fixed time; this stub ignores that.
     */
    public boolean isDay() { return this.getSkyDarken() < 4; }

    /** The stand-in has no weather cycle: the weather stays clear. */
    public boolean isRaining() { return false; }

    public boolean isRainingAt(BlockPos pos) {
        return this.isRaining() && this.canSeeSky(pos) && this.getHeight(Heightmap.Types.MOTION_BLOCKING, pos.getX(), pos.getZ()) <= pos.getY();
    }

    @Override
    public Difficulty getDifficulty() { return this.difficulty; }

    @Override
    public DifficultyInstance getCurrentDifficultyAt(BlockPos pos) {
        // The inhabited time is fixed at 0, where Minecraft reads it from the chunk, so only the
        // day time and moon brightness count.
        return new DifficultyInstance(this.getDifficulty(), this.getDayTime(), 0L, this.getMoonBrightness());
    }

    @Override
    public RandomSource getRandom() { return this.random; }

    @Override
    @Nullable
    public MinecraftServer getServer() { return null; }

    // ---- sounds, particles, events: nothing to draw or play here ----

    @Override
    public void playSound(@Nullable Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    public void playSound(@Nullable Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    @Override
    public void addParticle(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
    }

    @Override
    public void close() {
    }
}
