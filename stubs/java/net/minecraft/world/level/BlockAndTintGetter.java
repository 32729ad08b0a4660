// Stand-in for Minecraft's BlockAndTintGetter: Minecraft can't be had here. (Colours and light are not
// modelled; only the block access.)
package net.minecraft.world.level;

public interface BlockAndTintGetter extends BlockGetter {
}
