// Stand-in for the Google Mobile Ads internal flag store (obfuscated h6.t_2; t_2.a.d.a(flag)): every flag is off.
package h6;

public class t_2 {
    public Object a(h7.lu flag) {
        return Boolean.FALSE;
    }

    public static class a {
        public static final t_2 d = new t_2();
    }
}
