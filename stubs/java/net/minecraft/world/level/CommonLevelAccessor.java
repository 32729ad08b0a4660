// Stand-in for Minecraft's CommonLevelAccessor: Minecraft can't be had here.
package net.minecraft.world.level;

public interface CommonLevelAccessor extends EntityGetter, LevelReader, LevelWriter {
}
