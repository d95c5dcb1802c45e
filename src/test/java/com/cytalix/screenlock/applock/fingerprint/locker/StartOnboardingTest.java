/*
 * Walks through the permission onboarding screen, the terms screen and the bundled policy pages.
 * Storage and camera requests go through Dexter's own activity, which the helper builds from the
 * recorded intent and answers as granted. Usage access goes through a dialog and the system
 * settings page, and its tick is set from the app-op state when the result comes back. The terms
 * screen blocks its agree button until a checkbox is ticked and saved to default shared
 * preferences. Its links open a sub screen that loads local asset pages in a WebView.
 */
package com.cytalix.screenlock.applock.fingerprint.locker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.cytalix.screenlock.applock.fingerprint.locker.InitialScreens.CLTS_Init_StartActivity;
import com.cytalix.screenlock.applock.fingerprint.locker.SplashExit.activities.PermissionMainActivity;
import com.cytalix.screenlock.applock.fingerprint.locker.SplashExit.privacy.PrivacyTermsStartActivity;
import com.cytalix.screenlock.applock.fingerprint.locker.SplashExit.privacy.PrivacyTermsSubActivity;
import com.karumi.dexter.DexterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Permission onboarding, terms, bundled policy pages. */
@RunWith(RobolectricTestRunner.class)
public class StartOnboardingTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * True when the view with that id is VISIBLE; both GONE and INVISIBLE count as hidden.
     */
    private static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Dexter's own screen asks the system for exactly these permissions, and the user grants them. */
    private void grantThroughDexter(String... permissions) {
        // Dexter starts its own activity through the application, so the request is found on the
        // application shadow.
        Intent ask = shadowOf(app).getNextStartedActivity();
        assertEquals(DexterActivity.class.getName(), ask.getComponent().getClassName());
        DexterActivity dexter = Robolectric.buildActivity(DexterActivity.class, ask).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(dexter).getLastRequestedPermission();
        // Checks the exact permissions in the request and their order.
        assertArrayEquals(permissions, request.requestedPermissions);
        shadowOf(app).grantPermissions(permissions);
        // The result array is all zeros, which is PERMISSION_GRANTED. The permissions are granted
        // in the shadow first, so later checks agree with the result.
        dexter.onRequestPermissionsResult(request.requestCode, permissions, new int[permissions.length]);
        // Dexter's screen finishes once the result is handled.
        assertTrue(dexter.isFinishing());
    }

    @Test
    public void permissionRowsAskAndTickThenGoAheadOpensTheRouter() {
        AppOpsManager appOps = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        // Usage access starts off denied, so the usage step has to be driven by the test.
        appOps.setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        ActivityController<PermissionMainActivity> controller = Robolectric.buildActivity(PermissionMainActivity.class).setup();
        PermissionMainActivity screen = controller.get();
        // Back is ignored on this screen.
        screen.onBackPressed();
        assertFalse(screen.isFinishing());

        // The storage row requests read and write together, and the camera request follows without
        // another click.
        screen.findViewById(R.id.read_write).performClick();
        grantThroughDexter(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertTrue(shown(screen, R.id.check_1));
        // The camera step follows at once.
        grantThroughDexter(Manifest.permission.CAMERA);
        assertTrue(shown(screen, R.id.check_3));
        // Usage access is still off, so its tick stays hidden while a dialog asks for it.
        assertFalse(shown(screen, R.id.check_2));

        Dialog usage = ShadowDialog.getLatestDialog();
        assertTrue(usage.isShowing());
        usage.findViewById(R.id.btnUsageAccess).performClick();
        ShadowActivity.IntentForResult settings = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, settings.intent.getAction());
        // The usage-access settings page is started for a result with request code 101.
        assertEquals(101, settings.requestCode);
        appOps.setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        // The result code is CANCELED yet the tick appears, so the screen reads the app op rather
        // than the result code.
        shadowOf(screen).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        assertTrue(shown(screen, R.id.check_2));

        // With all steps done, go ahead opens the router with ispermission set to true and
        // finishes the screen.
        screen.findViewById(R.id.get_start).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(CLTS_Init_StartActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("ispermission", false));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void usageStepStaysUntickedWhenSettingsReturnWithoutAccess() {
        AppOpsManager appOps = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        appOps.setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        PermissionMainActivity screen = Robolectric.buildActivity(PermissionMainActivity.class).setup().get();
        // The write-setting row opens the same usage-access dialog.
        screen.findViewById(R.id.write_setting).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnUsageAccess).performClick();
        ShadowActivity.IntentForResult settings = shadowOf(screen).getNextStartedActivityForResult();
        shadowOf(screen).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        // The app op is still errored, so the tick stays hidden.
        assertFalse(shown(screen, R.id.check_2));
    }

    @Test
    public void termsNeedTheCheckBoxBeforeAgreeGoesOn() {
        PrivacyTermsStartActivity screen = Robolectric.buildActivity(PrivacyTermsStartActivity.class).setup().get();
        CheckBox check = screen.findViewById(R.id.cb_check1);
        // Agree with the box unticked shows a toast, animates the checkbox and starts nothing.
        screen.findViewById(R.id.iagree).performClick();
        assertEquals("Please Check Terms & Condition", ShadowToast.getTextOfLatestToast());
        assertNotNull(check.getAnimation());
        assertNull(shadowOf(screen).getNextStartedActivity());

        // Ticking stores TermCondition in the default shared preferences; agree then opens the
        // permission screen and finishes.
        check.performClick();
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("TermCondition", false));
        screen.findViewById(R.id.iagree).performClick();
        assertEquals(PermissionMainActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void termsScreenLinksOpenTheBundledPolicyAndTermsPages() throws Exception {
        PrivacyTermsStartActivity start = Robolectric.buildActivity(PrivacyTermsStartActivity.class).setup().get();
        // The terms link starts the sub screen, which is built from that recorded intent.
        start.findViewById(R.id.tv_terms).performClick();
        PrivacyTermsSubActivity screen = Robolectric.buildActivity(PrivacyTermsSubActivity.class, shadowOf(start).getNextStartedActivity()).setup().get();
        assertEquals("Terms of Use", ((TextView) screen.findViewById(R.id.title_head)).getText().toString());
        // The page is loaded from the APK's assets, and the asset itself is read to confirm its
        // text.
        assertEquals("file:///android_asset/web_term_of_use.html",
                shadowOf((WebView) screen.findViewById(R.id.webView)).getLastLoadedUrl());
        assertTrue(new String(app.getAssets().open("web_term_of_use.html").readAllBytes()).contains("Terms of Use"));
        screen.findViewById(R.id.iv_back).performClick();
        // Back finishes the sub screen.
        assertTrue(screen.isFinishing());

        start.findViewById(R.id.tv_privacy).performClick();
        // The privacy link reuses the same sub screen with a different title and asset.
        PrivacyTermsSubActivity policy = Robolectric.buildActivity(PrivacyTermsSubActivity.class, shadowOf(start).getNextStartedActivity()).setup().get();
        assertEquals("Privacy Policy", ((TextView) policy.findViewById(R.id.title_head)).getText().toString());
        assertEquals("file:///android_asset/web_privacy_policy.html",
                shadowOf((WebView) policy.findViewById(R.id.webView)).getLastLoadedUrl());
        assertNotNull(app.getAssets().open("web_privacy_policy.html"));
    }
}
