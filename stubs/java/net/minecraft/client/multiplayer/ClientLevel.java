// Stand-in for Minecraft's ClientLevel: Minecraft can't be had here. The client's view of the level
// the local (in-process) server runs. There are no chunk packets here, so its blocks, fluids, block
// entities and entities are read straight from that ServerLevel.
package net.minecraft.client.multiplayer;

import java.util.List;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.entity.EntityTypeTest;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;

public class ClientLevel extends Level {
    private final ClientPacketListener connection;
    private final ServerLevel serverLevel;

    public ClientLevel(ClientPacketListener connection, ServerLevel serverLevel) {
        super(serverLevel.dimension(), serverLevel.registryAccess(), true);
        this.connection = connection;
        this.serverLevel = serverLevel;
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        return serverLevel.getBlockState(pos);
    }

    @Override
    public FluidState getFluidState(BlockPos pos) {
        return serverLevel.getFluidState(pos);
    }

    @Override
    public BlockEntity getBlockEntity(BlockPos pos) {
        return serverLevel.getBlockEntity(pos);
    }

    @Override
    public Entity getEntity(int id) {
        return serverLevel.getEntity(id);
    }

    @Override
    public List<Entity> getEntities(Entity except, AABB box, Predicate<? super Entity> predicate) {
        return serverLevel.getEntities(except, box, predicate);
    }

    @Override
    public <T extends Entity> List<T> getEntities(EntityTypeTest<Entity, T> test, AABB box, Predicate<? super T> predicate) {
        return serverLevel.getEntities(test, box, predicate);
    }

    @Override
    public List<? extends Player> players() {
        return serverLevel.players();
    }

    /** Block and fluid ticks are the server's business. */
    @Override
    public void scheduleTick(BlockPos pos, net.minecraft.world.level.block.Block block, int delay) {
    }

    @Override
    public void scheduleTick(BlockPos pos, net.minecraft.world.level.material.Fluid fluid, int delay) {
    }

    /**
     * Minecraft's ClientLevel hands this to the level renderer to redraw the block; this stub does
     * nothing.
     */
    @Override
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
    }

    public ClientPacketListener getConnection() {
        return connection;
    }

    @Override
    public String toString() {
        return "ClientLevel";
    }
}
