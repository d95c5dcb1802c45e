// Stand-in for the Google Mobile Ads AdListener (obfuscated a6.c_2): c = failed to load, e = loaded, others events; all no-ops.
package a6;

public abstract class c_2 {
    public void b() {
    }

    public void c(m_2 error) {
    }

    public void d() {
    }

    public void e() {
    }

    public void f() {
    }

    public void O() {
    }
}
