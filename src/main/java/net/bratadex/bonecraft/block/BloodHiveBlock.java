/*
 * Implements a directional block that holds up to one bucket of a single blood type in its block
 * entity and mirrors those contents in the BLOOD_TYPE and LEVEL state properties. Using the block
 * with a bottle or bucket goes through fillWithBottle, fillWithBucket, drainBottle or drainBucket,
 * and an empty hand or any other item opens the block entity's screen. A Fabric sided fluid
 * storage, registered through registerTransferStorage, exposes the same contents to fluid
 * transfer. Every write in this class goes through setBloodContents, which clamps the amount,
 * resets the type to NONE at zero and updates the block state to match.
 */
package net.bratadex.bonecraft.block;

import com.mojang.serialization.MapCodec;

import net.fabricmc.fabric.api.transfer.v1.fluid.FluidConstants;
import net.fabricmc.fabric.api.transfer.v1.fluid.FluidStorage;
import net.fabricmc.fabric.api.transfer.v1.fluid.FluidVariant;
import net.fabricmc.fabric.api.transfer.v1.fluid.base.SingleFluidStorage;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1750;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_2237;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2343;
import net.minecraft.class_2350;
import net.minecraft.class_2415;
import net.minecraft.class_2464;
import net.minecraft.class_2470;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2741;
import net.minecraft.class_2753;
import net.minecraft.class_2754;
import net.minecraft.class_2758;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3965;
import net.minecraft.class_4970;
import net.minecraft.class_9062;
import net.bratadex.bonecraft.block.entity.BloodHiveBlockEntity;
import net.bratadex.bonecraft.platform.CauldronCompat;
import net.bratadex.bonecraft.registry.ModBlocks;

public class BloodHiveBlock extends class_2237 implements class_2343 {
    private static final MapCodec<BloodHiveBlock> CODEC = method_54094(BloodHiveBlock::new);
    private static final long EMPTY_BLOOD_AMOUNT = 0L;
    public static final class_2753 FACING = class_2741.field_12481;
    public static final class_2754<BloodType> BLOOD_TYPE = class_2754.method_11850("blood_type", BloodType.class);
    public static final class_2758 LEVEL = class_2758.method_11867("level", 0, 3);

    /**
     * A bottle is one third of a bucket, so with Fabric's bucket of 81000 droplets a bottle moves
     * 27000, and three bottles fill the hive exactly.
     */
    private static final long BOTTLE_AMOUNT = FluidConstants.BUCKET / 3L;
    private static final long FULL_AMOUNT = FluidConstants.BUCKET;
    /**
     * Set after the first registration so later calls to registerTransferStorage return at once
     * instead of adding the provider again.
     */
    private static boolean transferStorageRegistered;

    @Override
    protected MapCodec<? extends class_2237> method_53969() {
        return CODEC;
    }

    public BloodHiveBlock(class_4970.class_2251 settings) {
        super(settings);
        method_9590(method_9564()
                .method_11657(FACING, class_2350.field_11043)
                .method_11657(BLOOD_TYPE, BloodType.NONE)
                .method_11657(LEVEL, 0));
    }

    /**
     * Registers a provider for the blood hive block that builds a new storage on each lookup,
     * holding the block entity's contents as they are at that moment. A block entity of another
     * class yields null, so no storage is offered there.
     */
    public static void registerTransferStorage() {
        if (transferStorageRegistered) {
            return;
        }

        FluidStorage.SIDED.registerForBlocks((world, pos, state, blockEntity, context) -> {
            if (blockEntity instanceof BloodHiveBlockEntity bloodHive) {
                return new BloodHiveFluidStorage(world, pos, bloodHive);
            }
            return null;
        }, ModBlocks.BLOOD_HIVE);
        transferStorageRegistered = true;
    }

    /**
     * Returns false for a missing block entity, a null or NONE type, a non-positive amount, or
     * contents that canAcceptBlood rejects. Otherwise it adds the amount and caps the total at a
     * bucket, so a hive holding 54000 that is offered 81000 ends at 81000 and still returns true.
     */
    public static boolean tryAddBlood(class_1937 world, class_2338 pos, BloodType bloodType, long bloodAmount) {
        BloodHiveBlockEntity bloodHive = getBlockEntity(world, pos);
        if (bloodHive == null || bloodType == null || bloodType == BloodType.NONE || bloodAmount <= EMPTY_BLOOD_AMOUNT || !canAcceptBlood(bloodHive, bloodType)) {
            return false;
        }

        // An empty hive takes the incoming type; a hive with blood keeps its stored type.
        BloodType effectiveType = bloodHive.getBloodAmount() == EMPTY_BLOOD_AMOUNT ? bloodType : bloodHive.getStoredBloodType();
        setBloodContents(world, pos, bloodHive, effectiveType, Math.min(FULL_AMOUNT, bloodHive.getBloodAmount() + bloodAmount));
        return true;
    }

    /**
     * Reports whether the type selected in the block entity could be added now; false when there
     * is no hive block entity at pos.
     */
    public static boolean canAcceptSelectedBlood(class_1937 world, class_2338 pos) {
        BloodHiveBlockEntity bloodHive = getBlockEntity(world, pos);
        return bloodHive != null && canAcceptBlood(bloodHive, bloodHive.getSelectedBloodType());
    }

    @Override
    public class_2680 method_9605(class_1750 context) {
        // The hive faces opposite the direction the placement context reports and always starts
        // empty at level 0.
        return method_9564()
                .method_11657(FACING, context.method_8042().method_10153())
                .method_11657(BLOOD_TYPE, BloodType.NONE)
                .method_11657(LEVEL, 0);
    }

    @Override
    public class_2680 method_9598(class_2680 state, class_2470 rotation) {
        return state.method_11657(FACING, rotation.method_10503(state.method_11654(FACING)));
    }

    @Override
    public class_2680 method_9569(class_2680 state, class_2415 mirror) {
        // Mirroring is applied as the rotation that the mirror gives for the current facing.
        return state.method_26186(mirror.method_10345(state.method_11654(FACING)));
    }

    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        return new BloodHiveBlockEntity(pos, state);
    }

    @Override
    protected class_9062 method_55765(
            class_1799 stack,
            class_2680 state,
            class_1937 world,
            class_2338 pos,
            class_1657 player,
            class_1268 hand,
            class_3965 hit
    ) {
        // An empty hand opens the screen. Otherwise the held item is checked in order: the empty
        // bottle and bucket that the fill methods hand back drain the hive, then filled blood
        // bottles and buckets fill it.
        if (stack.method_7960()) {
            return CauldronCompat.adapt(openScreen(world, pos, player));
        }

        class_1792 item = stack.method_7909();
        BloodType filledBottleType = BloodType.fromBottleItem(item);
        if (item == class_1802.field_8469) {
            return CauldronCompat.adapt(drainBottle(world, pos, player, hand, stack));
        }
        if (item == class_1802.field_8550) {
            return CauldronCompat.adapt(drainBucket(world, pos, player, hand, stack));
        }
        if (filledBottleType != null) {
            return CauldronCompat.adapt(fillWithBottle(world, pos, player, hand, stack, filledBottleType));
        }

        BloodType filledBucketType = BloodType.fromBucketItem(item);
        if (filledBucketType != null) {
            return CauldronCompat.adapt(fillWithBucket(world, pos, player, hand, stack, filledBucketType));
        }

        // Items that are neither blood containers nor their empty forms fall back to opening the
        // screen.
        return CauldronCompat.adapt(openScreen(world, pos, player));
    }

    @Override
    protected class_1269 method_55766(
            class_2680 state,
            class_1937 world,
            class_2338 pos,
            class_1657 player,
            class_3965 hit
    ) {
        // Using the block with no item also opens the screen.
        return openScreen(world, pos, player);
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(FACING, BLOOD_TYPE, LEVEL);
    }

    @Override
    public class_2464 method_9604(class_2680 state) {
        return class_2464.field_11458;
    }

    /**
     * Starts from the hive's contents at creation, or blank when the stored type has no still
     * fluid. Fabric transactions change variant and amount, and only the final commit writes them
     * back through setBloodContents.
     */
    private static final class BloodHiveFluidStorage extends SingleFluidStorage {
        private final class_1937 world;
        private final class_2338 pos;
        private final BloodHiveBlockEntity bloodHive;

        private BloodHiveFluidStorage(class_1937 world, class_2338 pos, BloodHiveBlockEntity bloodHive) {
            this.world = world;
            this.pos = pos.method_10062();
            this.bloodHive = bloodHive;
            if (bloodHive.getBloodAmount() > EMPTY_BLOOD_AMOUNT && bloodHive.getStoredBloodType().getStillFluid() != null) {
                this.variant = FluidVariant.of(bloodHive.getStoredBloodType().getStillFluid());
                this.amount = bloodHive.getBloodAmount();
            }
        }

        @Override
        protected long getCapacity(FluidVariant variant) {
            // The capacity is always one bucket, so inserts stop at 81000 droplets whatever is
            // already stored.
            return FULL_AMOUNT;
        }

        @Override
        protected boolean canInsert(FluidVariant variant) {
            // Only fluids that map to a blood type are accepted, and only when canAcceptBlood
            // allows that type for the current contents.
            BloodType bloodType = BloodType.fromFluid(variant.getFluid());
            return bloodType != null && canAcceptBlood(bloodHive, bloodType);
        }

        @Override
        protected boolean canExtract(FluidVariant variant) {
            // Extraction is limited to the fluid whose blood type equals the stored type.
            return BloodType.fromFluid(variant.getFluid()) == bloodHive.getStoredBloodType();
        }

        @Override
        protected void onFinalCommit() {
            // A blank variant means everything was extracted and maps to NONE. A fluid with no
            // blood type skips the write-back, leaving the hive unchanged.
            BloodType bloodType = variant.isBlank() ? BloodType.NONE : BloodType.fromFluid(variant.getFluid());
            if (bloodType == null) {
                return;
            }

            setBloodContents(world, pos, bloodHive, bloodType, amount);
        }
    }

    /**
     * The bottle must match the effective type: the selected type while the hive is empty, the
     * stored type otherwise. For example, an empty hive whose selected type is COMMON rejects a
     * POOR bottle with field_5811. When world.field_9236 is set it returns field_5812 and changes
     * nothing.
     */
    private static class_1269 fillWithBottle(
            class_1937 world,
            class_2338 pos,
            class_1657 player,
            class_1268 hand,
            class_1799 stack,
            BloodType bloodType
    ) {
        BloodHiveBlockEntity bloodHive = getBlockEntity(world, pos);
        if (bloodHive == null) {
            return class_1269.field_5811;
        }

        BloodType selectedType = getSelectedBloodType(world, pos);
        BloodType effectiveType = bloodHive.getBloodAmount() == EMPTY_BLOOD_AMOUNT ? selectedType : bloodHive.getStoredBloodType();
        if (!canAcceptBlood(bloodHive, bloodType) || effectiveType != bloodType) {
            return class_1269.field_5811;
        }

        if (world.field_9236) {
            return class_1269.field_5812;
        }

        // Adds one bottle, capped at a bucket: 54000 plus 27000 gives 81000, and a full hive was
        // already rejected by canAcceptBlood.
        setBloodContents(world, pos, bloodHive, effectiveType, Math.min(FULL_AMOUNT, bloodHive.getBloodAmount() + BOTTLE_AMOUNT));
        replaceHeldStack(player, hand, stack, new class_1799(class_1802.field_8469));
        world.method_8396(null, pos, class_3417.field_14826, class_3419.field_15245, 1.0f, 1.0f);
        return class_1269.field_21466;
    }

    /**
     * A bucket only goes into a completely empty hive whose selected type matches it, and it
     * always sets the amount to a full bucket.
     */
    private static class_1269 fillWithBucket(
            class_1937 world,
            class_2338 pos,
            class_1657 player,
            class_1268 hand,
            class_1799 stack,
            BloodType bloodType
    ) {
        BloodHiveBlockEntity bloodHive = getBlockEntity(world, pos);
        if (bloodHive == null) {
            return class_1269.field_5811;
        }

        BloodType selectedType = getSelectedBloodType(world, pos);
        if (bloodHive.getBloodAmount() != EMPTY_BLOOD_AMOUNT || selectedType != bloodType) {
            return class_1269.field_5811;
        }

        if (world.field_9236) {
            return class_1269.field_5812;
        }

        setBloodContents(world, pos, bloodHive, bloodType, FULL_AMOUNT);
        replaceHeldStack(player, hand, stack, new class_1799(class_1802.field_8550));
        world.method_8396(null, pos, class_3417.field_14834, class_3419.field_15245, 1.0f, 1.0f);
        return class_1269.field_21466;
    }

    /**
     * Needs at least one bottle's worth of a real type; 40000 left by fluid transfer drains to
     * 13000 at level 1.
     */
    private static class_1269 drainBottle(
            class_1937 world,
            class_2338 pos,
            class_1657 player,
            class_1268 hand,
            class_1799 stack
    ) {
        BloodHiveBlockEntity bloodHive = getBlockEntity(world, pos);
        if (bloodHive == null || bloodHive.getStoredBloodType() == BloodType.NONE || bloodHive.getBloodAmount() < BOTTLE_AMOUNT) {
            return class_1269.field_5811;
        }

        if (world.field_9236) {
            return class_1269.field_5812;
        }

        BloodType storedType = bloodHive.getStoredBloodType();
        long nextAmount = bloodHive.getBloodAmount() - BOTTLE_AMOUNT;
        // Reaching exactly zero also clears the type, so the hive can later take a different
        // blood.
        setBloodContents(world, pos, bloodHive, nextAmount == 0L ? BloodType.NONE : storedType, nextAmount);
        replaceHeldStack(player, hand, stack, new class_1799(storedType.getBottleItem()));
        world.method_8396(null, pos, class_3417.field_14779, class_3419.field_15245, 1.0f, 1.0f);
        return class_1269.field_21466;
    }

    /**
     * Only a completely full hive can be drained into a bucket; partial contents must be taken out
     * by bottle or by fluid transfer.
     */
    private static class_1269 drainBucket(
            class_1937 world,
            class_2338 pos,
            class_1657 player,
            class_1268 hand,
            class_1799 stack
    ) {
        BloodHiveBlockEntity bloodHive = getBlockEntity(world, pos);
        if (bloodHive == null || bloodHive.getStoredBloodType() == BloodType.NONE || bloodHive.getBloodAmount() != FULL_AMOUNT) {
            return class_1269.field_5811;
        }

        if (world.field_9236) {
            return class_1269.field_5812;
        }

        BloodType storedType = bloodHive.getStoredBloodType();
        setBloodContents(world, pos, bloodHive, BloodType.NONE, EMPTY_BLOOD_AMOUNT);
        replaceHeldStack(player, hand, stack, new class_1799(storedType.getBucketItem()));
        world.method_8396(null, pos, class_3417.field_15126, class_3419.field_15245, 1.0f, 1.0f);
        return class_1269.field_21466;
    }

    /**
     * Checks type and space only, not whether a given amount fits; callers cap the total at
     * FULL_AMOUNT themselves.
     */
    private static boolean canAcceptBlood(BloodHiveBlockEntity bloodHive, BloodType bloodType) {
        return bloodHive.getBloodAmount() < FULL_AMOUNT
                && (bloodHive.getBloodAmount() == EMPTY_BLOOD_AMOUNT
                || bloodHive.getStoredBloodType() == BloodType.NONE
                || bloodHive.getStoredBloodType() == bloodType);
    }

    private static BloodHiveBlockEntity getBlockEntity(class_1937 world, class_2338 pos) {
        return world.method_8321(pos) instanceof BloodHiveBlockEntity bloodHive ? bloodHive : null;
    }

    /**
     * Clamps the amount to the range 0 to FULL_AMOUNT, and a zero result forces NONE so an empty
     * hive never keeps a type.
     */
    private static void setBloodContents(class_1937 world, class_2338 pos, BloodHiveBlockEntity bloodHive, BloodType bloodType, long bloodAmount) {
        long clampedAmount = Math.max(EMPTY_BLOOD_AMOUNT, Math.min(bloodAmount, FULL_AMOUNT));
        BloodType normalizedType = clampedAmount == EMPTY_BLOOD_AMOUNT ? BloodType.NONE : bloodType;
        bloodHive.setStoredBloodType(normalizedType);
        bloodHive.setBloodAmount(clampedAmount);

        // Keep the block state's blood type and fill level in sync with the stored contents
        class_2680 state = world.method_8320(pos);
        int level = levelForAmount(clampedAmount);
        // The world is only updated when the type or level actually changes, so a small transfer
        // that keeps the same level leaves the block state alone.
        if (state.method_11654(BLOOD_TYPE) != normalizedType || state.method_11654(LEVEL) != level) {
            world.method_8652(
                    pos,
                    state.method_11657(BLOOD_TYPE, normalizedType).method_11657(LEVEL, level),
                    3
            );
        }
    }

    /**
     * Maps droplets to the LEVEL property: 0 gives 0, 1 to 27000 gives 1, 27001 to 80999 gives 2,
     * and a full bucket gives 3. Whole bottles therefore give 27000 → 1, 54000 → 2 and 81000 → 3.
     */
    private static int levelForAmount(long bloodAmount) {
        if (bloodAmount <= EMPTY_BLOOD_AMOUNT) {
            return 0;
        }
        if (bloodAmount <= BOTTLE_AMOUNT) {
            return 1;
        }
        if (bloodAmount < FULL_AMOUNT) {
            return 2;
        }
        return 3;
    }

    /**
     * When the player's abilities have field_7477 set, neither the held stack nor the inventory
     * changes.
     */
    private static void replaceHeldStack(class_1657 player, class_1268 hand, class_1799 usedStack, class_1799 replacement) {
        if (player.method_31549().field_7477) {
            return;
        }

        usedStack.method_7934(1);
        // If the used item was the last one, the replacement takes its place in the same hand.
        if (usedStack.method_7960()) {
            player.method_6122(hand, replacement);
            return;
        }

        // Otherwise the replacement goes into the inventory, and if it does not fit it is passed
        // to method_7328.
        if (!player.method_31548().method_7394(replacement)) {
            player.method_7328(replacement, false);
        }
    }

    /**
     * Without a hive block entity this falls back to POOR, the same default that
     * fromSelectionIndex uses.
     */
    private static BloodType getSelectedBloodType(class_1937 world, class_2338 pos) {
        return world.method_8321(pos) instanceof BloodHiveBlockEntity blockEntity
                ? blockEntity.getSelectedBloodType()
                : BloodType.POOR;
    }

    /**
     * When world.field_9236 is set it returns field_5812 without opening anything. Otherwise it
     * opens the hive block entity through method_17355, or returns field_5811 when the block
     * entity is missing.
     */
    private static class_1269 openScreen(class_1937 world, class_2338 pos, class_1657 player) {
        if (world.field_9236) {
            return class_1269.field_5812;
        }

        if (world.method_8321(pos) instanceof BloodHiveBlockEntity blockEntity) {
            player.method_17355(blockEntity);
            return class_1269.field_21466;
        }

        return class_1269.field_5811;
    }
}
