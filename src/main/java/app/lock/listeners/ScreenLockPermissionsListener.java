/*
 * Dexter multiple-permissions listener. It ignores the result report and, when a rationale would
 * be shown, continues the request without showing any explanation.
 */
package app.lock.listeners;

import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_ScreenLock;

import java.util.List;

public class ScreenLockPermissionsListener implements MultiplePermissionsListener {
    public ScreenLockPermissionsListener(LS1_ScreenLock lock) {
        // No operation needed for this listener.
    }

    @Override
    public void onPermissionsChecked(MultiplePermissionsReport report) {
        // No operation needed for this event.
    }

    @Override
    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
        // Dexter requires the token to be continued or cancelled. Continuing it lets the system
        // permission prompt go ahead.
        token.continuePermissionRequest();
    }
}
