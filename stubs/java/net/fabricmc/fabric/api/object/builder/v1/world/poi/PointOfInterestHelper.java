// Stand-in for Fabric API's PointOfInterestHelper: Fabric API can't be had here.
package net.fabricmc.fabric.api.object.builder.v1.world.poi;

import java.util.HashSet;
import java.util.Set;

import com.google.common.collect.ImmutableSet;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.village.poi.PoiType;
import net.minecraft.world.entity.ai.village.poi.PoiTypes;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public final class PointOfInterestHelper {
    private PointOfInterestHelper() {
    }

    public static PoiType register(ResourceLocation id, int ticketCount, int searchDistance, Block... blocks) {
        Set<BlockState> states = new HashSet<>();
        for (Block block : blocks) {
            states.addAll(block.getStateDefinition().getPossibleStates());
        }
        return register(id, ticketCount, searchDistance, states);
    }

    public static PoiType register(ResourceLocation id, int ticketCount, int searchDistance, Iterable<BlockState> blockStates) {
        Set<BlockState> states = new HashSet<>();
        blockStates.forEach(states::add);
        PoiType type = Registry.register(BuiltInRegistries.POINT_OF_INTEREST_TYPE, id, new PoiType(ImmutableSet.copyOf(states), ticketCount, searchDistance));
        Holder<PoiType> holder = BuiltInRegistries.POINT_OF_INTEREST_TYPE.wrapAsHolder(type);
        PoiTypes.registerBlockStates(holder, states);
        return type;
    }
}
