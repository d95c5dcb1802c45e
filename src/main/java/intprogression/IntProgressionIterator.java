/*
 * Walks a progression by adding step to next until next equals finalElement, then returns that
 * element once more and clears hasNext.
 */
package intprogression;

import kotlin.collections.IntIterator;

import java.util.NoSuchElementException;

public final class IntProgressionIterator extends IntIterator {
    public final int finalElement;
    public boolean hasNext;
    public int next;
    public final int step;

    public IntProgressionIterator(int first, int last, int step) {
        this.step = step;
        this.finalElement = last;
        boolean z = step > 0 ? first <= last : first >= last;
        this.hasNext = z;
        // When empty, next is set to last and hasNext to false, so the first call to nextInt()
        // throws.
        this.next = !z ? last : first;
    }

    @Override
    public int nextInt() {
        int value = this.next;
        // Reaching finalElement returns it once and clears hasNext, and a further call throws. For
        // 1, 7 and step 3 this yields 1, 4, 7.
        if (value == this.finalElement) {
            if (this.hasNext) {
                this.hasNext = false;
            } else {
                throw new NoSuchElementException();
            }
        } else {
            this.next = value + this.step;
        }
        return value;
    }

    @Override
    public boolean hasNext() {
        return this.hasNext;
    }

}
