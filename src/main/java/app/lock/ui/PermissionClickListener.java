/*
 * Button handler for the overlay permission dialog built by PermissionsCheckListener. It either
 * requests the permission or, when it is already granted, locks the button in a granted state.
 */
package app.lock.ui;

import android.view.View;

import com.cytalix.screenlock.applock.fingerprint.locker.SplashExit.activities.LS1_AppLockScreen;

import app.ads.PermissionChecker;

public class PermissionClickListener implements View.OnClickListener {

    public final LS1_AppLockScreen screen;

    public PermissionClickListener(LS1_AppLockScreen activity) {
        this.screen = activity;
    }
    @Override
    public void onClick(View v) {
        // Reads screen.overlayButton below, so the dialog must have been built and its button
        // assigned before this listener is attached.
        if (!PermissionChecker.hasOverlayPermission(screen)) {
            PermissionChecker.requestOverlayPermission(screen, 100);
        } else {
            // Once granted, the button shows "Permitted" and is disabled so it cannot trigger
            // another request.
            screen.overlayButton.setText("Permitted");
            screen.overlayButton.setEnabled(false);
        }
    }
}
