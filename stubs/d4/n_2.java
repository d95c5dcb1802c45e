// Stand-in for the VPN SDK's VPN exception (obfuscated d4.n_2).
package d4;

public class n_2 extends Exception {
    public n_2(String message) {
        super(message);
    }
}
