// Stand-in for the Google Mobile Ads internal native-ad listener wrapper (obfuscated h7.q80).
package h7;

public class q80 {
    public final p6.b_2.c_2 a;

    public q80(p6.b_2.c_2 listener) {
        a = listener;
    }
}
