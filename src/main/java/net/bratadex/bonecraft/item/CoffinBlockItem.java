/*
 * Block item for the coffin whose display name and translation key follow the coffin variant
 * stored in the stack's block-state component, falling back to OAK when no stored value matches a
 * variant. method_7886 returns false for every stack.
 */
package net.bratadex.bonecraft.item;

import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2248;
import net.minecraft.class_2561;
import net.minecraft.class_9275;
import net.minecraft.class_9334;
import net.bratadex.bonecraft.block.CoffinBlock;
import net.bratadex.bonecraft.block.CoffinVariant;

public class CoffinBlockItem extends class_1747 {
    public CoffinBlockItem(class_2248 block, class_1792.class_1793 settings) {
        super(block, settings);
    }

    @Override
    public class_2561 method_7864(class_1799 stack) {
        CoffinVariant variant = getVariant(stack);
        // Both name methods build the same key. A variant whose method_15434 returns "x" gives
        // "block.bonecraft.coffin.x".
        return class_2561.method_43471("block.bonecraft.coffin." + variant.method_15434());
    }

    @Override
    public boolean method_7886(class_1799 stack) {
        return false;
    }

    public String method_7866(class_1799 stack) {
        return "block.bonecraft.coffin." + getVariant(stack).method_15434();
    }

    /**
     * Variants are matched by comparing method_15434 strings rather than by identity. A missing
     * component, a missing TYPE entry or an unmatched key all fall through to OAK.
     */
    private static CoffinVariant getVariant(class_1799 stack) {
        class_9275 blockState = stack.method_57824(class_9334.field_49623);
        // method_57418 is looked up twice, and the null check on the first result guards the
        // second call.
        if (blockState != null && blockState.method_57418(CoffinBlock.TYPE) != null) {
            String key = blockState.method_57418(CoffinBlock.TYPE).method_15434();
            for (CoffinVariant variant : CoffinVariant.values()) {
                if (variant.method_15434().equals(key)) {
                    return variant;
                }
            }
        }
        return CoffinVariant.OAK;
    }
}
