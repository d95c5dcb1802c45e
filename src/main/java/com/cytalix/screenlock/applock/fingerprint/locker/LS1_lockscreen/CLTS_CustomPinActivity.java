/*
 * Runs a lock screen where the user unlocks with a four-digit PIN typed on an on-screen keypad, or
 * with a fingerprint bound to an Android Keystore cipher. Taps animate first; each animation's end
 * calls addDigit, which updates the four dots and checks the PIN once four digits are entered. A
 * correct PIN or fingerprint shows an interstitial and moves on. A SurfaceView feeds a camera
 * preview that a worker HandlerThread starts. When the intruder setting allows, a photo is taken
 * after a successful unlock or after enough failures, saved in separate folders. The
 * successPhotoPending flag holds back releasing the camera and quitting its thread until that
 * photo is written.
 */
package com.cytalix.screenlock.applock.fingerprint.locker.LS1_lockscreen;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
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

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;

import app.applock.core.AppLockPrefs;
import app.applock.core.AppUtils;
import app.applock.core.LockerStorage;


import tracker.ActivityTracker;

import fingerprint.FingerprintAuthHelper;

import app.ads.AdCallback;
import app.ads.AdManager;

import app.listener.CustomPinCameraStarter;
import app.listener.CustomPinUnlockHandler;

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

public class CLTS_CustomPinActivity extends AppCompatActivity  implements View.OnClickListener, FingerprintAuthHelper.FingerprintCallback{
    /**
     * Only read into an unused local in surfaceDestroyed.
     */
    public static final int DEFAULT_INDEX = 0;
    public TextView errorText;
    public ImageView digit1Image;
    public ImageView digit2Image;
    public ImageView digit3Image;
    public ImageView digit4Image;
    public ImageView digit5Image;
    public ImageView digit6Image;
    public ImageView digit7Image;
    public ImageView digit8Image;
    public ImageView digit9Image;
    public ImageView digit0Image;
    public ImageView backspaceImage;
    public FingerprintManager.CryptoObject cryptoObject;
    public FingerprintManagerCompat fingerprintHelper;
    public FingerprintAuthHelper fingerprintAuthenticator;
    public FingerprintManager fingerprintManager;
    public KeyguardManager keyguardManager;
    public Animation buttonAnimation;
    /**
     * Dot counter kept beside pinDigits: addDigit raises it up to 5, backspace lowers it, and
     * clearPin zeroes it; only values 1 to 4 change dots in addDigit.
     */
    public int filledDots = 0;
    /**
     * Digits in typed order; the PIN is checked only when the size becomes exactly 4, and a wrong
     * PIN clears the list.
     */
    public ArrayList<Integer> pinDigits;
    public AppLockPrefs appSettings;
    public Vibrator vibrator;
    public TextView forgetText;
    public Drawable emptyDotDrawable;
    public Drawable filledDotDrawable;
    public ImageView dot1Image;
    public ImageView dot2Image;
    public ImageView dot3Image;
    public ImageView dot4Image;
    public LinearLayout fingerInactiveLayout;
    public LinearLayout fingerActiveLayout;
    /**
     * Chooses the folder of the next saved photo; set by each PIN check and fingerprint result
     * before a picture is taken.
     */
    public Boolean lastAttemptFailed = Boolean.FALSE;
    public SurfaceView previewSurface;
    public LinearLayout dotsLayout;
    /**
     * Stays null until the starter posted to cameraHandler opens a camera; releaseCamera sets it
     * back to null, so onResume reopens only when it is null.
     */
    public Camera camera = null;
    /**
     * Camera index passed to CustomPinCameraStarter from surfaceCreated and onResume.
     */
    public int cameraId = 1;
    public SurfaceHolder previewHolder;
    /**
     * Wrong PINs and failed fingerprints share this counter; a photo is taken when it equals the
     * configured limit before the increment.
     */
    public int failedAttempts = 0;
    /**
     * Created once in surfaceCreated on a HandlerThread and reused afterwards; its looper is quit
     * in onDestroy or, if a success photo is pending, by the picture callback.
     */
    public Handler cameraHandler;
    /** Set while the photo of a successful unlock is on its way; the camera and its thread wait for it. */
    public boolean successPhotoPending;
    /**
     * Filled in by initFingerprint; both fields stay null if the AndroidKeyStore provider cannot
     * be obtained.
     */
    public KeyStore keyStore = null;
    public KeyGenerator keyGenerator = null;
    /**
     * Shared by both takePicture sites; lastAttemptFailed, read when the picture arrives, picks
     * its folder.
     */
    public Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {
        // Writes the JPEG, rotates it, then restarts the preview, because the Camera API stops the
        // preview when a picture is taken.
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            try {
                // The name has the form <package>_IMG_<yyyyMMdd_HHmmss>.jpg, so two photos in the
                // same second share one file.
                String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
                File pictureFile = null;
                // The folder is the app's external files directory plus the locker and intruder
                // subfolders; appending "" turns a null result into the text "null".
                File imgDirectory = new File(getExternalFilesDir(LockerStorage.appLockerFolder + File.separator + LockerStorage.intruderFolder) + "");
                // Photos go to separate folders for successful and failed unlock attempts
                if (!lastAttemptFailed) {
                    // The subfolder is not created here; if it does not exist, the stream below
                    // throws and the catch only restarts the preview.
                    File imgSubfolder = new File(imgDirectory + File.separator + LockerStorage.rightFolder);
                    pictureFile = new File(imgSubfolder + File.separator + getPackageName() + "_IMG_" + timeStamp + ".jpg");
                } else if (lastAttemptFailed) {
                    File imgSubfolder = new File(imgDirectory + File.separator + LockerStorage.wrongFolder);
                    pictureFile = new File(imgSubfolder + File.separator + getPackageName() + "_IMG_" + timeStamp + ".jpg");
                }
                // The raw bytes are written first so BitmapFactory can decode them from the file;
                // the same file is then overwritten with the rotated image.
                try (FileOutputStream fos = new FileOutputStream(pictureFile)) {
                    fos.write(data);
                }
                // Rotate the front camera image upright and overwrite the file
                Bitmap bitmap = BitmapFactory.decodeFile(pictureFile.getPath());
                // A 270-degree rotation swaps width and height; createBitmap with filtering on
                // returns the turned copy.
                Matrix mat = new Matrix();
                mat.postRotate(270);
                Bitmap bMapRotate = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), mat, true);
                try (FileOutputStream stream = new FileOutputStream(pictureFile)) {
                    bMapRotate.compress(Bitmap.CompressFormat.JPEG, 85, stream);
                    stream.flush();
                }
                // Pauses two seconds before the preview resumes.
                Thread.sleep(2000);
                startCameraPreview();
            } catch (Exception e) {
                e.printStackTrace();
                // Even after a failed save, the preview is restarted so the screen keeps showing
                // the camera.
                startCameraPreview();
            }
            // The screen may have paused or closed after the successful unlock: the camera and its
            // thread, kept for this photo, are let go now.
            runOnUiThread(() -> {
                // Only the success path sets the flag; a failure photo returns here without
                // releasing anything.
                if (!successPhotoPending) return;
                successPhotoPending = false;
                // While resumed the camera is kept for later photos; once paused, the release that
                // onPause skipped is done here.
                if (!getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) releaseCamera();
                // Handles the case where onDestroy ran while the photo was pending and therefore
                // left the looper running.
                if (isDestroyed()) cameraHandler.getLooper().quit();
            });
        }
    };

    /**
     * Each key's animation ends by passing its digit to addDigit, so a digit counts only after its
     * click animation finishes.
     */
    @Override
    public void onClick(View view) {
        // Each tap gets its own animation and listener, so a quick next tap does not drop this digit.
        buttonAnimation = AnimationUtils.loadAnimation(this, R.anim.btnclick);
        // Keys are matched by view id; ids without a case, such as the backspace, do nothing here.
        switch (view.getId()) {
            case R.id.num0:
                digit0Image.startAnimation(buttonAnimation);
                buttonAnimation.setAnimationListener(new Animation.AnimationListener() {
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    public void onAnimationEnd(Animation animation) {
                        addDigit(CLTS_CustomPinActivity.this, 0);
                    }
                });
                break;
            case R.id.num1:
                digit1Image.startAnimation(buttonAnimation);
                buttonAnimation.setAnimationListener(new Animation.AnimationListener() {
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    public void onAnimationEnd(Animation animation) {
                        addDigit(CLTS_CustomPinActivity.this, 1);
                    }
                });
                break;
            case R.id.num2:
                digit2Image.startAnimation(buttonAnimation);
                buttonAnimation.setAnimationListener(new Animation.AnimationListener() {
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    public void onAnimationEnd(Animation animation) {
                        addDigit(CLTS_CustomPinActivity.this, 2);
                    }
                });
                break;
            case R.id.num3:
                digit3Image.startAnimation(buttonAnimation);
                buttonAnimation.setAnimationListener(new Animation.AnimationListener() {
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    public void onAnimationEnd(Animation animation) {
                        addDigit(CLTS_CustomPinActivity.this, 3);
                    }
                });
                break;
            case R.id.num4:
                digit4Image.startAnimation(buttonAnimation);
                buttonAnimation.setAnimationListener(new Animation.AnimationListener() {
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    public void onAnimationEnd(Animation animation) {
                        addDigit(CLTS_CustomPinActivity.this, 4);
                    }
                });
                break;
            case R.id.num5:
                digit5Image.startAnimation(buttonAnimation);
                buttonAnimation.setAnimationListener(new Animation.AnimationListener() {
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    public void onAnimationEnd(Animation animation) {
                        addDigit(CLTS_CustomPinActivity.this, 5);
                    }
                });
                break;
            case R.id.num6:
                digit6Image.startAnimation(buttonAnimation);
                buttonAnimation.setAnimationListener(new Animation.AnimationListener() {
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    public void onAnimationEnd(Animation animation) {
                        addDigit(CLTS_CustomPinActivity.this, 6);
                    }
                });
                break;
            case R.id.num7:
                digit7Image.startAnimation(buttonAnimation);
                buttonAnimation.setAnimationListener(new Animation.AnimationListener() {
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    public void onAnimationEnd(Animation animation) {
                        addDigit(CLTS_CustomPinActivity.this, 7);
                    }
                });
                break;
            case R.id.num8:
                digit8Image.startAnimation(buttonAnimation);
                buttonAnimation.setAnimationListener(new Animation.AnimationListener() {
                    public void onAnimationStart(Animation animation) {
                    }

                    public void onAnimationRepeat(Animation animation) {

                    }

                    public void onAnimationEnd(Animation animation) {
                        addDigit(CLTS_CustomPinActivity.this, 8);
                    }
                });
                break;
            case R.id.num9:
                digit9Image.startAnimation(buttonAnimation);
                buttonAnimation.setAnimationListener(new Animation.AnimationListener() {
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    public void onAnimationEnd(Animation animation) {
                        addDigit(CLTS_CustomPinActivity.this, 9);
                    }
                });
                break;
        }
    }

    /**
     * Adds a digit, updates the dots, and checks the code once four digits are in the list.
     * Example: taps 1, 2, 3 and 4 build "1234", which is compared with getPinCode(). Only a stored
     * code of exactly four characters can match. A correct code leaves the list as it is, so taps
     * afterwards reach size 5 and later and are never checked, up to the limit of ten.
     */
    public static void addDigit(CLTS_CustomPinActivity activity, int digit) {
        // The size limit stops additions at ten digits; -1 is skipped as a digit.
        if (activity.pinDigits.size() <= 9 && digit != -1) {
            activity.pinDigits.add(digit);
            // The counter can reach 5, a value the switch below ignores, so the four dots stay as
            // they are.
            if (activity.filledDots <= 4)
                activity.filledDots = activity.filledDots + 1;
            // Each case sets all four dots, so the display depends only on the count and not on
            // the previous images.
            switch (activity.filledDots) {
                case 1:
                    activity.dot1Image.setImageDrawable(activity.filledDotDrawable);
                    activity.dot2Image.setImageDrawable(activity.emptyDotDrawable);
                    activity.dot3Image.setImageDrawable(activity.emptyDotDrawable);
                    activity.dot4Image.setImageDrawable(activity.emptyDotDrawable);
                    break;
                case 2:
                    activity.dot1Image.setImageDrawable(activity.filledDotDrawable);
                    activity.dot2Image.setImageDrawable(activity.filledDotDrawable);
                    activity.dot3Image.setImageDrawable(activity.emptyDotDrawable);
                    activity.dot4Image.setImageDrawable(activity.emptyDotDrawable);
                    break;
                case 3:
                    activity.dot1Image.setImageDrawable(activity.filledDotDrawable);
                    activity.dot2Image.setImageDrawable(activity.filledDotDrawable);
                    activity.dot3Image.setImageDrawable(activity.filledDotDrawable);
                    activity.dot4Image.setImageDrawable(activity.emptyDotDrawable);
                    break;
                case 4:
                    activity.dot1Image.setImageDrawable(activity.filledDotDrawable);
                    activity.dot2Image.setImageDrawable(activity.filledDotDrawable);
                    activity.dot3Image.setImageDrawable(activity.filledDotDrawable);
                    activity.dot4Image.setImageDrawable(activity.filledDotDrawable);
                    break;
            }
            // The string is built only at size 4; at other sizes the builder stays unused.
            StringBuilder stringBuilder = new StringBuilder();
            if (activity.pinDigits.size() == 4) {
                for (int index = 0; index < activity.pinDigits.size(); index++) {
                    stringBuilder.append(activity.pinDigits.get(index).toString());
                }
                // Text comparison: "0123" matches only a stored "0123", never "123".
                if (stringBuilder.toString().equals(activity.appSettings.getPinCode())) {
                    activity.lastAttemptFailed = Boolean.FALSE;
                    // A success photo needs both the intruder feature and its success option;
                    // takePicture failing, for example on a null camera, clears the flag again so
                    // releases are not blocked.
                    if (activity.appSettings.isTheifEnabled() && activity.appSettings.isSuccUnlockEnabled()) {
                        activity.failedAttempts = 0;
                        try {
                            activity.camera.enableShutterSound(activity.appSettings.isSoundSuccUnlockEnabled());
                            // Set before takePicture so any release that runs before the callback
                            // leaves the camera open.
                            activity.successPhotoPending = true;
                            activity.camera.takePicture(null, null, activity.pictureCallback);
                        } catch (Exception e) {
                            activity.successPhotoPending = false;
                            e.printStackTrace();
                        }
                    }

                    // Moving on after a correct PIN is done in CustomPinUnlockHandler once the
                    // interstitial step finishes.
                    AdManager.getInstance(activity).showInterstitialIn(activity, new CustomPinUnlockHandler(activity), AdManager.interstitialInterval);
                } else {
                    // Worked example with a limit of 3: wrong tries 1 to 3 see counts 0, 1 and 2;
                    // the fourth sees 3, takes a photo and resets, then each third wrong try after
                    // that takes one.
                    activity.lastAttemptFailed = Boolean.TRUE;
                    // Take an intruder photo once the configured number of failed attempts is reached
                    if (activity.appSettings.isTheifEnabled() && activity.appSettings.isUnsuccUnlockEnabled() && activity.appSettings.getUnlockAttemptLimit() == activity.failedAttempts) {
                        // Reset before the increment at the end of this branch, so the counter
                        // continues at 1.
                        activity.failedAttempts = 0;
                        try {
                            activity.camera.enableShutterSound(activity.appSettings.isSoundUnsuccUnlockEnabled());
                            activity.camera.takePicture(null, null, activity.pictureCallback);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Feedback for a wrong PIN: red error text, shaking dots and a 500 ms
                    // vibration, then the entry is cleared.
                    Animation shake = AnimationUtils.loadAnimation(activity, R.anim.shake1);
                    activity.errorText.setText("Wrong passcode try again!");
                    activity.errorText.setTextColor(Color.parseColor("#FF4C4C"));
                    activity.dotsLayout.startAnimation(shake);
                    activity.vibrator.vibrate(500);
                    // Only the digits and dots are cleared; failedAttempts carries over between
                    // tries.
                    activity.clearPin();
                    // Increments after the limit check, so the check sees the number of earlier
                    // failures.
                    activity.failedAttempts = activity.failedAttempts + 1;
                }
            }
        }

    }
    /**
     * Picks a preview size from the camera's list, using the first listed size as the target
     * passed to AppUtils.getOptimalPreviewSize.
     */
    public final void setCameraPreviewSize() {
        try {
            Camera.Parameters parameters = camera.getParameters();
            List<Camera.Size> supportedSizes = parameters.getSupportedPreviewSizes();

            // An empty size list makes get(0) throw; the catch below then leaves the parameters
            // unchanged.
            Camera.Size cameraSize = AppUtils.getOptimalPreviewSize(supportedSizes, supportedSizes.get(0).width, supportedSizes.get(0).height);
            // A null result keeps the camera's current preview size.
            if (cameraSize != null) {
                parameters.setPreviewSize(cameraSize.width, cameraSize.height);
                camera.setParameters(parameters);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Connects the preview surface to the camera: opening happens on the worker thread when the
     * surface exists, redisplay when it changes, and release when it goes away.
     */
    public SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        // The camera index is copied before the post, so the starter receives the value current at
        // this moment.
        @Override
        public void surfaceCreated(SurfaceHolder surfaceHolder) {
            int cameraPos = cameraId;
            try {
                // The thread is made once; later surface creations reuse the same handler and
                // looper.
                if (cameraHandler == null) {
                    HandlerThread handlerThread = new HandlerThread("CameraHandlerThread");
                    handlerThread.start();
                    cameraHandler = new Handler(handlerThread.getLooper());
                }
                // Releases any camera still held before the starter opens a new one, unless a
                // success photo is pending.
                releaseCamera();
                // The camera opens on the worker thread, not on the UI thread.
                cameraHandler.post(new CustomPinCameraStarter(CLTS_CustomPinActivity.this, cameraPos));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // A size or format change re-attaches the holder and restarts the preview on the current
        // camera.
        @Override
        public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {
            startCameraPreview();
        }

        // The camera cannot keep drawing into a destroyed surface, so it is released here.
        @Override
        public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
            int i = DEFAULT_INDEX;
            releaseCamera();
        }
    };
    /**
     * Stops the preview and frees the camera, clearing the field so onResume knows to reopen it;
     * errors are only logged.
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
     * Prepares the cipher that fingerprint authentication is bound to. cryptoObject stays null on
     * every early exit or failure, and every authenticate call checks for that. RuntimeExceptions
     * thrown here are caught by the try block in onCreate.
     */
    public final void initFingerprint() {
        // A failure here leaves keyStore null, and keyStore.load below then throws a
        // NullPointerException.
        try {
            keyStore = KeyStore.getInstance("AndroidKeyStore");

        } catch (KeyStoreException e) {

            e.printStackTrace();
        }
        try {
            // Generates an AES key inside the Android Keystore; on failure keyGenerator stays null
            // and init below throws.
            keyGenerator = KeyGenerator.getInstance("AES", "AndroidKeyStore");

        } catch (NoSuchAlgorithmException e) {

            e.printStackTrace();

        } catch (NoSuchProviderException e) {

            e.printStackTrace();

        }
        Cipher cipher;
        try {

            // CBC with PKCS7 padding must match the block mode and padding declared in the key
            // spec below, or cipher.init fails.
            cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
        } catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
            throw new RuntimeException("Failed to get an instance of Cipher", e);
        }
        // Both services are obtained before the keyguard check, so the helper exists even when the
        // method returns early without a cryptoObject.
        keyguardManager = getSystemService(KeyguardManager.class);


        fingerprintManager = getSystemService(FingerprintManager.class);

        fingerprintAuthenticator = new FingerprintAuthHelper(fingerprintManager, this, this);

        // The key below requires user authentication, which needs a secure lock screen, so without
        // one no cipher is prepared.
        if (!keyguardManager.isKeyguardSecure()) {
            Toast.makeText(this,
                    "Lock screen not set up.\nGo to 'Settings -> Security -> Fingerprint' to set up a applock",
                    Toast.LENGTH_SHORT).show();
            return;
        }

        // Stays false unless cipher.init succeeds, and only then is cryptoObject created.
        boolean cipherInited = false;

        try {
            // An AndroidKeyStore instance must be loaded, with a null parameter, before it is
            // used.
            keyStore.load(null);
            // Each call regenerates the key under the alias default_key, replacing the earlier
            // one, and setUserAuthenticationRequired ties each use to a fingerprint or lock screen
            // check.
            KeyGenParameterSpec.Builder builder = new KeyGenParameterSpec.Builder("default_key",
                    KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT).setBlockModes(KeyProperties.BLOCK_MODE_CBC).setUserAuthenticationRequired(true).setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7);

            // Failures here are wrapped in a RuntimeException.
            keyGenerator.init(builder.build());
            keyGenerator.generateKey();
        } catch (NoSuchAlgorithmException | InvalidAlgorithmParameterException
                | CertificateException | IOException exc) {
            throw new RuntimeException(exc);
        }

        // The store is loaded again before reading the newly generated key back by alias.
        try {
            keyStore.load(null);
            // The alias has no password, so null is passed.
            SecretKey key = (SecretKey) keyStore.getKey("default_key", null);
            // Encrypt mode lets the cipher be used without an IV; the fingerprint check unlocks
            // it.
            cipher.init(Cipher.ENCRYPT_MODE, key);
            cipherInited = true;
        } catch (KeyPermanentlyInvalidatedException e) {
            // This catch must stay above the one for InvalidKeyException, its superclass, or the
            // code does not compile.
            Toast.makeText(this, "Keys are invalidated after created. Retry the purchase\n"
                            + e.getMessage(),

                    Toast.LENGTH_SHORT).show();
        } catch (KeyStoreException | CertificateException | UnrecoverableKeyException | IOException
                | NoSuchAlgorithmException | InvalidKeyException e) {
            // Other key or cipher failures show only a short toast and leave cryptoObject null.
            Toast.makeText(this, "Failed to init cipher", Toast.LENGTH_SHORT).show();

        }
        // A null cryptoObject makes every authenticate call site skip fingerprint scanning.
        if (cipherInited) {
            cryptoObject = new FingerprintManager.CryptoObject(cipher);
        }
    }
    /**
     * Sets up the screen. Views are found first, then settings, theme drawables, the preview
     * surface, fingerprint and button listeners. Views must be assigned before anything that uses
     * them, for example addDigit and clearPin.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.clts_activity_pincustom);
        // Setup shared by the app's activities, done right after the layout is set.
        AppUtils.setupActivity(CLTS_CustomPinActivity.this, "");
        // Fills the native ad container with an ad.
        AdManager.getInstance(this).showNativeAds(this,(ViewGroup) findViewById(R.id.native_container),(ImageView) findViewById(R.id.native_space_img),1);

        RelativeLayout root = (RelativeLayout) findViewById(R.id.root);
        ImageView appIconImage = (ImageView) findViewById(R.id.ivAppIcon);
        dotsLayout = findViewById(R.id.lytDots);
        errorText = findViewById(R.id.tvError);


        dot1Image = findViewById(R.id.ivDot1);
        dot2Image = findViewById(R.id.ivDot2);
        dot3Image = findViewById(R.id.ivDot3);
        dot4Image = findViewById(R.id.ivDot4);
        digit1Image = (ImageView) findViewById(R.id.num1);
        digit2Image = (ImageView) findViewById(R.id.num2);
        digit3Image = (ImageView) findViewById(R.id.num3);
        digit4Image = (ImageView) findViewById(R.id.num4);
        digit5Image = (ImageView) findViewById(R.id.num5);
        digit6Image = (ImageView) findViewById(R.id.num6);
        digit7Image = (ImageView) findViewById(R.id.num7);
        digit8Image = (ImageView) findViewById(R.id.num8);
        digit9Image = (ImageView) findViewById(R.id.num9);
        digit0Image = (ImageView) findViewById(R.id.num0);
        backspaceImage = (ImageView) findViewById(R.id.numback);
        fingerInactiveLayout =findViewById(R.id.lytFingerInactive);
        fingerActiveLayout = findViewById(R.id.lytFingerActive);
        forgetText = findViewById(R.id.tvForget);
        // The link text is set in code, not from a resource.
        SpannableString spannableString = new SpannableString("Forgot Password?");
        forgetText.setText(spannableString);
        digit1Image.setOnClickListener(this);
        digit2Image.setOnClickListener(this);
        digit3Image.setOnClickListener(this);
        digit4Image.setOnClickListener(this);
        digit5Image.setOnClickListener(this);
        digit6Image.setOnClickListener(this);
        digit7Image.setOnClickListener(this);
        digit8Image.setOnClickListener(this);
        digit9Image.setOnClickListener(this);
        digit0Image.setOnClickListener(this);
        // A starting animation; each tap loads a fresh one in its own listener.
        buttonAnimation = AnimationUtils.loadAnimation(this, R.anim.btnclick);
        // Settings must exist before the theme drawables and fingerprint checks below read them.
        appSettings = new AppLockPrefs(this);
        new ActivityTracker(this);
        // The list starts empty on each creation, so a partial entry does not outlive the
        // activity.
        pinDigits = new ArrayList<>();
        this.vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // Dot and key images come from the drawables chosen in the custom theme
        String emptyDotDrawableName = appSettings.getThemeCustomNo();
        // The theme setting holds a drawable name that is resolved by getIdentifier; an unknown
        // name gives id 0 and getDrawable then throws.
        this.emptyDotDrawable = getResources().getDrawable(getResources().getIdentifier(emptyDotDrawableName, "drawable", getPackageName()));
        String filledDotDrawableName = appSettings.getThemeCustomNo1();
        this.filledDotDrawable = getResources().getDrawable(getResources().getIdentifier(filledDotDrawableName, "drawable", getPackageName()));
        this.dot1Image.setImageDrawable(emptyDotDrawable);
        this.dot2Image.setImageDrawable(emptyDotDrawable);
        this.dot3Image.setImageDrawable(emptyDotDrawable);
        this.dot4Image.setImageDrawable(emptyDotDrawable);
        // The keys and the backspace also get the empty-dot drawable from the theme setting.
        this.digit1Image.setImageDrawable(emptyDotDrawable);
        this.digit2Image.setImageDrawable(emptyDotDrawable);
        this.digit3Image.setImageDrawable(emptyDotDrawable);
        this.digit4Image.setImageDrawable(emptyDotDrawable);
        this.digit5Image.setImageDrawable(emptyDotDrawable);
        this.digit6Image.setImageDrawable(emptyDotDrawable);
        this.digit7Image.setImageDrawable(emptyDotDrawable);
        this.digit8Image.setImageDrawable(emptyDotDrawable);
        this.digit9Image.setImageDrawable(emptyDotDrawable);
        this.digit0Image.setImageDrawable(emptyDotDrawable);
        this.backspaceImage.setImageDrawable(emptyDotDrawable);
        // Camera preview and photos work only if the layout has this SurfaceView; without it
        // previewHolder stays null.
        previewSurface = (SurfaceView) findViewById(R.id.preview_surface);
        // The callback here leads to surfaceCreated, which starts the camera on the worker thread.
        if (previewSurface != null) {
            previewHolder = previewSurface.getHolder();
            previewHolder.addCallback(surfaceCallback);
        }
        // Tapping the fingerprint area starts a new scan, but only when fingerprint is on and
        // CLTS_LockerService.isRunning is false.
        fingerActiveLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Exceptions from starting a scan are logged so a tap cannot crash the screen.
                    if (appSettings.isFingerprintEnabled() && !CLTS_LockerService.isRunning) {
                        if (cryptoObject != null) {
                            fingerprintAuthenticator.authenticate(fingerprintManager, cryptoObject);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The scan starts at once on open when hardware exists, at least one fingerprint is
        // enrolled and the cipher was prepared.
        if (appSettings.isFingerprintEnabled()) {
            try {
                fingerprintHelper = FingerprintManagerCompat.from(this);
                // Without hardware or an enrolled finger, initFingerprint is skipped and
                // cryptoObject stays null, so no scan starts.
                if (fingerprintHelper.isHardwareDetected() && fingerprintHelper.hasEnrolledFingerprints()) {
                    initFingerprint();
                }
                // The RuntimeExceptions that initFingerprint may throw land in the catch below,
                // leaving the PIN keypad as the only way in.
                if (cryptoObject != null) {
                    fingerprintAuthenticator.authenticate(fingerprintManager, cryptoObject);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Which fingerprint area shows depends only on the setting, not on whether hardware was
        // found.
        if (appSettings.isFingerprintEnabled()) {
            fingerActiveLayout.setVisibility(View.VISIBLE);
            fingerInactiveLayout.setVisibility(View.GONE);
        } else {
            fingerActiveLayout.setVisibility(View.GONE);
            fingerInactiveLayout.setVisibility(View.VISIBLE);
        }
        // A long press clears the whole entry.
        backspaceImage.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                clearPin();
                // Returning false does not consume the event, so the click below also runs; its
                // animation end then finds an empty list and returns.
                return false;
            }
        });
        // One backspace removes the last digit after its click animation ends, updating the dots
        // from the lowered counter.
        backspaceImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap gets its own animation, so a quick next tap does not take over its listener.
                buttonAnimation = AnimationUtils.loadAnimation(CLTS_CustomPinActivity.this, R.anim.btnclick);
                // The listener is set after the animation starts; it still gets the end call
                // because the animation ends later.
                backspaceImage.startAnimation(buttonAnimation);
                buttonAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // An empty entry makes no change, so the counter cannot drop below zero
                        // here.
                        if (pinDigits.size() <= 0)
                            return;
                        // Example: three digits and three dots; the counter drops to 2, two dots
                        // stay filled, and the list falls to two digits.
                        if (filledDots >= 0)
                            filledDots = filledDots - 1;

                        // A count of 4 after decrement happens only when five dots were counted,
                        // so four or more digits remain and all four dots stay filled.
                        switch (filledDots) {
                            case 0:
                                dot1Image.setImageDrawable(emptyDotDrawable);
                                dot2Image.setImageDrawable(emptyDotDrawable);
                                dot3Image.setImageDrawable(emptyDotDrawable);
                                dot4Image.setImageDrawable(emptyDotDrawable);
                                break;
                            case 4:
                                dot1Image.setImageDrawable(filledDotDrawable);
                                dot2Image.setImageDrawable(filledDotDrawable);
                                dot3Image.setImageDrawable(filledDotDrawable);
                                dot4Image.setImageDrawable(filledDotDrawable);
                                break;
                            case 1:
                                dot1Image.setImageDrawable(filledDotDrawable);
                                dot2Image.setImageDrawable(emptyDotDrawable);
                                dot3Image.setImageDrawable(emptyDotDrawable);
                                dot4Image.setImageDrawable(emptyDotDrawable);
                                break;
                            case 2:
                                dot1Image.setImageDrawable(filledDotDrawable);
                                dot2Image.setImageDrawable(filledDotDrawable);
                                dot3Image.setImageDrawable(emptyDotDrawable);
                                dot4Image.setImageDrawable(emptyDotDrawable);
                                break;
                            case 3:
                                dot1Image.setImageDrawable(filledDotDrawable);
                                dot2Image.setImageDrawable(filledDotDrawable);
                                dot3Image.setImageDrawable(filledDotDrawable);
                                dot4Image.setImageDrawable(emptyDotDrawable);
                                break;
                        }
                        // The last digit is removed after the dots are updated; only the counter
                        // was read for the dots.
                        pinDigits.remove(pinDigits.size() - 1);

                    }
                });

            }
        });

        // After the interstitial step, AppUtils.fromForgetPassword is set and the recovery code
        // screen opens; this screen stays open behind it.
        forgetText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdManager.getInstance(CLTS_CustomPinActivity.this).showInterstitialIn(CLTS_CustomPinActivity.this, new AdCallback() {
                    @Override
                    public void onComplete() {
                        // A static flag that the next screen can read to know where it was opened
                        // from.
                        AppUtils.fromForgetPassword = true;
                        startActivity(new Intent(CLTS_CustomPinActivity.this, CLTS_ForgetRecoveryCodeActvity.class));
                    }
                }, AdManager.interstitialInterval);
            }
        });
        // Every new creation starts the failure count at zero.
        failedAttempts = 0;
    }
    /**
     * Back releases the camera, unless a success photo is pending, and closes this activity
     * together with those below it in the task that share its affinity, instead of returning to a
     * previous screen.
     */
    @Override
    public void onBackPressed() {
        try {
            releaseCamera();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The camera release is wrapped on its own, so a failure there still lets the activities
        // close.
        finishAffinity();
    }

    /**
     * Empties the entry and the dots and zeroes the counter; failedAttempts is left as it is.
     */
    public void clearPin() {
        dot1Image.setImageDrawable(emptyDotDrawable);
        dot2Image.setImageDrawable(emptyDotDrawable);
        dot3Image.setImageDrawable(emptyDotDrawable);
        dot4Image.setImageDrawable(emptyDotDrawable);
        filledDots = 0;
        pinDigits.clear();
    }
    /**
     * Shows the preview on the current holder; does nothing when there is no camera or no surface,
     * and logs any error.
     */
    public void startCameraPreview() {
        try {
            // This line throws a NullPointerException when previewHolder is null; the outer catch
            // only logs it.
            if (previewHolder.getSurface() == null) {
                return;
            }
            // The camera may still be opening on the worker thread; then nothing is done, and
            // surfaceChanged or the picture callback calls again later.
            if (camera != null) {
                // The preview is stopped before the display is changed, as the Camera API
                // requires.
                camera.stopPreview();
                try {
                    camera.setPreviewDisplay(previewHolder);
                    // Orientation 0 leaves the preview image as the camera delivers it.
                    camera.setDisplayOrientation(0);
                } catch (IOException exc) {
                    exc.printStackTrace();
                }
                // A failed setPreviewDisplay is logged inside, and the preview is still started
                // here.
                camera.startPreview();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Frees the camera thread, the camera and the fingerprint scan. While a success photo is
     * pending, the first two are left for the picture callback, which checks isDestroyed().
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // The looper is quit only when no photo is waiting; quitting it otherwise could stop
            // the thread that still handles the camera.
            if (cameraHandler != null && !successPhotoPending) {
                cameraHandler.getLooper().quit();
            }
            // This call does nothing when the photo is pending, for the same reason.
            releaseCamera();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The helper can be null when fingerprint is off, so it is checked before the scan is
        // cancelled.
        if (fingerprintAuthenticator != null) {
            fingerprintAuthenticator.cancel();
        }
    }
    /**
     * The camera is let go whenever the screen leaves the front; onResume opens it again.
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

    /**
     * Reopens the camera after a pause only when the thread exists and the surface is still valid;
     * the first open happens in surfaceCreated instead.
     */
    @Override
    public void onResume() {
        super.onResume();
        // On the first resume cameraHandler is still null, so nothing is posted and no camera is
        // opened twice.
        if (camera == null && cameraHandler != null && previewHolder != null
                && previewHolder.getSurface() != null && previewHolder.getSurface().isValid()) {
            cameraHandler.post(new CustomPinCameraStarter(this, cameraId));
        }
    }

    /**
     * Result of a scan started by this screen. Success and failure follow the same photo and
     * counting rules as addDigit, and both share failedAttempts with the PIN keypad.
     */
    @Override
    public void onFingerprintResult(boolean success) {
        // With fingerprint off in the settings, results are ignored.
        if (appSettings.isFingerprintEnabled()) {
            if (success) {
                lastAttemptFailed = Boolean.FALSE;
                if (appSettings.isTheifEnabled() && appSettings.isSuccUnlockEnabled()) {
                    failedAttempts = 0;
                    try {
                        camera.enableShutterSound(appSettings.isSoundSuccUnlockEnabled());
                        // Set before takePicture so onPause or onDestroy, which may follow the
                        // success, do not release the camera first.
                        successPhotoPending = true;
                        camera.takePicture(null, null, pictureCallback);
                    } catch (Exception e) {
                        successPhotoPending = false;
                        e.printStackTrace();
                    }
                }

                // After the interstitial step, the next screen depends on whether a recovery code
                // exists.
                AdManager.getInstance(this).showInterstitialIn(this, new AdCallback() {
                    @Override
                    public void onComplete() {
                        // With a recovery code this screen finishes; otherwise it stays open
                        // behind the setup screen.
                        if (appSettings.isRecoveryCodeSet()) {
                            startActivity(new Intent(CLTS_CustomPinActivity.this, MainActivity.class));
                            CLTS_CustomPinActivity.this.finish();
                        } else
                            startActivity(new Intent(CLTS_CustomPinActivity.this, CLTS_SetRecoveryCodeActvity.class));
                    }
                }, AdManager.interstitialInterval);
            } else {
                // The wrong folder is chosen for any photo taken after this.
                lastAttemptFailed = true;
                // Same threshold as for a wrong PIN: failures before this one are compared with
                // the limit, so with a limit of 2 the third failure takes the photo.
                if (appSettings.isTheifEnabled() && appSettings.isUnsuccUnlockEnabled() && appSettings.getUnlockAttemptLimit() == failedAttempts) {
                    failedAttempts = 0;
                    try {
                        camera.enableShutterSound(appSettings.isSoundUnsuccUnlockEnabled());
                        camera.takePicture(null, null, pictureCallback);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                Toast.makeText(this,
                        "Fingerprint scan failed",
                        Toast.LENGTH_SHORT).show();
                vibrator.vibrate(500);
                // Incremented after the check, so a counter reset there resumes at 1.
                failedAttempts++;
            }
        }
    }

    /**
     * Help messages from the helper produce no feedback on this screen.
     */
    @Override
    public void onFingerprintHelp(String message) {

    }

    /**
     * Errors reported by the helper produce no feedback on this screen; the PIN keypad remains
     * usable.
     */
    @Override
    public void onFingerprintError(String error) {

    }
}
