// Stand-in for Minecraft's DataComponentType: Minecraft can't be had here.
package net.minecraft.core.component;

import com.mojang.serialization.Codec;
import net.minecraft.core.registries.BuiltInRegistries;

public interface DataComponentType<T> {
    Codec<T> codec();

    default Codec<T> codecOrThrow() {
        Codec<T> c = this.codec();
        if (c == null) throw new IllegalStateException(this + " is not a persistent component");
        return c;
    }

    default boolean isTransient() { return this.codec() == null; }

    static <T> DataComponentType.Builder<T> builder() { return new Builder<>(); }

    class Builder<T> {
        private Codec<T> codec;

        public DataComponentType.Builder<T> persistent(Codec<T> codec) {
            this.codec = codec;
            return this;
        }

        /**
         * In this stub cacheEncoding does nothing and returns the builder unchanged, whereas in
         * Minecraft it marks the type so that the built codec is wrapped in an encoding cache.
         */
        public DataComponentType.Builder<T> cacheEncoding() { return this; }

        public DataComponentType<T> build() { return new Simple<>(this.codec); }

        static class Simple<T> implements DataComponentType<T> {
            private final Codec<T> codec;

            Simple(Codec<T> codec) { this.codec = codec; }

            @Override public Codec<T> codec() { return this.codec; }

            @Override public String toString() { return String.valueOf(BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(this)); }
        }
    }
}
