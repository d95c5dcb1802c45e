// Stand-in for kotlin.jvm.internal.Intrinsics (obfuscated hb.f_2): d = checkNotNullExpressionValue.
package hb;

public class f_2 {
    public static void d(Object value, String expression) {
        if (value == null) throw new NullPointerException(expression + " must not be null");
    }
}
