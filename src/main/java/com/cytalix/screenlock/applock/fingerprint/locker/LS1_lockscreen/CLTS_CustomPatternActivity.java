/*
 * Shows a custom pattern lock screen. The drawn pattern, or a fingerprint when enabled, is checked
 * against the stored settings, and each success continues through an interstitial ad callback. A
 * camera preview is opened on a background handler thread from the surface callback or onResume,
 * and released on pause, destroy and surface loss. Shots are taken every time failures reach the
 * configured limit, with failures counted jointly for pattern and fingerprint, and optionally on
 * success. The picture callback saves each shot, and successPhotoPending keeps the camera and its
 * thread alive until a success shot has been handled.
 */
package com.cytalix.screenlock.applock.fingerprint.locker.LS1_lockscreen;

import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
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
import android.view.ViewGroup;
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

import app.applock.core.AppLockPrefs;
import app.applock.core.AppUtils;
import app.applock.core.LockerStorage;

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

import app.ads.AdManager;
import app.ads.AdCallback;

import fingerprint.FingerprintAuthHelper;

import app.listener.CustomPatternUnlockHandler;
import app.listener.CustomPatternCameraStarter;

/**
 * The activity is its own FingerprintAuthHelper callback, so fingerprint verdicts arrive in
 * onFingerprintResult and run the same photo and attempt-count steps as the pattern listener.
 */
public class CLTS_CustomPatternActivity extends AppCompatActivity implements FingerprintAuthHelper.FingerprintCallback {

    public AppLockPrefs settings;
    public Vibrator vibrator;
    public Animation shakeAnimation;
    public LinearLayout fingerInactiveLayout,fingerActiveLayout;
    /**
     * The picture callback reads this when the shot arrives, not when it is taken, to choose the
     * wrong or right folder; both unlock paths set it before calling takePicture.
     */
    public Boolean lastAttemptFailed = false;
    public Camera camera = null;
    public static final int defaultCameraId;
    /**
     * cameraId is what the surface callback and onResume pass to the camera starter.
     * failedAttempts starts at 1 and is shared by pattern and fingerprint failures, so both kinds
     * count toward the same photo limit.
     */
    public int cameraId = 1, failedAttempts = 1;
    public SurfaceView previewSurface;
    public SurfaceHolder previewHolder;
    public Handler cameraHandler;
    /** Set while the photo of a successful unlock is on its way; the camera and its thread wait for it. */
    public boolean successPhotoPending;
    public TextView errorText;
    public TextView forgetText;

    public CLTS_PatternLockView patternLockView;


    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.clts_activity_custompattern);

        AppUtils.setupActivity(this, "");
        AdManager.getInstance(this).showNativeAds(this, (ViewGroup) findViewById(R.id.native_container), (ImageView) findViewById(R.id.native_space_img), 1);

        ImageView ivAppIcon = findViewById(R.id.ivAppIcon);
        RelativeLayout root = findViewById(R.id.root);
        errorText = findViewById(R.id.tvError);
        TextView info = findViewById(R.id.tvInfo);
        forgetText = findViewById(R.id.tvForget);
        patternLockView = findViewById(R.id.patternLockView);
        fingerInactiveLayout = findViewById(R.id.lytFingerInactive);
        fingerActiveLayout = findViewById(R.id.lytFingerActive);

        SpannableString spanText = new SpannableString("Forgot Password?");

        forgetText.setText(spanText);

        new tracker.ActivityTracker(this);

        this.settings = new AppLockPrefs(this);
        this.vibrator = (Vibrator)this.getSystemService(VIBRATOR_SERVICE);

        this.shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake1);


        // getIdentifier returns 0 when no drawable has the stored name, and getDrawable then
        // throws Resources.NotFoundException, which nothing here catches. Both theme names in the
        // preferences must therefore match drawable resources.
        String normalDotName = settings.getThemeCustomNo();
        Resources resources = getResources();
        final int normalDotResId = resources.getIdentifier(normalDotName,
                "drawable", getPackageName());
        Drawable normalDotDrawable = resources.getDrawable(normalDotResId);

        String selectedDotName = settings.getThemeCustomNo1();
        Resources resource = getResources();
        final int selectedDotResId = resource.getIdentifier(selectedDotName,
                "drawable", getPackageName());
        Drawable selectedDotDrawable = resource.getDrawable(selectedDotResId);

        patternLockView.setDotDrawables(normalDotDrawable,selectedDotDrawable);



        if (this.settings.getThemeNo() == 2) {
            AppUtils.setupActivity(this, "");
        }



        this.previewSurface = (SurfaceView)this.findViewById(R.id.preview_surface);

        // Without the preview surface no callback is added, so surfaceCreated never runs and no
        // handler or camera is made; the later photo calls then fail inside their try blocks.
        if (this.previewSurface != null) {
            this.previewHolder = this.previewSurface.getHolder();
            this.previewHolder.addCallback(this.surfaceCallback);
        }



        // Tapping restarts fingerprint listening. This does nothing until initFingerprintCrypto
        // has produced cryptoObject, and nothing while the locker service reports it is running.
        fingerActiveLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if(settings.isFingerprintEnabled() && !CLTS_LockerService.isRunning){
                        if (cryptoObject != null) {
                            fingerprintAuthenticator.authenticate(fingerprintManager, cryptoObject);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        if (settings.isFingerprintEnabled()) {
            try {
                // Crypto is built only when the hardware exists and a fingerprint is enrolled;
                // otherwise cryptoObject stays null and authenticate below is skipped. A
                // RuntimeException from initFingerprintCrypto lands in the catch below, leaving
                // the pattern usable on its own.
                fingerprintChecker = FingerprintManagerCompat.from(this);
                if (fingerprintChecker.isHardwareDetected()) {
                    if (fingerprintChecker.hasEnrolledFingerprints()) {
                        initFingerprintCrypto();
                    }
                }
                if (cryptoObject != null) {
                    fingerprintAuthenticator.authenticate(fingerprintManager, cryptoObject);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        // The fingerprint area follows the setting alone, so it stays visible even when no
        // hardware or enrolled finger produced a cryptoObject.
        if (settings.isFingerprintEnabled()) {
            fingerActiveLayout.setVisibility(View.VISIBLE);
            fingerInactiveLayout.setVisibility(View.GONE);
        } else {
            fingerActiveLayout.setVisibility(View.GONE);
            fingerInactiveLayout.setVisibility(View.VISIBLE);

        }

        if (settings.isInvisiblePatternEnabled()) {
            patternLockView.setPatternVisible(false);
        } else {

            patternLockView.setPatternVisible(true);
        }


        patternLockView.setCallBack(new CLTS_PatternLockView.PatternListener() {
            @Override
            public int onPatternDetected(CLTS_PatternLockView.PatternEvent event) {

                // Brackets and dashes are stripped before comparing with the stored code; for
                // example an event pattern "[1-5-9]" becomes "159".
                String pattern = event.pattern.replaceAll("\\[", "").replaceAll("\\]", "")
                        .replaceAll("-", "").trim();
                String password = settings.getPatternCode();

                if (pattern.equals(password)) {
                    lastAttemptFailed = false;

                    // A success photo needs both the thief feature and success capture on.
                    // failedAttempts is reset to 1 so the next run of failures starts counting
                    // afresh.
                    if (settings.isTheifEnabled() && settings.isSuccUnlockEnabled()) {
                        failedAttempts = 1;
                        try {
                            camera.enableShutterSound(settings.isSoundSuccUnlockEnabled());
                            // The flag is raised before takePicture so that a pause or destroy
                            // during the shot leaves the camera open. If takePicture throws, for
                            // instance with camera still null, the flag is lowered again;
                            // otherwise releaseCamera would stay blocked.
                            successPhotoPending = true;
                            camera.takePicture(null, null, pictureCallback);
                        } catch (Exception e) {
                            successPhotoPending = false;
                            e.printStackTrace();
                        }

                    }
                    AdManager.getInstance(CLTS_CustomPatternActivity.this).showInterstitialIn(CLTS_CustomPatternActivity.this, new CustomPatternUnlockHandler(CLTS_CustomPatternActivity.this), AdManager.interstitialInterval);
                } else {
                    lastAttemptFailed = true;
                    if (settings.isTheifEnabled() && settings.isUnsuccUnlockEnabled()) {
                        // A photo is taken when the counter equals the limit; the counter then
                        // goes to 0, and the increment below brings it back to 1. With a limit of
                        // 3, failures one and two raise it to 2 and 3, the third matches and is
                        // photographed, and the cycle restarts. With a limit of 1, every failure
                        // is photographed.
                        if (settings.getUnlockAttemptLimit() == failedAttempts) {
                            failedAttempts = 0;
                            try {
                                camera.enableShutterSound(settings.isSoundUnsuccUnlockEnabled());
                                camera.takePicture(null, null, pictureCallback);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    errorText.setText("Wrong pattern try again!");
                    errorText.setTextColor(getResources().getColor(R.color.pattern_wrong_text));
                    errorText.startAnimation(shakeAnimation);
                    vibrator.vibrate(500);
                    failedAttempts++;
                }

                // The pattern view gets back 1 for a matching pattern and 2 otherwise.
                if (pattern.equals(password)) {
                    return 1;
                }

                return 2;
            }
        });

        forgetText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The recovery screen opens only after the interstitial step completes, with
                // AppUtils.forgetPasswordOpened set just before it starts.
                AdManager.getInstance(CLTS_CustomPatternActivity.this)
                        .showInterstitialIn(CLTS_CustomPatternActivity.this, new AdCallback() {
                            @Override
                            public void onComplete() {
                                AppUtils.forgetPasswordOpened = true;
                                startActivity(new Intent(CLTS_CustomPatternActivity.this, CLTS_ForgetRecoveryCodeActvity.class));
                            }

                        }, AdManager.interstitialInterval);


            }
        });
        // Resets the shared counter to 1 at the end of setup, matching the field default.
        this.failedAttempts = 1;
    }

    /**
     * Applies the size AppUtils.getOptimalPreviewSize picks, using the first supported size as the
     * target width and height. An empty size list, a null camera or rejected parameters end in the
     * catch and leave the preview size unchanged.
     */
    public final void configurePreviewSize() {
        try {
            Camera.Parameters params = camera.getParameters();
            final List<Camera.Size> supportedPreviewSizes = params.getSupportedPreviewSizes();
            final Camera.Size previewSize = AppUtils.getOptimalPreviewSize(
                    supportedPreviewSizes,
                    supportedPreviewSizes.get(0).width,
                    supportedPreviewSizes.get(0).height
            );
            if (previewSize != null) {
                params.setPreviewSize(previewSize.width, previewSize.height);
                camera.setParameters(params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void releaseCamera() {
        // A pending success photo still needs the camera; the picture callback releases it then.
        if (successPhotoPending) return;
        try {
            // Stopping the preview before release, then nulling the field, lets startCameraPreview
            // and onResume see that no camera is open; a second call with camera null does
            // nothing.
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
     * Reattaches the preview to the holder and restarts it. It runs when the surface changes and
     * after each photo, since taking a picture stops the camera preview.
     */
    public void startCameraPreview() {
        try {
            if (this.previewHolder.getSurface() == null) {
                // preview surface does not exist
                return;
            }
            if (camera != null) {
                // The preview is stopped before the display and orientation are reset. An
                // IOException from these has its own catch, so startPreview is still attempted.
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

    /**
     * Serves both success and failure shots. The folder is chosen only from lastAttemptFailed as
     * it stands when the data arrives.
     */
    public Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {

        @Override public void onPictureTaken(byte[] data, Camera c) {
            try {
                File rightFile, wrongFile;
                String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",
                        Locale.getDefault()).format(new Date());

                // getExternalFilesDir creates the intruder folder itself, but the right and wrong
                // subfolders must already exist. FileOutputStream creates no directories, so a
                // missing subfolder ends in the outer catch with no photo saved.
                File packagefolder = new File(String.valueOf(getExternalFilesDir(
                        LockerStorage.appLockerFolder + File.separator + LockerStorage.intruderFolder)));

                if (lastAttemptFailed) {

                    wrongFile = new File(
                            packagefolder + File.separator + LockerStorage.wrongFolder + File.separator + getPackageName() + "_IMG_" + timeStamp + ".jpg");
                    // The raw JPEG bytes are written first so BitmapFactory can decode them from
                    // the file. The same file is then overwritten with the image rotated by 270
                    // degrees at quality 85. Two shots in the same second get the same name, and
                    // the later one replaces the earlier.
                    try (FileOutputStream fos = new FileOutputStream(wrongFile)) {
                        fos.write(data);
                    }

                    Bitmap bitmap = BitmapFactory.decodeFile(wrongFile.getPath());
                    Matrix matrix = new Matrix();
                    matrix.postRotate(270);
                    Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                            bitmap.getHeight(), matrix, true);

                    try (FileOutputStream fos1 = new FileOutputStream(wrongFile)) {
                        rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 85, fos1);
                        fos1.flush();
                    }

                } else {

                    // The same write, rotate and rewrite steps as the failure branch, into the
                    // right folder.
                    rightFile = new File(
                            packagefolder + File.separator + LockerStorage.rightFolder + File.separator + getPackageName() + "_IMG_" + timeStamp + ".jpg");
                    try (FileOutputStream fos = new FileOutputStream(rightFile)) {
                        fos.write(data);
                    }

                    Bitmap bitmap = BitmapFactory.decodeFile(rightFile.getPath());
                    Matrix matrix = new Matrix();
                    matrix.postRotate(270);
                    Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                            bitmap.getHeight(), matrix, true);

                    try (FileOutputStream fos1 = new FileOutputStream(rightFile)) {
                        rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 85, fos1);
                        fos1.flush();
                    }
                }

                // The two-second pause comes before the preview is restarted for further shots,
                // and it blocks whichever thread delivers this callback.
                Thread.sleep(2000);
                startCameraPreview();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The screen may have paused or closed after the successful unlock: the camera and its
            // thread, kept for this photo, are let go now.
            runOnUiThread(() -> {
                // The flag is checked and cleared on the main thread, where the lifecycle calls
                // onDestroy and onPause. A failure shot never sets the flag, so this block does
                // nothing for it.
                if (!successPhotoPending) return;
                successPhotoPending = false;
                // The camera is released only if the activity is no longer resumed; a resumed
                // screen keeps it for further shots.
                if (!getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) releaseCamera();
                // onDestroy skipped quitting the looper while the flag was set, so the thread is
                // ended here once the activity is destroyed.
                if (isDestroyed()) cameraHandler.getLooper().quit();
            });
        }
    };

    public SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        // The value of cameraId is captured when the surface is created and passed to the starter.
        @Override public void surfaceCreated(SurfaceHolder holder) {
            final int cameraIdToStart = CLTS_CustomPatternActivity.this.cameraId;
            try {
                // The handler thread is created once and reused on later surface creations. Any
                // open camera is released before the starter is posted, so the camera is opened on
                // that thread rather than the main one.
                if (cameraHandler == null) {
                    HandlerThread thread = new HandlerThread("CameraHandlerThread");
                    thread.start();
                    cameraHandler = new Handler(thread.getLooper());
                }
                releaseCamera();
                cameraHandler.post(new CustomPatternCameraStarter(CLTS_CustomPatternActivity.this, cameraIdToStart));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Releasing here and in onPause means the camera is never held without a surface, except
        // while a success photo is pending.
        @Override public void surfaceDestroyed(SurfaceHolder holder) { releaseCamera(); }

        // Each size or format change restarts the preview on the current surface.
        @Override public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            startCameraPreview();
        }
    };

    @Override public void onBackPressed() {
        try {
            releaseCamera();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // finishAffinity finishes this activity and the ones below it in the task that share its
        // affinity, so back leaves them all instead of returning to the screen underneath.
        finishAffinity();
    }

    @Override public void onDestroy() {
        super.onDestroy();
        try {
            releaseCamera();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // While a success photo is pending the looper is left running; the picture callback quits
        // it once it sees the activity destroyed.
        if (cameraHandler != null && !successPhotoPending) {
            cameraHandler.getLooper().quit();
        }
        // Stops any fingerprint listening in progress. The helper exists only once
        // initFingerprintCrypto has got past creating it.
        if (fingerprintAuthenticator != null) {
            fingerprintAuthenticator.cancel();
        }
    }

    /**
     * The camera is released on every pause. It is reopened through surfaceCreated, or in
     * onResume when the surface survived the pause.
     */
    @Override public void onPause() {
        super.onPause();
        try {
            releaseCamera();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fingerprint state filled by initFingerprintCrypto. fingerprintChecker is the compat manager
     * that onCreate uses only for the hardware and enrollment checks.
     */
    public KeyguardManager keyguardManager;
    public FingerprintManager fingerprintManager;
    public FingerprintManager.CryptoObject cryptoObject;
    public FingerprintAuthHelper fingerprintAuthenticator;
    public KeyStore keyStore = null;
    public KeyGenerator keyGenerator = null;
    public FingerprintManagerCompat fingerprintChecker;


    @Override
    @SuppressLint("LongLogTag")
    public void onResume() {
        super.onResume();
        // A null camera with a live handler and a valid surface means a pause released the camera
        // but surfaceCreated will not fire again, so the starter is posted here. On first start
        // cameraHandler is still null, and surfaceCreated does the opening instead.
        if (camera == null && cameraHandler != null && previewHolder != null
                && previewHolder.getSurface() != null && previewHolder.getSurface().isValid()) {
            cameraHandler.post(new CustomPatternCameraStarter(this, cameraId));
        }
    }

    /**
     * Error and help messages from the helper are ignored; only onFingerprintResult acts on
     * fingerprint events.
     */
    @Override
    public void onFingerprintError(String word) {
    }

    @Override
    public void onFingerprintHelp(String word) {
    }

    /**
     * Builds the cipher that fingerprint authentication is tied to. On every early exit,
     * cryptoObject stays null, and both callers skip authenticate.
     */
    public final void initFingerprintCrypto() {


        try {

            // If getInstance fails, keyStore stays null and keyStore.load further down throws a
            // NullPointerException. That exception is not in the catch lists and reaches the catch
            // in onCreate.
            keyStore = KeyStore.getInstance("AndroidKeyStore");

        } catch (KeyStoreException e) {

            e.printStackTrace();
        }

        //Generate the key

        try {

            // A failed lookup leaves keyGenerator null, with the same outcome once init is
            // reached.
            keyGenerator = KeyGenerator
                    .getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();

        } catch (NoSuchProviderException e) {
            e.printStackTrace();
        }

        //Create a cipher
        Cipher defaultCipher = null;
        try {
            // AES with CBC and PKCS7 matches the block mode and padding the key is generated with
            // below; the cipher can only be initialised with a key authorised for that
            // combination.
            defaultCipher = Cipher
                    .getInstance(KeyProperties.KEY_ALGORITHM_AES + "/"
                            + KeyProperties.BLOCK_MODE_CBC + "/"
                            + KeyProperties.ENCRYPTION_PADDING_PKCS7);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException e) {

            throw new RuntimeException("Failed to get an instance of Cipher", e);

        }

        keyguardManager = getSystemService(KeyguardManager.class);

        fingerprintManager = getSystemService(FingerprintManager.class);

        // The helper is created before the lock screen check, so onDestroy can cancel it even when
        // no cryptoObject follows.
        fingerprintAuthenticator = new FingerprintAuthHelper(fingerprintManager, this, this);

        boolean isCipherInitialized = false;

        //check for lock screen
        if (!keyguardManager.isKeyguardSecure()) {

            //Show a message that the user hasn't set up a lock screen.
            Toast.makeText(this,
                    "Lock screen not set up.\n" +
                            "Go to 'Settings -> Security -> Fingerprint' to set up a applock",
                    Toast.LENGTH_SHORT).show();

            // Keys that require user authentication need a secure lock screen, so setup stops here
            // after the toast.
            return;

        }

        //create the key
        try {

            // Loading with null initialises the Android keystore, which takes no input stream.
            keyStore.load(null);

            // Each call generates a key under the same alias, replacing any earlier one. The key
            // is usable only after the user authenticates, which is why the cipher goes to the
            // fingerprint prompt.
            KeyGenParameterSpec.Builder builder = new KeyGenParameterSpec.Builder("default_key",
                    KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setUserAuthenticationRequired(true)

                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7);

            keyGenerator.init(builder.build());

            keyGenerator.generateKey();

        } catch (NoSuchAlgorithmException | InvalidAlgorithmParameterException
                | CertificateException | IOException exc) {

            throw new RuntimeException(exc);

        }

        String errorMessage = "Failed To Init Cipher";

        //init the cipher
        try {

            // Fetches the key just generated. Initialising the cipher in encrypt mode is where a
            // permanently invalidated key is reported.
            keyStore.load(null);

            SecretKey key = (SecretKey) keyStore.getKey("default_key", null);

            defaultCipher.init(Cipher.ENCRYPT_MODE, key);

            //Only initialize a CryptoObject if the cipher is ready.
            isCipherInitialized = true;

        } catch (KeyPermanentlyInvalidatedException e) {

            errorMessage = "Keys Are Invalidated After Created. Retry The Purchase\n" + e.getMessage();

        } catch (KeyStoreException | CertificateException | UnrecoverableKeyException | IOException
                | NoSuchAlgorithmException | InvalidKeyException e) {

            // the default message is shown

        }

        // Only an initialised cipher becomes a CryptoObject. Any other outcome shows the chosen
        // error message as a toast.
        if (isCipherInitialized) {

            cryptoObject = new FingerprintManager.CryptoObject(defaultCipher);

        } else {

            Toast.makeText(this,
                    errorMessage, Toast.LENGTH_SHORT)

                    .show();

        }

    }

    @Override
    public void onFingerprintResult(boolean result) {

        // Verdicts are handled only while fingerprint use is still enabled in settings. The
        // handling mirrors the pattern listener, with a toast in place of the error text.
        if (settings.isFingerprintEnabled()) {
            if (result) {
                lastAttemptFailed = false;
                if (settings.isTheifEnabled() && settings.isSuccUnlockEnabled()) {
                    failedAttempts = 1;
                    try {
                        camera.enableShutterSound(settings.isSoundSuccUnlockEnabled());
                        // Raised before takePicture and lowered if it throws, for the same reasons
                        // as in the pattern listener.
                        successPhotoPending = true;
                        camera.takePicture(null, null, pictureCallback);
                    } catch (Exception e) {
                        successPhotoPending = false;
                        e.printStackTrace();
                    }

                }


                AdManager.getInstance(CLTS_CustomPatternActivity.this)
                    .showInterstitialIn(CLTS_CustomPatternActivity.this, new AdCallback() {
                        @Override
                        public void onComplete() {
                            // After the interstitial step, a user with a recovery code goes to the
                            // main screen and this screen finishes. Without a code, recovery code
                            // setup opens and this screen stays beneath it.
                            if (settings.isRecoveryCodeSet()) {
                                startActivity(new Intent(CLTS_CustomPatternActivity.this, MainActivity.class));
                                finish();
                            } else {
                                startActivity(new Intent(CLTS_CustomPatternActivity.this, CLTS_SetRecoveryCodeActvity.class));
                            }
                        }

                    }, AdManager.interstitialInterval);

            } else {
                lastAttemptFailed = true;
                if (settings.isTheifEnabled() && settings.isUnsuccUnlockEnabled()) {
                    // Failed scans share the counter and limit with wrong patterns, so the photo
                    // cycle worked through in the pattern listener runs across both kinds of
                    // failure.
                    if (settings.getUnlockAttemptLimit() == failedAttempts) {
                        failedAttempts = 0;
                        try {
                            camera.enableShutterSound(settings.isSoundUnsuccUnlockEnabled());
                            camera.takePicture(null, null, pictureCallback);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
                Toast.makeText(CLTS_CustomPatternActivity.this, "Fingerprint Scan Failed", Toast.LENGTH_SHORT).show();
                vibrator.vibrate(500);
                failedAttempts++;
            }
        }

    }

    static {
        // defaultCameraId is static and final, so its single assignment is made here when the
        // class loads.
        defaultCameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
    }

}
