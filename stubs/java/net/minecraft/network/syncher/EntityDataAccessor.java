// Stand-in for Minecraft's EntityDataAccessor: Minecraft can't be had here.
package net.minecraft.network.syncher;

public record EntityDataAccessor<T>(int id, EntityDataSerializer<T> serializer) {
    public int getId() {
        return this.id;
    }

    public EntityDataSerializer<T> getSerializer() {
        return this.serializer;
    }

    @Override
    public boolean equals(Object o) {
        return this == o || (o instanceof EntityDataAccessor<?> other && other.id == this.id);
    }

    @Override
    public int hashCode() {
        return this.id;
    }
}
