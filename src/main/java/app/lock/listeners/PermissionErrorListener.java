/*
 * Dexter permission-request error listener. It shows one short generic toast for any DexterError
 * and does not look at the error itself.
 */
package app.lock.listeners;

import android.widget.Toast;

import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_ScreenLock;

public class PermissionErrorListener implements PermissionRequestErrorListener {
    public final LS1_ScreenLock lock;

    public PermissionErrorListener(LS1_ScreenLock lock) {
        this.lock = lock;
    }

    @Override
    public void onError(DexterError error) {
        // The toast uses the application context, not the activity instance itself.
        Toast.makeText(lock.getApplicationContext(), "Error occurred! ", Toast.LENGTH_SHORT).show();
    }
}
