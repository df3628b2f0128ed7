/*
 * Static helpers for Iterables: a check for null-or-all-null contents, adapters that let lambdas
 * throwing checked exceptions serve as standard java.util.function types, and first-element
 * lookups with fallbacks. The lookups form a chain: getFirstOrThrow calls getFirstOrNull, which
 * calls the value overload of getFirstOrDefault. In each of them a null first element counts the
 * same as a null or empty iterable.
 */
package com.renlavex.sapio.commons.collection.iterable;

import com.google.common.collect.Iterables;

import java.util.Iterator;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

public class IterableUtil {

	/**
	 * Protected rather than private so that subclasses such as ListUtil can extend this class.
	 */
	protected IterableUtil() {
	}

	/**
	 * Returns true for a null iterable, an empty one, or one whose elements are all null; for
	 * example [null, null] gives true, and [null, "a"] gives false at the second element.
	 */
	public static <T> boolean isBlank( final Iterable<T> collection ) {
		if ( collection != null && !Iterables.isEmpty( collection ) ) {
			for ( final T value : collection ) {
				if ( value != null ) {
					return false;
				}
			}
			return true;
		}
		return true;
	}

	@FunctionalInterface
	public interface ThrowingConsumer<T, E extends Exception> {

		/**
		 * Performs this operation on the given argument.
		 *
		 * @param t
		 *            the input argument
		 */
		void accept( T t ) throws E;
	}

	public interface ThrowingPredicate<T, E extends Exception> {

		boolean test( T t ) throws E;

	}

	@FunctionalInterface
	public interface ThrowingFunction<T, U, E extends Exception> {

		U process( T input ) throws E;

	}

	/**
	 * Any Exception thrown by the wrapped function, including an unchecked one, is rethrown
	 * wrapped in a new RuntimeException with the original as its cause. Callers catching a
	 * specific runtime type must therefore unwrap it first.
	 */
	public static <T, U> Function<T, U> throwingFunctionWrapper( final ThrowingFunction<T, U, Exception> throwingFunction ) {

		return i -> {
			try {
				return throwingFunction.process( i );
			} catch ( final Exception ex ) {
				throw new RuntimeException( ex );
			}
		};
	}

	public static <T> Consumer<T> throwingConsumerWrapper( final ThrowingConsumer<T, Exception> throwingConsumer ) {

		return i -> {
			try {
				throwingConsumer.accept( i );
			} catch ( final Exception ex ) {
				throw new RuntimeException( ex );
			}
		};
	}

	public static <T> Predicate<T> throwingPredicateWrapper( final ThrowingPredicate<T, Exception> throwingPredicate ) {

		return i -> {
			try {
				return throwingPredicate.test( i );
			} catch ( final Exception ex ) {
				throw new RuntimeException( ex );
			}
		};
	}

	/**
	 * A null first element is treated as absent, so an iterable starting with null throws even if
	 * later elements are non-null.
	 */
	public static <T, X extends Throwable> T getFirstOrThrow( final Iterable<? extends T> iterable, final Supplier<? extends X> exceptionSupplier ) throws X {
		final T value = getFirstOrNull( iterable );
		if ( value != null ) {
			return value;
		} else {
			throw exceptionSupplier.get();
		}
	}

	public static <T> T getFirstOrNull( final Iterable<? extends T> iterable ) {
		// The cast to T selects the value overload rather than the Supplier overload, which a bare
		// null could also match.
		return getFirstOrDefault( iterable, ( T ) null );
	}

	/**
	 * The supplier is called only on a fallback path, so a costly default is built only when
	 * needed. Only the first element is inspected: for [null, "a"] the result is the supplier's
	 * value, not "a".
	 */
	public static <T> T getFirstOrDefault( final Iterable<? extends T> iterable, final Supplier<? extends T> defaultValueSupplier ) {
		if ( iterable == null ) {
			return defaultValueSupplier.get();
		}
		final Iterator<? extends T> iterator = iterable.iterator();
		// The null check on the iterator guards custom Iterable implementations that return null
		// from iterator().
		if ( iterator != null && iterator.hasNext() ) {
			final T value = iterator.next();
			if ( value == null ) {
				return defaultValueSupplier.get();
			} else {
				return value;
			}
		} else {
			return defaultValueSupplier.get();
		}
	}

	public static <T> T getFirstOrDefault( final Iterable<? extends T> iterable, final T defaultValue ) {
		if ( iterable == null ) {
			return defaultValue;
		}
		final Iterator<? extends T> iterator = iterable.iterator();
		if ( iterator != null && iterator.hasNext() ) {
			final T value = iterator.next();
			if ( value == null ) {
				return defaultValue;
			} else {
				return value;
			}
		} else {
			return defaultValue;
		}
	}

}
