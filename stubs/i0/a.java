// Stand-in for androidx.core.hardware.fingerprint.FingerprintManagerCompat (obfuscated i0.a): answers from the framework FingerprintManager.
package i0;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;

@SuppressWarnings("deprecation")
public class a {
    private final FingerprintManager manager;

    public a(Context context) {
        manager = context.getSystemService(FingerprintManager.class);
    }

    /** isHardwareDetected */
    public boolean b() {
        try {
            return manager != null && manager.isHardwareDetected();
        } catch (SecurityException e) {
            return false;
        }
    }

    /** hasEnrolledFingerprints */
    public boolean a() {
        try {
            return manager != null && manager.hasEnrolledFingerprints();
        } catch (SecurityException e) {
            return false;
        }
    }
}
