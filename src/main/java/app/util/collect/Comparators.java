package app.util.collect;

import java.util.Comparator;

public final class Comparators {
    /**
     * Always reports no comparator for the given spliterator.
     */
    public static Comparator comparatorOf(TypedSpliterator spliterator) {
        // The argument is never read, so a null spliterator is accepted too.
        return null;
    }
}
