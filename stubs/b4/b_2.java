// Stand-in for the VPN SDK's completable callback (obfuscated b4.b_2): a = error, b = complete.
package b4;

public interface b_2 {
    void a(d4.n_2 error);

    void b();
}
