// Stand-in for Minecraft's Clearable: Minecraft can't be had here.
package net.minecraft.world;

public interface Clearable {
    void clearContent();

    static void tryClear(Object object) {
        if (object instanceof Clearable clearable) {
            clearable.clearContent();
        }
    }
}
