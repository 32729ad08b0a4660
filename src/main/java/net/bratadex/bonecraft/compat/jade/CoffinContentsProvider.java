package net.bratadex.bonecraft.compat.jade;

import net.minecraft.class_124;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_2742;
import net.minecraft.class_2960;
import net.bratadex.bonecraft.block.CoffinBlock;
import net.bratadex.bonecraft.block.entity.CoffinBlockEntity;

import snownee.jade.api.BlockAccessor;
import snownee.jade.api.IBlockComponentProvider;
import snownee.jade.api.ITooltip;
import snownee.jade.api.config.IPluginConfig;

/**
 * Jade HUD provider for {@link CoffinBlock}: shows whether a placed coffin is
 * empty or occupied, and by what (the stored entity's display name, resolved
 * by {@link CoffinBlockEntity}).
 *
 * <p>Reads only. A missing block entity just renders no line.
 */
public final class CoffinContentsProvider implements IBlockComponentProvider {

    /**
     * Single shared instance; the constructor is private so registration always uses this one.
     */
    public static final CoffinContentsProvider INSTANCE = new CoffinContentsProvider();

    /**
     * Jade identifies this component by this id, so it must differ from the other Bonecraft
     * providers' ids.
     */
    private static final class_2960 UID = class_2960.method_60655("bonecraft", "coffin_contents");

    private CoffinContentsProvider() {}

    @Override
    public class_2960 getUid() {
        return UID;
    }

    @Override
    public void appendTooltip(ITooltip tooltip, BlockAccessor accessor, IPluginConfig config) {
        CoffinBlockEntity coffin = getCoffin(accessor);
        // Null covers a missing level and a coffin with no block entity on either half; no line is
        // rendered then.
        if (coffin == null) return;

        // A null name is what marks the coffin as empty.
        class_2561 storedEntityName = coffin.getStoredEntityDisplayName(accessor.getLevel());
        class_2561 contents = storedEntityName != null
            ? class_2561.method_43469("tooltip.bonecraft.coffin.occupied", storedEntityName)
                .method_27692(class_124.field_1079)
            : class_2561.method_43471("tooltip.bonecraft.coffin.empty")
                .method_27692(class_124.field_1080);
        // The status key wraps the already coloured contents text as its argument.
        tooltip.add(class_2561.method_43469("tooltip.bonecraft.coffin.status", contents));
    }

    /**
     * Resolves the {@link CoffinBlockEntity} for the hovered coffin. When the
     * hovered half has no block entity (the HEAD half), falls back to reading
     * the FOOT half via {@link CoffinBlock#getFootPos}.
     */
    private CoffinBlockEntity getCoffin(BlockAccessor accessor) {
        if (accessor.getLevel() == null) return null;

        class_2586 be = accessor.getBlockEntity();
        // The hovered half holds the block entity directly, so no lookup is needed.
        if (be instanceof CoffinBlockEntity coffin) return coffin;

        class_2680 state = accessor.getBlockState();
        if (!(state.method_26204() instanceof CoffinBlock)) return null;
        // Only this one part value is redirected to the foot; any other part without a block
        // entity shows no line.
        if (state.method_11654(CoffinBlock.PART) != class_2742.field_12560) return null;

        class_2338 footPos = CoffinBlock.getFootPos(accessor.getPosition(), state);
        // The foot position may hold no block entity or a different type, which also yields no
        // line.
        return accessor.getLevel().method_8321(footPos) instanceof CoffinBlockEntity coffin
            ? coffin : null;
    }
}
