// Stand-in for Minecraft's GameTestHelper: Minecraft can't be had here.
package net.minecraft.gametest.framework;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import java.util.UUID;

import com.mojang.authlib.GameProfile;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.Vec3;

/**
 * A game test's view of its level: positions relative to the test structure's origin, entities,
 * mock players, and the test's schedule (work at given ticks, success conditions), which GameTestServer
 * runs through {@link #tick}.
 */
public class GameTestHelper {
    private final ServerLevel level;
    private final BlockPos origin;
    private final TreeMap<Long, List<Runnable>> runAtTick = new TreeMap<>();
    private final List<Runnable> successConditions = new ArrayList<>();
    private boolean succeeded;
    private Throwable lastFailure;

    public GameTestHelper(ServerLevel level, BlockPos origin) {
        this.level = level;
        this.origin = origin;
    }

    public ServerLevel getLevel() {
        return this.level;
    }

    public BlockPos absolutePos(BlockPos pos) {
        return this.origin.offset(pos);
    }

    public Player makeMockPlayer(GameType gameType) {
        return new Player(this.level, BlockPos.ZERO, 0.0F, new GameProfile(UUID.randomUUID(), "test-mock-player")) {
            @Override
            public boolean isSpectator() {
                return gameType == GameType.SPECTATOR;
            }

            @Override
            public boolean isCreative() {
                return gameType.isCreative();
            }
        };
    }

    public <E extends Entity> E spawn(EntityType<E> type, int x, int y, int z) {
        return this.spawn(type, new BlockPos(x, y, z));
    }

    public <E extends Entity> E spawn(EntityType<E> type, BlockPos pos) {
        return this.spawn(type, Vec3.atBottomCenterOf(pos));
    }

    /** Spawns at a position relative to the structure's origin. */
    public <E extends Entity> E spawn(EntityType<E> type, Vec3 pos) {
        E entity = type.create(this.level);
        if (entity == null) {
            throw new NullPointerException("Failed to create entity " + type);
        }
        Vec3 at = pos.add(this.origin.getX(), this.origin.getY(), this.origin.getZ());
        entity.moveTo(at.x, at.y, at.z, entity.getYRot(), entity.getXRot());
        this.level.addFreshEntity(entity);
        return entity;
    }

    public void assertBlockPresent(Block block, BlockPos pos) {
        Block found = this.level.getBlockState(this.absolutePos(pos)).getBlock();
        if (found != block) {
            throw new GameTestAssertException("Expected " + block + " at " + pos + ", got " + found);
        }
    }

    public void runAtTickTime(long tickTime, Runnable runnable) {
        this.runAtTick.computeIfAbsent(tickTime, tick -> new ArrayList<>()).add(runnable);
    }

    public void succeedWhen(Runnable condition) {
        this.successConditions.add(condition);
    }

    public void succeed() {
        this.succeeded = true;
    }

    /**
     * The test's tick (counted from its start): runs the work due by then, then tries the success conditions.
     * True once the test has passed: succeed() was called, or every condition holds. A condition that throws an
     * assertion only means "not yet" (kept as {@link #lastFailure}); anything else the work throws fails the test.
     */
    boolean tick(long tick) {
        while (!this.runAtTick.isEmpty() && this.runAtTick.firstKey() <= tick) {
            this.runAtTick.pollFirstEntry().getValue().forEach(Runnable::run);
        }
        if (this.succeeded || this.successConditions.isEmpty()) {
            return this.succeeded;
        }
        try {
            this.successConditions.forEach(Runnable::run);
            return true;
        } catch (AssertionError | GameTestAssertException notYet) {
            this.lastFailure = notYet;
            return false;
        }
    }

    /** The last assertion a success condition failed with, or null. */
    Throwable lastFailure() {
        return this.lastFailure;
    }
}
