/*
 * Dexter listener that reacts to the result of the screen's runtime permission request. When every
 * permission is granted it starts the screen's app loading task and, if overlay permission is
 * still missing, builds and shows the overlay explanation dialog, storing the dialog, layout and
 * button on the screen. When a permission is permanently denied it offers a dialog pointing to app
 * settings.
 */
package app.lock.ui;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.cytalix.screenlock.applock.fingerprint.locker.R;
import com.cytalix.screenlock.applock.fingerprint.locker.SplashExit.activities.LS1_AppLockScreen;

import java.util.List;

import app.ads.PermissionChecker;

public class PermissionsCheckListener implements MultiplePermissionsListener {

    public final LS1_AppLockScreen screen;

    public PermissionsCheckListener(LS1_AppLockScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onPermissionsChecked(MultiplePermissionsReport report) {
        // If permissions are only denied, not permanently, neither branch runs and nothing is
        // shown.
        if (report.areAllPermissionsGranted()) {
            // Loading starts before the overlay check, so the apps list loads even while the
            // overlay dialog is up.
            screen.new LoadAppsTask().execute();
            if (!PermissionChecker.hasOverlayPermission(screen)) {
                // Dialog explaining the overlay permission
                screen.overlayDialog = new Dialog(screen, R.style.MyDialog);
                screen.overlayDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                screen.overlayDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // Back press and outside taps do not close this dialog.
                screen.overlayDialog.setCancelable(false);
                screen.overlayDialog.setContentView(R.layout.overlay_dialog_permisson_info);
                // Both views are stored on the screen so PermissionClickListener can later update
                // the button.
                screen.overlayLayout = (LinearLayout) screen.overlayDialog.findViewById(R.id.lytOverlayView);
                screen.overlayButton = (Button) screen.overlayDialog.findViewById(R.id.btnOverLay);
                // Sets the views for both permission states so the layout and button label always
                // agree with the current permission.
                if (PermissionChecker.hasOverlayPermission(screen)) {
                    screen.overlayLayout.setVisibility(View.GONE);
                    screen.overlayButton.setText("Permitted");
                    screen.overlayButton.setEnabled(false);
                } else {
                    screen.overlayLayout.setVisibility(View.VISIBLE);
                    screen.overlayButton.setText("Permit");
                    screen.overlayButton.setEnabled(true);
                }
                // Attached after overlayButton is assigned, because the listener reads that field
                // when clicked.
                screen.overlayButton.setOnClickListener(new PermissionClickListener(screen));
                screen.overlayDialog.show();
            }
        } else if (report.isAnyPermissionPermanentlyDenied()) {
            // Point the user to the app settings
            AlertDialog.Builder builder = new AlertDialog.Builder(screen);
            // Shown each time a report arrives with a permanently denied permission.
            builder.setTitle("Need Permissions");
            builder.setMessage("This app needs permission to use this feature. You can grant them in app settings.");
            // The positive button hands off to OpenSettingsListener; the negative one only cancels
            // the dialog.
            builder.setPositiveButton("GOTO SETTINGS", new OpenSettingsListener(screen));
            builder.setNegativeButton("Cancel", new CancelDialogListener(screen));
            builder.create().show();
        }
    }

    @Override
    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
        // Skips any rationale UI and lets the system permission prompt continue straight away.
        token.continuePermissionRequest();
    }
}
