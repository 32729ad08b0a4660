// Stand-in for DataFixerUpper's DataResult: DataFixerUpper can't be had here.
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

/** Either a result or an error message. */
public final class DataResult<R> {
    private final R result;
    private final Supplier<String> error;

    private DataResult(R result, Supplier<String> error) {
        this.result = result;
        this.error = error;
    }

    public static <R> DataResult<R> success(R result) { return new DataResult<>(result, null); }

    public static <R> DataResult<R> error(Supplier<String> message) { return new DataResult<>(null, message); }

    /**
     * The partial value is dropped here, unlike DataFixerUpper, whose error keeps it for
     * resultOrPartial and getPartialOrThrow to return.
     */
    public static <R> DataResult<R> error(Supplier<String> message, R partial) { return new DataResult<>(null, message); }

    public Optional<R> result() { return this.error == null ? Optional.ofNullable(this.result) : Optional.empty(); }

    public Optional<Error<R>> error() { return this.error == null ? Optional.empty() : Optional.of(new Error<>(this.error)); }

    public boolean isSuccess() { return this.error == null; }

    public boolean isError() { return this.error != null; }

    public <T> DataResult<T> map(Function<? super R, ? extends T> f) {
        return this.error == null ? success(f.apply(this.result)) : error(this.error);
    }

    @SuppressWarnings("unchecked")
    public <T> DataResult<T> flatMap(Function<? super R, ? extends DataResult<T>> f) {
        return this.error == null ? f.apply(this.result) : error(this.error);
    }

    public DataResult<R> mapError(java.util.function.UnaryOperator<String> f) {
        return this.error == null ? this : error(() -> f.apply(this.error.get()));
    }

    public R getOrThrow() {
        if (this.error != null) throw new IllegalStateException(this.error.get());
        return this.result;
    }

    public <E extends Throwable> R getOrThrow(Function<String, E> exception) throws E {
        if (this.error != null) throw exception.apply(this.error.get());
        return this.result;
    }

    /**
     * Since no partial is ever kept, an error here always yields empty, and getPartialOrThrow
     * below always throws; in DataFixerUpper both return the partial when the error carries one.
     */
    public Optional<R> resultOrPartial(Consumer<String> onError) {
        if (this.error != null) {
            onError.accept(this.error.get());
            return Optional.empty();
        }
        return Optional.ofNullable(this.result);
    }

    public Optional<R> resultOrPartial() { return this.result(); }

    public R getPartialOrThrow() { return this.getOrThrow(); }

    @Override public String toString() { return this.error == null ? "DataResult.Success[" + this.result + "]" : "DataResult.Error[" + this.error.get() + "]"; }

    public record Error<R>(Supplier<String> messageSupplier) {
        public String message() { return this.messageSupplier.get(); }
    }
}
