/*
 * Opens a camera by id and starts its preview on the PIN lock activity's preview holder, as a
 * Runnable. Any exception from Camera.open is ignored, leaving nothing to start. Once the surface
 * is attached, the camera and its id are stored on the activity before setCameraPreviewSize and
 * startPreview run.
 */
package app.listener;

import android.hardware.Camera;

import com.cytalix.screenlock.applock.fingerprint.locker.LS1_lockscreen.CLTS_AppPinLockActivity;

import java.io.IOException;

public class PinLockCameraStarter implements Runnable {

    public final CLTS_AppPinLockActivity activity;
    public final int cameraId;

    public PinLockCameraStarter(CLTS_AppPinLockActivity activity, int cameraId) {
        this.activity = activity;
        this.cameraId = cameraId;
    }

    @Override
    public void run() {
        CLTS_AppPinLockActivity act = activity;
        int camId = cameraId;

        Camera cam = null;
        try {
            cam = Camera.open(camId);
        } catch (Exception ignored) {
        }

        if (cam != null) {
            try {
                cam.setPreviewDisplay(act.previewHolder);

                // Assign to activity
                act.camera = cam;
                act.cameraId = camId;

                Camera.CameraInfo info = new Camera.CameraInfo();
                Camera.getCameraInfo(camId, info);

                // Set orientation
                cam.setDisplayOrientation(0);

                // Setup preview
                act.setCameraPreviewSize();
                act.camera.startPreview();
            } catch (IOException e) {
                // The exception is dropped without logging. When setPreviewDisplay is what threw,
                // act.camera was never assigned, so releasing here leaves no open camera behind.
                cam.release();
            }
        }
    }
}
