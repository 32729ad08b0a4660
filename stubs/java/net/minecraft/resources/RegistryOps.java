// Stand-in for Minecraft's RegistryOps: Minecraft can't be had here.
package net.minecraft.resources;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import java.util.stream.Stream;
import net.minecraft.core.HolderLookup;

/** A DynamicOps that also carries the registries (so holders can be read and written by id). */
public class RegistryOps<T> implements DynamicOps<T> {
    /**
     * Only the operations overridden below reach the delegate; all other DynamicOps methods run
     * the interface's default code here. Minecraft's RegistryOps extends DelegatingOps, which
     * forwards every operation to the wrapped ops.
     */
    private final DynamicOps<T> delegate;
    private final HolderLookup.Provider lookupProvider;

    private RegistryOps(DynamicOps<T> delegate, HolderLookup.Provider lookupProvider) {
        this.delegate = delegate;
        this.lookupProvider = lookupProvider;
    }

    public static <T> RegistryOps<T> create(DynamicOps<T> delegate, HolderLookup.Provider lookupProvider) {
        return new RegistryOps<>(delegate, lookupProvider);
    }

    public HolderLookup.Provider lookupProvider() { return this.lookupProvider; }

    @Override public T empty() { return this.delegate.empty(); }
    @Override public T createNumeric(Number n) { return this.delegate.createNumeric(n); }
    @Override public T createByte(byte v) { return this.delegate.createByte(v); }
    @Override public T createShort(short v) { return this.delegate.createShort(v); }
    @Override public T createInt(int v) { return this.delegate.createInt(v); }
    @Override public T createLong(long v) { return this.delegate.createLong(v); }
    @Override public T createFloat(float v) { return this.delegate.createFloat(v); }
    @Override public T createDouble(double v) { return this.delegate.createDouble(v); }
    @Override public T createBoolean(boolean v) { return this.delegate.createBoolean(v); }
    @Override public T createString(String s) { return this.delegate.createString(s); }
    @Override public T createList(Stream<T> values) { return this.delegate.createList(values); }
    @Override public T createMap(Stream<Pair<T, T>> entries) { return this.delegate.createMap(entries); }
    @Override public DataResult<Number> getNumberValue(T input) { return this.delegate.getNumberValue(input); }
    @Override public DataResult<String> getStringValue(T input) { return this.delegate.getStringValue(input); }
    @Override public DataResult<Stream<T>> getStream(T input) { return this.delegate.getStream(input); }
    @Override public DataResult<Stream<Pair<T, T>>> getMapValues(T input) { return this.delegate.getMapValues(input); }
}
