package net.bratadex.bonecraft.item;

import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_243;
import net.bratadex.bonecraft.entity.ShadowBoltEntity;
import net.bratadex.bonecraft.registry.ModEntities;

/**
 * Creative item that fires a shadow bolt, owned by the user, along the user's look direction.
 */
public class CreativeShadowBoltItem extends class_1792 {
    /** The acolyte's shadow bolt speed. */
    private static final float BOLT_SPEED = 1.35F;

    public CreativeShadowBoltItem(class_1792.class_1793 settings) {
        super(settings);
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        class_1799 stack = user.method_5998(hand);
        // The bolt is spawned by the server side only; the client side just reports success.
        if (!world.field_9236) {
            class_243 look = user.method_5720();
            ShadowBoltEntity bolt = new ShadowBoltEntity(ModEntities.SHADOW_BOLT, world, user);
            bolt.method_5814(user.method_23317(), user.method_23320() - 0.15D, user.method_23321());
            bolt.method_7485(look.field_1352, look.field_1351, look.field_1350, BOLT_SPEED, 0.0F);
            world.method_8649(bolt);
        }
        return class_1271.method_29237(stack, world.field_9236);
    }
}
