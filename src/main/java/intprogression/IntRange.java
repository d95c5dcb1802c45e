/*
 * A progression with step one whose equality and hash depend only on its two bounds, where every
 * empty range counts as equal.
 */
package intprogression;

public final class IntRange extends IntProgression {

    static {
        new IntRange(1, 0);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof IntRange) {
            // Reaches true only when both ranges are empty, so 1..0 equals 5..2.
            if (!isEmpty() || !((IntRange)obj).isEmpty()) {
                IntRange intRange = (IntRange)obj;
                return this.first == intRange.first && last == intRange.last;
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // For 1..3 the hash is 1 * 31 + 3 = 34.
        return isEmpty() ? -1 : this.first * 31 + last;
    }

    public boolean isEmpty() {return this.first > last;}

    public String toString() {
        return this.first + ".." + last;
    }

    public IntRange(int start, int endInclusive) {
        super(start, endInclusive, 1);
    }

}
