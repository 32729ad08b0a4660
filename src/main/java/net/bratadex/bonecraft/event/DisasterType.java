/*
 * Binds each disaster type to an entity type and the list of DisasterTargetKind values it uses;
 * WILD_GHOUL is the only constant.
 */
package net.bratadex.bonecraft.event;

import java.util.List;

import net.minecraft.class_1299;
import net.bratadex.bonecraft.registry.ModEntities;

import org.jetbrains.annotations.NotNull;

public enum DisasterType {
    /**
     * ModEntities.GHOUL is read once, when this enum initializes; List.of gives an unmodifiable
     * list, so callers of getTargetKinds cannot change it.
     */
    WILD_GHOUL(ModEntities.GHOUL, List.of(DisasterTargetKind.LOG));

    @NotNull
    private final class_1299<?> entityType;
    @NotNull
    private final List<DisasterTargetKind> targetKinds;

    DisasterType(@NotNull class_1299<?> entityType, @NotNull List<DisasterTargetKind> targetKinds) {
        this.entityType = entityType;
        this.targetKinds = targetKinds;
    }

    public @NotNull class_1299<?> getEntityType() {
        return this.entityType;
    }

    public @NotNull List<DisasterTargetKind> getTargetKinds() {
        return this.targetKinds;
    }
}
