/*
 * Record of a scheduled scan at a Woodcutter Post. It holds an event id, the work post position, a
 * dimension key and the execution tick, and stores the position as its method_10062 result.
 */
package net.bratadex.bonecraft.event;

import java.util.UUID;

import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_5321;

/**
 * Scheduled scan tied to a Woodcutter Post position.
 */
public record WoodcutterPostScanEvent(
    UUID eventId,
    class_2338 workPostPos,
    class_5321<class_1937> worldKey,
    long executeAtTick
) implements ScheduledWorldEvent {
    public WoodcutterPostScanEvent {
        workPostPos = workPostPos.method_10062();
    }
}
