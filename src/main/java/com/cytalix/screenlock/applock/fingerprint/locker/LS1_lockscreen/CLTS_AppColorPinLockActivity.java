/*
 * Shows a four-digit PIN pad in front of the app named by the GET_PACKAGEID extra, and can take a
 * fingerprint instead. Digits gather in enteredPin and fill the four dots, and the fourth digit
 * sends them to checkPin; fingerprint results arrive in onFingerprintResult. Both paths set
 * AppState.unlocked and close the screen on success, or count the failure on a wrong entry. When
 * the intruder options are on, a camera preview runs on the preview surface from a background
 * handler thread, and takePicture hands the image to pictureCallback, which files it by
 * wrongPinFlag. failedAttempts, wrongPinFlag and successPhotoPending are shared by the PIN path,
 * the fingerprint path, the camera callbacks and the lifecycle methods.
 */
package com.cytalix.screenlock.applock.fingerprint.locker.LS1_lockscreen;

import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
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
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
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
import com.cytalix.screenlock.applock.fingerprint.locker.X_SplashExit.X_activity.X_LaunchActivity;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;

import app.applock.core.AppLockPrefs;
import app.applock.core.AppState;
import app.applock.core.AppUtils;
import app.applock.core.LockerStorage;

import app.listener.AppColorPinDismissListener;
import app.listener.AppColorPinCameraStarter;
import app.listener.AppColorPinRecoveryListener;

import fingerprint.FingerprintAuthHelper;
import tracker.ActivityTracker;
import com.bumptech.glide.Glide;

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
 * Receives the ten digit-key clicks as OnClickListener and fingerprint outcomes as
 * FingerprintAuthHelper.FingerprintCallback, so both kinds of input end in the same unlock or
 * failure steps.
 */
public class CLTS_AppColorPinLockActivity extends AppCompatActivity implements OnClickListener, FingerprintAuthHelper.FingerprintCallback {

    public RelativeLayout rootLayout;
    public static final int defaultIndex = 0;
    public TextView appNameText, key1, key2, key3, key4, key5, key6, key7, key8, key9, key0, errorText, forgotButton;
    public LinearLayout dotsLayout, fingerInactiveLayout, fingerActiveLayout;
    public ImageView appIcon, backspaceButton;
    /**
     * Number of dots shown filled; onClick raises it, the backspace listener lowers it and
     * resetPinEntry sets it back to 0.
     */
    public int dotCount = 0;
    public ImageView dot1, dot2, dot3, dot4;
    /**
     * Digits typed so far, in order; checkPin runs when it holds exactly four, and resetPinEntry
     * empties it.
     */
    public ArrayList<Integer> enteredPin;
    public AppLockPrefs appLockPrefs;
    public Vibrator vibrator;
    public Animation shakeAnimation;
    /**
     * Read by pictureCallback to pick the folder: set false on a successful unlock and true on
     * each failed one.
     */
    public Boolean wrongPinFlag = false;
    /**
     * Package of the locked app, taken from the GET_PACKAGEID extra; it picks which stored code a
     * PIN is checked against, prefixes photo file names and decides between finish and
     * finishAffinity.
     */
    public String packageId = "";
    public Camera camera = null;
    /**
     * Handed to the camera starter each time the preview surface is created.
     */
    public int cameraId = 1;
    /**
     * Counts wrong entries starting from 1 and is compared with the unlock attempt limit; it is
     * set back to 1 when a photo is taken and in onCreate.
     */
    public int failedAttempts = 1;
    public SurfaceHolder previewHolder;
    public SurfaceView previewSurface;
    /**
     * Created once, in the first surfaceCreated, on its own HandlerThread; onDestroy or
     * pictureCallback quits its looper.
     */
    public Handler cameraHandler;
    /** Set while the photo of a successful unlock is on its way; the camera and its thread wait for it. */
    public boolean successPhotoPending;

    public FingerprintManagerCompat fingerprintChecker;
    public FingerprintAuthHelper fingerprintHandler;
    public KeyguardManager keyguardManager;
    public FingerprintManager fingerprintManager;
    /**
     * Filled by initCrypto; the key store must be loaded before getKey can read the generated key.
     */
    public KeyStore keyStore = null;
    public KeyGenerator keyGenerator = null;
    /**
     * Stays null unless initCrypto got its cipher initialised; onResume and the fingerprint button
     * start authentication only when it is set.
     */
    public FingerprintManager.CryptoObject cryptoObject;

    /**
     * Saves each captured image as a JPEG, rewrites it turned by 270 degrees, pauses and restarts
     * the preview, then lets go of a camera kept for a success photo.
     */
    public Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] bytes, Camera camera) {
            try {
                // The timestamp makes each file name unique per second, for example packageId +
                // "_IMG_" + a yyyyMMdd_HHmmss stamp + ".jpg".
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
                File file = null;
                String timeStamp = dateFormat.format(new Date());
                // Base folder under the app's external files directory, built from the
                // LockerStorage folder names; createIntruderDirs in onCreate prepares these
                // folders.
                File dir = new File(String.valueOf(CLTS_AppColorPinLockActivity.this.getExternalFilesDir(LockerStorage.appLockerFolder + File.separator + LockerStorage.intruderFolder)));
                // The flag is read when the picture arrives. On a wrong entry it is set to true
                // before takePicture, so the image lands in the wrong-attempt folder.
                if (wrongPinFlag) {
                    file = new File(dir + File.separator + LockerStorage.wrongFolder +
                            File.separator + packageId + "_IMG_" + timeStamp + ".jpg");
                } else {
                    file = new File(dir + File.separator + LockerStorage.rightFolder +
                            File.separator + packageId + "_IMG_" + timeStamp + ".jpg");
                }
                // The raw bytes are written first so BitmapFactory can decode them from the file
                // on the next step.
                try (FileOutputStream outputStream = new FileOutputStream(file)) {
                    outputStream.write(bytes);
                }
                // The decoded image is rotated by 270 degrees with filtering on, at its full width
                // and height.
                Bitmap bitmapOrg = BitmapFactory.decodeFile(file.getPath());
                Matrix matrix = new Matrix();
                matrix.postRotate(270.0F);
                Bitmap rotatedBitmap = Bitmap.createBitmap(bitmapOrg, 0, 0,
                        bitmapOrg.getWidth(), bitmapOrg.getHeight(),
                        matrix, true);
                // The rotated image overwrites the same file as a JPEG at quality 85, so only the
                // turned copy is left.
                try (FileOutputStream fos = new FileOutputStream(file)) {
                    rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 85, fos);
                    fos.flush();
                }
                // Waits two seconds on the callback's thread before the preview starts again.
                Thread.sleep(2000);
                // The Camera API stops the preview once a picture is taken, so it has to be
                // started again for the next photo.
                restartPreview();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The screen may have paused or closed after the successful unlock: the camera and its
            // thread, kept for this photo, are let go now.
            runOnUiThread(() -> {
                // Clearing the flag comes before releaseCamera, which returns at once while the
                // flag is set.
                if (!successPhotoPending) return;
                successPhotoPending = false;
                // If the activity is still resumed the camera is kept for further use; otherwise
                // it is freed here, since the lifecycle's own release was skipped.
                if (!getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) releaseCamera();
                // onDestroy leaves the looper running while a success photo is pending, so it is
                // quit here once the screen is gone.
                if (isDestroyed()) cameraHandler.getLooper().quit();
            });
        }
    };

    /**
     * Ties the camera to the life of the preview surface: opened when the surface appears,
     * restarted when it changes and freed when it goes.
     */
    public SurfaceHolder.Callback callback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            // The camera id is copied before posting so the starter gets the value current at
            // creation time.
            final int curCameraId = cameraId;
            try {
                // The background thread is made only on the first call; later surfaces reuse the
                // same handler.
                if (cameraHandler == null) {
                    HandlerThread handlerThread = new HandlerThread("CameraHandlerThread");
                    handlerThread.start();
                    cameraHandler = new Handler(handlerThread.getLooper());
                }
                // Any camera still held is freed before a new start is queued.
                releaseCamera();
                // The starter runs on the camera handler thread rather than the UI thread.
                cameraHandler.post(new AppColorPinCameraStarter(CLTS_AppColorPinLockActivity.this, curCameraId));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format,
                                   int width, int height) {
            // A new size or format needs the preview display set again; restartPreview does
            // nothing when there is no camera yet.
            restartPreview();
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            releaseCamera();
        }
    };

    /**
     * Prepares an AES/CBC/PKCS7 cipher tied to a key in the Android key store that needs user
     * authentication, and wraps it in cryptoObject for fingerprint use. If the device has no
     * secure lock screen it shows a toast and returns early, leaving cryptoObject null. Key store
     * and key generator failures are only printed, but a missing cipher or a failed key generation
     * throws a RuntimeException, which onCreate catches.
     */
    public final void initCrypto() {

        try {
            keyStore = KeyStore.getInstance("AndroidKeyStore");
        } catch (KeyStoreException e) {
            e.printStackTrace();
        }
        try {
            keyGenerator = KeyGenerator
                    .getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchProviderException e) {
            e.printStackTrace();
        }

        Cipher cipher;
        try {
            cipher = Cipher.getInstance(
                    KeyProperties.KEY_ALGORITHM_AES + "/"
                            + KeyProperties.BLOCK_MODE_CBC + "/"
                            + KeyProperties.ENCRYPTION_PADDING_PKCS7);
        } catch (NoSuchAlgorithmException |
                NoSuchPaddingException e) {
            // Without a cipher there is nothing to wrap, so the failure is raised instead of
            // returning with a half-built state.
            throw new RuntimeException("Failed to get an instance of Cipher", e);
        }

        keyguardManager = getSystemService(KeyguardManager.class);
        fingerprintManager = getSystemService(FingerprintManager.class);

        // The helper is built before the lock-screen check, so onPause can cancel it even when the
        // method returns early.
        fingerprintHandler = new FingerprintAuthHelper(fingerprintManager, this, this);

        // Keys that need user authentication require a secure lock screen, so the method stops
        // here when there is none.
        if (!keyguardManager.isKeyguardSecure()) {
            Toast.makeText(this,
                    "Lock screen not set up.\n" +
                            "Go to 'Settings -> Security -> Fingerprint' to set up a applock",
                    Toast.LENGTH_SHORT).show();
            return;
        }

        try {
            keyStore.load(null);
            KeyGenerator fingerprintKeyGen = keyGenerator;
            // A key under the alias default_key is generated on each call, for encrypt and decrypt
            // with CBC and PKCS7, usable only after the user authenticates.
            KeyGenParameterSpec fingerprintKeyGenParameterSpec = new KeyGenParameterSpec.Builder("default_key", KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setUserAuthenticationRequired(true)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                    .build();
            fingerprintKeyGen.init(fingerprintKeyGenParameterSpec);
            fingerprintKeyGen.generateKey();

        } catch (NoSuchAlgorithmException |
                InvalidAlgorithmParameterException
                | CertificateException | IOException exc) {
            throw new RuntimeException(exc);
        }

        boolean cipherInitialized = false;
        try {
            // The store is loaded again before reading the key back by its alias.
            keyStore.load(null);
            SecretKey key = (SecretKey) keyStore.getKey("default_key",
                    null);
            cipher.init(Cipher.ENCRYPT_MODE, key);
            cipherInitialized = true;
        } catch (KeyPermanentlyInvalidatedException e) {
            cipherInitialized = false;

            Toast.makeText(this, "Keys are invalidated after created. Retry the purchase\n"
                    + e.getMessage(), Toast.LENGTH_SHORT).show();
        } catch (KeyStoreException | CertificateException
                | UnrecoverableKeyException | IOException
                | NoSuchAlgorithmException | InvalidKeyException e) {
            // Any other failure leaves cipherInitialized false, so no cryptoObject is made.
            Toast.makeText(this, "Failed to init cipher", Toast.LENGTH_SHORT).show();
        }

        // Only a cipher that was initialised with the key becomes the CryptoObject that
        // authentication uses.
        if (cipherInitialized) {
            cryptoObject = new FingerprintManager.CryptoObject(cipher);
        }
    }

    /**
     * Handles the helper's verdict the same way checkPin handles a typed PIN, but reports failure
     * with a toast and vibration instead of the error text and dot reset. Nothing happens at all
     * when the fingerprint option is off in the prefs.
     */
    @Override
    public void onFingerprintResult(boolean success) {
        if (appLockPrefs.isFingerprintEnabled()) {
            if (success) {
                wrongPinFlag = false;
                // A success photo is taken only when both the intruder option and the success
                // option are on; the shutter sound follows its own pref.
                if (appLockPrefs.isTheifEnabled() && appLockPrefs.isSuccUnlockEnabled()) {
                    failedAttempts = 1;
                    try {
                        camera.enableShutterSound(appLockPrefs.isSoundSuccUnlockEnabled());
                        // The flag is raised before takePicture so the finish below does not free
                        // the camera while the picture is still coming.
                        successPhotoPending = true;
                        camera.takePicture(null, null, pictureCallback);
                    } catch (Exception e) {
                        // If the camera is null or takePicture throws, the flag is dropped so the
                        // camera can be released as usual.
                        successPhotoPending = false;
                        e.printStackTrace();
                    }
                }
                // Marks the unlock in shared state and sets MyApplication.skipAppOpenAd before the
                // screen closes.
                AppState.unlocked = true;
                MyApplication.skipAppOpenAd = true;
                Log.e("admobAppOpen_kp_loack2", "checkPatternPwd: " );
                // When the locked package is this app only this screen closes; for any other
                // package finishAffinity closes the whole task.
                if (packageId.equals(getPackageName())) {
                    finish();
                } else {
                    finishAffinity();
                }
            } else {
                if (appLockPrefs.isTheifEnabled() && appLockPrefs.isUnsuccUnlockEnabled()) {
                    // Example with a limit of 3: the first failure sees 1 and moves it to 2, the
                    // second moves it to 3, and the third matches, takes the photo and resets the
                    // count to 1.
                    if (appLockPrefs.getUnlockAttemptLimit() == failedAttempts) {
                        wrongPinFlag = true;
                        try {
                            camera.enableShutterSound(appLockPrefs.isSoundUnsuccUnlockEnabled());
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
                    // With the intruder photo options off, failures are reported but not counted.
                    Toast.makeText(this, "Fingerprint scan failed", Toast.LENGTH_SHORT).show();
                    vibrator.vibrate(500);
                    wrongPinFlag = true;
                }
            }
        }
    }

    /**
     * Errors from the helper get no reaction; only onFingerprintResult changes the screen.
     */
    @Override
    public void onFingerprintError(String message) {

    }

    @Override
    public void onFingerprintHelp(String message) {

    }

    /**
     * Back does not return to the locked app: it opens the home screen and closes every activity
     * in this task.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent startMain = new Intent(Intent.ACTION_MAIN);
        startMain.addCategory(Intent.CATEGORY_HOME);
        startActivity(startMain);
        finishAffinity();
    }

    /**
     * Maps a digit key's view id to its value, adds it to enteredPin, fills the matching number of
     * dots and runs checkPin once four digits are in.
     */
    @Override
    public void onClick(View v) {

        // Stays -1 for any view that is not a digit key, and such clicks add nothing.
        int buttonPressed = -1;
        switch (v.getId()) {
            case R.id.num0:
                buttonPressed = 0;
                break;
            case R.id.num1:
                buttonPressed = 1;
                break;
            case R.id.num2:
                buttonPressed = 2;
                break;
            case R.id.num3:
                buttonPressed = 3;
                break;
            case R.id.num4:
                buttonPressed = 4;
                break;
            case R.id.num5:
                buttonPressed = 5;
                break;
            case R.id.num6:
                buttonPressed = 6;
                break;
            case R.id.num7:
                buttonPressed = 7;
                break;
            case R.id.num8:
                buttonPressed = 8;
                break;
            case R.id.num9:
                buttonPressed = 9;
                break;
            default:
                break;
        }
        // Input is ignored once more than nine digits are held.
        if (enteredPin.size() > 9) {
            return;
        }
        if (buttonPressed != -1) {
            enteredPin.add(buttonPressed);
            // Example: with three dots filled, a fourth digit makes dotCount 4 and the switch
            // fills all four dots.
            if (dotCount <= 4) {
                dotCount++;
            }
            switch (dotCount) {
                case 1:
                    dot1.setImageResource(R.drawable.clts_pin_dot_filled);
                    dot2.setImageResource(R.drawable.clts_pin_dot_empty_circle);
                    dot3.setImageResource(R.drawable.clts_pin_dot_empty_circle);
                    dot4.setImageResource(R.drawable.clts_pin_dot_empty_circle);
                    break;
                case 2:
                    dot1.setImageResource(R.drawable.clts_pin_dot_filled);
                    dot2.setImageResource(R.drawable.clts_pin_dot_filled);
                    dot3.setImageResource(R.drawable.clts_pin_dot_empty_circle);
                    dot4.setImageResource(R.drawable.clts_pin_dot_empty_circle);
                    break;
                case 3:
                    dot1.setImageResource(R.drawable.clts_pin_dot_filled);
                    dot2.setImageResource(R.drawable.clts_pin_dot_filled);
                    dot3.setImageResource(R.drawable.clts_pin_dot_filled);
                    dot4.setImageResource(R.drawable.clts_pin_dot_empty_circle);
                    break;
                case 4:
                    dot1.setImageResource(R.drawable.clts_pin_dot_filled);
                    dot2.setImageResource(R.drawable.clts_pin_dot_filled);
                    dot3.setImageResource(R.drawable.clts_pin_dot_filled);
                    dot4.setImageResource(R.drawable.clts_pin_dot_filled);
                    break;
                default:
                    break;
            }
            StringBuilder sb = new StringBuilder();
            // Only the fourth digit triggers a check; checkPin either closes the screen or clears
            // the entry through resetPinEntry.
            if (enteredPin.size() == 4) {
                for (int i = 0; i < enteredPin.size(); i++) {
                    sb.append(enteredPin.get(i));
                }
                // Loading the package settings fills AppUtils.currentCode and
                // AppUtils.currentHasOwnPassword for packageId, so it must run before either is
                // read.
                appLockPrefs.loadPackageSettings(packageId);
                String password = AppUtils.currentCode;

                Animation animation = AppUtils.animation;
                // Settings, and every package when the locker PIN is off, is checked against the
                // stored PIN code. Otherwise it is checked against AppUtils.currentCode.
                if ("com.android.settings".equalsIgnoreCase(packageId) || !AppUtils.currentHasOwnPassword) {
                    checkPin(sb.toString(), appLockPrefs.getPinCode());
                } else {
                    checkPin(sb.toString(), password);
                }
            }
        }

    }

    /**
     * Builds the PIN pad, finds and wires its views, applies the theme color, shows the locked
     * app's icon and name, hooks the camera surface and prepares fingerprint input when that
     * option is on.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.clts_activity_appcolorpinlock);
        // Sets X_LaunchActivity.skipLockOnResume before anything else on this screen.
        X_LaunchActivity.skipLockOnResume = true;
        rootLayout = findViewById(R.id.root);
        appIcon = findViewById(R.id.ivAppIcon);
        appNameText = findViewById(R.id.tvAppName);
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
        backspaceButton = findViewById(R.id.numback);
        fingerInactiveLayout = findViewById(R.id.lytFingerInactive);
        fingerActiveLayout = findViewById(R.id.lytFingerActive);
        forgotButton = findViewById(R.id.tvForget);
        // The forgot button text is set here in code, overriding whatever the layout holds.
        SpannableString spannableString = new SpannableString("Forgot Password?");
        forgotButton.setText(spannableString);
        key1.setOnClickListener(CLTS_AppColorPinLockActivity.this);
        key2.setOnClickListener(CLTS_AppColorPinLockActivity.this);
        key3.setOnClickListener(CLTS_AppColorPinLockActivity.this);
        key4.setOnClickListener(CLTS_AppColorPinLockActivity.this);
        key5.setOnClickListener(CLTS_AppColorPinLockActivity.this);
        key6.setOnClickListener(CLTS_AppColorPinLockActivity.this);
        key7.setOnClickListener(CLTS_AppColorPinLockActivity.this);
        key8.setOnClickListener(CLTS_AppColorPinLockActivity.this);
        key9.setOnClickListener(CLTS_AppColorPinLockActivity.this);
        key0.setOnClickListener(CLTS_AppColorPinLockActivity.this);
        appLockPrefs = new AppLockPrefs(this);
        ActivityTracker activityTracker = new ActivityTracker(this);
        enteredPin = new ArrayList<Integer>();
        shakeAnimation = AnimationUtils.loadAnimation(CLTS_AppColorPinLockActivity.this, R.anim.shake1);
        vibrator = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
        // The intruder folders are made before any photo can be saved to them.
        LockerStorage.createIntruderDirs(this);
        // A custom color is applied only for theme 1 with a non-empty color code.
        if (appLockPrefs.getThemeNo() == 1 && !appLockPrefs.getThemeColorCode().isEmpty()) {
            rootLayout.setBackgroundColor(Color.parseColor(appLockPrefs.getThemeColorCode()));
            AppUtils.applyThemeColor(CLTS_AppColorPinLockActivity.this, appLockPrefs.getThemeColorCode());
        }

        try {
            // The icon and label are looked up from the package name; if the lookup fails the
            // exception is printed and the views keep their layout defaults.
            packageId = getIntent().getStringExtra("GET_PACKAGEID");
            Glide.with(this).load(getPackageManager().getApplicationIcon(getIntent().getStringExtra("GET_PACKAGEID"))).into(appIcon);
            String packageName = getIntent().getStringExtra("GET_PACKAGEID");
            PackageManager packageManager = getApplicationContext().getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            String title = (String) packageManager.getApplicationLabel(applicationInfo);
            appNameText.setText(title);

        } catch (Exception e) {
            e.printStackTrace();
        }


        // The camera hooks are added only when the layout holds a preview surface; without one the
        // camera is never started.
        previewSurface = (SurfaceView) findViewById(R.id.preview_surface);
        if (previewSurface != null) {
            previewHolder = previewSurface.getHolder();
            previewHolder.addCallback(callback);
        }

        fingerActiveLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (appLockPrefs.isFingerprintEnabled()) {
                        // Authentication is started only when CLTS_LockerService is not running
                        // and initCrypto produced a cryptoObject.
                        if (!CLTS_LockerService.isRunning && cryptoObject != null) {
                            fingerprintHandler.authenticate(fingerprintManager, cryptoObject);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        if (appLockPrefs.isFingerprintEnabled()) {
            try {
                fingerprintChecker = FingerprintManagerCompat.from(this);
                // Crypto is set up only when fingerprint hardware exists and at least one finger
                // is enrolled; a RuntimeException from initCrypto is caught below.
                if (fingerprintChecker.isHardwareDetected() && fingerprintChecker.hasEnrolledFingerprints()) {
                    initCrypto();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The fingerprint area follows the pref alone, even on devices where initCrypto was
        // skipped.
        if (appLockPrefs.isFingerprintEnabled()) {
            fingerActiveLayout.setVisibility(View.VISIBLE);
            fingerInactiveLayout.setVisibility(View.GONE);
        } else {
            fingerActiveLayout.setVisibility(View.GONE);
            fingerInactiveLayout.setVisibility(View.VISIBLE);
        }

        // A long press on backspace clears the whole entry, with the shake and vibration of
        // resetPinEntry.
        backspaceButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                resetPinEntry();
                // Returning false leaves the long press unconsumed, so a plain click may follow;
                // it then returns at once on the emptied list.
                return false;
            }
        });

        // Removes the last digit and shows one dot fewer; an empty entry is left alone.
        backspaceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (enteredPin.size() <= 0) {
                    return;
                }
                if (dotCount >= 0) {
                    dotCount--;
                }
                // Example: with three digits typed dotCount drops from 3 to 2, the first two dots
                // stay filled and the third digit is removed from the list.
                switch (dotCount) {
                    case 0:
                        dot1.setImageResource(R.drawable.clts_pin_dot_empty_circle);
                        dot2.setImageResource(R.drawable.clts_pin_dot_empty_circle);
                        dot3.setImageResource(R.drawable.clts_pin_dot_empty_circle);
                        dot4.setImageResource(R.drawable.clts_pin_dot_empty_circle);
                        break;
                    case 1:
                        dot1.setImageResource(R.drawable.clts_pin_dot_filled);
                        dot2.setImageResource(R.drawable.clts_pin_dot_empty_circle);
                        dot3.setImageResource(R.drawable.clts_pin_dot_empty_circle);
                        dot4.setImageResource(R.drawable.clts_pin_dot_empty_circle);
                        break;
                    case 2:
                        dot1.setImageResource(R.drawable.clts_pin_dot_filled);
                        dot2.setImageResource(R.drawable.clts_pin_dot_filled);
                        dot3.setImageResource(R.drawable.clts_pin_dot_empty_circle);
                        dot4.setImageResource(R.drawable.clts_pin_dot_empty_circle);
                        break;
                    case 3:
                        dot1.setImageResource(R.drawable.clts_pin_dot_filled);
                        dot2.setImageResource(R.drawable.clts_pin_dot_filled);
                        dot3.setImageResource(R.drawable.clts_pin_dot_filled);
                        dot4.setImageResource(R.drawable.clts_pin_dot_empty_circle);
                        break;
                    case 4:
                        dot1.setImageResource(R.drawable.clts_pin_dot_empty_circle);
                        dot2.setImageResource(R.drawable.clts_pin_dot_empty_circle);
                        dot3.setImageResource(R.drawable.clts_pin_dot_empty_circle);
                        dot4.setImageResource(R.drawable.clts_pin_dot_empty_circle);
                        break;
                    default:
                        break;
                }
                enteredPin.remove(enteredPin.size() - 1);
            }
        });

        // Chooses the recovery path for the locked package: a code dialog when the package has its
        // own password, else the recovery-code screen.
        forgotButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is cleared first so a value left from an earlier press does not carry
                // into the dialog path.
                AppUtils.forgotPressed = false;
                // Fills AppUtils.currentHasOwnPassword for this package before it is read.
                appLockPrefs.loadPackageSettings(packageId);
                if (AppUtils.currentHasOwnPassword) {
                    showDialogForPasswordRecovery();
                } else {
                    // The flag is set just before the recovery-code screen is started.
                    AppUtils.forgotPressed = true;
                    startActivity(new Intent(CLTS_AppColorPinLockActivity.this, CLTS_ForgetRecoveryCodeActvity.class));
                }
            }
        });
        failedAttempts = 1;
    }

    /**
     * Shows the password recovery dialog on a transparent background with no title.
     */
    private void showDialogForPasswordRecovery() {
        final Dialog dialog = new Dialog(CLTS_AppColorPinLockActivity.this, R.style.MyDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Back presses and outside taps do not close the dialog; the close and view-password
        // buttons get their own listeners.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.clts_dialog_singleapp_forget_pwd);

        ImageView tvClose = dialog.findViewById(R.id.tvClose);
        TextView edtCode = dialog.findViewById(R.id.edtCode);
        TextView tvViewPwd = dialog.findViewById(R.id.tvViewPwd);

        tvClose.setOnClickListener(new AppColorPinDismissListener(this, dialog));
        tvViewPwd.setOnClickListener(new AppColorPinRecoveryListener(this, edtCode, dialog));

        dialog.show();
    }


    /**
     * Compares the four typed digits with the saved code as strings and runs the unlock or failure
     * steps. On a match it may take a success photo, marks the unlock and closes; on a mismatch it
     * shows the error text, clears the entry and counts the failure toward the intruder photo.
     */
    public void checkPin(String enteredPin, String savedPin) {
        if (enteredPin.equals(savedPin)) {
            wrongPinFlag = false;
            // The success photo and the reset of failedAttempts both happen only when the intruder
            // and success options are on.
            if (appLockPrefs.isTheifEnabled() && appLockPrefs.isSuccUnlockEnabled()) {
                try {
                    camera.enableShutterSound(appLockPrefs.isSoundSuccUnlockEnabled());
                    // Raised before takePicture so the finish below cannot free the camera before
                    // pictureCallback runs.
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

            Log.e("admobAppOpen_kp_loack8", "checkPatternPwd: " );
            // The locked package decides what closes: this screen alone for this app, the whole
            // task for any other.
            if (packageId.equals(getPackageName())) {
                finish();
            } else {
                finishAffinity();
            }
        } else {
            if (appLockPrefs.isTheifEnabled() && appLockPrefs.isUnsuccUnlockEnabled()) {
                // Example with a limit of 2: the first wrong PIN moves the count from 1 to 2, and
                // the second matches, takes a photo and sets the count back to 1.
                if (appLockPrefs.getUnlockAttemptLimit() == failedAttempts) {
                    // The flag is set before takePicture so pictureCallback files the image in the
                    // wrong-attempt folder.
                    wrongPinFlag = true;
                    try {
                        camera.enableShutterSound(appLockPrefs.isSoundUnsuccUnlockEnabled());
                        camera.takePicture(null, null, pictureCallback);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    errorText.setText("Wrong passcode try again!");
                    errorText.setTextColor(getResources().getColor(R.color.pattern_wrong_text));
                    resetPinEntry();
                    failedAttempts = 1;
                } else {
                    errorText.setText("Wrong passcode try again!");
                    errorText.setTextColor(getResources().getColor(R.color.pattern_wrong_text));
                    resetPinEntry();
                    wrongPinFlag = true;
                    failedAttempts++;
                }
            } else {
                errorText.setText("Wrong passcode try again!");
                errorText.setTextColor(getResources().getColor(R.color.pattern_wrong_text));
                resetPinEntry();
                wrongPinFlag = true;
            }
        }
    }

    /**
     * Sets the preview size chosen by AppUtils.getOptimalPreviewSize, using the first supported
     * size as the target width and height; failures are only printed.
     */
    public final void configureCameraPreview() {
        try {
            Camera.Parameters parameters = camera.getParameters();
            List<Camera.Size> previewSizes = parameters.getSupportedPreviewSizes();
            Camera.Size currentPreviewSize = previewSizes.get(0);
            int previewWidth = currentPreviewSize.width;
            int previewHeight = currentPreviewSize.height;
            Camera.Size selectedSize = AppUtils.getOptimalPreviewSize(previewSizes, previewWidth, previewHeight);
            // Parameters are applied only when a size was chosen; otherwise the camera keeps its
            // current size.
            if (selectedSize != null) {
                parameters.setPreviewSize(selectedSize.width, selectedSize.height);
                camera.setParameters(parameters);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops the preview and frees the camera, then sets the field to null so restartPreview and
     * later calls see no camera.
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

    /**
     * Clears the entry after a wrong PIN or a long press: shakes the dots, vibrates for 500 ms,
     * empties all four dots and sets dotCount to 0.
     */
    public void resetPinEntry() {
        dotsLayout.startAnimation(shakeAnimation);
        vibrator.vibrate(500);
        dot1.setImageResource(R.drawable.clts_pin_dot_empty_circle);
        dot2.setImageResource(R.drawable.clts_pin_dot_empty_circle);
        dot3.setImageResource(R.drawable.clts_pin_dot_empty_circle);
        dot4.setImageResource(R.drawable.clts_pin_dot_empty_circle);
        dotCount = 0;
        enteredPin.clear();
    }

    /**
     * Points the preview at the holder's surface and starts it again with display rotation 0; it
     * does nothing when there is no surface or no camera.
     */
    public void restartPreview() {
        try {
            if (previewHolder.getSurface() == null) {
                // Return if preview surface does not exist
                return;
            }
            if (camera == null)
                return;
            camera.stopPreview();
            camera.setPreviewDisplay(previewHolder);
            camera.setDisplayOrientation(0);
            camera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Quits the camera thread's looper, unless a success photo is still pending, in which case
     * pictureCallback quits it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (cameraHandler != null && !successPhotoPending) {
            cameraHandler.getLooper().quit();
        }
    }

    /**
     * Cancels any running fingerprint listen, so onResume can start a new one.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (fingerprintHandler != null) {
            fingerprintHandler.cancel();
        }
    }

    /**
     * Starts fingerprint listening each time the screen comes to the front, under the same service
     * and cryptoObject rules as the fingerprint button.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {

            if (!CLTS_LockerService.isRunning && cryptoObject != null) {
                fingerprintHandler.authenticate(fingerprintManager, cryptoObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
