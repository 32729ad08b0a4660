package net.bratadex.bonecraft.event;

import java.util.UUID;

import net.minecraft.class_1937;
import net.minecraft.class_5321;

/**
 * Scheduled event for a minion's next feeding.
 *
 * @param eventId      Unique identifier for this event.
 * @param minionUuid   UUID of the minion entity to feed.
 * @param worldKey     Dimension where the minion lives.
 * @param executeAtTick The tick when this event should be processed.
 */
public record MinionMealEvent(
    UUID eventId,
    UUID minionUuid,
    class_5321<class_1937> worldKey,
    long executeAtTick
) implements ScheduledWorldEvent {}
