// Stand-in for Minecraft's MappedRegistry: Minecraft can't be had here.
package net.minecraft.core;

import com.mojang.datafixers.util.Pair;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.tags.TagLoader;
import net.minecraft.util.RandomSource;

/** Keeps id <-> value both ways in insertion order, a Holder.Reference per entry, and the entries' tags. */
public class MappedRegistry<T> implements WritableRegistry<T>, HolderOwner<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final List<Holder.Reference<T>> byId = new ArrayList<>();
    private final Map<T, Integer> toId = new IdentityHashMap<>();
    private final Map<ResourceLocation, Holder.Reference<T>> byLocation = new LinkedHashMap<>();
    private final Map<ResourceKey<T>, Holder.Reference<T>> byKey = new LinkedHashMap<>();
    private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();
    private final Map<T, Holder.Reference<T>> intrusiveHolders = new IdentityHashMap<>();
    private final Map<TagKey<T>, HolderSet.Named<T>> tags = new LinkedHashMap<>();
    private final Map<TagKey<T>, List<Holder<T>>> explicitTags = new HashMap<>();
    private boolean tagsDirty = true;
    private boolean frozen;
    private final HolderLookup.RegistryLookup<T> lookup = new HolderLookup.RegistryLookup<>() {
        @Override public ResourceKey<? extends Registry<? extends T>> key() { return MappedRegistry.this.key; }
        @Override public Optional<Holder.Reference<T>> get(ResourceKey<T> k) { return MappedRegistry.this.getHolder(k); }
        @Override public Optional<HolderSet.Named<T>> get(TagKey<T> t) { return MappedRegistry.this.getTag(t); }
        @Override public Stream<Holder.Reference<T>> listElements() { return MappedRegistry.this.holders(); }
        @Override public Stream<HolderSet.Named<T>> listTags() { return MappedRegistry.this.getTags().map(Pair::getSecond); }
        @Override public boolean canSerializeIn(HolderOwner<T> other) { return other == this || other == MappedRegistry.this; }
        @Override public String toString() { return "Lookup of " + MappedRegistry.this; }
    };

    public MappedRegistry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    /**
     * The lifecycle is dropped, and there is no switch for intrusive holders, unlike Minecraft's
     * MappedRegistry, which keeps the lifecycle and lets only registries built with that switch
     * make intrusive holders.
     */
    public MappedRegistry(ResourceKey<? extends Registry<T>> key, com.mojang.serialization.Lifecycle lifecycle) {
        this(key);
    }

    @Override public ResourceKey<? extends Registry<T>> key() { return this.key; }

    @Override
    public Holder.Reference<T> register(ResourceKey<T> key, T value, RegistrationInfo info) {
        java.util.Objects.requireNonNull(key);
        java.util.Objects.requireNonNull(value);
        if (this.byLocation.containsKey(key.location())) throw new IllegalStateException("Adding duplicate key '" + key + "' to registry");
        if (this.byValue.containsKey(value)) throw new IllegalStateException("Adding duplicate value '" + value + "' to registry");
        // Any registry here falls back to a stand-alone holder when the value has no intrusive
        // one, where a Minecraft registry with intrusive holders fails instead; the
        // RegistrationInfo is ignored, and registering after freeze() is not refused as it is in
        // Minecraft.
        Holder.Reference<T> ref = this.intrusiveHolders.remove(value);
        if (ref == null) ref = this.byKey.get(key);
        if (ref == null) ref = Holder.Reference.createStandAlone(this, key);
        ref.bindKey(key);
        ref.bindValue(value);
        this.byKey.put(key, ref);
        this.byLocation.put(key.location(), ref);
        this.byValue.put(value, ref);
        this.toId.put(value, this.byId.size());
        this.byId.add(ref);
        this.tagsDirty = true;
        return ref;
    }

    @Override public boolean isEmpty() { return this.byKey.isEmpty(); }

    @Override
    public ResourceLocation getKey(T value) {
        Holder.Reference<T> r = this.byValue.get(value);
        return r == null ? null : r.key().location();
    }

    @Override
    public Optional<ResourceKey<T>> getResourceKey(T value) {
        return Optional.ofNullable(this.byValue.get(value)).map(Holder.Reference::key);
    }

    @Override
    public int getId(T value) {
        Integer i = this.toId.get(value);
        return i == null ? -1 : i;
    }

    @Override
    public T byId(int id) {
        return id >= 0 && id < this.byId.size() ? this.byId.get(id).value() : null;
    }

    @Override public int size() { return this.byKey.size(); }

    @Override
    public T get(ResourceKey<T> key) {
        Holder.Reference<T> r = this.byKey.get(key);
        return r == null || !r.isBound() ? null : r.value();
    }

    @Override
    public T get(ResourceLocation id) {
        Holder.Reference<T> r = this.byLocation.get(id);
        return r == null ? null : r.value();
    }

    @Override public Set<ResourceLocation> keySet() { return Collections.unmodifiableSet(this.byLocation.keySet()); }

    @Override
    public Set<Map.Entry<ResourceKey<T>, T>> entrySet() {
        Set<Map.Entry<ResourceKey<T>, T>> s = new LinkedHashSet<>();
        for (Holder.Reference<T> r : this.byId) s.add(Map.entry(r.key(), r.value()));
        return s;
    }

    @Override public Set<ResourceKey<T>> registryKeySet() { return Collections.unmodifiableSet(this.byKey.keySet()); }

    @Override public boolean containsKey(ResourceLocation id) { return this.byLocation.containsKey(id); }

    @Override public boolean containsKey(ResourceKey<T> key) { return this.byKey.containsKey(key); }

    @Override
    public Optional<Holder.Reference<T>> getRandom(RandomSource random) {
        return this.byId.isEmpty() ? Optional.empty() : Optional.of(this.byId.get(random.nextInt(this.byId.size())));
    }

    @Override
    public Registry<T> freeze() {
        // Only sets the flag: unlike Minecraft, it runs no check for unbound values or
        // unregistered intrusive holders, and later register or createIntrusiveHolder calls still
        // succeed.
        this.frozen = true;
        return this;
    }

    public boolean isFrozen() { return this.frozen; }

    @Override
    public Holder.Reference<T> createIntrusiveHolder(T value) {
        return this.intrusiveHolders.computeIfAbsent(value, v -> Holder.Reference.createIntrusive(this, v));
    }

    @Override
    public Optional<Holder.Reference<T>> getHolder(int id) {
        return id >= 0 && id < this.byId.size() ? Optional.of(this.byId.get(id)) : Optional.empty();
    }

    @Override public Optional<Holder.Reference<T>> getHolder(ResourceLocation id) { return Optional.ofNullable(this.byLocation.get(id)); }

    @Override public Optional<Holder.Reference<T>> getHolder(ResourceKey<T> key) { return Optional.ofNullable(this.byKey.get(key)); }

    @Override
    public Holder<T> wrapAsHolder(T value) {
        Holder.Reference<T> r = this.byValue.get(value);
        return r != null ? r : Holder.direct(value);
    }

    @Override public Stream<Holder.Reference<T>> holders() { return new ArrayList<>(this.byId).stream(); }

    @Override
    public Optional<HolderSet.Named<T>> getTag(TagKey<T> tag) {
        // Any tag query first reloads tags from TagLoader once something has changed, which
        // Minecraft's registry never does.
        this.refreshTags();
        return Optional.ofNullable(this.tags.get(tag));
    }

    @Override
    public HolderSet.Named<T> getOrCreateTag(TagKey<T> tag) {
        this.refreshTags();
        return this.tags.computeIfAbsent(tag, t -> new HolderSet.Named<>(this, t));
    }

    @Override
    public Stream<Pair<TagKey<T>, HolderSet.Named<T>>> getTags() {
        this.refreshTags();
        List<Pair<TagKey<T>, HolderSet.Named<T>>> l = new ArrayList<>();
        this.tags.forEach((k, v) -> l.add(Pair.of(k, v)));
        return l.stream();
    }

    @Override
    public Stream<TagKey<T>> getTagNames() {
        this.refreshTags();
        return new ArrayList<>(this.tags.keySet()).stream();
    }

    @Override
    public void resetTags() {
        this.explicitTags.clear();
        this.tagsDirty = true;
    }

    @Override
    public void bindTags(Map<TagKey<T>, List<Holder<T>>> tags) {
        // Tags are only stored here and take effect at the next tag query through refreshTags;
        // Minecraft binds them at once and throws for holders that are not references of this
        // registry, which refreshTags instead leaves out of the per-holder tag lists.
        this.explicitTags.putAll(tags);
        this.tagsDirty = true;
    }

    /** Recomputes every tag's members from the tags TagLoader loads and the explicitly bound tags. */
    void refreshTags() {
        if (!this.tagsDirty) return;
        this.tagsDirty = false;
        Map<ResourceLocation, List<String>> data = TagLoader.load(this.key);
        Map<TagKey<T>, List<Holder<T>>> resolved = new LinkedHashMap<>();
        for (ResourceLocation id : data.keySet()) {
            List<Holder<T>> members = new ArrayList<>();
            this.resolve(id, data, members, new HashSet<>());
            resolved.put(TagKey.create(this.key, id), members);
        }
        resolved.putAll(this.explicitTags);
        Map<Holder.Reference<T>, List<TagKey<T>>> perHolder = new IdentityHashMap<>();
        for (Holder.Reference<T> r : this.byId) perHolder.put(r, new ArrayList<>());
        for (Map.Entry<TagKey<T>, List<Holder<T>>> e : resolved.entrySet()) {
            this.tags.computeIfAbsent(e.getKey(), t -> new HolderSet.Named<>(this, t)).bind(e.getValue());
            for (Holder<T> h : e.getValue()) {
                if (h instanceof Holder.Reference<T> r && perHolder.containsKey(r)) perHolder.get(r).add(e.getKey());
            }
        }
        perHolder.forEach(Holder.Reference::bindTags);
    }

    private void resolve(ResourceLocation tag, Map<ResourceLocation, List<String>> data, List<Holder<T>> out, Set<ResourceLocation> seen) {
        if (!seen.add(tag)) return;
        List<String> entries = data.get(tag);
        if (entries == null) return;
        for (String entry : entries) {
            if (entry.startsWith("#")) {
                this.resolve(ResourceLocation.parse(entry.substring(1)), data, out, seen);
            } else {
                Holder.Reference<T> r = this.byLocation.get(ResourceLocation.parse(entry));
                if (r != null && !out.contains(r)) out.add(r);
            }
        }
    }

    @Override public HolderOwner<T> holderOwner() { return this; }

    @Override public HolderLookup.RegistryLookup<T> asLookup() { return this.lookup; }

    @Override public boolean canSerializeIn(HolderOwner<T> other) { return other == this || other == this.lookup; }

    @Override
    public Iterator<T> iterator() {
        List<T> values = new ArrayList<>(this.byId.size());
        for (Holder.Reference<T> r : this.byId) values.add(r.value());
        return values.iterator();
    }

    @Override public String toString() { return "Registry[" + this.key + "]"; }
}
