/*
 * Computes a value on first request and caches it for all later calls, using double-checked
 * locking so that only one thread runs the initializer and the rest reuse its result. A sentinel
 * marks the not-yet-computed state, so null can be cached as a real result. If the initializer
 * throws, nothing is cached and the next call tries again.
 */
package app.util.lazy;

import java.io.Serializable;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function0;

public final class SynchronizedLazyImpl<T> implements LazyValue<T>, Serializable {
    public Function0<? extends T> initializer;

    public volatile Object cachedValue;

    public final Object lock;

    public SynchronizedLazyImpl(Function0 initializer, Object lock, int i) {
        Intrinsics.checkNotNullParameter(initializer, "initializer");
        this.initializer = initializer;
        this.cachedValue = UninitializedValue.INSTANCE;
        // The instance itself is always used as the monitor
        this.lock = this;
    }

    @Override
    public T getValue() {
        Object value = cachedValue;
        // Fast path without locking: the volatile field makes a stored value visible to every
        // thread.
        if (value != UninitializedValue.INSTANCE) {
            return (T) value;
        }
        synchronized (lock) {
            Object lockedValue = cachedValue;
            if (lockedValue == UninitializedValue.INSTANCE) {
                Function0<? extends T> producer = initializer;
                Intrinsics.checkNotNull(producer);
                lockedValue = producer.invoke();
                cachedValue = lockedValue;
                // Dropping the initializer releases whatever it captured once the value exists.
                initializer = null;
            }
            return (T) lockedValue;
        }
    }

    @Override
    public String toString() {
        return cachedValue != UninitializedValue.INSTANCE
                ? String.valueOf(getValue())
                : "Lazy value not initialized yet.";
    }
}
