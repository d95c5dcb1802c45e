/*
 * A lock screen for the package named in the "GET_PACKAGEID" intent extra, unlocked by drawing a
 * pattern or, when enabled, by fingerprint through a keystore-backed cipher. A drawn pattern is
 * compared with either the global pattern code or a per-app pattern, and a match sets
 * AppState.unlocked and closes the screen. Depending on preferences, a camera photo is taken on
 * success or when the failed-attempt count reaches a limit, and saved into a "wrong" or "right"
 * intruder folder. The camera is opened on a background HandlerThread once the preview surface
 * exists. Fields shared by the unlock handlers, the picture callback and teardown (camera,
 * wrongAttempt, count, successPhotoPending) decide which folder a photo goes to and when the
 * camera and thread are let go.
 */
package com.cytalix.screenlock.applock.fingerprint.locker.LS1_lockscreen;

import com.bumptech.glide.Glide;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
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
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.personal.adsdk.MyApplication;
import com.cytalix.screenlock.applock.fingerprint.locker.R;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_activity.CLTS_ForgetRecoveryCodeActvity;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_service.CLTS_LockerService;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_themes.patternLock.CLTS_PatternLockView;
import com.cytalix.screenlock.applock.fingerprint.locker.X_SplashExit.X_activity.X_LaunchActivity;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;

import app.applock.core.AppLockPrefs;
import app.applock.core.AppState;
import app.applock.core.AppUtils;
import app.applock.core.LockerStorage;

import app.listener.AppCustomPatternCameraStarter;
import app.listener.AppCustomPatternDismissListener;
import app.listener.AppCustomPatternRecoveryListener;

import fingerprint.FingerprintAuthHelper;
import tracker.ActivityTracker;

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
 * Implements FingerprintAuthHelper.FingerprintCallback so the helper built in initCipher can
 * report scan results to onFingerprintResult.
 */
public class CLTS_AppCustomPatternLockActivity extends AppCompatActivity implements FingerprintAuthHelper.FingerprintCallback {

    public ImageView appIconView;
    public TextView appNameText;
    public TextView errorText;
    public TextView forgetText;
    public CLTS_PatternLockView patternLockView;

    /**
     * Only one of these two layouts is visible at a time, chosen in onCreate by the fingerprint
     * preference; only the active one retries a scan when tapped.
     */
    public LinearLayout lytFingerInactive, lytFingerActive;

    /**
     * Both are filled by initCipher and stay null if their getInstance lookup fails, since those
     * failures are only printed.
     */
    public KeyStore keyStore = null;
    public KeyGenerator keyGenerator = null;

    public FingerprintManagerCompat fingerprintChecker;
    /**
     * Set only at the end of initCipher when the cipher initialised; while it is null, neither
     * onResume nor the fingerprint tap starts authentication.
     */
    public FingerprintManager.CryptoObject cryptoObject;
    public FingerprintAuthHelper fingerprintAuthenticator;
    public FingerprintManager fingerprintManager;
    public KeyguardManager keyguardManager;

    public Animation shakeAnimation;
    /**
     * Position of the current failure in a streak, starting at 1 and compared with
     * getUnlockAttemptLimit(). With a limit of 3: the first wrong try moves 1 to 2, the second 2
     * to 3, and the third matches, takes a photo and resets to 1.
     */
    public int count = 1;
    /**
     * Read by pictureCallback when the photo arrives to choose the wrong or right folder, so every
     * path sets it before calling takePicture.
     */
    public Boolean wrongAttempt = false;
    public Vibrator vibrator;
    public AppLockPrefs prefs;
    /**
     * Filled from the intent in onCreate; used to choose between finish and finishAffinity, to
     * load per-app settings, and as the photo file name prefix.
     */
    public String lockedPackage = "";
    public Camera camera = null;
    /**
     * The front camera is what surfaceCreated passes to the camera starter.
     */
    public int cameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;
    public SurfaceView surfaceView;
    public SurfaceHolder surfaceHolder;
    /**
     * Runs on a HandlerThread made on the first surfaceCreated; its looper is quit either in
     * onDestroy or, if a success photo was still pending then, in the picture callback.
     */
    public Handler handler;
    /** Set while the photo of a successful unlock is on its way; the camera and its thread wait for it. */
    public boolean successPhotoPending;
    public static final int DEFAULT_CAMERA_ID = Camera.CameraInfo.CAMERA_FACING_BACK;

    @SuppressLint("NewApi")
    public final void initCipher() {
        try {
            keyStore = KeyStore.getInstance("AndroidKeyStore");
        } catch (KeyStoreException e) {
            e.printStackTrace();
        }
        try {
            keyGenerator = KeyGenerator.getInstance(
                    KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchProviderException e) {
            e.printStackTrace();
        }
        Cipher defaultCipher;
        try {
            defaultCipher = Cipher.getInstance(
                    KeyProperties.KEY_ALGORITHM_AES + "/"
                            + KeyProperties.BLOCK_MODE_CBC + "/"
                            + KeyProperties.ENCRYPTION_PADDING_PKCS7);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
            // Unlike the keystore and generator lookups above, a missing cipher transformation is
            // rethrown, which onCreate's surrounding try then catches.
            throw new RuntimeException("Failed to get an instance of Cipher", e);
        }

        keyguardManager = getSystemService(KeyguardManager.class);
        fingerprintManager = getSystemService(FingerprintManager.class);
        fingerprintAuthenticator = new FingerprintAuthHelper(fingerprintManager, this, this);

        // Generating a key that requires user authentication fails without a secure lock screen,
        // so the method stops here with a message and no CryptoObject.
        if (!keyguardManager.isKeyguardSecure()) {
            // Show a message that the user hasn't set up a lock screen.
            Toast.makeText(this,
                    "Lock screen not set up.\n" + "Go to 'Settings -> Security -> Fingerprint' to set up a applock",
                    Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            // The Android keystore has to be loaded before its keys are generated or read; no
            // stream or password is used.
            keyStore.load(null);
            KeyGenParameterSpec.Builder builder = new KeyGenParameterSpec.Builder("default_key",
                    KeyProperties.PURPOSE_ENCRYPT |
                            KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setUserAuthenticationRequired(true)
                    .setEncryptionPaddings(
                            KeyProperties.ENCRYPTION_PADDING_PKCS7);
            keyGenerator.init(builder.build());
            keyGenerator.generateKey();
        } catch (NoSuchAlgorithmException | InvalidAlgorithmParameterException
                | CertificateException | IOException exc) {
            throw new RuntimeException(exc);
        }
        boolean cipherInitialized;
        try {
            keyStore.load(null);
            SecretKey key = (SecretKey) keyStore.getKey("default_key",
                    null);
            defaultCipher.init(Cipher.ENCRYPT_MODE, key);
            cipherInitialized = true;
        } catch (KeyPermanentlyInvalidatedException e) {
            cipherInitialized =false;
            Toast.makeText(this, "Keys are invalidated after created. " + "Retry the purchase\n" + e.getMessage(),Toast.LENGTH_SHORT).show();
        } catch (KeyStoreException | CertificateException
                | UnrecoverableKeyException | IOException
                | NoSuchAlgorithmException | InvalidKeyException e) {
            cipherInitialized = false;
            Toast.makeText(this, "Failed to init cipher",Toast.LENGTH_SHORT).show();
        }
        // Only a cipher that init accepted becomes the CryptoObject that authenticate uses.
        if(cipherInitialized)
        cryptoObject = new FingerprintManager.CryptoObject(defaultCipher);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clts_activity_appcustompatternlock);

        AppUtils.setupActivity(this, "");
        X_LaunchActivity.skipLockOnResume = true;
        RelativeLayout root = findViewById(R.id.root);
        appIconView = findViewById(R.id.ivAppIcon);
        appNameText = findViewById(R.id.tvAppName);
        errorText = findViewById(R.id.tvError);
        TextView infoText = findViewById(R.id.tvInfo);
        forgetText = findViewById(R.id.tvForget);
        patternLockView = findViewById(R.id.patternLockView);
        lytFingerInactive = findViewById(R.id.lytFingerInactive);
        lytFingerActive = findViewById(R.id.lytFingerActive);

        SpannableString mSpannableString = new SpannableString("Forgot Password?");
        forgetText.setText(mSpannableString);

        new ActivityTracker(this);
        prefs = new AppLockPrefs(this);
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        shakeAnimation = AnimationUtils.loadAnimation(this,R.anim.shake1);

        // Runs before any photo can be taken; the picture callback opens its file directly under
        // these folders and makes no directories.
        LockerStorage.createIntruderDirs(this);

        // Pattern dot drawables are stored in the preferences by resource name
        String normalName = prefs.getThemeCustomNo();
        Resources normalResources = getResources();
        Drawable normalDrawable = normalResources.getDrawable(normalResources.getIdentifier(normalName, "drawable", getPackageName()));
        String selectedName = prefs.getThemeCustomNo1();
        Resources selectedResources = getResources();
        Drawable selectedDrawable = selectedResources.getDrawable(selectedResources.getIdentifier(selectedName, "drawable", getPackageName()));
        patternLockView.setDotDrawables(normalDrawable, selectedDrawable);

        try {
            // An unknown or missing package makes the icon or label lookup throw, and the catch
            // leaves the layout's defaults. lockedPackage is assigned first, so it still holds the
            // extra.
            lockedPackage = getIntent().getStringExtra("GET_PACKAGEID");
            Glide.with(this)
                    .load(getPackageManager().getApplicationIcon(getIntent().getStringExtra("GET_PACKAGEID")))
                    .into(appIconView);
            String packageName = getIntent().getStringExtra("GET_PACKAGEID");
            PackageManager packageManager = getApplicationContext().getPackageManager();
            appNameText.setText(packageManager.getApplicationLabel(
                    packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA)));
        } catch (Exception e) {
            e.printStackTrace();
        }


        // With no preview surface in the layout, the callback is never added, no camera is opened,
        // and each later takePicture call throws inside its own try.
        surfaceView = findViewById(R.id.preview_surface);
        if(surfaceView != null){
            surfaceHolder = surfaceView.getHolder();
            surfaceHolder.addCallback(surfaceCallback);
        }

        // Lets the user restart a scan by hand, under the same conditions onResume uses plus the
        // fingerprint preference.
        lytFingerActive.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    if(prefs.isFingerprintEnabled()){
                        if(!CLTS_LockerService.isRunning){
                            if(cryptoObject!=null)
                                fingerprintAuthenticator.authenticate(fingerprintManager, cryptoObject);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // The cipher is prepared only when the device has fingerprint hardware and at least one
        // enrolled print; otherwise cryptoObject stays null and fingerprint never starts.
        if(prefs.isFingerprintEnabled()){
            try {
                fingerprintChecker = FingerprintManagerCompat.from(this);
                if (fingerprintChecker.isHardwareDetected()) {
                    if (fingerprintChecker.hasEnrolledFingerprints()) {
                        initCipher();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }



        if(prefs.isFingerprintEnabled()){
            lytFingerActive.setVisibility(View.VISIBLE);
            lytFingerInactive.setVisibility(View.GONE);
        }else{
            lytFingerActive.setVisibility(View.GONE);
            lytFingerInactive.setVisibility(View.VISIBLE);
        }
        if(prefs.isInvisiblePatternEnabled()){
            patternLockView.setPatternVisible(false);
        }else{
            patternLockView.setPatternVisible(true);
        }
        patternLockView.setCallBack(new CLTS_PatternLockView.PatternListener() {
            @Override
            public int onPatternDetected(CLTS_PatternLockView.PatternEvent event) {
                String pattern = event.pattern;
                // Reduces the view's pattern string to plain digits by dropping brackets and
                // dashes, e.g. "[1-2-5-9]" becomes "1259", which is the form the stored codes are
                // compared in.
                String drawnCode = pattern.replaceAll("\\[", "").replaceAll("\\]", "").replaceAll("-", "").trim();
                // Must run before AppUtils.currentHasOwnPassword and currentPattern are read
                // below, so they reflect the locked package.
                prefs.loadPackageSettings(lockedPackage);
                Animation customAnim = AppUtils.animation;
                    String code;
                    // The system settings app, and any app without its own password, use the
                    // global pattern code; other apps use their own pattern.
                    if ("com.android.settings".equalsIgnoreCase(lockedPackage) || !AppUtils.currentHasOwnPassword) {
                        code = prefs.getPatternCode();
                    } else {
                        code = AppUtils.currentPattern;
                    }
                    // checkPatternPwd does all the work (photo, counters, closing); the return
                    // value only tells the view whether the pattern matched (1) or not (2).
                    checkPatternPwd(drawnCode, code);
                    if (drawnCode.equals(code))
                        return 1;
                    else
                        return 2;
            }
        });

        // Apps with their own password get an in-place dialog for a recovery code; otherwise the
        // shared recovery screen is opened and AppUtils.recoveryScreenOpened is set.
        forgetText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                prefs.loadPackageSettings(lockedPackage);
                if (AppUtils.currentHasOwnPassword) {
                    AppUtils.forgotPasswordDialogShown = true;

                    final Dialog mDialog = new Dialog(CLTS_AppCustomPatternLockActivity.this, R.style.MyDialog);
                    mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    // A non-cancelable dialog ignores back presses and taps outside it, so it
                    // closes only through its own views' listeners.
                    mDialog.setCancelable(false);
                    mDialog.setContentView(R.layout.clts_dialog_singleapp_forget_pwd);
                    ImageView cross = mDialog.findViewById(R.id.tvClose);
                    TextView codeInput = mDialog.findViewById(R.id.edtCode);
                    TextView viewpwd = mDialog.findViewById(R.id.tvViewPwd);

                    cross.setOnClickListener(new AppCustomPatternDismissListener(CLTS_AppCustomPatternLockActivity.this, mDialog));
                    viewpwd.setOnClickListener(new AppCustomPatternRecoveryListener(CLTS_AppCustomPatternLockActivity.this, codeInput, mDialog));
                    mDialog.show();

                } else {
                    AppUtils.recoveryScreenOpened = true;
                    startActivity(new Intent(CLTS_AppCustomPatternLockActivity.this, CLTS_ForgetRecoveryCodeActvity.class));
                }
            }
        });

        // Each new screen starts its failure streak at the first attempt.
        count = 1;


    }
    /**
     * Compares the drawn digits with the expected code. A match may take a success photo, resets
     * the streak, marks the app unlocked and closes the screen; a mismatch shows the error,
     * shakes, vibrates, clears the pattern and, when failure photos are on, counts toward the
     * limit.
     */
    public void checkPatternPwd(String pattern, String Password) {
        if (pattern.equals(Password)) {
            // The picture callback reads wrongAttempt when the photo arrives, so it must be set
            // before takePicture to file the image under the right folder.
            wrongAttempt = false;
            // A success photo needs both the theft-photo and the success-photo preferences.
            if (prefs.isTheifEnabled() && prefs.isSuccUnlockEnabled()) {
                try {
                    camera.enableShutterSound(prefs.isSoundSuccUnlockEnabled());
                    // Set before takePicture so that closing the screen right after (finish leads
                    // to surfaceDestroyed) does not release the camera before the photo is
                    // delivered.
                    successPhotoPending = true;
                    camera.takePicture(null, null,pictureCallback);
                } catch (Exception e) {
                    // If the camera is null or takePicture throws, no callback will come, so the
                    // flag is cleared to let releaseCamera work again.
                    successPhotoPending = false;
                    e.printStackTrace();
                }
            }
            count = 1;
            AppState.unlocked = true;
            MyApplication.skipAppOpenAd = true;
            Log.e("admobAppOpen_kp_loack3", "checkPatternPwd: ");
            // When the locked package is this app itself, only this screen closes; for other apps
            // every activity of this task affinity is closed.
            if (lockedPackage.equals(getPackageName()))
                finish();
            else
                finishAffinity();
        } else {
            if (prefs.isTheifEnabled() && prefs.isUnsuccUnlockEnabled()) {
                // The photo is taken on the attempt whose number equals the limit, after which the
                // streak starts over at 1.
                if (prefs.getUnlockAttemptLimit() == count) {
                    wrongAttempt = true;
                    try {
                        camera.enableShutterSound(prefs.isSoundUnsuccUnlockEnabled());
                        camera.takePicture(null, null,pictureCallback);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    errorText.setText("Wrong pattern try again!");
                    errorText.setTextColor(getResources().getColor(R.color.black));
                    showWrongPatternAnimation();
                    count = 1;
                } else {
                    errorText.setText("Wrong pattern try again!");
                    errorText.setTextColor(getResources().getColor(R.color.black));
                    showWrongPatternAnimation();
                    wrongAttempt = true;
                    count += 1;
                }
            } else {
                // With failure photos off, attempts are not counted, so count stays where it was.
                errorText.setText("Wrong pattern try again!");
                errorText.setTextColor(getResources().getColor(R.color.black));
                showWrongPatternAnimation();
                wrongAttempt = true;
            }
        }
    }
    /**
     * Asks AppUtils for a preview size using the first supported size's width and height as the
     * target; an empty size list or a null camera ends in the catch with the parameters unchanged.
     */
    public final void configurePreviewSize() {
        try {
            Camera.Parameters parameters = camera.getParameters();
            List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
            Camera.Size previewSize = AppUtils.getOptimalPreviewSize(sizes, sizes.get(0).width, sizes.get(0).height);
            if (previewSize != null) {
                parameters.setPreviewSize(previewSize.width, previewSize.height);
                camera.setParameters(parameters);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Stops the preview and frees the camera, nulling the field so later calls do nothing and
     * takePicture calls fail inside their try.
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
     * Clears the drawn pattern so the next attempt starts empty, after starting the shake on the
     * error text and a 500 ms vibration.
     */
    public final void showWrongPatternAnimation() {
        errorText.startAnimation(shakeAnimation);
        vibrator.vibrate(500);
        patternLockView.clearPattern();
    }

    /**
     * Saves each captured JPEG, then restarts the preview. UI-thread state is changed only in the
     * runOnUiThread block at the end.
     */
    public android.hardware.Camera.PictureCallback pictureCallback = new android.hardware.Camera.PictureCallback() {
        public void onPictureTaken(byte[] data, Camera camera) {

            try {
                // Files are named "<package>_IMG_<yyyyMMdd_HHmmss>.jpg" inside the wrong or right
                // subfolder, chosen by wrongAttempt as it stands when the photo arrives.
                String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
                File image = new File(getExternalFilesDir(LockerStorage.appLockerFolder + File.separator + LockerStorage.intruderFolder) + File.separator +
                        (wrongAttempt ? LockerStorage.wrongFolder : LockerStorage.rightFolder) + File.separator + lockedPackage + "_IMG" + "_" + timeStamp + ".jpg");
                // The raw JPEG bytes are written first so BitmapFactory can decode them from the
                // file; the same file is then overwritten with the rotated copy at quality 85.
                try (FileOutputStream fos = new FileOutputStream(image)) {
                    fos.write(data);
                }
                Matrix matrix = new Matrix();
                                        // Turns the saved image by 270 degrees before it is
                                        // compressed again.
                                        matrix.postRotate(270);

                Bitmap bitmap = BitmapFactory.decodeFile(image.getPath());
                        Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                try (FileOutputStream fos = new FileOutputStream(image)) {
                        rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 85, fos);
                        fos.flush();
                }
                // takePicture leaves the preview stopped, so it is started again, after blocking
                // this callback's thread for two seconds.
                Thread.sleep(2000);
                restartPreview();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The screen may have paused or closed after the successful unlock: the camera and its
            // thread, kept for this photo, are let go now.
            runOnUiThread(() -> {
                // Only success photos set the flag; a failure photo leaves the camera to the
                // normal surface and lifecycle handling.
                if (!successPhotoPending) return;
                successPhotoPending = false;
                // With the flag now clear, releaseCamera really frees the camera if the screen is
                // no longer resumed.
                if (!getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) releaseCamera();
                // onDestroy skipped quitting the looper while the photo was pending, so it is quit
                // here instead.
                if (isDestroyed()) handler.getLooper().quit();
            });
        }
    };
    /**
     * Ties the camera to the preview surface: open on creation, release on destruction, restart
     * the preview on size or format changes.
     */
    public SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            final int requestedCameraId = cameraId;
            try {
                // One camera thread serves every later surface of this screen; a new one is made
                // only while handler is null.
                if (handler == null) {
                    HandlerThread mThread = new HandlerThread("CameraHandlerThread");
                    mThread.start();
                    handler = new Handler(mThread.getLooper());
                }
                // A camera from an earlier surface is freed before the starter opens a new one on
                // the camera thread.
                releaseCamera();
                handler.post(new AppCustomPatternCameraStarter(CLTS_AppCustomPatternLockActivity.this, requestedCameraId));
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            releaseCamera();
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            restartPreview();
        }
    };
    /**
     * Needs both a surface and an open camera; otherwise it does nothing. The display orientation
     * is always reset to 0.
     */
    public void restartPreview() {
        try {
            // camera preview surface not ready
            if (surfaceHolder.getSurface() == null) return;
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

    /**
     * Back goes to the home screen and closes this task's activities instead of returning to the
     * locked app.
     */
    public void onBackPressed() {
        try {
            Intent startMain = new Intent(Intent.ACTION_MAIN);
            startMain.addCategory(Intent.CATEGORY_HOME);
            startActivity(startMain);
            finishAffinity();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    public void onDestroy() {
        super.onDestroy();
        // With a success photo still pending, the picture callback quits the looper once the photo
        // is saved.
        if (handler != null && !successPhotoPending) {
            handler.getLooper().quit();
        }
    }

    /**
     * Stops any running scan while the screen is not in front; onResume starts a new one.
     */
    public void onPause() {
        super.onPause();
        if (fingerprintAuthenticator != null) {
            fingerprintAuthenticator.cancel();
        }
    }

    /**
     * A scan starts only when the locker service flag is off and a CryptoObject exists.
     */
    public void onResume() {
        super.onResume();

        try{
        if (!CLTS_LockerService.isRunning){
            if(cryptoObject!=null)
                fingerprintAuthenticator.authenticate(fingerprintManager, cryptoObject);
        }}catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onFingerprintResult(boolean success) {
        if(prefs.isFingerprintEnabled()){
            if (success) {
                wrongAttempt = false;
                if (prefs.isTheifEnabled() && prefs.isSuccUnlockEnabled()) {
                    try {
                        camera.enableShutterSound(prefs.isSoundSuccUnlockEnabled());
                        successPhotoPending = true;
                        camera.takePicture(null, null,pictureCallback);
                    } catch (Exception e) {
                        successPhotoPending = false;
                        e.printStackTrace();
                    }
                    count = 1;
                }
                AppState.unlocked = true;
                MyApplication.skipAppOpenAd = true;
                Log.e("admobAppOpen_kp_loack9", "checkPatternPwd: ");
                if (lockedPackage.equals(getPackageName())){
                    finish();}
                else{
                    finishAffinity();}
            } else {
                if (prefs.isTheifEnabled() && prefs.isUnsuccUnlockEnabled()) {
                    if (prefs.getUnlockAttemptLimit() == count) {
                        wrongAttempt = true;
                        try {
                            camera.enableShutterSound(prefs.isSoundUnsuccUnlockEnabled());
                            camera.takePicture(null, null,pictureCallback);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Toast.makeText(CLTS_AppCustomPatternLockActivity.this, "Fingerprint scan failed" , Toast.LENGTH_SHORT).show();
                        vibrator.vibrate(500);
                        count = 1;
                    } else {
                        Toast.makeText(CLTS_AppCustomPatternLockActivity.this, "Fingerprint scan failed" , Toast.LENGTH_SHORT).show();
                        vibrator.vibrate(500);
                        wrongAttempt = true;
                        count += 1;
                    }
                } else {
                    Toast.makeText(CLTS_AppCustomPatternLockActivity.this, "Fingerprint scan failed" , Toast.LENGTH_SHORT).show();
                    vibrator.vibrate(500);
                    wrongAttempt = true;
                }
            }}
    }

    @Override
    public void onFingerprintError(String msg) {
    }

    @Override
    public void onFingerprintHelp(String msg) {

    }


}
