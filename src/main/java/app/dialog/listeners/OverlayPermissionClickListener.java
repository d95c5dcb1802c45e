/*
 * On click, asks for the overlay permission through PermissionChecker unless MainActivity already
 * has it.
 */
package app.dialog.listeners;

import android.view.View;

import app.ads.PermissionChecker;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_activity.MainActivity;

public class OverlayPermissionClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public OverlayPermissionClickListener(MainActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        // The check skips the request when the permission is already granted; 100 is the request
        // code passed along with it.
        if (!PermissionChecker.hasOverlayPermission(activity))
            PermissionChecker.requestOverlayPermission(activity, 100);
    }
}
