// Stand-in for Fabric API's EventFactory: Fabric API can't be had here.
package net.fabricmc.fabric.api.event;

import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.function.Function;

public final class EventFactory {
    private EventFactory() {
    }

    public static <T> Event<T> createArrayBacked(Class<? super T> type, Function<T[], T> invokerFactory) {
        return new ArrayBackedEvent<>(type, invokerFactory);
    }

    /** Listeners kept in registration order; the invoker is rebuilt over them on each registration. */
    private static final class ArrayBackedEvent<T> extends Event<T> {
        private final Function<T[], T> invokerFactory;
        private T[] handlers;

        @SuppressWarnings("unchecked")
        ArrayBackedEvent(Class<? super T> type, Function<T[], T> invokerFactory) {
            this.invokerFactory = invokerFactory;
            this.handlers = (T[]) Array.newInstance(type, 0);
            this.invoker = invokerFactory.apply(handlers);
        }

        /**
         * Event phases are absent: every listener runs in registration order, unlike Fabric API,
         * which also sorts listeners by phase.
         */
        @Override
        public synchronized void register(T listener) {
            if (listener == null) {
                throw new NullPointerException("Tried to register a null listener!");
            }
            handlers = Arrays.copyOf(handlers, handlers.length + 1);
            handlers[handlers.length - 1] = listener;
            invoker = invokerFactory.apply(handlers);
        }
    }
}
