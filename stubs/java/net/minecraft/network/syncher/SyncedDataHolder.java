// Stand-in for Minecraft's SyncedDataHolder: Minecraft can't be had here.
package net.minecraft.network.syncher;

public interface SyncedDataHolder {
    void onSyncedDataUpdated(EntityDataAccessor<?> accessor);
}
