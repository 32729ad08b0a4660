/*
 * Registers an operator-only "/dcycle list" command that reads the daily cycle entries from the
 * command source level's EventSystem and prints a gold header followed by one numbered chat line
 * per entry. Each line shows the entry's type name, its time of day and a countdown to its execute
 * tick. The command's result is the number of entries listed, or 0 when nothing is scheduled.
 */
package net.bratadex.bonecraft.command;

import java.util.List;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.bratadex.bonecraft.event.EventSystem;

public final class DailyCycleCommands {
    private DailyCycleCommands() {
    }

    public static void register() {
        // The lambda builds the command tree only when the registration callback fires, and the
        // requires check hides the command from any source below permission level 2.
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> dispatcher.register(
                Commands.literal("dcycle")
                        .requires(source -> source.hasPermission(2))
                        .then(Commands.literal("list")
                                .executes(context -> listDayCycleEvents(context.getSource())))
        ));
    }

    private static int listDayCycleEvents(CommandSourceStack source) {
        EventSystem eventSystem = EventSystem.get(source.getLevel());
        List<EventSystem.DayCycleDebugEntry> entries = eventSystem.getDayCycleDebugEntries();
        if (entries.isEmpty()) {
            source.sendSuccess(() -> Component.literal("[Bonecraft] No scheduled daily cycle events.")
                    .withStyle(ChatFormatting.GRAY), false);
            return 0;
        }

        source.sendSuccess(() -> Component.literal("[Bonecraft] Daily cycle events (" + entries.size() + "):")
                .withStyle(ChatFormatting.GOLD), false);
        // The countdown is measured against the level's day time, not its game time. Math.max
        // keeps overdue entries at zero: an executeAtTick of 1000 with a day time of 1200 shows
        // "in 0 ticks" rather than -200.
        long currentTick = source.getLevel().getDayTime();
        for (int index = 0; index < entries.size(); index++) {
            // The copy is effectively final so the message supplier lambda can capture it.
            // Numbering starts at 1 for display.
            int displayIndex = index + 1;
            EventSystem.DayCycleDebugEntry entry = entries.get(index);
            long ticksUntil = Math.max(0L, entry.executeAtTick() - currentTick);
            source.sendSuccess(() -> describeDayCycleEntry(displayIndex, entry, ticksUntil), false);
        }
        return entries.size();
    }

    private static Component describeDayCycleEntry(int index, EventSystem.DayCycleDebugEntry entry, long ticksUntil) {
        return Component.literal("[" + index + "] ").withStyle(ChatFormatting.DARK_GRAY)
                .append(Component.literal(entry.typeName()).withStyle(ChatFormatting.YELLOW))
                .append(Component.literal(" at day time ").withStyle(ChatFormatting.GRAY))
                .append(Component.literal(Long.toString(entry.timeOfDay())).withStyle(ChatFormatting.WHITE))
                .append(Component.literal(" | in ").withStyle(ChatFormatting.GRAY))
                .append(Component.literal(ticksUntil + " ticks").withStyle(ChatFormatting.AQUA));
    }
}
