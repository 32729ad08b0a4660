// Stand-in for Minecraft's HolderSet: Minecraft can't be had here.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Stream;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;

public interface HolderSet<T> extends Iterable<Holder<T>> {
    Stream<Holder<T>> stream();

    int size();

    Holder<T> get(int index);

    boolean contains(Holder<T> holder);

    Optional<TagKey<T>> unwrapKey();

    default Optional<Holder<T>> getRandomElement(RandomSource random) {
        int n = this.size();
        return n == 0 ? Optional.empty() : Optional.of(this.get(random.nextInt(n)));
    }

    @SafeVarargs
    static <T> HolderSet.Direct<T> direct(Holder<T>... holders) { return new Direct<>(List.of(holders)); }

    static <T> HolderSet.Direct<T> direct(List<? extends Holder<T>> holders) { return new Direct<>(List.copyOf(holders)); }

    @SafeVarargs
    static <E, T> HolderSet.Direct<T> direct(Function<E, Holder<T>> f, E... values) {
        List<Holder<T>> l = new ArrayList<>();
        for (E e : values) l.add(f.apply(e));
        return new Direct<>(l);
    }

    static <T> HolderSet.Direct<T> empty() { return new Direct<>(List.of()); }

    abstract class ListBacked<T> implements HolderSet<T> {
        protected abstract List<Holder<T>> contents();

        @Override public int size() { return this.contents().size(); }
        @Override public Holder<T> get(int index) { return this.contents().get(index); }
        @Override public Stream<Holder<T>> stream() { return this.contents().stream(); }
        @Override public Iterator<Holder<T>> iterator() { return this.contents().iterator(); }
    }

    final class Direct<T> extends ListBacked<T> {
        private final List<Holder<T>> contents;

        Direct(List<Holder<T>> contents) { this.contents = contents; }

        @Override protected List<Holder<T>> contents() { return this.contents; }
        @Override public boolean contains(Holder<T> holder) { return this.contents.contains(holder); }
        @Override public Optional<TagKey<T>> unwrapKey() { return Optional.empty(); }
        @Override public String toString() { return "DirectSet[" + this.contents + "]"; }
    }

    class Named<T> extends ListBacked<T> {
        private final HolderOwner<T> owner;
        private final TagKey<T> key;
        private List<Holder<T>> contents = List.of();

        Named(HolderOwner<T> owner, TagKey<T> key) {
            this.owner = owner;
            this.key = key;
        }

        void bind(List<Holder<T>> contents) { this.contents = List.copyOf(contents); }

        public TagKey<T> key() { return this.key; }

        @Override protected List<Holder<T>> contents() { return this.contents; }
        @Override public boolean contains(Holder<T> holder) { return holder.is(this.key); }
        @Override public Optional<TagKey<T>> unwrapKey() { return Optional.of(this.key); }
        @Override public String toString() { return "NamedSet(" + this.key + ")[" + this.contents + "]"; }
    }
}
