// Stand-in for the Google Play services Preconditions (obfuscated w6.k_2): f = checkNotNull.
package w6;

public class k_2 {
    public static <T> T f(T reference, String message) {
        if (reference == null) throw new NullPointerException(message);
        return reference;
    }
}
