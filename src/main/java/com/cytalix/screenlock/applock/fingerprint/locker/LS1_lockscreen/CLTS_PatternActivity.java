/*
 * Shows a pattern lock screen that also accepts a fingerprint, and can photograph whoever unlocks
 * or fails to unlock it. A drawn pattern is checked in the pattern listener, and a fingerprint
 * result arrives in onFingerprintResult. Both paths share failedAttempts, lastAttemptFailed,
 * successPhotoPending and the camera field, and follow the same photo and counter rules. Camera
 * work is posted as a PatternCameraStarter task to a background HandlerThread when the preview
 * surface is created or on resume; the camera is released on pause, on surface loss, on back press
 * and on destroy. A taken picture lands in pictureCallback, which saves and rotates it, restarts
 * the preview and, for a success photo, completes any release that was deferred.
 */
package com.cytalix.screenlock.applock.fingerprint.locker.LS1_lockscreen;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Vibrator;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.KeyProperties;
import android.text.SpannableString;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cytalix.screenlock.applock.fingerprint.locker.LS1_activity.CLTS_ForgetRecoveryCodeActvity;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_activity.CLTS_SetRecoveryCodeActvity;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_activity.MainActivity;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_patternlockview.CLTS_PatternLockView;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_service.CLTS_LockerService;
import com.cytalix.screenlock.applock.fingerprint.locker.R;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;

import app.applock.core.AppLockPrefs;
import app.applock.core.AppUtils;
import app.applock.core.LockerStorage;

import app.ads.AdCallback;
import app.ads.AdManager;
import app.ads.PermissionChecker;

import app.listener.PatternCameraStarter;
import app.listener.PatternUnlockCallback;


import tracker.ActivityTracker;

import fingerprint.FingerprintAuthHelper;

import patternlistener.PatternListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

/**
 * Fingerprint outcomes arrive through the FingerprintAuthHelper.FingerprintCallback methods below;
 * only onFingerprintResult acts on them.
 */
public class CLTS_PatternActivity extends AppCompatActivity implements FingerprintAuthHelper.FingerprintCallback {

    public static final int defaultMode = 0;
    public CLTS_PatternLockView patternView;
    public TextView tvError, tvForgotPassword;
    public AppLockPrefs appPrefs;
    public LinearLayout lytFingerPrint, lytFingerPrintEnable;

    public Boolean lastAttemptFailed = false;
    public Vibrator vibrator;
    public Animation shakeAnimation;

    public Camera camera = null;
    public SurfaceView surfaceView;
    public SurfaceHolder surfaceHolder;
    /**
     * Read at the moment a camera task is posted: surfaceCreated and onResume both pass its
     * current value to PatternCameraStarter.
     */
    public int cameraId = 1;
    /**
     * Number of the current failed attempt, starting at 1. When it equals the unlock attempt
     * limit, that failure is photographed and the counter goes back to 1. With a limit of 3, the
     * first two failures raise it to 2 and 3, and the third failure, seen with 3, takes the photo
     * and resets it.
     */
    public int failedAttempts = 1;
    /**
     * Created once in surfaceCreated and reused after that. Its looper is quit in onDestroy, or in
     * pictureCallback when a success photo was still pending at destroy time.
     */
    public Handler bgHandler;
    /** Set while the photo of a successful unlock is on its way; the camera and its thread wait for it. */
    public boolean successPhotoPending;
    public FingerprintManagerCompat biometricHelper;
    public KeyStore keyStore = null;
    public KeyGenerator keyGenerator = null;
    public FingerprintAuthHelper fingerprintHandler;
    public KeyguardManager keyguardManager;
    /**
     * Stays null unless initFingerprintCrypto manages to initialise the cipher; fingerprint
     * authentication is only started while it is set.
     */
    public FingerprintManager.CryptoObject cryptoObject;
    public FingerprintManager fingerprintManager;
    
    public Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            try {
                // The timestamp has one-second resolution and becomes part of the file name.
                String timestamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
                // Concatenating with an empty string turns the returned File into its path string,
                // which the file names below are built on.
                String rootFile = getExternalFilesDir(LockerStorage.appLockerFolder + File.separator + LockerStorage.intruderFolder) + "";

                File picture_file;
                // The unlock handlers set the flag before takePicture, so it tells this photo's
                // attempt.
                if (lastAttemptFailed){
                    picture_file = new File(rootFile + File.separator + LockerStorage.wrongFolder +  File.separator + getPackageName() + "_IMG_" + timestamp + ".jpg");
                } else {
                    picture_file = new File(rootFile + File.separator + LockerStorage.rightFolder + File.separator + getPackageName() + "_IMG_" + timestamp + ".jpg");
                }

                // The raw JPEG bytes are written first so that BitmapFactory can decode them from
                // the file.
                try (FileOutputStream fos = new FileOutputStream(picture_file)) {
                    fos.write(data);
                }

                Bitmap bitmap = BitmapFactory.decodeFile(picture_file.getPath());
                Matrix matrix = new Matrix();
                // The decoded image is turned by 270 degrees and then written back over the same
                // file as a JPEG at quality 85.
                matrix.postRotate(270);
                Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                try (FileOutputStream fOut = new FileOutputStream(picture_file)) {
                    rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 85, fOut);
                    fOut.flush();
                }

                // Blocks the thread this callback runs on for 2000 ms before restarting the
                // preview. takePicture leaves the preview stopped, and the next takePicture needs
                // it running again.
                Thread.sleep(2000);
                startCameraPreview();

            } catch (Exception e) {
                // Any failure while saving is only printed, and the deferred release below still
                // runs.
                e.printStackTrace();
            }
            // The screen may have paused or closed after the successful unlock: the camera and its
            // thread, kept for this photo, are let go now.
            runOnUiThread(() -> {
                // Only the success paths set this flag, so after a failure photo nothing more
                // happens here.
                if (!successPhotoPending) return;
                successPhotoPending = false;
                // If onPause ran while the flag was set, its releaseCamera returned early, so the
                // camera is released here instead.
                if (!getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) releaseCamera();
                // onDestroy skips quitting the looper while the flag is set, so the thread is
                // stopped here once the activity is gone.
                if (isDestroyed()) bgHandler.getLooper().quit();
            });

        }
    };

    @Override
    public void onFingerprintResult(boolean success) {
        String errorMessage;
        if (appPrefs.isFingerprintEnabled()) {
            if (success) {
                lastAttemptFailed = false;
                if (appPrefs.isTheifEnabled() && appPrefs.isSuccUnlockEnabled()) {
                    try {
                        camera.enableShutterSound(appPrefs.isSoundSuccUnlockEnabled());
                        // Set before takePicture so that pictureCallback and releaseCamera see it.
                        // It is cleared again if takePicture throws (for example when camera is
                        // null), so the camera can still be released later.
                        successPhotoPending = true;
                        camera.takePicture(null, null, pictureCallback);   // Click Thief Photo
                    } catch (Exception e) {
                        successPhotoPending = false;
                        e.printStackTrace();
                    }
                    // The counter is only reset on success when success photos are enabled;
                    // otherwise it keeps its count across a success.
                    failedAttempts = 1;
                }

                AdManager.getInstance(CLTS_PatternActivity.this).showInterstitialIn(CLTS_PatternActivity.this, new AdCallback() {
                    @Override
                    public void onComplete() {
                        if (appPrefs.isRecoveryCodeSet()) {
                            startActivity(new Intent(CLTS_PatternActivity.this, MainActivity.class));
                            finish();
                        } else {
                            startActivity(new Intent(CLTS_PatternActivity.this, CLTS_SetRecoveryCodeActvity.class));
                        }
                    }
                }, AdManager.interstitialInterval);

            } else {

                if (appPrefs.isTheifEnabled() && appPrefs.isUnsuccUnlockEnabled()) {
                    // The photo is taken only on the attempt that matches the limit; earlier
                    // failures just warn and count up.
                    if (appPrefs.getUnlockAttemptLimit() == failedAttempts) {
                        // Set before takePicture so pictureCallback files this photo in the
                        // wrong-unlock folder.
                        lastAttemptFailed = true;
                        try {
                            camera.enableShutterSound(appPrefs.isSoundUnsuccUnlockEnabled());
                            camera.takePicture(null, null, pictureCallback);   // Click Thief Photo
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        errorMessage = "Fingerprint Scan Failed";
                        Toast.makeText(CLTS_PatternActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
                        vibrator.vibrate(500);
                        failedAttempts = 1;
                    } else {
                        errorMessage = "Fingerprint Scan Failed";
                        Toast.makeText(CLTS_PatternActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
                        vibrator.vibrate(500);
                        lastAttemptFailed = true;
                        failedAttempts++;
                    }
                } else {
                    // With failure photos turned off, failures are reported but failedAttempts is
                    // left unchanged.
                    errorMessage = "Fingerprint Scan Failed";
                    Toast.makeText(CLTS_PatternActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
                    vibrator.vibrate(500);
                    lastAttemptFailed = true;
                }

            }
        }
    }

    @Override
    public void onFingerprintError(String errorMessage) {

    }

    @Override
    public void onFingerprintHelp(String helpMessage) {

    }

    /**
     * Builds the cipher that fingerprint authentication is tied to. If the device has no secure
     * lock screen, or the cipher cannot be initialised, a toast is shown and cryptoObject stays
     * null, so no authentication is started.
     */
    public final void initFingerprintCrypto() {

        try {
            // Failures here are only printed and leave the field null. The later load or init call
            // then throws, and the try in onCreate catches it.
            keyStore = KeyStore.getInstance("AndroidKeyStore");
        } catch (final KeyStoreException e) {
            e.printStackTrace();
        }

        try {
            keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
        } catch (final NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (final NoSuchProviderException e) {
            e.printStackTrace();
        }

        Cipher cipher;
        try {
            cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/" + KeyProperties.BLOCK_MODE_CBC + "/" + KeyProperties.ENCRYPTION_PADDING_PKCS7);
        } catch (final NoSuchAlgorithmException | NoSuchPaddingException e) {
            throw new RuntimeException("Failed to get an instance of Cipher", e);
        }

        keyguardManager = getSystemService(KeyguardManager.class);
        fingerprintManager = getSystemService(FingerprintManager.class);

        fingerprintHandler = new FingerprintAuthHelper(fingerprintManager, this, CLTS_PatternActivity.this);

        // Returning here leaves cryptoObject null, so neither onCreate nor the fingerprint button
        // starts authentication.
        if (!keyguardManager.isKeyguardSecure()) {
            Toast.makeText(this, "Lock screen not set up.\nGo to 'Settings -> Security -> Fingerprint' to set up a applock", Toast.LENGTH_SHORT).show();
            return;
        }

        try {
            keyStore.load(null);
            // AES key under the alias "default_key", restricted to CBC with PKCS7 padding to match
            // the cipher above. It can only be used after the user authenticates, which ties the
            // key to the fingerprint scan.
            final KeyGenParameterSpec.Builder builder = new KeyGenParameterSpec.Builder("default_key", KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setUserAuthenticationRequired(true)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7);

            keyGenerator.init(builder.build());
            keyGenerator.generateKey();
        } catch (final NoSuchAlgorithmException | InvalidAlgorithmParameterException | IOException | CertificateException e) {
            throw new RuntimeException(e);
        }

        String errorMessage = "Failed To Init Cipher";
        boolean cipherInitialized = false;
        try {
            keyStore.load(null);
            // The keystore is reloaded and the key looked up by the same alias the generator just
            // used, then the cipher is set to encrypt mode.
            cipher.init(Cipher.ENCRYPT_MODE, (SecretKey) keyStore.getKey("default_key", null));
            cipherInitialized = true;
        } catch (final KeyPermanentlyInvalidatedException e) {
            // An invalidated key gets its own message with the exception text; every other failure
            // keeps the generic one.
            errorMessage = "Keys Are Invalidated After Created. Retry The Purchase\n" + e.getMessage();
        } catch (final KeyStoreException | CertificateException | UnrecoverableKeyException | IOException | NoSuchAlgorithmException | InvalidKeyException e) {
            errorMessage = "Failed To Init Cipher";
        }

        if (!cipherInitialized) {
            Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
        } else {
            cryptoObject = new FingerprintManager.CryptoObject(cipher);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clts_activity_pattern);
        AppUtils.setupActivity(CLTS_PatternActivity.this, "");

        AdManager ad = AdManager.getInstance(this);
        ad.showNativeAds(this, findViewById(R.id.native_container), findViewById(R.id.native_space_img), 1);

        ImageView ivAppIcon = findViewById(R.id.ivAppIcon);
        tvError = findViewById(R.id.tvError);
        TextView tvInfo = findViewById(R.id.tvInfo);
        tvForgotPassword = findViewById(R.id.tvForget);
        patternView = findViewById(R.id.patternLockView);
        lytFingerPrint = findViewById(R.id.lytFingerInactive);
        lytFingerPrintEnable = findViewById(R.id.lytFingerActive);

        SpannableString content = new SpannableString("Forgot Password?");
        tvForgotPassword.setText(content);

        new ActivityTracker(this);
        appPrefs = new AppLockPrefs(this);

        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake1);

        SurfaceView svSurfaceView = (SurfaceView) findViewById(R.id.preview_surface);
        this.surfaceView = svSurfaceView;
        // Without the preview surface, surfaceCallback is never registered, so no camera task is
        // posted and every camera call in the unlock handlers fails inside its catch.
        if (this.surfaceView != null) {
            this.surfaceHolder = this.surfaceView.getHolder();
            this.surfaceHolder.addCallback(surfaceCallback);
        }

        lytFingerPrintEnable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (appPrefs.isFingerprintEnabled()) {
                        // A tap only restarts the scan while CLTS_LockerService.isRunning is false
                        // and a cryptoObject exists.
                        if (!CLTS_LockerService.isRunning) {
                            if (cryptoObject != null) {
                                fingerprintHandler.authenticate(fingerprintManager, cryptoObject);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        if (appPrefs.isFingerprintEnabled()){
            try {
                biometricHelper = FingerprintManagerCompat.from(this);
                // initFingerprintCrypto runs only with fingerprint hardware and at least one
                // enrolled fingerprint. Otherwise cryptoObject stays null and the authenticate
                // call below is skipped.
                if (biometricHelper.isHardwareDetected()) {
                    if (biometricHelper.hasEnrolledFingerprints()) {
                        initFingerprintCrypto();
                    }
                }
                if (cryptoObject != null) {
                    fingerprintHandler.authenticate(fingerprintManager, cryptoObject);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Shows the active fingerprint layout or the inactive one, never both, depending on the
        // same pref.
        if(appPrefs.isFingerprintEnabled()){
            lytFingerPrintEnable.setVisibility(View.VISIBLE);
            lytFingerPrint.setVisibility(View.GONE);
        } else {
            lytFingerPrintEnable.setVisibility(View.GONE);
            lytFingerPrint.setVisibility(View.VISIBLE);
        }

        if(appPrefs.isInvisiblePatternEnabled()){
            patternView.setInStealthMode(true);
        } else {
            patternView.setInStealthMode(false);
        }

        // The drawn cells are turned into a string by PermissionChecker.patternToString and
        // compared with the stored pattern code. The success and failure branches mirror
        // onFingerprintResult, including the photo and counter rules.
        patternView.patternListeners.add(new PatternListener() {
            @Override
            public void onPatternComplete(List<CLTS_PatternLockView.PatternCell> pattern) {
                String patternValue = PermissionChecker.patternToString(patternView, pattern);
                if (patternValue.equals(appPrefs.getPatternCode())) {
                    lastAttemptFailed = false;
                    if (appPrefs.isTheifEnabled() && appPrefs.isSuccUnlockEnabled()) {
                        try {
                            camera.enableShutterSound(appPrefs.isSoundSuccUnlockEnabled());
                            successPhotoPending = true;
                            camera.takePicture(null, null, pictureCallback);   // Click Thief Photo
                        } catch (Exception e) {
                            successPhotoPending = false;
                            e.printStackTrace();
                        }
                        failedAttempts = 1;
                    }
                    AdManager.getInstance(CLTS_PatternActivity.this).showInterstitialIn(CLTS_PatternActivity.this, new PatternUnlockCallback(CLTS_PatternActivity.this), AdManager.interstitialInterval);
                } else {
                    if (appPrefs.isTheifEnabled() && appPrefs.isUnsuccUnlockEnabled()) {
                        if (appPrefs.getUnlockAttemptLimit() == failedAttempts) {
                            lastAttemptFailed = true;
                            try {
                                camera.enableShutterSound(appPrefs.isSoundUnsuccUnlockEnabled());
                                camera.takePicture(null, null, pictureCallback);   // Click Thief Photo
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            tvError.setText("Wrong pattern try again!");
                            tvError.setTextColor(getResources().getColor(R.color.pattern_wrong_text));
                            shakeAndResetPattern();
                            failedAttempts = 1;
                        } else {
                            tvError.setText("Wrong pattern try again!");
                            tvError.setTextColor(getResources().getColor(R.color.pattern_wrong_text));
                            shakeAndResetPattern();
                            lastAttemptFailed = true;
                            failedAttempts++;
                        }
                    } else {
                        tvError.setText("Wrong pattern try again!");
                        tvError.setTextColor(getResources().getColor(R.color.pattern_wrong_text));
                        shakeAndResetPattern();
                        lastAttemptFailed = true;
                    }
                }
            }

            @Override
            public void onPatternProgress(List<CLTS_PatternLockView.PatternCell> list) {

            }

            @Override
            public void onPatternStarted() {

            }

            @Override
            public void onPatternCleared() {

            }
        });

        tvForgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdManager.getInstance(CLTS_PatternActivity.this).showInterstitialIn(CLTS_PatternActivity.this, new AdCallback() {
                    @Override
                    public void onComplete() {
                        // The chained assignment sets both static flags to true before the
                        // forgot-password screen opens.
                        AppUtils.fromForgotPassword = AppUtils.skipLock = true;
                        startActivity(new Intent(CLTS_PatternActivity.this, CLTS_ForgetRecoveryCodeActvity.class));
                    }
                }, AdManager.interstitialInterval);
            }
        });

        // Starts each new screen instance at attempt 1.
        failedAttempts = 1;
    }

    /**
     * Shakes the error text, vibrates for 500 ms and clears the drawn cells so the user can draw
     * again.
     */
    public final void shakeAndResetPattern() {
        tvError.startAnimation(shakeAnimation);
        vibrator.vibrate(500);
        patternView.clearPattern();
    }

    /**
     * Uses the first supported preview size as the target for AppUtils.getOptimalPreviewSize and
     * applies the result only when it is non-null. An empty size list makes get(0) throw, which
     * the catch absorbs.
     */
    public final void setOptimalPreviewSize() {
        try {
            Camera.Parameters parameters = camera.getParameters();
            List<Camera.Size> previewSizes = parameters.getSupportedPreviewSizes();

            Camera.Size targetSize = AppUtils.getOptimalPreviewSize(previewSizes, previewSizes.get(0).width, previewSizes.get(0).height);

            if (targetSize != null) {
                parameters.setPreviewSize(targetSize.width, targetSize.height);
                camera.setParameters(parameters);
            }

        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Setting camera to null lets startCameraPreview and onResume tell that there is no open
     * camera.
     */
    public final void releaseCamera() {
        // A pending success photo still needs the camera; the picture callback releases it then.
        if (successPhotoPending) return;
        try{
            if (camera != null) {
                camera.stopPreview();
                camera.release();
                camera = null;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Quietly does nothing when the surface or the camera is missing. Otherwise it reattaches the
     * holder and restarts the preview with display orientation 0.
     */
    public void startCameraPreview() {
        try {
            if (surfaceHolder.getSurface() == null) {
                return;
            }
            if (camera != null) {
                camera.stopPreview();
                camera.setPreviewDisplay(surfaceHolder);
                camera.setDisplayOrientation(0);
                camera.startPreview();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        // The first call creates the background thread. Any camera still open is released before
        // the new start task is posted, so only one is held at a time.
        public void surfaceCreated(SurfaceHolder surfaceHolder) {

            // Copies cameraId as it stands when the surface is created, before the task is posted.
            int startCameraId = cameraId;
            try {
                if (bgHandler == null) {
                    HandlerThread handlerThread = new HandlerThread("CameraHandlerThread");
                    handlerThread.start();
                    bgHandler = new Handler(handlerThread.getLooper());
                }
                releaseCamera();
                bgHandler.post(new PatternCameraStarter(CLTS_PatternActivity.this, startCameraId));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
            releaseCamera();
        }

        // Each size or format change restarts the preview on the existing camera.
        public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
            startCameraPreview();
        }
    };

    @Override
    public void onBackPressed() {
        try {
            releaseCamera();
        }catch (Exception e) {
            e.printStackTrace();
        }
        // Finishes this activity and the ones below it that share its affinity, instead of
        // returning to the previous screen.
        finishAffinity();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            releaseCamera();
        }catch (Exception e) {
            e.printStackTrace();
        }
        // While a success photo is pending, the looper is left running; pictureCallback quits it
        // once it sees isDestroyed.
        if (bgHandler != null && !successPhotoPending) {
            bgHandler.getLooper().quit();
        }
        // fingerprintHandler is only set when initFingerprintCrypto ran, so it can be null here.
        if (fingerprintHandler != null) {
            fingerprintHandler.cancel();
        }
    }

    /**
     * The camera is released on pause. It is reopened through surfaceCreated, or in onResume
     * when the surface survived the pause.
     */
    @Override
    public void onPause() {
        super.onPause();
        try {
            releaseCamera();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // When the surface survives a pause, surfaceCreated does not fire again, so the camera
        // task is posted from here. This needs a camera-less state, an existing thread and a valid
        // surface.
        if (camera == null && bgHandler != null && surfaceHolder != null
                && surfaceHolder.getSurface() != null && surfaceHolder.getSurface().isValid()) {
            bgHandler.post(new PatternCameraStarter(CLTS_PatternActivity.this, cameraId));
        }
    }
    
}
