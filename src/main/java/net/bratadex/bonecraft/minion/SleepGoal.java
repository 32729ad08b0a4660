/*
 * An AI goal that drives scheduled sleep. It runs while the minion's SleepManager says it should
 * sleep and a sleep spot is free, and each tick it hands off to that manager's sleep routine. The
 * wrapped entity is cast to MinionEntity in every check, so it must implement that type.
 */
package net.bratadex.bonecraft.minion;

import java.util.EnumSet;

import net.minecraft.class_1314;
import net.minecraft.class_1352;
import net.minecraft.class_2338;
import net.minecraft.class_3218;
import net.bratadex.bonecraft.block.entity.CoffinBlockEntity;
import net.bratadex.bonecraft.entity.AcolyteEntity;
import net.bratadex.bonecraft.entity.MinionEntity;
import net.bratadex.bonecraft.entity.RisenDrownedEntity;
import net.bratadex.bonecraft.entity.RisenGhoulEntity;

public final class SleepGoal extends class_1352 {
    private final class_1314 entity;

    public SleepGoal(class_1314 entity) {
        this.entity = entity;
        // Claims two control flags so that other goals needing the same controls do not run
        // alongside sleep.
        this.method_6265(EnumSet.of(class_1352.class_4134.field_18405, class_1352.class_4134.field_18406));
    }

    @Override
    public boolean method_6264() {
        MinionEntity minion = (MinionEntity) this.entity;
        if (this.entity.method_37908() instanceof class_3218 serverWorld) {
            // True only on a server world, when the schedule calls for sleep (no busy job and
            // inside the window) and a spot is available.
            return minion.bonecraft$getMinionManager().sleep().shouldBeSleeping(serverWorld) && hasAvailableSleepLocation(serverWorld, minion);
        }
        return false;
    }

    @Override
    public boolean method_6266() {
        MinionEntity minion = (MinionEntity) this.entity;
        if (this.entity.method_37908() instanceof class_3218 serverWorld) {
            // Repeats the same test each time it is asked, so a closed window, a busy job or a
            // lost spot ends the goal.
            return minion.bonecraft$getMinionManager().sleep().shouldBeSleeping(serverWorld) && hasAvailableSleepLocation(serverWorld, minion);
        }
        return false;
    }

    @Override
    public void method_6268() {
        MinionEntity minion = (MinionEntity) this.entity;
        if (this.entity.method_37908() instanceof class_3218 serverWorld) {
            minion.bonecraft$getMinionManager().sleep().runSleepRoutine(serverWorld);
        }
    }

    private boolean hasAvailableSleepLocation(class_3218 world, MinionEntity minion) {
        // Ghouls and drowned need a resolvable assigned coffin whose block entity is a
        // CoffinBlockEntity that is not occupied. Every other entity type needs an assigned bed.
        if (this.entity instanceof RisenGhoulEntity || this.entity instanceof RisenDrownedEntity) {
            class_2338 coffinPos = CoffinAssignmentHelper.resolveCoffinSleepPos(world, minion.getAssignedCoffinPos());
            return coffinPos != null && world.method_8321(coffinPos) instanceof CoffinBlockEntity coffinBlockEntity && !coffinBlockEntity.isOccupied();
        }
        // Only acolytes are passed to the bed availability check; for other types null is passed.
        AcolyteEntity acolyte = this.entity instanceof AcolyteEntity maybeAcolyte ? maybeAcolyte : null;
        return minion.hasAssignedBed()
                && BedAssignmentHelper.isBedAvailableForAcolyte(world, minion.getAssignedBedPos(), acolyte);
    }
}
