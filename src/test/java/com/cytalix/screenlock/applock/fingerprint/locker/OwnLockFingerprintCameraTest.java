/*
 * Robolectric tests of the app's own lock screens, the three pattern and three PIN variants chosen
 * by "LOCK_TYPE" and "THEME_NO", for fingerprint unlock and intruder photos. lockIsSetUp stores
 * the codes, theme values and setup flags and installs LockingFingerprintCameraTest.HostKeyStore
 * for key generation; tearDown removes it by name. fingerprintEnrolled switches fingerprint on and
 * presents enrolled hardware, startCamera calls the surface callbacks and idles every looper so
 * the camera opens, and photos counts saved JPEGs in one intruder folder. A successful unlock is
 * checked as the start of MainActivity.
 */
package com.cytalix.screenlock.applock.fingerprint.locker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.cytalix.screenlock.applock.fingerprint.locker.LS1_activity.MainActivity;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_lockscreen.CLTS_ColorPatternActivity;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_lockscreen.CLTS_ColorPinActivity;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_lockscreen.CLTS_CustomPatternActivity;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_lockscreen.CLTS_CustomPinActivity;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_lockscreen.CLTS_PatternActivity;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_lockscreen.CLTS_PinActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.File;
import java.security.Security;

/** Fingerprint unlock and the intruder selfie on the app's own lock screens. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class OwnLockFingerprintCameraTest {

    @Before
    public void lockIsSetUp() {
        // Setup and recovery flags plus codes and theme values, so every variant screen has what
        // it reads.
        OwnLockInput.prefs().edit().putBoolean("PRE_SETUP", true).putBoolean("ISSET_RECOVERY_CODE", true)
                .putString("PATTREN_CODE", "0124").putString("PIN_CODE", "1379")
                .putString("THEME_COLOR_CODE", "#3F51B5")
                .putString("THEME_CUSTOM_NO", "clts_empty_dot_screenlock_white")
                .putString("THEME_CUSTOM_NO1", "clts_filled_dot_screenlock_white").commit();
        // Shares the in-memory key store class with the app-lock screen tests.
        Security.addProvider(new LockingFingerprintCameraTest.HostKeyStore());
    }

    @After
    public void tearDown() {
        Security.removeProvider("AndroidKeyStore");
    }

    /**
     * Turns on the app's fingerprint switch and presents hardware, one enrolled finger and a
     * secure keyguard; it returns the shadow so a test can send scan results.
     */
    private static ShadowFingerprintManager fingerprintEnrolled() {
        Context context = RuntimeEnvironment.getApplication();
        OwnLockInput.prefs().edit().putBoolean("FINGERPRINT_ENABLE", true).commit();
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        ShadowFingerprintManager fingerprintShadow = Shadow.extract(context.getSystemService(FingerprintManager.class));
        fingerprintShadow.setIsHardwareDetected(true);
        fingerprintShadow.setDefaultFingerprints(1);
        shadowOf(context.getSystemService(KeyguardManager.class)).setIsKeyguardSecure(true);
        return fingerprintShadow;
    }

    @Test
    public void fingerprintUnlocksEachOfTheSixScreens() {
        ShadowFingerprintManager fingerprintShadow = fingerprintEnrolled();
        Class<?>[] screens = {CLTS_PatternActivity.class, CLTS_ColorPatternActivity.class, CLTS_CustomPatternActivity.class,
                CLTS_PinActivity.class, CLTS_ColorPinActivity.class, CLTS_CustomPinActivity.class};
        for (int i = 0; i < screens.length; i++) {
            // i / 3 gives LOCK_TYPE 0 for the three pattern screens and 1 for the PIN screens, and
            // i % 3 gives THEME_NO 0, 1, 2 in array order; for i = 4 that is LOCK_TYPE 1, THEME_NO
            // 1, the color PIN screen.
            OwnLockInput.prefs().edit().putInt("LOCK_TYPE", i / 3).putInt("THEME_NO", i % 3).commit();
            Activity screen = OwnLockInput.openFromStart(screens[i].asSubclass(Activity.class));
            fingerprintShadow.authenticationFails();
            // A failed scan starts nothing; the message names the screen that failed.
            assertNull(screens[i].getName(), shadowOf(screen).getNextStartedActivity());
            fingerprintShadow.authenticationSucceeds();
            OwnLockInput.idle(0);
            // A successful scan opens MainActivity from each of the six screens.
            assertEquals(screens[i].getName(), MainActivity.class.getName(),
                    shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void intruderPhotosOnPinAndPatternScreens() {
        // With a limit of 2 and all three photo switches on, both the wrong and the right folder
        // should get photos.
        OwnLockInput.prefs().edit().putBoolean("THEIF_ENABLE", true).putBoolean("UNSUCC_UNLOCK_ENABLE", true)
                .putBoolean("SUCC_UNLOCK_ENABLE", true).putInt("UNLOCK_ATTEMPT_LIMIT", 2).commit();
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(1, front);
        File intruder = RuntimeEnvironment.getApplication().getExternalFilesDir(".AppLocker/.Intruder");
        new File(intruder, ".wrong").mkdirs();
        new File(intruder, ".right").mkdirs();

        OwnLockInput.prefs().edit().putInt("LOCK_TYPE", 0).commit();
        CLTS_PatternActivity pattern = OwnLockInput.openFromStart(CLTS_PatternActivity.class);
        startCamera(pattern);
        // Two three-node patterns are wrong; only the second, at the limit of 2, saves a photo.
        OwnLockInput.draw(pattern.findViewById(R.id.patternLockView), 0, 1, 2);
        assertEquals(0, photos(intruder, ".wrong"));
        OwnLockInput.draw(pattern.findViewById(R.id.patternLockView), 0, 1, 2);
        assertEquals(1, photos(intruder, ".wrong"));
        // The stored pattern 0-1-2-4 unlocks and saves the first .right photo.
        OwnLockInput.draw(pattern.findViewById(R.id.patternLockView), 0, 1, 2, 4);
        assertEquals(1, photos(intruder, ".right"));

        OwnLockInput.prefs().edit().putInt("LOCK_TYPE", 1).commit();
        // Fingerprint is enabled only now, for the PIN screen opened next.
        ShadowFingerprintManager fingerprint = fingerprintEnrolled();
        CLTS_PinActivity pin = OwnLockInput.openFromStart(CLTS_PinActivity.class);
        startCamera(pin);
        OwnLockInput.type(pin, "0000");
        // A fingerprint unlock starts the count again from 1, as the PIN screen counts.
        fingerprint.authenticationSucceeds();
        OwnLockInput.idle(0);
        // The fingerprint unlock adds the second .right photo.
        assertEquals(2, photos(intruder, ".right"));
        OwnLockInput.type(pin, "0000");
        // After the restart the first wrong PIN adds no photo, so .wrong still holds only the
        // pattern screen's file; the second, at the limit, adds one.
        assertEquals(1, photos(intruder, ".wrong"));
        OwnLockInput.type(pin, "0000");
        assertEquals(2, photos(intruder, ".wrong"));
    }

    @Test
    public void customPatternPhotographsEachFailureAtLimitOneWithoutShutterSound() {
        // A limit of 1 on the custom pattern screen: every failure should be photographed.
        OwnLockInput.prefs().edit().putBoolean("THEIF_ENABLE", true).putBoolean("UNSUCC_UNLOCK_ENABLE", true)
                .putInt("UNLOCK_ATTEMPT_LIMIT", 1).putInt("LOCK_TYPE", 0).putInt("THEME_NO", 2).commit();
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        // The front camera says it can turn the shutter sound off, which the last assertion checks
        // the screen did.
        front.canDisableShutterSound = true;
        ShadowCamera.addCameraInfo(1, front);
        File intruder = RuntimeEnvironment.getApplication().getExternalFilesDir(".AppLocker/.Intruder");
        new File(intruder, ".wrong").mkdirs();

        CLTS_CustomPatternActivity screen = OwnLockInput.openFromStart(CLTS_CustomPatternActivity.class);
        startCamera(screen);
        for (int failures = 1; failures <= 2; failures++) {
            OwnLockInput.idle(1000); // photos are named to the second
            // 0-1-2-5 differs from the stored 0-1-2-4, so each stroke is a failure and adds one
            // file.
            OwnLockInput.draw(screen.findViewById(R.id.patternLockView), 0, 1, 2, 5);
            assertEquals(failures, photos(intruder, ".wrong"));
        }
        assertFalse(shadowOf(screen.camera).isShutterSoundEnabled());
    }

    /**
     * Calls surfaceCreated on each registered callback, then idles every looper, so the camera
     * work runs on whichever thread the screen posted it to.
     */
    private static void startCamera(Activity screen) {
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) screen.findViewById(R.id.preview_surface)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) callback.surfaceCreated(holder);
        for (Looper looper : ShadowLooper.getAllLoopers()) shadowOf(looper).idle();
    }

    private static int photos(File intruder, String folder) {
        // Any prefix before "_IMG_" is counted, since these screens are not tied to one package; a
        // missing folder counts as 0.
        String[] names = new File(intruder, folder).list((d, name) -> name.matches(".*_IMG_\\d{8}_\\d{6}\\.jpg"));
        return names == null ? 0 : names.length;
    }
}
