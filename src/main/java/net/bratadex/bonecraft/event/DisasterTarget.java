/*
 * Pairs a DisasterTargetKind with a block position; the compact constructor stores method_10062 of
 * the position, and the accessors only add @NotNull.
 */
package net.bratadex.bonecraft.event;

import net.minecraft.class_2338;

import org.jetbrains.annotations.NotNull;

public record DisasterTarget(@NotNull DisasterTargetKind kind, @NotNull class_2338 pos) {
    public DisasterTarget {
        pos = pos.method_10062();
    }

    public @NotNull DisasterTargetKind kind() {
        return this.kind;
    }

    public @NotNull class_2338 pos() {
        return this.pos;
    }
}
