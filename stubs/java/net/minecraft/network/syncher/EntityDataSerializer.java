// Stand-in for Minecraft's EntityDataSerializer: Minecraft can't be had here.
package net.minecraft.network.syncher;

public interface EntityDataSerializer<T> {
    default EntityDataAccessor<T> createAccessor(int id) {
        return new EntityDataAccessor<>(id, this);
    }

    default T copy(T value) {
        return value;
    }

    static <T> EntityDataSerializer<T> forValueType() {
        return new EntityDataSerializer<T>() {
        };
    }
}
