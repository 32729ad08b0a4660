/*
 * Record of a scheduled disaster: event and mob ids, the mob's entity type, its last known
 * position, dimension, DisasterType and execution tick.
 */
package net.bratadex.bonecraft.event;

import java.util.UUID;

import net.minecraft.class_1299;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_5321;

public record DisasterEvent(
    UUID eventId,
    UUID mobUuid,
    class_1299<?> entityType,
    class_2338 lastKnownPos,
    class_5321<class_1937> worldKey,
    DisasterType type,
    long executeAtTick
) implements ScheduledWorldEvent {
    /**
     * Stores method_10062 of the given position, not the argument itself.
     */
    public DisasterEvent {
        lastKnownPos = lastKnownPos.method_10062();
    }
}
