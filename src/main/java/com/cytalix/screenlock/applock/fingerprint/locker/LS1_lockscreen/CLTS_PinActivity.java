/*
 * Runs the PIN and fingerprint unlock screen, and can photograph whoever unlocks or keeps failing.
 * Digit taps fill enteredPin and the four dot images; at four digits the joined string is checked
 * against AppLockPrefs. A match, or a good fingerprint scan, shows an interstitial and moves on. A
 * miss counts toward the attempt limit, which can trigger a photo. The preview surface callbacks,
 * onPause/onResume and onDestroy open and close the camera around a background HandlerThread.
 * successPhotoPending makes the camera and that thread outlive the screen until pictureCallback
 * has saved the success photo.
 */
package com.cytalix.screenlock.applock.fingerprint.locker.LS1_lockscreen;

import android.annotation.SuppressLint;
import android.app.KeyguardManager;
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

import app.listener.PinCameraStarter;
import app.listener.PinUnlockCallback;

public class CLTS_PinActivity extends AppCompatActivity implements FingerprintAuthHelper.FingerprintCallback, View.OnClickListener {

    public static final int DEFAULT_INDEX = 0;
    /**
     * Count of filled dots, kept beside enteredPin; digit taps raise it, and delete or resetPin
     * lower it.
     */
    public int dotCount = 0;
    public TextView key1, key2, key3, key4, key5, key6, key7, key8, key9, key0;
    public AppLockPrefs lockSettings;
    /**
     * Chooses the folder pictureCallback writes to: true sends the photo to the wrong-attempt
     * folder, false to the successful-unlock folder. Each branch sets it before calling
     * takePicture.
     */
    public Boolean wrongPinFlag = false;
    public SurfaceHolder previewHolder;
    public SurfaceView previewSurface;
    public Camera camera = null;
    /**
     * Camera index handed to PinCameraStarter by both surfaceCreated and onResume.
     */
    public int cameraId = 1;
    /**
     * Handler on the background "CameraHandlerThread", created once by surfaceCreated; camera
     * start requests run there rather than on the UI thread.
     */
    public Handler cameraHandler;
    /** Set while the photo of a successful unlock is on its way; the camera and its thread wait for it. */
    public boolean successPhotoPending;
    /**
     * Failed tries counted from 1 and compared for equality with the configured attempt limit; any
     * success with success capture enabled puts it back to 1.
     */
    public int attemptCount = 1;
    public KeyStore keyStore = null;
    public KeyGenerator keyGenerator = null;
    public Animation shakeAnimation;
    public Vibrator vibrator;
    public FingerprintManagerCompat fingerprintHelper;
    public FingerprintAuthHelper fingerprintHandler;
    public FingerprintManager.CryptoObject cryptoObject;
    public FingerprintManager fingerprintManager;
    public KeyguardManager keyguardManager;
    /**
     * Digits typed so far, in tap order; only its size decides when the PIN is checked.
     */
    public ArrayList<Integer> enteredPin;
    /**
     * Saves each captured JPEG, then rewrites it rotated; the target folder comes from
     * wrongPinFlag at the time the picture arrives.
     */
    public Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {
        public void onPictureTaken(byte[] data, Camera camera) {
            try {
                File file;
                // Second-resolution stamp, so two captures in the same second get the same name
                // and the later one replaces the earlier.
                @SuppressLint("SimpleDateFormat") String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
                if (CLTS_PinActivity.this.wrongPinFlag) {
                    file = new File(String.valueOf(CLTS_PinActivity.this.getExternalFilesDir(LockerStorage.appLockerFolder + File.separator + LockerStorage.intruderFolder)) + File.separator + LockerStorage.wrongFolder + File.separator + CLTS_PinActivity.this.getPackageName() + "_IMG_" + timeStamp + ".jpg");
                } else {
                    file = new File(String.valueOf(CLTS_PinActivity.this.getExternalFilesDir(LockerStorage.appLockerFolder + File.separator + LockerStorage.intruderFolder)) + File.separator + LockerStorage.rightFolder + File.separator + CLTS_PinActivity.this.getPackageName() + "_IMG_" + timeStamp + ".jpg");
                }
                // The raw camera bytes are written first so BitmapFactory can decode them from the
                // file below.
                try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                    fileOutputStream.write(data);
                }
                Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
                Matrix matrix = new Matrix();
                // The decoded bitmap is turned 270 degrees and written back over the same file as
                // JPEG at quality 85.
                matrix.postRotate(270.0f);
                Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                try (FileOutputStream fileOutputStream2 = new FileOutputStream(file)) {
                    rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 85, fileOutputStream2);
                    fileOutputStream2.flush();
                }
                Thread.sleep(2000);
                // takePicture leaves the preview stopped, so it is restarted here to keep the
                // camera ready for later photos.
                CLTS_PinActivity.this.restartPreview();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The screen may have paused or closed after the successful unlock: the camera and its
            // thread, kept for this photo, are let go now.
            runOnUiThread(() -> {
                // Runs after the try/catch, so it also runs when saving failed. The flag must be
                // cleared before releaseCamera, which returns early while the flag is set.
                if (!successPhotoPending) return;
                successPhotoPending = false;
                if (!getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) releaseCamera();
                // onDestroy leaves the looper running while a photo is pending, so it is quit here
                // once the activity is gone.
                if (isDestroyed()) cameraHandler.getLooper().quit();
            });
        }
    };
    public ImageView dot1, dot2, dot3, dot4;
    public TextView errorText;
    public LinearLayout dotsLayout;
    public ImageView deleteButton;
    public TextView forgotButton;
    public LinearLayout fingerActiveLayout, fingerInactiveLayout;
    /**
     * Ties the camera to the preview surface's lifetime: opened on create, preview restarted on
     * change, released on destroy.
     */
    public SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
            CLTS_PinActivity.this.restartPreview();
        }

        public void surfaceCreated(SurfaceHolder surfaceHolder) {
            int id = CLTS_PinActivity.this.cameraId;
            // The thread is created only on the first surfaceCreated; later surfaces reuse it
            // until onDestroy or pictureCallback quits its looper.
            if (CLTS_PinActivity.this.cameraHandler == null) {
                HandlerThread handlerThread = new HandlerThread("CameraHandlerThread");
                handlerThread.start();
                CLTS_PinActivity.this.cameraHandler = new Handler(handlerThread.getLooper());
            }
            // Any camera still held is released before a new start is posted, so the new start
            // never finds the old camera open.
            CLTS_PinActivity.this.releaseCamera();
            CLTS_PinActivity.this.cameraHandler.post(new PinCameraStarter(CLTS_PinActivity.this , id));
        }

        public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
            CLTS_PinActivity.this.releaseCamera();
        }
    };

    /**
     * Takes the first supported preview size as the target and applies what
     * AppUtils.getOptimalPreviewSize returns. A null result leaves the parameters unchanged, and
     * any camera error is only logged.
     */
    public final void resize() {
        try {
            Camera.Parameters parameters = camera.getParameters();
            List<Camera.Size> supportedPreviewSizes = parameters.getSupportedPreviewSizes();
            int width = supportedPreviewSizes.get(0).width;
            int height = supportedPreviewSizes.get(0).height;
            Camera.Size optimalSize = AppUtils.getOptimalPreviewSize(supportedPreviewSizes, width, height);
            if (optimalSize != null) {
                parameters.setPreviewSize(optimalSize.width, optimalSize.height);
                camera.setParameters(parameters);
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Stops the preview, releases the camera and nulls it, so a null check shows whether a camera
     * is held. Calling it again is harmless once camera is null.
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
     * Shakes the dots, vibrates for 500 ms and clears both the dots and the digit list. Callers
     * set the error text and attempt state themselves.
     */
    public void resetPin() {
        dotsLayout.startAnimation(shakeAnimation);
        vibrator.vibrate(500L);
        dot1.setImageResource(R.drawable.clts_pin_unseleted);
        dot2.setImageResource(R.drawable.clts_pin_unseleted);
        dot3.setImageResource(R.drawable.clts_pin_unseleted);
        dot4.setImageResource(R.drawable.clts_pin_unseleted);
        dotCount = 0;
        enteredPin.clear();
    }


    /**
     * Nothing happens until the holder has a surface or while no camera is open; the preview is
     * reattached to the holder before starting again.
     */
    public void restartPreview() {
        try {
            if (previewHolder.getSurface() == null) {
                return;
            }
            if (camera != null) {
                camera.stopPreview();
                camera.setPreviewDisplay(previewHolder);
                camera.setDisplayOrientation(0);
                camera.startPreview();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Maps each key id to its digit; any other id falls to the default and counts as 1.
        int id = v.getId();
        int i = -1;
        switch (id) {
            case R.id.num0:
                i = 0;
                break;
            case R.id.num2:
                i = 2;
                break;
            case R.id.num3:
                i = 3;
                break;
            case R.id.num4:
                i = 4;
                break;
            case R.id.num5:
                i = 5;
                break;
            case R.id.num6:
                i = 6;
                break;
            case R.id.num7:
                i = 7;
                break;
            case R.id.num8:
                i = 8;
                break;
            case R.id.num9:
                i = 9;
                break;
            case R.id.num1:
                i = 1;
                break;
            default:
                i = 1;
                break;
        }
        // Up to ten digits can be stored, but the PIN is checked only when the list reaches
        // exactly four.
        if ((enteredPin.size() <= 9) && (i != -1)) {
            enteredPin.add(i);
            // dotCount stops at 5; from five on, none of the branches below change the dots.
            if (dotCount <= 4) {
                dotCount++;
            }
            int count = dotCount;
            if (count != 1) {
                if (count != 2) {
                    if (count != 3) {
                        if (count == 4) {
                            dot1.setImageResource(R.drawable.clts_pin_seleted);
                            dot2.setImageResource(R.drawable.clts_pin_seleted);
                            dot3.setImageResource(R.drawable.clts_pin_seleted);
                            dot4.setImageResource(R.drawable.clts_pin_seleted);
                        }
                    } else {
                        dot1.setImageResource(R.drawable.clts_pin_seleted);
                        dot2.setImageResource(R.drawable.clts_pin_seleted);
                        dot3.setImageResource(R.drawable.clts_pin_seleted);
                        dot4.setImageResource(R.drawable.clts_pin_unseleted);
                    }
                } else {
                    dot1.setImageResource(R.drawable.clts_pin_seleted);
                    dot2.setImageResource(R.drawable.clts_pin_seleted);
                    dot3.setImageResource(R.drawable.clts_pin_unseleted);
                    dot4.setImageResource(R.drawable.clts_pin_unseleted);
                }
            } else {
                dot1.setImageResource(R.drawable.clts_pin_seleted);
                dot2.setImageResource(R.drawable.clts_pin_unseleted);
                dot3.setImageResource(R.drawable.clts_pin_unseleted);
                dot4.setImageResource(R.drawable.clts_pin_unseleted);
            }
            StringBuilder sb = new StringBuilder();
            // For taps 7, 0, 4, 1 the digits join to "7041", and that string is compared with the
            // stored PIN code.
            if (enteredPin.size() == 4) {
                int index = 0;
                while (index < enteredPin.size()) {
                    sb.append(enteredPin.get(index));
                    index++;
                }
                if (sb.toString().equals(lockSettings.getPinCode())) {
                    wrongPinFlag = false;
                    // The success photo is taken only when theft capture and success capture are
                    // both on; otherwise the counter and camera are left alone.
                    if ((lockSettings.isTheifEnabled()) && lockSettings.isSuccUnlockEnabled()) {
                        try {
                            camera.enableShutterSound(lockSettings.isSoundSuccUnlockEnabled());
                            // Set before takePicture so a pause or destroy during the capture does
                            // not release the camera. If starting the capture throws, the flag is
                            // cleared so the camera is not held forever.
                            successPhotoPending = true;
                            camera.takePicture(null, null, pictureCallback);
                        } catch (Exception e) {
                            successPhotoPending = false;
                            e.printStackTrace();
                        }
                        attemptCount = 1;
                    }
                    // Leaving the screen after a correct PIN is handed to PinUnlockCallback, run
                    // through the interstitial flow.
                    AdManager.getInstance(this).showInterstitialIn(this, new PinUnlockCallback(this), AdManager.interstitialInterval);
                } else {
                    if ((lockSettings.isTheifEnabled()) && lockSettings.isUnsuccUnlockEnabled()) {
                        // With a limit of 3, the first two misses raise the counter to 2 and then
                        // 3. The third miss takes a photo and starts counting again at 1.
                        if (lockSettings.getUnlockAttemptLimit() == attemptCount) {
                            // Set before takePicture so the photo lands in the wrong-attempt
                            // folder.
                            wrongPinFlag = true;
                            try {
                                camera.enableShutterSound(lockSettings.isSoundUnsuccUnlockEnabled());
                                camera.takePicture(null, null, pictureCallback);
                            } catch (Exception e) {

                                e.printStackTrace();
                            }
                            errorText.setText("Wrong passcode try again!");
                            errorText.setTextColor(getResources().getColor(R.color.pattern_wrong_text));
                            resetPin();
                            attemptCount = 1;
                        } else {
                            errorText.setText("Wrong passcode try again!");
                            errorText.setTextColor(getResources().getColor(R.color.pattern_wrong_text));
                            resetPin();
                            wrongPinFlag = true;
                            attemptCount++;
                        }
                    } else {
                        // Without failed-attempt capture, a miss only shows the error and clears
                        // the entry; attemptCount is untouched.
                        errorText.setText("Wrong passcode try again!");
                        errorText.setTextColor(getResources().getColor(R.color.pattern_wrong_text));
                        resetPin();
                        wrongPinFlag = true;
                    }
                }
            }
        }
    }


    @SuppressLint("MissingPermission")
    public final void setupFingerprint() {
        try {
            keyStore = KeyStore.getInstance("AndroidKeyStore");
        } catch (KeyStoreException e) {
            e.printStackTrace();
        }
        try {
            keyGenerator = KeyGenerator.getInstance("AES", "AndroidKeyStore");
        } catch (NoSuchAlgorithmException | NoSuchProviderException e) {
            e.printStackTrace();
        }
        Cipher defaultCipher = null;
        try {
            defaultCipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
        } catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
            // A missing cipher algorithm is treated as fatal, unlike the keystore lookups above,
            // which are only logged.
            throw new RuntimeException("Failed to get an instance of Cipher", e);
        }
        this.keyguardManager = this.getSystemService(KeyguardManager.class);
        this.fingerprintManager = this.getSystemService(FingerprintManager.class);

        this.fingerprintHandler = new FingerprintAuthHelper(this.fingerprintManager, this, this);
        boolean cipherReady = true;

        boolean cipherInit = true;
        // The toast is the only result here; the key and cipher are not built without a secure
        // lock screen.
        if (!keyguardManager.isKeyguardSecure()) {
            Toast.makeText(this, "Lock screen not set up.\nGo to 'Settings -> Security -> Fingerprint' to set up a applock", Toast.LENGTH_SHORT).show();
        } else {
            String msg = null;
            try {
                keyStore.load(null);
                KeyGenParameterSpec.Builder builder = (new KeyGenParameterSpec.Builder("default_key", 3))
                        .setBlockModes(new String[]{"CBC"}).setUserAuthenticationRequired(true)
                        .setEncryptionPaddings(new String[]{"PKCS7Padding"});
                this.keyGenerator.init(builder.build());
                // A key is generated on every call under the same alias, so the cipher below
                // always uses the most recent one.
                this.keyGenerator.generateKey();
            } catch (NoSuchAlgorithmException | InvalidAlgorithmParameterException | IOException | CertificateException e) {
                throw new RuntimeException(e);
            }
            try {
                keyStore.load(null);
                SecretKey defaultKey = (SecretKey) keyStore.getKey("default_key", null);
                defaultCipher.init(Cipher.ENCRYPT_MODE, defaultKey);
            } catch (KeyPermanentlyInvalidatedException e) {
                msg = "Keys Are Invalidated After Created. Retry The Purchase\n" + e.getMessage();
                cipherInit = false;
            } catch (KeyStoreException | CertificateException | UnrecoverableKeyException | IOException | NoSuchAlgorithmException | InvalidKeyException e) {
                msg = "Failed To Init Cipher";
                cipherInit = false;
            }
            if (!cipherInit) {
                Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
                cipherReady = false;
            }
            if (cipherReady) {
                this.cryptoObject = new FingerprintManager.CryptoObject(defaultCipher);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.clts_activity_pin);
        AppUtils.setupActivity(this, "");
        AdManager.getInstance(this).showNativeAds(this, findViewById(R.id.native_container),
                findViewById(R.id.native_space_img), 1);
        ImageView ivAppIcon = findViewById(R.id.ivAppIcon);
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
        deleteButton = findViewById(R.id.numback);
        fingerInactiveLayout = findViewById(R.id.lytFingerInactive);
        fingerActiveLayout = findViewById(R.id.lytFingerActive);
        forgotButton = findViewById(R.id.tvForget);
        SpannableString content = new SpannableString("Forgot Password?");
        forgotButton.setText(content);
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
        // The tracker is built with this activity, and the instance is not kept here.
        new ActivityTracker(this);
        enteredPin = new ArrayList<>();
        shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake1);
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        previewSurface = (SurfaceView) findViewById(R.id.preview_surface);
        // With no preview surface in the layout, the surface callback is not registered and the
        // camera is never started from it.
        if (previewSurface != null) {
            previewHolder = previewSurface.getHolder();
            previewHolder.addCallback(surfaceCallback);
        }
        fingerActiveLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try {
                    // Tapping the fingerprint area starts a new scan, but only when
                    // CLTS_LockerService.isRunning is false and setupFingerprint produced a
                    // cryptoObject.
                    if (lockSettings.isFingerprintEnabled() && !(CLTS_LockerService.isRunning)) {
                        CLTS_PinActivity cltsPinActivity = CLTS_PinActivity.this;
                        if (cltsPinActivity.cryptoObject != null) {
                            cltsPinActivity.fingerprintHandler.authenticate(CLTS_PinActivity.this.fingerprintManager, CLTS_PinActivity.this.cryptoObject);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        if (lockSettings.isFingerprintEnabled()) {
            try {
                fingerprintHelper = FingerprintManagerCompat.from(this);
                // setupFingerprint runs only with hardware and at least one enrolled print;
                // otherwise cryptoObject stays null and the authenticate call below is skipped.
                if (fingerprintHelper.isHardwareDetected() && fingerprintHelper.hasEnrolledFingerprints()) {
                    setupFingerprint();
                }
                if (cryptoObject != null) {
                    fingerprintHandler.authenticate(fingerprintManager, cryptoObject);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Which fingerprint area shows depends only on the setting, not on whether the hardware or
        // cryptoObject is available.
        if (lockSettings.isFingerprintEnabled()) {
            fingerActiveLayout.setVisibility(View.VISIBLE);
            fingerInactiveLayout.setVisibility(View.GONE);
        } else {
            fingerActiveLayout.setVisibility(View.GONE);
            fingerInactiveLayout.setVisibility(View.VISIBLE);
        }

        deleteButton.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View view) {
                resetPin();
                // Returning false leaves the long press unconsumed, so the release may still
                // deliver a click. That click finds the list empty after resetPin and returns at
                // once.
                return false;
            }
        });
        deleteButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // An empty entry has nothing to delete, which also keeps dotCount from dropping
                // below zero.
                if (enteredPin.size() <= 0) {
                    return;
                }
                if (dotCount >= 0) {
                    dotCount--;
                }
                // With three digits typed, dotCount drops to 2, two dots stay filled and the last
                // digit is removed, leaving two.
                int i = dotCount;
                if (i != 0) {
                    if (i == 1) {
                        dot1.setImageResource(R.drawable.clts_pin_seleted);
                        dot2.setImageResource(R.drawable.clts_pin_unseleted);
                        dot3.setImageResource(R.drawable.clts_pin_unseleted);
                        dot4.setImageResource(R.drawable.clts_pin_unseleted);
                    } else if (i == 2) {
                        dot1.setImageResource(R.drawable.clts_pin_seleted);
                        dot2.setImageResource(R.drawable.clts_pin_seleted);
                        dot3.setImageResource(R.drawable.clts_pin_unseleted);
                        dot4.setImageResource(R.drawable.clts_pin_unseleted);
                    } else if (i == 3) {
                        dot1.setImageResource(R.drawable.clts_pin_seleted);
                        dot2.setImageResource(R.drawable.clts_pin_seleted);
                        dot3.setImageResource(R.drawable.clts_pin_seleted);
                        dot4.setImageResource(R.drawable.clts_pin_unseleted);
                    } else if (i == 4) {
                        dot1.setImageResource(R.drawable.clts_pin_seleted);
                        dot2.setImageResource(R.drawable.clts_pin_seleted);
                        dot3.setImageResource(R.drawable.clts_pin_seleted);
                        dot4.setImageResource(R.drawable.clts_pin_seleted);
                    }
                } else {
                    dot1.setImageResource(R.drawable.clts_pin_unseleted);
                    dot2.setImageResource(R.drawable.clts_pin_unseleted);
                    dot3.setImageResource(R.drawable.clts_pin_unseleted);
                    dot4.setImageResource(R.drawable.clts_pin_unseleted);
                }
                ArrayList<Integer> arrayList = enteredPin;
                arrayList.remove(arrayList.size() - 1);
            }
        });
        forgotButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // After the interstitial, the shared AppUtils flags mark the recovery flow as
                // coming from the lock screen rather than settings, then the forgot-recovery-code
                // screen opens.
                AdManager.getInstance(CLTS_PinActivity.this).showInterstitialIn(CLTS_PinActivity.this, new AdCallback() {
                    @Override
                    public void onComplete() {
                        AppUtils.fromSettings = false;
                        AppUtils.fromLockScreen = true;
                        CLTS_PinActivity.this.startActivity(new Intent(CLTS_PinActivity.this, CLTS_ForgetRecoveryCodeActvity.class));
                    }
                }, AdManager.interstitialInterval);
            }
        });
        // Each new instance starts counting failed attempts from 1.
        attemptCount = 1;
    }

    @Override
    public void onBackPressed() {
        try {
            releaseCamera();
        } catch (Exception e) {

            e.printStackTrace();
        }
        // finishAffinity also finishes the activities below this one in the task that share its
        // affinity.
        finishAffinity();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // While a success photo is pending, releaseCamera returns early and the looper is
            // kept. pictureCallback then releases the camera and quits the looper, because
            // isDestroyed is true by then.
            releaseCamera();
            if (cameraHandler != null && !successPhotoPending) {
                cameraHandler.getLooper().quit();
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
        if (fingerprintHandler != null) {
            // Stops any fingerprint scan still waiting, so no result arrives after destroy.
            fingerprintHandler.cancel();
        }
    }

    /**
     * The camera is released whenever the activity pauses. When the surface is created again,
     * surfaceCreated posts a new start request; when the surface survived the pause, onResume does.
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
        // On the first resume cameraHandler is still null, so surfaceCreated makes the start
        // request. Later resumes post one only when no camera is held and the surface is still
        // valid.
        if (camera == null && cameraHandler != null && previewHolder != null
                && previewHolder.getSurface() != null && previewHolder.getSurface().isValid()) {
            cameraHandler.post(new PinCameraStarter(this, cameraId));
        }
    }

    @Override
    public void onFingerprintResult(boolean success) {
        if (this.lockSettings.isFingerprintEnabled()) {
            if (success) {
                wrongPinFlag = false;
                if (lockSettings.isTheifEnabled() && lockSettings.isSuccUnlockEnabled()) {
                    // A successful scan with capture enabled resets the counter to 1, as a
                    // correct PIN does.
                    attemptCount = 1;
                    try {
                        camera.enableShutterSound(lockSettings.isSoundSuccUnlockEnabled());
                        successPhotoPending = true;
                        camera.takePicture(null, null, pictureCallback);
                    } catch (Exception e) {
                        successPhotoPending = false;

                        e.printStackTrace();
                    }
                }
                AdManager.getInstance(this).showInterstitialIn(this, new AdCallback() {
                    @Override
                    public void onComplete() {
                        // With a recovery code set, MainActivity opens and this screen finishes.
                        // Without one, the set-recovery-code screen opens on top and this screen
                        // stays.
                        if (CLTS_PinActivity.this.lockSettings.isRecoveryCodeSet()) {
                            CLTS_PinActivity.this.startActivity(new Intent(CLTS_PinActivity.this, MainActivity.class));
                            CLTS_PinActivity.this.finish();
                            return;
                        }
                        CLTS_PinActivity.this.startActivity(new Intent(CLTS_PinActivity.this, CLTS_SetRecoveryCodeActvity.class));
                    }
                }, AdManager.interstitialInterval);
            } else {
                // Failed scans share attemptCount with wrong PINs, so a mix of both counts toward
                // the same limit.
                if ((lockSettings.isTheifEnabled()) && lockSettings.isUnsuccUnlockEnabled()) {
                    if (lockSettings.getUnlockAttemptLimit() == attemptCount) {
                        // Set before takePicture so the photo is filed as a failed attempt.
                        wrongPinFlag = true;
                        try {
                            camera.enableShutterSound(lockSettings.isSoundUnsuccUnlockEnabled());
                            camera.takePicture(null, null, pictureCallback);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Toast.makeText(this, "Fingerprint Scan Failed", Toast.LENGTH_SHORT).show();
                        vibrator.vibrate(500L);
                        attemptCount = 1;
                    } else {
                        Toast.makeText(this, "Fingerprint Scan Failed", Toast.LENGTH_SHORT).show();
                        vibrator.vibrate(500L);
                        wrongPinFlag = true;
                        attemptCount++;
                    }
                } else {
                    Toast.makeText(this, "Fingerprint Scan Failed", Toast.LENGTH_SHORT).show();
                    vibrator.vibrate(500L);
                    wrongPinFlag = true;

                }
            }
        }
    }

    @Override
    public void onFingerprintError(String s) {

    }

    @Override
    public void onFingerprintHelp(String s) {

    }

}
