// Stand-in for Minecraft's OwnableEntity: Minecraft can't be had here.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.world.level.EntityGetter;

import org.jetbrains.annotations.Nullable;

public interface OwnableEntity {
    @Nullable
    UUID getOwnerUUID();

    /** The owner's level view (Fabric intermediary name kept by the mapping table). */
    EntityGetter method_48926();

    /** The owner getter (Fabric intermediary name kept by the mapping table). */
    @Nullable
    default LivingEntity method_35057() {
        UUID uuid = this.getOwnerUUID();
        return uuid == null ? null : this.method_48926().getPlayerByUUID(uuid);
    }
}
