/*
 * Grows a wheat crop and an oak sapling with bone meal next to registered farming and woodcutter
 * posts, then checks that each post's cache in the level's EventSystem holds the grown block's
 * position. The post helper places a post block and registers it by its registry id, and both
 * posts are set up before any growth so there is a post to report to. The crop starts close to
 * full age so one use ripens it, while the sapling gets repeated uses until it becomes a tree.
 */
package net.bratadex.bonecraft.mixin;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.bratadex.bonecraft.TestHost;
import net.bratadex.bonecraft.event.EventSystem;
import net.bratadex.bonecraft.registry.ModBlocks;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;

/** A crop or a sapling grown with bone meal reaches the work posts' caches through the block mixins. */
class GrowthMixinsTest {
    @Test
    void aGrownCropAndAGrownTreeReachTheirPostsCaches() {
        MinecraftServer server = TestHost.server();
        ServerLevel level = server.overworld();
        EventSystem events = EventSystem.get(level);
        BlockPos farmingPost = new BlockPos(0, 64, 0);
        BlockPos crop = farmingPost.east(3);
        BlockPos woodcutterPost = new BlockPos(40, 64, 0);
        BlockPos sapling = woodcutterPost.east(4);
        level.setBlockAndUpdate(crop.below(), Blocks.FARMLAND.defaultBlockState());
        // Age 6 is one short of wheat's top age of 7, so any single bone meal use ripens the crop.
        level.setBlockAndUpdate(crop, ((CropBlock) Blocks.WHEAT).getStateForAge(6));
        level.setBlockAndUpdate(sapling.below(), Blocks.DIRT.defaultBlockState());
        level.setBlockAndUpdate(sapling, Blocks.OAK_SAPLING.defaultBlockState());
        post(level, farmingPost, ModBlocks.FARMING_POST);
        post(level, woodcutterPost, ModBlocks.WOODCUTTER_POST);

        ServerPlayer player = TestHost.player(server, crop.north());
        // One stack of 64 is shared by both growths, and the sapling loop also stops if the stack
        // runs out.
        ItemStack boneMeal = new ItemStack(Items.BONE_MEAL, 64);
        TestHost.useItemOn(player, boneMeal, crop);
        // After one use, the harvest cache lists exactly the crop's position.
        assertEquals(List.of(crop), events.getFarmingHarvestBlocks(farmingPost));

        // Bone meal may fail and the sapling's first stage is no tree yet; only the grown tree is cached.
        while (level.getBlockState(sapling).is(Blocks.OAK_SAPLING) && !boneMeal.isEmpty()) {
            // This is checked before each use, so the woodcutter cache must stay empty while the
            // block is still a sapling.
            assertEquals(List.of(), events.getWoodcutterTreeRoots(woodcutterPost));
            TestHost.useItemOn(player, boneMeal, sapling);
        }
        // This holds only if the loop ended because the tree grew, not because the stack emptied.
        assertEquals(List.of(sapling), events.getWoodcutterTreeRoots(woodcutterPost));
    }

    /** The post's block, registered as a minion assigned to it registers it. */
    private static void post(ServerLevel level, BlockPos pos, Block block) {
        level.setBlockAndUpdate(pos, block.defaultBlockState());
        // Registration is keyed by the block's registry id, so the same helper serves both post
        // kinds.
        EventSystem.get(level).registerWorkPost(pos, BuiltInRegistries.BLOCK.getKey(block));
    }
}
