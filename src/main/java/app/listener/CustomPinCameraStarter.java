/*
 * Opens the camera with the given id and starts its preview on the activity's surface, as a
 * Runnable. Open errors are swallowed, so nothing happens when no camera is returned. After the
 * surface is attached, the camera and id are stored on the activity, and the preview is sized and
 * started through that stored field.
 */
package app.listener;

import android.hardware.Camera;

import com.cytalix.screenlock.applock.fingerprint.locker.LS1_lockscreen.CLTS_CustomPinActivity;

import java.io.IOException;

public class CustomPinCameraStarter implements Runnable {

    public final CLTS_CustomPinActivity activity;
    public final int cameraId;

    public CustomPinCameraStarter(CLTS_CustomPinActivity activity, int cameraId) {
        this.activity = activity;
        this.cameraId = cameraId;
    }

    @Override
    public void run() {
        CLTS_CustomPinActivity act = activity;
        int camId = cameraId;

        Camera cam = null;
        try {
            cam = Camera.open(camId);
        } catch (Exception ignored) {}

        if (cam != null) {
            try {
                // An IOException here skips the assignments below and releases the camera in the
                // catch.
                cam.setPreviewDisplay(act.previewHolder);
                act.camera = cam;
                act.cameraId = camId;

                Camera.CameraInfo info = new Camera.CameraInfo();
                Camera.getCameraInfo(camId, info);

                cam.setDisplayOrientation(0);

                act.setCameraPreviewSize();
                act.camera.startPreview();

            } catch (IOException e) {
                e.printStackTrace();
                cam.release();
            }
        }
    }
}
