/*
 * Shows a four-digit PIN pad over the app named by the "GET_PACKAGEID" intent extra, and can also
 * accept a fingerprint checked through an AES key in the Android keystore when the fingerprint
 * setting is on. Each digit key adds to pinDigits and lights the dots. On the fourth digit,
 * onClick joins the digits and checkPin compares them with either the stored settings PIN or
 * AppUtils.currentCode, both loaded by loadPackageSettings. A match, or a fingerprint success,
 * sets AppState.unlocked and closes the screen; a miss shakes and clears the entry. A surface
 * callback starts a camera on its own HandlerThread, and either unlock path may take a photo that
 * pictureCallback saves into a right or wrong intruder folder, with successPhotoPending keeping
 * the camera and thread alive until that save ends.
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
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.hardware.Camera.PictureCallback;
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
import android.view.View.OnLongClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

import tracker.ActivityTracker;

import app.listener.AppPinDismissListener;
import app.listener.PinLockCameraStarter;
import app.listener.RecoveryCodeClickListener;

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

// Activity that shows the PIN entry 
public class CLTS_AppPinLockActivity extends AppCompatActivity implements OnClickListener,fingerprint.FingerprintAuthHelper.FingerprintCallback {

    /**
     * Number of lit dots, kept beside pinDigits by digit taps, backspace and resetPinEntry;
     * onClick raises it only while it is at most 4.
     */
    public int pinLength = 0;
    /**
     * Digits entered so far, in tap order; onClick stops adding at ten, and only a size of exactly
     * four starts a PIN check.
     */
    public ArrayList<Integer> pinDigits;
    public Vibrator vibrator;
    public AppLockPrefs settings;

    public Animation shakeAnimation;
    public TextView appName,forgetText;
    public TextView key1, key2, key3, key4, key5, key6, key7, key8, key9, key0;
    public ImageView appIcon;
    public ImageView dot1, dot2, dot3, dot4,backspace;
    public TextView errorText;
    public LinearLayout dotsLayout;

    public LinearLayout fingerActiveLayout, fingerInactiveLayout;
    /**
     * Picks the photo folder in pictureCallback, where true means the wrong folder and false the
     * right one; each unlock path sets it before calling takePicture.
     */
    public Boolean wrongAttempt = false;
    /**
     * Package of the locked app, read from the intent in onCreate; used for the icon and label,
     * for loadPackageSettings, for choosing finish or finishAffinity, and as the photo file name
     * prefix.
     */
    public String packageId = "";

    public SurfaceHolder previewHolder;
    /**
     * Handler on the camera thread, created on the first surfaceCreated; its looper is quit by
     * onDestroy, or by pictureCallback when a success photo held it open.
     */
    public Handler cameraHandler;
    /** Set while the photo of a successful unlock is on its way; the camera and its thread wait for it. */
    public boolean successPhotoPending;
    public Camera camera = null;

    public static final int DEFAULT_VALUE = 0;
    /**
     * Evaluates to 1; surfaceCreated hands this id to PinLockCameraStarter.
     */
    public int cameraId = DEFAULT_VALUE + 1;
    /**
     * Starts at 1 so it equals the attempt limit on the limit-th miss in a row, for example with a
     * limit of 3, misses one and two raise it to 2 and 3, and the third miss matches, takes the
     * photo and resets it to 1; the PIN and fingerprint paths share it.
     */
    public int wrongCount = 1;



    /**
     * The fingerprint fields and keyguardManager are filled only by setupFingerprintCrypto; they
     * stay null when the fingerprint setting is off or the hardware checks fail.
     */
    public FingerprintManager fingerprintManager;

    public fingerprint.FingerprintAuthHelper fingerprintAuth;
    public FingerprintManagerCompat fingerprintChecker;

    /**
     * Stays null unless the cipher initialised; onResume and the fingerprint layout click both
     * skip authentication while it is null.
     */
    public FingerprintManager.CryptoObject cryptoObject;
    public KeyStore keyStore;
    public KeyGenerator keyGenerator;
    public SurfaceView previewSurface;
    public KeyguardManager keyguardManager;

    // Setup UI and services
    @Override
    public void onCreate(Bundle savedInstance) {

        super.onCreate(savedInstance);
        // requestWindowFeature must be called before setContentView, or the framework throws once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.clts_activity_apppinlock);

        AppUtils.setupActivity(this, "");

        // Sets the static X_LaunchActivity.skipLockOnResume flag as soon as this lock screen is
        // created.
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
        backspace = findViewById(R.id.numback);

        fingerInactiveLayout = findViewById(R.id.lytFingerInactive);
        fingerActiveLayout = findViewById(R.id.lytFingerActive);
        forgetText = findViewById(R.id.tvForget);

        SpannableString content = new SpannableString("Forgot Password?");
        forgetText.setText(content);

        // Only the ten digit keys go to this activity's onClick; backspace and the fingerprint
        // layout get their own listeners below.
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

        settings = new AppLockPrefs(this);

        new ActivityTracker(this);

        pinDigits = new ArrayList<Integer>();

        shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake1);
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        // Called before any photo can be taken, because pictureCallback writes into subfolders of
        // the intruder folder without creating them.
        LockerStorage.createIntruderDirs(CLTS_AppPinLockActivity.this);

        // Any failure here, such as an unknown package name, is only printed, leaving the layout's
        // default icon and label; packageId keeps whatever the extra held.
        try {
            packageId = getIntent().getStringExtra("GET_PACKAGEID");
            Drawable drawable = getPackageManager().getApplicationIcon(getIntent().getStringExtra("GET_PACKAGEID"));
            Glide.with(CLTS_AppPinLockActivity.this).load(drawable).into(appIcon);

            appName.setText(getApplicationContext().getPackageManager().getApplicationLabel(getApplicationContext().getPackageManager().getApplicationInfo(getIntent().getStringExtra("GET_PACKAGEID"), PackageManager.GET_META_DATA)));

        } catch (Exception e) {
            e.printStackTrace();
        }

        previewSurface = findViewById(R.id.preview_surface);
        // Without a preview view no callback is added, so surfaceCreated never runs and the camera
        // starter is never posted; the photo calls then fail inside their own try blocks.
        if (previewSurface != null) {
            previewHolder = previewSurface.getHolder();
            previewHolder.addCallback(surfaceCallback);
        }

        fingerActiveLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Manual retry of the fingerprint scan, run only when the setting is on, the
                    // locker service is not running and a CryptoObject was built.
                    if (settings.isFingerprintEnabled() && !CLTS_LockerService.isRunning) {
                        if (cryptoObject != null) {
                            fingerprintAuth.authenticate(fingerprintManager, cryptoObject);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Crypto setup runs only when both FingerprintManagerCompat checks pass. The fingerprint layout below still
        // follows the setting alone.
        if (settings.isFingerprintEnabled()) {
            try {
                fingerprintChecker = FingerprintManagerCompat.from(this);
                if (fingerprintChecker.isHardwareDetected() && fingerprintChecker.hasEnrolledFingerprints()) {
                    setupFingerprintCrypto();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Visibility follows the setting alone, so the active layout can show even when no
        // CryptoObject exists and taps on it do nothing.
        if (settings.isFingerprintEnabled()) {
            fingerActiveLayout.setVisibility(View.VISIBLE);
            fingerInactiveLayout.setVisibility(View.GONE);
        } else {
            fingerActiveLayout.setVisibility(View.GONE);
            fingerInactiveLayout.setVisibility(View.VISIBLE);
        }

        // A long press clears the whole entry, with shake and vibration; returning false leaves
        // the event unconsumed, so a following click finds the list empty and returns.
        backspace.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                resetPinEntry();
                return false;
            }
        });

        backspace.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing to delete on an empty entry, so pinLength is left untouched.
                if (pinDigits.size() <= 0) {
                    return;
                } else {
                    if(pinLength>=0){
                        pinLength--;
                    }

                }
                // Dots are redrawn from the decremented count, for example three digits then
                // backspace leaves pinLength 2 and two lit dots.
                if (pinLength == 0) {
                    dot1.setImageResource(R.drawable.clts_pin_unseleted);
                    dot2.setImageResource(R.drawable.clts_pin_unseleted);
                    dot3.setImageResource(R.drawable.clts_pin_unseleted);
                    dot4.setImageResource(R.drawable.clts_pin_unseleted);
                } else if (pinLength == 1) {
                    dot1.setImageResource(R.drawable.clts_pin_seleted);
                    dot2.setImageResource(R.drawable.clts_pin_unseleted);
                    dot3.setImageResource(R.drawable.clts_pin_unseleted);
                    dot4.setImageResource(R.drawable.clts_pin_unseleted);
                } else if (pinLength == 2) {
                    dot1.setImageResource(R.drawable.clts_pin_seleted);
                    dot2.setImageResource(R.drawable.clts_pin_seleted);
                    dot3.setImageResource(R.drawable.clts_pin_unseleted);
                    dot4.setImageResource(R.drawable.clts_pin_unseleted);
                } else if (pinLength == 3) {
                    dot1.setImageResource(R.drawable.clts_pin_seleted);
                    dot2.setImageResource(R.drawable.clts_pin_seleted);
                    dot3.setImageResource(R.drawable.clts_pin_seleted);
                    dot4.setImageResource(R.drawable.clts_pin_unseleted);
                } else if (pinLength == 4) {
                    dot1.setImageResource(R.drawable.clts_pin_unseleted);
                    dot2.setImageResource(R.drawable.clts_pin_unseleted);
                    dot3.setImageResource(R.drawable.clts_pin_unseleted);
                    dot4.setImageResource(R.drawable.clts_pin_unseleted);
                }

                // Drops the newest digit so the list keeps step with pinLength; the emptiness
                // check above keeps the index from being -1.
                pinDigits.remove(pinDigits.size() - 1);
            }
        });

        forgetText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                // forgotPressed is cleared first and set true again only on the recovery-code path
                // below.
                AppUtils.forgotPressed = false;
                settings.loadPackageSettings(packageId);

                // loadPackageSettings just above refreshes currentHasOwnPassword for this package:
                // an app with its own password gets the dialog, others open the recovery-code
                // activity.
                if (AppUtils.currentHasOwnPassword) {
                    final Dialog dialog = new Dialog(CLTS_AppPinLockActivity.this, R.style.MyDialog);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    // Not cancelable, so only the close button's AppPinDismissListener or the
                    // recovery listener ends the dialog.
                    dialog.setCancelable(false);
                    dialog.setContentView(R.layout.clts_dialog_singleapp_forget_pwd);
                    ImageView close = dialog.findViewById(R.id.tvClose);
                    TextView code = dialog.findViewById(R.id.edtCode);
                    TextView viewpwd = dialog.findViewById(R.id.tvViewPwd);

                    close.setOnClickListener(new AppPinDismissListener(CLTS_AppPinLockActivity.this, dialog));

                    viewpwd.setOnClickListener(new RecoveryCodeClickListener(CLTS_AppPinLockActivity.this, code, dialog));

                    dialog.show();

                } else {
                    AppUtils.forgotPressed = true;
                    startActivity(new Intent(CLTS_AppPinLockActivity.this, CLTS_ForgetRecoveryCodeActvity.class));
                }
            }
        });

        // Every new instance begins counting failed attempts from 1.
        wrongCount = 1;
    }

    // on pressed event for key pad inputs
    @Override
    public void onClick(View view) {

        // The step of the loop below and the key used for any view not in the switch.
        int step=1;
        // Each digit key sets key to its face value; other views fall to the default branch.
        int key;
        switch (view.getId()) {
            case R.id.num1:
                key = 1;
                break;
            case R.id.num2:
                key = 2;
                break;
            case R.id.num3:
                key = 3;
                break;
            case R.id.num4:
                key = 4;
                break;
            case R.id.num5:
                key = 5;
                break;
            case R.id.num6:
                key = 6;
                break;
            case R.id.num7:
                key = 7;
                break;
            case R.id.num8:
                key = 8;
                break;
            case R.id.num9:
                key = 9;
                break;
            case R.id.num0:
                key = 0;
                break;
            default:
                key = step;
        }

        // Once ten digits are held, further taps are ignored.
        if (pinDigits.size() > 9 || key == -1) {
            return;
        }

        pinDigits.add(key);
        // Caps the dot counter so it never exceeds 5 however many taps arrive.
        if(pinLength<=4){
            pinLength += 1;
        }
        // Case 4 lights all dots and then falls into the empty default, which changes nothing.
        switch (pinLength) {
            case 1:
                dot1.setImageResource(R.drawable.clts_pin_seleted);
                dot2.setImageResource(R.drawable.clts_pin_unseleted);
                dot3.setImageResource(R.drawable.clts_pin_unseleted);
                dot4.setImageResource(R.drawable.clts_pin_unseleted);
                break;
            case 2:
                dot1.setImageResource(R.drawable.clts_pin_seleted);
                dot2.setImageResource(R.drawable.clts_pin_seleted);
                dot3.setImageResource(R.drawable.clts_pin_unseleted);
                dot4.setImageResource(R.drawable.clts_pin_unseleted);
                break;
            case 3:
                dot1.setImageResource(R.drawable.clts_pin_seleted);
                dot2.setImageResource(R.drawable.clts_pin_seleted);
                dot3.setImageResource(R.drawable.clts_pin_seleted);
                dot4.setImageResource(R.drawable.clts_pin_unseleted);
                break;
            case 4:
                dot1.setImageResource(R.drawable.clts_pin_seleted);
                dot2.setImageResource(R.drawable.clts_pin_seleted);
                dot3.setImageResource(R.drawable.clts_pin_seleted);
                dot4.setImageResource(R.drawable.clts_pin_seleted);
            default:
                break;
        }

        StringBuilder enteredPin = new StringBuilder();
        // Only exactly four digits trigger a check, for example taps 1, 2, 0, 7 build "1207";
        // shorter entries return and wait for more taps.
        if (pinDigits.size() == 4) {
            for (int i=0;i<pinDigits.size();) {
                Integer currentDigit = pinDigits.get(i);
                enteredPin.append(currentDigit);
                i += step;
            }
        } else {
            return;
        }

        // Reloads this package's settings so AppUtils.currentCode and currentHasOwnPassword match
        // packageId before the comparison.
        settings.loadPackageSettings(packageId);
        String pinCode = AppUtils.currentCode;

        Animation animation = AppUtils.animation;

        // The Settings app, and any package without its own PIN, is checked against the PIN stored
        // in settings. Other packages are checked against AppUtils.currentCode.
        if ("com.android.settings".equalsIgnoreCase(packageId) || !AppUtils.currentHasOwnPassword) {
            checkPin(enteredPin.toString(), settings.getPinCode());
        } else {
            checkPin(enteredPin.toString(), pinCode);
        }
    }

    /**
     * Builds the fingerprint helper and, when the device allows, a CryptoObject wrapping an
     * AES/CBC/PKCS7 cipher keyed by "default_key" in AndroidKeyStore. Keystore or generator lookup
     * failures are only printed, while a missing cipher or a key generation failure throws. A lock
     * screen that is not secure shows a toast and returns before any key exists. Otherwise a new
     * key needing user authentication is generated on each call and the cipher initialised for
     * encryption, and only that success sets cryptoObject.
     */
    public final void setupFingerprintCrypto() {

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

        Cipher cipher;

        try {
            cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/"
                    + KeyProperties.BLOCK_MODE_CBC + "/"
                    + KeyProperties.ENCRYPTION_PADDING_PKCS7);
        } catch (NoSuchAlgorithmException |
                NoSuchPaddingException e) {
            throw new RuntimeException("Failed to get an instance of Cipher", e);
        }

        keyguardManager = getSystemService(KeyguardManager.class);
        fingerprintManager = getSystemService(FingerprintManager.class);

        // Created before the keyguard check, so fingerprintAuth exists even on the early return
        // and onPause can cancel it.
        fingerprintAuth = new fingerprint.FingerprintAuthHelper(fingerprintManager, this, this);

        // Keys that require user authentication can only be made when a secure lock screen is set,
        // so this returns first and cryptoObject stays null.
        if (!keyguardManager.isKeyguardSecure()) {
            Toast.makeText(this,
                    "Lock screen not set up.\nGo to 'Settings -> Security -> Fingerprint' to set up a applock",
                    Toast.LENGTH_SHORT).show();
            return;
        }

        try {
            // AndroidKeyStore must be loaded with a null parameter before its keys can be
            // generated or read.
            keyStore.load(null);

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
                | CertificateException | IOException exc) {
            throw new RuntimeException(exc);
        }

        // Tracks whether init finished, so a failed init leaves cryptoObject null rather than
        // wrapping an uninitialised cipher.
        boolean cipherInited = false;
        try {
            keyStore.load(null);
            cipher.init(Cipher.ENCRYPT_MODE, (SecretKey) keyStore.getKey("default_key",
                    null));

            cipherInited = true;
        } catch (KeyPermanentlyInvalidatedException e) {
            String msg = "Keys are invalidated after created. Retry the purchase\n"
                    + e.getMessage();
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        } catch (KeyStoreException
                | CertificateException | UnrecoverableKeyException
                | IOException
                | NoSuchAlgorithmException | InvalidKeyException e) {
            Toast.makeText(this, "Failed to init cipher", Toast.LENGTH_SHORT).show();
        }
        if (cipherInited) {
            cryptoObject = new FingerprintManager.CryptoObject(cipher);
        }
    }

    /**
     * Back runs the default handling, then starts the home screen and finishes this activity with
     * every activity below it in the task that shares its affinity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        Intent startMain = new Intent(Intent.ACTION_MAIN);
        startMain.addCategory(Intent.CATEGORY_HOME);
        startActivity(startMain);

        finishAffinity();
    }

    // check user entered pin is correct
    public void checkPin(String enterPin, String pinCode) {
        // Exact string match; a null pinCode never matches, and the entered string is never null
        // since onClick builds it.
        if (enterPin.equals(pinCode)) {
            wrongAttempt = false;
            // A success photo is taken only when both the theft and success-unlock settings are
            // on; the flag is raised before takePicture so releaseCamera and onDestroy, reached
            // through the finish below, leave the camera and thread for pictureCallback.
            if (settings.isTheifEnabled() && settings.isSuccUnlockEnabled()) {
                try {
                    camera.enableShutterSound(settings.isSoundSuccUnlockEnabled());

                    successPhotoPending = true;
                    camera.takePicture(null, null, pictureCallback);

                } catch (Exception e) {
                    // If takePicture throws, for example while camera is still null, no callback
                    // will ever clear the flag, so it is cleared here.
                    successPhotoPending = false;
                    e.printStackTrace();
                }
                wrongCount = 1;
            }
            AppState.unlocked = true;

            MyApplication.skipAppOpenAd=true;

            Log.e("admobAppOpen_kp_loack6", "checkPatternPwd: ");

            // When the locked package is this app, only this screen closes; otherwise
            // finishAffinity closes the whole affinity group.
            if (packageId.equals(this.getPackageName())) {
                finish();
            } else {
                finishAffinity();
            }

        } else {
            if (settings.isTheifEnabled() && settings.isUnsuccUnlockEnabled()) {
                // Photo on the miss that reaches the limit, then the counter restarts at 1; with a
                // limit of 2, the first miss raises wrongCount to 2 and the second takes the
                // photo.
                if (settings.getUnlockAttemptLimit() == wrongCount) {
                    wrongAttempt = true;
                    try {
                        camera.enableShutterSound(settings.isSoundUnsuccUnlockEnabled());
                        camera.takePicture(null, null, pictureCallback);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    errorText.setText("Wrong passcode try again!");
                    errorText.setTextColor(getResources().getColor(R.color.pattern_wrong_text));
                    resetPinEntry();
                    wrongCount = 1;
                } else {
                    errorText.setText("Wrong passcode try again!");
                    errorText.setTextColor(getResources().getColor(R.color.pattern_wrong_text));
                    resetPinEntry();
                    wrongAttempt = true;
                    wrongCount++;
                }
            } else {
                // Without the theft settings the counter is left as it is and no photo is taken.
                errorText.setText("Wrong passcode try again!");
                errorText.setTextColor(getResources().getColor(R.color.pattern_wrong_text));
                resetPinEntry();
                wrongAttempt = true;
            }
        }
    }

    // shake the dots, vibrate and clear the pin entries
    public void resetPinEntry() {
        // Used after a wrong PIN and by a long press on backspace; vibrates for 500 ms and clears
        // both the dots and the stored digits.
        dotsLayout.startAnimation(shakeAnimation);
        vibrator.vibrate(500);

        dot1.setImageResource(R.drawable.clts_pin_unseleted);
        dot2.setImageResource(R.drawable.clts_pin_unseleted);
        dot3.setImageResource(R.drawable.clts_pin_unseleted);
        dot4.setImageResource(R.drawable.clts_pin_unseleted);

        pinLength = 0;
        pinDigits.clear();
    }

    /**
     * Listening starts on every resume and onPause cancels it, so the scan runs only while the
     * screen is in front.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            if (!CLTS_LockerService.isRunning) {
                if (cryptoObject != null) {
                    fingerprintAuth.authenticate(fingerprintManager, cryptoObject);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // While a success photo is pending the looper is kept, and pictureCallback quits it once
        // the save ends.
        if (cameraHandler != null && !successPhotoPending) {
            cameraHandler.getLooper().quit();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (fingerprintAuth != null) {
            fingerprintAuth.cancel();
        }
    }

    /**
     * Opens the camera when the preview surface appears, restarts the preview when it changes, and
     * releases the camera when it goes away.
     */
    public SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            // Creates the camera thread once, releases any camera still open, then posts the
            // starter so opening happens off the main thread; any exception here is dropped.
            int cameraIdActual = cameraId;

            try {
                if (cameraHandler == null) {
                    HandlerThread cameraThread = new HandlerThread("CameraHandlerThread");
                    cameraThread.start();
                    cameraHandler = new Handler(cameraThread.getLooper());
                }

                releaseCamera();
                cameraHandler.post(new PinLockCameraStarter(CLTS_AppPinLockActivity.this, cameraIdActual));

            } catch (Exception ignored) {
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            // Each size or format change restarts the preview on the current holder.
            startCameraPreview();
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            releaseCamera();
        }
    };

    /**
     * Called from surfaceChanged and after each saved photo; returns when the holder has no
     * surface and does nothing while camera is null.
     */
    public void startCameraPreview() {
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

    /**
     * Writes the raw JPEG to "<packageId>_IMG_<yyyyMMdd_HHmmss>.jpg" in the wrong or right
     * subfolder of the app's external intruder folder, chosen by wrongAttempt. It then decodes
     * that file, rotates it by 270 degrees and writes it back at JPEG quality 85 over the same
     * file.
     */
    public PictureCallback pictureCallback = new PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            try {
                File pictureFile;
                String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
                File dir = new File(String.valueOf(CLTS_AppPinLockActivity.this.getExternalFilesDir(LockerStorage.appLockerFolder + File.separator + LockerStorage.intruderFolder)));
                if (wrongAttempt) {
                    pictureFile = new File(dir + File.separator + LockerStorage.wrongFolder + File.separator + packageId + "_" + "IMG_" + timeStamp + ".jpg");
                } else {
                    pictureFile = new File(dir + File.separator + LockerStorage.rightFolder + File.separator + packageId + "_" + "IMG_" + timeStamp + ".jpg");
                }

                try (FileOutputStream fos = new FileOutputStream(pictureFile)) {
                    fos.write(data);
                }

                Bitmap bitmap = BitmapFactory.decodeFile(pictureFile.getPath());
                Matrix matrix = new Matrix();
                matrix.postRotate(270);
                Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                try (FileOutputStream fos1 = new FileOutputStream(pictureFile)) {
                    rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 85, fos1);

                    fos1.flush();
                }
                Thread.sleep(2000);
                // The camera stops its preview after takePicture, so it has to be started again
                // here, after the two-second wait.
                startCameraPreview();

            } catch (Exception e) {
                e.printStackTrace();
            }
            // The screen may have paused or closed after the successful unlock: the camera and its
            // thread, kept for this photo, are let go now.
            runOnUiThread(() -> {
                // Posted to the main thread so the flag is read and cleared on the same thread
                // where checkPin and onFingerprintResult set it; wrong-attempt photos never raise
                // it and skip this cleanup.
                if (!successPhotoPending) return;
                successPhotoPending = false;
                // releaseCamera returns early while the flag is set, so it is called only after
                // the flag is cleared above.
                if (!getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) releaseCamera();
                // The looper quit that onDestroy skipped while the photo was pending happens here.
                if (isDestroyed()) cameraHandler.getLooper().quit();
            });
        }
    };

    /**
     * Uses the first supported size as the target for AppUtils.getOptimalPreviewSize and applies
     * the result only when it is not null; an empty list or camera failure is caught and printed.
     */
    public final void setCameraPreviewSize() {
        try {
            Camera.Parameters parameters = camera.getParameters();
            List<Camera.Size> previewSizes = parameters.getSupportedPreviewSizes();
            Camera.Size optimalSize = AppUtils.getOptimalPreviewSize(previewSizes, previewSizes.get(0).width, previewSizes.get(0).height);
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
        // Nulling camera after release makes later calls, and startCameraPreview, skip it.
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
     * Mirrors checkPin for a scan result, but reports failure with a toast and vibration and
     * leaves the dots alone; nothing at all happens while the fingerprint setting is off.
     */
    @Override
    public void onFingerprintResult(boolean success) {

        if (settings.isFingerprintEnabled()) {
            if (success) {
                wrongAttempt = false;
                if (settings.isTheifEnabled() && settings.isSuccUnlockEnabled()) {
                    wrongCount = 1;
                    try {
                        camera.enableShutterSound(settings.isSoundSuccUnlockEnabled());
                        // Same ordering as checkPin: the flag goes up before takePicture so
                        // closing the screen does not release the camera mid-capture.
                        successPhotoPending = true;
                        camera.takePicture(null, null, pictureCallback);

                    } catch (Exception e) {
                        successPhotoPending = false;
                        e.printStackTrace();
                    }
                }
                AppState.unlocked = true;

                MyApplication.skipAppOpenAd=true;
                Log.e("admobAppOpen_kp_loack12", "checkPatternPwd: ");

                if (packageId.equals(this.getPackageName())) {
                    finish();
                } else {
                    finishAffinity();
                }
            } else {
                if (settings.isTheifEnabled() && settings.isUnsuccUnlockEnabled()) {
                    // Same counter rule as checkPin, shared through wrongCount, so PIN misses and
                    // scan failures count together toward the limit.
                    if (settings.getUnlockAttemptLimit() == wrongCount) {
                        wrongAttempt = true;
                        try {
                            camera.enableShutterSound(settings.isSoundUnsuccUnlockEnabled());
                            camera.takePicture(null, null, pictureCallback);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Toast.makeText(this, "Fingerprint scan failed", Toast.LENGTH_SHORT).show();
                        vibrator.vibrate(500);
                        wrongCount = 1;
                    } else {
                        Toast.makeText(this, "Fingerprint scan failed", Toast.LENGTH_SHORT).show();
                        vibrator.vibrate(500);
                        wrongAttempt = true;
                        wrongCount++;
                    }
                } else {
                    Toast.makeText(this, "Fingerprint scan failed", Toast.LENGTH_SHORT).show();
                    vibrator.vibrate(500);
                    wrongAttempt = true;
                }
            }
        }

    }

    /**
     * Help messages from the helper are not shown; the PIN pad stays usable.
     */
    @Override
    public void onFingerprintHelp(String error) {

    }

    /**
     * Errors from the helper are not shown either, and listening resumes only through onResume or
     * a tap on the fingerprint layout.
     */
    @Override
    public void onFingerprintError(String error) {

    }
}
