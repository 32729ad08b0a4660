// Stand-in for Fabric API's BlockApiLookup: Fabric API can't be had here.
package net.fabricmc.fabric.api.lookup.v1.block;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * A final class here, where Fabric API declares an interface; registerSelf, block-entity
 * registration and getProvider are absent.
 */
public final class BlockApiLookup<A, C> {
    private static final Map<ResourceLocation, BlockApiLookup<?, ?>> LOOKUPS = new HashMap<>();

    private final ResourceLocation id;
    private final Class<A> apiClass;
    private final Class<C> contextClass;
    private final Map<Block, BlockApiProvider<A, C>> providers = new IdentityHashMap<>();
    private final List<BlockApiProvider<A, C>> fallbacks = new ArrayList<>();

    private BlockApiLookup(ResourceLocation id, Class<A> apiClass, Class<C> contextClass) {
        this.id = id;
        this.apiClass = apiClass;
        this.contextClass = contextClass;
    }

    @SuppressWarnings("unchecked")
    public static <A, C> BlockApiLookup<A, C> get(ResourceLocation id, Class<A> apiClass, Class<C> contextClass) {
        BlockApiLookup<?, ?> lookup = LOOKUPS.computeIfAbsent(id, key -> new BlockApiLookup<>(key, apiClass, contextClass));
        if (lookup.apiClass != apiClass || lookup.contextClass != contextClass) {
            throw new IllegalArgumentException("Lookup " + id + " is already registered with other classes");
        }
        return (BlockApiLookup<A, C>) lookup;
    }

    @Nullable
    public A find(Level world, BlockPos pos, @Nullable BlockState state, @Nullable BlockEntity blockEntity, C context) {
        if (state == null) {
            state = world.getBlockState(pos);
        }
        if (blockEntity == null && state.hasBlockEntity()) {
            blockEntity = world.getBlockEntity(pos);
        }
        BlockApiProvider<A, C> provider = this.providers.get(state.getBlock());
        if (provider != null) {
            A api = provider.find(world, pos, state, blockEntity, context);
            if (api != null) {
                return api;
            }
        }
        for (BlockApiProvider<A, C> fallback : this.fallbacks) {
            A api = fallback.find(world, pos, state, blockEntity, context);
            if (api != null) {
                return api;
            }
        }
        return null;
    }

    @Nullable
    public A find(Level world, BlockPos pos, C context) {
        return this.find(world, pos, null, null, context);
    }

    public void registerForBlocks(BlockApiProvider<A, C> provider, Block... blocks) {
        for (Block block : blocks) {
            if (block == null) {
                throw new NullPointerException("Block may not be null");
            }
            // A second provider for the same block replaces the first here; Fabric API keeps the
            // first and logs a warning.
            this.providers.put(block, provider);
        }
    }

    public void registerFallback(BlockApiProvider<A, C> fallbackProvider) {
        this.fallbacks.add(fallbackProvider);
    }

    public ResourceLocation getId() {
        return this.id;
    }

    public Class<A> apiClass() {
        return this.apiClass;
    }

    public Class<C> contextClass() {
        return this.contextClass;
    }

    @FunctionalInterface
    public interface BlockApiProvider<A, C> {
        @Nullable
        A find(Level world, BlockPos pos, BlockState state, @Nullable BlockEntity blockEntity, C context);
    }
}
