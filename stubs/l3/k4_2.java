// Stand-in for the VPN SDK's VPN controller (obfuscated l3.k4_2): b = stop, which has nothing to stop and completes at once.
package l3;

public class k4_2 {
    public void b(String reason, b4.b_2 callback) {
        callback.b();
    }
}
