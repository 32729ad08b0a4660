/*
 * Job behaviour that hands every task tick to the minion's meal manager, which runs the whole
 * eating routine. It passes two goal control flags to the base behaviour, and the block and entity
 * arguments are ignored.
 */
package net.bratadex.bonecraft.minion.job;

import net.minecraft.class_1297;
import net.minecraft.class_1352;
import net.minecraft.class_2338;
import net.bratadex.bonecraft.entity.MinionStatus;
import net.bratadex.bonecraft.minion.MinionMealManager;

import org.jetbrains.annotations.Nullable;

public final class EatingBehaviour extends JobBehaviour {

    private final MinionMealManager mealManager;

    public EatingBehaviour(MinionMealManager mealManager) {
        super(mealManager.entity(), class_1352.class_4134.field_18405, class_1352.class_4134.field_18406);
        this.mealManager = mealManager;
    }

    @Override
    public void performTask(@Nullable class_2338 block, @Nullable class_1297 entity) {
        mealManager.handleMealRoutine();
    }

    @Override
    public MinionStatus getStatus() {
        return MinionStatus.EATING;
    }
}
