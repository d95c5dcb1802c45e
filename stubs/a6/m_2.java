// Stand-in for the Google Mobile Ads LoadAdError (obfuscated a6.m_2): fields a = code, b = message.
package a6;

public class m_2 extends a {
    public m_2(int code, String message) {
        super(code, message);
    }

    /** The error every stand-in load ends with: no ad is served here. */
    static m_2 noFill() {
        return new m_2(3, "No ad config (ads are stand-ins).");
    }
}
