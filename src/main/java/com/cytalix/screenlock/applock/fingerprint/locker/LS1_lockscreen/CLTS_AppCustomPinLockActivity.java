/*
 * Shows a four-digit PIN lock screen for the package named by the launching intent's
 * "GET_PACKAGEID" extra, with an optional fingerprint path and a hidden camera preview used to
 * photograph whoever unlocks or fails to unlock. A digit tap goes through onClick, whose click
 * animation ends in addDigit; addDigit fills the dots and, at four digits, passes the joined
 * string and the stored PIN to checkPin. checkPin and onFingerprintResult follow the same outcome
 * rules: on success they set AppState.unlocked and close; on failure they report the error and
 * count attempts in failedAttempts, a counter both paths share. When intruder capture is on,
 * camera takes a picture and pictureCallback saves it into a right or wrong folder chosen by
 * wrongPinFlag. The preview surface's callbacks post a camera starter task to a background
 * HandlerThread, and successPhotoPending stops releaseCamera and onDestroy from tearing down the
 * camera and that thread before a success photo is written.
 */
package com.cytalix.screenlock.applock.fingerprint.locker.LS1_lockscreen;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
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
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.personal.adsdk.MyApplication;
import com.cytalix.screenlock.applock.fingerprint.locker.R;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_activity.CLTS_ForgetRecoveryCodeActvity;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_service.CLTS_LockerService;
import com.cytalix.screenlock.applock.fingerprint.locker.X_SplashExit.X_activity.X_LaunchActivity;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;

import app.applock.core.AppLockPrefs;
import app.applock.core.AppState;
import app.applock.core.AppUtils;
import app.applock.core.LockerStorage;

import fingerprint.FingerprintAuthHelper;
import app.listener.AppCustomPinCameraStarter;
import app.listener.AppCustomPinDismissListener;
import app.listener.AppCustomPinRecoveryListener;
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
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

/**
 * The activity is its own click listener for the ten digit keys and the FingerprintCallback that
 * its FingerprintAuthHelper reports scan results to.
 */
public class CLTS_AppCustomPinLockActivity extends AppCompatActivity implements View.OnClickListener, FingerprintAuthHelper.FingerprintCallback {
    public static final int INITIAL_STATE = 0;
    public ImageView appIcon;
    public TextView appName;
    public AppLockPrefs lockSettings;
    /**
     * The ten digit keys send taps to onClick; backKey has separate click and long-click listeners
     * set up in onCreate. onCreate gives every key the same themed drawable as an empty dot.
     */
    public ImageView key1,key2,key3,key4,key5,key6,key7,key8,key9,key0,backKey;
    /**
     * Digits in the order they were entered. addDigit appends, the backspace listener removes the
     * last one, and resetPinInput clears the list.
     */
    public ArrayList<Integer> enteredPin;
    public Vibrator vibrator;
    public Animation shakeAnimation;
    public Animation clickAnimation;
    public LinearLayout dotsLayout;
    public ImageView dot1,dot2,dot3,dot4;
    public TextView errorText;
    public Drawable emptyDotDrawable;
    public Drawable filledDotDrawable;
    /**
     * Count of filled dots on screen. It is kept in step with enteredPin by hand: addDigit raises
     * it, backspace lowers it, and resetPinInput sets it back to zero.
     */
    public int dotCount = 0;
    /**
     * Chooses the folder pictureCallback saves into. It is set to false on a successful unlock and
     * to true on a failure, before takePicture is called, so the callback sees the value for that
     * attempt.
     */
    public Boolean wrongPinFlag = false;
    /**
     * The guarded package, read from the intent in onCreate. It names the photo files, selects the
     * per-package settings loaded before a PIN check, and decides between finish and
     * finishAffinity after an unlock.
     */
    public String packageId = "";
    public SurfaceView previewSurface;
    public SurfaceHolder previewHolder;
    /**
     * Every call on camera in checkPin and onFingerprintResult sits inside a try block, so a
     * camera that is not open only skips the photo and the unlock or error handling still runs.
     */
    public Camera camera = null;
    /**
     * Copied into the starter task each time the preview surface is created.
     */
    public int cameraFacing = 1;
    /**
     * Starts at 1 and names the attempt in progress, not the misses so far. With an attempt limit
     * of 3, the first two misses raise it to 2 and then 3; the third miss equals the limit, takes
     * a photo and sets it back to 1.
     */
    public int failedAttempts = 1;
    /**
     * Created the first time a surface appears and reused after that. Its looper is quit either in
     * onDestroy or, when a success photo was pending, by the picture callback.
     */
    public Handler cameraHandler;
    /** Set while the photo of a successful unlock is on its way; the camera and its thread wait for it. */
    public boolean successPhotoPending;
    public TextView forgotButton;
    /**
     * Only one of the two fingerprint layouts is visible, chosen in onCreate from the fingerprint
     * setting alone.
     */
    public LinearLayout fingerActiveLayout;
    public LinearLayout fingerInactiveLayout;
    public KeyguardManager keyguardManager;
    public FingerprintManager fingerprintManager;
    public FingerprintManagerCompat fingerprintChecker;
    /**
     * initFingerprint fills keyStore, keyGenerator and cryptoObject. cryptoObject stays null
     * unless the cipher is set up, and both authenticate calls check it, so until then fingerprint
     * taps and resumes do nothing.
     */
    public KeyStore keyStore = null;
    public KeyGenerator keyGenerator = null;
    public FingerprintManager.CryptoObject cryptoObject;
    public FingerprintAuthHelper fingerprintHandler;
    /**
     * Saves the raw JPEG, reads it back, rotates it and overwrites the file, waits two seconds,
     * restarts the preview, and finally hands any pending success-photo cleanup to the UI thread.
     * That last step sits outside the try, so it runs even if saving fails.
     */
    public Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            try {
                // The stamp is precise to the second, so a file is named like
                // "<package>_IMG_<yyyyMMdd_HHmmss>.jpg".
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
                Date date = new Date();
                String timeStamp = simpleDateFormat.format(date);
                // Concatenating with "" turns the File from getExternalFilesDir into a path
                // string, which the subfolder and file name are then appended to.
                @SuppressLint("SdCardPath") File pictureFile = new File("" + getExternalFilesDir(LockerStorage.appLockerFolder + File.separator + LockerStorage.intruderFolder));
                // This flag was set just before takePicture, by checkPin or onFingerprintResult,
                // for the attempt that triggered this photo.
                if (wrongPinFlag) {
                    pictureFile = new File(pictureFile + File.separator + LockerStorage.wrongFolder + File.separator + packageId + "_IMG_" + timeStamp + ".jpg");
                } else {
                    pictureFile = new File(pictureFile + File.separator + LockerStorage.rightFolder + File.separator + packageId + "_IMG_" + timeStamp + ".jpg");
                }
                // The stream is closed before the file is decoded below, so the decoder reads the
                // complete bytes.
                try (FileOutputStream fos = new FileOutputStream(pictureFile)) {
                    fos.write(data);
                }
                // Rewrite the saved photo rotated by 270 degrees
                Bitmap bitmap = BitmapFactory.decodeFile(pictureFile.getPath());
                Matrix matrix = new Matrix();
                matrix.postRotate(270.0f);
                // A 270-degree rotation swaps the sides, so a 640 by 480 capture becomes a 480 by
                // 640 bitmap.
                Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                try (FileOutputStream fos = new FileOutputStream(pictureFile)) {
                    // Writes over the same file at JPEG quality 85, so the rotated image takes the
                    // place of the raw capture.
                    rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 85, fos);
                    fos.flush();
                }
                // Blocks whichever thread delivers this callback for two seconds before the
                // preview starts again.
                Thread.sleep(2000);
                // Taking a picture stops the camera preview, so it has to be started again for a
                // later photo.
                restartPreview();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The screen may have paused or closed after the successful unlock: the camera and its
            // thread, kept for this photo, are let go now.
            runOnUiThread(() -> {
                // Failure photos never set the flag, so for them the camera and thread stay under
                // the control of the surface callbacks.
                if (!successPhotoPending) return;
                // Cleared before releaseCamera is called, because releaseCamera returns early
                // while the flag is set.
                successPhotoPending = false;
                // A resumed screen still owns its camera through the surface callbacks. Otherwise
                // surfaceDestroyed's release was skipped while the photo was pending and has to
                // happen here.
                if (!getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) releaseCamera();
                // onDestroy left the looper running while the photo was pending, so it is stopped
                // here once the activity is gone.
                if (isDestroyed()) cameraHandler.getLooper().quit();
            });
        }
    };
    /**
     * Ties the camera's lifetime to the preview surface: it is started when the surface appears,
     * re-attached when the surface changes, and released when the surface goes.
     */
    public SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            // Re-attaches the preview to the holder after a size or format change.
            restartPreview();
        }

        public void surfaceCreated(SurfaceHolder holder) {
            int facing = cameraFacing;
            try {
                // Only one background thread is made; later surface recreations reuse it.
                if (cameraHandler == null) {
                    HandlerThread thread = new HandlerThread("CameraHandlerThread");
                    thread.start();
                    cameraHandler = new Handler(thread.getLooper());
                }
                // Releasing any earlier camera first keeps an old instance from staying open when
                // the new start runs.
                releaseCamera();
                // The start is queued on the background thread rather than run on the UI thread.
                cameraHandler.post(new AppCustomPinCameraStarter(CLTS_AppCustomPinLockActivity.this, facing));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void surfaceDestroyed(SurfaceHolder holder) {
            releaseCamera();
        }
    };

    // Appends a digit, updates the dots and checks the PIN once four digits are entered
    public static void addDigit(CLTS_AppCustomPinLockActivity activity, int digit) {
        if (activity.enteredPin.size() <= 9 && digit != -1) {
            activity.enteredPin.add(digit);
            // The count stops growing after 5, and the switch below only matches 1 to 4.
            if (activity.dotCount <= 4) {
                activity.dotCount += 1;
            }
            switch (activity.dotCount) {
                case 1:
                    // filledDotDrawable marks positions already entered and emptyDotDrawable
                    // marks empty ones. This matches the initial state set in onCreate, where all
                    // four dots use emptyDotDrawable.
                    activity.dot1.setImageDrawable(activity.filledDotDrawable);
                    activity.dot2.setImageDrawable(activity.emptyDotDrawable);
                    activity.dot3.setImageDrawable(activity.emptyDotDrawable);
                    activity.dot4.setImageDrawable(activity.emptyDotDrawable);
                    break;
                case 2:
                    activity.dot1.setImageDrawable(activity.filledDotDrawable);
                    activity.dot2.setImageDrawable(activity.filledDotDrawable);
                    activity.dot3.setImageDrawable(activity.emptyDotDrawable);
                    activity.dot4.setImageDrawable(activity.emptyDotDrawable);
                    break;
                case 3:
                    activity.dot1.setImageDrawable(activity.filledDotDrawable);
                    activity.dot2.setImageDrawable(activity.filledDotDrawable);
                    activity.dot3.setImageDrawable(activity.filledDotDrawable);
                    activity.dot4.setImageDrawable(activity.emptyDotDrawable);
                    break;
                case 4:
                    activity.dot1.setImageDrawable(activity.filledDotDrawable);
                    activity.dot2.setImageDrawable(activity.filledDotDrawable);
                    activity.dot3.setImageDrawable(activity.filledDotDrawable);
                    activity.dot4.setImageDrawable(activity.filledDotDrawable);
                    break;
            }
            // Digits are joined with no separator, so [0, 4, 2, 7] becomes "0427" and a leading
            // zero is kept.
            StringBuilder builder = new StringBuilder();
            // The check runs only at exactly four digits. A wrong PIN is cleared by resetPinInput
            // inside checkPin, so the next digit starts a new PIN.
            if (activity.enteredPin.size() == 4) {
                for (int i = 0; i < activity.enteredPin.size(); i++) {
                    builder.append(activity.enteredPin.get(i));
                }
                // Settings for packageId are loaded just before AppUtils.currentCode and
                // AppUtils.currentHasOwnPassword are read below.
                activity.lockSettings.loadPackageSettings(activity.packageId);
                String savedPin = AppUtils.currentCode;
                // The Settings app, and any app when recovery codes are off, is checked against
                // the password stored in lockSettings. Otherwise AppUtils.currentCode is used.
                if ("com.android.settings".equalsIgnoreCase(activity.packageId) || !AppUtils.currentHasOwnPassword) {
                    savedPin = activity.lockSettings.getPinCode();
                }
                // checkPin compares the two strings exactly.
                activity.checkPin(builder.toString(), savedPin);
            }
        }
    }

    /**
     * Builds an AES/CBC/PKCS7 cipher keyed by the AndroidKeyStore alias "default_key", which needs
     * user authentication, and wraps it in cryptoObject for fingerprint scans. An insecure lock
     * screen or a failed cipher init returns with cryptoObject still null.
     */
    public final void initFingerprint() {
        Cipher cipher = null;
        try {
            // Failures getting the keystore or key generator are only printed, and the method
            // carries on.
            keyStore = KeyStore.getInstance("AndroidKeyStore");
        } catch (KeyStoreException e) {
            e.printStackTrace();
        }
        try {
            keyGenerator = KeyGenerator.getInstance("AES", "AndroidKeyStore");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchProviderException e) {
            e.printStackTrace();
        }
        try {
            // A missing cipher is rethrown unchecked. onCreate calls this method inside a try that
            // catches Exception, which absorbs the failure.
            cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
        } catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
            throw new RuntimeException("Failed to get an instance of Cipher", e);
        }

        keyguardManager = getSystemService(KeyguardManager.class);
        fingerprintManager = getSystemService(FingerprintManager.class);

        // Initialize the fingerprint manager and handler
        fingerprintHandler = new FingerprintAuthHelper(fingerprintManager, this, this);

        // A key that needs user authentication can only be generated when a secure lock screen is
        // set, so the method stops here without one.
        if (!keyguardManager.isKeyguardSecure()) {
            Toast.makeText(this, "Lock screen not set up.\nGo to 'Settings -> Security -> Fingerprint' to set up a applock", Toast.LENGTH_SHORT).show();
            return;
        }

        // Create the key
        try {
            keyStore.load(null);
            // Requiring user authentication means the key can only be used after a successful
            // authentication, which the fingerprint scan supplies through the CryptoObject.
            KeyGenParameterSpec.Builder builder =
                    new KeyGenParameterSpec.Builder(
                            "default_key", KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT).setBlockModes(KeyProperties.BLOCK_MODE_CBC).setUserAuthenticationRequired(true).setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7);
            keyGenerator.init(builder.build());
            keyGenerator.generateKey();
        } catch (NoSuchAlgorithmException | InvalidAlgorithmParameterException | CertificateException
                 | IOException e) {
            throw new RuntimeException(e);
        }

        boolean cipherInitialized = false;
        try {
            // The keystore is loaded again before the key just generated is read back.
            keyStore.load(null);
            // AndroidKeyStore keys have no password, so null is passed.
            cipher.init(Cipher.ENCRYPT_MODE, (SecretKey) keyStore.getKey("default_key", null));
            cipherInitialized = true;
        } catch (KeyPermanentlyInvalidatedException e) {
            Toast.makeText(this, "Keys are invalidated after created. Retry the purchase\n" + e, Toast.LENGTH_SHORT).show();
        } catch (KeyStoreException | CertificateException | UnrecoverableKeyException | IOException
                 | NoSuchAlgorithmException | InvalidKeyException e) {
            Toast.makeText(this, "Failed to init cipher", Toast.LENGTH_SHORT).show();
        }
        if (cipherInitialized) {
            cryptoObject = new FingerprintManager.CryptoObject(cipher);
        }
    }

    @Override
    public void onBackPressed() {
        // Instead of going back to the guarded app, back opens the home screen and closes every
        // activity of this task.
        super.onBackPressed();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        startActivity(intent);
        finishAffinity();
    }

    /**
     * requestWindowFeature has to come before setContentView, and the views must be looked up
     * before the listeners and drawables below are set on them.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.clts_activity_appcustompinlock);
        AppUtils.setupActivity(this, "");
        X_LaunchActivity.skipLockOnResume = true;
        appIcon = findViewById(R.id.ivAppIcon);
        appName = findViewById(R.id.tvAppName);
        dotsLayout = findViewById(R.id.lytDots);
        errorText = findViewById(R.id.tvError);
        dot1 = findViewById(R.id.ivDot1);
        dot2 = findViewById(R.id.ivDot2);
        dot3 = findViewById(R.id.ivDot3);
        dot4 = findViewById(R.id.ivDot4);
        key1 = findViewById(R.id.num1);
        key2 = findViewById(R.id.num2);
        key3 = findViewById(R.id.num3);
        key4 = findViewById(R.id.num4);
        key5 = findViewById(R.id.num5);
        key6 = findViewById(R.id.num6);
        key7 = findViewById(R.id.num7);
        key8 = findViewById(R.id.num8);
        key9 = findViewById(R.id.num9);
        key0 = findViewById(R.id.num0);
        backKey = findViewById(R.id.numback);
        fingerInactiveLayout = findViewById(R.id.lytFingerInactive);
        fingerActiveLayout = findViewById(R.id.lytFingerActive);
        forgotButton = findViewById(R.id.tvForget);
        String forgotText = "Forgot Password?";
        SpannableString content = new SpannableString(forgotText);
        forgotButton.setText(content);
        // Only the digit keys go to onClick; backKey is wired separately further down.
        key1.setOnClickListener(this);
        key2.setOnClickListener(this);
        key3.setOnClickListener(this);
        key4.setOnClickListener(this);
        key5.setOnClickListener(this);
        key6.setOnClickListener(this);
        key7.setOnClickListener(this);
        key8.setOnClickListener(this);
        key9.setOnClickListener(this);
        key0.setOnClickListener(this);
        lockSettings = new AppLockPrefs(this);
        new ActivityTracker(this);
        enteredPin = new ArrayList<>();
        clickAnimation = AnimationUtils.loadAnimation(this, R.anim.btnclick);
        shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake1);
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // Runs before any photo can be taken; FileOutputStream in pictureCallback fails if the
        // target folder does not exist.
        LockerStorage.createIntruderDirs(this);
        // Both theme names must be drawable resource names in this package, because getIdentifier
        // returns 0 for a name it cannot find.
        String emptyDotName = lockSettings.getThemeCustomNo();
        emptyDotDrawable = getResources().getDrawable(getResources().getIdentifier(emptyDotName, "drawable", getPackageName()));
        String filledDotName = lockSettings.getThemeCustomNo1();
        filledDotDrawable = getResources().getDrawable(getResources().getIdentifier(filledDotName, "drawable", getPackageName()));
        dot1.setImageDrawable(emptyDotDrawable);
        dot2.setImageDrawable(emptyDotDrawable);
        dot3.setImageDrawable(emptyDotDrawable);
        dot4.setImageDrawable(emptyDotDrawable);
        key1.setImageDrawable(emptyDotDrawable);
        key2.setImageDrawable(emptyDotDrawable);
        key3.setImageDrawable(emptyDotDrawable);
        key4.setImageDrawable(emptyDotDrawable);
        key5.setImageDrawable(emptyDotDrawable);
        key6.setImageDrawable(emptyDotDrawable);
        key7.setImageDrawable(emptyDotDrawable);
        key8.setImageDrawable(emptyDotDrawable);
        key9.setImageDrawable(emptyDotDrawable);
        key0.setImageDrawable(emptyDotDrawable);
        backKey.setImageDrawable(emptyDotDrawable);

        try {
            // packageId is stored first, so a failed icon or label lookup, such as an unknown
            // package, only leaves the header unchanged and does not lose the id.
            packageId = getIntent().getStringExtra("GET_PACKAGEID");
            Glide.with(this).load(getPackageManager().getApplicationIcon(getIntent().getStringExtra("GET_PACKAGEID"))).into(appIcon);
            TextView textView = appName;
            String packageName = getIntent().getStringExtra("GET_PACKAGEID");
            PackageManager packageManager = getApplicationContext().getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            textView.setText(packageManager.getApplicationLabel(applicationInfo));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // When the layout has no preview surface, no callback is registered and no camera is ever
        // started.
        previewSurface = findViewById(R.id.preview_surface);
        if (previewSurface != null) {
            previewHolder = previewSurface.getHolder();
            previewHolder.addCallback(surfaceCallback);
        }

        // Tapping the active fingerprint area starts another scan, unless fingerprint is turned
        // off, the locker service flag is set, or no cryptoObject was built.
        fingerActiveLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (!lockSettings.isFingerprintEnabled() || CLTS_LockerService.isRunning) {
                        return;
                    }
                    if (cryptoObject != null) {
                        fingerprintHandler.authenticate(fingerprintManager, cryptoObject);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The key is built only when the hardware exists and prints are enrolled. The layout
        // switch below looks only at the setting, so the active layout can show while cryptoObject
        // is still null.
        if (lockSettings.isFingerprintEnabled()) {
            try{
                fingerprintChecker = FingerprintManagerCompat.from(this);
                if(fingerprintChecker.isHardwareDetected()){
                    // Check if fingerprint hardware is present and if fingerprints are enrolled
                    if (fingerprintChecker.hasEnrolledFingerprints()) {
                        initFingerprint();
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        if (lockSettings.isFingerprintEnabled()) {
            fingerActiveLayout.setVisibility(View.VISIBLE);
            fingerInactiveLayout.setVisibility(View.GONE);
        } else {
            fingerActiveLayout.setVisibility(View.GONE);
            fingerInactiveLayout.setVisibility(View.VISIBLE);
        }
        // Clears the whole input with shake and vibration. Returning false leaves the long press
        // unconsumed, so the click listener can also fire; its animation end then finds an empty
        // list and returns.
        backKey.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                resetPinInput();
                return false;
            }
        });
        backKey.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Each tap gets its own animation, so a quick next tap does not take over its listener.
                clickAnimation = AnimationUtils.loadAnimation(CLTS_AppCustomPinLockActivity.this, R.anim.btnclick);
                backKey.startAnimation(clickAnimation);
                clickAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        if (enteredPin.size() <= 0) {
                            return;
                        }
                        // After the drop, the dots show the new count; with three digits entered,
                        // dotCount becomes 2 and two dots stay filled.
                        if (dotCount >= 0) {
                            dotCount -= 1;
                        }
                        switch (dotCount) {
                            case 0:
                                dot1.setImageDrawable(emptyDotDrawable);
                                dot2.setImageDrawable(emptyDotDrawable);
                                dot3.setImageDrawable(emptyDotDrawable);
                                dot4.setImageDrawable(emptyDotDrawable);
                                break;
                            case 1:
                                dot1.setImageDrawable(filledDotDrawable);
                                dot2.setImageDrawable(emptyDotDrawable);
                                dot3.setImageDrawable(emptyDotDrawable);
                                dot4.setImageDrawable(emptyDotDrawable);
                                break;
                            case 2:
                                dot1.setImageDrawable(filledDotDrawable);
                                dot2.setImageDrawable(filledDotDrawable);
                                dot3.setImageDrawable(emptyDotDrawable);
                                dot4.setImageDrawable(emptyDotDrawable);
                                break;
                            case 3:
                                dot1.setImageDrawable(filledDotDrawable);
                                dot2.setImageDrawable(filledDotDrawable);
                                dot3.setImageDrawable(filledDotDrawable);
                                dot4.setImageDrawable(emptyDotDrawable);
                                break;
                            case 4:
                                dot1.setImageDrawable(emptyDotDrawable);
                                dot2.setImageDrawable(emptyDotDrawable);
                                dot3.setImageDrawable(emptyDotDrawable);
                                dot4.setImageDrawable(emptyDotDrawable);
                                break;
                        }
                        // With an int argument, ArrayList.remove removes by position, so this
                        // drops the last digit rather than a matching value.
                        enteredPin.remove(enteredPin.size() - 1);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        });
        // Packages with their own password get a recovery-code dialog; the others open the
        // recovery activity. forgotPasswordOpen is cleared first, so it is true only when that
        // activity was started from here.
        forgotButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                CLTS_AppCustomPinLockActivity activity = CLTS_AppCustomPinLockActivity.this;
                AppUtils.forgotPasswordOpen = false;
                lockSettings.loadPackageSettings(packageId);
                if (AppUtils.currentHasOwnPassword) {
                    final Dialog dialog = new Dialog(activity, R.style.MyDialog);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    Window window = dialog.getWindow();
                    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    window.setContentView(R.layout.clts_dialog_singleapp_forget_pwd);
                    // The dialog cannot be cancelled by back or an outside tap; only its close and
                    // reset listeners handle it.
                    dialog.setCancelable(false);
                    ImageView close = dialog.findViewById(R.id.tvClose);
                    final TextView code = dialog.findViewById(R.id.edtCode);
                    TextView reset = dialog.findViewById(R.id.tvViewPwd);
                    close.setOnClickListener(new AppCustomPinDismissListener(activity, dialog));
                    reset.setOnClickListener(new AppCustomPinRecoveryListener(activity, code, dialog));
                    dialog.show();
                } else {
                    AppUtils.forgotPasswordOpen = true;
                    startActivity(new Intent(activity, CLTS_ForgetRecoveryCodeActvity.class));
                }
            }
        });
        // Each new screen starts counting failed attempts from the first attempt again.
        failedAttempts = 1;
    }

    /**
     * On a match it may take a success photo, marks the app unlocked and closes. Otherwise it
     * shows the error and resets input, and counts attempts toward the photo limit only when
     * intruder capture for failures is on.
     */
    public void checkPin(String enteredPin, String savedPin) {
        if (enteredPin.equals(savedPin)) {
            wrongPinFlag = false;
            if (lockSettings.isTheifEnabled() && lockSettings.isSuccUnlockEnabled()) {
                try {
                    camera.enableShutterSound(lockSettings.isSoundSuccUnlockEnabled());
                    // Set before takePicture, because finishing right after would let
                    // surfaceDestroyed release the camera before the picture arrives. It is
                    // cleared in the catch so a failed call does not hold the camera.
                    successPhotoPending = true;
                    camera.takePicture(null, null, pictureCallback);
                } catch (Exception e) {
                    successPhotoPending = false;
                    e.printStackTrace();
                }
                failedAttempts = 1;
            }
            AppState.unlocked = true;
            MyApplication.skipAppOpenAd = true;
            Log.e("admobAppOpen_kp_loack4", "checkPatternPwd: ");
            // When the guarded package is this app, only this screen closes and the app's own
            // screens remain; for other apps the whole task is closed.
            if (packageId.equals(getPackageName())) {
                finish();
            } else {
                finishAffinity();
            }
        } else if (lockSettings.isTheifEnabled() && lockSettings.isUnsuccUnlockEnabled()) {
            // The check is an exact equality, made before failedAttempts is raised for this miss.
            if (lockSettings.getUnlockAttemptLimit() == failedAttempts) {
                // Set before takePicture so the callback files the photo under the wrong folder.
                wrongPinFlag = true;
                try {
                    camera.enableShutterSound(lockSettings.isSoundUnsuccUnlockEnabled());
                    camera.takePicture(null, null, pictureCallback);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                errorText.setText("Wrong passcode try again!");
                errorText.setTextColor(getResources().getColor(R.color.pattern_wrong_text));
                resetPinInput();
                failedAttempts = 1;
            } else {
                errorText.setText("Wrong passcode try again!");
                errorText.setTextColor(getResources().getColor(R.color.pattern_wrong_text));
                resetPinInput();
                wrongPinFlag = true;
                failedAttempts++;
            }
        } else {
            errorText.setText("Wrong passcode try again!");
            errorText.setTextColor(getResources().getColor(R.color.pattern_wrong_text));
            resetPinInput();
            wrongPinFlag = true;
        }
    }

    @SuppressLint("NewApi")
    public final void configurePreviewSize() {
        try {
            Camera.Parameters parameters = camera.getParameters();
            List<Camera.Size> supportedSizes = parameters.getSupportedPreviewSizes();
            Camera.Size previewSize = AppUtils.getOptimalPreviewSize(supportedSizes, supportedSizes.get(0).width, supportedSizes.get(0).height);

            if (previewSize != null) {
                parameters.setPreviewSize(previewSize.width, previewSize.height);
                camera.setParameters(parameters);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops the preview before releasing the camera and then sets the field to null, so later null
     * checks treat the camera as closed.
     */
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

    public void resetPinInput() {
        // Shakes the dots and vibrates for 500 ms to signal the reset.
        dotsLayout.startAnimation(shakeAnimation);
        vibrator.vibrate(500);
        dot1.setImageResource(R.drawable.clts_pin_unseleted);
        dot2.setImageResource(R.drawable.clts_pin_unseleted);
        dot3.setImageResource(R.drawable.clts_pin_unseleted);
        dot4.setImageResource(R.drawable.clts_pin_unseleted);
        // Both the count and the list are reset together so backspace and addDigit start from an
        // empty PIN.
        dotCount = 0;
        enteredPin.clear();
    }

    /**
     * Does nothing when the holder has no surface yet. Otherwise it stops the preview, points it
     * at the holder with orientation 0 and starts it again. Called on surface changes and after
     * each photo.
     */
    public void restartPreview() {
        try {
            if (previewHolder.getSurface() == null) {
                return;
            }
            if (camera != null) {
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

    public void onClick(View view) {
        // Each tap gets its own animation and listener, so a quick next tap does not drop this
        // digit. The digit is added when the tap's animation ends, not at the tap itself.
        clickAnimation = AnimationUtils.loadAnimation(this, R.anim.btnclick);
        // backKey never reaches this method, so the switch has cases only for the ten digits.
        switch (view.getId()) {
            case R.id.num0:
                key0.startAnimation(clickAnimation);
                clickAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        addDigit(CLTS_AppCustomPinLockActivity.this, 0);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                break;
            case R.id.num1:
                key1.startAnimation(clickAnimation);
                clickAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        addDigit(CLTS_AppCustomPinLockActivity.this, 1);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

                break;
            case R.id.num2:
                key2.startAnimation(clickAnimation);
                clickAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        addDigit(CLTS_AppCustomPinLockActivity.this, 2);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                break;
            case R.id.num3:
                key3.startAnimation(clickAnimation);
                clickAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        addDigit(CLTS_AppCustomPinLockActivity.this, 3);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                break;
            case R.id.num4:
                key4.startAnimation(clickAnimation);
                clickAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        addDigit(CLTS_AppCustomPinLockActivity.this, 4);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

                break;
            case R.id.num5:
                key5.startAnimation(clickAnimation);
                clickAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        addDigit(CLTS_AppCustomPinLockActivity.this, 5);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

                break;
            case R.id.num6:
                key6.startAnimation(clickAnimation);
                clickAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        addDigit(CLTS_AppCustomPinLockActivity.this, 6);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

                break;
            case R.id.num7:
                key7.startAnimation(clickAnimation);
                clickAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        addDigit(CLTS_AppCustomPinLockActivity.this, 7);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

                break;
            case R.id.num8:
                key8.startAnimation(clickAnimation);
                clickAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        addDigit(CLTS_AppCustomPinLockActivity.this, 8);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

                break;
            case R.id.num9:
                key9.startAnimation(clickAnimation);
                clickAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        addDigit(CLTS_AppCustomPinLockActivity.this, 9);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

                break;
        }
    }

    public void onDestroy() {
        super.onDestroy();
        // While a success photo is pending, the picture callback quits the looper instead, so the
        // camera thread survives until the file is written.
        if (cameraHandler != null && !successPhotoPending) {
            cameraHandler.getLooper().quit();
        }
    }

    public void onPause() {
        super.onPause();
        // Stops fingerprint listening while the screen is hidden; onResume starts it again.
        if (fingerprintHandler != null) {
            fingerprintHandler.cancel();
        }
    }

    public void onResume() {
        super.onResume();
        try {
            // A scan starts on every resume unless the locker service flag is set or no
            // cryptoObject was built.
            if (!CLTS_LockerService.isRunning) {
                if (cryptoObject != null) {
                    fingerprintHandler.authenticate(fingerprintManager, cryptoObject);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFingerprintError(String errString) {

    }

    @Override
    public void onFingerprintHelp(String helpString) {

    }

    @Override
    public void onFingerprintResult(boolean success) {
        if (lockSettings.isFingerprintEnabled()) {
            if (success) {
                wrongPinFlag = false;
                if (lockSettings.isTheifEnabled() && lockSettings.isSuccUnlockEnabled()) {
                    failedAttempts = 1;
                    try {
                        camera.enableShutterSound(lockSettings.isSoundSuccUnlockEnabled());
                        // Set before takePicture for the same reason as in checkPin: closing the
                        // screen right after would otherwise release the camera before the photo
                        // is saved.
                        successPhotoPending = true;
                        camera.takePicture(null, null, pictureCallback);
                    } catch (Exception e) {
                        successPhotoPending = false;
                        e.printStackTrace();
                    }
                }
                AppState.unlocked = true;
                MyApplication.skipAppOpenAd = true;
                Log.e("admobAppOpen_kp_loack10", "checkPatternPwd: ");
                if (packageId.equals(getPackageName())) {
                    finish();
                } else {
                    finishAffinity();
                }
            } else if (lockSettings.isTheifEnabled() && lockSettings.isUnsuccUnlockEnabled()) {
                // Reached only when intruder capture for failures is on; the photo is taken on the
                // attempt whose number equals the limit.
                if (lockSettings.getUnlockAttemptLimit() == failedAttempts) {
                    wrongPinFlag = true;
                    try {
                        camera.enableShutterSound(lockSettings.isSoundUnsuccUnlockEnabled());
                        camera.takePicture(null, null, pictureCallback);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Toast.makeText(this, "Fingerprint scan failed", Toast.LENGTH_SHORT).show();
                    vibrator.vibrate(500);
                    failedAttempts = 1;
                } else {
                    Toast.makeText(this, "Fingerprint scan failed", Toast.LENGTH_SHORT).show();
                    vibrator.vibrate(500);
                    wrongPinFlag = true;
                    failedAttempts++;
                }
            } else {
                Toast.makeText(this, "Fingerprint scan failed", Toast.LENGTH_SHORT).show();
                vibrator.vibrate(500);
                wrongPinFlag = true;
            }
        }
    }
}
