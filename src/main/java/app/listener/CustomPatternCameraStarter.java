/*
 * Opens a camera by id and shows its preview on the activity's preview holder, as a Runnable. The
 * open camera and its id are assigned to the activity after the surface is attached, and before
 * configurePreviewSize and startPreview run. A failed attach logs the IOException and releases the
 * camera.
 */
package app.listener;

import android.hardware.Camera;

import com.cytalix.screenlock.applock.fingerprint.locker.LS1_lockscreen.CLTS_CustomPatternActivity;

import java.io.IOException;

public class CustomPatternCameraStarter implements java.lang.Runnable {

    public final CLTS_CustomPatternActivity activity;
    public final int cameraId;

    public CustomPatternCameraStarter(CLTS_CustomPatternActivity activity, int cameraId) {
        this.activity = activity;
        this.cameraId = cameraId;
    }

    @Override
    public void run() {
        CLTS_CustomPatternActivity activity = this.activity;
        int cameraId = this.cameraId;

        Camera camera = null;
        try {
            // Any exception from opening is ignored, leaving camera null so no preview is
            // attempted.
            camera = Camera.open(cameraId);
        } catch (Exception ignored) {}

        if (camera != null) {
            try {
                camera.setPreviewDisplay(activity.previewHolder);
                activity.camera = camera;
                activity.cameraId = cameraId;

                Camera.CameraInfo info = new Camera.CameraInfo();
                Camera.getCameraInfo(cameraId, info);

                // default fixed orientation
                camera.setDisplayOrientation(0);

                activity.configurePreviewSize();
                activity.camera.startPreview();

            } catch (IOException e) {
                e.printStackTrace();
                camera.release();
            }
        }
    }
}
