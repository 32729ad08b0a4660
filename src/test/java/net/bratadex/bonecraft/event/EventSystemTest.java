package net.bratadex.bonecraft.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.Test;

import net.bratadex.bonecraft.TestHost;
import net.bratadex.bonecraft.entity.AcolyteEntity;
import net.bratadex.bonecraft.entity.GhoulEntity;
import net.bratadex.bonecraft.entity.MinionStatus;
import net.bratadex.bonecraft.registry.ModBlocks;
import net.bratadex.bonecraft.registry.ModEntities;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Container;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BedPart;

/** The level's tick drives the scheduled events through ServerWorldMixin. */
class EventSystemTest {
    private final MinecraftServer server = TestHost.server();
    private final ServerLevel level = server.overworld();

    EventSystemTest() {
        TestHost.floor(level, BlockPos.ZERO.above(64), 12);
    }

    /** The minions' owner, joined after the level is set up. */
    private TestHost.TestPlayer owner() {
        return TestHost.player(server, new BlockPos(0, 64, -10));
    }

    @Test
    void wildGhoulsDisasterCutsTheNearestTreeWhenDue() {
        level.setDayTime(18000);
        BlockPos root = new BlockPos(4, 64, 2);
        for (int y = 0; y < 3; y++) {
            level.setBlockAndUpdate(root.above(y), Blocks.OAK_LOG.defaultBlockState());
        }
        GhoulEntity ghoul = ModEntities.GHOUL.spawn(level, new BlockPos(0, 64, 0), MobSpawnType.NATURAL);
        EventSystem events = EventSystem.get(level);
        long due = events.getQueuedEvents().stream()
                .filter(event -> event.eventId().equals(ghoul.bonecraft$getScheduledDisasterEventId()))
                .findFirst().orElseThrow().executeAtTick();
        assertTrue(due - level.getGameTime() >= 600);

        // Chunk target caches count as stale after 600 ticks, and the ghoul's own lookup only
        // queues a refresh, so the tree's chunk is scanned shortly before the event is due (as the
        // mod's game test does); otherwise the ghoul would find nothing this time.
        TestHost.tickUntil(server, (int) (due - level.getGameTime() - 20), () -> false);
        events.refreshChunkTargets(new ChunkPos(root));
        TestHost.tickUntil(server, 19, () -> false);
        assertTrue(level.getBlockState(root).is(Blocks.OAK_LOG));
        assertTrue(TestHost.tickUntil(server, 200, () -> level.getBlockState(root).isAir()
                && level.getBlockState(root.above(2)).isAir()));
        assertEquals(root, ghoul.getLastDisasterTreeRoot());
    }

    @Test
    void minionsMealEventFiresADayLater() {
        level.setDayTime(6000);
        BlockPos chest = new BlockPos(-3, 64, 0);
        level.setBlockAndUpdate(chest, Blocks.CHEST.defaultBlockState());
        ((Container) level.getBlockEntity(chest)).setItem(0, new ItemStack(Items.BREAD, 2));
        AcolyteEntity acolyte = ModEntities.ACOLYTE.spawn(level, new BlockPos(-1, 64, 1), MobSpawnType.SPAWN_EGG);
        acolyte.bindTo(owner());
        acolyte.setStatus(MinionStatus.STAYING);
        acolyte.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.IRON_SWORD));
        acolyte.assignChest(level, chest);
        acolyte.setHunger(40);
        long spawned = level.getGameTime();

        TestHost.tickUntil(server, 24000 - 1, () -> false);
        assertEquals(40, acolyte.getHunger());
        assertTrue(TestHost.tickUntil(server, 100, () -> acolyte.getHunger() != 40));
        assertEquals(22, acolyte.getHunger());
        // The next meal is due a day after this one.
        long next = EventSystem.get(level).getQueuedEvents().stream()
                .filter(event -> event.eventId().equals(acolyte.bonecraft$getScheduledMealEventId()))
                .findFirst().orElseThrow().executeAtTick();
        assertTrue(next >= spawned + 2 * 24000, next + " after " + spawned);
    }

    @Test
    void bedtimeAndWakeUpFireAt13000And1000() {
        // A fisher keeps its water spot between casts, so it counts as busy and only bedtime sends
        // it to bed.
        level.setDayTime(12500);
        BlockPos post = new BlockPos(0, 64, 0);
        BlockPos chest = new BlockPos(-3, 64, 0);
        BlockPos foot = new BlockPos(-4, 64, 4);
        level.setBlockAndUpdate(post, ModBlocks.FISHING_POST.defaultBlockState());
        level.setBlockAndUpdate(chest, Blocks.CHEST.defaultBlockState());
        // A pond with a bottom, so an acolyte that strolls into it floats back up.
        level.setBlockAndUpdate(new BlockPos(4, 63, 3), Blocks.WATER.defaultBlockState());
        level.setBlockAndUpdate(new BlockPos(4, 62, 3), Blocks.STONE.defaultBlockState());
        BlockState bed = Blocks.WHITE_BED.defaultBlockState().setValue(BedBlock.FACING, Direction.EAST);
        level.setBlockAndUpdate(foot, bed.setValue(BedBlock.PART, BedPart.FOOT));
        level.setBlockAndUpdate(foot.east(), bed.setValue(BedBlock.PART, BedPart.HEAD));
        AcolyteEntity acolyte = ModEntities.ACOLYTE.spawn(level, new BlockPos(2, 64, 2), MobSpawnType.SPAWN_EGG);
        acolyte.bindTo(owner());
        acolyte.insertIntoPocket(new ItemStack(Items.FISHING_ROD));
        acolyte.assignChest(level, chest);
        acolyte.assignWorkPlace(level, post);
        acolyte.setJobAnchorPos(post);
        acolyte.assignBed(level, foot);
        acolyte.setStatus(MinionStatus.STAYING);

        assertTrue(TestHost.tickUntil(server, 700, acolyte::isSleeping));
        assertTrue(level.getDayTime() > 13000, "asleep at " + level.getDayTime());

        level.setDayTime(24990);
        assertTrue(TestHost.tickUntil(server, 40, () -> !acolyte.isSleeping()));
        assertEquals(25000, level.getDayTime());

        // Mistake: the time is set back to before bedtime; bedtime is due again that same evening.
        level.setDayTime(12800);
        assertTrue(TestHost.tickUntil(server, 400, acolyte::isSleeping));
        assertTrue(level.getDayTime() > 13000, "asleep again at " + level.getDayTime());
    }

    @Test
    void workPostScansRefreshTheirCaches() {
        EventSystem events = EventSystem.get(level);
        BlockPos farm = new BlockPos(-6, 64, 0);
        BlockPos woods = new BlockPos(6, 64, 0);
        level.setBlockAndUpdate(farm, ModBlocks.FARMING_POST.defaultBlockState());
        level.setBlockAndUpdate(woods, ModBlocks.WOODCUTTER_POST.defaultBlockState());
        events.registerWorkPost(farm, BuiltInRegistries.BLOCK.getKey(ModBlocks.FARMING_POST));
        events.registerWorkPost(woods, BuiltInRegistries.BLOCK.getKey(ModBlocks.WOODCUTTER_POST));
        TestHost.tickUntil(server, 5, () -> false);
        assertEquals(List.of(), events.getFarmingHarvestBlocks(farm));
        assertEquals(List.of(), events.getWoodcutterTreeRoots(woods));

        // A crop that ripened and a tree that grew unseen are found by the next scans: the farm's
        // every 600 ticks, the woodcutter post's once a day.
        BlockPos crop = farm.offset(2, 0, 2);
        level.setBlockAndUpdate(crop.below(), Blocks.FARMLAND.defaultBlockState());
        level.setBlockAndUpdate(crop, ((CropBlock) Blocks.WHEAT).getStateForAge(7));
        BlockPos tree = woods.offset(3, 0, 3);
        level.setBlockAndUpdate(tree, Blocks.OAK_LOG.defaultBlockState());
        // A spruce log touching the oak is a tree of its own.
        level.setBlockAndUpdate(tree.east(), Blocks.SPRUCE_LOG.defaultBlockState());
        assertTrue(TestHost.tickUntil(server, 600, () -> events.getFarmingHarvestBlocks(farm).contains(crop)));

        // A task finished between two scans counts as a scan, and the farm's scans go on after it.
        TestHost.tickUntil(server, 300, () -> false);
        UUID worker = UUID.randomUUID();
        events.completeFarmingTask(farm, events.claimFarmingTask(farm, worker).orElseThrow(), worker);
        BlockPos nextCrop = farm.offset(-2, 0, 2);
        level.setBlockAndUpdate(nextCrop.below(), Blocks.FARMLAND.defaultBlockState());
        level.setBlockAndUpdate(nextCrop, ((CropBlock) Blocks.WHEAT).getStateForAge(7));
        assertTrue(TestHost.tickUntil(server, 1200, () -> events.getFarmingHarvestBlocks(farm).contains(nextCrop)));

        assertEquals(List.of(), events.getWoodcutterTreeRoots(woods));
        level.setDayTime(24000);
        assertTrue(TestHost.tickUntil(server, 5, () -> events.getWoodcutterTreeRoots(woods).equals(List.of(tree, tree.east()))));
        assertFalse(events.getFarmingHarvestBlocks(farm).isEmpty());
    }
}
