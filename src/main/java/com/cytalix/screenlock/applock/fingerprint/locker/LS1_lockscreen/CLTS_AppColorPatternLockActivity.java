/*
 * A lock screen for one app package, named by the "GET_PACKAGEID" intent extra, that unlocks by a
 * drawn pattern or, when the prefs enable it, by fingerprint. onCreate wires the views, theme,
 * pattern and forget listeners, registers a camera preview surface whose callbacks open and
 * release the camera through a background handler thread, and builds an Android Keystore AES
 * cipher for fingerprint authentication. Pattern input flows from PatternCallback into
 * checkPattern, and fingerprint results arrive in onFingerprintResult. Both paths set the shared
 * unlocked flags and close the screen on success, count failures, and may take a photo that
 * IntruderPictureCallback saves. The successPhotoPending flag keeps releaseCamera and onDestroy
 * from tearing down the camera or its thread while that photo is still being taken.
 */
package com.cytalix.screenlock.applock.fingerprint.locker.LS1_lockscreen;

import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Vibrator;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyPermanentlyInvalidatedException;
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

import tracker.ActivityTracker;
import fingerprint.FingerprintAuthHelper;
import com.bumptech.glide.Glide;

import app.applock.core.AppLockPrefs;
import app.applock.core.AppState;
import app.applock.core.AppUtils;
import app.applock.core.LockerStorage;

import app.listener.AppColorPatternCameraStarter;
import app.listener.AppColorPatternRecoveryListener;
import app.listener.DialogDismissListener;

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

public class CLTS_AppColorPatternLockActivity extends AppCompatActivity implements FingerprintAuthHelper.FingerprintCallback {
    public static final int initialValue = 0;

    /**
     * Chooses the folder for the next saved photo: FALSE after a success and TRUE after any
     * failure. It must be set before takePicture, because the picture callback reads it later.
     */
    public Boolean isWrongAttempt = Boolean.FALSE;

    /**
     * The guarded package. It is used to load per-package settings, to build photo file names,
     * and, by comparison with this app's own package, to choose between finish and finishAffinity
     * on unlock.
     */
    public String packageId = "";

    public AppLockPrefs prefs;

    public Vibrator vibrator;

    public Animation shakeAnimation;

    public TextView errorText;

    public TextView appNameText;

    public TextView forgetText;

    public RelativeLayout rootLayout;

    public CLTS_PatternLockView patternLockView;

    public ImageView appIcon;

    public LinearLayout fingerActiveLayout;

    public LinearLayout fingerInactiveLayout;

    public SurfaceView previewSurface;

    public SurfaceHolder surfaceHolder;

    /**
     * Null whenever the camera is released. Each method that uses it either checks for null or
     * catches the exception, so a photo or preview is skipped when no camera is open.
     */
    public Camera camera = null;

    /**
     * Passed to AppColorPatternCameraStarter each time the preview surface is created.
     */
    public int cameraId = 1;

    /**
     * Created on the first surfaceCreated and reused across later surfaces. Its looper is quit in
     * onDestroy, or by the picture callback if a success photo was still pending then.
     */
    public Handler cameraHandler;
    /** Set while the photo of a successful unlock is on its way; the camera and its thread wait for it. */
    public boolean successPhotoPending;

    /**
     * Counts failed attempts starting at 1 and is shared by pattern and fingerprint failures. With
     * a limit of 3, the first failure moves it from 1 to 2 and the second from 2 to 3. The third
     * failure finds 3 equal to the limit, so it takes a photo and resets the count to 1.
     */
    public int wrongAttemptCount = 1;

    public FingerprintManagerCompat fingerprintHelper;

    public FingerprintManager fingerprintManager;

    /**
     * Set only when initFingerprint manages to init the cipher. While it is null, fingerprint
     * authentication is never started.
     */
    public FingerprintManager.CryptoObject cryptoObject;

    public FingerprintAuthHelper fingerprintAuthHelper;

    public KeyStore keyStore = null;

    public KeyGenerator keyGenerator = null;

    public KeyguardManager keyguardManager;

    /**
     * A single callback instance serves every takePicture call, whether the unlock succeeded or
     * failed.
     */
    public Camera.PictureCallback pictureCallback = new IntruderPictureCallback();

    public SurfaceHolder.Callback surfaceCallback = new PreviewSurfaceCallback();

    public class PatternCallback implements CLTS_PatternLockView.PatternListener {
        public PatternCallback() {
        }

        @Override
        public int onPatternDetected(CLTS_PatternLockView.PatternEvent patternEvent) {
            // Strips brackets and dashes from the view's pattern text, so a value such as
            // "[1-2-3]" becomes "123" before the comparison.
            String pattern = patternEvent.pattern.replaceAll("\\[", "").replaceAll("\\]", "").replaceAll("-", "").trim();
            CLTS_AppColorPatternLockActivity activity = CLTS_AppColorPatternLockActivity.this;
            activity.prefs.loadPackageSettings(activity.packageId);
            // The stored pattern is the target for the Settings package or when the app has no
            // password of its own. Otherwise the input is compared with AppUtils.currentPattern.
            activity.checkPattern(pattern, "com.android.settings".equalsIgnoreCase(activity.packageId) || !AppUtils.currentHasOwnPassword ? activity.prefs.getPatternCode() : AppUtils.currentPattern);
            // Recomputes the same target that was passed to checkPattern and returns 1 on a match
            // or 2 otherwise. checkPattern may already have started finishing the activity by this
            // point.
            return pattern.equals("com.android.settings".equalsIgnoreCase(activity.packageId) || !AppUtils.currentHasOwnPassword ? activity.prefs.getPatternCode() : AppUtils.currentPattern) ? 1 : 2;
        }
    }

    public class ForgetClickListener implements View.OnClickListener {
        public ForgetClickListener() {
        }

        @Override
        public void onClick(View view) {
            CLTS_AppColorPatternLockActivity activity = CLTS_AppColorPatternLockActivity.this;
            activity.prefs.loadPackageSettings(activity.packageId);
            // Whether the app has its own password chooses between an in-place recovery dialog
            // and a separate recovery-code screen. Each path sets its own flag before opening.
            if (AppUtils.currentHasOwnPassword) {
                // The flag is set before the dialog opens, so it is already in place while the
                // recovery listener runs.
                AppUtils.forgetFlag = Boolean.TRUE;
                Dialog dialog = new Dialog(activity, R.style.MyDialog);
                // The transparent window background lets only the layout show.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.clts_dialog_singleapp_forget_pwd);
                ((ImageView) dialog.findViewById(R.id.tvClose)).setOnClickListener(new DialogDismissListener(activity, dialog));
                TextView textView = (TextView) dialog.findViewById(R.id.edtCode);
                ((TextView) dialog.findViewById(R.id.tvViewPwd)).setOnClickListener(new AppColorPatternRecoveryListener(activity, textView, dialog));
                dialog.show();
            } else {
                // This flag is set before the recovery-code screen is started.
                AppUtils.recoveryFlag = Boolean.TRUE;
                CLTS_AppColorPatternLockActivity.this.startActivity(new Intent(CLTS_AppColorPatternLockActivity.this, CLTS_ForgetRecoveryCodeActvity.class));
            }
        }
    }

    // Saves the captured photo, rotated, into the intruder folder for a wrong or a right unlock.
    public class IntruderPictureCallback implements Camera.PictureCallback {
        public IntruderPictureCallback() {
        }

        /**
         * Runs once per takePicture call, receiving the JPEG bytes.
         */
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            try {
                // The time stamp has one-second resolution, so two photos for the same package and
                // folder within one second share a name and the second overwrites the first.
                String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
                File intruderDir = new File(String.valueOf(CLTS_AppColorPatternLockActivity.this.getExternalFilesDir(LockerStorage.appLockerFolder + File.separator + LockerStorage.intruderFolder)));
                // The file is named "<package>_IMG_<yyyyMMdd_HHmmss>.jpg", inside the wrong or
                // right subfolder according to isWrongAttempt.
                File imageFile = CLTS_AppColorPatternLockActivity.this.isWrongAttempt ? new File(intruderDir + File.separator + LockerStorage.wrongFolder + File.separator + CLTS_AppColorPatternLockActivity.this.packageId + "_IMG_" + timeStamp + ".jpg") : new File(intruderDir + File.separator + LockerStorage.rightFolder + File.separator + CLTS_AppColorPatternLockActivity.this.packageId + "_IMG_" + timeStamp + ".jpg");
                // The raw bytes go to disk first so that BitmapFactory can decode them from the
                // same path.
                try (FileOutputStream fileOutputStream = new FileOutputStream(imageFile)) {
                    fileOutputStream.write(data);
                }
                Bitmap decodeFile = BitmapFactory.decodeFile(imageFile.getPath());
                Matrix matrix = new Matrix();
                // Rotates the decoded image by 270 degrees; createBitmap then swaps its width and
                // height.
                matrix.postRotate(270.0f);
                Bitmap createBitmap = Bitmap.createBitmap(decodeFile, 0, 0, decodeFile.getWidth(), decodeFile.getHeight(), matrix, true);
                // Overwrites the same file with the rotated image as a JPEG at quality 85.
                try (FileOutputStream fileOutputStream2 = new FileOutputStream(imageFile)) {
                    createBitmap.compress(Bitmap.CompressFormat.JPEG, 85, fileOutputStream2);
                    fileOutputStream2.flush();
                }
                // takePicture stops the preview, so the preview is restarted here. This happens
                // after blocking the callback's thread for two seconds.
                Thread.sleep(2000L);
                CLTS_AppColorPatternLockActivity.this.startPreview();
            } catch (Exception e) {
                // Any failure is only logged, for example a null bitmap from a decode that fails.
                // The cleanup below still runs.
                e.printStackTrace();
            }
            // The screen may have paused or closed after the successful unlock: the camera and its
            // thread, kept for this photo, are let go now.
            runOnUiThread(() -> {
                // The flag is read and cleared on the UI thread, the same thread on which
                // checkPattern, onFingerprintResult and onDestroy set or read it.
                if (!successPhotoPending) return;
                successPhotoPending = false;
                // If the screen is still resumed, the camera stays open for the preview.
                if (!getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) releaseCamera();
                // onDestroy skipped quitting the looper while the photo was pending, so the looper
                // is quit here instead.
                if (isDestroyed()) cameraHandler.getLooper().quit();
            });
        }
    }

    /**
     * Ties the camera's lifetime to the preview surface: a new surface opens the camera, a changed
     * surface restarts the preview, and a destroyed surface releases it.
     */
    public class PreviewSurfaceCallback implements SurfaceHolder.Callback {
        public PreviewSurfaceCallback() {
        }

        @Override
        public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
            // Called after creation and on every size or format change, so the preview is
            // re-attached to the current surface.
            CLTS_AppColorPatternLockActivity.this.startPreview();
        }

        @Override
        public void surfaceCreated(SurfaceHolder surfaceHolder) {
            CLTS_AppColorPatternLockActivity activity = CLTS_AppColorPatternLockActivity.this;
            int id = activity.cameraId;
            try {
                // Only one handler thread is ever made. Surfaces created later post to the same
                // thread.
                if (activity.cameraHandler == null) {
                    HandlerThread handlerThread = new HandlerThread("CameraHandlerThread");
                    handlerThread.start();
                    activity.cameraHandler = new Handler(handlerThread.getLooper());
                }
                // Any camera left from an earlier surface is released before the starter is
                // posted. This is skipped while a success photo is pending.
                activity.releaseCamera();
                activity.cameraHandler.post(new AppColorPatternCameraStarter(activity, id));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
            CLTS_AppColorPatternLockActivity activity = CLTS_AppColorPatternLockActivity.this;
            int value = CLTS_AppColorPatternLockActivity.initialValue;
            // releaseCamera returns early while a success photo is pending, leaving the camera for
            // the picture callback.
            activity.releaseCamera();
        }
    }

    public class FingerprintClickListener implements View.OnClickListener {
        public FingerprintClickListener() {
        }

        @Override
        public void onClick(View view) {
            try {
                // A tap does nothing when fingerprint is disabled in the prefs or
                // CLTS_LockerService.isRunning is set.
                if (!CLTS_AppColorPatternLockActivity.this.prefs.isFingerprintEnabled() || CLTS_LockerService.isRunning) {
                    return;
                }
                CLTS_AppColorPatternLockActivity activity = CLTS_AppColorPatternLockActivity.this;
                FingerprintManager.CryptoObject object = activity.cryptoObject;
                // With no cryptoObject, because init failed or was skipped, the tap is ignored.
                if (object != null) {
                    activity.fingerprintAuthHelper.authenticate(activity.fingerprintManager, object);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final void releaseCamera() {
        // A pending success photo still needs the camera; the picture callback releases it then.
        if (successPhotoPending) return;
        try {
            // The order is stopPreview, then release, then clearing the field. Exceptions are only
            // logged.
            Camera camera = this.camera;
            if (camera != null) {
                camera.stopPreview();
                this.camera.release();
                this.camera = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startPreview() {
        try {
            // Returns silently until the surface exists. The surfaceHolder field is assigned only
            // when the layout has the preview view.
            if (this.surfaceHolder.getSurface() == null) {
                return;
            }
            Camera camera = this.camera;
            if (camera != null) {
                // Any running preview is stopped before the holder is re-attached and the
                // orientation set to 0. Only IOException is caught here.
                camera.stopPreview();
                this.camera.setPreviewDisplay(this.surfaceHolder);
                this.camera.setDisplayOrientation(0);
                this.camera.startPreview();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * pattern is the cleaned input and password is the chosen target. A match unlocks and closes
     * the screen. A mismatch takes one of three failure paths, depending on the theft prefs and
     * the attempt count.
     */
    public void checkPattern(String pattern, String password) {
        if (pattern.equals(password)) {
            this.isWrongAttempt = Boolean.FALSE;
            if (this.prefs.isTheifEnabled()) {
                if (this.prefs.isSuccUnlockEnabled()) {
                    try {
                        this.camera.enableShutterSound(this.prefs.isSoundSuccUnlockEnabled());
                        // The flag is set before takePicture so that a releaseCamera or onDestroy
                        // arriving during the capture leaves the camera and its thread alone. It
                        // is cleared again if takePicture throws, for example with no camera open.
                        successPhotoPending = true;
                        this.camera.takePicture(null, null, this.pictureCallback);
                    } catch (Exception e) {
                        successPhotoPending = false;
                        e.printStackTrace();
                    }
                }
            }
            this.wrongAttemptCount = 1;
            // Both static flags record the unlock for code outside this activity.
            AppState.unlocked = Boolean.TRUE;
            MyApplication.appUnlocked = true;
            Log.e("admobAppOpen_kp_loack1", "checkPatternPwd: ");
            // When the guarded package is this app itself, only this screen closes. Otherwise
            // finishAffinity closes every activity in this task.
            if (this.packageId.equals(getPackageName())) {
                finish();
                return;
            } else {
                finishAffinity();
                return;
            }
        }
        if (this.prefs.isTheifEnabled()) {
            if (this.prefs.isUnsuccUnlockEnabled()) {
                // This branch runs only when both the theft and failed-unlock prefs are on. Below
                // the limit it shows the error and counts up without a photo.
                if (this.prefs.getUnlockAttemptLimit() != this.wrongAttemptCount) {
                    this.errorText.setText("Wrong pattern try again!");
                    this.errorText.setTextColor(getResources().getColor(R.color.white));
                    showError();
                    this.isWrongAttempt = Boolean.TRUE;
                    this.wrongAttemptCount++;
                    return;
                }
                // The limit was reached. isWrongAttempt is set before takePicture so the callback
                // saves into the wrong folder, using the failed-unlock shutter-sound pref.
                this.isWrongAttempt = Boolean.TRUE;
                try {
                    this.camera.enableShutterSound(this.prefs.isSoundUnsuccUnlockEnabled());
                    this.camera.takePicture(null, null, this.pictureCallback);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                this.errorText.setText("Wrong pattern try again!");
                this.errorText.setTextColor(getResources().getColor(R.color.white));
                showError();
                // The count restarts at 1, so the next photo needs another full run of failures up
                // to the limit.
                this.wrongAttemptCount = 1;
                return;
            }
        }
        // With the theft or failed-unlock pref off, only the error is shown and the count stays
        // unchanged.
        this.errorText.setText("Wrong pattern try again!");
        this.errorText.setTextColor(getResources().getColor(R.color.white));
        showError();
        this.isWrongAttempt = Boolean.TRUE;
    }

    /**
     * Builds the fingerprint cipher. It gets the keystore and AES generator, creates the cipher
     * and the auth helper, checks for a secure lock screen, generates the key, and then inits the
     * cipher with it. Exceptions thrown from here are caught by the try block in onCreate.
     */
    public final void initFingerprint() {
        try {
            // A failure here is only logged, which leaves the field null.
            this.keyStore = KeyStore.getInstance("AndroidKeyStore");
        } catch (KeyStoreException e) {
            e.printStackTrace();
        }
        try {
            this.keyGenerator = KeyGenerator.getInstance("AES", "AndroidKeyStore");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchProviderException e) {
            e.printStackTrace();
        }
        Cipher cipher;
        try {
            // AES/CBC/PKCS7Padding must match the block mode and padding given to the key spec
            // below.
            cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
        } catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
            throw new RuntimeException("Failed to get an instance of Cipher", e);
        }
        KeyguardManager keyguardManager = getSystemService(KeyguardManager.class);
        this.keyguardManager = keyguardManager;
        FingerprintManager fingerprintManager = getSystemService(FingerprintManager.class);
        this.fingerprintManager = fingerprintManager;
        this.fingerprintAuthHelper = new FingerprintAuthHelper(fingerprintManager, this, this);
        // Without a secure lock screen, the method returns before any key is made, and
        // cryptoObject stays null.
        if (!keyguardManager.isKeyguardSecure()) {
            Toast.makeText(this, "Lock screen not set up.\nGo to 'Settings -> Security -> Fingerprint' to set up a applock", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            this.keyStore.load(null);
            // Purpose 3 combines encrypt (1) and decrypt (2). Because user authentication is
            // required, the key can be used only after the user authenticates. Each call generates
            // the "default_key" alias again.
            KeyGenParameterSpec.Builder keySpecBuilder = new KeyGenParameterSpec.Builder("default_key", 3).setBlockModes("CBC").setUserAuthenticationRequired(true).setEncryptionPaddings("PKCS7Padding");
            this.keyGenerator.init(keySpecBuilder.build());
            this.keyGenerator.generateKey();
        } catch (NoSuchAlgorithmException | InvalidAlgorithmParameterException | IOException | CertificateException e) {
            throw new RuntimeException(e);
        }
        boolean initialized = false;
        try {
            this.keyStore.load(null);
            // Init fails with KeyPermanentlyInvalidatedException if fingerprint enrollments changed
            // after the key was made.
            cipher.init(Cipher.ENCRYPT_MODE, (SecretKey) this.keyStore.getKey("default_key", null));
            initialized = true;
        } catch (KeyPermanentlyInvalidatedException e) {
            Toast.makeText(this, "Keys Are Invalidated After Created. Retry The Purchase\n" + e.getMessage(), Toast.LENGTH_SHORT).show();
        } catch (KeyStoreException | CertificateException | UnrecoverableKeyException | IOException | NoSuchAlgorithmException | InvalidKeyException unused) {
            Toast.makeText(this, "Failed To Init Cipher", Toast.LENGTH_SHORT).show();
        }
        // cryptoObject is created only when the cipher init succeeded.
        if (initialized) {
            this.cryptoObject = new FingerprintManager.CryptoObject(cipher);
        }
    }

    /**
     * Shakes the error text, vibrates for 500 ms, and clears the drawn pattern so the user can
     * draw again.
     */
    public final void showError() {
        this.errorText.startAnimation(this.shakeAnimation);
        this.vibrator.vibrate(500L);
        this.patternLockView.clearPattern();
    }

    public final void configurePreviewSize() {
        try {
            Camera.Parameters parameters = this.camera.getParameters();
            List<Camera.Size> supportedPreviewSizes = parameters.getSupportedPreviewSizes();
            // Asks AppUtils.getOptimalPreviewSize for a size, using the first supported size's
            // width and height as the target. An empty list throws here, which is caught and
            // logged.
            Camera.Size size = AppUtils.getOptimalPreviewSize(supportedPreviewSizes, supportedPreviewSizes.get(0).width, supportedPreviewSizes.get(0).height);
            // The parameters are applied only when a size was found.
            if (size != null) {
                parameters.setPreviewSize(size.width, size.height);
                this.camera.setParameters(parameters);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        try {
            // Back opens the home screen and closes this task's activities instead of returning to
            // the screen underneath.
            Intent intent = new Intent("android.intent.action.MAIN");
            intent.addCategory("android.intent.category.HOME");
            startActivity(intent);
            finishAffinity();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.clts_activity_appcolorpatternlock);
        X_LaunchActivity.skipLockOnResume = Boolean.TRUE;
        this.rootLayout = (RelativeLayout) findViewById(R.id.root);
        this.appIcon = (ImageView) findViewById(R.id.ivAppIcon);
        this.appNameText = (TextView) findViewById(R.id.tvAppName);
        this.errorText = (TextView) findViewById(R.id.tvError);
        TextView textView = (TextView) findViewById(R.id.tvInfo);
        this.forgetText = (TextView) findViewById(R.id.tvForget);
        this.patternLockView = (CLTS_PatternLockView) findViewById(R.id.patternLockView);
        this.fingerInactiveLayout = (LinearLayout) findViewById(R.id.lytFingerInactive);
        this.fingerActiveLayout = (LinearLayout) findViewById(R.id.lytFingerActive);
        SpannableString spannableString = new SpannableString("Forgot Password?");
        this.forgetText.setText(spannableString);
        new ActivityTracker(this);
        // The prefs must exist before the theme, fingerprint and pattern-visibility checks below.
        this.prefs = new AppLockPrefs(this);
        this.vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        this.shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake1);
        LockerStorage.createIntruderDirs(this);
        // A custom background color is applied only for theme 1 with a non-empty color code.
        if (this.prefs.getThemeNo() == 1 && !this.prefs.getThemeColorCode().isEmpty()) {
            this.rootLayout.setBackgroundColor(Color.parseColor(this.prefs.getThemeColorCode()));
            AppUtils.applyThemeColor(this, this.prefs.getThemeColorCode());
        }
        try {
            // packageId is assigned before the icon and label lookups, so a package that cannot be
            // resolved still keeps its id.
            this.packageId = getIntent().getStringExtra("GET_PACKAGEID");
            // An unknown package throws here, which skips the label lookup, so both the icon and
            // the name stay unset.
            Glide.with(this).load(getPackageManager().getApplicationIcon(getIntent().getStringExtra("GET_PACKAGEID"))).into(this.appIcon);
            String packageName = getIntent().getStringExtra("GET_PACKAGEID");
            PackageManager packageManager = getApplicationContext().getPackageManager();
            this.appNameText.setText(packageManager.getApplicationLabel(packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The preview view is optional. Without it, surfaceHolder stays null and no camera is ever
        // opened through the surface callbacks.
        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_surface);
        this.previewSurface = surfaceView;
        if (surfaceView != null) {
            SurfaceHolder holder = surfaceView.getHolder();
            this.surfaceHolder = holder;
            holder.addCallback(this.surfaceCallback);
        }
        this.fingerActiveLayout.setOnClickListener(new FingerprintClickListener());
        // initFingerprint runs only with fingerprint enabled, hardware present and at least one
        // enrolled fingerprint. Any exception it throws, including RuntimeException, is caught and
        // logged.
        if (this.prefs.isFingerprintEnabled()) {
            try {
                FingerprintManagerCompat fingerprintHelper = FingerprintManagerCompat.from(this);
                this.fingerprintHelper = fingerprintHelper;
                if (fingerprintHelper.isHardwareDetected() && this.fingerprintHelper.hasEnrolledFingerprints()) {
                    initFingerprint();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Which layout shows depends on the pref alone. If init failed, the active layout is shown
        // but taps on it do nothing.
        if (this.prefs.isFingerprintEnabled()) {
            this.fingerActiveLayout.setVisibility(View.VISIBLE);
            this.fingerInactiveLayout.setVisibility(View.GONE);
        } else {
            this.fingerActiveLayout.setVisibility(View.GONE);
            this.fingerInactiveLayout.setVisibility(View.VISIBLE);
        }
        if (this.prefs.isInvisiblePatternEnabled()) {
            this.patternLockView.setPatternVisible(false);
        } else {
            this.patternLockView.setPatternVisible(true);
        }
        // The listeners are attached last, after the prefs, views and attempt count are ready.
        this.patternLockView.setCallBack(new PatternCallback());
        this.forgetText.setOnClickListener(new ForgetClickListener());
        this.wrongAttemptCount = 1;
    }

    @Override
    public void onDestroy() {
        // While a success photo is pending, the looper is left running for the picture callback,
        // which quits it once the activity is destroyed.
        if (this.cameraHandler != null && !successPhotoPending) {
            this.cameraHandler.getLooper().quit();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops fingerprint listening when the screen leaves the foreground. onResume starts it
        // again.
        if (this.fingerprintAuthHelper != null) {
            this.fingerprintAuthHelper.cancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Authentication starts on each resume unless CLTS_LockerService.isRunning is set or
            // no cryptoObject exists.
            if (!CLTS_LockerService.isRunning) {
                FingerprintManager.CryptoObject object = this.cryptoObject;
                if (object != null) {
                    this.fingerprintAuthHelper.authenticate(this.fingerprintManager, object);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFingerprintResult(boolean success) {
        // Results are ignored entirely when fingerprint is disabled in the prefs.
        if (this.prefs.isFingerprintEnabled()) {
            if (success) {
                this.isWrongAttempt = Boolean.FALSE;
                if (this.prefs.isTheifEnabled()) {
                    if (this.prefs.isSuccUnlockEnabled()) {
                        try {
                            this.camera.enableShutterSound(this.prefs.isSoundSuccUnlockEnabled());
                            // Set before takePicture for the same reason as in checkPattern, and
                            // cleared again if the call throws.
                            successPhotoPending = true;
                            this.camera.takePicture(null, null, this.pictureCallback);
                        } catch (Exception e) {
                            successPhotoPending = false;
                            e.printStackTrace();
                        }
                        // Here the attempt count is reset only inside the success-photo branch.
                        this.wrongAttemptCount = 1;
                    }
                }
                AppState.unlocked = Boolean.TRUE;
                MyApplication.appUnlocked = true;
                Log.e("admobAppOpen_kp_loack7", "checkPatternPwd: ");
                // The same close rule as for a pattern unlock applies: finish for this app's own
                // package, finishAffinity otherwise.
                if (this.packageId.equals(getPackageName())) {
                    finish();
                    return;
                } else {
                    finishAffinity();
                    return;
                }
            }
            if (this.prefs.isTheifEnabled() && this.prefs.isUnsuccUnlockEnabled()) {
                // This is the same failure counting as for patterns, but it shows a toast instead
                // of the shake. The count is shared, so with a limit of 3, two wrong patterns
                // followed by one failed scan takes the photo.
                if (this.prefs.getUnlockAttemptLimit() != this.wrongAttemptCount) {
                    Toast.makeText(this, "Fingerprint Scan Failed", Toast.LENGTH_SHORT).show();
                    this.vibrator.vibrate(500L);
                    this.isWrongAttempt = Boolean.TRUE;
                    this.wrongAttemptCount++;
                    return;
                }
                // The limit was reached. The folder flag is set before capture, and the
                // failed-unlock shutter-sound pref is used.
                this.isWrongAttempt = Boolean.TRUE;
                try {
                    this.camera.enableShutterSound(this.prefs.isSoundUnsuccUnlockEnabled());
                    this.camera.takePicture(null, null, this.pictureCallback);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Toast.makeText(this, "Fingerprint Scan Failed", Toast.LENGTH_SHORT).show();
                this.vibrator.vibrate(500L);
                this.wrongAttemptCount = 1;
                return;
            }
            // With the theft or failed-unlock pref off, the failure is only reported and the count
            // stays unchanged.
            Toast.makeText(this, "Fingerprint Scan Failed", Toast.LENGTH_SHORT).show();
            this.vibrator.vibrate(500L);
            this.isWrongAttempt = Boolean.TRUE;
        }
    }

    /**
     * Error messages from the fingerprint helper are ignored.
     */
    @Override
    public void onFingerprintError(String message) {
    }

    /**
     * Help messages from the fingerprint helper are ignored.
     */
    @Override
    public void onFingerprintHelp(String message) {
    }
}
