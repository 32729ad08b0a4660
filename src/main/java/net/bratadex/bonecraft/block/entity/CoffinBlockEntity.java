/*
 * Lets a coffin block hold one entity as an NBT snapshot plus its registry id, and release it
 * either at a set time of day or on request. storeEntity runs only on the server side. It
 * snapshots the entity, empties its equipment and stores the wake-up time as a tick within the
 * 24000-tick day. It then updates BonecraftMinionTracker for the four risen types and finally
 * calls method_31472 on the live entity. The static tick releases the occupant once the day's time
 * reaches wakeUpTime. releaseStoredMinion rebuilds the entity from the snapshot, places it above
 * the coffin, and empties the coffin only after the world accepts the spawn. Each change of
 * occupancy calls method_5431 and sync.
 */
package net.bratadex.bonecraft.block.entity;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2596;
import net.minecraft.class_2622;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_7225;
import net.minecraft.class_7923;
import net.bratadex.bonecraft.entity.GhoulEntity;
import net.bratadex.bonecraft.entity.RisenDrownedEntity;
import net.bratadex.bonecraft.entity.RisenGhoulEntity;
import net.bratadex.bonecraft.entity.RisenSkeletonEntity;
import net.bratadex.bonecraft.entity.RisenZombieEntity;
import net.bratadex.bonecraft.minion.BonecraftMinionTracker;
import net.bratadex.bonecraft.registry.ModBlockEntities;
import net.bratadex.bonecraft.registry.ModEntities;

import org.jetbrains.annotations.Nullable;

public class CoffinBlockEntity extends class_2586 {
    private static final String STORED_ENTITY_KEY = "StoredEntity";
    private static final String STORED_ENTITY_TYPE_KEY = "StoredEntityType";
    private static final String WAKE_UP_TIME_KEY = "WakeUpTime";

    /**
     * Occupancy is decided by this field alone: isOccupied is true exactly when it is non-null.
     */
    @Nullable
    private class_2487 storedEntityNbt;
    @Nullable
    private class_2960 storedEntityTypeId;
    /**
     * Long.MAX_VALUE means no wake-up is pending. No time of day in 0..23999 reaches it, so the
     * tick never releases.
     */
    private long wakeUpTime = Long.MAX_VALUE;

    public CoffinBlockEntity(class_2338 pos, class_2680 state) {
        super(ModBlockEntities.COFFIN, pos, state);
    }

    public boolean isOccupied() {
        return this.storedEntityNbt != null;
    }

    /**
     * Builds a temporary entity from the stored id and a copy of the snapshot, then reads its
     * name. It returns null when the coffin is empty, the id is missing, or the type creates no
     * entity. Loading from a copy keeps the stored tag unchanged.
     */
    @Nullable
    public class_2561 getStoredEntityDisplayName(class_1937 world) {
        if (!isOccupied() || this.storedEntityTypeId == null) {
            return null;
        }

        class_1299<?> entityType = class_7923.field_41177.method_10223(this.storedEntityTypeId);
        var entity = entityType.method_5883(world);
        if (entity == null) {
            return null;
        }

        entity.method_5651(this.storedEntityNbt.method_10553());
        return entity.method_5476();
    }

    /**
     * Each typed store method looks up the registry id of its own entity type and passes it to
     * storeEntity. releaseStoredMinion later uses that id to recreate the entity.
     */
    public boolean storeGhoul(GhoulEntity ghoul, long wakeUpTime) {
        return storeEntity(ghoul, class_7923.field_41177.method_10221(ModEntities.GHOUL), wakeUpTime);
    }

    public boolean storeRisenGhoul(RisenGhoulEntity ghoul, long wakeUpTime) {
        return storeEntity(ghoul, class_7923.field_41177.method_10221(ModEntities.RISEN_GHOUL), wakeUpTime);
    }

    public boolean storeRisenDrowned(RisenDrownedEntity drowned, long wakeUpTime) {
        return storeEntity(drowned, class_7923.field_41177.method_10221(ModEntities.RISEN_DROWNED), wakeUpTime);
    }

    public boolean storeRisenSkeleton(RisenSkeletonEntity skeleton, long wakeUpTime) {
        return storeEntity(skeleton, class_7923.field_41177.method_10221(ModEntities.RISEN_SKELETON), wakeUpTime);
    }

    public boolean storeRisenZombie(RisenZombieEntity zombie, long wakeUpTime) {
        return storeEntity(zombie, class_7923.field_41177.method_10221(ModEntities.RISEN_ZOMBIE), wakeUpTime);
    }

    private boolean storeEntity(class_1297 entity, @Nullable class_2960 entityTypeId, long wakeUpTime) {
        // Refuses when the coffin is already occupied, when there is no world, when field_9236 is
        // set (the same check sync makes), or when the id is null. A stored entity is therefore
        // never overwritten.
        if (isOccupied() || method_10997() == null || method_10997().field_9236 || entityTypeId == null) {
            return false;
        }

        class_2487 entityNbt = new class_2487();
        // The snapshot is taken before the equipment is emptied, so the saved NBT still holds the
        // gear and the gear returns on release.
        entity.method_5647(entityNbt);
        // Empty the equipment so nothing drops when the entity is discarded
        if (entity instanceof class_1309 livingEntity) {
            for (class_1304 slot : class_1304.values()) {
                livingEntity.method_5673(slot, class_1799.field_8037);
            }
        }

        this.storedEntityNbt = entityNbt;
        this.storedEntityTypeId = entityTypeId;
        // Wake-up time is stored as a time of day
        this.wakeUpTime = Math.floorMod(wakeUpTime, 24000L);
        method_5431();
        sync();

        // Only the four risen types get setStoredInCoffin and a tracker update. The update runs
        // only in a class_3218 world with a non-null method_6139, and it records the coffin
        // position and the world key. A plain GhoulEntity gets neither.
        if (entity instanceof RisenGhoulEntity risenGhoul) {
            risenGhoul.setStoredInCoffin(true);
            if (entity.method_37908() instanceof class_3218 serverWorld && risenGhoul.method_6139() != null) {
                BonecraftMinionTracker.updateCoffinState(
                        serverWorld,
                        risenGhoul.method_6139(),
                        risenGhoul.method_5667(),
                        method_11016().method_10062(),
                        serverWorld.method_27983()
                );
            }
        } else if (entity instanceof RisenDrownedEntity risenDrowned) {
            risenDrowned.setStoredInCoffin(true);
            if (entity.method_37908() instanceof class_3218 serverWorld && risenDrowned.method_6139() != null) {
                BonecraftMinionTracker.updateCoffinState(
                        serverWorld,
                        risenDrowned.method_6139(),
                        risenDrowned.method_5667(),
                        method_11016().method_10062(),
                        serverWorld.method_27983()
                );
            }
        } else if (entity instanceof RisenSkeletonEntity risenSkeleton) {
            risenSkeleton.setStoredInCoffin(true);
            if (entity.method_37908() instanceof class_3218 serverWorld && risenSkeleton.method_6139() != null) {
                BonecraftMinionTracker.updateCoffinState(
                        serverWorld,
                        risenSkeleton.method_6139(),
                        risenSkeleton.method_5667(),
                        method_11016().method_10062(),
                        serverWorld.method_27983()
                );
            }
        } else if (entity instanceof RisenZombieEntity risenZombie) {
            risenZombie.setStoredInCoffin(true);
            if (entity.method_37908() instanceof class_3218 serverWorld && risenZombie.method_6139() != null) {
                BonecraftMinionTracker.updateCoffinState(
                        serverWorld,
                        risenZombie.method_6139(),
                        risenZombie.method_5667(),
                        method_11016().method_10062(),
                        serverWorld.method_27983()
                );
            }
        }
        // The entity is handled last, after the snapshot and the tracker update have read its
        // data.
        entity.method_31472();
        return true;
    }

    /**
     * Runs for every tick of the block; client worlds return at once. The boolean result of the
     * instance tick is discarded.
     */
    public static void tick(class_1937 world, class_2338 pos, class_2680 state, CoffinBlockEntity blockEntity) {
        if (!(world instanceof class_3218 serverWorld)) {
            return;
        }

        blockEntity.tick(serverWorld);
    }

    private boolean tick(class_3218 world) {
        // Releases once the time of day is at or past wakeUpTime. A wake-up of 13000 fires on any
        // tick from 13000 to 23999, and a wake-up of 0 fires on the first tick. If the spawn
        // fails, the coffin stays occupied and the release is retried on the next tick.
        long timeOfDay = Math.floorMod(world.method_8532(), 24000L);
        if (!isOccupied() || timeOfDay < this.wakeUpTime) {
            return false;
        }

        return releaseStoredMinion(world, false);
    }

    /**
     * Both named release methods simply forward to releaseStoredMinion, so every stored type
     * follows the same path.
     */
    public boolean releaseGhoul(class_3218 world, boolean clearAssignment) {
        return releaseStoredMinion(world, clearAssignment);
    }

    public boolean releaseRisenDrowned(class_3218 world, boolean clearAssignment) {
        return releaseStoredMinion(world, clearAssignment);
    }

    public boolean releaseStoredMinion(class_3218 world, boolean clearAssignment) {
        if (!isOccupied() || this.storedEntityTypeId == null) {
            return false;
        }

        class_1299<?> entityType = class_7923.field_41177.method_10223(this.storedEntityTypeId);
        var entity = entityType.method_5883(world);
        if (entity == null) {
            return false;
        }

        // The entity loads from a copy, so if the spawn is rejected below, the stored snapshot is
        // left intact.
        entity.method_5651(this.storedEntityNbt.method_10553());
        // When clearAssignment is true, each known minion type drops its assigned coffin before
        // spawning. The timed release from tick passes false and keeps the assignment.
        if (clearAssignment) {
            if (entity instanceof GhoulEntity ghoul) {
                ghoul.clearAssignedCoffin();
            } else if (entity instanceof RisenGhoulEntity risenGhoul) {
                risenGhoul.clearAssignedCoffin();
            } else if (entity instanceof RisenDrownedEntity risenDrowned) {
                risenDrowned.clearAssignedCoffin();
            } else if (entity instanceof RisenSkeletonEntity risenSkeleton) {
                risenSkeleton.clearAssignedCoffin();
            } else if (entity instanceof RisenZombieEntity risenZombie) {
                risenZombie.clearAssignedCoffin();
            }
        }

        // Places the entity one block above the coffin, centred with +0.5 on x and z, and keeps
        // the yaw and pitch loaded from the snapshot.
        class_2338 spawnPos = method_11016().method_10084();
        entity.method_5808(spawnPos.method_10263() + 0.5, spawnPos.method_10264(), spawnPos.method_10260() + 0.5, entity.method_36454(), entity.method_36455());

        // A rejected spawn returns false before any state is cleared, so the snapshot, type id and
        // wake-up time all stay in place.
        if (!world.method_8649(entity)) {
            return false;
        }

        this.storedEntityNbt = null;
        this.storedEntityTypeId = null;
        this.wakeUpTime = Long.MAX_VALUE;
        method_5431();
        sync();
        // The tracker is cleared only after a successful spawn, and only for risen types with a
        // non-null method_6139. A plain GhoulEntity is never reported.
        if (entity instanceof RisenGhoulEntity risenGhoul && risenGhoul.method_6139() != null) {
            BonecraftMinionTracker.clearCoffinState(world, risenGhoul.method_6139(), risenGhoul.method_5667());
        } else if (entity instanceof RisenDrownedEntity risenDrowned && risenDrowned.method_6139() != null) {
            BonecraftMinionTracker.clearCoffinState(world, risenDrowned.method_6139(), risenDrowned.method_5667());
        } else if (entity instanceof RisenSkeletonEntity risenSkeleton && risenSkeleton.method_6139() != null) {
            BonecraftMinionTracker.clearCoffinState(world, risenSkeleton.method_6139(), risenSkeleton.method_5667());
        } else if (entity instanceof RisenZombieEntity risenZombie && risenZombie.method_6139() != null) {
            BonecraftMinionTracker.clearCoffinState(world, risenZombie.method_6139(), risenZombie.method_5667());
        }
        return true;
    }

    @Override
    protected void method_11014(class_2487 nbt, class_7225.class_7874 registries) {
        super.method_11014(nbt, registries);
        // The loaded tag is copied, and missing keys leave the coffin empty with no wake-up
        // pending (Long.MAX_VALUE).
        this.storedEntityNbt = nbt.method_10545(STORED_ENTITY_KEY) ? nbt.method_10562(STORED_ENTITY_KEY).method_10553() : null;
        this.storedEntityTypeId = nbt.method_10545(STORED_ENTITY_TYPE_KEY) ? class_2960.method_12829(nbt.method_10558(STORED_ENTITY_TYPE_KEY)) : null;
        this.wakeUpTime = nbt.method_10545(WAKE_UP_TIME_KEY) ? nbt.method_10537(WAKE_UP_TIME_KEY) : Long.MAX_VALUE;
    }

    @Override
    protected void method_11007(class_2487 nbt, class_7225.class_7874 registries) {
        super.method_11007(nbt, registries);
        if (this.storedEntityNbt != null) {
            nbt.method_10566(STORED_ENTITY_KEY, this.storedEntityNbt.method_10553());
        }
        if (this.storedEntityTypeId != null) {
            nbt.method_10582(STORED_ENTITY_TYPE_KEY, this.storedEntityTypeId.toString());
        }
        // wakeUpTime is always written, including Long.MAX_VALUE, while the snapshot and id are
        // written only when present. An empty coffin therefore loads back as empty.
        nbt.method_10544(WAKE_UP_TIME_KEY, this.wakeUpTime);
    }

    @Override
    public class_2487 method_16887(class_7225.class_7874 registries) {
        return method_38244(registries);
    }

    public class_2622 getUpdatePacket() {
        return class_2622.method_38585(this);
    }

    /**
     * Does nothing on a missing or client-side world. It passes the unchanged block state as both
     * the old and the new state.
     */
    private void sync() {
        class_1937 world = method_10997();
        if (world == null || world.field_9236) {
            return;
        }

        world.method_8413(method_11016(), method_11010(), method_11010(), 2);
    }

    @Override
    public class_2596 method_38235() {
        return getUpdatePacket();
    }
}
