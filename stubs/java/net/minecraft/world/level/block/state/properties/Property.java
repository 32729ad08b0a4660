// Stand-in for Minecraft's Property: Minecraft can't be had here.
package net.minecraft.world.level.block.state.properties;

import java.util.Collection;
import java.util.Optional;

/**
 * There is no equals or hashCode, so state maps match properties by identity, unlike Minecraft,
 * which compares name, value class and possible values.
 */
public abstract class Property<T extends Comparable<T>> {
    private final Class<T> clazz;
    private final String name;

    protected Property(String name, Class<T> clazz) {
        this.clazz = clazz;
        this.name = name;
    }

    public String getName() {
        return this.name;
    }

    public Class<T> getValueClass() {
        return this.clazz;
    }

    public abstract Collection<T> getPossibleValues();

    public abstract String getName(T value);

    public abstract Optional<T> getValue(String name);

    @Override
    public String toString() {
        return "Property{name=" + this.name + ", clazz=" + this.clazz + ", values=" + getPossibleValues() + "}";
    }
}
