// Stand-in for Minecraft's EntityTypeTest: Minecraft can't be had here.
package net.minecraft.world.level.entity;

import org.jetbrains.annotations.Nullable;

public interface EntityTypeTest<B, T extends B> {
    /**
     * Minecraft's version also declares getBaseClass.
     */
    static <B, T extends B> EntityTypeTest<B, T> forClass(Class<T> type) {
        return new EntityTypeTest<>() {
            @Override
            @Nullable
            public T tryCast(B entity) { return type.isInstance(entity) ? type.cast(entity) : null; }
        };
    }

    @Nullable
    T tryCast(B entity);
}
