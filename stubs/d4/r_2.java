// Stand-in for the VPN SDK's exception base (obfuscated d4.r_2): an Exception with a code.
package d4;

public class r_2 extends Exception {
    public final int code;

    public r_2(int code, String message) {
        super(message);
        this.code = code;
    }
}
