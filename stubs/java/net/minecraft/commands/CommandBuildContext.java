// Stand-in for Minecraft's CommandBuildContext: Minecraft can't be had here.
package net.minecraft.commands;

import net.minecraft.core.HolderLookup;

/** The registries commands are built against (created by Commands.createValidationContext). */
public interface CommandBuildContext extends HolderLookup.Provider {
}
