// Stand-in for the Google Mobile Ads internal client holder (obfuscated h6.s_2; s_2.a.c is the client API).
package h6;

public class s_2 {
    public static class a {
        public static final q_2 c = new q_2();
    }
}
