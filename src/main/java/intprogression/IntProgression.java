/*
 * Models an int sequence that runs from first toward an inclusive bound by a non-zero step, and
 * iterates it through IntProgressionIterator. The constructor moves the bound so that last is a
 * value the sequence actually reaches, because the iterator stops only on an exact match with
 * last.
 */
package intprogression;

import java.util.Iterator;

import app.ads.PermissionChecker;

public class IntProgression implements Iterable<Integer> {

    public final int first;
    public final int last;
    public final int step;

    public IntProgression(int start, int endInclusive, int step) {
        if (step == 0) throw new IllegalArgumentException("Step must be non-zero.");
        if (step == Integer.MIN_VALUE) throw new IllegalArgumentException("Step must be greater than Int.MIN_VALUE to avoid overflow on negation.");
        this.first = start;
        if (step > 0) {
            // Only adjusts when start is below the bound, so empty and single-value ranges keep
            // their bound. If floorMod returns a non-negative remainder, start 1, bound 9 and step
            // 3 subtract 2, giving last 7.
            if (start < endInclusive) endInclusive -= PermissionChecker.floorMod(PermissionChecker.floorMod(endInclusive, step) - PermissionChecker.floorMod(start, step), step);
        } else {
            if (step >= 0) throw new IllegalArgumentException("Step is zero.");
            if (start > endInclusive) {
                int negatedStep = -step;
                endInclusive += PermissionChecker.floorMod(PermissionChecker.floorMod(start, negatedStep) - PermissionChecker.floorMod(endInclusive, negatedStep), negatedStep);
            }
        }
        this.last = endInclusive;
        this.step = step;
    }

    @Override
    public Iterator<Integer> iterator() {
        return new IntProgressionIterator(this.first, this.last, this.step);
    }


}
