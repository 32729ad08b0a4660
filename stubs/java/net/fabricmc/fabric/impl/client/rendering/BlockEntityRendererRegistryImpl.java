// Stand-in for Fabric API's BlockEntityRendererRegistryImpl: Fabric API can't be had here.
// Registrations made before BlockEntityRenderers is set up are kept and handed over when it is.
package net.fabricmc.fabric.impl.client.rendering;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;

import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;

public final class BlockEntityRendererRegistryImpl {
    private static final Map<BlockEntityType<?>, BlockEntityRendererProvider<?>> map = new HashMap<>();
    private static BiConsumer<BlockEntityType<?>, BlockEntityRendererProvider<?>> handler = map::put;

    private BlockEntityRendererRegistryImpl() {
    }

    public static <E extends BlockEntity> void register(BlockEntityType<? extends E> blockEntityType, BlockEntityRendererProvider<E> factory) {
        handler.accept(blockEntityType, factory);
    }

    public static void setup(BiConsumer<BlockEntityType<?>, BlockEntityRendererProvider<?>> vanillaHandler) {
        map.forEach(vanillaHandler);
        handler = vanillaHandler;
    }
}
