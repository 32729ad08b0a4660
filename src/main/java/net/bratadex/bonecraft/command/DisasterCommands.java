/*
 * Provides operator-only "/disaster trigger" and "/disaster list" commands, both working against
 * the EventSystem of the command source's level. Trigger asks the system to run its next queued
 * event at once and reports what fired. List prints a header and then one line per queued event
 * with a countdown measured in game time. Both message builders branch on the concrete event
 * class: DisasterEvent, MinionMealEvent or any other ScheduledWorldEvent. Each names the involved
 * entity through resolveEntityName, which falls back to a supplied label when the entity cannot be
 * found in the level.
 */
package net.bratadex.bonecraft.command;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.bratadex.bonecraft.event.DisasterEvent;
import net.bratadex.bonecraft.event.EventSystem;
import net.bratadex.bonecraft.event.MinionMealEvent;
import net.bratadex.bonecraft.event.ScheduledWorldEvent;

public final class DisasterCommands {
    private DisasterCommands() {
    }

    public static void register() {
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> dispatcher.register(
                Commands.literal("disaster")
                        .requires(source -> source.hasPermission(2))
                        .then(Commands.literal("trigger")
                                .executes(context -> triggerNextQueuedEvent(context.getSource())))
                        .then(Commands.literal("list")
                                .executes(context -> listQueuedEvents(context.getSource())))
        ));
    }

    /**
     * Returns 1 when the EventSystem hands back a triggered event and 0 when its Optional is
     * empty. Which event counts as "next" is decided entirely by the EventSystem.
     */
    private static int triggerNextQueuedEvent(CommandSourceStack source) {
        EventSystem eventSystem = EventSystem.get(source.getLevel());
        Optional<ScheduledWorldEvent> triggeredEvent = eventSystem.triggerNextQueuedEvent();
        if (triggeredEvent.isEmpty()) {
            source.sendSuccess(() -> Component.literal("[Bonecraft] No queued event to trigger.")
                    .withStyle(ChatFormatting.RED), false);
            return 0;
        }

        ScheduledWorldEvent event = triggeredEvent.get();
        // The entity name is resolved against the level's current entities. A mob no longer
        // present in the level is therefore reported by its entity type's description instead of
        // its own name.
        source.sendSuccess(() -> describeTriggeredEvent(source.getLevel(), event), false);
        return 1;
    }

    private static int listQueuedEvents(CommandSourceStack source) {
        EventSystem eventSystem = EventSystem.get(source.getLevel());
        List<ScheduledWorldEvent> queuedEvents = eventSystem.getQueuedEvents();
        if (queuedEvents.isEmpty()) {
            source.sendSuccess(() -> Component.literal("[Bonecraft] No queued events.")
                    .withStyle(ChatFormatting.GRAY), false);
            return 0;
        }

        source.sendSuccess(() -> Component.literal("[Bonecraft] Queued events (" + queuedEvents.size() + "):")
                .withStyle(ChatFormatting.GOLD), false);
        // displayIndex is an effectively final per-iteration copy so the supplier lambda can
        // capture it, and numbering starts at 1. The return value is the queue size, so an empty
        // queue yields 0.
        for (int index = 0; index < queuedEvents.size(); index++) {
            int displayIndex = index + 1;
            ScheduledWorldEvent event = queuedEvents.get(index);
            source.sendSuccess(() -> describeQueuedEvent(source.getLevel(), displayIndex, event), false);
        }
        return queuedEvents.size();
    }

    /**
     * Disaster events report their type name and affected mob, and meal events report the minion.
     * Any other ScheduledWorldEvent subtype gets a generic line with no details.
     */
    private static Component describeTriggeredEvent(ServerLevel world, ScheduledWorldEvent event) {
        if (event instanceof DisasterEvent disasterEvent) {
            return Component.literal("[Bonecraft] Triggered queued disaster event ").withStyle(ChatFormatting.GOLD)
                    .append(Component.literal(disasterEvent.type().name()).withStyle(ChatFormatting.YELLOW))
                    .append(Component.literal(" for ").withStyle(ChatFormatting.GOLD))
                    .append(resolveEntityName(world, disasterEvent.mobUuid(), disasterEvent.entityType().getDescription()))
                    .append(Component.literal(" immediately.").withStyle(ChatFormatting.GOLD));
        }
        if (event instanceof MinionMealEvent mealEvent) {
            return Component.literal("[Bonecraft] Triggered queued minion meal event for ").withStyle(ChatFormatting.GOLD)
                    .append(resolveEntityName(world, mealEvent.minionUuid(), Component.literal("unknown minion")))
                    .append(Component.literal(" immediately.").withStyle(ChatFormatting.GOLD));
        }
        return Component.literal("[Bonecraft] Triggered queued event immediately.").withStyle(ChatFormatting.GOLD);
    }

    private static Component describeQueuedEvent(ServerLevel world, int index, ScheduledWorldEvent event) {
        // The countdown uses game time, unlike the daily cycle listing, which uses day time, and
        // it is clamped at zero. For example, an executeAtTick of 24100 with a game time of 24000
        // prints "in 100 ticks", while an overdue event prints "in 0 ticks".
        long ticksUntil = Math.max(0L, event.executeAtTick() - world.getGameTime());
        if (event instanceof DisasterEvent disasterEvent) {
            return Component.literal("[" + index + "] ").withStyle(ChatFormatting.DARK_GRAY)
                    .append(Component.literal(disasterEvent.type().name()).withStyle(ChatFormatting.YELLOW))
                    .append(Component.literal(" for ").withStyle(ChatFormatting.GRAY))
                    .append(resolveEntityName(world, disasterEvent.mobUuid(), disasterEvent.entityType().getDescription()))
                    .append(Component.literal(" at " + disasterEvent.lastKnownPos().toShortString())
                            .withStyle(ChatFormatting.GRAY))
                    .append(Component.literal(" in " + ticksUntil + " ticks").withStyle(ChatFormatting.DARK_GRAY));
        }
        if (event instanceof MinionMealEvent mealEvent) {
            return Component.literal("[" + index + "] ").withStyle(ChatFormatting.DARK_GRAY)
                    .append(Component.literal("meal").withStyle(ChatFormatting.YELLOW))
                    .append(Component.literal(" for ").withStyle(ChatFormatting.GRAY))
                    .append(resolveEntityName(world, mealEvent.minionUuid(), Component.literal("unknown minion")))
                    .append(Component.literal(" in " + ticksUntil + " ticks").withStyle(ChatFormatting.DARK_GRAY));
        }
        return Component.literal("[" + index + "] queued event in " + ticksUntil + " ticks")
                .withStyle(ChatFormatting.GRAY);
    }

    /**
     * A null UUID skips the lookup entirely, and an entity missing from this level also yields the
     * fallback. For disasters the fallback is the entity type's description; for meals it is the
     * literal "unknown minion".
     */
    private static Component resolveEntityName(ServerLevel world, UUID entityUuid, Component fallback) {
        Entity entity = entityUuid == null ? null : world.getEntity(entityUuid);
        return entity == null ? fallback : entity.getName();
    }
}
