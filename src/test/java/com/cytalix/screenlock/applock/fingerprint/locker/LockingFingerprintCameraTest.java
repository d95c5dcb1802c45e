/*
 * Robolectric tests that drive the app-lock PIN and pattern screens through fingerprint
 * authentication and the front-camera intruder photo. setUp writes the global codes and photo
 * switches into the "AppLOCK_PREF" preferences, marks the app locked, and installs HostKeyStore
 * under the name "AndroidKeyStore" so key generation for the fingerprint cipher can run on the
 * host JVM; tearDown removes it by that name. Each test opens a screen through
 * LockingUnlockTest.open, calls the surface callbacks by hand and idles the camera handler's
 * looper so the camera opens, then enters input and counts saved JPEGs with photos.
 * LaterPhotoCamera holds back the JPEG callback so one test can deliver the photo after the screen
 * is destroyed.
 */
package com.cytalix.screenlock.applock.fingerprint.locker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.security.keystore.KeyGenParameterSpec;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.cytalix.screenlock.applock.fingerprint.locker.LS1_lockscreen.CLTS_AppPatternLockActivity;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_lockscreen.CLTS_AppPinLockActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import app.applock.core.AppState;

/** Fingerprint unlock and the intruder selfie on the app lock screens. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class LockingFingerprintCameraTest {

    /**
     * The same package as LockingUnlockTest, so open installs it with the label "Mail", and the
     * "com.example.mail" prefix that photos matches fits it.
     */
    static final String PKG = LockingUnlockTest.PKG;

    Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // commit() writes synchronously, so the screen built next already sees the global PIN, the
        // global pattern and both intruder-photo switches.
        context.getSharedPreferences("AppLOCK_PREF", Context.MODE_PRIVATE).edit()
                .putString("PIN_CODE", "1234").putString("PATTREN_CODE", "0124")
                .putBoolean("THEIF_ENABLE", true).putBoolean("UNSUCC_UNLOCK_ENABLE", true).commit();
        // AppState.unlocked is static; setting it to FALSE makes the later assertTrue on it
        // reflect only this test's unlock.
        AppState.unlocked = Boolean.FALSE;
        // Security.addProvider does nothing and returns -1 when a provider of the same name is
        // already installed, so tearDown has to remove this one before the next test adds a fresh
        // instance.
        Security.addProvider(new HostKeyStore());
    }

    @After
    public void tearDown() {
        // Removed by its provider name, the one HostKeyStore passes to its super constructor.
        Security.removeProvider("AndroidKeyStore");
    }

    @Test
    public void fingerprintFailureCountsAsWrongAttemptAndSuccessUnlocks() {
        // A limit of 3 keeps a single failed scan below the limit, so the screen has to stay open
        // after it.
        context.getSharedPreferences("AppLOCK_PREF", Context.MODE_PRIVATE).edit()
                .putBoolean("FINGERPRINT_ENABLE", true).putInt("UNLOCK_ATTEMPT_LIMIT", 3).commit();
        // These four shadow settings present a device with fingerprint hardware, one enrolled
        // finger and a secure keyguard, which the non-null cryptoObject assertion below depends
        // on.
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        ShadowFingerprintManager fingerprintShadow = Shadow.extract(context.getSystemService(FingerprintManager.class));
        fingerprintShadow.setIsHardwareDetected(true);
        fingerprintShadow.setDefaultFingerprints(1);
        shadowOf(context.getSystemService(KeyguardManager.class)).setIsKeyguardSecure(true);

        CLTS_AppPinLockActivity screen = LockingUnlockTest.open(CLTS_AppPinLockActivity.class, PKG);
        // A non-null crypto object shows that the AES key was generated and fetched through
        // HostKeyStore.
        assertNotNull(screen.cryptoObject);
        // The shadow reports a failed scan to the callback the screen registered with
        // authenticate.
        fingerprintShadow.authenticationFails();
        assertEquals("Fingerprint scan failed", ShadowToast.getTextOfLatestToast());
        // One failed scan gives 2, which fits a count that starts at 1; 2 is still under the limit
        // of 3.
        assertEquals(2, screen.wrongCount);
        assertFalse(screen.isFinishing());
        // A successful scan finishes the screen and sets the shared unlocked flag, just as a
        // correct PIN does.
        fingerprintShadow.authenticationSucceeds();
        assertTrue(screen.isFinishing());
        assertTrue(AppState.unlocked);
    }

    @Test
    public void frontCameraPhotoLandsInWrongAtTheLimitAndInRightOnUnlock() {
        // A limit of 2 makes the second wrong pattern the first one to be photographed;
        // SUCC_UNLOCK_ENABLE adds a photo on the correct one.
        context.getSharedPreferences("AppLOCK_PREF", Context.MODE_PRIVATE).edit()
                .putBoolean("SUCC_UNLOCK_ENABLE", true).putInt("UNLOCK_ATTEMPT_LIMIT", 2).commit();
        // Registering camera id 1 as front-facing lets the test confirm below that the screen
        // opened that id.
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(1, front);

        CLTS_AppPatternLockActivity screen = LockingUnlockTest.open(CLTS_AppPatternLockActivity.class, PKG);
        // Robolectric creates no real surface, so each SurfaceHolder callback the screen
        // registered gets surfaceCreated by hand.
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) screen.findViewById(R.id.preview_surface)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) callback.surfaceCreated(holder);
        // The camera is opened on the looper behind cameraHandler; idling that looper runs the
        // open before screen.camera is checked.
        shadowOf(screen.cameraHandler.getLooper()).idle();
        assertNotNull(screen.camera);
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());

        File intruder = context.getExternalFilesDir(".AppLocker/.Intruder");
        // First wrong pattern: count below the limit, so no file in .wrong yet.
        LockingUnlockTest.draw(screen.patternLockView, 3, 4, 5);
        assertEquals(0, photos(new File(intruder, ".wrong")));
        // The second wrong pattern reaches the limit of 2 and saves one photo in .wrong.
        LockingUnlockTest.draw(screen.patternLockView, 3, 4, 5);
        assertEquals(1, photos(new File(intruder, ".wrong")));
        // The correct pattern unlocks, and with SUCC_UNLOCK_ENABLE it saves one photo in .right.
        LockingUnlockTest.draw(screen.patternLockView, LockingUnlockTest.GLOBAL_PATTERN);
        assertEquals(1, photos(new File(intruder, ".right")));
        assertTrue(screen.isFinishing());
    }

    @Test
    @Config(shadows = LaterPhotoCamera.class)
    public void unlockPhotoThatArrivesAfterTheScreenClosedIsStillSaved() throws InterruptedException {
        // Only the successful-unlock photo is switched on; the attempt limit is left at its
        // default.
        context.getSharedPreferences("AppLOCK_PREF", Context.MODE_PRIVATE).edit().putBoolean("SUCC_UNLOCK_ENABLE", true).commit();
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(1, front);
        // open installs the package and builds a matching intent; a second activity is built from
        // that intent through a controller so the test can drive pause, stop and destroy itself.
        ActivityController<CLTS_AppPatternLockActivity> controller = Robolectric.buildActivity(CLTS_AppPatternLockActivity.class,
                LockingUnlockTest.open(CLTS_AppPatternLockActivity.class, PKG).getIntent()).setup();
        CLTS_AppPatternLockActivity screen = controller.get();
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) screen.findViewById(R.id.preview_surface)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) callback.surfaceCreated(holder);
        shadowOf(screen.cameraHandler.getLooper()).idle();

        // The correct pattern finishes the screen and calls takePicture, which LaterPhotoCamera
        // only records.
        LockingUnlockTest.draw(screen.patternLockView, LockingUnlockTest.GLOBAL_PATTERN);
        assertTrue(screen.isFinishing());
        // The surface and the activity are torn down before the photo arrives, as when a device
        // delivers a picture late.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) callback.surfaceDestroyed(holder);
        controller.pause().stop().destroy();
        // Non-null means takePicture ran and release has not run since, because release clears
        // pending.
        Camera.PictureCallback photo = LaterPhotoCamera.pending;
        assertNotNull(photo);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // A real 4x4 JPEG, so the screen's save path gets bytes it can decode and write.
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        // The looper is held in a local so its thread can still be joined at the end.
        Looper cameraLooper = screen.cameraHandler.getLooper();
        // Handler.post returns false once the looper is quitting, so true shows the camera thread
        // is still alive to receive the late photo.
        assertTrue(screen.cameraHandler.post(() -> photo.onPictureTaken(jpeg.toByteArray(), screen.camera)));
        // Runs the delivered photo on the camera looper, then any work it posted to the main
        // looper.
        shadowOf(cameraLooper).idle();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, photos(context.getExternalFilesDir(".AppLocker/.Intruder/.right")));
        // After the late photo is handled the screen's camera field is cleared.
        assertNull(screen.camera);
        // Join waits up to one second; a dead thread shows the camera looper was quit after the
        // last photo.
        cameraLooper.getThread().join(1000);
        assertFalse(cameraLooper.getThread().isAlive());
    }

    /** A camera as on a device: the photo comes later, on the camera's thread, and never once released. */
    @Implements(Camera.class)
    public static class LaterPhotoCamera extends ShadowCamera {
        /**
         * Static, so a test can pick up the callback of whichever Camera instance took the
         * picture; it stays set until release or the next takePicture.
         */
        static Camera.PictureCallback pending;

        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            // The shutter and raw callbacks are dropped and nothing is delivered, so the photo
            // arrives only when the test sends it.
            pending = jpeg;
        }

        @Implementation
        protected void release() {
            // Clearing on release lets a test see whether the camera was released before the photo
            // was delivered.
            pending = null;
            super.release();
        }
    }

    /**
     * Counts the files whose names are the package name, "_IMG_", eight digits, "_", six digits
     * and ".jpg"; File.list returns null for a missing folder, which counts as 0.
     */
    static int photos(File dir) {
        String[] names = dir.list((d, name) -> name.matches("com\\.example\\.mail_IMG_\\d{8}_\\d{6}\\.jpg"));
        return names == null ? 0 : names.length;
    }

    /** The host's AndroidKeyStore as this test gives it: AES keys kept in memory under their alias. */
    public static class HostKeyStore extends Provider {
        /**
         * Static and never cleared, so Generator and every Store instance see the same keys in
         * every test of the JVM.
         */
        static final Map<String, Key> KEYS = new HashMap<>();

        public HostKeyStore() {
            super("AndroidKeyStore", "1", "in-memory key store");
            // JCA builds these classes by name through reflection, so they are public static
            // nested classes with no-argument constructors.
            put("KeyStore.AndroidKeyStore", Store.class.getName());
            put("KeyGenerator.AES", Generator.class.getName());
        }

        public static class Generator extends KeyGeneratorSpi {
            /**
             * Set only by the spec form of engineInit; the two other forms leave it null, and
             * HashMap then stores the key under a null alias.
             */
            String alias;

            @Override protected void engineInit(SecureRandom random) {}
            @Override protected void engineInit(int size, SecureRandom random) {}
            @Override protected void engineInit(AlgorithmParameterSpec spec, SecureRandom random) {
                // Any spec that is not a KeyGenParameterSpec fails with a ClassCastException.
                alias = ((KeyGenParameterSpec) spec).getKeystoreAlias();
            }
            @Override protected SecretKey engineGenerateKey() {
                // A fixed 16-byte AES key, put into KEYS under the alias so a later getKey on the
                // key store returns the same object.
                SecretKey key = new SecretKeySpec(new byte[16], "AES");
                KEYS.put(alias, key);
                return key;
            }
        }

        public static class Store extends KeyStoreSpi {
            /**
             * The password is ignored; an unknown alias gives null.
             */
            @Override public Key engineGetKey(String alias, char[] password) { return KEYS.get(alias); }
            @Override public Certificate[] engineGetCertificateChain(String alias) { return null; }
            @Override public Certificate engineGetCertificate(String alias) { return null; }
            @Override public Date engineGetCreationDate(String alias) { return null; }
            /**
             * Only this overload records a key; the byte[] form and certificate entries are
             * ignored.
             */
            @Override public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) { KEYS.put(alias, key); }
            @Override public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) {}
            @Override public void engineSetCertificateEntry(String alias, Certificate cert) {}
            @Override public void engineDeleteEntry(String alias) { KEYS.remove(alias); }
            /**
             * An enumeration over the live key set of the shared map.
             */
            @Override public Enumeration<String> engineAliases() { return Collections.enumeration(KEYS.keySet()); }
            @Override public boolean engineContainsAlias(String alias) { return KEYS.containsKey(alias); }
            @Override public int engineSize() { return KEYS.size(); }
            @Override public boolean engineIsKeyEntry(String alias) { return KEYS.containsKey(alias); }
            @Override public boolean engineIsCertificateEntry(String alias) { return false; }
            @Override public String engineGetCertificateAlias(Certificate cert) { return null; }
            /**
             * Store and load are no-ops, so KeyStore.load(null) succeeds and the keys live only in
             * KEYS.
             */
            @Override public void engineStore(OutputStream stream, char[] password) {}
            @Override public void engineLoad(InputStream stream, char[] password) {}
        }
    }
}
