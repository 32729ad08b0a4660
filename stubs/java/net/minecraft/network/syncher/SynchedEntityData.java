// Stand-in for Minecraft's SynchedEntityData: Minecraft can't be had here.
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps values and dirty flags only; unlike Minecraft, it has no packDirty, getNonDefaultValues or
 * assignValues to pack values for sending or apply received ones, so nothing here ever clears
 * isDirty.
 */
public class SynchedEntityData {
    private static final Map<Class<?>, Integer> ID_REGISTRY = new HashMap<>();

    private final SyncedDataHolder entity;
    private final DataItem<?>[] itemsById;
    private boolean isDirty;

    SynchedEntityData(SyncedDataHolder entity, DataItem<?>[] itemsById) {
        this.entity = entity;
        this.itemsById = itemsById;
    }

    public static <T> EntityDataAccessor<T> defineId(Class<? extends SyncedDataHolder> clazz, EntityDataSerializer<T> serializer) {
        synchronized (ID_REGISTRY) {
            int id;
            if (ID_REGISTRY.containsKey(clazz)) {
                id = ID_REGISTRY.get(clazz) + 1;
            } else {
                int parentLast = -1;
                for (Class<?> c = clazz.getSuperclass(); c != null; c = c.getSuperclass()) {
                    if (ID_REGISTRY.containsKey(c)) {
                        parentLast = ID_REGISTRY.get(c);
                        break;
                    }
                }
                id = parentLast + 1;
            }
            if (id > 254) {
                throw new IllegalArgumentException("Data value id is too big with " + id + "! (Max is 254)");
            }
            ID_REGISTRY.put(clazz, id);
            return serializer.createAccessor(id);
        }
    }

    @SuppressWarnings("unchecked")
    private <T> DataItem<T> getItem(EntityDataAccessor<T> accessor) {
        int id = accessor.id();
        // Minecraft indexes the array with no check, while this stub throws
        // IllegalArgumentException for an id outside the array or one left undefined.
        if (id < 0 || id >= this.itemsById.length || this.itemsById[id] == null) {
            throw new IllegalArgumentException("Data value id " + id + " is not defined for " + this.entity);
        }
        return (DataItem<T>) this.itemsById[id];
    }

    public boolean hasItem(EntityDataAccessor<?> accessor) {
        int id = accessor.id();
        return id >= 0 && id < this.itemsById.length && this.itemsById[id] != null;
    }

    public <T> T get(EntityDataAccessor<T> accessor) {
        return this.getItem(accessor).getValue();
    }

    public <T> void set(EntityDataAccessor<T> accessor, T value) {
        this.set(accessor, value, false);
    }

    public <T> void set(EntityDataAccessor<T> accessor, T value, boolean force) {
        DataItem<T> item = this.getItem(accessor);
        if (force || !java.util.Objects.equals(value, item.getValue())) {
            item.setValue(value);
            item.setDirty(true);
            this.isDirty = true;
            this.entity.onSyncedDataUpdated(accessor);
        }
    }

    public boolean isDirty() {
        return this.isDirty;
    }

    public static class DataItem<T> {
        final EntityDataAccessor<T> accessor;
        T value;
        private final T initialValue;
        private boolean dirty;

        public DataItem(EntityDataAccessor<T> accessor, T value) {
            this.accessor = accessor;
            this.initialValue = value;
            this.value = value;
        }

        public EntityDataAccessor<T> getAccessor() {
            return this.accessor;
        }

        public void setValue(T value) {
            this.value = value;
        }

        public T getValue() {
            return this.value;
        }

        public boolean isDirty() {
            return this.dirty;
        }

        public void setDirty(boolean dirty) {
            this.dirty = dirty;
        }

        public boolean isSetToDefault() {
            return java.util.Objects.equals(this.initialValue, this.value);
        }
    }

    public static class Builder {
        private final SyncedDataHolder context;
        private final DataItem<?>[] itemsById;

        public Builder(SyncedDataHolder context) {
            this.context = context;
            Integer last = null;
            for (Class<?> c = context.getClass(); c != null && last == null; c = c.getSuperclass()) {
                synchronized (ID_REGISTRY) {
                    last = ID_REGISTRY.get(c);
                }
            }
            this.itemsById = new DataItem<?>[last == null ? 0 : last + 1];
        }

        public <T> Builder define(EntityDataAccessor<T> accessor, T value) {
            int id = accessor.id();
            if (id >= this.itemsById.length) {
                throw new IllegalArgumentException("Data value id is too big with " + id + "! (Max is " + this.itemsById.length + ")");
            }
            if (this.itemsById[id] != null) {
                throw new IllegalArgumentException("Duplicate id value for " + id + "!");
            }
            this.itemsById[id] = new DataItem<>(accessor, value);
            return this;
        }

        public SynchedEntityData build() {
            for (int i = 0; i < this.itemsById.length; i++) {
                if (this.itemsById[i] == null) {
                    throw new IllegalStateException("Entity " + this.context.getClass() + " has not defined synched data value " + i);
                }
            }
            return new SynchedEntityData(this.context, this.itemsById);
        }
    }
}
