/*
 * Dexter error callback that tells the user a permission request failed, using a short toast built
 * on the application context; the error details are not shown.
 */
package app.lock.ui;

import android.widget.Toast;

import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.cytalix.screenlock.applock.fingerprint.locker.SplashExit.activities.LS1_AppLockScreen;

public class PermissionErrorListener implements PermissionRequestErrorListener {

    public final LS1_AppLockScreen screen;

    public PermissionErrorListener(LS1_AppLockScreen screen) {
        this.screen = screen;
    }
    @Override
    public void onError(DexterError error) {
        Toast.makeText(screen.getApplicationContext(), "Error occurred! ", Toast.LENGTH_SHORT).show();
    }
}
