/*
 * Defines a still and a flowing fluid on top of class_3609. Both share the base's fixed values and
 * differ only in their state properties, method_15779 and method_15793. Fluids, bucket and block
 * state arrive as suppliers and are resolved at call time, so they only need to exist when a
 * method runs.
 */
package net.bratadex.bonecraft.fluid;

import java.util.function.Supplier;

import net.minecraft.class_1792;
import net.minecraft.class_1922;
import net.minecraft.class_1936;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2404;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2769;
import net.minecraft.class_3609;
import net.minecraft.class_3610;
import net.minecraft.class_3611;
import net.minecraft.class_4538;

public abstract class BloodFluid extends class_3609 {
    /**
     * The suppliers are read on every call, never cached, and both subclasses pass the same four
     * straight through.
     */
    protected final Supplier<class_3611> flowingFluid;
    protected final Supplier<class_3611> stillFluid;
    protected final Supplier<class_1792> bucketItem;
    protected final Supplier<class_2680> blockState;

    protected BloodFluid(Supplier<class_3611> flowingFluid, Supplier<class_3611> stillFluid, Supplier<class_1792> bucketItem, Supplier<class_2680> blockState) {
        this.flowingFluid = flowingFluid;
        this.stillFluid = stillFluid;
        this.bucketItem = bucketItem;
        this.blockState = blockState;
    }

    @Override
    public class_1792 method_15774() {
        return this.bucketItem.get();
    }

    @Override
    public boolean method_15780(class_3611 fluid) {
        // Compares by identity against both suppliers, so the still and flowing fluids of this
        // pair match each other and any other fluid does not.
        return fluid == this.stillFluid.get() || fluid == this.flowingFluid.get();
    }

    @Override
    protected boolean method_15737(class_1937 world) {
        return false;
    }

    @Override
    protected void method_15730(class_1936 levelAccessor, class_2338 blockPos, class_2680 blockState) {
    }

    /**
     * The values 4, 1, 100.0f and 5 returned here and below ignore their arguments, so every world
     * and position gets the same numbers.
     */
    @Override
    protected int method_15733(class_4538 levelReader) {
        return 4;
    }

    @Override
    protected int method_15739(class_4538 levelReader) {
        return 1;
    }

    @Override
    protected float method_15784() {
        return 100.0f;
    }

    @Override
    protected void method_15775(class_2689.class_2690<class_3611, class_3610> builder) {
        // Adds only field_15902; Flowing calls this first, so its states carry field_15902 plus
        // field_15900.
        builder.method_11667(new class_2769[]{field_15902});
    }

    @Override
    public int method_15789(class_4538 levelReader) {
        return 5;
    }

    @Override
    protected boolean method_15777(class_3610 fluidState, class_1922 blockGetter, class_2338 blockPos, class_3611 fluid, class_2350 direction) {
        // True only for direction field_11033 when the other fluid does not count this one as its
        // own; another fluid of this pair returns true from method_15780(this), which makes the
        // result false.
        return direction == class_2350.field_11033 && !fluid.method_15780(this);
    }

    @Override
    protected class_2680 method_15790(class_3610 fluidState) {
        // Takes the supplied block state and sets field_11278 to method_15741 of the fluid state.
        return (class_2680)(this.blockState.get().method_11657(class_2404.field_11278, method_15741(fluidState)));
    }

    public static class Still extends BloodFluid {
        public Still(Supplier<class_3611> flowingFluid, Supplier<class_3611> stillFluid, Supplier<class_1792> bucketItem, Supplier<class_2680> blockState) {
            super(flowingFluid, stillFluid, bucketItem, blockState);
        }


        @Override
        public class_3611 method_15750() {
            return this.flowingFluid.get();
        }

        @Override
        public class_3611 method_15751() {
            return this.stillFluid.get();
        }

        @Override
        public int method_15779(class_3610 fluidState) {
            // Still reports a constant 8, whatever state is passed in.
            return 8;
        }

        @Override
        public boolean method_15793(class_3610 fluidState) {
            return true;
        }
    }

    public static class Flowing extends BloodFluid {
        public Flowing(Supplier<class_3611> flowingFluid, Supplier<class_3611> stillFluid, Supplier<class_1792> bucketItem, Supplier<class_2680> blockState) {
            super(flowingFluid, stillFluid, bucketItem, blockState);
        }

        @Override
        protected void method_15775(class_2689.class_2690<class_3611, class_3610> builder) {
            super.method_15775(builder);
            // Must follow super so that both properties exist; method_15779 below reads
            // field_15900 and depends on it being added here.
            builder.method_11667(new class_2769[]{field_15900});
        }


        @Override
        public class_3611 method_15750() {
            return this.flowingFluid.get();
        }

        @Override
        public class_3611 method_15751() {
            return this.stillFluid.get();
        }

        @Override
        public int method_15779(class_3610 fluidState) {
            // Reads the state's own field_15900 value instead of Still's constant 8.
            return fluidState.method_11654(field_15900);
        }

        @Override
        public boolean method_15793(class_3610 fluidState) {
            return false;
        }
    }
}
