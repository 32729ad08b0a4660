/*
 * A two-block coffin made of a foot half and a head half one step along FACING, with a wood
 * variant and an occupied flag kept in the block state. Placement takes one of two routes. On the
 * item route, method_9605 builds the foot and method_9567 then writes the head. The static place
 * helpers instead write both halves at once. Only the foot owns a CoffinBlockEntity and a server
 * ticker, and it releases its stored minion when replaced by another block. Each half clears its
 * partner when it goes, and drop and pick stacks carry the TYPE variant.
 */
package net.bratadex.bonecraft.block;

import com.mojang.serialization.MapCodec;

import java.util.List;

import net.minecraft.class_1269;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1750;
import net.minecraft.class_1799;
import net.minecraft.class_1922;
import net.minecraft.class_1936;
import net.minecraft.class_1937;
import net.minecraft.class_2237;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2383;
import net.minecraft.class_2464;
import net.minecraft.class_2586;
import net.minecraft.class_259;
import net.minecraft.class_2591;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2742;
import net.minecraft.class_2746;
import net.minecraft.class_2753;
import net.minecraft.class_2754;
import net.minecraft.class_2769;
import net.minecraft.class_3218;
import net.minecraft.class_3726;
import net.minecraft.class_3965;
import net.minecraft.class_4538;
import net.minecraft.class_4970;
import net.minecraft.class_5558;
import net.minecraft.class_8567;
import net.minecraft.class_9275;
import net.minecraft.class_9280;
import net.minecraft.class_9334;
import net.bratadex.bonecraft.block.entity.CoffinBlockEntity;
import net.bratadex.bonecraft.registry.ModBlocks;

import org.jetbrains.annotations.Nullable;

public class CoffinBlock extends class_2237 {
    protected MapCodec<? extends class_2237> method_53969() { return CODEC; }
    /**
     * Codec built from the settings constructor; method_53969 above returns it.
     */
    private static final MapCodec<CoffinBlock> CODEC = CoffinBlock.method_54094(CoffinBlock::new);
    public static final class_2753 FACING = class_2383.field_11177;
    /**
     * False in the default state and in every placement state built by this class.
     */
    public static final class_2746 OCCUPIED = class_2746.method_11825("occupied");
    /**
     * field_12557 marks the foot and field_12560 the head, matching how getFootPos and getHeadPos
     * treat them.
     */
    public static final class_2754<class_2742> PART = class_2754.method_11850("part", class_2742.class);
    /**
     * Stored by the id CoffinVariant returns from method_15434.
     */
    public static final class_2754<CoffinVariant> TYPE = class_2754.method_11850(
        "type",
        CoffinVariant.class
    );

    public CoffinBlock(class_4970.class_2251 settings) {
        super(settings);
        // Default state is foot half, OAK, not occupied, facing field_11043; both placement routes
        // overwrite the facing.
        this.method_9590((class_2680)((class_2680)((class_2680)((class_2680)((class_2680)this.method_9595().method_11664())
            .method_11657(FACING, class_2350.field_11043))
            .method_11657(PART, class_2742.field_12557))
            .method_11657(TYPE, CoffinVariant.OAK))
            .method_11657(OCCUPIED, false));
    }

    /**
     * A head state steps once against FACING to reach its foot; any other state is taken as the
     * foot itself, so a foot position comes back unchanged.
     */
    public static class_2338 getFootPos(class_2338 pos, class_2680 state) {
        if (state.method_11654(PART) == class_2742.field_12560)
            return pos.method_10093(((class_2350)state.method_11654(FACING)).method_10153());
        return pos;
    }

    /**
     * The head always sits one step from the foot along facing: a foot at (x,y,z) with a facing
     * that points to +x gives (x+1,y,z).
     */
    public static class_2338 getHeadPos(class_2338 pos, class_2350 facing) {
        return pos.method_10093(facing);
    }

    /**
     * OAK shortcut for the variant overload below.
     */
    public static boolean place(class_1937 world, class_2338 footPos, class_2350 facing) {
        return place(world, footPos, facing, CoffinVariant.OAK);
    }

    /**
     * Writes both halves directly, without the replaceable or support checks of method_9605. Both
     * cells must be air, or it returns false and changes nothing. The foot is written before the
     * head, both with flag 3.
     */
    public static boolean place(class_1937 world, class_2338 footPos, class_2350 facing,
                                CoffinVariant variant) {
        class_2338 headPos = getHeadPos(footPos, facing);
        if (!world.method_8320(footPos).method_26215() || !world.method_8320(headPos).method_26215()) return false;
        class_2680 placedFoot = defaultPlacementState(facing, variant);
        // The head copies the foot's facing, variant and occupied flag and differs only in PART,
        // which is what the partner checks in method_9536 and method_9559 compare.
        class_2680 placedHead = (class_2680)placedFoot.method_11657(PART, class_2742.field_12560);
        world.method_8652(footPos, placedFoot, 3);
        world.method_8652(headPos, placedHead, 3);
        return true;
    }

    /**
     * Records the variant in the stack's block-state component under TYPE and sets custom model
     * data from the variant's number, so an OAK stack gets 1 and a WARPED stack gets 10.
     */
    public static class_1799 createStack(CoffinVariant variant) {
        class_1799 stack = new class_1799(ModBlocks.COFFIN_ITEM);
        stack.method_57379(
            class_9334.field_49623,
            class_9275.field_49284.method_57420(TYPE, variant)
        );
        // Also tag CustomModelData with the variant's model id.
        stack.method_57379(
            class_9334.field_49637,
            new class_9280(variant.customModelData())
        );
        return stack;
    }

    /**
     * Used by method_9605, so the item placement route always builds an OAK state here.
     */
    private static class_2680 defaultPlacementState(class_2350 facing) {
        return defaultPlacementState(facing, CoffinVariant.OAK);
    }

    /**
     * Builds from the registered ModBlocks.COFFIN instead of this instance and resets OCCUPIED to
     * false.
     */
    private static class_2680 defaultPlacementState(class_2350 facing, CoffinVariant variant) {
        return (class_2680)((class_2680)((class_2680)((class_2680)ModBlocks.COFFIN.method_9564()
            .method_11657(FACING, facing))
            .method_11657(PART, class_2742.field_12557))
            .method_11657(TYPE, variant))
            .method_11657(OCCUPIED, false);
    }

    /**
     * The clicked position becomes the foot, and the head goes one step along the context's
     * facing. Returns null, cancelling placement, when either cell cannot be replaced in this
     * context or when the block under either cell fails the solid test, so both halves need
     * support.
     */
    public class_2680 method_9605(class_1750 context) {
        class_1937 world = context.method_8045();
        class_2338 footPos = context.method_8037();
        class_2350 facing = context.method_8042();
        class_2338 headPos = getHeadPos(footPos, facing);
        class_2680 footState = world.method_8320(footPos);
        class_2680 headState = world.method_8320(headPos);
        if (!footState.method_26166(context) || !headState.method_26166(context)) return null;
        if (
            !world.method_8320(footPos.method_10074()).method_26212(world, footPos.method_10074()) ||
            !world.method_8320(headPos.method_10074()).method_26212(world, headPos.method_10074())
        )
            return null;
        return defaultPlacementState(facing);
    }

    /**
     * Server-side only and only for the foot. It writes the head as a copy of the placed foot
     * state with PART switched, so both halves agree on facing, variant and occupied. The early
     * return keeps the head's own call from writing another block further along.
     */
    public void method_9567(class_1937 world, class_2338 pos, class_2680 state,
                             class_1309 placer, class_1799 itemStack) {
        if (world.field_9236 || state.method_11654(PART) != class_2742.field_12557) return;
        class_2350 facing = (class_2350)state.method_11654(FACING);
        class_2338 headPos = getHeadPos(pos, facing);
        world.method_8652(headPos, (class_2680)state.method_11657(PART, class_2742.field_12560), 3);
    }

    public void method_9536(class_2680 state, class_1937 world, class_2338 pos,
                            class_2680 newState, boolean moved) {
        // Runs only when the block is truly replaced by a different block on a server world; a
        // mere property change skips both steps.
        if (state.method_26204() != newState.method_26204() && world instanceof class_3218 serverWorld) {
            // The minion is released from the foot before anything else is cleared.
            if (state.method_11654(PART) == class_2742.field_12557 && world.method_8321(pos) instanceof CoffinBlockEntity coffinBlockEntity)
                coffinBlockEntity.releaseStoredMinion(serverWorld, true);
            // A foot looks ahead along FACING for its partner, and a head steps back through
            // getFootPos.
            class_2338 otherPos = state.method_11654(PART) == class_2742.field_12557
                ? getHeadPos(pos, (class_2350)state.method_11654(FACING))
                : getFootPos(pos, state);
            class_2680 otherState = world.method_8320(otherPos);
            // The PART check means a matching half of some other coffin at that cell is left
            // alone.
            if (otherState.method_27852(this) && otherState.method_11654(PART) != state.method_11654(PART))
                world.method_8652(otherPos, class_2246.field_10124.method_9564(), 3);
        }
        super.method_9536(state, world, pos, newState, moved);
    }

    /**
     * This half turns into air when the update comes from its partner cell and that cell no longer
     * holds a coffin, or holds one with the same PART. Updates from any other neighbour leave the
     * state unchanged.
     */
    public class_2680 method_9559(class_2680 state, class_2350 direction, class_2680 neighborState,
                                  class_1936 world, class_2338 pos, class_2338 neighborPos) {
        class_2350 facing = (class_2350)state.method_11654(FACING);
        class_2338 otherPos = state.method_11654(PART) == class_2742.field_12557 ? getHeadPos(pos, facing) : getFootPos(pos, state);
        if (neighborPos.equals(otherPos) && (!neighborState.method_27852(this) || neighborState.method_11654(PART) == state.method_11654(PART)))
            return class_2246.field_10124.method_9564();
        return state;
    }

    protected class_1269 method_55766(class_2680 state, class_1937 world, class_2338 pos,
                                      class_1657 player, class_3965 hit) {
        // Returns field_5812 on the client and field_21466 on the server, without touching the
        // state or the block entity.
        return world.field_9236 ? class_1269.field_5812 : class_1269.field_21466;
    }

    @Nullable
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        // Only the foot gets a block entity, so stored data lives at the foot position that
        // method_9536 and the ticker read.
        return state.method_11654(PART) == class_2742.field_12557 ? new CoffinBlockEntity(pos, state) : null;
    }

    @Nullable
    public <T extends class_2586> class_5558<T> method_31645(
        class_1937 world,
        class_2680 state,
        class_2591<T> type
    ) {
        // There is no ticker on the client or for the head. The cast below relies on the foot
        // being the only half given a block entity, which is always a CoffinBlockEntity.
        if (world.field_9236 || state.method_11654(PART) != class_2742.field_12557) return null;
        return (tickerWorld, tickerPos, tickerState, blockEntity) -> CoffinBlockEntity.tick(
            tickerWorld,
            tickerPos,
            tickerState,
            (CoffinBlockEntity)blockEntity
        );
    }

    /**
     * Full-cube outline for each half.
     */
    public class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos,
                                  class_3726 context) { return class_259.method_1077(); }

    public class_1799 method_9574(class_4538 world, class_2338 pos, class_2680 state) {
        // Picking either half yields the same variant stack as a drop.
        return createStack(state.method_11654(TYPE));
    }

    public List<class_1799> method_9560(class_2680 state, class_8567.class_8568 params) {
        // Returns one stack built from TYPE and ignores the loot parameters.
        return List.of(createStack(state.method_11654(TYPE)));
    }

    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        // All four properties must be registered here before the constructor's default state can
        // set them.
        builder.method_11667(FACING, PART, TYPE, OCCUPIED);
    }

    /**
     * class_2237 blocks render nothing by default, so this opts back into the regular block model.
     */
    public class_2464 method_9604(class_2680 state) { return class_2464.field_11458; }
}
