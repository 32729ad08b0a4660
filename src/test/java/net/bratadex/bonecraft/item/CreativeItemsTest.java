/*
 * Exercises three creative features against the test server. Using the creative shadow bolt item
 * spawns one bolt owned by its user. Building the mod's creative tab lists the expected items,
 * block items and spawn eggs. A spawn egg used on a block places its entity on top of that block.
 * Each test builds its own scene around AT and then inspects either the level or the tab's display
 * items; the tab test calls buildContents first, because getDisplayItems holds only what that call
 * produced.
 */
package net.bratadex.bonecraft.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import net.bratadex.bonecraft.TestHost;
import net.bratadex.bonecraft.TestHost.TestPlayer;
import net.bratadex.bonecraft.entity.RisenZombieEntity;
import net.bratadex.bonecraft.entity.ShadowBoltEntity;
import net.bratadex.bonecraft.registry.ModBlocks;
import net.bratadex.bonecraft.registry.ModEntities;
import net.bratadex.bonecraft.registry.ModItemGroups;
import net.bratadex.bonecraft.registry.ModItems;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/** The creative shadow bolt, the mod's creative tab and its spawn eggs. */
class CreativeItemsTest {
    /**
     * Shared origin for the bolt search and the spawn egg placement.
     */
    private static final BlockPos AT = new BlockPos(0, 64, 0);

    @Test
    void theShadowBoltItemFiresABoltOfItsUser() {
        ServerLevel level = TestHost.server().overworld();
        TestPlayer player = TestHost.player(level.getServer(), AT);

        // A plain use with no target block; the bolt should come from the player standing at AT.
        TestHost.useItem(player, new ItemStack(ModItems.CREATIVE_SHADOW_BOLT));

        // No ticks pass between the use and the search, so the bolt is still inside the 8-block
        // box around the player.
        List<ShadowBoltEntity> bolts = level.getEntitiesOfClass(ShadowBoltEntity.class, AABB.ofSize(Vec3.atCenterOf(AT), 8.0, 8.0, 8.0));
        assertEquals(1, bolts.size());
        // Ownership is checked by identity: the bolt's owner must be this very player object.
        assertSame(player, bolts.get(0).getOwner());
    }

    @Test
    void theCreativeTabListsTheModsItems() {
        MinecraftServer server = TestHost.server();
        // Builds the tab with the vanilla feature set, without operator-only entries, and the
        // server's registries.
        ModItemGroups.BONECRAFT_GROUP.buildContents(new CreativeModeTab.ItemDisplayParameters(FeatureFlags.VANILLA_SET, false, server.registryAccess()));

        // Collected into a set so order and repeated stacks don't matter; the set is also printed
        // as the failure message.
        Set<Item> listed = ModItemGroups.BONECRAFT_GROUP.getDisplayItems().stream().map(ItemStack::getItem).collect(Collectors.toSet());
        assertTrue(listed.containsAll(List.of(ModItems.POOR_BLOOD_BOTTLE, ModItems.POOR_BLOOD_BUCKET, ModItems.COMMON_BLOOD_BOTTLE,
                ModItems.COMMON_BLOOD_BUCKET, ModItems.RICH_BLOOD_BOTTLE, ModItems.RICH_BLOOD_BUCKET, ModItems.BLOOD_BERRY,
                ModItems.MANA_FRUIT, ModItems.PETTY_SOUL, ModItems.COMMON_SOUL, ModItems.GRAND_SOUL, ModItems.BONE_SHARD,
                ModItems.BONECRAFT_GRIMOIRE, ModItems.NECROMANCER_STAFF, ModItems.CREATIVE_SHADOW_BOLT, ModItems.MINION_LIST)), listed.toString());
        // Block items and spawn eggs are registered in other classes but must still appear in this
        // same tab.
        assertTrue(listed.containsAll(List.of(ModBlocks.BLOOD_HIVE_ITEM, ModEntities.ASTRAL_CAT_SPAWN_EGG)), listed.toString());
        // Counts display stacks whose item is a CoffinBlockItem, so exactly ten coffin stacks must
        // be listed, no more and no fewer.
        assertEquals(10, ModItemGroups.BONECRAFT_GROUP.getDisplayItems().stream().filter(stack -> stack.getItem() instanceof CoffinBlockItem).count());
    }

    @Test
    void aSpawnEggSpawnsItsEntity() {
        ServerLevel level = TestHost.server().overworld();
        // Stone under AT gives the egg a solid block to be used on; the entity is expected in the
        // block above it, at AT.
        level.setBlockAndUpdate(AT.below(), Blocks.STONE.defaultBlockState());
        // The player stands two blocks north so it does not occupy AT, where the zombie should
        // appear.
        TestPlayer player = TestHost.player(level.getServer(), AT.north(2));

        // Used on the block below AT, the egg should put the zombie at AT itself.
        TestHost.useItemOn(player, new ItemStack(ModEntities.RISEN_ZOMBIE_SPAWN_EGG), AT.below());

        // A 4-block box is enough, since the zombie must land exactly at AT.
        List<RisenZombieEntity> spawned = level.getEntitiesOfClass(RisenZombieEntity.class, AABB.ofSize(Vec3.atCenterOf(AT), 4.0, 4.0, 4.0));
        assertEquals(1, spawned.size());
        assertEquals(AT, spawned.get(0).blockPosition());
        // The single egg is used up, leaving the main hand empty.
        assertTrue(player.getMainHandItem().isEmpty());
    }
}
