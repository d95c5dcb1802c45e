/*
 * Contract for a value of type T obtained through getValue.
 */
package app.util.lazy;

public interface LazyValue<T> {
    T getValue();
}
