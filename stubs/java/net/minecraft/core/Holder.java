// Stand-in for Minecraft's Holder: Minecraft can't be had here.
package net.minecraft.core;

import java.util.Collection;
import java.util.Optional;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public interface Holder<T> {
    T value();

    boolean isBound();

    boolean is(ResourceLocation id);

    boolean is(ResourceKey<T> key);

    boolean is(Predicate<ResourceKey<T>> predicate);

    boolean is(TagKey<T> tag);

    Stream<TagKey<T>> tags();

    Optional<ResourceKey<T>> unwrapKey();

    Holder.Kind kind();

    default String getRegisteredName() {
        return this.unwrapKey().map(k -> k.location().toString()).orElse("[unregistered]");
    }

    static <T> Holder<T> direct(T value) { return new Direct<>(value); }

    enum Kind { REFERENCE, DIRECT }

    record Direct<T>(T value) implements Holder<T> {
        @Override public boolean isBound() { return true; }
        @Override public boolean is(ResourceLocation id) { return false; }
        @Override public boolean is(ResourceKey<T> key) { return false; }
        @Override public boolean is(Predicate<ResourceKey<T>> predicate) { return false; }
        @Override public boolean is(TagKey<T> tag) { return false; }
        @Override public Stream<TagKey<T>> tags() { return Stream.of(); }
        @Override public Optional<ResourceKey<T>> unwrapKey() { return Optional.empty(); }
        @Override public Kind kind() { return Kind.DIRECT; }
        @Override public String toString() { return "Direct{" + this.value + "}"; }
    }

    class Reference<T> implements Holder<T> {
        private final HolderOwner<T> owner;
        private Set<TagKey<T>> tags = Set.of();
        private ResourceKey<T> key;
        private T value;

        protected Reference(HolderOwner<T> owner, ResourceKey<T> key, T value) {
            this.owner = owner;
            this.key = key;
            this.value = value;
        }

        public static <T> Reference<T> createStandAlone(HolderOwner<T> owner, ResourceKey<T> key) {
            return new Reference<>(owner, key, null);
        }

        public static <T> Reference<T> createIntrusive(HolderOwner<T> owner, T value) {
            return new Reference<>(owner, null, value);
        }

        public ResourceKey<T> key() {
            if (this.key == null) throw new IllegalStateException("Trying to access unbound value '" + this.value + "' from registry " + this.owner);
            return this.key;
        }

        @Override
        public T value() {
            if (this.value == null) throw new IllegalStateException("Trying to access unbound value '" + this.key + "' from registry " + this.owner);
            return this.value;
        }

        /**
         * With no key bound, the first and third checks give false here; Minecraft's versions go
         * through key() and so throw IllegalStateException.
         */
        @Override public boolean is(ResourceLocation id) { return this.key != null && this.key.location().equals(id); }
        @Override public boolean is(ResourceKey<T> key) { return this.key == key; }
        @Override public boolean is(Predicate<ResourceKey<T>> predicate) { return this.key != null && predicate.test(this.key); }
        /**
         * Tags are pulled from the owning MappedRegistry on each query here; Minecraft reads only
         * what bindTags last set.
         */
        @Override public boolean is(TagKey<T> tag) { this.refresh(); return this.tags.contains(tag); }
        @Override public Stream<TagKey<T>> tags() { this.refresh(); return this.tags.stream(); }

        private void refresh() {
            if (this.owner instanceof MappedRegistry<T> registry) registry.refreshTags();
        }
        @Override public Optional<ResourceKey<T>> unwrapKey() { return Optional.ofNullable(this.key); }
        @Override public Kind kind() { return Kind.REFERENCE; }
        @Override public boolean isBound() { return this.key != null && this.value != null; }

        public HolderOwner<T> owner() { return this.owner; }

        void bindKey(ResourceKey<T> key) {
            if (this.key != null && key != this.key) throw new IllegalStateException("Can't change holder key: existing=" + this.key + ", new=" + key);
            this.key = key;
        }

        protected void bindValue(T value) {
            // Throws on any change to an already bound value; Minecraft forbids that only for
            // intrusive holders and lets stand-alone ones be rebound.
            if (this.value != null && value != this.value) throw new IllegalStateException("Can't change holder " + this.key + " value: existing=" + this.value + ", new=" + value);
            this.value = value;
        }

        void bindTags(Collection<TagKey<T>> tags) { this.tags = Set.copyOf(tags); }

        @Override public String toString() { return "Reference{" + this.key + "=" + this.value + "}"; }
    }
}
