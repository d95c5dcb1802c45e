/*
 * On click, takes a picture if the surface view's camera is open, with the surface view as the
 * JPEG callback and no shutter or raw callback; a null camera makes the click do nothing.
 */
package app.dialog.listeners;

import android.view.View;

import com.cytalix.screenlock.applock.fingerprint.locker.LS1_activity.CLTS_Surfaceview;

public class CameraCaptureListener implements View.OnClickListener {
    public final CLTS_Surfaceview surfaceView;

    public CameraCaptureListener(CLTS_Surfaceview surfaceView) {
        this.surfaceView = surfaceView;
    }

    @Override
    public void onClick(View v) {
        if (surfaceView.camera != null) {
            surfaceView.camera.takePicture(null, null, surfaceView);
        }
    }
}
