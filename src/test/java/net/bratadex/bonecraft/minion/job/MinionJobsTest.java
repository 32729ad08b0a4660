/*
 * Drives minions through whole jobs by ticking the real server. Each test builds a Site, a stone
 * floor at a set time of day with the owner at its middle, then spawns bound minions and gives
 * them a status, anchor, chest, work place or bed. It then ticks either a fixed count or until a
 * condition holds. The checks look at outcomes in the world: positions, blocks, chest and pocket
 * contents, hunger, health and status. Time of day selects behaviour: 6000 is midday for daytime
 * jobs and sun burning, 18000 is midnight, and 12900 sits just before the sleep hour checked at
 * 13000. tickUntil returns false once its limit passes, which the assertTrue around it turns into
 * a failure.
 */
package net.bratadex.bonecraft.minion.job;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.Test;

import net.bratadex.bonecraft.TestHost;
import net.bratadex.bonecraft.block.BloodType;
import net.bratadex.bonecraft.block.entity.BloodHiveBlockEntity;
import net.bratadex.bonecraft.block.entity.FarmingPostBlockEntity;
import net.bratadex.bonecraft.entity.AcolyteEntity;
import net.bratadex.bonecraft.entity.MinionEntity;
import net.bratadex.bonecraft.entity.MinionStatus;
import net.bratadex.bonecraft.entity.TameableEntity;
import net.bratadex.bonecraft.registry.ModBlocks;
import net.bratadex.bonecraft.registry.ModEntities;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Container;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraft.world.phys.Vec3;

/** Minions do their jobs from their status, through their goals, as the level ticks. */
class MinionJobsTest {
    @Test
    void followerKeepsNearItsOwner() {
        // Midday, so the acolyte is active.
        Site site = new Site(6000);
        Entity acolyte = site.minion(ModEntities.ACOLYTE, new BlockPos(10, 64, 0));
        // A freshly bound minion starts out FOLLOWING without any status being set.
        assertEquals(MinionStatus.FOLLOWING, ((MinionEntity) acolyte).getStatus());
        // From (10, 64, 0) to about (-6.5, 64, 6.5) is roughly 18 blocks, so the acolyte must walk
        // to its owner.
        site.player.teleportTo(-6.5, 64, 6.5);
        site.tick(120);
        // After 120 ticks the follower must be within 3.5 blocks of the owner.
        assertTrue(acolyte.distanceTo(site.player) < 3.5, "follower at " + acolyte.position());
    }

    @Test
    void guardAndStayKeepNearTheirAnchor() {
        // Midnight, so the ghoul acts.
        Site site = new Site(18000);
        BlockPos anchor = new BlockPos(-6, 64, -6);
        // Starts about 14 blocks from the anchor at (8, 8), so staying near the anchor means
        // walking there.
        Entity ghoul = site.minion(ModEntities.RISEN_GHOUL, new BlockPos(8, 64, 8));
        MinionEntity minion = (MinionEntity) ghoul;
        minion.setStatus(MinionStatus.GUARDING);
        minion.setJobAnchorPos(anchor);
        site.tick(200);
        // For the guard, the farthest wander target is 6√2, about 8.49, plus 2 of idle slack,
        // giving a bound of about 10.49.
        assertEquals(MinionStatus.GUARDING, minion.getStatus());
        // Wander targets lie up to the radius away along each axis, and a minion idles once it is
        // within 2 (guard) or the square root of 3 (stay) of its target.
        assertTrue(horizontalDistance(ghoul, anchor) <= 6 * Math.sqrt(2) + 2, "guard at " + ghoul.position());

        // Twelve blocks east of the guard anchor, so the ghoul must move again to meet the tighter
        // stay bound.
        BlockPos stayAnchor = new BlockPos(6, 64, -6);
        minion.setStatus(MinionStatus.STAYING);
        minion.setJobAnchorPos(stayAnchor);
        site.tick(200);
        assertEquals(MinionStatus.STAYING, minion.getStatus());
        // 4√2 + √3 is about 5.66 + 1.73, or 7.39 blocks from the anchor's bottom centre.
        assertTrue(horizontalDistance(ghoul, stayAnchor) <= 4 * Math.sqrt(2) + Math.sqrt(3), "stayer at " + ghoul.position());
    }

    @Test
    void aStayingAcolyteGoesBackToItsSpotByDay() {
        // Midday, to show that staying works for an acolyte by day as well.
        Site site = new Site(6000);
        BlockPos stayAnchor = new BlockPos(-6, 64, 6);
        // Starts about 17 blocks from its anchor, diagonally across the floor.
        Entity acolyte = site.minion(ModEntities.ACOLYTE, new BlockPos(6, 64, -6));
        ((MinionEntity) acolyte).setStatus(MinionStatus.STAYING);
        ((MinionEntity) acolyte).setJobAnchorPos(stayAnchor);
        site.tick(200);
        // The same 7.39-block stay bound as the ghoul's.
        assertTrue(horizontalDistance(acolyte, stayAnchor) <= 4 * Math.sqrt(2) + Math.sqrt(3), "stayer at " + acolyte.position());
    }

    @Test
    void minionsKeepTheirJobWhileTheirOwnerIsOffline() {
        Site site = new Site(18000);
        // All three types are checked in one Site, each spawned at the same spot and ticked in
        // turn.
        for (EntityType<?> type : List.of(ModEntities.MOONHOUND, ModEntities.RISEN_SKELETON, ModEntities.ASTRAL_CAT)) {
            MinionEntity minion = (MinionEntity) site.minion(type, new BlockPos(4, 64, 4));
            minion.setStatus(MinionStatus.GUARDING);
            // An owner who is not on the server.
            ((TameableEntity) minion).setOwnerUuid(UUID.randomUUID());
            // Five ticks give the minion's logic time to notice the missing owner.
            site.tick(5);
            // The type's name is the failure message, so a failing type is identified.
            assertEquals(MinionStatus.GUARDING, minion.getStatus(), type.toString());
        }
    }

    @Test
    void anUndeadMinionUnderTheOpenSkyBurnsByDay() {
        // Midday on an open floor, so nothing shades the zombie.
        Site site = new Site(6000);
        LivingEntity zombie = (LivingEntity) site.minion(ModEntities.RISEN_ZOMBIE, new BlockPos(4, 64, 4));
        // Forty ticks of sun must cost the zombie some health.
        site.tick(40);
        assertTrue(zombie.getHealth() < zombie.getMaxHealth(), "health " + zombie.getHealth());
    }

    @Test
    void theMeleeReachBonusReachesATargetBeyondTheBaseReach() {
        // The two strike checks use opposite corners, 4.5 blocks out on each axis, so one pair
        // does not reach the other.
        Site site = new Site(6000);
        // 1.75 blocks lies past the base reach of about 1.43 and within the risen zombie's 0.75 bonus.
        assertTrue(strikes(site, ModEntities.RISEN_ZOMBIE, new Vec3(4.5, 64, -4.5), 1.75));
        // An acolyte has the bonus only with a weapon in hand.
        assertFalse(strikes(site, ModEntities.ACOLYTE, new Vec3(-4.5, 64, 4.5), 1.75));
    }

    @Test
    void woodcutterWithAnAxeFellsTheClaimedTreeAndStashesTheLogs() {
        // Midday, so the acolyte works.
        Site site = new Site(6000);
        BlockPos post = new BlockPos(0, 64, 0);
        BlockPos chest = new BlockPos(-3, 64, 0);
        site.level.setBlockAndUpdate(post, ModBlocks.WOODCUTTER_POST.defaultBlockState());
        site.level.setBlockAndUpdate(chest, Blocks.CHEST.defaultBlockState());
        // A three-log trunk at (4, *, 4), y 64 to 66, standing on the floor.
        for (int y = 64; y <= 66; y++) {
            site.level.setBlockAndUpdate(new BlockPos(4, y, 4), Blocks.OAK_LOG.defaultBlockState());
        }
        Entity acolyte = site.minion(ModEntities.ACOLYTE, new BlockPos(2, 64, 0));
        MinionEntity minion = (MinionEntity) acolyte;
        // Four single junk items take pocket slots, so that with the axe and the logs the pocket
        // passes half full and a chest trip follows.
        for (Item junk : List.of(Items.DIRT, Items.BONE, Items.STRING, Items.FLINT)) {
            minion.insertIntoPocket(new ItemStack(junk));
        }
        minion.assignChest(site.level, chest);
        minion.assignWorkPlace(site.level, post);
        minion.setStatus(MinionStatus.WOODCUTTING);

        // Mistake: without an axe it waits for one and cuts nothing.
        site.tick(40);
        // With no axe in pocket or hand, the job turns into WAITING_FOR_TOOL.
        assertEquals(MinionStatus.WAITING_FOR_TOOL, minion.getStatus());
        // The top log at y 66 is still standing, so nothing was cut while waiting.
        assertTrue(site.level.getBlockState(new BlockPos(4, 66, 4)).is(Blocks.OAK_LOG));

        // The axe goes into the pocket, not the hand, and is enough to start the job.
        minion.insertIntoPocket(new ItemStack(Items.IRON_AXE));
        // A vanilla chest's block entity is a Container, which gives countItem.
        Container chestInventory = (Container) site.level.getBlockEntity(chest);
        // The tree done and the pocket more than half full, the logs go to the chest.
        assertTrue(site.tickUntil(400, () -> chestInventory.countItem(Items.OAK_LOG) == 3));
        for (int y = 64; y <= 66; y++) {
            // Each of the three log positions must be air, so the whole trunk was felled.
            assertTrue(site.level.getBlockState(new BlockPos(4, y, 4)).isAir(), "log left at y " + y);
        }
        // No logs remain in the pocket: all three went to the chest.
        assertEquals(0, minion.countPocketItem(Items.OAK_LOG));
        // The axe it cuts with stays in its pocket.
        assertEquals(1, minion.countPocketItem(Items.IRON_AXE));
    }

    @Test
    void farmerWithAHoeHarvestsAMatureCropAndReplantsThePostsSeed() {
        // Midday, so the acolyte works.
        Site site = new Site(6000);
        BlockPos post = new BlockPos(0, 64, 0);
        BlockPos chest = new BlockPos(-3, 64, 0);
        BlockPos crop = new BlockPos(3, 64, 2);
        site.level.setBlockAndUpdate(post, ModBlocks.FARMING_POST.defaultBlockState());
        ((FarmingPostBlockEntity) site.level.getBlockEntity(post)).setSelectedSeedStack(new ItemStack(Items.BEETROOT_SEEDS));
        site.level.setBlockAndUpdate(chest, Blocks.CHEST.defaultBlockState());
        site.level.setBlockAndUpdate(crop.below(), Blocks.FARMLAND.defaultBlockState());
        // Age 7 is the last stage of wheat, so the crop is mature.
        site.level.setBlockAndUpdate(crop, ((CropBlock) Blocks.WHEAT).getStateForAge(7));
        Entity acolyte = site.minion(ModEntities.ACOLYTE, new BlockPos(1, 64, -2));
        MinionEntity minion = (MinionEntity) acolyte;
        ((LivingEntity) acolyte).setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.IRON_HOE));
        // Four seeds; after one replant, three remain.
        minion.insertIntoPocket(new ItemStack(Items.BEETROOT_SEEDS, 4));
        // The pocket is more than half full and the chest has no room: after one trip to the
        // chest, the farmer goes back to its field.
        for (Item junk : List.of(Items.DIRT, Items.BONE, Items.STRING, Items.FLINT)) {
            minion.insertIntoPocket(new ItemStack(junk));
        }
        Container chestInventory = (Container) site.level.getBlockEntity(chest);
        // Every slot gets a full stack of dirt, so the chest has no room.
        for (int slot = 0; slot < chestInventory.getContainerSize(); slot++) {
            chestInventory.setItem(slot, new ItemStack(Items.DIRT, 64));
        }
        minion.assignChest(site.level, chest);
        minion.assignWorkPlace(site.level, post);
        // STAYING with a work place assigned is enough for the acolyte to farm.
        minion.setStatus(MinionStatus.STAYING);

        // Beetroot in the crop's block means the wheat was harvested and the post's seed planted.
        assertTrue(site.tickUntil(300, () -> site.level.getBlockState(crop).is(Blocks.BEETROOTS)));
        // Age 0 means a new planting, not the old crop converted.
        assertEquals(0, ((CropBlock) Blocks.BEETROOTS).getAge(site.level.getBlockState(crop)));
        // 4 − 1 = 3, so exactly one seed was spent, and the harvested wheat brings no beetroot
        // seeds.
        assertEquals(3, minion.countPocketItem(Items.BEETROOT_SEEDS));
    }

    @Test
    void fisherWithARodByWaterFillsItsPocket() {
        // Midday, so the acolyte works.
        Site site = new Site(6000);
        BlockPos post = new BlockPos(0, 64, 0);
        BlockPos chest = new BlockPos(-3, 64, 0);
        site.level.setBlockAndUpdate(post, ModBlocks.FISHING_POST.defaultBlockState());
        site.level.setBlockAndUpdate(chest, Blocks.CHEST.defaultBlockState());
        // The pool is set into the floor with stone below it, so a minion stepping in doesn't sink out of the world.
        site.level.setBlockAndUpdate(new BlockPos(4, 63, 3), Blocks.WATER.defaultBlockState());
        site.level.setBlockAndUpdate(new BlockPos(4, 62, 3), Blocks.STONE.defaultBlockState());
        Entity acolyte = site.minion(ModEntities.ACOLYTE, new BlockPos(1, 64, -2));
        MinionEntity minion = (MinionEntity) acolyte;
        // The rod starts in the pocket; the fisher fetches it from there.
        minion.insertIntoPocket(new ItemStack(Items.FISHING_ROD));
        minion.assignChest(site.level, chest);
        minion.assignWorkPlace(site.level, post);
        // Anchored at the post so the fisher stays near the water.
        minion.setJobAnchorPos(post);
        minion.setStatus(MinionStatus.STAYING);

        // A cast lasts 100 goal ticks (goals tick every other server tick), after a first try for
        // water that may come before the post's water scan.
        // The catch may itself be a fishing rod (junk), so the pocket is counted, not searched.
        assertTrue(site.tickUntil(600, () -> minion.getPocketInventory().stream().mapToInt(ItemStack::getCount).sum() > 1));
        // At least the rod it fishes with remains, possibly with a junk rod besides.
        assertTrue(minion.countPocketItem(Items.FISHING_ROD) >= 1);
        // After a catch it waits out its 320-goal-tick cooldown before casting again.
        int caught = minion.getPocketInventory().stream().mapToInt(ItemStack::getCount).sum();
        // 600 server ticks are 300 goal ticks, under the 320-goal-tick cooldown, so no second
        // catch may land.
        site.tick(600);
        assertEquals(caught, minion.getPocketInventory().stream().mapToInt(ItemStack::getCount).sum());
    }

    @Test
    void aFisherSavedMidCastGetsItsOwnHandItemBackAfterLoading() {
        // Midday, so the acolyte works.
        Site site = new Site(6000);
        BlockPos post = new BlockPos(0, 64, 0);
        site.level.setBlockAndUpdate(post, ModBlocks.FISHING_POST.defaultBlockState());
        site.level.setBlockAndUpdate(new BlockPos(4, 63, 3), Blocks.WATER.defaultBlockState());
        site.level.setBlockAndUpdate(new BlockPos(4, 62, 3), Blocks.STONE.defaultBlockState());
        AcolyteEntity acolyte = (AcolyteEntity) site.minion(ModEntities.ACOLYTE, new BlockPos(1, 64, -2));
        // A sword in the main hand, which the rod must replace while fishing.
        acolyte.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.IRON_SWORD));
        acolyte.insertIntoPocket(new ItemStack(Items.FISHING_ROD));
        // No chest is placed at this position.
        acolyte.assignChest(site.level, new BlockPos(-3, 64, 0));
        acolyte.assignWorkPlace(site.level, post);
        acolyte.setStatus(MinionStatus.STAYING);
        // A rod in the main hand means a cast is under way, with the sword set aside.
        assertTrue(site.tickUntil(300, () -> acolyte.getMainHandItem().is(Items.FISHING_ROD)));

        // A new entity filled from the saved tag stands in for the acolyte after a reload.
        AcolyteEntity loaded = ModEntities.ACOLYTE.create(site.level);
        loaded.load(acolyte.saveWithoutId(new CompoundTag()));
        loaded.prepareForSleep();
        // After prepareForSleep on the loaded copy, its main hand must hold the sword again.
        assertTrue(loaded.getMainHandItem().is(Items.IRON_SWORD));
    }

    @Test
    void bloodBatBringsBloodToItsHive() {
        // Midday, so the bat works.
        Site site = new Site(6000);
        BlockPos hive = new BlockPos(0, 64, 0);
        site.level.setBlockAndUpdate(hive, ModBlocks.BLOOD_HIVE.defaultBlockState());
        // The pig is the one living creature in reach and the bat's only source of blood.
        EntityType.PIG.spawn(site.level, new BlockPos(6, 64, 4), MobSpawnType.SPAWN_EGG);
        // Spawned at y 65, one block above the level used for the ground minions.
        MinionEntity bat = (MinionEntity) site.minion(ModEntities.BLOOD_BAT, new BlockPos(-2, 65, 1));
        bat.assignWorkPlace(site.level, hive);
        bat.setStatus(MinionStatus.BLOOD_GATHERING);

        BloodHiveBlockEntity hiveEntity = (BloodHiveBlockEntity) site.level.getBlockEntity(hive);
        // Any blood in the hive means at least one trip was completed.
        assertTrue(site.tickUntil(400, () -> hiveEntity.getBloodAmount() > 0));
        // A pig's blood is expected to be stored as the poor type.
        assertEquals(BloodType.POOR, hiveEntity.getStoredBloodType());
    }

    @Test
    void mealFromTheChestsFavouriteFoodLowersHungerAndAMissedOneRaisesIt() {
        // Midday, so the acolyte is awake for its meal.
        Site site = new Site(6000);
        BlockPos chest = new BlockPos(-3, 64, 0);
        site.level.setBlockAndUpdate(chest, Blocks.CHEST.defaultBlockState());
        ((Container) site.level.getBlockEntity(chest)).setItem(0, new ItemStack(Items.BREAD));
        MinionEntity acolyte = (MinionEntity) site.minion(ModEntities.ACOLYTE, new BlockPos(4, 64, 3));
        // With a free main hand the bread fetched from the chest would be worn there, not eaten.
        ((LivingEntity) acolyte).setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.IRON_SWORD));
        acolyte.setStatus(MinionStatus.STAYING);
        acolyte.assignChest(site.level, chest);
        // Hunger starts at 40, so each change below is measured from a known value.
        acolyte.setHunger(40);

        // True means a meal event began.
        assertTrue(acolyte.bonecraft$beginMealEvent());
        assertTrue(site.tickUntil(200, () -> acolyte.getHunger() != 40));
        // The bread took hunger from 40 down to 22, lowering it by 18.
        assertEquals(22, acolyte.getHunger());
        // The chest is empty, so the bread was taken from it.
        assertTrue(((Container) site.level.getBlockEntity(chest)).isEmpty());

        // The chest has no more bread: the next meal is missed.
        assertTrue(acolyte.bonecraft$beginMealEvent());
        assertTrue(site.tickUntil(200, () -> acolyte.getHunger() != 22));
        // The missed meal raised hunger from 22 to 34, by 12.
        assertEquals(34, acolyte.getHunger());
    }

    @Test
    void minionSleepsInItsBedAtItsHourAndWakes() {
        // 12900 is 100 ticks before the 13000 checked below.
        Site site = new Site(12900);
        BlockPos foot = new BlockPos(-4, 64, 4);
        // Facing east, so the head half lies one block east of the foot.
        BlockState bed = Blocks.WHITE_BED.defaultBlockState().setValue(BedBlock.FACING, Direction.EAST);
        site.level.setBlockAndUpdate(foot, bed.setValue(BedBlock.PART, BedPart.FOOT));
        site.level.setBlockAndUpdate(foot.east(), bed.setValue(BedBlock.PART, BedPart.HEAD));
        Entity entity = site.minion(ModEntities.ACOLYTE, new BlockPos(5, 64, -3));
        AcolyteEntity acolyte = (AcolyteEntity) entity;
        acolyte.setStatus(MinionStatus.STAYING);
        // The bed is assigned by its foot position.
        acolyte.assignBed(site.level, foot);

        // The acolyte starts about 12 blocks from the bed, so it must walk there within 300 ticks.
        assertTrue(site.tickUntil(300, acolyte::isSleeping));
        // Sleep must not begin before 13000.
        assertTrue(site.level.getDayTime() >= 13000);
        assertEquals(MinionStatus.SLEEPING, acolyte.getStatus());
        // Under 4 squared means within 2 blocks of the foot's centre.
        assertTrue(entity.distanceToSqr(Vec3.atCenterOf(foot)) < 4.0, "sleeping at " + entity.position());

        // 24990 is 10 ticks before 25000, which is 1000 into the next day.
        site.level.setDayTime(24990);
        assertTrue(site.tickUntil(40, () -> !acolyte.isSleeping()));
        // Waking must not happen before 25000.
        assertTrue(site.level.getDayTime() >= 25000);
    }

    /**
     * Measures only across x and z, from the block's bottom centre, ignoring height.
     */
    private static double horizontalDistance(Entity entity, BlockPos pos) {
        Vec3 center = Vec3.atBottomCenterOf(pos);
        return Math.hypot(entity.getX() - center.x, entity.getZ() - center.z);
    }

    /** Whether a minion held in place strikes a still zombie it targets that far east within 60 ticks. */
    private static boolean strikes(Site site, EntityType<?> type, Vec3 at, double distance) {
        // Spawned in the block that contains the point, then moved to the exact point.
        Mob minion = (Mob) site.minion(type, BlockPos.containing(at));
        minion.moveTo(at.x, at.y, at.z, 0.0F, 0.0F);
        // Zero speed keeps the minion in place, so only its reach decides whether it hits.
        minion.getAttribute(Attributes.MOVEMENT_SPEED).setBaseValue(0.0);
        Mob target = EntityType.ZOMBIE.create(site.level);
        // The target stands the given distance due east, at the same height.
        target.moveTo(at.x + distance, at.y, at.z, 0.0F, 0.0F);
        // Without AI the target neither closes in nor backs off.
        target.setNoAi(true);
        // The target joins the level only after it is placed, so it appears already in position.
        site.level.addFreshEntity(target);
        minion.setTarget(target);
        // The last mob to hurt the target being this minion means the strike landed.
        return site.tickUntil(60, () -> target.getLastHurtByMob() == minion);
    }

    /** A stone floor at y 64 with the owner standing at its middle, at the given time of day. */
    private static final class Site {
        final MinecraftServer server = TestHost.server();
        final ServerLevel level = server.overworld();
        final TestHost.TestPlayer player;

        Site(long dayTime) {
            // The time is set before anything spawns, so the minions start out in that part of the
            // day.
            level.setDayTime(dayTime);
            TestHost.floor(level, new BlockPos(0, 64, 0), 16);
            // The owner stands at the floor's middle, the origin.
            player = TestHost.player(server, new BlockPos(0, 64, 0));
        }

        /** A minion of the type spawned at pos and bound to the owner. */
        Entity minion(EntityType<?> type, BlockPos pos) {
            // Spawned as if from an egg, then bound to this Site's owner.
            Entity entity = type.spawn(level, pos, MobSpawnType.SPAWN_EGG);
            ((MinionEntity) entity).bindTo(player);
            return entity;
        }

        boolean tickUntil(int maxTicks, java.util.function.BooleanSupplier done) {
            // Returns whether the condition held within maxTicks server ticks.
            return TestHost.tickUntil(server, maxTicks, done);
        }

        void tick(int ticks) {
            for (int i = 0; i < ticks; i++) {
                // Always reporting time left makes each tick run in full.
                server.tickServer(() -> true);
            }
        }
    }
}
