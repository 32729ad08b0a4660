/*
 * Implements a cauldron that holds up to one bucket of a single blood type. The amount and type
 * live in its block entity, and a LEVEL block-state property from 0 to 3 mirrors the amount for
 * rendering. Players change the contents through a behavior map keyed by held item: blood bottles
 * and buckets pour in, and an empty bucket or glass bottle draws out. Each of these paths writes
 * through setBloodContents, which updates the block entity and then the level. Other code can add
 * blood through tryAddBlood, and fluid-transfer users get a per-query storage that copies the
 * block entity's contents and writes them back only on final commit.
 */
package net.bratadex.bonecraft.block;

import com.mojang.serialization.MapCodec;

import java.util.Map;

import net.fabricmc.fabric.api.transfer.v1.fluid.FluidConstants;
import net.fabricmc.fabric.api.transfer.v1.fluid.FluidStorage;
import net.fabricmc.fabric.api.transfer.v1.fluid.FluidVariant;
import net.fabricmc.fabric.api.transfer.v1.fluid.base.SingleFluidStorage;
import net.fabricmc.fabric.api.transfer.v1.storage.Storage;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1922;
import net.minecraft.class_1937;
import net.minecraft.class_2237;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2464;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_259;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2758;
import net.minecraft.class_2769;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3726;
import net.minecraft.class_3965;
import net.minecraft.class_4970;
import net.minecraft.class_5620;
import net.minecraft.class_9062;
import net.bratadex.bonecraft.block.entity.BloodCauldronBlockEntity;
import net.bratadex.bonecraft.platform.CauldronCompat;
import net.bratadex.bonecraft.registry.ModBlocks;
import net.bratadex.bonecraft.registry.ModItems;

import org.jetbrains.annotations.Nullable;

public class BloodCauldronBlock extends class_2237 {
    private static final MapCodec<BloodCauldronBlock> CODEC = class_2237.method_54094(BloodCauldronBlock::new);
    /**
     * The fill level from 0 to 3 shown by the block state; it is derived from the stored amount by
     * levelForAmount, and is read back as an amount only by the transfer storage when no amount is
     * stored.
     */
    public static final class_2758 LEVEL = class_2758.method_11867("level", 0, 3);

    // Each level, and each bottle transfer, is a third of a bucket.
    private static final long POOR_AMOUNT = FluidConstants.fromBucketFraction(1, 3);
    /**
     * These thresholds mark level boundaries, not blood types: with Fabric's 81000-droplet bucket
     * they are 27000, 54000 and 81000 droplets.
     */
    private static final long COMMON_AMOUNT = FluidConstants.fromBucketFraction(2, 3);
    private static final long FULL_AMOUNT = FluidConstants.BUCKET;
    /**
     * The outline is two stacked boxes measured in sixteenths of a block: a 14 by 14 base four
     * high and a 10 by 10 upper part seven high, used at every level.
     */
    private static final class_265 SHAPE = class_259.method_1084(
        method_9541(1.0, 0.0, 1.0, 15.0, 4.0, 15.0),
        method_9541(3.0, 4.0, 3.0, 13.0, 11.0, 13.0)
    );
    /**
     * This behavior table is filled by registerBehaviors and read by handleUse; before
     * registration, every lookup falls to the map's default.
     */
    private static final Map<class_1792, class_5620> BEHAVIOR_MAP = class_5620.method_32206("bonecraft:blood").comp_1982();

    /**
     * Each flag is set at the end of its registration method, so later calls return at once
     * instead of adding entries or lookup providers a second time.
     */
    private static boolean behaviorsRegistered;
    private static boolean transferStorageRegistered;

    public BloodCauldronBlock(class_4970.class_2251 settings) {
        super(settings);
        this.method_9590(((class_2680)this.field_10647.method_11664()).method_11657(LEVEL, 0));
    }

    protected MapCodec<? extends class_2237> method_53969() {
        return CODEC;
    }

    /**
     * Reads the mod's bottle and bucket item fields, so it must run after ModItems.register. Each
     * blood bottle and filled bucket is bound to its own blood type, while the empty bucket and
     * glass bottle entries draw blood out.
     */
    public static void registerBehaviors() {
        if (behaviorsRegistered) {
            return;
        }

        registerBottleBehavior(ModItems.POOR_BLOOD_BOTTLE, BloodType.POOR);
        registerBottleBehavior(ModItems.COMMON_BLOOD_BOTTLE, BloodType.COMMON);
        registerBottleBehavior(ModItems.RICH_BLOOD_BOTTLE, BloodType.RICH);

        registerFilledBucketBehavior(ModItems.POOR_BLOOD_BUCKET, BloodType.POOR);
        registerFilledBucketBehavior(ModItems.COMMON_BLOOD_BUCKET, BloodType.COMMON);
        registerFilledBucketBehavior(ModItems.RICH_BLOOD_BUCKET, BloodType.RICH);

        BEHAVIOR_MAP.put(class_1802.field_8550, (state, world, pos, player, hand, stack) ->
            CauldronCompat.adapt(emptyWithBucket(state, world, pos, player, hand, stack)));
        BEHAVIOR_MAP.put(class_1802.field_8469, (state, world, pos, player, hand, stack) ->
            CauldronCompat.adapt(emptyWithBottle(state, world, pos, player, hand, stack)));

        behaviorsRegistered = true;
    }

    public static void registerTransferStorage() {
        if (transferStorageRegistered) {
            return;
        }

        // Each lookup builds a new storage view from the current block entity; a missing block
        // entity, or one of another class, yields null, so no storage is offered.
        FluidStorage.SIDED.registerForBlocks(
            (world, pos, state, blockEntity, context) -> blockEntity instanceof BloodCauldronBlockEntity bloodCauldronBlockEntity
                ? new BloodCauldronFluidStorage(world, pos, state, bloodCauldronBlockEntity)
                : null,
            ModBlocks.BLOOD_CAULDRON
        );

        transferStorageRegistered = true;
    }

    /**
     * Returns false when the block entity is missing, the amount is zero or negative, the type
     * conflicts, or the cauldron is already full. Otherwise it adds the amount capped at one
     * bucket: for example, 54000 plus 40000 droplets stores 81000 and returns true, and the 13000
     * excess is lost. There is no client-side check here, so callers decide the side.
     */
    public static boolean tryAddBlood(class_1937 world, class_2338 pos, BloodType bloodType, long bloodAmount) {
        BloodCauldronBlockEntity bloodCauldronBlockEntity = getBlockEntity(world, pos);
        if (bloodCauldronBlockEntity == null || bloodAmount <= 0 || !canAcceptBlood(bloodCauldronBlockEntity, bloodType)) {
            return false;
        }

        if (bloodCauldronBlockEntity.getBloodAmount() >= FULL_AMOUNT) {
            return false;
        }

        // A typeless cauldron takes the incoming type; otherwise the stored type is kept, which
        // canAcceptBlood has already shown to match.
        BloodType effectiveType = bloodCauldronBlockEntity.getBloodType();
        if (effectiveType == BloodType.NONE) {
            effectiveType = bloodType;
        }

        setBloodContents(world, pos, bloodCauldronBlockEntity, effectiveType, Math.min(FULL_AMOUNT, bloodCauldronBlockEntity.getBloodAmount() + bloodAmount));
        return true;
    }

    @Nullable
    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        return new BloodCauldronBlockEntity(pos, state);
    }

    @Override
    protected class_9062 method_55765(class_1799 stack, class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_1268 hand, class_3965 hit) {
        // Both use paths ignore the passed stack and re-read the held item inside handleUse; the
        // block-use result is adapted to the item-use result type here.
        return CauldronCompat.adapt(handleUse(state, world, pos, player, hand));
    }

    @Override
    protected class_1269 method_55766(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_3965 hit) {
        // A use with no item is routed through handleUse with the main hand.
        return handleUse(state, world, pos, player, class_1268.field_5808);
    }

    private class_1269 handleUse(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_1268 hand) {
        class_1799 stack = player.method_5998(hand);
        // The lookup is by held item only; the map answers a held item with no behavior with its
        // default pass, so the empty hand skips it.
        class_5620 behavior = BEHAVIOR_MAP.get(stack.method_7909());
        if (behavior != null && !stack.method_7960()) {
            return behavior.interact(state, world, pos, player, hand, stack).method_55645();
        }

        // An empty hand only shows a hint on how to fill the cauldron.
        if (stack.method_7960()) {
            // On the client the hint path only reports success; only the server sends the message,
            // and only to a server-side player.
            if (world.field_9236) {
                return class_1269.field_5812;
            }

            if (player instanceof class_3222 serverPlayer) {
                serverPlayer.method_7353(class_2561.method_43470("To fill the cauldron, unalive a creature on top of it."), false);
            }

            return class_1269.field_21466;
        }

        return class_1269.field_5811;
    }

    @Override
    public class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
        return SHAPE;
    }

    @Override
    public class_2464 method_9604(class_2680 state) {
        // Every state renders from its block model.
        return class_2464.field_11458;
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        // LEVEL must be registered here, because the constructor's default-state call and every
        // later level update depend on it.
        builder.method_11667(LEVEL);
    }

    private static void registerBottleBehavior(class_1792 item, BloodType bloodType) {
        // Each entry captures its blood type, so one helper serves all three bottles; the bucket
        // helper below follows the same pattern.
        BEHAVIOR_MAP.put(item, (state, world, pos, player, hand, stack) ->
            CauldronCompat.adapt(fillWithBottle(state, world, pos, player, hand, stack, bloodType)));
    }

    private static void registerFilledBucketBehavior(class_1792 item, BloodType bloodType) {
        BEHAVIOR_MAP.put(item, (state, world, pos, player, hand, stack) ->
            CauldronCompat.adapt(fillWithBucket(state, world, pos, player, hand, stack, bloodType)));
    }

    /**
     * Pours one bottle. It is refused at level 3, on a type conflict, or when the stored amount is
     * already a full bucket. On the client it reports success without changing anything. On the
     * server it adds a third of a bucket capped at one bucket, swaps the bottle for a glass bottle
     * and plays a sound. For example, 27000 droplets at level 1 become 54000 at level 2.
     */
    private static class_1269 fillWithBottle(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_1268 hand, class_1799 stack, BloodType bloodType) {
        BloodCauldronBlockEntity bloodCauldronBlockEntity = getBlockEntity(world, pos);
        if (bloodCauldronBlockEntity == null || state.method_11654(LEVEL) >= 3 || !canAcceptBlood(bloodCauldronBlockEntity, bloodType)) {
            return class_1269.field_5811;
        }

        if (bloodCauldronBlockEntity.getBloodAmount() >= FULL_AMOUNT) {
            return class_1269.field_5811;
        }

        if (world.field_9236) {
            return class_1269.field_5812;
        }

        BloodType effectiveType = bloodCauldronBlockEntity.getBloodType();
        if (effectiveType == BloodType.NONE) {
            effectiveType = bloodType;
        }

        // Each bottle adds a third of a bucket.
        setBloodContents(world, pos, bloodCauldronBlockEntity, effectiveType, Math.min(FULL_AMOUNT, bloodCauldronBlockEntity.getBloodAmount() + POOR_AMOUNT));
        replaceHeldStack(player, hand, stack, new class_1799(class_1802.field_8469));
        world.method_8396(null, pos, class_3417.field_14826, class_3419.field_15245, 1.0F, 1.0F);
        return class_1269.field_21466;
    }

    /**
     * A bucket pours only into a cauldron that is empty by both level and stored amount, so no
     * type check is needed; it sets exactly one bucket of its own type.
     */
    private static class_1269 fillWithBucket(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_1268 hand, class_1799 stack, BloodType bloodType) {
        BloodCauldronBlockEntity bloodCauldronBlockEntity = getBlockEntity(world, pos);
        if (bloodCauldronBlockEntity == null || state.method_11654(LEVEL) != 0 || bloodCauldronBlockEntity.getBloodAmount() != 0) {
            return class_1269.field_5811;
        }

        if (world.field_9236) {
            return class_1269.field_5812;
        }

        setBloodContents(world, pos, bloodCauldronBlockEntity, bloodType, FULL_AMOUNT);
        replaceHeldStack(player, hand, stack, new class_1799(class_1802.field_8550));
        world.method_8396(null, pos, class_3417.field_14834, class_3419.field_15245, 1.0F, 1.0F);
        return class_1269.field_21466;
    }

    /**
     * Drawing with a bucket needs exactly a full bucket at level 3, so a partial amount such as
     * 60000 droplets left by the transfer API can only be drawn with bottles. On success the
     * cauldron is cleared and the held bucket becomes the filled bucket of the stored type.
     */
    private static class_1269 emptyWithBucket(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_1268 hand, class_1799 stack) {
        BloodCauldronBlockEntity bloodCauldronBlockEntity = getBlockEntity(world, pos);
        if (bloodCauldronBlockEntity == null || state.method_11654(LEVEL) != 3 || bloodCauldronBlockEntity.getBloodAmount() != FULL_AMOUNT) {
            return class_1269.field_5811;
        }

        if (world.field_9236) {
            return class_1269.field_5812;
        }

        BloodType bloodType = bloodCauldronBlockEntity.getBloodType();
        if (bloodType == BloodType.NONE) {
            return class_1269.field_5811;
        }

        setBloodContents(world, pos, bloodCauldronBlockEntity, BloodType.NONE, 0);
        replaceHeldStack(player, hand, stack, new class_1799(bloodType.getBucketItem()));
        world.method_8396(null, pos, class_3417.field_15126, class_3419.field_15245, 1.0F, 1.0F);
        return class_1269.field_21466;
    }

    /**
     * Takes a third of a bucket per bottle and returns the bottle item of the stored type,
     * clearing the type when the amount reaches zero. An amount that is not a multiple of a third
     * leaves a remainder: 40000 droplets yields one bottle and leaves 13000 at level 1. That
     * remainder is below the bottle minimum and can no longer be drawn this way.
     */
    private static class_1269 emptyWithBottle(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_1268 hand, class_1799 stack) {
        BloodCauldronBlockEntity bloodCauldronBlockEntity = getBlockEntity(world, pos);
        if (bloodCauldronBlockEntity == null || state.method_11654(LEVEL) == 0 || bloodCauldronBlockEntity.getBloodType() == BloodType.NONE || bloodCauldronBlockEntity.getBloodAmount() < POOR_AMOUNT) {
            return class_1269.field_5811;
        }

        if (world.field_9236) {
            return class_1269.field_5812;
        }

        BloodType bloodType = bloodCauldronBlockEntity.getBloodType();
        long nextAmount = bloodCauldronBlockEntity.getBloodAmount() - POOR_AMOUNT;
        setBloodContents(world, pos, bloodCauldronBlockEntity, nextAmount == 0 ? BloodType.NONE : bloodType, nextAmount);
        replaceHeldStack(player, hand, stack, new class_1799(bloodType.getBottleItem()));
        world.method_8396(null, pos, class_3417.field_14779, class_3419.field_15245, 1.0F, 1.0F);
        return class_1269.field_21466;
    }

    /**
     * A cauldron accepts any type when its amount is zero or its type is NONE; otherwise it
     * accepts only its own type, so types never mix.
     */
    private static boolean canAcceptBlood(BloodCauldronBlockEntity bloodCauldronBlockEntity, BloodType bloodType) {
        BloodType currentType = bloodCauldronBlockEntity.getBloodType();
        long amount = bloodCauldronBlockEntity.getBloodAmount();
        return amount == 0
            || currentType == BloodType.NONE
            || currentType == bloodType;
    }

    @Nullable
    private static BloodCauldronBlockEntity getBlockEntity(class_1937 world, class_2338 pos) {
        // Null when the position has no block entity or one of another class; every caller treats
        // null as a refusal.
        return world.method_8321(pos) instanceof BloodCauldronBlockEntity bloodCauldronBlockEntity ? bloodCauldronBlockEntity : null;
    }

    /**
     * This is the single write path for player interactions and tryAddBlood. A zero amount always
     * stores NONE, and the block state is rewritten only when the level actually changes, with
     * flag 3 so that neighbors and clients are updated.
     */
    private static void setBloodContents(class_1937 world, class_2338 pos, BloodCauldronBlockEntity bloodCauldronBlockEntity, BloodType bloodType, long bloodAmount) {
        BloodType effectiveType = bloodAmount == 0 ? BloodType.NONE : bloodType;
        bloodCauldronBlockEntity.setBloodType(effectiveType);
        bloodCauldronBlockEntity.setBloodAmount(bloodAmount);

        class_2680 state = world.method_8320(pos);
        int level = levelForAmount(bloodAmount);
        if (state.method_11654(LEVEL) != level) {
            world.method_8652(pos, state.method_11657(LEVEL, level), 3);
        }
    }

    /**
     * Rounds up to the next third, so any positive amount shows at least level 1; for example, 1
     * droplet gives level 1 and 54001 gives level 3.
     */
    private static int levelForAmount(long bloodAmount) {
        if (bloodAmount == 0) {
            return 0;
        }

        if (bloodAmount <= POOR_AMOUNT) {
            return 1;
        }

        if (bloodAmount <= COMMON_AMOUNT) {
            return 2;
        }

        return 3;
    }

    /**
     * The inverse of levelForAmount for whole levels only; any other value, including 0, gives 0.
     */
    private static long amountForLevel(int level) {
        return switch (level) {
            case 1 -> POOR_AMOUNT;
            case 2 -> COMMON_AMOUNT;
            case 3 -> FULL_AMOUNT;
            default -> 0;
        };
    }

    /**
     * In creative mode nothing is consumed or returned. Otherwise one item is taken, and if that
     * was the last one, the replacement goes straight into the same hand.
     */
    private static void replaceHeldStack(class_1657 player, class_1268 hand, class_1799 stack, class_1799 replacement) {
        if (player.method_31549().field_7477) {
            return;
        }

        // Consume one source item and hand back the replacement, dropping it if the inventory is full.
        stack.method_7934(1);
        if (stack.method_7960()) {
            player.method_6122(hand, replacement);
            return;
        }

        if (!player.method_31548().method_7394(replacement)) {
            player.method_7328(replacement, false);
        }
    }

    /**
     * A transfer-API view of one cauldron. Its variant and amount are a snapshot taken when the
     * lookup is made, and the base class tracks changes inside transactions; only onFinalCommit
     * copies the result back to the block entity and the level.
     */
    private static final class BloodCauldronFluidStorage extends SingleFluidStorage {
        private final class_1937 world;
        private final class_2338 pos;
        private final BloodCauldronBlockEntity bloodCauldronBlockEntity;

        private BloodCauldronFluidStorage(class_1937 world, class_2338 pos, class_2680 state, BloodCauldronBlockEntity bloodCauldronBlockEntity) {
            this.world = world;
            // Stored as an immutable copy, because the caller may change the looked-up position
            // object afterwards.
            this.pos = pos.method_10062();
            this.bloodCauldronBlockEntity = bloodCauldronBlockEntity;

            BloodType bloodType = bloodCauldronBlockEntity.getBloodType();
            long bloodAmount = bloodCauldronBlockEntity.getBloodAmount();
            // Without a stored amount, derive it from the block state level.
            if (bloodAmount == 0 && state.method_11654(LEVEL) > 0 && bloodType != BloodType.NONE) {
                bloodAmount = amountForLevel(state.method_11654(LEVEL));
            }

            if (bloodAmount != 0) {
                this.variant = bloodType.getStillFluid() == null
                    ? FluidVariant.blank()
                    : FluidVariant.of(bloodType.getStillFluid());
                this.amount = bloodAmount;
            }
        }

        /**
         * Capacity is one bucket for any variant, matching the cap on the player paths.
         */
        @Override
        protected long getCapacity(FluidVariant variant) {
            return FULL_AMOUNT;
        }

        @Override
        protected boolean canInsert(FluidVariant variant) {
            // Only fluids that map to a real blood type can go in, and only into a typeless
            // cauldron or one of the same type; this is judged from the block entity rather than
            // from this snapshot.
            BloodType bloodType = BloodType.fromFluid(variant.getFluid());
            return bloodType != null
                && bloodType != BloodType.NONE
                && (bloodCauldronBlockEntity.getBloodType() == BloodType.NONE || bloodCauldronBlockEntity.getBloodType() == bloodType);
        }

        @Override
        protected boolean canExtract(FluidVariant variant) {
            // Extraction requires the fluid's blood type to equal the stored one, so a typeless
            // cauldron gives nothing.
            BloodType bloodType = BloodType.fromFluid(variant.getFluid());
            return bloodType != null
                && bloodType != BloodType.NONE
                && bloodCauldronBlockEntity.getBloodType() == bloodType;
        }

        @Override
        protected void onFinalCommit() {
            BloodType bloodType = BloodType.NONE;
            if (!this.variant.isBlank() && this.amount > 0) {
                bloodType = BloodType.fromFluid(this.variant.getFluid());
                if (bloodType == null) {
                    return;
                }
            }

            long committedAmount = this.amount;
            if (committedAmount == 0 || bloodType == BloodType.NONE) {
                this.bloodCauldronBlockEntity.setBloodType(BloodType.NONE);
                this.bloodCauldronBlockEntity.setBloodAmount(0);

                class_2680 state = this.world.method_8320(this.pos);
                if (state.method_11654(LEVEL) != 0) {
                    this.world.method_8652(this.pos, state.method_11657(LEVEL, 0), 3);
                }
                return;
            }

            this.bloodCauldronBlockEntity.setBloodType(bloodType);
            this.bloodCauldronBlockEntity.setBloodAmount(committedAmount);

            // Keep the rendered level in sync with storage changes made through the transfer API.
            int level = levelForAmount(committedAmount);
            class_2680 state = this.world.method_8320(this.pos);
            if (state.method_11654(LEVEL) != level) {
                this.world.method_8652(this.pos, state.method_11657(LEVEL, level), 3);
            }
        }
    }
}
