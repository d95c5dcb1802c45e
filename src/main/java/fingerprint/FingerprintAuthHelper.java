/*
 * Wraps one FingerprintManager.authenticate call and forwards each framework callback to the lock
 * screen's FingerprintCallback. It holds the CancellationSignal so the scan can be stopped, so
 * cancel only has something to stop after authenticate has run.
 */
package fingerprint;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;

/**
 * Runs one fingerprint scan through FingerprintManager and reports it to the lock screen:
 * a match as onFingerprintResult(true), a finger that does not match as onFingerprintResult(false),
 * sensor errors and help texts as strings.
 */
public class FingerprintAuthHelper extends FingerprintManager.AuthenticationCallback {

    public interface FingerprintCallback {
        void onFingerprintResult(boolean success);

        void onFingerprintError(String message);

        void onFingerprintHelp(String message);
    }

    private final FingerprintManager fingerprintManager;
    private final FingerprintCallback callback;
    private CancellationSignal cancellationSignal;

    public FingerprintAuthHelper(FingerprintManager fingerprintManager, Context context, FingerprintCallback callback) {
        this.fingerprintManager = fingerprintManager;
        this.callback = callback;
    }

    public void authenticate(FingerprintManager manager, FingerprintManager.CryptoObject cryptoObject) {
        // A new signal on each call replaces the old one, so cancel stops only the latest scan; a
        // null manager argument falls back to the one given to the constructor.
        cancellationSignal = new CancellationSignal();
        (manager != null ? manager : fingerprintManager).authenticate(cryptoObject, cancellationSignal, 0, this, null);
    }

    public void cancel() {
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
            // Cleared after cancelling, so a second cancel does nothing.
            cancellationSignal = null;
        }
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
        callback.onFingerprintResult(true);
    }

    @Override
    public void onAuthenticationFailed() {
        // A finger that does not match; unlike onAuthenticationError, this does not end the scan.
        callback.onFingerprintResult(false);
    }

    @Override
    public void onAuthenticationError(int errorCode, CharSequence errString) {
        // String.valueOf turns a null text into "null" rather than throwing.
        callback.onFingerprintError(String.valueOf(errString));
    }

    @Override
    public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
        callback.onFingerprintHelp(String.valueOf(helpString));
    }
}
