/*
 * Shows a pattern lock screen for the app whose package arrives in the "GET_PACKAGEID" intent
 * extra, and unlocks it by pattern or by fingerprint. onCreate wires the views, the fingerprint
 * CryptoObject and a pattern listener. A finished pattern goes to checkPattern and a fingerprint
 * result goes to onFingerprintResult; on success both set AppState.unlocked and
 * MyApplication.unlockedByLocker and then finish. A camera preview is started from the surface
 * callbacks on a background HandlerThread, so that, when the theft settings allow, takePicture can
 * capture a photo after a successful unlock or after the limit of wrong attempts. pictureCallback
 * saves that photo, and successPhotoPending ties the success photo to releaseCamera and onDestroy.
 */
package com.cytalix.screenlock.applock.fingerprint.locker.LS1_lockscreen;

import com.bumptech.glide.Glide;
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
import android.widget.TextView;
import android.widget.Toast;

import com.personal.adsdk.MyApplication;
import com.cytalix.screenlock.applock.fingerprint.locker.R;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_activity.CLTS_ForgetRecoveryCodeActvity;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_patternlockview.CLTS_PatternLockView;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_service.CLTS_LockerService;
import com.cytalix.screenlock.applock.fingerprint.locker.X_SplashExit.X_activity.X_LaunchActivity;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;

import app.applock.core.AppLockPrefs;
import app.applock.core.AppState;
import app.applock.core.AppUtils;
import app.applock.core.LockerStorage;

import app.ads.PermissionChecker;

import app.listener.AppPatternCameraStarter;
import app.listener.AppPatternDismissListener;
import app.listener.AppPatternRecoveryListener;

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

public class CLTS_AppPatternLockActivity extends AppCompatActivity implements FingerprintAuthHelper.FingerprintCallback {
    public TextView forgotText;
    public TextView appName;
    public TextView errorText;
    public ImageView appIcon;
    public Vibrator vibrator;
    public Animation shakeAnimation;
    public AppLockPrefs lockSettings;
    public FingerprintManagerCompat fingerprintHelper;
    public KeyguardManager keyguardManager;
    public FingerprintManager.CryptoObject cryptoObject;
    public FingerprintManager fingerprintManager;
    public FingerprintAuthHelper authHelper;
    public CLTS_PatternLockView patternLockView;
    /**
     * Set to 0 in the static block at the end; it is used both as the index into the supported
     * preview size list and as the display orientation in degrees.
     */
    public static final int defaultIndex;
    public LinearLayout fingerActiveLayout, fingerInactiveLayout;
    /**
     * True after a failed attempt and false after a success; pictureCallback reads it when a photo
     * arrives to choose the wrong or right folder.
     */
    public Boolean wrongPatternFlag = false;
    /**
     * Replaced in onCreate by the intent extra; it selects the per-package settings, prefixes the
     * photo file names and decides between finish and finishAffinity.
     */
    public String lockedPackage = "";
    /**
     * Null until assigned outside this file and set back to null by releaseCamera; while it is
     * null, the enableShutterSound calls below throw, the catch absorbs it and no photo is taken.
     */
    public Camera camera = null;
    public int cameraId = 1;
    /**
     * Counts wrong attempts from 1 and is shared by pattern and fingerprint tries, so both kinds
     * add up toward the same getUnlockAttemptLimit value.
     */
    public int attemptCount = 1;
    public SurfaceView previewSurface;
    public SurfaceHolder surfaceHolder;
    /**
     * Created once, in the first surfaceCreated, on its own HandlerThread; its looper is quit in
     * onDestroy, or in pictureCallback when a success photo was still pending.
     */
    public Handler cameraHandler;
    /** Set while the photo of a successful unlock is on its way; the camera and its thread wait for it. */
    public boolean successPhotoPending;
    public KeyStore keyStore = null;
    public KeyGenerator keyGenerator = null;

    /**
     * Gives feedback for a wrong pattern: it shakes the error text, vibrates for 500 ms and clears
     * the drawn cells so the next try starts empty.
     */
    public final void shakeAndReset() {
        errorText.startAnimation(shakeAnimation);
        vibrator.vibrate(500);
        patternLockView.clearPattern();
    }

    /**
     * Error and help text from FingerprintAuthHelper is ignored; only onFingerprintResult changes
     * state.
     */
    @Override
    public void onFingerprintError(String message) {
    }

    @Override
    public void onFingerprintHelp(String message) {
    }

    /**
     * Builds the CryptoObject used for fingerprint authentication from an Android Keystore
     * AES/CBC/PKCS7 key that requires user authentication. On any failure cryptoObject stays null,
     * and every authenticate call in this class checks it first, so the fingerprint path is then
     * inert.
     */
    public final void setupFingerprint() {
        Cipher cipher;
        String message;
        try {
            keyStore = KeyStore.getInstance("AndroidKeyStore");
        } catch (KeyStoreException e) {
            e.printStackTrace();
        }
        try {
            keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
        } catch (NoSuchAlgorithmException | NoSuchProviderException e) {
            e.printStackTrace();
        }
        try {
            // This failure is rethrown, as are the ones at the end; onCreate wraps the call in a
            // catch of Exception, so the screen still opens with pattern only.
            cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/" + KeyProperties.BLOCK_MODE_CBC + "/" + KeyProperties.ENCRYPTION_PADDING_PKCS7);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
            throw new RuntimeException("Failed to get an instance of Cipher", e);
        }
        keyguardManager = getSystemService(KeyguardManager.class);
        this.fingerprintManager = getSystemService(FingerprintManager.class);
        // authHelper is created before the lock screen check, so onPause can cancel it even when
        // setup returns early.
        this.authHelper = new FingerprintAuthHelper(this.fingerprintManager, this, this);
        // A key that requires user authentication can't be made without a secure lock screen, so
        // setup stops here and cryptoObject stays null.
        if (!keyguardManager.isKeyguardSecure()) {
            Toast.makeText(this, "Lock screen not set up.\nGo to 'Settings -> Security -> Fingerprint' to set up a applock", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            keyStore.load(null);
            // Each run generates a new key under the alias default_key, which replaces any key
            // already stored under that name.
            keyGenerator.init(new KeyGenParameterSpec.Builder("default_key", KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT).setBlockModes(new String[]{KeyProperties.BLOCK_MODE_CBC}).setUserAuthenticationRequired(true).setEncryptionPaddings(new String[]{KeyProperties.ENCRYPTION_PADDING_PKCS7}).build());
            keyGenerator.generateKey();
            boolean initialized = false;
            message = "Failed To Init Cipher";
            try {
                keyStore.load(null);
                // The key is read back from the reloaded store under the alias just generated.
                cipher.init(Cipher.ENCRYPT_MODE, (SecretKey) keyStore.getKey("default_key", null));
                initialized = true;
            } catch (KeyPermanentlyInvalidatedException e2) {
                // KeyPermanentlyInvalidatedException is a subclass of InvalidKeyException, so it
                // is caught before the multi-catch below in order to get its own message.
                message = "Keys Are Invalidated After Created. Retry The Purchase\n" + e2.getMessage();
            } catch (KeyStoreException | CertificateException | UnrecoverableKeyException | IOException | NoSuchAlgorithmException | InvalidKeyException unused3) {
            }
            // Any init failure shows message, which is either the invalidated-key message or the
            // generic text set above.
            if (!initialized) {
                Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
            } else {
                this.cryptoObject = new FingerprintManager.CryptoObject(cipher);
            }
        } catch (NoSuchAlgorithmException | InvalidAlgorithmParameterException | IOException | CertificateException e3) {
            throw new RuntimeException(e3);
        }
    }


    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.clts_activity_apppatternlock);
        AppUtils.setupActivity(this, "");
        X_LaunchActivity.skipLockOnResume = true;
        appIcon = findViewById(R.id.ivAppIcon);
        appName = findViewById(R.id.tvAppName);
        errorText = findViewById(R.id.tvError);
        TextView textView = findViewById(R.id.tvInfo);
        forgotText = findViewById(R.id.tvForget);
        patternLockView = findViewById(R.id.patternLockView);
        fingerInactiveLayout = findViewById(R.id.lytFingerInactive);
        fingerActiveLayout = findViewById(R.id.lytFingerActive);
        SpannableString spannableString = new SpannableString("Forgot Password?");
        forgotText.setText(spannableString);
        new ActivityTracker(this);
        lockSettings = new AppLockPrefs(this);
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake1);
        LockerStorage.createIntruderDirs(this);
        // lockedPackage is assigned before the lookups, so it keeps the extra even when the icon
        // or label lookup throws, for example for a package that isn't installed; then the icon
        // and name keep their layout values.
        try {
            lockedPackage = getIntent().getStringExtra("GET_PACKAGEID");
            Glide.with(this).load(getPackageManager().getApplicationIcon(getIntent().getStringExtra("GET_PACKAGEID"))).into(appIcon);
            TextView textView2 = appName;
            String stringExtra = getIntent().getStringExtra("GET_PACKAGEID");
            Context applicationContext = getApplicationContext();
            PackageManager packageManager = applicationContext.getPackageManager();
            textView2.setText(packageManager.getApplicationLabel(packageManager.getApplicationInfo(stringExtra, PackageManager.GET_META_DATA)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The surface callback is what starts the camera, so if the layout has no preview_surface
        // no camera is opened and no photo can be taken.
        previewSurface = (SurfaceView) findViewById(R.id.preview_surface);
        if (previewSurface != null) {
            surfaceHolder = this.previewSurface.getHolder();
            surfaceHolder.addCallback(surfaceCallback);
        }
        // A tap restarts authentication, but only when fingerprint unlock is enabled,
        // CLTS_LockerService.isRunning is false and setupFingerprint produced a CryptoObject.
        this.fingerActiveLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (lockSettings.isFingerprintEnabled() && !CLTS_LockerService.isRunning && cryptoObject != null) {
                        authHelper.authenticate(fingerprintManager, cryptoObject);
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        });
        // Setup runs only with sensor hardware and at least one enrolled finger; otherwise
        // cryptoObject stays null even though the setting is on.
        if (lockSettings.isFingerprintEnabled()) {
            try {
                this.fingerprintHelper = FingerprintManagerCompat.from(this);
                if (this.fingerprintHelper.isHardwareDetected() && this.fingerprintHelper.hasEnrolledFingerprints()) {
                    setupFingerprint();
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        // The visible layout follows the setting alone and not whether setup succeeded, so the
        // active layout can show while taps do nothing.
        if (this.lockSettings.isFingerprintEnabled()) {
            this.fingerActiveLayout.setVisibility(View.VISIBLE);
            this.fingerInactiveLayout.setVisibility(View.GONE);
        } else {
            this.fingerActiveLayout.setVisibility(View.GONE);
            this.fingerInactiveLayout.setVisibility(View.VISIBLE);
        }
        if (lockSettings.isInvisiblePatternEnabled()) {
            patternLockView.setInStealthMode(true);
        } else {
            patternLockView.setInStealthMode(false);
        }
        patternLockView.patternListeners.add(new PatternListener() {
            @Override
            public void onPatternComplete(List<CLTS_PatternLockView.PatternCell> list) {
                // The drawn cells are turned into a string and compared as text with the stored
                // pattern.
                String patternToString = PermissionChecker.patternToString(patternLockView, list);
                // This call comes before AppUtils.currentHasOwnPassword and
                // AppUtils.currentPattern are read on the next line.
                lockSettings.loadPackageSettings(lockedPackage);
                // The settings app is always checked against the saved pattern code
                checkPattern(patternToString, "com.android.settings".equalsIgnoreCase(lockedPackage) || !AppUtils.currentHasOwnPassword ? lockSettings.getPatternCode() : AppUtils.currentPattern);
            }

            @Override
            public void onPatternProgress(List<CLTS_PatternLockView.PatternCell> list) {
            }

            @Override
            public void onPatternCleared() {
            }

            @Override
            public void onPatternStarted() {
            }
        });
        // If the app has its own password, a recovery dialog asks for a code; otherwise the shared
        // recovery screen is opened. Each path sets its own AppUtils flag first.
        forgotText.setOnClickListener(new View.OnClickListener() { 
            @Override
            public void onClick(View view) {
                lockSettings.loadPackageSettings(lockedPackage);
                if (AppUtils.currentHasOwnPassword) {
                    AppUtils.patternRecoveryShown = true;
                    final Dialog dialog = new Dialog(CLTS_AppPatternLockActivity.this, R.style.MyDialog);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    // The dialog can't be dismissed by back or by an outside touch, so it closes
                    // only through the close button's AppPatternDismissListener or through the
                    // recovery listener.
                    dialog.setCancelable(false);
                    dialog.setContentView(R.layout.clts_dialog_singleapp_forget_pwd);
                    ImageView closeButton = dialog.findViewById(R.id.tvClose);
                    TextView codeInput = dialog.findViewById(R.id.edtCode);
                    TextView viewPasswordButton = dialog.findViewById(R.id.tvViewPwd);
                    closeButton.setOnClickListener(new AppPatternDismissListener(CLTS_AppPatternLockActivity.this, dialog));
                    viewPasswordButton.setOnClickListener(new AppPatternRecoveryListener(CLTS_AppPatternLockActivity.this, codeInput, dialog));
                    dialog.show();
                    return;
                }
                AppUtils.recoveryScreenShown = true;
                startActivity(new Intent(CLTS_AppPatternLockActivity.this, CLTS_ForgetRecoveryCodeActvity.class));
            }
        });
        attemptCount = 1;
    }

    /**
     * Compares the drawn pattern string with the expected one. A match takes an optional success
     * photo, sets the unlock flags and closes the screen. A mismatch shows the error, and when
     * intruder photos for failed unlocks are on, counts attempts. For example, with a limit of 3
     * the first wrong try sees 1 and sets the count to 2, the second sees 2 and sets it to 3, and
     * the third matches, takes the photo and resets to 1.
     */
    public void checkPattern(String drawnPattern, String expectedPattern) {
        if (drawnPattern.equals(expectedPattern)) {
            wrongPatternFlag = false;
            // successPhotoPending is set before takePicture, so that releaseCamera, run by onPause
            // or by surfaceDestroyed while this screen closes, leaves the camera open for the
            // picture; it is cleared again if takePicture throws.
            if (lockSettings.isTheifEnabled() && lockSettings.isSuccUnlockEnabled()) {
                try {
                    camera.enableShutterSound(lockSettings.isSoundSuccUnlockEnabled());
                    successPhotoPending = true;
                    camera.takePicture(null, null, this.pictureCallback);
                } catch (Exception e) {
                    successPhotoPending = false;
                    e.printStackTrace();
                }
            }
            attemptCount = 1;
            AppState.unlocked = true;
            MyApplication.unlockedByLocker = true;
            Log.e("admobAppOpen_kp_loack5", "checkPatternPwd: ");
            // When the locked package is this app, only this activity closes; otherwise
            // finishAffinity closes every activity in this task's affinity.
            if (lockedPackage.equals(getPackageName())) {
                finish();
                return;
            } else {
                finishAffinity();
                return;
            }
        } else if (lockSettings.isTheifEnabled() && lockSettings.isUnsuccUnlockEnabled()) {
            // Photograph the intruder once the allowed number of wrong attempts is reached
            if (lockSettings.getUnlockAttemptLimit() == attemptCount) {
                // The flag is set before takePicture so the picture, delivered later, is filed in
                // the wrong folder.
                wrongPatternFlag = true;
                try {
                    camera.enableShutterSound(lockSettings.isSoundUnsuccUnlockEnabled());
                    camera.takePicture(null, null, this.pictureCallback);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                errorText.setText("Wrong pattern try again!");
                errorText.setTextColor(getResources().getColor(R.color.pattern_wrong_text));
                shakeAndReset();
                // Resetting means the next photo needs another full run of wrong attempts.
                attemptCount = 1;
                return;
            }
            errorText.setText("Wrong pattern try again!");
            errorText.setTextColor(getResources().getColor(R.color.pattern_wrong_text));
            shakeAndReset();
            wrongPatternFlag = true;
            attemptCount++;
            return;
        } else {
            // With intruder photos for failed unlocks off, wrong attempts aren't counted and
            // attemptCount keeps its value.
            errorText.setText("Wrong pattern try again!");
            errorText.setTextColor(getResources().getColor(R.color.pattern_wrong_text));
            shakeAndReset();
            wrongPatternFlag = true;
        }
    } 

   
    /**
     * Asks AppUtils.getOptimalPreviewSize for a size near the first supported preview size, index
     * defaultIndex, and applies it only when one is returned. An empty size list throws on get and
     * the catch swallows it, leaving the parameters unchanged.
     */
    public final void configurePreviewSize() {
        try {
            Camera.Parameters parameters = camera.getParameters();
            List<Camera.Size> supportedPreviewSizes = parameters.getSupportedPreviewSizes();
            Camera.Size optimalSize = AppUtils.getOptimalPreviewSize(supportedPreviewSizes, supportedPreviewSizes.get(defaultIndex).width, supportedPreviewSizes.get(defaultIndex).height);
            if (optimalSize != null) {
                parameters.setPreviewSize(optimalSize.width, optimalSize.height);
                camera.setParameters(parameters);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops the preview, releases the camera and nulls the field; it is called before a new camera
     * is started, when the surface goes away and from pictureCallback.
     */
    public final void releaseCamera() {
        // A pending success photo still needs the camera; the picture callback releases it then.
        if (successPhotoPending) return;
        try {
            if (this.camera != null) {
                camera.stopPreview();
                camera.release();
                camera = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the JPEG bytes to a timestamped file, decodes it, rotates it by 270 degrees and
     * overwrites the file at JPEG quality 85. It then sleeps 2000 ms on the thread that delivers
     * the callback and restarts the preview, which stops after takePicture.
     */
    public Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {

        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            try {
                // Names have one-second resolution, so two photos for the same package within the
                // same second and folder share a file name and the later one overwrites the
                // earlier.
                String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
                String sep = File.separator;
                File picFile = new File(String.valueOf(CLTS_AppPatternLockActivity.this.getExternalFilesDir(LockerStorage.appLockerFolder + sep + LockerStorage.intruderFolder)));
                // The folder is chosen from wrongPatternFlag when the picture arrives. It is set
                // before takePicture is called.
                if (wrongPatternFlag) {
                    picFile = new File(picFile + sep + LockerStorage.wrongFolder + sep + lockedPackage + "_IMG_" + timeStamp + ".jpg");
                } else {
                    picFile = new File(picFile + sep + LockerStorage.rightFolder + sep + lockedPackage + "_IMG_" + timeStamp + ".jpg");
                }
                try (FileOutputStream fos = new FileOutputStream(picFile)) {
                    fos.write(data);
                }
                // Rotate the front camera image upright and overwrite the saved file
                Bitmap bitmap = BitmapFactory.decodeFile(picFile.getPath());
                Matrix matrix = new Matrix();
                matrix.postRotate(270);
                // Rotating by 270 degrees swaps the dimensions, so a 640x480 picture is saved as
                // 480x640; the true argument turns on bitmap filtering.
                Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                try (FileOutputStream fos2 = new FileOutputStream(picFile)) {
                    rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 85, fos2);
                    fos2.flush();
                }
                Thread.sleep(2000);
                startCameraPreview();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The screen may have paused or closed after the successful unlock: the camera and its
            // thread, kept for this photo, are let go now.
            runOnUiThread(() -> {
                // A photo taken after a wrong attempt never set the flag, so this returns and the
                // camera stays as it is.
                if (!successPhotoPending) return;
                successPhotoPending = false;
                // The camera is released only if the screen is no longer resumed, since a resumed
                // screen still uses it for the next attempt.
                if (!getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) releaseCamera();
                // onDestroy skipped quitting the looper while the photo was pending, so it is quit
                // here once the activity is gone.
                if (isDestroyed()) cameraHandler.getLooper().quit();
            });
        }
    };

    /**
     * surfaceCreated makes the camera thread once, releases any old camera and posts
     * AppPatternCameraStarter with cameraId to that thread, so the camera is started there and not
     * on the main thread. surfaceDestroyed releases the camera and surfaceChanged restarts the
     * preview.
     */
    public SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            int id = cameraId;
            try {
                if (cameraHandler == null) {
                    HandlerThread handlerThread = new HandlerThread("CameraHandlerThread");
                    handlerThread.start();
                    cameraHandler = new Handler(handlerThread.getLooper());
                }
                // While a success photo is pending this release does nothing, and the old camera
                // stays until pictureCallback releases it.
                releaseCamera();
                cameraHandler.post(new AppPatternCameraStarter(CLTS_AppPatternLockActivity.this, id));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            CLTS_AppPatternLockActivity.this.releaseCamera();
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            startCameraPreview();
        }
    };

    /**
     * Does nothing while the surface or the camera is null. Otherwise it stops the preview,
     * attaches the surface, sets the orientation to defaultIndex, 0 degrees, and starts again; an
     * IOException from setPreviewDisplay is printed and startPreview is still attempted.
     */
    public void startCameraPreview() {
        try {
            if (surfaceHolder.getSurface() == null) {
            } else if (camera != null) {
                camera.stopPreview();
                try {
                    camera.setPreviewDisplay(surfaceHolder);
                    camera.setDisplayOrientation(defaultIndex);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                camera.startPreview();
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Back doesn't simply close this screen: it starts the home screen and then closes the
     * activities in this task's affinity.
     */
    @Override
    public void onBackPressed() {
        try {
            Intent intent = new Intent("android.intent.action.MAIN");
            intent.addCategory("android.intent.category.HOME");
            startActivity(intent);
            finishAffinity();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // While a success photo is pending the looper is left running; pictureCallback quits it
        // after the photo is handled.
        if (cameraHandler != null && !successPhotoPending) {
            cameraHandler.getLooper().quit();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Authentication is cancelled whenever the screen pauses; onResume starts it again.
        if (authHelper != null) {
            authHelper.cancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Fingerprint listening starts on every resume without a tap, given a CryptoObject and
            // a stopped CLTS_LockerService; the setting itself was already checked when
            // cryptoObject was built.
            if (!CLTS_LockerService.isRunning && this.cryptoObject != null) {
                this.authHelper.authenticate(this.fingerprintManager, this.cryptoObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Follows checkPattern with toasts and vibration in place of the shake, and does nothing while
     * fingerprint unlock is disabled. On success attemptCount is reset only inside the success
     * photo branch, so with success photos off the count of earlier wrong tries carries over.
     */
    @Override
    public void onFingerprintResult(boolean success) {
        if (lockSettings.isFingerprintEnabled()) {
            if (success) {
                wrongPatternFlag = false;
                if (lockSettings.isTheifEnabled() && lockSettings.isSuccUnlockEnabled()) {
                    try {
                        camera.enableShutterSound(lockSettings.isSoundSuccUnlockEnabled());
                        successPhotoPending = true;
                        camera.takePicture(null, null, this.pictureCallback);
                    } catch (Exception e) {
                        successPhotoPending = false;
                        e.printStackTrace();
                    }
                    attemptCount = 1;
                }
                AppState.unlocked = true;
                MyApplication.unlockedByLocker = true;
                Log.e("admobAppOpen_kp_loack11", "checkPatternPwd: ");
                if (lockedPackage.equals(getPackageName())) {
                    finish();
                } else {
                    finishAffinity();
                }
            } else if (lockSettings.isTheifEnabled() && lockSettings.isUnsuccUnlockEnabled()) {
                if (lockSettings.getUnlockAttemptLimit() == attemptCount) {
                    wrongPatternFlag = true;
                    try {
                        camera.enableShutterSound(lockSettings.isSoundUnsuccUnlockEnabled());
                        camera.takePicture(null, null, this.pictureCallback);
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                    Toast.makeText(this, "Fingerprint Scan Failed", Toast.LENGTH_SHORT).show();
                    vibrator.vibrate(500);
                    attemptCount = 1;
                    return;
                }
                Toast.makeText(this, "Fingerprint Scan Failed", Toast.LENGTH_SHORT).show();
                vibrator.vibrate(500);
                wrongPatternFlag = true;
                attemptCount++;
            } else {
                Toast.makeText(this, "Fingerprint Scan Failed", Toast.LENGTH_SHORT).show();
                vibrator.vibrate(500);
                wrongPatternFlag = true;
            }
        }
    }

    static {
        defaultIndex = 0;
    }
}
