/*
 * Game tests that drive the Blood Cauldron through each way blood enters or leaves it. Each test
 * checks two things: the BloodCauldronBlock.LEVEL property on the block state (0 to 3 in these
 * tests) and the BloodType held by BloodCauldronBlockEntity. The cauldron tests each place one at
 * their own x column (13 to 22). They act on it through item use on the block state, the Fabric
 * fluid Storage, BloodCauldronBlock.tryAddBlood, or mob deaths, and then assert inside a callback
 * handed to helper. Fluid amounts use the Fabric droplet scale, where one level equals a third of
 * a bucket. A broken expectation throws AssertionError with a message saying what should have
 * happened.
 */
package net.bratadex.bonecraft.gametest;

import net.fabricmc.fabric.api.transfer.v1.fluid.FluidConstants;
import net.fabricmc.fabric.api.transfer.v1.fluid.FluidStorage;
import net.fabricmc.fabric.api.transfer.v1.fluid.FluidVariant;
import net.fabricmc.fabric.api.transfer.v1.storage.Storage;
import net.fabricmc.fabric.api.transfer.v1.transaction.Transaction;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1299;
import net.minecraft.class_1452;
import net.minecraft.class_1604;
import net.minecraft.class_1613;
import net.minecraft.class_1642;
import net.minecraft.class_1646;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_3730;
import net.minecraft.class_3965;
import net.minecraft.class_4516;
import net.minecraft.class_6302;
import net.bratadex.bonecraft.block.BloodCauldronBlock;
import net.bratadex.bonecraft.block.BloodType;
import net.bratadex.bonecraft.block.entity.BloodCauldronBlockEntity;
import net.bratadex.bonecraft.registry.ModBlocks;
import net.bratadex.bonecraft.registry.ModFluids;
import net.bratadex.bonecraft.registry.ModItems;

/**
 * Game tests for the Blood Cauldron and the blood buckets.
 */
public class BloodCauldronTests extends BonecraftGameTestSupport {

    /**
     * Placing the cauldron's default state must be enough to create its block entity, and that
     * entity must start with BloodType.NONE. No item or fluid is involved.
     */
    @class_6302(method_35936 = "fabric-gametest-api-v1:empty")
    public void bloodCauldronCreatesBlockEntity(class_4516 helper) {
        // Column 13 belongs to this test alone. The later tests use 14 through 22, so each
        // cauldron has its own position.
        class_2338 bloodCauldronPos = helper.method_36052(new class_2338(13, 1, 1));

        helper.method_35943().method_8501(bloodCauldronPos, ModBlocks.BLOOD_CAULDRON.method_9564());

        helper.method_36018(() -> {
            // This call takes the relative position (13, 1, 1), not bloodCauldronPos, while the
            // world lookups around it use the converted position.
            helper.method_35972(ModBlocks.BLOOD_CAULDRON, new class_2338(13, 1, 1));

            Object blockEntity = helper.method_35943().method_8321(bloodCauldronPos);

            // The pattern match checks the type and binds the entity in one step. A null lookup
            // also fails here with a clear message instead of a NullPointerException further down.
            if (!(blockEntity instanceof BloodCauldronBlockEntity bloodCauldronBlockEntity)) {
                throw new AssertionError("Expected a BloodCauldronBlockEntity at the Blood Cauldron");
            }

            if (bloodCauldronBlockEntity.getBloodType() != BloodType.NONE) {
                throw new AssertionError("Expected a new Blood Cauldron to start empty");
            }
        });
    }

    /**
     * Walks one cauldron through three uses. A common bottle fills the empty cauldron (level 0 to
     * 1, type COMMON, bottle becomes a glass bottle). A second common bottle raises it from 1 to
     * 2. A poor bottle must then be refused, leaving the level at 2.
     */
    @class_6302(method_35936 = "fabric-gametest-api-v1:empty")
    public void bloodCauldronUsesMatchingBloodAndRejectsMixing(class_4516 helper) {
        class_2338 bloodCauldronPos = helper.method_36052(new class_2338(14, 1, 1));

        helper.method_35943().method_8501(bloodCauldronPos, ModBlocks.BLOOD_CAULDRON.method_9564());

        class_1657 player = helper.method_46228(net.minecraft.class_1934.field_9220);
        // The stack goes into slot 0 and field_7545 is set to 0 to match, so the use call and the
        // later hand check both see this stack.
        player.method_31548().method_5447(0, new class_1799(ModItems.COMMON_BLOOD_BOTTLE));
        player.method_31548().field_7545 = 0;

        // The use handler is called straight on the block state, with a hit result built from
        // bloodCauldronPos. This runs synchronously, so its result can be checked right away.
        class_1269 firstUse = helper.method_35943().method_8320(bloodCauldronPos).method_55781(
                helper.method_35943(),
                player,
                new class_3965(class_243.method_24953(bloodCauldronPos), class_2350.field_11036, bloodCauldronPos, false)
        );

        // The first fill is checked before the callback is scheduled. If it fails, the later level
        // and type checks would report a misleading cause.
        if (!firstUse.method_23665()) {
            throw new AssertionError("Expected a common blood bottle to fill the empty Blood Cauldron");
        }

        helper.method_36018(() -> {
            // The state is read again inside the callback because the use call replaced the block
            // state in the world.
            class_2680 filledState = helper.method_35943().method_8320(bloodCauldronPos);

            if (filledState.method_11654(BloodCauldronBlock.LEVEL) != 1) {
                throw new AssertionError("Expected the Blood Cauldron to hold one level of blood");
            }

            BloodCauldronBlockEntity blockEntity = (BloodCauldronBlockEntity) helper.method_35943().method_8321(bloodCauldronPos);

            if (blockEntity.getBloodType() != BloodType.COMMON) {
                throw new AssertionError("Expected the Blood Cauldron to remember common blood");
            }

            // The check reads the hand after the use, so it proves the bottle was swapped in the
            // player's hand and not just emptied.
            if (!player.method_6047().method_31574(class_1802.field_8469)) {
                throw new AssertionError("Expected the blood bottle to become a glass bottle");
            }

            // The first use turned the bottle into a glass bottle, so a fresh common blood bottle
            // must be put back (and selected again) before the second fill.
            player.method_31548().method_5447(0, new class_1799(ModItems.COMMON_BLOOD_BOTTLE));
            player.method_31548().field_7545 = 0;

            // filledState is the state read at the top of this callback, when the level was 1, so
            // this use adds to one existing level.
            class_1269 secondUse = filledState.method_55781(
                    helper.method_35943(),
                    player,
                    new class_3965(class_243.method_24953(bloodCauldronPos), class_2350.field_11036, bloodCauldronPos, false)
            );

            if (!secondUse.method_23665()) {
                throw new AssertionError("Expected matching blood to raise the Blood Cauldron to two");
            }

            // Block states are immutable values, so filledState still reports level 1. The new
            // level has to be fetched from the world again.
            class_2680 secondFillState = helper.method_35943().method_8320(bloodCauldronPos);

            if (secondFillState.method_11654(BloodCauldronBlock.LEVEL) != 2) {
                throw new AssertionError("Expected the Blood Cauldron to reach level two");
            }

            player.method_31548().method_5447(0, new class_1799(ModItems.POOR_BLOOD_BOTTLE));
            player.method_31548().field_7545 = 0;

            // Poor blood is offered to a cauldron that holds two levels of common blood, the
            // mixing case the method name refers to.
            class_1269 mixedUse = secondFillState.method_55781(
                    helper.method_35943(),
                    player,
                    new class_3965(class_243.method_24953(bloodCauldronPos), class_2350.field_11036, bloodCauldronPos, false)
            );

            // The refusal must be exactly class_1269.field_5811, not merely a result whose
            // method_23665 is false.
            if (mixedUse != class_1269.field_5811) {
                throw new AssertionError("Expected poor blood to be rejected by common blood");
            }

            // The level is re-read to prove the refused use consumed nothing and left the cauldron
            // at 2.
            if (helper.method_35943().method_8320(bloodCauldronPos).method_11654(BloodCauldronBlock.LEVEL) != 2) {
                throw new AssertionError("Expected the Blood Cauldron level to stay at two");
            }
        });
    }

    /**
     * Round trip with buckets. A rich blood bucket takes an empty cauldron straight to level 3,
     * and an empty bucket then takes all three levels back out, leaving NONE and a rich blood
     * bucket in hand.
     */
    @class_6302(method_35936 = "fabric-gametest-api-v1:empty")
    public void bloodCauldronBucketFillsAndEmptiesFullCauldron(class_4516 helper) {
        class_2338 bloodCauldronPos = helper.method_36052(new class_2338(15, 1, 1));

        helper.method_35943().method_8501(bloodCauldronPos, ModBlocks.BLOOD_CAULDRON.method_9564());

        class_1657 player = helper.method_46228(net.minecraft.class_1934.field_9220);
        player.method_31548().method_5447(0, new class_1799(ModItems.RICH_BLOOD_BUCKET));
        player.method_31548().field_7545 = 0;

        // Same direct use call as in the bottle test, but a bucket must jump the level from 0 to 3
        // in one use instead of raising it by one.
        class_1269 fillResult = helper.method_35943().method_8320(bloodCauldronPos).method_55781(
                helper.method_35943(),
                player,
                new class_3965(class_243.method_24953(bloodCauldronPos), class_2350.field_11036, bloodCauldronPos, false)
        );

        if (!fillResult.method_23665()) {
            throw new AssertionError("Expected a rich blood bucket to fill the empty Blood Cauldron");
        }

        helper.method_36018(() -> {
            class_2680 fullState = helper.method_35943().method_8320(bloodCauldronPos);

            if (fullState.method_11654(BloodCauldronBlock.LEVEL) != 3) {
                throw new AssertionError("Expected a blood bucket to fill the Blood Cauldron");
            }

            BloodCauldronBlockEntity blockEntity = (BloodCauldronBlockEntity) helper.method_35943().method_8321(bloodCauldronPos);

            if (blockEntity.getBloodType() != BloodType.RICH) {
                throw new AssertionError("Expected the Blood Cauldron to remember rich blood");
            }

            // The empty bucket left in the hand is what the drain step below relies on.
            if (!player.method_6047().method_31574(class_1802.field_8550)) {
                throw new AssertionError("Expected the blood bucket to become an empty bucket");
            }

            // No slot reset is needed here: the hand already holds the empty bucket from the fill.
            // fullState is the current level-3 state.
            class_1269 emptyResult = fullState.method_55781(
                    helper.method_35943(),
                    player,
                    new class_3965(class_243.method_24953(bloodCauldronPos), class_2350.field_11036, bloodCauldronPos, false)
            );

            if (!emptyResult.method_23665()) {
                throw new AssertionError("Expected an empty bucket to remove the full blood");
            }

            class_2680 emptyState = helper.method_35943().method_8320(bloodCauldronPos);

            // Draining must empty the cauldron fully (3 to 0), not lower it by a single level.
            if (emptyState.method_11654(BloodCauldronBlock.LEVEL) != 0) {
                throw new AssertionError("Expected the Blood Cauldron to become empty again");
            }

            BloodCauldronBlockEntity clearedBlockEntity = (BloodCauldronBlockEntity) helper.method_35943().method_8321(bloodCauldronPos);

            // Reaching level 0 must also reset the remembered type; otherwise a later fill of a
            // different blood would look like mixing.
            if (clearedBlockEntity.getBloodType() != BloodType.NONE) {
                throw new AssertionError("Expected the Blood Cauldron to forget the removed blood");
            }

            // The bucket returned must carry the same blood type that was stored, so rich blood
            // comes back as a rich blood bucket.
            if (!player.method_6047().method_31574(ModItems.RICH_BLOOD_BUCKET)) {
                throw new AssertionError("Expected the empty bucket to become a rich blood bucket");
            }
        });
    }

    /**
     * Drives the cauldron through Fabric's fluid transfer API. It inserts one level, then two more
     * to reach level 3, then extracts a full bucket to empty it, checking the level and type after
     * each step.
     */
    @class_6302(method_35936 = "fabric-gametest-api-v1:empty")
    public void bloodCauldronExposesFluidStorage(class_4516 helper) {
        class_2338 bloodCauldronPos = helper.method_36052(new class_2338(16, 1, 1));

        helper.method_35943().method_8501(bloodCauldronPos, ModBlocks.BLOOD_CAULDRON.method_9564());

        // The lookup passes the world, position, current state and block entity with a null side.
        // The storage found here is captured by the later callback and reused after the state
        // changes, so it must keep tracking the cauldron.
        Storage<FluidVariant> storage = FluidStorage.SIDED.find(
                helper.method_35943(),
                bloodCauldronPos,
                helper.method_35943().method_8320(bloodCauldronPos),
                helper.method_35943().method_8321(bloodCauldronPos),
                null
        );

        // A null result means no provider answered for this block, and every insert and extract
        // below depends on it.
        if (storage == null) {
            throw new AssertionError("Expected the Blood Cauldron to expose a sided fluid storage");
        }

        // In Fabric droplets a bucket is 81000, so a third of a bucket is 27000. Inserting that
        // amount should map to exactly one level.
        long thirdBucket = FluidConstants.fromBucketFraction(1, 3);

        // An outer transaction that closes without commit() is rolled back, so the commit is what
        // makes the insert reach the world.
        try (Transaction transaction = Transaction.openOuter()) {
            long inserted = storage.insert(FluidVariant.of(ModFluids.COMMON_BLOOD_STILL), thirdBucket, transaction);

            if (inserted != thirdBucket) {
                throw new AssertionError("Expected the Blood Cauldron to accept one level of blood");
            }

            transaction.commit();
        }

        // These checks run after the first committed insert, so the cauldron should show level 1
        // and COMMON here.
        helper.method_36018(() -> {
            class_2680 levelOneState = helper.method_35943().method_8320(bloodCauldronPos);

            if (levelOneState.method_11654(BloodCauldronBlock.LEVEL) != 1) {
                throw new AssertionError("Expected the fluid storage to raise the cauldron to level one");
            }

            BloodCauldronBlockEntity blockEntity = (BloodCauldronBlockEntity) helper.method_35943().method_8321(bloodCauldronPos);

            if (blockEntity.getBloodType() != BloodType.COMMON) {
                throw new AssertionError("Expected the fluid storage to set common blood");
            }

            try (Transaction transaction = Transaction.openOuter()) {
                // 2 × 27000 = 54000 droplets is two levels, which takes the cauldron from level 1
                // to level 3 in one insert.
                long inserted = storage.insert(FluidVariant.of(ModFluids.COMMON_BLOOD_STILL), thirdBucket * 2, transaction);

                if (inserted != thirdBucket * 2) {
                    throw new AssertionError("Expected the Blood Cauldron to accept a second and third level");
                }

                transaction.commit();
            }

            class_2680 fullState = helper.method_35943().method_8320(bloodCauldronPos);

            if (fullState.method_11654(BloodCauldronBlock.LEVEL) != 3) {
                throw new AssertionError("Expected the fluid storage to fill the Blood Cauldron");
            }

            try (Transaction transaction = Transaction.openOuter()) {
                // A full cauldron holds 3 × 27000 = 81000 droplets, which is exactly
                // FluidConstants.BUCKET, so a single extract should return the whole amount.
                long extracted = storage.extract(FluidVariant.of(ModFluids.COMMON_BLOOD_STILL), FluidConstants.BUCKET, transaction);

                if (extracted != FluidConstants.BUCKET) {
                    throw new AssertionError("Expected the Blood Cauldron to expose one full bucket");
                }

                transaction.commit();
            }

            class_2680 emptyState = helper.method_35943().method_8320(bloodCauldronPos);

            if (emptyState.method_11654(BloodCauldronBlock.LEVEL) != 0) {
                throw new AssertionError("Expected the fluid storage to drain the Blood Cauldron");
            }

            // Extraction down to zero must clear the type, just as bucket draining does.
            BloodCauldronBlockEntity clearedBlockEntity = (BloodCauldronBlockEntity) helper.method_35943().method_8321(bloodCauldronPos);

            if (clearedBlockEntity.getBloodType() != BloodType.NONE) {
                throw new AssertionError("Expected the Blood Cauldron to clear its blood type");
            }
        });
    }

    /**
     * Kills one mob of each kind at a position above its own cauldron and checks the blood each
     * death leaves. Pig gives 2 poor levels, zombie 1 poor, villager 3 common, skeleton none, and
     * pillager 3 rich. A sixth cauldron already holding common blood must refuse a pig's poor
     * blood.
     */
    @class_6302(method_35936 = "fabric-gametest-api-v1:empty")
    public void bloodCauldronAbsorbsBloodFromMobDeaths(class_4516 helper) {
        // Five columns, 17 to 21, each hold one mob's cauldron. Column 22 is used for the mismatch
        // case further down.
        class_2338 pigCauldronPos = helper.method_36052(new class_2338(17, 1, 1));
        class_2338 zombieCauldronPos = helper.method_36052(new class_2338(18, 1, 1));
        class_2338 villagerCauldronPos = helper.method_36052(new class_2338(19, 1, 1));
        class_2338 skeletonCauldronPos = helper.method_36052(new class_2338(20, 1, 1));
        class_2338 pillagerCauldronPos = helper.method_36052(new class_2338(21, 1, 1));

        helper.method_35943().method_8501(pigCauldronPos, ModBlocks.BLOOD_CAULDRON.method_9564());
        helper.method_35943().method_8501(zombieCauldronPos, ModBlocks.BLOOD_CAULDRON.method_9564());
        helper.method_35943().method_8501(villagerCauldronPos, ModBlocks.BLOOD_CAULDRON.method_9564());
        helper.method_35943().method_8501(skeletonCauldronPos, ModBlocks.BLOOD_CAULDRON.method_9564());
        helper.method_35943().method_8501(pillagerCauldronPos, ModBlocks.BLOOD_CAULDRON.method_9564());

        {
            // Each mob is created at pigCauldronPos.method_10084() and so on, the position the
            // assertion messages call above the cauldron, so blood from its death is aimed at that
            // cauldron alone.
            class_1452 pig = class_1299.field_6093.method_47821(helper.method_35943(), pigCauldronPos.method_10084(), class_3730.field_16465);

            // 100 damage is applied at once, and the boolean result must be true; a false result
            // stops the test before any blood is measured.
            if (!pig.method_5643(helper.method_35943().method_48963().method_51847(), 100.0F)) {
                throw new AssertionError("Expected the pig to die above the Blood Cauldron");
            }

            class_1642 zombie = class_1299.field_6051.method_47821(helper.method_35943(), zombieCauldronPos.method_10084(), class_3730.field_16465);

            if (!zombie.method_5643(helper.method_35943().method_48963().method_51847(), 100.0F)) {
                throw new AssertionError("Expected the zombie to die above the Blood Cauldron");
            }

            class_1646 villager = class_1299.field_6077.method_47821(helper.method_35943(), villagerCauldronPos.method_10084(), class_3730.field_16465);

            if (!villager.method_5643(helper.method_35943().method_48963().method_51847(), 100.0F)) {
                throw new AssertionError("Expected the villager to die above the Blood Cauldron");
            }

            class_1613 skeleton = class_1299.field_6137.method_47821(helper.method_35943(), skeletonCauldronPos.method_10084(), class_3730.field_16465);

            if (!skeleton.method_5643(helper.method_35943().method_48963().method_51847(), 100.0F)) {
                throw new AssertionError("Expected the skeleton to die above the Blood Cauldron");
            }

            class_1604 pillager = class_1299.field_6105.method_47821(helper.method_35943(), pillagerCauldronPos.method_10084(), class_3730.field_16465);

            if (!pillager.method_5643(helper.method_35943().method_48963().method_51847(), 100.0F)) {
                throw new AssertionError("Expected the pillager to die above the Blood Cauldron");
            }

            // This cauldron is placed and pre-filled inside this block, after the other five
            // already hold their mobs. Holding one level of common blood, it shows that a pig's
            // poor blood is refused rather than mixed in.
            class_2338 mismatchCauldronPos = helper.method_36052(new class_2338(22, 1, 1));
            helper.method_35943().method_8501(mismatchCauldronPos, ModBlocks.BLOOD_CAULDRON.method_9564());

            // 27000 droplets of common blood is one level, the starting point that the pig's poor
            // blood is then offered against.
            if (!BloodCauldronBlock.tryAddBlood(helper.method_35943(), mismatchCauldronPos, BloodType.COMMON, FluidConstants.fromBucketFraction(1, 3))) {
                throw new AssertionError("Expected the mismatch test cauldron to accept common blood");
            }

            // The pig dies only after the common blood is in place, so its blood meets an occupied
            // cauldron of another type.
            class_1452 mismatchedPig = class_1299.field_6093.method_47821(helper.method_35943(), mismatchCauldronPos.method_10084(), class_3730.field_16465);

            if (!mismatchedPig.method_5643(helper.method_35943().method_48963().method_51847(), 100.0F)) {
                throw new AssertionError("Expected the pig to die above the mismatched Blood Cauldron");
            }

            // The checks run two ticks later, so blood from the deaths above has landed before any
            // level is read. They sit inside the outer block, so the mobs and the mismatch
            // cauldron already exist.
            helper.method_35951(2L, () -> {
                // The expected levels differ per mob kind: a pig gives two levels, a villager or
                // pillager three, a zombie one.
                class_2680 pigState = helper.method_35943().method_8320(pigCauldronPos);

                if (pigState.method_11654(BloodCauldronBlock.LEVEL) != 2) {
                    throw new AssertionError("Expected the pig to add two levels of poor blood");
                }

                BloodCauldronBlockEntity pigBlockEntity = (BloodCauldronBlockEntity) helper.method_35943().method_8321(pigCauldronPos);

                if (pigBlockEntity.getBloodType() != BloodType.POOR) {
                    throw new AssertionError("Expected the pig to fill the cauldron with poor blood");
                }

                class_2680 zombieState = helper.method_35943().method_8320(zombieCauldronPos);

                if (zombieState.method_11654(BloodCauldronBlock.LEVEL) != 1) {
                    throw new AssertionError("Expected the zombie to add one level of poor blood");
                }

                BloodCauldronBlockEntity zombieBlockEntity = (BloodCauldronBlockEntity) helper.method_35943().method_8321(zombieCauldronPos);

                if (zombieBlockEntity.getBloodType() != BloodType.POOR) {
                    throw new AssertionError("Expected the zombie to fill the cauldron with poor blood");
                }

                class_2680 villagerState = helper.method_35943().method_8320(villagerCauldronPos);

                if (villagerState.method_11654(BloodCauldronBlock.LEVEL) != 3) {
                    throw new AssertionError("Expected the villager to add three levels of common blood");
                }

                BloodCauldronBlockEntity villagerBlockEntity = (BloodCauldronBlockEntity) helper.method_35943().method_8321(villagerCauldronPos);

                if (villagerBlockEntity.getBloodType() != BloodType.COMMON) {
                    throw new AssertionError("Expected the villager to fill the cauldron with common blood");
                }

                class_2680 skeletonState = helper.method_35943().method_8320(skeletonCauldronPos);

                // The skeleton must leave both the level at 0 and the type at NONE, so a death
                // that yields no blood changes nothing.
                if (skeletonState.method_11654(BloodCauldronBlock.LEVEL) != 0) {
                    throw new AssertionError("Expected the skeleton to add no blood");
                }

                BloodCauldronBlockEntity skeletonBlockEntity = (BloodCauldronBlockEntity) helper.method_35943().method_8321(skeletonCauldronPos);

                if (skeletonBlockEntity.getBloodType() != BloodType.NONE) {
                    throw new AssertionError("Expected the skeleton to leave the cauldron empty");
                }

                class_2680 pillagerState = helper.method_35943().method_8320(pillagerCauldronPos);

                // Rich blood comes only from the pillager among these mobs, so a RICH type here
                // ties the blood kind to the mob kind.
                if (pillagerState.method_11654(BloodCauldronBlock.LEVEL) != 3) {
                    throw new AssertionError("Expected the pillager to add three levels of rich blood");
                }

                BloodCauldronBlockEntity pillagerBlockEntity = (BloodCauldronBlockEntity) helper.method_35943().method_8321(pillagerCauldronPos);

                if (pillagerBlockEntity.getBloodType() != BloodType.RICH) {
                    throw new AssertionError("Expected the pillager to fill the cauldron with rich blood");
                }

                class_2680 mismatchState = helper.method_35943().method_8320(mismatchCauldronPos);

                // One level means the pig's two poor levels were neither added nor allowed to
                // overwrite the common blood.
                if (mismatchState.method_11654(BloodCauldronBlock.LEVEL) != 1) {
                    throw new AssertionError("Expected the mismatched cauldron to keep one level");
                }

                BloodCauldronBlockEntity mismatchBlockEntity = (BloodCauldronBlockEntity) helper.method_35943().method_8321(mismatchCauldronPos);

                if (mismatchBlockEntity.getBloodType() != BloodType.COMMON) {
                    throw new AssertionError("Expected the mismatched cauldron to keep its common blood");
                }

                // helper.method_36036() is the last step of this delayed callback. It is the only
                // such call in this file, while the other tests hand their checks to
                // helper.method_36018 instead.
                helper.method_36036();
            });
        }
    }

    /**
     * Runs the shared assertEmptyBucketReturn check from BonecraftGameTestSupport for the poor,
     * common and rich blood buckets.
     */
    @class_6302(method_35936 = "fabric-gametest-api-v1:empty")
    public void bloodBucketsPlaceFluidAndReturnEmptyBuckets(class_4516 helper) {
        // The three calls run in one callback in a fixed order, so an AssertionError in an earlier
        // bucket stops the later ones from running.
        helper.method_36018(() -> {
            assertEmptyBucketReturn(helper, ModItems.POOR_BLOOD_BUCKET);
            assertEmptyBucketReturn(helper, ModItems.COMMON_BLOOD_BUCKET);
            assertEmptyBucketReturn(helper, ModItems.RICH_BLOOD_BUCKET);
        });
    }

}
