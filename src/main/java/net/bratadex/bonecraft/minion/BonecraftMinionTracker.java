/*
 * Keeps a server-wide, persisted record of which minions each player owns, keyed by owner UUID and
 * then by minion UUID, and stored with the overworld's saved state. Static helpers fetch that
 * single state object through get, then register, update, look up or remove entries. Every change
 * path except loading marks the state dirty, so save writes it out. Entries are immutable
 * TrackedMinion records that are replaced whole through their with-methods. summon finds the live
 * entity from a record, falling back to releasing it from its assigned coffin or scanning every
 * world, deletes entries whose entity is gone, and teleports the rest beside the player.
 */
package net.bratadex.bonecraft.minion;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;

import net.minecraft.class_1297;
import net.minecraft.class_1308;
import net.minecraft.class_1657;
import net.minecraft.class_18;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2519;
import net.minecraft.class_2561;
import net.minecraft.class_2709;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_4284;
import net.minecraft.class_5321;
import net.minecraft.class_7225;
import net.minecraft.class_7923;
import net.minecraft.class_7924;
import net.minecraft.server.MinecraftServer;
import net.bratadex.bonecraft.block.entity.CoffinBlockEntity;
import net.bratadex.bonecraft.entity.MinionEntity;
import net.bratadex.bonecraft.registry.ModEntities;

import org.jetbrains.annotations.Nullable;

/**
 * Tracks minions for players across sessions
 */
public class BonecraftMinionTracker extends class_18 {
    /**
     * Name of the saved-state entry in the overworld's state storage. Every world shares this one
     * tracker because get always goes through the overworld.
     */
    private static final String STATE_KEY = "bonecraft_minions";
    /**
     * NBT keys used by both save and fromNbt. The two must agree, so renaming a key here stops
     * existing saves from reading back that value. The meal, chest and coffin keys are written
     * only when their value is set and are optional on read.
     */
    private static final String OWNERS_KEY = "Owners";
    private static final String OWNER_UUID_KEY = "OwnerUuid";
    private static final String MINIONS_KEY = "Minions";
    private static final String MINION_UUID_KEY = "Uuid";
    private static final String MINION_TYPE_KEY = "Type";
    private static final String MINION_WORLD_KEY = "World";
    private static final String MINION_HUNGER_KEY = "Hunger";
    private static final String MINION_MEAL_EVENT_KEY = "MealEvent";
    private static final String MINION_CHEST_X_KEY = "ChestX";
    private static final String MINION_CHEST_Y_KEY = "ChestY";
    private static final String MINION_CHEST_Z_KEY = "ChestZ";
    private static final String MINION_CHEST_WORLD_KEY = "ChestWorld";
    private static final String MINION_COFFIN_X_KEY = "CoffinX";
    private static final String MINION_COFFIN_Y_KEY = "CoffinY";
    private static final String MINION_COFFIN_Z_KEY = "CoffinZ";
    private static final String MINION_COFFIN_WORLD_KEY = "CoffinWorld";
    private static final String MINION_FOOD_IDS_KEY = "FavoriteFoods";

    /**
     * Owner UUID to (minion UUID to entry). Linked maps keep registration order, so listing, find
     * and save all follow the order in which owners and minions were first added.
     */
    private final Map<UUID, LinkedHashMap<UUID, TrackedMinion>> minionsByOwner = new LinkedHashMap<>();

    /**
     * Gets the persisted minion tracker state for the server
     *
     * @param server the Minecraft server
     * @return the persisted minion tracker state
     */
    public static BonecraftMinionTracker get(MinecraftServer server) {
        class_3218 overworld = server.method_30002();
        // Without an overworld, a fresh empty tracker is returned that belongs to no storage, so
        // changes made to it are lost and lookups find nothing.
        if (overworld == null) {
            return new BonecraftMinionTracker();
        }

        // Get-or-create: a stored instance is reused, otherwise one is built by fromNbt or the
        // no-arg constructor. The same instance comes back on later calls, so changes made through
        // one call are seen by the next.
        return overworld.method_17983().method_17924(
                new class_18.class_8645<>(BonecraftMinionTracker::new, BonecraftMinionTracker::fromNbt, class_4284.field_19212),
                STATE_KEY
        );
    }

    /**
     * Loads the persisted minion tracker state from NBT.
     *
     * @param nbt NBT compound written by this tracker
     * @return restored tracker state
     */
    public static BonecraftMinionTracker fromNbt(class_2487 nbt) {
        BonecraftMinionTracker tracker = new BonecraftMinionTracker();
        class_2499 owners = nbt.method_10554(OWNERS_KEY, 10);

        for (int ownerIndex = 0; ownerIndex < owners.size(); ownerIndex++) {
            class_2487 ownerNbt = owners.method_10602(ownerIndex);
            UUID ownerUuid = ownerNbt.method_25926(OWNER_UUID_KEY);
            class_2499 minions = ownerNbt.method_10554(MINIONS_KEY, 10);

            for (int minionIndex = 0; minionIndex < minions.size(); minionIndex++) {
                class_2487 minionNbt = minions.method_10602(minionIndex);
                // displayName is not persisted and comes back null, and getEntries fills it in at
                // read time. The meal event id is read only when present, and the chest and coffin
                // fields come back null unless their data is complete.
                TrackedMinion minion = new TrackedMinion(
                        ownerUuid,
                        minionNbt.method_25926(MINION_UUID_KEY),
                        class_2960.method_12829(minionNbt.method_10558(MINION_TYPE_KEY)),
                        class_5321.method_29179(class_7924.field_41223, class_2960.method_12829(minionNbt.method_10558(MINION_WORLD_KEY))),
                        null,
                        minionNbt.method_10550(MINION_HUNGER_KEY),
                        minionNbt.method_25928(MINION_MEAL_EVENT_KEY) ? minionNbt.method_25926(MINION_MEAL_EVENT_KEY) : null,
                        readBlockPos(minionNbt, MINION_CHEST_X_KEY, MINION_CHEST_Y_KEY, MINION_CHEST_Z_KEY),
                        readRegistryKey(minionNbt, MINION_CHEST_WORLD_KEY),
                        readBlockPos(minionNbt, MINION_COFFIN_X_KEY, MINION_COFFIN_Y_KEY, MINION_COFFIN_Z_KEY),
                        readRegistryKey(minionNbt, MINION_COFFIN_WORLD_KEY),
                        readFavoriteFoodIds(minionNbt)
                );
                // Uses putLoaded so that loading does not mark the state dirty, since the data
                // just read already matches what is stored.
                tracker.putLoaded(minion);
            }
        }

        return tracker;
    }

    /**
     * Overload taking registries, which are ignored; loading is the same as in the single-argument
     * form.
     */
    public static BonecraftMinionTracker fromNbt(class_2487 nbt, class_7225.class_7874 registries) {
        return fromNbt(nbt);
    }

    /**
     * Registers a minion owned by a player
     *
     * @param world     the server world
     * @param ownerUuid the owner's UUID
     * @param entity    the minion entity
     */
    public static void register(class_3218 world, UUID ownerUuid, class_1297 entity) {
        // An entity that is not a MinionEntity is recorded with hunger 0, no meal event, chest or
        // coffin, and an empty food list. put then replaces any entry with the same minion UUID
        // under this owner, but leaves entries filed under other owners in place.
        TrackedMinion trackedMinion = new TrackedMinion(
                ownerUuid,
                entity.method_5667(),
                class_7923.field_41177.method_10221(entity.method_5864()),
                world.method_27983(),
                null,
                entity instanceof MinionEntity minion ? minion.getHunger() : 0,
                entity instanceof MinionEntity minion ? minion.bonecraft$getMinionManager().meals().getScheduledMealEventId() : null,
                entity instanceof MinionEntity minion ? minion.getAssignedChestPos() : null,
                entity instanceof MinionEntity minion ? minion.getAssignedChestWorldKey() : null,
                entity instanceof MinionEntity minion ? minion.getAssignedCoffinPos() : null,
                entity instanceof MinionEntity minion ? minion.getAssignedCoffinWorldKey() : null,
                entity instanceof MinionEntity minion ? minion.getFavoriteFoodIds() : List.of()
        );
        get(world.method_8503()).put(trackedMinion);
    }

    /**
     * Persists the latest meal-related state for a live minion.
     *
     * @param world live entity world
     * @param minion live minion entity
     */
    public static void updateMealState(class_3218 world, MinionEntity minion) {
        // Acts only when the minion is also an entity, because its entity UUID is the map key.
        if (!(minion instanceof class_1297 entity)) {
            return;
        }

        // Only updates an existing entry: if the owner or minion is not tracked yet, nothing is
        // stored and the false result is ignored. The value from method_6139 is used as the owner
        // key, so it must match the owner the minion was registered under. Type, world and display
        // name are kept.
        updateTrackedMinion(world.method_8503(), minion.method_6139(), entity.method_5667(),
                trackedMinion -> trackedMinion.withMealState(
                        minion.getHunger(),
                        minion.bonecraft$getMinionManager().meals().getScheduledMealEventId(),
                        minion.getAssignedChestPos(),
                        minion.getAssignedChestWorldKey(),
                        minion.getAssignedCoffinPos(),
                        minion.getAssignedCoffinWorldKey(),
                        minion.getFavoriteFoodIds()
                ));
    }

    /**
     * Persists assigned coffin state for a minion.
     *
     * @param world     server world that owns the parent minion
     * @param ownerUuid owner UUID
     * @param minionUuid minion UUID
     * @param coffinPos assigned coffin position
     * @param coffinWorldKey assigned coffin world key
     */
    public static void updateCoffinState(class_3218 world, UUID ownerUuid, UUID minionUuid, class_2338 coffinPos, class_5321<class_1937> coffinWorldKey) {
        // Replaces only the coffin pair, leaving hunger, meal event and chest data as they were.
        // Does nothing if the minion is untracked.
        updateTrackedMinion(world.method_8503(), ownerUuid, minionUuid,
                trackedMinion -> trackedMinion.withCoffinState(coffinPos, coffinWorldKey));
    }

    /**
     * Clears assigned coffin state for a minion.
     *
     * @param world     server world that owns the parent minion
     * @param ownerUuid owner UUID
     * @param minionUuid minion UUID
     */
    public static void clearCoffinState(class_3218 world, UUID ownerUuid, UUID minionUuid) {
        // With both coffin fields null, save omits the coffin keys and
        // tryRestoreCoffinStoredMinion skips this minion.
        updateTrackedMinion(world.method_8503(), ownerUuid, minionUuid,
                trackedMinion -> trackedMinion.withCoffinState(null, null));
    }

    /**
     * Updates a tracked minion entry if it exists.
     */
    public static boolean updateTrackedMinion(MinecraftServer server, UUID ownerUuid, UUID minionUuid, Function<TrackedMinion, TrackedMinion> updater) {
        // Returns false without marking anything dirty when the owner or the minion is unknown.
        BonecraftMinionTracker state = get(server);
        return state.updateTrackedMinion(ownerUuid, minionUuid, updater);
    }

    /**
     * Loads the tracked info for a UUID that is expected to belong to a minion.
     *
     * @param minionUuid the minion's UUID
     * @param server     the server instance
     * @return tracked minion info or null if not found
     */
    public static TrackedMinion find(UUID minionUuid, MinecraftServer server) {
        // Searches every owner's entries, so no owner UUID is needed.
        BonecraftMinionTracker state = get(server);
        return state.find(minionUuid);
    }

    /**
     * Unregisters a minion from the tracker using UUID and player UUID
     *
     * @param world     the server world
     * @param ownerUuid the owner's UUID
     * @param minionUuid   the minion's UUID to unregister.
     */
    public static void unregister(class_3218 world, UUID ownerUuid, UUID minionUuid) {
        BonecraftMinionTracker state = get(world.method_8503());
        state.remove(ownerUuid, minionUuid);
    }

    /**
     * Unregisters a minion from the tracker using its UUID
     *
     * @param world        the server world
     * @param minionUuid   the minion's UUID to unregister.
     */
    public static void unregister(class_3218 world, UUID minionUuid) {
        // Removes the UUID from every owner's map, which covers a minion that was registered under
        // more than one owner.
        BonecraftMinionTracker state = get(world.method_8503());
        state.remove(minionUuid);
    }

    /**
     * Gets all the registered minions for a player
     *
     * @param server    the Minecraft server
     * @param ownerUuid the owner's UUID
     * @return a list of tracked minions
     */
    public static List<TrackedMinion> getEntries(MinecraftServer server, UUID ownerUuid) {
        BonecraftMinionTracker state = get(server);
        class_3218 overworld = server.method_30002();
        // When there is no overworld, get has already returned a new empty tracker, so this branch
        // always yields an empty list.
        if (overworld == null) {
            return state.getEntries(ownerUuid);
        }

        List<TrackedMinion> entries = new ArrayList<>();
        // Each entry is copied with a name resolved now: the live entity's custom name, or else
        // the translated type name. The stored entries keep a null name.
        for (TrackedMinion minion : state.getEntries(ownerUuid)) {
            entries.add(minion.withDisplayName(resolveDisplayName(server, minion)));
        }
        return entries;
    }

    /**
     * Summons a previously tracked minion to a player's side.
     *
     * @param player    the player requesting the minion
     * @param ownerUuid the owner UUID
     * @param minionUuid   the minion UUID
     * @return true if the minion was summoned successfully
     */
    public static boolean summon(class_1657 player, UUID ownerUuid, UUID minionUuid) {
        // Returns false when the player's world is not a class_3218, since every lookup below
        // needs a server.
        if (!(player.method_37908() instanceof class_3218 playerWorld)) {
            return false;
        }

        BonecraftMinionTracker state = get(playerWorld.method_8503());
        // Only this owner's entries are searched, so a minion tracked under a different owner UUID
        // returns false here.
        TrackedMinion trackedMinion = state.get(ownerUuid, minionUuid);
        if (trackedMinion == null) {
            return false;
        }

        class_1297 entity = null;
        // First try: the world recorded in the entry.
        if (trackedMinion.worldKey() != null) {
            class_3218 minionWorld = playerWorld.method_8503().method_3847(trackedMinion.worldKey());
            if (minionWorld != null) {
                entity = minionWorld.method_14190(minionUuid);
            }
        }

        if (entity == null) {
            // Second try, made before any world scan: release the minion from its assigned coffin.
            // A successful release also clears the coffin fields in the tracker.
            entity = tryRestoreCoffinStoredMinion(playerWorld.method_8503(), trackedMinion);
        }

        if (entity == null) {
            // Last resort: scan every server world, which finds a minion that has moved to a
            // different world than the one recorded.
            for (class_3218 candidateWorld : playerWorld.method_8503().method_3738()) {
                entity = candidateWorld.method_14190(minionUuid);
                if (entity != null) {
                    break;
                }
            }
        }

        // A missing, removed or dead entity, or one whose type no longer matches the record,
        // counts as gone for good. Its entry is deleted and the call fails.
        if (isStaleSummonTarget(trackedMinion, entity)) {
            state.remove(ownerUuid, minionUuid);
            return false;
        }

        // The target spot is one block along positive X from the player, at the same height.
        // Example: a player at (10.5, 64.0, -3.2) gives (11.5, 64.0, -3.2).
        class_243 summonPos = player.method_19538().method_1031(1.0D, 0.0D, 0.0D);
        // For mobs, the current path is stopped and the target set to null before the move, so
        // that they do not resume old movement or attack from the new spot.
        if (entity instanceof class_1308 livingEntity) {
            livingEntity.method_5942().method_6340();
            livingEntity.method_5980(null);
        }

        // Moves the entity into the player's world at absolute coordinates, keeping its own yaw
        // and pitch. The entry's recorded world is not updated here, so later lookups may depend
        // on the all-world scan.
        boolean teleported = entity.method_48105(playerWorld, summonPos.field_1352, summonPos.field_1351, summonPos.field_1350, EnumSet.noneOf(class_2709.class), entity.method_36454(), entity.method_36455());
        // A failed teleport returns false but leaves the entry in place, unlike the stale case.
        if (!teleported) {
            return false;
        }

        // Zeroes velocity and sets the velocity-changed flag, so the entity does not carry
        // momentum from before the move and the change is sent out.
        entity.method_18799(class_243.field_1353);
        entity.field_6037 = true;
        return true;
    }

    /**
     * Writes one compound per owner, holding the owner UUID and its minion list, in map order.
     * Null optional values are left out so that fromNbt reads them back as null. The food list is
     * always written, even when empty, and display names are never saved.
     */
    public class_2487 save(class_2487 nbt) {
        class_2499 owners = new class_2499();
        for (Map.Entry<UUID, LinkedHashMap<UUID, TrackedMinion>> entry : this.minionsByOwner.entrySet()) {
            class_2487 ownerNbt = new class_2487();
            ownerNbt.method_25927(OWNER_UUID_KEY, entry.getKey());

            class_2499 minions = new class_2499();
            for (TrackedMinion minion : entry.getValue().values()) {
                class_2487 minionNbt = new class_2487();
                minionNbt.method_25927(MINION_UUID_KEY, minion.minionUuid());
                minionNbt.method_10582(MINION_TYPE_KEY, minion.entityTypeId().toString());
                // worldKey is dereferenced with no null check, so every stored entry must carry a
                // world key.
                minionNbt.method_10582(MINION_WORLD_KEY, minion.worldKey().method_29177().toString());
                minionNbt.method_10569(MINION_HUNGER_KEY, minion.hunger());
                if (minion.scheduledMealEventId() != null) {
                    minionNbt.method_25927(MINION_MEAL_EVENT_KEY, minion.scheduledMealEventId());
                }
                // Coordinates are written as three separate ints, matching readBlockPos, which
                // needs all three to rebuild the position.
                if (minion.assignedChestPos() != null) {
                    minionNbt.method_10569(MINION_CHEST_X_KEY, minion.assignedChestPos().method_10263());
                    minionNbt.method_10569(MINION_CHEST_Y_KEY, minion.assignedChestPos().method_10264());
                    minionNbt.method_10569(MINION_CHEST_Z_KEY, minion.assignedChestPos().method_10260());
                }
                if (minion.assignedChestWorldKey() != null) {
                    minionNbt.method_10582(MINION_CHEST_WORLD_KEY, minion.assignedChestWorldKey().method_29177().toString());
                }
                if (minion.assignedCoffinPos() != null) {
                    minionNbt.method_10569(MINION_COFFIN_X_KEY, minion.assignedCoffinPos().method_10263());
                    minionNbt.method_10569(MINION_COFFIN_Y_KEY, minion.assignedCoffinPos().method_10264());
                    minionNbt.method_10569(MINION_COFFIN_Z_KEY, minion.assignedCoffinPos().method_10260());
                }
                if (minion.assignedCoffinWorldKey() != null) {
                    minionNbt.method_10582(MINION_COFFIN_WORLD_KEY, minion.assignedCoffinWorldKey().method_29177().toString());
                }
                class_2499 favoriteFoods = new class_2499();
                for (class_2960 foodId : minion.favoriteFoodIds()) {
                    favoriteFoods.add(class_2519.method_23256(foodId.toString()));
                }
                minionNbt.method_10566(MINION_FOOD_IDS_KEY, favoriteFoods);
                minions.add(minionNbt);
            }
            ownerNbt.method_10566(MINIONS_KEY, minions);
            owners.add(ownerNbt);
        }
        nbt.method_10566(OWNERS_KEY, owners);
        return nbt;
    }

    /**
     * Overload with registries that delegates to save; the registries are unused.
     */
    public class_2487 method_75(class_2487 nbt, class_7225.class_7874 registries) {
        return save(nbt);
    }

    /**
     * Gets all tracked minions for an owner
     *
     * @param ownerUuid the owner's UUID
     * @return list of tracked minions
     */
    public List<TrackedMinion> getEntries(UUID ownerUuid) {
        // An unknown owner gets an empty list. Otherwise the result is an unmodifiable snapshot in
        // insertion order, so later tracker changes do not alter it.
        LinkedHashMap<UUID, TrackedMinion> minions = this.minionsByOwner.get(ownerUuid);
        if (minions == null) {
            return List.of();
        }
        return List.copyOf(minions.values());
    }

    /**
     * Gets a specific tracked minion for an owner
     *
     * @param ownerUuid the owner's UUID
     * @param minionUuid   the minion's UUID
     * @return the tracked minion or null if not found
     */
    public TrackedMinion get(UUID ownerUuid, UUID minionUuid) {
        LinkedHashMap<UUID, TrackedMinion> minions = this.minionsByOwner.get(ownerUuid);
        if (minions == null) {
            return null;
        }
        return minions.get(minionUuid);
    }

    /**
     * Gets a specific tracked minion by its UUID
     *
     * @param minionUuid the minion's UUID
     * @return the tracked minion or null if not found
     */
    public TrackedMinion find(UUID minionUuid) {
        // Owners are checked in insertion order, and the first match wins if the same minion UUID
        // is filed under more than one owner.
        for (LinkedHashMap<UUID, TrackedMinion> minions : this.minionsByOwner.values()) {
            TrackedMinion minion = minions.get(minionUuid);
            if (minion != null) {
                return minion;
            }
        }
        return null;
    }

    /**
     * Puts or updates a tracked minion entry
     *
     * @param trackedMinion the tracked minion to put
     */
    public void put(TrackedMinion trackedMinion) {
        // Creates the owner's map on first use. A minion key that already exists keeps its place
        // in the order but takes the new value. The state is then marked dirty.
        this.minionsByOwner
                .computeIfAbsent(trackedMinion.ownerUuid(), ignored -> new LinkedHashMap<>())
                .put(trackedMinion.minionUuid(), trackedMinion);
        this.method_80();
    }

    /**
     * Same insertion as put but without marking dirty, for use while loading.
     */
    private void putLoaded(TrackedMinion trackedMinion) {
        this.minionsByOwner
                .computeIfAbsent(trackedMinion.ownerUuid(), ignored -> new LinkedHashMap<>())
                .put(trackedMinion.minionUuid(), trackedMinion);
    }

    private boolean updateTrackedMinion(UUID ownerUuid, UUID minionUuid, Function<TrackedMinion, TrackedMinion> updater) {
        LinkedHashMap<UUID, TrackedMinion> minions = this.minionsByOwner.get(ownerUuid);
        if (minions == null) {
            return false;
        }

        TrackedMinion current = minions.get(minionUuid);
        if (current == null) {
            return false;
        }

        // The updater's result is stored under the original keys, so it must keep the same
        // ownerUuid and minionUuid for lookups to stay consistent.
        TrackedMinion updated = updater.apply(current);
        minions.put(minionUuid, updated);
        this.method_80();
        return true;
    }

    /**
     * Removes a tracked minion by owner and minion UUIDs
     *
     * @param ownerUuid the owner's UUID
     * @param minionUuid   the minion's UUID
     * @return true if removed successfully
     */
    public boolean remove(UUID ownerUuid, UUID minionUuid) {
        LinkedHashMap<UUID, TrackedMinion> minions = this.minionsByOwner.get(ownerUuid);
        if (minions == null) {
            return false;
        }

        boolean removed = minions.remove(minionUuid) != null;
        // An owner whose last minion is removed is dropped entirely, so no owner is left with an
        // empty map and save writes no empty owner compounds.
        if (minions.isEmpty()) {
            this.minionsByOwner.remove(ownerUuid);
        }
        // Marks dirty only when an entry was actually removed.
        if (removed) {
            this.method_80();
        }

        return removed;
    }

    /**
     * Removes any tracked minion entry matching a minion UUID regardless of owner.
     *
     * @param minionUuid the minion's UUID
     * @return true if any entry was removed
     */
    public boolean remove(UUID minionUuid) {
        boolean removed = false;
        // Iterates over a copy because remove(owner, minion) may delete the owner key mid-loop,
        // which would break iteration over the live map. The |= keeps visiting every owner after
        // the first hit.
        for (Map.Entry<UUID, LinkedHashMap<UUID, TrackedMinion>> entry : new ArrayList<>(this.minionsByOwner.entrySet())) {
            removed |= remove(entry.getKey(), minionUuid);
        }
        return removed;
    }

    /**
     * Immutable snapshot of one minion's tracked data. Changes produce a new record through the
     * with-methods, which is then stored back with put or updateTrackedMinion.
     */
    public record TrackedMinion(
            UUID ownerUuid,
            UUID minionUuid,
            class_2960 entityTypeId,
            class_5321<class_1937> worldKey,
            String displayName,
            int hunger,
            UUID scheduledMealEventId,
            class_2338 assignedChestPos,
            class_5321<class_1937> assignedChestWorldKey,
            class_2338 assignedCoffinPos,
            class_5321<class_1937> assignedCoffinWorldKey,
            List<class_2960> favoriteFoodIds
    ) {
        /**
         * The shorter constructors set hunger to 0, every optional field to null and the food list
         * to empty.
         */
        public TrackedMinion(UUID ownerUuid, UUID minionUuid, class_2960 entityTypeId, class_5321<class_1937> worldKey) {
            this(ownerUuid, minionUuid, entityTypeId, worldKey, null, 0, null, null, null, null, null, List.of());
        }

        public TrackedMinion(UUID ownerUuid, UUID minionUuid, class_2960 entityTypeId, class_5321<class_1937> worldKey, String displayName) {
            this(ownerUuid, minionUuid, entityTypeId, worldKey, displayName, 0, null, null, null, null, null, List.of());
        }

        public TrackedMinion withDisplayName(String displayName) {
            return new TrackedMinion(this.ownerUuid, this.minionUuid, this.entityTypeId, this.worldKey, displayName, this.hunger, this.scheduledMealEventId, this.assignedChestPos, this.assignedChestWorldKey, this.assignedCoffinPos, this.assignedCoffinWorldKey, this.favoriteFoodIds);
        }

        /**
         * Replaces all meal, chest and coffin fields at once, so callers must pass the current
         * values for all of them; a null argument clears that field. The food list is copied into
         * an unmodifiable list, which rejects a null list or null elements.
         */
        public TrackedMinion withMealState(
                int hunger,
                UUID scheduledMealEventId,
                class_2338 assignedChestPos,
                class_5321<class_1937> assignedChestWorldKey,
                class_2338 assignedCoffinPos,
                class_5321<class_1937> assignedCoffinWorldKey,
                List<class_2960> favoriteFoodIds
        ) {
            return new TrackedMinion(
                    this.ownerUuid,
                    this.minionUuid,
                    this.entityTypeId,
                    this.worldKey,
                    this.displayName,
                    hunger,
                    scheduledMealEventId,
                    assignedChestPos,
                    assignedChestWorldKey,
                    assignedCoffinPos,
                    assignedCoffinWorldKey,
                    List.copyOf(favoriteFoodIds)
            );
        }

        /**
         * Only the coffin pair changes; clearCoffinState passes null for both.
         */
        public TrackedMinion withCoffinState(class_2338 assignedCoffinPos, class_5321<class_1937> assignedCoffinWorldKey) {
            return new TrackedMinion(
                    this.ownerUuid,
                    this.minionUuid,
                    this.entityTypeId,
                    this.worldKey,
                    this.displayName,
                    this.hunger,
                    this.scheduledMealEventId,
                    this.assignedChestPos,
                    this.assignedChestWorldKey,
                    assignedCoffinPos,
                    assignedCoffinWorldKey,
                    this.favoriteFoodIds
            );
        }
    }

    /**
     * Falls back to the type name when the entity is not found in any world or has no custom name.
     */
    private static String resolveDisplayName(MinecraftServer server, TrackedMinion minion) {
        class_1297 entity = getEntity(server, minion);
        if (entity == null) {
            return typeDisplayName(minion.entityTypeId());
        }

        class_2561 customName = entity.method_5797();
        return customName != null ? customName.getString() : typeDisplayName(minion.entityTypeId());
    }

    /**
     * Checks the recorded world first, then every world, including the recorded one a second time.
     */
    private static class_1297 getEntity(MinecraftServer server, TrackedMinion minion) {
        class_3218 world = server.method_3847(minion.worldKey());
        if (world != null) {
            class_1297 entity = world.method_14190(minion.minionUuid());
            if (entity != null) {
                return entity;
            }
        }
        for (class_3218 candidateWorld : server.method_3738()) {
            class_1297 entity = candidateWorld.method_14190(minion.minionUuid());
            if (entity != null) {
                return entity;
            }
        }
        return null;
    }

    /**
     * Builds the translation key entity.<namespace>.<path> and resolves it. For an id
     * example:ghoul the key is entity.example.ghoul.
     */
    private static String typeDisplayName(class_2960 entityTypeId) {
        return class_2561.method_43471("entity." + entityTypeId.method_12836() + "." + entityTypeId.method_12832()).getString();
    }

    /**
     * Also stale when the entity's registry type id differs from the recorded one, for example
     * when the UUID now belongs to a different kind of entity.
     */
    private static boolean isStaleSummonTarget(TrackedMinion trackedMinion, class_1297 entity) {
        if (entity == null || entity.method_31481() || !entity.method_5805()) {
            return true;
        }

        class_2960 currentTypeId = class_7923.field_41177.method_10221(entity.method_5864());
        return currentTypeId == null || !currentTypeId.equals(trackedMinion.entityTypeId());
    }

    @Nullable
    private static class_1297 tryRestoreCoffinStoredMinion(MinecraftServer server, TrackedMinion trackedMinion) {
        // Needs a full coffin assignment and a type id; without them there is nothing to restore
        // from.
        if (trackedMinion.assignedCoffinPos() == null || trackedMinion.assignedCoffinWorldKey() == null || trackedMinion.entityTypeId() == null) {
            return null;
        }

        // Only these four minion types are restored from a coffin here; any other type returns
        // null.
        if (!(trackedMinion.entityTypeId().equals(class_7923.field_41177.method_10221(ModEntities.RISEN_GHOUL))
                || trackedMinion.entityTypeId().equals(class_7923.field_41177.method_10221(ModEntities.RISEN_DROWNED))
                || trackedMinion.entityTypeId().equals(class_7923.field_41177.method_10221(ModEntities.RISEN_ZOMBIE))
                || trackedMinion.entityTypeId().equals(class_7923.field_41177.method_10221(ModEntities.RISEN_SKELETON)))) {
            return null;
        }

        // If the server has no world for the recorded coffin key, restoration is skipped.
        class_3218 coffinWorld = server.method_3847(trackedMinion.assignedCoffinWorldKey());
        if (coffinWorld == null) {
            return null;
        }

        class_2338 coffinPos = trackedMinion.assignedCoffinPos();
        // The block entity at the position must still be a coffin; a replaced or broken coffin
        // yields null.
        if (!(coffinWorld.method_8321(coffinPos) instanceof CoffinBlockEntity coffin)) {
            return null;
        }

        boolean released;
        // Ghouls and drowned have their own release calls, while zombies and skeletons share
        // releaseStoredMinion. The final else can only be the drowned, because the check above let
        // through just four types.
        if (trackedMinion.entityTypeId().equals(class_7923.field_41177.method_10221(ModEntities.RISEN_GHOUL))) {
            released = coffin.releaseGhoul(coffinWorld, true);
        } else if (trackedMinion.entityTypeId().equals(class_7923.field_41177.method_10221(ModEntities.RISEN_ZOMBIE))) {
            released = coffin.releaseStoredMinion(coffinWorld, true);
        } else if (trackedMinion.entityTypeId().equals(class_7923.field_41177.method_10221(ModEntities.RISEN_SKELETON))) {
            released = coffin.releaseStoredMinion(coffinWorld, true);
        } else {
            released = coffin.releaseRisenDrowned(coffinWorld, true);
        }

        // When the coffin does not release the minion, the coffin assignment stays recorded.
        if (!released) {
            return null;
        }

        // Clears the coffin fields once the release succeeds, even if the entity is not found
        // afterwards. The local trackedMinion still holds the old coffin values.
        clearCoffinState(coffinWorld, trackedMinion.ownerUuid(), trackedMinion.minionUuid());

        // Looks the released entity up by the tracked minion UUID, so this succeeds only if the
        // coffin releases it with that UUID. The coffin's world is checked first, then every
        // world.
        class_1297 entity = coffinWorld.method_14190(trackedMinion.minionUuid());
        if (entity != null) {
            return entity;
        }

        for (class_3218 candidateWorld : server.method_3738()) {
            entity = candidateWorld.method_14190(trackedMinion.minionUuid());
            if (entity != null) {
                return entity;
            }
        }

        return null;
    }

    private static class_2338 readBlockPos(class_2487 nbt, String xKey, String yKey, String zKey) {
        // All three coordinates must be present. For example, ChestX and ChestY without ChestZ
        // gives null, not a position at z 0.
        if (!nbt.method_10545(xKey) || !nbt.method_10545(yKey) || !nbt.method_10545(zKey)) {
            return null;
        }

        return new class_2338(nbt.method_10550(xKey), nbt.method_10550(yKey), nbt.method_10550(zKey));
    }

    private static class_5321<class_1937> readRegistryKey(class_2487 nbt, String key) {
        if (!nbt.method_10545(key)) {
            return null;
        }

        // A missing key, or a string that does not parse as an id, yields null.
        class_2960 id = class_2960.method_12829(nbt.method_10558(key));
        return id == null ? null : class_5321.method_29179(class_7924.field_41223, id);
    }

    private static List<class_2960> readFavoriteFoodIds(class_2487 nbt) {
        // Returns an empty list when the food key is absent or holds some other tag type.
        if (!nbt.method_10573(MINION_FOOD_IDS_KEY, 9)) {
            return List.of();
        }

        class_2499 foods = nbt.method_10554(MINION_FOOD_IDS_KEY, 8);
        List<class_2960> foodIds = new ArrayList<>(foods.size());
        for (int index = 0; index < foods.size(); index++) {
            // Ids that do not parse are skipped instead of failing the load, so the result can be
            // shorter than the stored list. The returned list is mutable, unlike the copy made by
            // withMealState.
            class_2960 id = class_2960.method_12829(foods.method_10608(index));
            if (id != null) {
                foodIds.add(id);
            }
        }
        return foodIds;
    }

}
