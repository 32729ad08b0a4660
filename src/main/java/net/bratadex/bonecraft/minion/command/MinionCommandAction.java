/*
 * Callback a command-tree leaf runs for the player and minion, returning whether it ran.
 */
package net.bratadex.bonecraft.minion.command;

import net.minecraft.class_1657;
import net.bratadex.bonecraft.entity.MinionEntity;

@FunctionalInterface
public interface MinionCommandAction {
    boolean execute(class_1657 player, MinionEntity minion);
}
