/*
 * Opens the camera with the given id and starts its preview on the activity's preview holder, as a
 * Runnable. The camera and id are stored on the activity only once setPreviewDisplay succeeds. The
 * activity then sizes the preview, and startPreview goes through that stored field.
 */
package app.listener;

import com.cytalix.screenlock.applock.fingerprint.locker.LS1_lockscreen.CLTS_ColorPinActivity;

public class ColorPinCameraStarter implements java.lang.Runnable {

    public final CLTS_ColorPinActivity activity;
    public final int cameraId;

    public ColorPinCameraStarter(CLTS_ColorPinActivity activity, int cameraId) {
        this.activity = activity;
        this.cameraId = cameraId;
    }

    @Override
    public void run() {
        CLTS_ColorPinActivity activity = this.activity;
        int cameraId = this.cameraId;

        android.hardware.Camera camera = null;
        try {
            camera = android.hardware.Camera.open(cameraId);
        } catch (Exception ignored) {}

        if (camera != null) {
            try {
                // If this throws IOException, the activity fields stay unset and the catch
                // releases the camera.
                camera.setPreviewDisplay(activity.previewHolder);
                activity.camera = camera;
                activity.cameraId = cameraId;

                android.hardware.Camera.CameraInfo info = new android.hardware.Camera.CameraInfo();
                android.hardware.Camera.getCameraInfo(cameraId, info);

                camera.setDisplayOrientation(0);

                activity.configurePreviewSize();
                activity.camera.startPreview();

            } catch (java.io.IOException e) {
                e.printStackTrace();
                camera.release();
            }
        }
    }
}
