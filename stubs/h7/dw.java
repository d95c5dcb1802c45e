// Stand-in for a Google Mobile Ads internal flag (obfuscated h7.dw; dw.c.e()): off.
package h7;

public class dw {
    public static final dw c = new dw();

    public Object e() {
        return Boolean.FALSE;
    }
}
