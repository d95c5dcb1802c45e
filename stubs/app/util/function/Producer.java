// Stand-in for kotlin.jvm.functions.Function0 (as app.util.function.Producer in the library copy).
package app.util.function;

public interface Producer<T> {
    T invoke();
}
