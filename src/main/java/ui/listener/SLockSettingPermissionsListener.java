/*
 * Handles the result of a Dexter multi-permission request made from the screen-lock settings. A
 * permanent denial shows a dialog that can open app settings or cancel. In other cases the overlay
 * permission is checked next, and the settings flow resumes through proceedAfterPermissionCheck
 * when nothing more is requested.
 */
package ui.listener;

import androidx.appcompat.app.AlertDialog;

import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_screenlock.activity.CLTS_SLockSetting;

import app.ads.PermissionChecker;
import app.lock.ui.OpenSettingsListener;

import java.util.List;

public class SLockSettingPermissionsListener implements MultiplePermissionsListener {

    public final CLTS_SLockSetting setting;

    public SLockSettingPermissionsListener(CLTS_SLockSetting setting) {
        this.setting = setting;
    }

    /**
     * proceedAfterPermissionCheck runs only when PermissionChecker.requestOverlayPermissionIfMissing
     * returns false, whether or not every permission was granted. A permanent denial shows the
     * settings dialog instead and never proceeds.
     */
    @Override
    public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
        if (!multiplePermissionsReport.areAllPermissionsGranted()) {
            if (multiplePermissionsReport.isAnyPermissionPermanentlyDenied()) {
                CLTS_SLockSetting activity = this.setting;
                // The dialog is built on the activity itself, since an AlertDialog needs an
                // activity context to show its window.
                AlertDialog.Builder alertbuilder = new AlertDialog.Builder(activity);
                alertbuilder.setTitle("Need Permissions");
                alertbuilder.setMessage("This app needs permission to use this feature. You can grant them in app settings.");
                OpenSettingsListener gotoSettingsListener = new OpenSettingsListener(activity);
                alertbuilder.setPositiveButton("GOTO SETTINGS", gotoSettingsListener);
                CancelDialogListener cancelDialogListener = new CancelDialogListener(activity);
                alertbuilder.setNegativeButton("Cancel", cancelDialogListener);
                alertbuilder.create().show();
                return;
            } else if (PermissionChecker.requestOverlayPermissionIfMissing(this.setting)) {
                return;
            }
        } else if (PermissionChecker.requestOverlayPermissionIfMissing(this.setting)) {
            return;
        }
        setting.proceedAfterPermissionCheck();
    }

    @Override
    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
        // Continues the request at once instead of showing a rationale, so the system prompt
        // appears with no extra explanation.
        permissionToken.continuePermissionRequest();
    }
}
