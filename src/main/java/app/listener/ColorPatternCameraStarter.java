/*
 * Opens a camera by id and starts its preview on the lock-screen activity's preview holder, as a
 * Runnable. The camera and its id are written into the activity only after setPreviewDisplay
 * succeeds. The activity then sizes the preview, and startPreview is called through the stored
 * field. An IOException is logged and the camera is released.
 */
package app.listener;

import android.hardware.Camera;

import com.cytalix.screenlock.applock.fingerprint.locker.LS1_lockscreen.CLTS_ColorPatternActivity;

import java.io.IOException;

public class ColorPatternCameraStarter implements Runnable {

    public final CLTS_ColorPatternActivity activity;
    public final int cameraId;

    public ColorPatternCameraStarter(CLTS_ColorPatternActivity activity, int cameraId) {
        this.activity = activity;
        this.cameraId = cameraId;
    }

    @Override
    public void run() {
        CLTS_ColorPatternActivity activity = this.activity;
        int cameraId = this.cameraId;

        Camera camera = null;

        try {
            // Open failures such as an invalid id or a busy camera are swallowed, leaving camera
            // null so the block below is skipped.
            camera = Camera.open(cameraId);
        } catch (Exception ignored) {}

        if (camera != null) {
            try {
                camera.setPreviewDisplay(activity.previewHolder);
                activity.camera = camera;
                activity.cameraId = cameraId;

                Camera.CameraInfo info = new Camera.CameraInfo();
                Camera.getCameraInfo(cameraId, info);

                // Fixed orientation
                camera.setDisplayOrientation(90 - 90);

                activity.configurePreviewSize();
                activity.camera.startPreview();
            } catch (IOException e) {
                e.printStackTrace();
                camera.release();
            }
        }
    }
}
