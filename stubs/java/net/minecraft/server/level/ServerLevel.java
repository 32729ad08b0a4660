// Stand-in for Minecraft's ServerLevel: Minecraft can't be had here. Besides what Level keeps, it holds the
// entities (in the order they were added), scheduled block and fluid ticks and saved data, and tick() runs one server tick.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.UUID;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.entity.EntityTypeTest;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraft.world.phys.AABB;
import org.jetbrains.annotations.Nullable;

public class ServerLevel extends Level implements ServerLevelAccessor {
    /** Random ticks per 16x16x16 section and tick (the randomTickSpeed game rule's default). */
    private static final int RANDOM_TICK_SPEED = 3;
    /** Random ticks reach chunks within this many chunks of a player (as natural spawning does). */
    private static final int RANDOM_TICK_CHUNK_RANGE = 8;

    private final MinecraftServer server;
    private final Map<UUID, Entity> entitiesByUuid = new LinkedHashMap<>();
    private final Map<Integer, Entity> entitiesById = new HashMap<>();
    private final List<ServerPlayer> players = new ArrayList<>();
    private final DimensionDataStorage dataStorage;
    /**
     * No tick priority is kept. Ticks due on the same game tick run in the order they were
     * scheduled, while Minecraft orders them by priority first.
     */
    private final PriorityQueue<ScheduledTick> scheduledTicks = new PriorityQueue<>(
            Comparator.comparingLong(ScheduledTick::triggerTick).thenComparingLong(ScheduledTick::order));
    private long scheduledTickCount;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension, server.registryAccess(), false);
        this.server = server;
        this.dataStorage = new DimensionDataStorage();
    }

    @Override
    public MinecraftServer getServer() { return this.server; }

    @Override
    public ServerLevel getLevel() { return this; }

    public DimensionDataStorage getDataStorage() { return this.dataStorage; }

    public void setDayTime(long dayTime) { this.setLevelDayTime(dayTime); }

    /** One server tick: time, scheduled block and fluid ticks, random block ticks, entities, then block entity tickers. */
    public void tick(BooleanSupplier hasTimeLeft) {
        this.setGameTime(this.getGameTime() + 1L);
        // Day time always advances here. Minecraft skips this step when the doDaylightCycle game
        // rule is off.
        this.setLevelDayTime(this.getDayTime() + 1L);
        // Block and fluid ticks share one queue, so due ticks run in scheduling order. Minecraft
        // runs every due block tick before any fluid tick.
        this.runScheduledTicks();
        // Each block rolls its own chance here, and fluids get no random ticks. Minecraft picks
        // three random positions per section, so a block may be picked twice, and it also
        // random-ticks fluids.
        this.runRandomTicks();
        this.tickEntities();
        this.tickBlockEntities();
    }

    // ---- scheduled block and fluid ticks, random block ticks ----

    @Override
    public void scheduleTick(BlockPos pos, Block block, int delay) {
        this.schedule(pos, block, delay);
    }

    @Override
    public void scheduleTick(BlockPos pos, Fluid fluid, int delay) {
        this.schedule(pos, fluid, delay);
    }

    /** type is the block or fluid to tick; a tick already waiting for it at pos stays as it is. */
    private void schedule(BlockPos pos, Object type, int delay) {
        BlockPos at = pos.immutable();
        for (ScheduledTick t : this.scheduledTicks) {
            if (t.pos().equals(at) && t.type() == type) return;
        }
        this.scheduledTicks.add(new ScheduledTick(at, type, this.getGameTime() + delay, this.scheduledTickCount++));
    }

    private void runScheduledTicks() {
        List<ScheduledTick> due = new ArrayList<>();
        while (!this.scheduledTicks.isEmpty() && this.scheduledTicks.peek().triggerTick() <= this.getGameTime()) {
            due.add(this.scheduledTicks.poll());
        }
        for (ScheduledTick t : due) {
            if (t.type() instanceof Fluid fluid) {
                FluidState fluidState = this.getFluidState(t.pos());
                if (fluidState.is(fluid)) fluidState.tick(this, t.pos());
                continue;
            }
            BlockState state = this.getBlockState(t.pos());
            if (state.is((Block) t.type())) state.tick(this, t.pos(), this.random);
        }
    }

    /** Each block that ticks randomly gets a random tick with chance RANDOM_TICK_SPEED / 4096, near players only. */
    private void runRandomTicks() {
        List<ChunkPos> near = new ArrayList<>();
        for (ServerPlayer p : this.players) {
            if (!p.isSpectator()) near.add(new ChunkPos(p.blockPosition()));
        }
        if (near.isEmpty()) return;
        for (BlockPos pos : this.nonAirPositions()) {
            BlockState state = this.getBlockState(pos);
            if (!state.isRandomlyTicking() || this.random.nextInt(4096) >= RANDOM_TICK_SPEED) continue;
            ChunkPos chunk = new ChunkPos(pos);
            boolean inRange = false;
            for (ChunkPos c : near) {
                // The range is a square of chunks around the player. Minecraft instead checks that
                // the chunk's centre lies within 128 blocks of a player.
                if (c.getChessboardDistance(chunk) <= RANDOM_TICK_CHUNK_RANGE) {
                    inRange = true;
                    break;
                }
            }
            if (inRange) state.randomTick(this, pos, this.random);
        }
    }

    private record ScheduledTick(BlockPos pos, Object type, long triggerTick, long order) {
    }

    // ---- entities ----

    private void tickEntities() {
        // Every entity ticks directly here, passengers too. Minecraft ticks passengers through
        // their vehicle.
        for (Entity entity : new ArrayList<>(this.entitiesByUuid.values())) {
            if (entity.isRemoved()) continue;
            entity.tickCount++;
            entity.tick();
        }
        this.entitiesByUuid.values().removeIf(Entity::isRemoved);
        this.entitiesById.values().removeIf(Entity::isRemoved);
        this.players.removeIf(Entity::isRemoved);
    }

    private void tickBlockEntities() {
        for (BlockEntity be : this.blockEntityList()) {
            if (be.isRemoved() || this.getBlockEntity(be.getBlockPos()) != be) continue;
            BlockState state = this.getBlockState(be.getBlockPos());
            this.tickBlockEntity(be, state);
        }
    }

    @SuppressWarnings("unchecked")
    private <T extends BlockEntity> void tickBlockEntity(T be, BlockState state) {
        if (!(state.getBlock() instanceof EntityBlock entityBlock)) return;
        BlockEntityTicker<T> ticker = entityBlock.getTicker(this, state, (BlockEntityType<T>) be.getType());
        if (ticker != null) ticker.tick(this, be.getBlockPos(), state, be);
    }

    @Override
    public boolean addFreshEntity(Entity entity) { return this.addEntity(entity); }

    public void addNewPlayer(ServerPlayer player) { this.addEntity(player); }

    public void addDuringTeleport(Entity entity) { this.addEntity(entity); }

    private boolean addEntity(Entity entity) {
        if (entity.isRemoved()) return false;
        Entity present = this.entitiesByUuid.get(entity.getUUID());
        if (present != null && !present.isRemoved()) return false;
        this.entitiesByUuid.put(entity.getUUID(), entity);
        this.entitiesById.put(entity.getId(), entity);
        if (entity instanceof ServerPlayer player) this.players.add(player);
        return true;
    }

    @Nullable
    public Entity getEntity(UUID uuid) {
        Entity e = this.entitiesByUuid.get(uuid);
        return e == null || e.isRemoved() ? null : e;
    }

    @Override
    @Nullable
    public Entity getEntity(int id) {
        Entity e = this.entitiesById.get(id);
        return e == null || e.isRemoved() ? null : e;
    }

    @Override
    public List<Entity> getEntities(@Nullable Entity except, AABB box, Predicate<? super Entity> predicate) {
        List<Entity> out = new ArrayList<>();
        for (Entity e : this.entitiesByUuid.values()) {
            if (e != except && !e.isRemoved() && e.getBoundingBox().intersects(box) && predicate.test(e)) out.add(e);
        }
        return out;
    }

    @Override
    public <T extends Entity> List<T> getEntities(EntityTypeTest<Entity, T> test, AABB box, Predicate<? super T> predicate) {
        List<T> out = new ArrayList<>();
        for (Entity e : this.entitiesByUuid.values()) {
            if (e.isRemoved() || !e.getBoundingBox().intersects(box)) continue;
            T t = test.tryCast(e);
            if (t != null && predicate.test(t)) out.add(t);
        }
        return out;
    }

    @Override
    public List<ServerPlayer> players() { return this.players; }

    // ---- what Minecraft sends to clients: the stand-in has none, so nothing is drawn ----

    @Override
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
    }

    /** Returns how many players the particles would be sent to (those within 32 blocks). */
    public <T extends ParticleOptions> int sendParticles(T particle, double x, double y, double z, int count,
                                                         double dx, double dy, double dz, double speed) {
        int sent = 0;
        for (ServerPlayer p : this.players) {
            if (this.sendParticles(p, particle, false, x, y, z, count, dx, dy, dz, speed)) sent++;
        }
        return sent;
    }

    public <T extends ParticleOptions> boolean sendParticles(ServerPlayer player, T particle, boolean longDistance, double x, double y,
                                                             double z, int count, double dx, double dy, double dz, double speed) {
        if (player.level() != this) return false;
        double range = longDistance ? 512.0 : 32.0;
        // No particle is sent. Only the distance test remains, so the result says whether
        // Minecraft would have sent the particles to this player.
        return player.blockPosition().closerToCenterThan(new net.minecraft.world.phys.Vec3(x, y, z), range);
    }

    @Override
    public String toString() { return "ServerLevel[" + this.dimension().location() + "]"; }
}
