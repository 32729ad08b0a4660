// Stand-in for Fabric API's FabricItemGroup: Fabric API can't be had here.
package net.fabricmc.fabric.api.itemgroup.v1;

import net.minecraft.world.item.CreativeModeTab;

public final class FabricItemGroup {
    private FabricItemGroup() {
    }

    public static CreativeModeTab.Builder builder() {
        return new CreativeModeTab.Builder(null, -1);
    }
}
