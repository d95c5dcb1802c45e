/*
 * Immutable two-value holder whose equality, hash and text form are built from both components,
 * with null allowed in either.
 */
package app.util.lazy;

import java.io.Serializable;

import kotlin.jvm.internal.Intrinsics;

public final class Pair<A, B> implements Serializable {
    public final A first;
    public final B second;

    public Pair(A first, B second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof Pair)) return false;
        Pair<?, ?> o = (Pair<?, ?>) other;
        if (!Intrinsics.areEqual(first, o.first)) return false;
        if (!Intrinsics.areEqual(second, o.second)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // The hash is 31 times the first hash plus the second, with null counting as 0: for ("a",
        // null) that gives 97 * 31 = 3007.
        var result = first == null ? 0 : first.hashCode();
        result *= 31;
        result += second != null ? second.hashCode() : 0;
        return result;
    }

    @Override
    public String toString() {
        return "(" + first + ", " + second + ")";
    }
}
