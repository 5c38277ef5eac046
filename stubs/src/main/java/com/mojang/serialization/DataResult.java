// Stand-in for DataFixerUpper's DataResult (a value or a readable error message), written from the mod's calls.
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.*;

public final class DataResult<A> {
	private final A value;
	private final String message;

	private DataResult(A value, String message) {
		this.value = value;
		this.message = message;
	}

	public static <A> DataResult<A> success(A value) { return new DataResult<>(value, null); }
	/**
	 * The message supplier runs at once here; the library's error keeps the supplier and builds
	 * the message only when it is read.
	 */
	public static <A> DataResult<A> error(Supplier<String> message) { return new DataResult<>(null, message.get()); }
	public boolean isSuccess() { return message == null; }
	public boolean isError() { return message != null; }
	public Optional<A> result() { return isSuccess() ? Optional.ofNullable(value) : Optional.empty(); }
	public Optional<String> error() { return Optional.ofNullable(message); }

	public A getOrThrow() {
		if (message != null) throw new IllegalStateException(message);
		return value;
	}

	public <B> DataResult<B> map(Function<? super A, ? extends B> f) {
		return message == null ? success(f.apply(value)) : new DataResult<>(null, message);
	}

	public <B> DataResult<B> flatMap(Function<? super A, DataResult<B>> f) {
		return message == null ? f.apply(value) : new DataResult<>(null, message);
	}

	public DataResult<A> mapError(Function<String, String> f) { return message == null ? this : new DataResult<>(null, f.apply(message)); }
	@Override public String toString() { return message == null ? "DataResult[" + value + "]" : "DataResult.Error[" + message + "]"; }
}
