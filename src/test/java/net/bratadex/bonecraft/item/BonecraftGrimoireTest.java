/*
 * Checks on a live server level that the grimoire converts a villager only at full corruption. A
 * player holding the grimoire interacts with a villager whose corruption was set through the
 * VillagerCorruption cast, and the test then looks for acolytes in a box around the origin. At 100
 * the villager is expected to be removed and replaced by exactly one acolyte, owned by that player
 * and at the villager's position. At 99 both the villager and the empty box stay as they were.
 */
package net.bratadex.bonecraft.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.bratadex.bonecraft.TestHost;
import net.bratadex.bonecraft.TestHost.TestPlayer;
import net.bratadex.bonecraft.entity.AcolyteEntity;
import net.bratadex.bonecraft.entity.VillagerCorruption;
import net.bratadex.bonecraft.registry.ModItems;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/** The grimoire turns a fully corrupted villager into an acolyte bound to the player. */
class BonecraftGrimoireTest {
    /**
     * Shared origin: the player stands here, the villager one block east, and the acolyte search
     * box is centred on this block.
     */
    private static final BlockPos AT = new BlockPos(0, 64, 0);

    private static TestPlayer playerWithGrimoire(ServerLevel level) {
        TestPlayer player = TestHost.player(level.getServer(), AT);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.BONECRAFT_GRIMOIRE));
        return player;
    }

    /**
     * Spawns one block east of the player, so the villager stays within the search box used by
     * acolytes().
     */
    private static Villager villagerCorruptedTo(ServerLevel level, int corruption) {
        Villager villager = EntityType.VILLAGER.spawn(level, AT.east(), MobSpawnType.COMMAND);
        ((VillagerCorruption) villager).setCorruption(corruption);
        return villager;
    }

    /**
     * The box is 8 blocks on each axis around the block centre, reaching 4 blocks either way,
     * which covers both the player and the villager.
     */
    private static List<AcolyteEntity> acolytes(ServerLevel level) {
        return level.getEntitiesOfClass(AcolyteEntity.class, AABB.ofSize(Vec3.atCenterOf(AT), 8.0, 8.0, 8.0));
    }

    @Test
    void aFullyCorruptedVillagerBecomesAnAcolyteBoundToThePlayer() {
        ServerLevel level = TestHost.server().overworld();
        TestPlayer player = playerWithGrimoire(level);
        Villager villager = villagerCorruptedTo(level, 100);

        player.interactOn(villager, InteractionHand.MAIN_HAND);

        assertTrue(villager.isRemoved());
        // Exactly one acolyte, so a conversion that ran twice would fail here.
        assertEquals(1, acolytes(level).size());
        assertTrue(acolytes(level).get(0).isOwner(player));
        // The acolyte must stand where the villager stood, not merely somewhere inside the search
        // box.
        assertEquals(villager.position(), acolytes(level).get(0).position());
    }

    @Test
    void belowFullCorruptionNothingHappens() {
        ServerLevel level = TestHost.server().overworld();
        TestPlayer player = playerWithGrimoire(level);
        // 99 is the highest value below the 100 used above, so the two tests fix the threshold at
        // exactly 100.
        Villager villager = villagerCorruptedTo(level, 99);

        player.interactOn(villager, InteractionHand.MAIN_HAND);

        assertFalse(villager.isRemoved());
        assertTrue(acolytes(level).isEmpty());
    }
}
