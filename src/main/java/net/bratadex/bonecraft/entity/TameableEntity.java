package net.bratadex.bonecraft.entity;

import java.util.UUID;

import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_3218;
import net.minecraft.class_6025;

import org.jetbrains.annotations.Nullable;

/**
 * Owner helpers for tameable entities, built on the vanilla owner accessors.
 *
 * {@link #getOwnerUuid()} / {@link #method_6139()} and
 * {@link #setOwnerUuid(UUID)} / {@link #method_6174(UUID)} delegate to each
 * other by default, so an implementing entity overrides one method of each pair.
 */
public interface TameableEntity extends class_6025 {
    /**
     * This forms a default pair with method_6174, and each calls the other. An implementor that
     * overrides neither recurses until StackOverflowError.
     */
    default void setOwnerUuid(@Nullable UUID uuid) {
        this.method_6174(uuid);
    }

    /**
     * @return the owner UUID, or {@code null} if not tamed.
     */
    @Nullable
    default UUID getOwnerUuid() {
        return this.method_6139();
    }

    default void setOwner(class_1657 player) {
        // A null player clears the owner, which also makes isTamed false.
        this.setOwnerUuid(player == null ? null : player.method_5667());
    }

    /**
     * Resolves the owner to an online player, or {@code null} if the owner is
     * offline, not tamed, or this is not a server world.
     */
    @Nullable
    default class_1309 method_35057() {
        UUID ownerUuid = this.getOwnerUuid();
        if (ownerUuid == null) {
            return null;
        }
        // Only a class_3218 world can resolve the owner. Anywhere else this returns null even when
        // a UUID is stored.
        if (((class_1297) this).method_37908() instanceof class_3218 serverLevel) {
            return serverLevel.method_8503().method_3760().method_14602(ownerUuid);
        }
        return null;
    }

    default boolean isOwner(class_1309 entity) {
        UUID ownerUuid = this.getOwnerUuid();
        // This is null-safe on both sides: with no owner or a null entity the result is false.
        return ownerUuid != null && entity != null && ownerUuid.equals(entity.method_5667());
    }

    default boolean isTamed() {
        return this.getOwnerUuid() != null;
    }

    /**
     * This gives the same answer as isTamed. A stored UUID counts as owned whether or not that
     * player is online.
     */
    default boolean hasOwner() {
        return this.isTamed();
    }

    @Nullable
    default UUID method_6139() {
        return this.getOwnerUuid();
    }

    default void method_6174(@Nullable UUID uuid) {
        this.setOwnerUuid(uuid);
    }
}
