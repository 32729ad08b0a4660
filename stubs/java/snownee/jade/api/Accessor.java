// Stand-in for Jade's Accessor: Jade can't be had here. What the crosshair is on, and in which level.
package snownee.jade.api;

import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;

public interface Accessor<T extends HitResult> {
    Level getLevel();
}
