/*
 * Lets a mob store the nullable UUID of a scheduled disaster event and report whether it counts as
 * a dead disaster mob.
 */
package net.bratadex.bonecraft.event;

import java.util.UUID;

import org.jetbrains.annotations.Nullable;

public interface DisasterMob {
    @Nullable
    UUID bonecraft$getScheduledDisasterEventId();

    void bonecraft$setScheduledDisasterEventId(@Nullable UUID eventId);

    boolean bonecraft$isDeadDisasterMob();
}
