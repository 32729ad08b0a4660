// Stand-in for Minecraft's StateHolder: Minecraft can't be had here.
package net.minecraft.world.level.block.state;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.stream.Collectors;

import com.google.common.collect.ImmutableMap;

import net.minecraft.world.level.block.state.properties.Property;

public abstract class StateHolder<O, S> {
    protected final O owner;
    private final ImmutableMap<Property<?>, Comparable<?>> values;
    private Map<Property<?>, Map<Comparable<?>, S>> neighbours;

    protected StateHolder(O owner, ImmutableMap<Property<?>, Comparable<?>> values) {
        this.owner = owner;
        this.values = values;
    }

    public Collection<Property<?>> getProperties() {
        return this.values.keySet();
    }

    public boolean hasProperty(Property<?> property) {
        return this.values.containsKey(property);
    }

    public <T extends Comparable<T>> T getValue(Property<T> property) {
        Comparable<?> value = this.values.get(property);
        if (value == null) {
            throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + this.owner);
        }
        return property.getValueClass().cast(value);
    }

    public <T extends Comparable<T>, V extends T> S setValue(Property<T> property, V value) {
        Map<Comparable<?>, S> byValue = this.neighbours == null ? null : this.neighbours.get(property);
        if (byValue == null) {
            throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + this.owner);
        }
        S state = byValue.get(value);
        if (state == null) {
            throw new IllegalArgumentException("Cannot set property " + property + " to " + value + " on " + this.owner + ", it is not an allowed value");
        }
        return state;
    }

    public <T extends Comparable<T>> S cycle(Property<T> property) {
        T current = getValue(property);
        Iterator<T> iterator = property.getPossibleValues().iterator();
        T first = null;
        while (iterator.hasNext()) {
            T next = iterator.next();
            if (first == null) {
                first = next;
            }
            if (next.equals(current)) {
                return setValue(property, iterator.hasNext() ? iterator.next() : first);
            }
        }
        return self();
    }

    public ImmutableMap<Property<?>, Comparable<?>> getValues() {
        return this.values;
    }

    @SuppressWarnings("unchecked")
    private S self() {
        return (S) this;
    }

    /** Called once by StateDefinition after every state of the owner exists. */
    public void populateNeighbours(Map<Map<Property<?>, Comparable<?>>, S> states) {
        // Nothing stops a second call from replacing the table, whereas Minecraft's StateHolder
        // throws IllegalStateException when the neighbour table is already populated.
        Map<Property<?>, Map<Comparable<?>, S>> table = new HashMap<>();
        for (Map.Entry<Property<?>, Comparable<?>> entry : this.values.entrySet()) {
            Property<?> property = entry.getKey();
            Map<Comparable<?>, S> byValue = new HashMap<>();
            for (Comparable<?> candidate : property.getPossibleValues()) {
                Map<Property<?>, Comparable<?>> key = new HashMap<>(this.values);
                key.put(property, candidate);
                byValue.put(candidate, states.get(key));
            }
            table.put(property, byValue);
        }
        this.neighbours = table;
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public String toString() {
        StringBuilder builder = new StringBuilder(String.valueOf(this.owner));
        if (!this.values.isEmpty()) {
            builder.append('[');
            builder.append(this.values.entrySet().stream()
                .map(entry -> entry.getKey().getName() + "=" + ((Property) entry.getKey()).getName((Comparable) entry.getValue()))
                .collect(Collectors.joining(",")));
            builder.append(']');
        }
        return builder.toString();
    }
}
