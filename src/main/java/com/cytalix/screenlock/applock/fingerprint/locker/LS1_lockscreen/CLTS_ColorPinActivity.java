/*
 * Runs a lock screen with a four-digit PIN keypad and optional fingerprint unlock, and can
 * photograph the person unlocking through a camera preview. Keypad taps go through onClick into
 * passcodeDigits and the four dot images. At four digits the joined string is checked against
 * AppLockPrefs: a match hands off to an interstitial ad with ColorPinUnlockHandler, and a miss
 * shakes the dots, vibrates and clears them. Fingerprint results arrive through
 * onFingerprintResult and follow the same photo and counter rules. The camera is opened on a
 * HandlerThread created when the preview surface appears, and successPhotoPending ties
 * releaseCamera, onDestroy and pictureCallback together so closing the screen does not cut off a
 * success photo.
 */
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

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;

import app.applock.core.AppLockPrefs;
import app.applock.core.AppUtils;
import app.applock.core.LockerStorage;


import tracker.ActivityTracker;

import fingerprint.FingerprintAuthHelper;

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

import app.ads.AdCallback;
import app.ads.AdManager;

import app.listener.ColorPinCameraStarter;
import app.listener.ColorPinUnlockHandler;

public class CLTS_ColorPinActivity extends AppCompatActivity implements View.OnClickListener, FingerprintAuthHelper.FingerprintCallback {
    public Vibrator vibrator;
    public LinearLayout dotsContainer;
    public TextView errorText;
    public ImageView pinDot1;
    public ImageView pinDot2;
    public ImageView pinDot3;
    public ImageView pinDot4;
    /**
     * Number of filled dots, kept in step with passcodeDigits by onClick, the backspace listener
     * and clearPin; its value picks which dot images are drawn filled.
     */
    public int pinLength = 0;
    public RelativeLayout rootLayout;
    public TextView forgotText;
    /**
     * Digits entered so far, in tap order; they are joined into one string and checked once the
     * list holds exactly four.
     */
    public ArrayList<Integer> passcodeDigits;
    public LinearLayout fingerInactiveLayout, fingerActiveLayout;
    public FingerprintManager fingerprintManager;
    /**
     * Set only when setupFingerprint manages to initialise its cipher; while it is null, neither
     * onCreate nor the fingerprint layout calls authenticate.
     */
    public FingerprintManager.CryptoObject cryptoObject;
    public TextView num1, num2, num3, num4, num5, num6, num7, num8, num9, num0;
    public ImageView backspaceButton;
    public AppLockPrefs appSettings;
    /**
     * Read by pictureCallback when a photo arrives to choose between the wrong and right folders,
     * so it must be set before takePicture is called.
     */
    public Boolean wrongPin = false;

    @Override
    public void onBackPressed() {
        // The camera is let go before finishAffinity closes this activity and the ones below it in
        // the task that share its affinity.
        try {
            releaseCamera();
        } catch (Exception e) {
            e.printStackTrace();
        }
        finishAffinity();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // While a success photo is pending the looper is left running; pictureCallback quits it
        // later once it sees the activity is destroyed.
        if (cameraHandler != null && !successPhotoPending) {
            cameraHandler.getLooper().quit();
        }
        try {
            // releaseCamera itself returns early while a success photo is pending, so this call
            // does nothing in that case.
            releaseCamera();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (fingerprintAuth != null) {
            // Stops any fingerprint listening that authenticate started, so no result arrives
            // after the activity is gone.
            fingerprintAuth.cancel();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // The camera is released on every pause and reopened by onResume.
            releaseCamera();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A surface that stays valid across a pause does not fire surfaceCreated again, so resume
        // posts the starter itself. The checks mean the camera was released, the thread exists and
        // the surface can be drawn to. Before the first surfaceCreated the handler is null, so
        // nothing is posted here.
        if (camera == null && cameraHandler != null && previewHolder != null
                && previewHolder.getSurface() != null && previewHolder.getSurface().isValid()) {
            cameraHandler.post(new ColorPinCameraStarter(this, cameraId));
        }
    }

    public static final int DEFAULT_INDEX = 0;
    public Camera camera = null;
    /**
     * Passed to ColorPinCameraStarter by both surfaceCreated and onResume.
     */
    public int cameraId = 1;
    /**
     * Count of consecutive wrong attempts, shared by PIN and fingerprint failures; it is compared
     * with the attempt limit before it is incremented.
     */
    public int failedAttempts = 0;
    public SurfaceView previewSurface;
    public SurfaceHolder previewHolder;
    /**
     * Created once, in the first surfaceCreated, and reused for every later camera start.
     */
    public Handler cameraHandler;
    /** Set while the photo of a successful unlock is on its way; the camera and its thread wait for it. */
    public boolean successPhotoPending;

    public KeyStore keyStore = null;
    public KeyGenerator keyGenerator = null;
    public FingerprintManagerCompat biometricChecker;
    public KeyguardManager keyguardManager;
    public FingerprintAuthHelper fingerprintAuth;
    /**
     * Builds cryptoObject in a fixed order: keystore and key generator, then an AES/CBC/PKCS7
     * cipher, then a check that the lock screen is secure, then a fresh key, and finally a cipher
     * initialised with that key. Any early exit or caught error leaves cryptoObject null, which
     * turns off every authenticate call in this class.
     */
    public final void setupFingerprint() {
        try {
            keyStore = KeyStore.getInstance("AndroidKeyStore");
        } catch (KeyStoreException e) {
            e.printStackTrace();
        }
        Cipher defaultCipher;
        try {
            keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchProviderException e) {
            e.printStackTrace();
        }
        try {
            defaultCipher = Cipher.getInstance(
                    KeyProperties.KEY_ALGORITHM_AES + "/"
                            + KeyProperties.BLOCK_MODE_CBC + "/"
                            + KeyProperties.ENCRYPTION_PADDING_PKCS7);
        } catch (NoSuchAlgorithmException |
                NoSuchPaddingException e) {
            // This exception, like the one thrown after key creation, propagates out to the try in
            // onCreate, which catches and prints it.
            throw new RuntimeException("Failed to get an instance of Cipher", e);
        }

        keyguardManager = getSystemService(KeyguardManager.class);
        fingerprintManager = getSystemService(FingerprintManager.class);
        // The helper is created before the keyguard check, so fingerprintAuth is non-null even
        // when the method returns early below.
        fingerprintAuth = new FingerprintAuthHelper(fingerprintManager, this, this);

        // A key that requires user authentication cannot be generated without a secure lock
        // screen, so the method stops here and shows a toast instead.
        if (!keyguardManager.isKeyguardSecure()) {

            Toast.makeText(this,
                    "Lock screen not set up.\n" +
                            "Go to 'Settings -> Security -> Fingerprint' to set up a applock", Toast.LENGTH_SHORT).show();
            return;
        }

        // create a key
        try {
            // The Android keystore must be loaded before it can be used; it takes no stream, so
            // null is passed.
            keyStore.load(null);
            // The alias is the same on every call, so each run of setupFingerprint replaces the
            // key made by the previous run.
            KeyGenParameterSpec.Builder builder =
                    new KeyGenParameterSpec.Builder("default_key",
                            KeyProperties.PURPOSE_ENCRYPT |
                                    KeyProperties.PURPOSE_DECRYPT)
                            .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                            .setUserAuthenticationRequired(true)
                            .setEncryptionPaddings(
                                    KeyProperties.ENCRYPTION_PADDING_PKCS7);

            keyGenerator.init(builder.build());
            keyGenerator.generateKey();

        } catch (NoSuchAlgorithmException |
                InvalidAlgorithmParameterException
                | IOException
                | CertificateException e) {
            throw new RuntimeException(e);
        }


        boolean isCipherInitAsExpected = false;
        try {
            keyStore.load(null);
            // Reads back the key just generated by its alias; the Android keystore takes no
            // password, hence null.
            SecretKey key = (SecretKey) keyStore.getKey("default_key", null);
            defaultCipher.init(Cipher.ENCRYPT_MODE, key);
            isCipherInitAsExpected = true;
        } catch (KeyPermanentlyInvalidatedException e) {
            Toast.makeText(this, "Keys are invalidated after created. " + "Retry the purchase\n" +
                    e.getMessage(), Toast.LENGTH_SHORT).show();
        } catch (KeyStoreException
                | CertificateException | UnrecoverableKeyException
                | IOException
                | NoSuchAlgorithmException
                | InvalidKeyException e) {
            Toast.makeText(this, "Failed to init cipher", Toast.LENGTH_SHORT).show();
        }

        if (isCipherInitAsExpected) {
            cryptoObject = new FingerprintManager.CryptoObject(defaultCipher);
        }
    }

    @Override
    public void onClick(View v) {
        int selectedNumber;
        // Maps each keypad view to its digit.
        switch (v.getId()) {
            case R.id.num1:
                selectedNumber = 1;
                break;
            case R.id.num2:
                selectedNumber = 2;
                break;
            case R.id.num3:
                selectedNumber = 3;
                break;
            case R.id.num4:
                selectedNumber = 4;
                break;
            case R.id.num5:
                selectedNumber = 5;
                break;
            case R.id.num6:
                selectedNumber = 6;
                break;
            case R.id.num7:
                selectedNumber = 7;
                break;
            case R.id.num8:
                selectedNumber = 8;
                break;
            case R.id.num9:
                selectedNumber = 9;
                break;
            case R.id.num0:
                selectedNumber = 0;
                break;
            default:
                // any other view counts as 1
                selectedNumber = 1;
        }

        // The list only grows while it holds at most nine entries.
        if (passcodeDigits.size() <= 9 && selectedNumber != -1) {
            passcodeDigits.add(selectedNumber);
            // pinLength stops at 5, and the switch only draws counts 1 to 4, so a count of 5
            // changes no dots.
            if (pinLength <= 4) pinLength++;
            switch (pinLength) {
                case 1:
                    pinDot1.setImageResource(R.drawable.clts_pin_dot_filled);
                    pinDot2.setImageResource(R.drawable.clts_pin_dot_empty_circle);
                    pinDot3.setImageResource(R.drawable.clts_pin_dot_empty_circle);
                    pinDot4.setImageResource(R.drawable.clts_pin_dot_empty_circle);
                    break;
                case 2:
                    pinDot1.setImageResource(R.drawable.clts_pin_dot_filled);
                    pinDot2.setImageResource(R.drawable.clts_pin_dot_filled);
                    pinDot3.setImageResource(R.drawable.clts_pin_dot_empty_circle);
                    pinDot4.setImageResource(R.drawable.clts_pin_dot_empty_circle);
                    break;
                case 3:
                    pinDot1.setImageResource(R.drawable.clts_pin_dot_filled);
                    pinDot2.setImageResource(R.drawable.clts_pin_dot_filled);
                    pinDot3.setImageResource(R.drawable.clts_pin_dot_filled);
                    pinDot4.setImageResource(R.drawable.clts_pin_dot_empty_circle);
                    break;
                case 4:
                    pinDot1.setImageResource(R.drawable.clts_pin_dot_filled);
                    pinDot2.setImageResource(R.drawable.clts_pin_dot_filled);
                    pinDot3.setImageResource(R.drawable.clts_pin_dot_filled);
                    pinDot4.setImageResource(R.drawable.clts_pin_dot_filled);
                    break;
            }
            StringBuilder sb = new StringBuilder();
            // The check runs only at exactly four entries. For example, taps 7, 0, 3, 1 build
            // "7031", which is compared with the stored PIN string.
            if(passcodeDigits.size()==4){
                for(int i =0; i<passcodeDigits.size(); i++)sb.append(passcodeDigits.get(i));
                if(sb.toString().equals(appSettings.getPinCode())){
                    wrongPin=false;
                    // A success photo is taken only when both the intruder feature and success
                    // capture are enabled; the wrong-attempt counter is reset at the same time.
                    if (appSettings.isTheifEnabled()) {
                        if (appSettings.isSuccUnlockEnabled()) {
                            failedAttempts = 0;
                            try {
                                // If the camera has not been opened yet this throws; the catch
                                // clears the flag so releaseCamera and onDestroy do not wait for a
                                // callback that will never come.
                                camera.enableShutterSound(appSettings.isSoundSuccUnlockEnabled());
                                // The flag is raised before takePicture so that a pause during
                                // capture cannot release the camera under the photo.
                                successPhotoPending = true;
                                camera.takePicture(null, null, pictureCallback);

                            } catch (Exception e) {
                                successPhotoPending = false;
                                e.printStackTrace();
                            }
                        }
                    }
                    // After the interstitial, unlocking continues in ColorPinUnlockHandler; the
                    // four digits are not cleared on this path.
                    AdManager.getInstance(this).showInterstitialIn(CLTS_ColorPinActivity.this, new ColorPinUnlockHandler(CLTS_ColorPinActivity.this), AdManager.interstitialInterval);

                }else{
                    wrongPin = true;
                    if (appSettings.isTheifEnabled()) {
                        if (appSettings.isUnsuccUnlockEnabled())
                            if (appSettings.getUnlockAttemptLimit() == failedAttempts) {
                                failedAttempts = 0;
                                try {
                                    camera.enableShutterSound(appSettings.isSoundUnsuccUnlockEnabled());
                                    camera.takePicture(null, null, pictureCallback);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                    }
                    Animation shake= AnimationUtils.loadAnimation(this, R.anim.shake1);
                    // The error text keeps this red color until something else changes it; nothing
                    // in this class resets it.
                    errorText.setText("Wrong passcode try again!");
                    errorText.setTextColor(Color.parseColor("#FF4C4C"));
                    dotsContainer.startAnimation(shake);
                    vibrator.vibrate(500);
                    // Empties the dots and digits so the next attempt starts from zero.
                    clearPin();
                    failedAttempts++;
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view IDs looked up below must exist in this layout.
        setContentView(R.layout.clts_activity_pincolor);

        // Fills the native ad container and its placeholder image from the same layout.
        AdManager.getInstance(this).showNativeAds(this, (ViewGroup) findViewById(R.id.native_container), (ImageView) findViewById(R.id.native_space_img), 1);

        rootLayout = findViewById(R.id.root);
        ImageView appIcon = findViewById(R.id.ivAppIcon);

        dotsContainer = findViewById(R.id.lytDots);
        errorText = findViewById(R.id.tvError);
        pinDot1 = findViewById(R.id.ivDot1);
        pinDot2 = findViewById(R.id.ivDot2);
        pinDot3 = findViewById(R.id.ivDot3);
        pinDot4 = findViewById(R.id.ivDot4);
        num1 = findViewById(R.id.num1);
        num2 = findViewById(R.id.num2);
        num3 = findViewById(R.id.num3);
        num4 = findViewById(R.id.num4);
        num5 = findViewById(R.id.num5);
        num6 = findViewById(R.id.num6);
        num7 = findViewById(R.id.num7);
        num8 = findViewById(R.id.num8);
        num9 = findViewById(R.id.num9);
        num0 = findViewById(R.id.num0);
        backspaceButton = findViewById(R.id.numback);
        fingerInactiveLayout = findViewById(R.id.lytFingerInactive);
        fingerActiveLayout = findViewById(R.id.lytFingerActive);
        forgotText = findViewById(R.id.tvForget);
        String description = "Forgot Password?";
        // The string is wrapped as a SpannableString but no spans are added to it.
        SpannableString ss = new SpannableString(description);
        forgotText.setText(ss);
        num1.setOnClickListener(this);
        num2.setOnClickListener(this);
        num3.setOnClickListener(this);
        num4.setOnClickListener(this);
        num5.setOnClickListener(this);
        num6.setOnClickListener(this);
        num7.setOnClickListener(this);
        num8.setOnClickListener(this);
        num9.setOnClickListener(this);
        num0.setOnClickListener(this);
        // Prefs and the digit list are created after the keypad listeners are attached; this works
        // only because clicks cannot arrive before onCreate returns.
        appSettings = new AppLockPrefs(this);
        new ActivityTracker(this);
        passcodeDigits = new ArrayList<>();
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        // A custom background color is applied only for theme 1 with a non-empty color code, which
        // must be a string Color.parseColor accepts.
        if (appSettings.getThemeNo() == 1) {
            if (!appSettings.getThemeColorCode().isEmpty()) {
                rootLayout.setBackgroundColor(Color.parseColor(appSettings.getThemeColorCode()));
                AppUtils.applyThemeColor(this,appSettings.getThemeColorCode());
            }
        }

        previewSurface = findViewById(R.id.preview_surface);
        // Without a preview surface no surfaceCreated ever runs, so cameraHandler stays null and
        // no camera is ever opened.
        if (previewSurface != null) {
            previewHolder = previewSurface.getHolder();
            previewHolder.addCallback(surfaceCallback);
        }


        // Lets the user retry fingerprint listening by tapping, under the same conditions as the
        // automatic start, and only while CLTS_LockerService.isRunning is false.
        fingerActiveLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (appSettings.isFingerprintEnabled()) {
                        if (!CLTS_LockerService.isRunning) {
                            if (cryptoObject != null) {
                                fingerprintAuth.authenticate(fingerprintManager, cryptoObject);

                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // setupFingerprint runs only with detected hardware and at least one enrolled fingerprint.
        // Otherwise cryptoObject stays null and authenticate is skipped.
        if (appSettings.isFingerprintEnabled()) {
            // Any exception thrown from setupFingerprint, including its RuntimeExceptions, is
            // caught by this try, and the screen stays PIN-only.
            try {
                biometricChecker = FingerprintManagerCompat.from(this);
                if (biometricChecker.isHardwareDetected()) {
                    if (biometricChecker.hasEnrolledFingerprints()) {
                        // At this point we know we can get to the hardware
                        // fingerprint sensor.
                        setupFingerprint();

                    }
                }
                // Listening starts as soon as the screen opens, without a tap.
                if (cryptoObject != null) {
                    fingerprintAuth.authenticate(fingerprintManager, cryptoObject);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The active fingerprint layout is shown only when the feature is enabled; otherwise the
        // inactive one is shown.
        if (appSettings.isFingerprintEnabled()) {
            fingerActiveLayout.setVisibility(View.VISIBLE);
            fingerInactiveLayout.setVisibility(View.GONE);
        } else {
            fingerActiveLayout.setVisibility(View.GONE);
            fingerInactiveLayout.setVisibility(View.VISIBLE);
        }

        // A long press clears everything. It returns false, so a click may follow; that click then
        // finds the list empty and returns.
        backspaceButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                clearPin();
                return false;
            }
        });

        backspaceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Backspace on an empty entry does nothing, which keeps pinLength from going below
                // zero and the removal below from indexing -1.
                if (passcodeDigits.size() <= 0) return;
                if (pinLength >= 0) {
                    --pinLength;
                }
                // Redraws the dots for the reduced count; a count outside 0 to 4 leaves them
                // unchanged.
                switch (pinLength) {
                    case 0:
                        pinDot1.setImageResource(R.drawable.clts_pin_dot_empty_circle);
                        pinDot2.setImageResource(R.drawable.clts_pin_dot_empty_circle);
                        pinDot3.setImageResource(R.drawable.clts_pin_dot_empty_circle);
                        pinDot4.setImageResource(R.drawable.clts_pin_dot_empty_circle);
                        break;
                    case 1:
                        pinDot1.setImageResource(R.drawable.clts_pin_dot_filled);
                        pinDot2.setImageResource(R.drawable.clts_pin_dot_empty_circle);
                        pinDot3.setImageResource(R.drawable.clts_pin_dot_empty_circle);
                        pinDot4.setImageResource(R.drawable.clts_pin_dot_empty_circle);
                        break;
                    case 2:
                        pinDot1.setImageResource(R.drawable.clts_pin_dot_filled);
                        pinDot2.setImageResource(R.drawable.clts_pin_dot_filled);
                        pinDot3.setImageResource(R.drawable.clts_pin_dot_empty_circle);
                        pinDot4.setImageResource(R.drawable.clts_pin_dot_empty_circle);
                        break;
                    case 3:
                        pinDot1.setImageResource(R.drawable.clts_pin_dot_filled);
                        pinDot2.setImageResource(R.drawable.clts_pin_dot_filled);
                        pinDot3.setImageResource(R.drawable.clts_pin_dot_filled);
                        pinDot4.setImageResource(R.drawable.clts_pin_dot_empty_circle);
                        break;
                    case 4:
                        pinDot1.setImageResource(R.drawable.clts_pin_dot_filled);
                        pinDot2.setImageResource(R.drawable.clts_pin_dot_filled);
                        pinDot3.setImageResource(R.drawable.clts_pin_dot_filled);
                        pinDot4.setImageResource(R.drawable.clts_pin_dot_filled);
                        break;
                }
                // Drops the last digit, so the list and pinLength both shrink by one.
                passcodeDigits.remove(passcodeDigits.size() - 1);
            }
        });

        forgotText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The forgot-password flow starts only after the interstitial completes; the flag
                // is set for other screens to read.
                AdManager.getInstance(CLTS_ColorPinActivity.this).showInterstitialIn(CLTS_ColorPinActivity.this, new AdCallback() {
                    @Override
                    public void onComplete() {
                        AppUtils.forgotPasswordFlow = true;
                        Intent intent = new Intent(CLTS_ColorPinActivity.this, CLTS_ForgetRecoveryCodeActvity.class);
                        startActivity(intent);
                    }
                }, AdManager.interstitialInterval);

            }
        });

        // Each new instance of the activity starts with a zero wrong-attempt count.
        failedAttempts = 0;
    }

    /**
     * Uses the first supported preview size as the target dimensions for
     * AppUtils.getOptimalPreviewSize and applies the result only if one is returned. Any failure,
     * including a null camera or an empty size list, is caught and printed.
     */
    public final void configurePreviewSize() {
        try {
            final Camera.Parameters cameraParams = camera.getParameters();
            final List<Camera.Size> sizeCollection = cameraParams.getSupportedPreviewSizes();
            final Camera.Size bestSize = AppUtils.getOptimalPreviewSize(sizeCollection, sizeCollection.get(0).width, sizeCollection.get(0).height);
            if (bestSize != null) {
                cameraParams.setPreviewSize(bestSize.width, bestSize.height);
                camera.setParameters(cameraParams);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Stops the preview and frees the camera, then nulls the field so onResume can tell it needs a
     * new one.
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
     * Saves each captured JPEG under the app's external files directory, in the wrong or right
     * subfolder according to wrongPin, then rewrites it rotated and restarts the preview.
     */
    public Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            try {
                // Names are unique only to the second, so two photos taken in the same second
                // write to the same file.
                String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
                File mediaFile;
                File mediaFileFolder = new File(String.valueOf(getExternalFilesDir(LockerStorage.appLockerFolder + File.separator + LockerStorage.intruderFolder)));
                if (wrongPin) {
                    mediaFile = new File(mediaFileFolder + File.separator + LockerStorage.wrongFolder + File.separator + getPackageName() + "_IMG_" + timeStamp + ".jpg");
                } else {
                    mediaFile = new File(mediaFileFolder + File.separator + LockerStorage.rightFolder + File.separator + getPackageName() + "_IMG_" + timeStamp + ".jpg");
                }
                // The raw bytes are written first because the bitmap is decoded back from this
                // file.
                try (FileOutputStream fos = new FileOutputStream(mediaFile)) {
                    fos.write(data);
                }
                Bitmap bitmap = BitmapFactory.decodeFile(mediaFile.getPath());
                Matrix matrix = new Matrix();
                // The image is turned 270 degrees and then saved again as JPEG at quality 85,
                // overwriting the raw file.
                matrix.postRotate(270);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                try (FileOutputStream fos = new FileOutputStream(mediaFile)) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 85, fos);
                    fos.flush();
                }
                // Waits 2000 ms on the thread running this callback before restarting the preview,
                // which the camera stops after it takes a picture.
                Thread.sleep(2000);
                restartPreview();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The screen may have paused or closed after the successful unlock: the camera and its
            // thread, kept for this photo, are let go now.
            runOnUiThread(() -> {
                // On the UI thread: if this photo was a success photo, the release work that was
                // skipped while it was pending is done now.
                if (!successPhotoPending) return;
                successPhotoPending = false;
                // If a pause came while the photo was pending, its release was skipped, so the
                // camera is released here unless the screen is resumed again.
                if (!getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) releaseCamera();
                // If onDestroy ran while the photo was pending, it left the looper running, so the
                // looper is quit here.
                if (isDestroyed()) cameraHandler.getLooper().quit();
            });
        }
    };

    /**
     * Ties the camera to the preview surface: opening happens on cameraHandler when the surface
     * appears, and release happens when it goes away.
     */
    public SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        public void surfaceCreated(SurfaceHolder holder) {
            // The current cameraId is copied into a final local so the posted starter gets the
            // value read at this moment.
            final int camId = cameraId;
            try {

                // A single camera thread is used for the whole life of the activity; later surface
                // creations reuse it.
                if (cameraHandler == null) {
                    final HandlerThread thread = new HandlerThread("CameraHandlerThread");
                    thread.start();
                    cameraHandler = new Handler(thread.getLooper());
                }
                // Any previous camera is released before a new one is opened on the camera thread.
                releaseCamera();
                cameraHandler.post(new ColorPinCameraStarter(CLTS_ColorPinActivity.this, camId));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            // The preview is restarted so it uses the surface at its new format or size.
            restartPreview();
        }

        public void surfaceDestroyed(SurfaceHolder holder) {
            releaseCamera();
        }
    };

    /**
     * Empties the dots, the count and the digit list together, keeping all three in step.
     */
    public void clearPin() {
        pinDot1.setImageResource(R.drawable.clts_pin_dot_empty_circle);
        pinDot2.setImageResource(R.drawable.clts_pin_dot_empty_circle);
        pinDot3.setImageResource(R.drawable.clts_pin_dot_empty_circle);
        pinDot4.setImageResource(R.drawable.clts_pin_dot_empty_circle);
        pinLength = 0;
        passcodeDigits.clear();
    }

    /**
     * Does nothing until the surface and camera both exist; otherwise it stops the preview,
     * reattaches the holder and starts the preview again. Errors are printed and ignored.
     */
    public void restartPreview() {
        try {
            if (previewHolder.getSurface() == null) return;
            if (camera != null) {

                camera.stopPreview();

                try {
                    camera.setPreviewDisplay(previewHolder);
                    // The display rotation is fixed at 0.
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
     * Results are ignored unless fingerprint unlock is enabled. A success takes the same optional
     * success photo as a correct PIN, and a failure takes the same limit-based photo and counts
     * toward the same failedAttempts.
     */
    @Override
    public void onFingerprintResult(boolean isSuccessful) {
        if (appSettings.isFingerprintEnabled()) {
            if (isSuccessful) {
                wrongPin=false;
                if (appSettings.isTheifEnabled()) {
                    if (appSettings.isSuccUnlockEnabled()) {
                        failedAttempts = 0;
                        try {
                            camera.enableShutterSound(appSettings.isSoundSuccUnlockEnabled());
                            successPhotoPending = true;
                            camera.takePicture(null, null, pictureCallback);

                        } catch (Exception e) {
                            successPhotoPending = false;
                            e.printStackTrace();
                        }
                    }
                }
                AdManager.getInstance(this).showInterstitialIn(CLTS_ColorPinActivity.this, new AdCallback() {
                    @Override
                    public void onComplete() {
                        // With a recovery code set, the app's main screen opens and this one
                        // finishes; without one, the recovery-code setup opens and this screen
                        // stays in the back stack.
                        if (appSettings.isRecoveryCodeSet()) {
                            startActivity(new Intent(CLTS_ColorPinActivity.this, MainActivity.class));
                            finish();
                        } else {
                            startActivity(new Intent(CLTS_ColorPinActivity.this, CLTS_SetRecoveryCodeActvity.class));
                        }
                    }
                }, AdManager.interstitialInterval);



            } else {
                wrongPin = true;
                if (appSettings.isTheifEnabled()) {
                    if (appSettings.isUnsuccUnlockEnabled())
                        if (appSettings.getUnlockAttemptLimit() == failedAttempts) {
                            failedAttempts = 0;
                            try {
                                camera.enableShutterSound(appSettings.isSoundUnsuccUnlockEnabled());
                                camera.takePicture(null, null, pictureCallback);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                }
                Toast.makeText(this, "Fingerprint scan failed", Toast.LENGTH_SHORT).show();
                // The 500 ms vibration matches the one used for a wrong PIN.
                vibrator.vibrate(500);
                failedAttempts++;
            }
        }
    }

    @Override
    public void onFingerprintError(String error) {

    }
    @Override
    public void onFingerprintHelp(String help) {

    }

}
