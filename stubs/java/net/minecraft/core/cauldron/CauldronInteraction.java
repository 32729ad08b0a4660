// Stand-in for Minecraft's CauldronInteraction: Minecraft can't be had here.
package net.minecraft.core.cauldron;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public interface CauldronInteraction {
    Map<String, CauldronInteraction.InteractionMap> INTERACTIONS = new LinkedHashMap<>();

    ItemInteractionResult interact(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, ItemStack stack);

    /** A new item -> interaction map; an item without an entry gets an interaction that passes to the default block interaction. */
    static CauldronInteraction.InteractionMap newInteractionMap(String name) {
        CauldronInteraction.InteractionMap m = new InteractionMap(name, new DefaultingMap(
                (state, level, pos, player, hand, stack) -> ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION));
        INTERACTIONS.put(name, m);
        return m;
    }

    record InteractionMap(String name, Map<Item, CauldronInteraction> map) {}

    /** A map whose get answers a default value for a missing key. */
    final class DefaultingMap extends HashMap<Item, CauldronInteraction> {
        private final CauldronInteraction defaultValue;

        DefaultingMap(CauldronInteraction defaultValue) { this.defaultValue = defaultValue; }

        @Override
        public CauldronInteraction get(Object key) {
            CauldronInteraction v = super.get(key);
            return v != null || this.containsKey(key) ? v : this.defaultValue;
        }

        @Override
        public CauldronInteraction getOrDefault(Object key, CauldronInteraction fallback) {
            return this.containsKey(key) ? super.get(key) : this.defaultValue;
        }
    }
}
