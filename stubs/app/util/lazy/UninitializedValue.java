// Stand-in for kotlin's UNINITIALIZED_VALUE (as app.util.lazy.UninitializedValue in the library copy): the not-yet-computed marker.
package app.util.lazy;

public final class UninitializedValue {
    public static final UninitializedValue INSTANCE = new UninitializedValue();

    private UninitializedValue() {
    }
}
