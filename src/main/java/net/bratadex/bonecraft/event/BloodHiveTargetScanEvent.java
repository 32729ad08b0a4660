/*
 * Record of a scheduled scan at a Blood Hive. It holds an event id, the hive position, a dimension
 * key and the tick to run at, and stores the position as its method_10062 result.
 */
package net.bratadex.bonecraft.event;

import java.util.UUID;

import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_5321;

/**
 * Scheduled scan tied to a Blood Hive position.
 */
public record BloodHiveTargetScanEvent(
    UUID eventId,
    class_2338 hivePos,
    class_5321<class_1937> worldKey,
    long executeAtTick
) implements ScheduledWorldEvent {
    public BloodHiveTargetScanEvent {
        hivePos = hivePos.method_10062();
    }
}
