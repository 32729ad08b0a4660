/*
 * Describes a world event by its UUID and the tick to execute at.
 */
package net.bratadex.bonecraft.event;

import java.util.UUID;

public interface ScheduledWorldEvent {
    long executeAtTick();

    UUID eventId();
}
