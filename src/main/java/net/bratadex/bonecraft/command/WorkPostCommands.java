/*
 * Adds an operator-only "/workpost list" command that prints the work posts reported by the
 * EventSystem of the command source's level. A gold header first counts the woodcutter, farming
 * and fishing entries by exact type name. Each entry then gets a numbered line with a readable
 * type label, its position, its block id and its cached task count. Entries whose type name
 * matches none of the three still get a line but are left out of the header counts. The result is
 * the entry count, or 0 when none are registered.
 */
package net.bratadex.bonecraft.command;

import java.util.List;
import java.util.Locale;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.bratadex.bonecraft.event.EventSystem;

public final class WorkPostCommands {
    private WorkPostCommands() {
    }

    public static void register() {
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> dispatcher.register(
                Commands.literal("workpost")
                        .requires(source -> source.hasPermission(2))
                        .then(Commands.literal("list")
                                .executes(context -> listWorkPosts(context.getSource())))
        ));
    }

    private static int listWorkPosts(CommandSourceStack source) {
        EventSystem eventSystem = EventSystem.get(source.getLevel());
        List<EventSystem.WorkPostDebugEntry> entries = eventSystem.getWorkPostDebugEntries();
        if (entries.isEmpty()) {
            source.sendSuccess(() -> Component.literal("[Bonecraft] No registered work posts.")
                    .withStyle(ChatFormatting.GRAY), false);
            return 0;
        }

        // Each countEntries call streams the whole list again, so the header costs three passes.
        // Matching is exact and case-sensitive, so a type name such as "Farming_Post" counts
        // toward none of the three totals.
        long woodcutterPosts = countEntries(entries, "woodcutter_post");
        long farmingPosts = countEntries(entries, "farming_post");
        long fishingPosts = countEntries(entries, "fishing_post");
        source.sendSuccess(() -> Component.literal("[Bonecraft] Work posts ("
                        + woodcutterPosts + " woodcutter, "
                        + farmingPosts + " farming, "
                        + fishingPosts + " fishing):")
                .withStyle(ChatFormatting.GOLD), false);

        for (int index = 0; index < entries.size(); index++) {
            int displayIndex = index + 1;
            EventSystem.WorkPostDebugEntry entry = entries.get(index);
            // displayIndex is copied per iteration so the lambda can capture it, giving 1-based
            // numbering in chat.
            source.sendSuccess(() -> describeWorkPostEntry(displayIndex, entry), false);
        }
        return entries.size();
    }

    private static Component describeWorkPostEntry(int index, EventSystem.WorkPostDebugEntry entry) {
        return Component.literal("[" + index + "] ").withStyle(ChatFormatting.DARK_GRAY)
                .append(Component.literal(displayTypeName(entry.typeName())).withStyle(ChatFormatting.YELLOW))
                .append(Component.literal(" at ").withStyle(ChatFormatting.GRAY))
                .append(Component.literal(entry.pos().toShortString()).withStyle(ChatFormatting.WHITE))
                .append(Component.literal(" | block=").withStyle(ChatFormatting.GRAY))
                .append(Component.literal(entry.blockId().toString()).withStyle(ChatFormatting.WHITE))
                .append(Component.literal(" | cached tasks=").withStyle(ChatFormatting.GRAY))
                .append(Component.literal(Integer.toString(entry.cachedTaskCount())).withStyle(ChatFormatting.AQUA));
    }

    /**
     * Turns underscores into spaces and upper-cases only the first character using Locale.ROOT, so
     * "farming_post" becomes "Farming post". The trim after the replace catches names made only of
     * underscores: "___" passes isBlank, becomes "   ", then trims to empty and returns "Unknown".
     */
    private static String displayTypeName(String typeName) {
        if (typeName == null || typeName.isBlank()) {
            return "Unknown";
        }

        String normalized = typeName.replace('_', ' ').trim();
        return normalized.isEmpty()
                ? "Unknown"
                : normalized.substring(0, 1).toUpperCase(Locale.ROOT) + normalized.substring(1);
    }

    private static long countEntries(List<EventSystem.WorkPostDebugEntry> entries, String typeName) {
        // Calling equals on the supplied constant rather than the entry's name means an entry
        // whose type name is null simply fails the filter instead of throwing.
        return entries.stream()
                .filter(entry -> typeName.equals(entry.typeName()))
                .count();
    }
}
