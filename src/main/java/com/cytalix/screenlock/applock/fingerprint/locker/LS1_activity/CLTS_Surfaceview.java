/*
 * Runs a camera preview on a SurfaceView and saves each captured photo into the intruder folder
 * under the app's external files directory. onCreate makes the preview and the capture button
 * visible, registers this activity for surface callbacks and gives the button a
 * CameraCaptureListener. The camera is opened when the surface is created, the preview is
 * restarted when the surface changes, and the camera is released when the surface is destroyed.
 * onPictureTaken stores the JPEG, rewrites it rotated by 90 degrees, and then restarts the
 * preview.
 */
package com.cytalix.screenlock.applock.fingerprint.locker.LS1_activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.cytalix.screenlock.applock.fingerprint.locker.R;

import androidx.appcompat.app.AppCompatActivity;

import app.applock.core.LockerStorage;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.dialog.listeners.CameraCaptureListener;

public class CLTS_Surfaceview extends AppCompatActivity implements SurfaceHolder.Callback, Camera.PictureCallback {
    public Camera camera;
    public SurfaceView surfaceView;
    public SurfaceHolder surfaceHolder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clts_activity_test);

        surfaceView = findViewById(R.id.surfaceView);

        // All setup is skipped if the layout has no surfaceView, which leaves surfaceHolder null.
        if (surfaceView != null) {
            View captureButtonView = findViewById(R.id.startBtn);
            if (captureButtonView != null) {
                captureButtonView.setVisibility(View.VISIBLE);
            }

            View surfaceViewAgain = findViewById(R.id.surfaceView);
            if (surfaceViewAgain != null) {
                surfaceViewAgain.setVisibility(View.VISIBLE);
            }

            surfaceHolder = surfaceView.getHolder();
            // Registering this activity ties the camera lifecycle to the surface, so
            // surfaceCreated, surfaceChanged and surfaceDestroyed below run from here.
            surfaceHolder.addCallback(this);

            Button capture = findViewById(R.id.startBtn);
            if (capture != null) {
                capture.setOnClickListener(new CameraCaptureListener(this));
            }
        }

    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {

        try {

            // The file name is IMG_ plus a local year-month-day_hour-minute-second stamp, so two
            // shots within the same second write to the same file.
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
            final File intruderDir = new File(String.valueOf(getExternalFilesDir(LockerStorage.appLockerFolder +
                    File.separator + LockerStorage.intruderFolder)));

            // The path is the intruder folder, then the wrong subfolder, then the file. If that
            // subfolder does not exist, FileOutputStream throws FileNotFoundException, which is
            // caught below, and no toast appears.
            File image = new File(intruderDir + File.separator + LockerStorage.wrongFolder + File.separator + "IMG_" +
                    timeStamp + ".jpg");
            FileOutputStream fileOutputStream = new FileOutputStream(image);
            try {
                fileOutputStream.write(data);
            } finally {
                fileOutputStream.close();
            }

            // The saved bytes are decoded back and rotated 90 degrees to match the portrait
            // display orientation set in surfaceCreated. They are then recompressed as JPEG at
            // quality 85 over the same file.
            Bitmap bitmap = BitmapFactory.decodeFile(image.getPath());
            Matrix matrix = new Matrix();
            matrix.postRotate(90);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

            FileOutputStream fos = new FileOutputStream(image);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 85, fos);
                fos.flush();
            } finally {
                fos.close();
            }

            Toast.makeText(CLTS_Surfaceview.this, "Picture Saved: ", Toast.LENGTH_LONG).show();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // With the legacy Camera API the preview stops after a picture is taken, so it is
        // restarted here whether or not the save succeeded.
        restartPreview();

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Camera.open() opens the first back-facing camera and returns null when there is none, in
        // which case no preview starts.
        camera = Camera.open();
        if (camera == null) {
            return;
        }
        camera.setDisplayOrientation(90);


        try {
            camera.setPreviewDisplay(surfaceHolder);
            camera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

        restartPreview();

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

        // Releasing the camera here frees it for other apps. Setting camera to null makes
        // restartPreview skip it afterwards.
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }

    }


    public void restartPreview() {
        // don't try to start preview if there isn't a surface to render on
        if (null == surfaceHolder.getSurface()) {
            return;
        }

        // Does nothing when no camera is open, such as after surfaceDestroyed or a failed open.
        if (camera != null) {
            // stop preview before making changes
            camera.stopPreview();

            try {
                camera.setPreviewDisplay(surfaceHolder);
            } catch (IOException e) {
                e.printStackTrace();
            }

            // start preview again
            camera.startPreview();
        }
    }
}
