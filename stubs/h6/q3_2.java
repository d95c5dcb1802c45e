// Stand-in for the Google Mobile Ads internal AdListener wrapper (obfuscated h6.q3_2): holds the app's listener a.
package h6;

public class q3_2 {
    public final a6.c_2 a;

    public q3_2(a6.c_2 listener) {
        a = listener;
    }
}
