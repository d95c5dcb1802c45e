package com.cytalix.screenlock.applock.fingerprint.locker.LS1_lockscreen;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cytalix.screenlock.applock.fingerprint.locker.R;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_activity.CLTS_ForgetRecoveryCodeActvity;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_activity.CLTS_SetRecoveryCodeActvity;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_activity.MainActivity;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_service.CLTS_LockerService;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_themes.patternLock.CLTS_PatternLockView;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;

import tracker.ActivityTracker;
import fingerprint.FingerprintAuthHelper;

import app.applock.core.AppLockPrefs;
import app.applock.core.AppUtils;
import app.applock.core.LockerStorage;

import app.ads.AdCallback;
import app.ads.AdManager;

import app.listener.ColorPatternCameraStarter;
import app.listener.ColorPatternUnlockHandler;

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
 * Pattern lock screen with an optional solid-color theme.
 *
 * Purpose:
 * - Presents a drawn pattern lock (PatternLockView) to the user.
 * - Optionally offers fingerprint authentication via FingerprintManager.
 * - Captures photos on wrong and successful unlocks via Camera1
 *   when the theft detection settings are enabled.
 * - Shows interstitial ads via AdManager after a successful unlock and
 *   before opening the recovery screen.
 *
 * Navigation/flow:
 * - On fingerprint success: shows an ad, then routes to MainActivity if a
 *   recovery code is already set, or to CLTS_SetRecoveryCodeActvity otherwise.
 * - On wrong pattern/fingerprint: shows an error, vibrates and captures an
 *   intruder photo once the configured number of wrong attempts is reached.
 * - "Forgot Password?" link: shows an interstitial ad, then opens
 *   CLTS_ForgetRecoveryCodeActvity.
 */
public class CLTS_ColorPatternActivity extends AppCompatActivity implements FingerprintAuthHelper.FingerprintCallback {

    // UI components for pattern lock screen
    public RelativeLayout rootLayout;          // Root background container (supports solid color theme)
    public CLTS_PatternLockView patternLockView;           // The drawn pattern widget
    public TextView forgetText;                // "Forgot password?" link text view
    public TextView errorText;                 // Shows wrong-pattern messages
    public LinearLayout fingerInactiveLayout;  // Fingerprint-state icon shown when fingerprint is disabled
    public LinearLayout fingerActiveLayout;    // Tappable fingerprint-state icon that retries fingerprint auth

    // Animation and vibration for error feedback (shake effect on wrong pattern)
    public Animation shakeAnimation;
    public Vibrator vibrator;

    // Settings (pattern code, theme, fingerprint and theft detection options, etc.).
    public AppLockPrefs settings;

    // Fingerprint authentication components
    public FingerprintManager fingerprintManager;          // System service used to query/initiate fingerprint auth
    public Boolean isFailedAttempt = false;                // true = wrong pattern/print, false = success (drives which photo folder is used)
    public FingerprintManagerCompat fingerprintChecker;           // Helper that reports hw/enrollment availability
    public FingerprintAuthHelper fingerprintHandler;       // Wraps FingerprintManager.authenticate() with a callback
    public KeyguardManager keyguardManager;                // Checks whether the device has a secure keyguard (required for fingerprint)
    public SurfaceView previewSurfaceView;                 // Camera preview surface used as a host for background photo capture

    // CryptoObject wrapping the AES/CBC cipher; stays null if the cipher could not be initialised.
    public FingerprintManager.CryptoObject cryptoObject;

    // Counts consecutive wrong attempts; an intruder photo is taken when it reaches the configured limit
    public int failedAttemptCount = 1;

    public static final int DEFAULT_CAMERA_INDEX = 0;

    // Camera resource and handler (single-instance Camera1 + a background HandlerThread for camera work)
    public Camera camera = null;
    public SurfaceHolder previewHolder;
    public Handler cameraHandler;
    /** Set while the photo of a successful unlock is on its way; the camera and its thread wait for it. */
    public boolean successPhotoPending;
    public int cameraId = 1;   // Camera id handed to the camera starter when the surface is created

    /**
     * Sets up the pattern-lock UI: loads the color/pattern lock layout and shows
     * native ads. Reads theme and fingerprint preferences to optionally apply a
     * solid background color and begin fingerprint authentication. Hooks the
     * pattern widget's complete callback to verify the entered pattern against
     * settings.getPatternCode() and takes photos on success or wrong attempts.
     * @param savedInstanceState Standard Android lifecycle bundle (unused beyond super()).
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clts_activity_patterncolor);
        AdManager.getInstance(this).showNativeAds(this, findViewById(R.id.native_container), (ImageView) findViewById(R.id.native_space_img), 1);

        ImageView ivAppIcon = findViewById(R.id.ivAppIcon);

        rootLayout = (RelativeLayout) findViewById(R.id.root);
        errorText  = (TextView) findViewById(R.id.tvError);
        TextView tvInfo = (TextView) findViewById(R.id.tvInfo);

        forgetText  = (TextView) findViewById(R.id.tvForget);
        patternLockView = (CLTS_PatternLockView) findViewById(R.id.patternLockView);

        fingerInactiveLayout   = (LinearLayout) findViewById(R.id.lytFingerInactive);
        fingerActiveLayout = (LinearLayout)  findViewById(R.id.lytFingerActive);

        // "Forgot Password?" label via SpannableString (currently just mirrors the plain string)
        SpannableString content = new SpannableString("Forgot Password?");
        forgetText.setText(content);

        // The instance is not kept
        new ActivityTracker(this);
        settings = new AppLockPrefs(this);
        vibrator = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
        shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake1);

        // The stored color code must be in a form Color.parseColor accepts, such as #RRGGBB;
        // anything else throws IllegalArgumentException here.
        if (settings.getThemeNo()==1 && !settings.getThemeColorCode().isEmpty())
        {
            rootLayout.setBackgroundColor(Color.parseColor(settings.getThemeColorCode()));
            AppUtils.applyThemeColor(this, settings.getThemeColorCode());
        }
        // Camera surface whose SurfaceHolder callbacks drive the background photo capture
        previewSurfaceView = (SurfaceView) findViewById(R.id.preview_surface);
        if (previewSurfaceView != null) {
            previewHolder  = previewSurfaceView.getHolder();
            previewHolder.addCallback(surfaceCallback);
        }

        fingerActiveLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(settings.isFingerprintEnabled()) {
                    // A tap retries only while CLTS_LockerService.isRunning is false and
                    // initFingerprint produced a cipher; otherwise it is ignored. The enabled
                    // setting is read at tap time, not at creation.
                    if (!CLTS_LockerService.isRunning) {
                        if (cryptoObject != null) {
                            fingerprintHandler.authenticate(fingerprintManager, cryptoObject);
                        }
                    }
                }
            }
        });
        if(settings.isFingerprintEnabled()){
            // Lightweight pre-check: leave the sensor idle if hardware is missing or no fingerprints enrolled
            try {
                // RuntimeExceptions from initFingerprint (cipher lookup, key generation) land in
                // the catch below and leave cryptoObject null. The active fingerprint icon is
                // still shown further down.
                fingerprintChecker = FingerprintManagerCompat.from(this);
                if (fingerprintChecker.isHardwareDetected() && fingerprintChecker.hasEnrolledFingerprints() ) {
                    initFingerprint();
                }
                 // cryptoObject is assigned only after fingerprintHandler is created in
                 // initFingerprint, so a non-null cryptoObject means the handler exists. If the
                 // pre-check fails or initFingerprint returns early, neither the tap nor this
                 // auto-start does anything.
                 if (cryptoObject != null) {
                    fingerprintHandler.authenticate(fingerprintManager, cryptoObject);
                }
            }catch (Exception e)
            {
                e.printStackTrace();
            }
        }


        if(settings.isFingerprintEnabled()) {
            fingerActiveLayout.setVisibility(View.VISIBLE);
            fingerInactiveLayout.setVisibility(View.GONE);
        }else{
            fingerActiveLayout.setVisibility(View.GONE);
            fingerInactiveLayout.setVisibility(View.VISIBLE);
        }
        if(settings.isInvisiblePatternEnabled())
        {
            patternLockView.setPatternVisible(false);
        }else
        {
            patternLockView.setPatternVisible(true);
        }


        patternLockView.setCallBack(new CLTS_PatternLockView.PatternListener() {
            @Override
            public int onPatternDetected(CLTS_PatternLockView.PatternEvent patternEvent) {
                // Normalize entered pattern (strip brackets/dashes/spaces) before comparing to the stored code
                String code =  patternEvent.pattern.replaceAll("\\[", "").replaceAll("\\]", "").replaceAll("-","").trim();

                // getPatternCode() must hold the pattern in the same normalised form, so "[1-2-5]"
                // is compared as "125". trim() only removes leading and trailing whitespace, so
                // spaces inside the string stay.
                if (code.equals(settings.getPatternCode())) {
                    // pictureCallback reads isFailedAttempt when the JPEG arrives, not when
                    // takePicture is called. The folder therefore follows the flag's value at that
                    // later moment.
                    isFailedAttempt = false;

                    // Capture a "success" photo silently (stored in the right folder via the isFailedAttempt flag)
                    if(settings.isTheifEnabled())
                    {
                        if(settings.isSuccUnlockEnabled())
                        {
                            // A success resets the wrong-attempt count only inside this branch.
                            // With theft detection or success photos turned off, earlier misses
                            // keep counting toward the limit.
                            failedAttemptCount = 1;

                            // When no camera is open (it is released in onPause, or not yet
                            // started), camera is null and takePicture throws. The catch swallows
                            // that, so no photo is taken and unlocking goes on.
                            try {
                                camera.enableShutterSound(settings.isSoundSuccUnlockEnabled());

                                successPhotoPending = true;
                            { camera.takePicture(null, null, pictureCallback);
                                }
                            } catch (Exception e) {
                                successPhotoPending = false;
                                e.printStackTrace();
                            }
                        }
                    }



                    // Unlike the fingerprint path, this activity is not finished here. What runs
                    // after the ad is up to ColorPatternUnlockHandler.
                    AdManager.getInstance(CLTS_ColorPatternActivity.this).showInterstitialIn(CLTS_ColorPatternActivity.this, new ColorPatternUnlockHandler(CLTS_ColorPatternActivity.this), AdManager.interstitialInterval);


                } else {
                    isFailedAttempt = true;
                    // Capture an intruder photo once the wrong attempts reach the configured limit

                    if(settings.isTheifEnabled())
                    {
                        // Pattern and fingerprint misses share failedAttemptCount, which starts at
                        // 1 and is compared before the increment at the end of this branch. With a
                        // limit of 3, the first miss compares 1, the second compares 2, and the
                        // third matches and takes the photo. A limit below 1 never matches.
                        if(settings.isUnsuccUnlockEnabled()) {

                            //check attempts
                            if(settings.getUnlockAttemptLimit() == failedAttemptCount)
                            {
                                failedAttemptCount = 0;

                                try {

                                    camera.enableShutterSound(settings.isSoundUnsuccUnlockEnabled());

                                    {camera.takePicture(null, null, pictureCallback);
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    errorText.setText("Wrong pattern try again!");
                    errorText.setTextColor(getResources().getColor(R.color.white));
                    errorText.startAnimation(shakeAnimation);
                    vibrator.vibrate(500);
                    failedAttemptCount++;
                }

                // Result code handed back to the pattern view
                if (code.equals(settings.getPatternCode())){
                    return 1;
                } else {
                    return 2;
                }
            }
        });


        forgetText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdManager.getInstance(CLTS_ColorPatternActivity.this).showInterstitialIn(CLTS_ColorPatternActivity.this, new AdCallback() {
                    @Override
                    public void onComplete() {
                        AppUtils.recoveryRequested = true;
                        startActivity(new Intent(CLTS_ColorPatternActivity.this, CLTS_ForgetRecoveryCodeActvity.class));
                    }
                }, AdManager.interstitialInterval);

            }
        });


        failedAttemptCount    = 1;



    }

    /**
     * Initializes fingerprint authentication: creates the Keystore, KeyGenerator,
     * Cipher, KeyguardManager, FingerprintManager and FingerprintAuthHelper,
     * generates the "default_key" and initialises the cipher with it. If the
     * cipher is ready, a CryptoObject is created; otherwise an error Toast is shown.
     * Returns early with a Toast if no secure lock screen is set up.
     */
    public final void initFingerprint(){
         final String KEY_NAME = "default_key";
        Cipher defaultCipher;
        try {
            keyStore = KeyStore.getInstance("AndroidKeyStore");
        } catch (KeyStoreException e) {
            e.printStackTrace();
        }
        try {
            keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchProviderException e) {
            e.printStackTrace();
        }

        try {
            defaultCipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/"
                    + KeyProperties.BLOCK_MODE_CBC + "/"
                    + KeyProperties.ENCRYPTION_PADDING_PKCS7);
        } catch (NoSuchAlgorithmException |
                NoSuchPaddingException e) {
            throw new RuntimeException("Failed to get an instance of Cipher", e);
        }

        keyguardManager = getSystemService(KeyguardManager.class);
        fingerprintManager = getSystemService(FingerprintManager.class);
        fingerprintHandler =  new FingerprintAuthHelper(fingerprintManager,this,this);


        // A key built with setUserAuthenticationRequired(true) cannot be generated without a
        // secure lock screen, so this check must run before createKey. fingerprintHandler already
        // exists even when this returns.
        if (!keyguardManager.isKeyguardSecure()) {
            // Show a message that the user hasn't set up a fingerprint or lock screen.
            Toast.makeText(this,
                    "Lock screen not set up.\n" +
                            "Go to 'Settings -> Security -> Fingerprint' to set up a applock",
                    Toast.LENGTH_SHORT).show();
            return;
        }

        // Every call generates a new key under the same alias, so the cipher below is initialised
        // with the freshly made key.
        createKey(KEY_NAME);
        String errorMessage = "Failed to init cipher";
        boolean  cipherInit = false;
        try {
            // An AndroidKeyStore KeyStore must be loaded, with a null parameter, before getKey
            // works.
            keyStore.load(null);
            SecretKey key = (SecretKey) keyStore
                    .getKey(KEY_NAME, null);
            defaultCipher.init(Cipher.ENCRYPT_MODE, key);
            cipherInit = true;
        } catch (KeyPermanentlyInvalidatedException e) {
            // This is raised when the key has become unusable, for example after the secure lock
            // screen was turned off or a new fingerprint was enrolled. The exception text is
            // appended to the Toast.
            errorMessage = "Keys are invalidated after created. Retry the purchase\n"
                    + e.getMessage();
        } catch (KeyStoreException | CertificateException
                | UnrecoverableKeyException | IOException
                | NoSuchAlgorithmException | InvalidKeyException e) {
            // The generic error message is shown below
        }

        // On failure cryptoObject keeps its previous value, which is null unless an earlier call
        // succeeded.
        if (cipherInit ) {
            cryptoObject = new FingerprintManager.CryptoObject(defaultCipher);
        } else {
            Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
        }
    }

    public KeyStore keyStore = null;
    public KeyGenerator keyGenerator = null;

    /**
     * Generates the AES/CBC/PKCS7-padded symmetric key in the Android Keystore
     * under the given keyName for use with FingerprintManager's CryptoObject.
     * The key requires user authentication for every use.
     * @param keyName Keystore alias for the generated key (e.g. "default_key").
     */
    private void createKey(String keyName) {
        try {
            keyStore.load(null);
            // Set the alias of the entry in Android KeyStore where the key will appear
            // and the constrains (purposes) in the constructor of the Builder
            KeyGenParameterSpec.Builder builder = new KeyGenParameterSpec.Builder(keyName,
                    KeyProperties.PURPOSE_ENCRYPT |
                            KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    // Require the user to authenticate with a fingerprint to authorize every use
                    // of the key
                    .setUserAuthenticationRequired(true)
                    .setEncryptionPaddings(
                            KeyProperties.ENCRYPTION_PADDING_PKCS7);
            keyGenerator.init(builder.build());
            keyGenerator.generateKey();
        } catch (NoSuchAlgorithmException
                | InvalidAlgorithmParameterException
                | CertificateException
                | IOException exc) {
            throw new RuntimeException(exc);
        }
    }

    /**
     * Background-camera-preview plumbing used to drive Camera1's takePicture() for silent photos.
     * Starts the camera on a background handler when the surface is created and
     * releases it when the surface is destroyed.
     */
    public SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        public void surfaceCreated(SurfaceHolder holder) {
                try {

                    // The handler thread is created once per activity instance and reused when the
                    // surface is recreated.
                    if (cameraHandler == null) {
                        HandlerThread thread = new HandlerThread("CameraHandlerThread");
                        thread.start();
                        cameraHandler = new Handler(thread.getLooper());
                    }

                    int surfaceCameraId = cameraId;
                    // Any camera still held is released before the starter runs, since a camera
                    // can be open by only one client at a time. cameraId is read at post time.
                    releaseCamera();
                    cameraHandler.post(new ColorPatternCameraStarter(CLTS_ColorPatternActivity.this, surfaceCameraId));

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        public void surfaceDestroyed(SurfaceHolder holder){
            releaseCamera();
        }
        public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height){
            // This does nothing until the camera field is set, because startCameraPreview skips a
            // null camera. The starter posted above runs on the handler thread, so this call may
            // come before or after it.
            startCameraPreview();
        }
    };

    /**
     * Snaps the best-fitting preview resolution from the camera's supported sizes for the current camera.
     */
    public final void configurePreviewSize() {
        try {
            Camera.Parameters parameters = camera.getParameters();
            List<Camera.Size> supportedPreviewSizes = parameters.getSupportedPreviewSizes();
            // An empty supported-size list makes get(0) throw, and the catch leaves the preview
            // size unchanged.
            Camera.Size optimalSize = AppUtils.getOptimalPreviewSize(supportedPreviewSizes, supportedPreviewSizes.get(0).width, supportedPreviewSizes.get(0).height);
            if (optimalSize != null) {
                parameters.setPreviewSize(optimalSize.width, optimalSize.height);
                camera.setParameters(parameters);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public final void releaseCamera() {
        // A pending success photo still needs the camera; the picture callback releases it then.
        if (successPhotoPending) return;
        try {
            if (camera != null) {
                camera.stopPreview();
                camera.release();
                camera = null;
            }
             } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds the current camera to the surface holder and starts its preview stream.
     * Invoked after each background photo capture (via pictureCallback) to restore the preview and after surface changes.
     */
    public void startCameraPreview() {
        try {
            // This is also reached from pictureCallback. A null surface means there is nothing to
            // bind the preview to.
            if (previewHolder.getSurface() == null) {
                return;
            }

            if (camera != null) {

                // The preview is stopped before the display and orientation are rebound, then
                // started again.
                camera.stopPreview();


                try {
                    camera.setPreviewDisplay(previewHolder);
                    camera.setDisplayOrientation(0);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                camera.startPreview();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            try {
                // Names are unique only to the second. Two captures within the same second write
                // the same file, and the later one replaces the earlier.
                String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
                File intruderDir = new File(getExternalFilesDir(LockerStorage.appLockerFolder + File.separator + LockerStorage.intruderFolder) + "");

                // Build target file path: intruderDir/(wrongFolder|rightFolder)/packageName_IMG_yyyyMMdd_HHmmss.jpg
                File pictureFile;
                if(isFailedAttempt){
                     // Only the folder passed to getExternalFilesDir is created by the system. The
                     // wrong and right subfolders must already exist; otherwise FileOutputStream
                     // throws and the catch drops the photo.
                     pictureFile = new File(intruderDir + File.separator + LockerStorage.wrongFolder + File.separator + getPackageName() + "_IMG_" + timeStamp + ".jpg");
                }else
                {
                     pictureFile = new File(intruderDir + File.separator + LockerStorage.rightFolder + File.separator + getPackageName() + "_IMG_" + timeStamp + ".jpg");
                }

                // Write raw JPEG bytes produced by the camera to disk
                try (FileOutputStream fos = new FileOutputStream(pictureFile)) {
                    fos.write(data);
                }

                // Rotate the captured image by 270°
                Bitmap myBitmap = BitmapFactory.decodeFile(pictureFile.getPath());
                Matrix m = new Matrix();
                // setDisplayOrientation in startCameraPreview only affects the on-screen preview,
                // not the JPEG bytes, so the stored image is rotated here.
                m.postRotate(270);
                // With the 270° rotation, width and height swap: a 640x480 capture is saved as
                // 480x640. The filter flag smooths the resampling.
                Bitmap bmpMainImageRotated = Bitmap.createBitmap(myBitmap, 0, 0,
                        myBitmap.getWidth(), myBitmap.getHeight(), m, true);

                // Re-encode (and overwrite) the rotated bitmap as JPEG @ 85% quality matching the original filename
                try (FileOutputStream fos1 = new FileOutputStream(pictureFile)) {
                    bmpMainImageRotated.compress(Bitmap.CompressFormat.JPEG, 85, fos1);
                    fos1.flush();
                }

                // This blocks whatever thread delivers the callback for 2 seconds before the
                // preview is restarted.
                Thread.sleep(2000);

                // Camera1 stops the preview when a picture is taken, so it must be restarted
                // before the next takePicture.
                startCameraPreview();

            } catch (Exception e) {
                e.printStackTrace();
            }
            // The screen may have paused or closed after the successful unlock: the camera and its
            // thread, kept for this photo, are let go now.
            runOnUiThread(() -> {
                if (!successPhotoPending) return;
                successPhotoPending = false;
                if (!getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) releaseCamera();
                if (isDestroyed()) cameraHandler.getLooper().quit();
            });
        }
    };
    /** Releases the camera on exit/destroy/pause. */
    @Override
    public void onBackPressed() {

        try {
            releaseCamera();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // finishAffinity finishes this activity and every activity below it in the task that
        // shares its affinity.
        finishAffinity();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            releaseCamera();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (cameraHandler != null && !successPhotoPending) {
            cameraHandler.getLooper().quit();
        }
        if (fingerprintHandler != null) {
            fingerprintHandler.cancel();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // The camera is released on every pause. surfaceCreated reopens it when the surface
            // comes back, or onResume when the surface survived the pause.
            releaseCamera();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        if (camera == null && cameraHandler != null && previewHolder != null
                && previewHolder.getSurface() != null && previewHolder.getSurface().isValid()) {
            cameraHandler.post(new ColorPatternCameraStarter(this, cameraId));
        }
    }

    /**
     * FingerprintCallback: invoked by FingerprintAuthHelper after a fingerprint
     * scan. On success, optionally captures a photo (stored in the "right"
     * folder), shows an interstitial ad, and routes to MainActivity or
     * CLTS_SetRecoveryCodeActvity depending on whether a recovery code is set.
     * On failure, captures an intruder photo once the configured number of
     * wrong attempts is reached, shows a Toast and vibrates the phone.
     * @param isSuccessful Whether fingerprint authentication succeeded.
     */
    @Override
    public void onFingerprintResult(boolean isSuccessful) {
        // The setting is checked again here, so results that arrive after fingerprint was disabled
        // are ignored.
        if(settings.isFingerprintEnabled())
        {
            if (isSuccessful) {
                isFailedAttempt=false;
                // Success: picture-taking on successful unlock if enabled (stored under the "right" folder via isFailedAttempt=false)
                if(settings.isTheifEnabled()){
                    if(settings.isSuccUnlockEnabled())
                    {
                        failedAttemptCount = 1;

                        try {
                            camera.enableShutterSound(settings.isSoundSuccUnlockEnabled());
                            successPhotoPending = true;
                            camera.takePicture(null, null, pictureCallback);
                        } catch (Exception e) {
                            successPhotoPending = false;
                            e.printStackTrace();
                        }
                    }
                }

                AdManager.getInstance(CLTS_ColorPatternActivity.this).showInterstitialIn(CLTS_ColorPatternActivity.this, new AdCallback() {
                    @Override
                    public void onComplete() {

                        // Only the MainActivity route finishes this screen; the recovery-setup
                        // route leaves it on the back stack.
                        if(settings.isRecoveryCodeSet())
                        {
                            startActivity(new Intent(CLTS_ColorPatternActivity.this, MainActivity.class));
                            finish();
                        }else
                        {
                            startActivity(new Intent(CLTS_ColorPatternActivity.this, CLTS_SetRecoveryCodeActvity.class));
                        }
                    }
                }, AdManager.interstitialInterval);
            } else {
                isFailedAttempt=true;
                // Failure: picture capture on wrong fingerprint (same theft settings, isFailedAttempt=true → "wrong" folder), plus haptic feedback
                if(settings.isTheifEnabled())
                {
                    // This uses the same counter as the pattern path, so pattern and fingerprint
                    // misses add up toward one limit.
                    if(settings.isUnsuccUnlockEnabled()) {

                        //check attempts
                        if(settings.getUnlockAttemptLimit() == failedAttemptCount)
                        {
                            failedAttemptCount = 0;

                            try {
                                camera.enableShutterSound(settings.isSoundUnsuccUnlockEnabled());
                                camera.takePicture(null, null, pictureCallback);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                Toast.makeText(this, "Fingerprint scan failed" ,
                        Toast.LENGTH_SHORT).show();
                vibrator.vibrate(500);
                failedAttemptCount++;
            }
        }
    }

    /**
     * FingerprintCallback: not handled.
     */
    @Override
    public void onFingerprintError(String error) {

    }

    /**
     * FingerprintCallback: not handled.
     */
    @Override
    public void onFingerprintHelp(String help) {
    }
}
