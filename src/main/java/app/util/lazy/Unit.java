/*
 * A single shared instance standing for no value, printed as kotlin.Unit.
 */
package app.util.lazy;

public final class Unit {
    public static final Unit INSTANCE = new Unit();

    @Override
    public String toString() {
        return "kotlin.Unit";
    }
}
