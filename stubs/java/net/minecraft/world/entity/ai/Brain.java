// Stand-in for Minecraft's Brain: Minecraft can't be had here.
package net.minecraft.world.entity.ai;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;

import org.jetbrains.annotations.Nullable;

/** Keeps an entity's memories; no behaviours run here. */
public class Brain<E extends LivingEntity> {
    private final Map<MemoryModuleType<?>, Optional<?>> memories = new HashMap<>();

    public boolean hasMemoryValue(MemoryModuleType<?> type) {
        Optional<?> value = this.memories.get(type);
        return value != null && value.isPresent();
    }

    public <U> void eraseMemory(MemoryModuleType<U> type) {
        this.memories.remove(type);
    }

    public <U> void setMemory(MemoryModuleType<U> type, @Nullable U value) {
        this.setMemory(type, Optional.ofNullable(value));
    }

    /**
     * Any memory type is stored in this stub, whereas Minecraft's Brain ignores types it was not
     * built with and erases a memory whose value is an empty collection.
     */
    public <U> void setMemory(MemoryModuleType<U> type, Optional<? extends U> value) {
        if (value.isPresent()) {
            this.memories.put(type, value);
        } else {
            this.memories.remove(type);
        }
    }

    @SuppressWarnings("unchecked")
    public <U> Optional<U> getMemory(MemoryModuleType<U> type) {
        Optional<?> value = this.memories.get(type);
        return value == null ? Optional.empty() : (Optional<U>) value;
    }

    public boolean checkMemory(MemoryModuleType<?> type, MemoryStatus status) {
        boolean present = this.hasMemoryValue(type);
        return switch (status) {
            case VALUE_PRESENT -> present;
            case VALUE_ABSENT -> !present;
            // REGISTERED gives true for any type in this stub, whereas Minecraft's Brain gives
            // false for a type it was not built with.
            case REGISTERED -> true;
        };
    }

    public enum MemoryStatus {
        VALUE_PRESENT,
        VALUE_ABSENT,
        REGISTERED
    }
}
