package net.bratadex.bonecraft.platform;

import java.util.function.Supplier;

import net.minecraft.class_1792;
import net.minecraft.class_2680;
import net.minecraft.class_3611;
import net.bratadex.bonecraft.fluid.BloodFluid;

/** Creates the still and flowing {@link BloodFluid} instances; on Fabric this is plain
 * construction.
 */
public final class BloodFluidFactory {
    /** NeoForge only: the holder of the blood fluid type, registered later; get() is called only after registration. */
    private static Supplier<?> fluidType;

    private BloodFluidFactory() {}

    /**
     * Takes the holder, not its value: on NeoForge it is set from the mod's constructor, before the
     * fluid type is registered. Plain Supplier, so this shared class needs no NeoForge type.
     */
    public static void setFluidType(Supplier<?> fluidType) {
        BloodFluidFactory.fluidType = fluidType;
    }

    /**
     * Both factories take the same four suppliers in the same order; only the class constructed
     * differs. On NeoForge (a holder was set) it also answers getFluidType from the holder; the
     * NeoForge type is named only inside that subclass, which Fabric never loads.
     */
    public static BloodFluid.Still createStill(Supplier<class_3611> flowing, Supplier<class_3611> still, Supplier<class_1792> bucket, Supplier<class_2680> block) {
        if (fluidType == null) {
            return new BloodFluid.Still(flowing, still, bucket, block);
        }
        return new BloodFluid.Still(flowing, still, bucket, block) {
            @Override
            public net.neoforged.neoforge.fluids.FluidType getFluidType() {
                return (net.neoforged.neoforge.fluids.FluidType) fluidType.get();
            }
        };
    }

    /**
     * Mirrors createStill, so a still and flowing pair can be built from one set of suppliers.
     */
    public static BloodFluid.Flowing createFlowing(Supplier<class_3611> flowing, Supplier<class_3611> still, Supplier<class_1792> bucket, Supplier<class_2680> block) {
        if (fluidType == null) {
            return new BloodFluid.Flowing(flowing, still, bucket, block);
        }
        return new BloodFluid.Flowing(flowing, still, bucket, block) {
            @Override
            public net.neoforged.neoforge.fluids.FluidType getFluidType() {
                return (net.neoforged.neoforge.fluids.FluidType) fluidType.get();
            }
        };
    }
}
