/*
 * Defines an entity that stays pinned above an anchor block. On the server it removes itself once
 * its owner is missing or dead, or once it has lived past 600 ticks. anchorTo sets the anchor and
 * moves the entity there, and each tick re-applies that position after the base tick so no motion
 * carries it away. The anchor is saved as a packed long and restored on load.
 */
package net.minecraft.entity.projectile;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1676;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2945;

import org.jetbrains.annotations.Nullable;

public class MinionFishingBobberEntity extends class_1676 {
    private static final String ANCHOR_POS_KEY = "AnchorPos";
    /**
     * The check uses strictly greater, so removal happens once the age passes 600.
     */
    private static final int MAX_LIFETIME_TICKS = 600;

    /**
     * Null until anchorTo runs or a save with an anchor is loaded; while it is null, ticking
     * leaves the position alone.
     */
    private @Nullable class_2338 anchorPos;

    public MinionFishingBobberEntity(class_1299<? extends MinionFishingBobberEntity> entityType, class_1937 world) {
        super(entityType, world);
        method_5875(true);
        method_5803(true);
        this.field_5960 = true;
    }

    /**
     * Registers no tracked data.
     */
    protected void method_5693(class_2945.class_9222 builder) {
    }

    public void anchorTo(class_2338 anchorPos) {
        this.anchorPos = anchorPos.method_10062();
        class_2338 pos = this.anchorPos;
        // Centers the entity on the block in x and z and 0.9 above its base, so anchor 10, 64, -3
        // gives 10.5, 64.9, -2.5; the velocity is then cleared.
        this.method_5814((double)pos.method_10263() + 0.5, (double)pos.method_10264() + 0.9, (double)pos.method_10260() + 0.5);
        this.method_18800(0.0, 0.0, 0.0);
    }

    public void method_5773() {
        this.method_5670();

        if (this.anchorPos != null) {
            class_2338 pos = this.anchorPos;
            this.method_5814((double)pos.method_10263() + 0.5, (double)pos.method_10264() + 0.9, (double)pos.method_10260() + 0.5);
        }

        if (!this.method_37908().field_9236) {
            class_1297 owner = this.method_24921();
            if (owner == null || !owner.method_5805() || this.field_6012 > MAX_LIFETIME_TICKS) {
                this.method_31472();
            }
        }
    }

    @Override
    protected void method_5652(class_2487 view) {
        super.method_5652(view);
        if (this.anchorPos != null) {
            view.method_10544(ANCHOR_POS_KEY, this.anchorPos.method_10063());
        }
    }

    @Override
    protected void method_5749(class_2487 view) {
        super.method_5749(view);
        if (view.method_10545(ANCHOR_POS_KEY)) {
            this.anchorPos = class_2338.method_10092(view.method_10537(ANCHOR_POS_KEY));
        }
    }
}
