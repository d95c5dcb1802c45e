/*
 * When run, opens the camera with the given id for the pattern activity and attaches it to the
 * activity's surfaceHolder. It then stores the camera and id on the activity, calls
 * setOptimalPreviewSize and starts the preview.
 */
package app.listener;

import android.hardware.Camera;

import com.cytalix.screenlock.applock.fingerprint.locker.LS1_lockscreen.CLTS_PatternActivity;

import java.io.IOException;

public class PatternCameraStarter implements Runnable {

    public final CLTS_PatternActivity activity;
    public final int cameraId;

    public PatternCameraStarter(CLTS_PatternActivity activity, int cameraId) {
        this.activity = activity;
        this.cameraId = cameraId;
    }

    @Override
    public void run() {
        Camera cameraObject = null;
        try {
            cameraObject = Camera.open(cameraId);
        } catch (Exception e) {
            // ignore
        }
        // Exceptions from Camera.open are swallowed, so null here simply skips all setup.
        if (cameraObject != null) {
            try {
                cameraObject.setPreviewDisplay(activity.surfaceHolder);
                activity.camera = cameraObject;
                activity.cameraId = cameraId;
                Camera.getCameraInfo(cameraId, new Camera.CameraInfo());
                activity.camera.setDisplayOrientation(0);
                activity.setOptimalPreviewSize();
                activity.camera.startPreview();
            } catch (IOException e) {
                e.printStackTrace();
                // When setPreviewDisplay throws, the activity has not yet received the camera, so
                // it is released here.
                cameraObject.release();
            }
        }
    }
}
