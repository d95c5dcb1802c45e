/*
 * Spliterator over elements of type T that also exposes an S through getDelegate.
 */
package app.util.collect;

import java.util.Spliterator;

public interface TypedSpliterator<S extends qa.Element, T> extends Spliterator<T> {

	S getDelegate();
}
