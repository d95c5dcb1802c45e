// Stand-in for the Google Mobile Ads InterstitialAdLoadCallback (obfuscated l6.b_2): a = failed to load, b = loaded.
package l6;

public abstract class b_2 {
    public void a(a6.m_2 error) {
    }

    public void b(Object ad) {
    }
}
