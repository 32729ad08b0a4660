/*
 * Holds one owner's list of tracked minions for the minion list screen. On the server the list
 * comes from BonecraftMinionTracker; on the client it comes from the opening buffer through
 * readEntries, which must read fields in the order writeEntries writes them. The list is stored as
 * an immutable copy and replaced as a whole by setEntries. Button ids index into this list, and a
 * failed summon resends the list to the player and then reloads the server-side copy.
 */
package net.bratadex.bonecraft.minion;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2540;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_5321;
import net.minecraft.class_7924;
import net.bratadex.bonecraft.platform.MenuData;
import net.bratadex.bonecraft.registry.ModScreenHandlers;

public class MinionListScreenHandler extends class_1703 {
    /**
     * With a base of 0, a button id equals the entry index.
     */
    public static final int SUMMON_BUTTON_BASE = 0;

    private final UUID ownerUuid;
    private List<BonecraftMinionTracker.TrackedMinion> entries;

    public MinionListScreenHandler(int syncId, class_1661 playerInventory, MenuData buf) {
        // The owner UUID is read first, then the entries from the underlying buffer.
        this(syncId, playerInventory, buf.readUUID(), readEntries(buf.buffer()));
    }

    public MinionListScreenHandler(int syncId, class_1661 playerInventory, class_3222 player) {
        this(syncId, playerInventory, player.method_5667(), BonecraftMinionTracker.getEntries(player.method_5682(), player.method_5667()));
    }

    private MinionListScreenHandler(int syncId, class_1661 playerInventory, UUID ownerUuid, List<BonecraftMinionTracker.TrackedMinion> entries) {
        super(ModScreenHandlers.MINION_LIST, syncId);
        this.ownerUuid = ownerUuid;
        // List.copyOf gives an unmodifiable snapshot and throws on null elements.
        this.entries = List.copyOf(entries);
    }

    public UUID getOwnerUUID() {
        return this.ownerUuid;
    }

    public List<BonecraftMinionTracker.TrackedMinion> getEntries() {
        return this.entries;
    }

    void setEntries(List<BonecraftMinionTracker.TrackedMinion> entries) {
        this.entries = List.copyOf(entries);
    }

    @Override
    public class_1799 method_7601(class_1657 player, int slot) {
        // Always returns the empty stack, so shift-clicking moves nothing.
        return class_1799.field_8037;
    }

    @Override
    public boolean method_7597(class_1657 player) {
        // Only the player whose UUID matches the owner keeps the menu valid.
        return player.method_5667().equals(this.ownerUuid);
    }

    @Override
    public boolean method_7604(class_1657 player, int id) {
        int minionIndex = id - SUMMON_BUTTON_BASE;
        // An out-of-range id returns false without touching the tracker.
        if (minionIndex < 0 || minionIndex >= this.entries.size()) {
            return false;
        }

        BonecraftMinionTracker.TrackedMinion minion = this.entries.get(minionIndex);
        // Summons by the minion's UUID, so the index only selects an entry from this snapshot.
        boolean summoned = BonecraftMinionTracker.summon(player, this.ownerUuid, minion.minionUuid());
        if (summoned) {
            player.method_7353(class_2561.method_43469("message.bonecraft.minion_list.summoned", minionName(minion)), false);
        } else {
            player.method_7353(class_2561.method_43469("message.bonecraft.minion_list.failed", minionName(minion)), false);
            // Refreshing only happens for a server player: the updated list is sent to the client
            // first, then the local copy is reloaded.
            if (player instanceof class_3222 serverPlayer) {
                MinionListNetworking.sendEntries(serverPlayer);
                this.setEntries(BonecraftMinionTracker.getEntries(serverPlayer.method_5682(), serverPlayer.method_5667()));
            }
        }
        return summoned;
    }

    public static List<BonecraftMinionTracker.TrackedMinion> readEntries(class_2540 buf) {
        int count = buf.method_10816();
        List<BonecraftMinionTracker.TrackedMinion> entries = new ArrayList<>(count);
        for (int index = 0; index < count; index++) {
            UUID minionUuid = buf.method_10790();
            class_2960 entityTypeId = class_2960.method_12829(buf.method_19772());
            class_5321<class_1937> worldKey = class_5321.method_29179(class_7924.field_41223, class_2960.method_12829(buf.method_19772()));
            String displayName = buf.method_19772();
            // The first record component is left null because the buffer does not carry it.
            entries.add(new BonecraftMinionTracker.TrackedMinion(null, minionUuid, entityTypeId, worldKey, displayName));
        }
        return entries;
    }

    public static void writeEntries(class_2540 buf, List<BonecraftMinionTracker.TrackedMinion> entries) {
        buf.method_10804(entries.size());
        for (BonecraftMinionTracker.TrackedMinion entry : entries) {
            buf.method_10797(entry.minionUuid());
            buf.method_10814(entry.entityTypeId().toString());
            buf.method_10814(entry.worldKey().method_29177().toString());
            // A null display name is written as an empty string, which reads back as blank and
            // makes the name fall back to the type's translation key.
            buf.method_10814(entry.displayName() == null ? "" : entry.displayName());
        }
    }

    private static class_2561 minionName(BonecraftMinionTracker.TrackedMinion minion) {
        if (minion.displayName() == null || minion.displayName().isBlank()) {
            // Same fallback rule that MinionListScreen uses for row labels.
            return class_2561.method_43471("entity." + minion.entityTypeId().method_12836() + "." + minion.entityTypeId().method_12832());
        }
        return class_2561.method_43470(minion.displayName());
    }
}
