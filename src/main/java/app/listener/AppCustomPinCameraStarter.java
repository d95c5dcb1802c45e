/*
 * When run, opens the camera with the given id and connects it to the custom PIN lock activity's
 * previewHolder. It stores the camera, and the id into cameraFacing, then calls
 * configurePreviewSize and starts the preview.
 */
package app.listener;

import android.hardware.Camera;

import com.cytalix.screenlock.applock.fingerprint.locker.LS1_lockscreen.CLTS_AppCustomPinLockActivity;

import java.io.IOException;

public class AppCustomPinCameraStarter implements Runnable {

    public final CLTS_AppCustomPinLockActivity activity;
    public final int cameraId;

    public AppCustomPinCameraStarter(CLTS_AppCustomPinLockActivity activity, int cameraId) {
        this.activity = activity;
        this.cameraId = cameraId;
    }

    @Override
    public void run() {
        Camera camera = null;
        try {
            camera = Camera.open(cameraId);
        } catch (Exception e) {
            // ignore
        }
        // Open errors are swallowed above, so null means no camera and nothing further happens.
        if (camera != null) {
            try {
                camera.setPreviewDisplay(activity.previewHolder);
                activity.camera = camera;
                activity.cameraFacing = cameraId;
                Camera.getCameraInfo(cameraId, new Camera.CameraInfo());
                activity.camera.setDisplayOrientation(0);
                activity.configurePreviewSize();
                activity.camera.startPreview();
            } catch (IOException e) {
                e.printStackTrace();
                // When attaching the preview surface fails, the activity has not been given the
                // camera yet, so it is released here.
                camera.release();
            }
        }
    }
}
