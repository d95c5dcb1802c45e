/*
 * Robolectric tests that drive the app-lock theme picker: a cell click in a theme list starts a
 * preview activity, the preview's apply button writes the theme into AppLockPrefs, and the lock
 * screen built from LockerTask.lockIntent for a locked package then shows that theme. The static
 * helpers are also used by the screen-lock and wallpaper test classes. context and prefs wrap the
 * Robolectric application, and next builds whichever activity a screen started. cell idles the
 * main looper before reaching into a RecyclerView row, and nextLock asks the locker which lock
 * screen it would open. Stored values are always checked through a freshly built AppLockPrefs
 * after each click.
 */
package com.cytalix.screenlock.applock.fingerprint.locker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.cytalix.screenlock.applock.fingerprint.locker.LS1_lockscreen.CLTS_AppColorPatternLockActivity;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_lockscreen.CLTS_AppCustomPinLockActivity;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_themes.activity.CLTS_ColorPreviewActivity;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_themes.activity.CLTS_CustomPreviewActivity;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_themes.activity.CLTS_ThemesActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.applock.core.AppLockPrefs;
import support.LockerTask;

/** App-lock themes: the picker, the two previews that apply a theme, and the lock screen that shows it. */
@RunWith(RobolectricTestRunner.class)
public class ThemesAppLockTest {

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Built anew on every call, so each assertion reads the settings as they stand after the
     * preceding click rather than a copy taken earlier.
     */
    static AppLockPrefs prefs() {
        return new AppLockPrefs(context());
    }

    /** Builds the screen that {@code from} started last, checking it is {@code screen}. */
    static <T extends Activity> T next(Activity from, Class<T> screen) {
        // The started intent is taken off the shadow's record; when nothing was started it is
        // null, and the assertion line throws, failing the test.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Building with the same intent hands the new screen whatever extras the caller put in it,
        // and setup runs it through create, start and resume.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static View cell(RecyclerView list, int index, int id) {
        // The list binds what changed at its next layout pass.
        shadowOf(Looper.getMainLooper()).idle();
        // getChildAt indexes the rows currently laid out, not adapter positions, so index must
        // fall within the visible rows.
        return list.getChildAt(index).findViewById(id);
    }

    /** The lock screen the locker opens next for a locked app. */
    static <T extends Activity> T nextLock(Class<T> screen) {
        // "com.test.locked" is the package whose lock is requested; the check confirms that the
        // stored lock type and theme selected the expected lock activity.
        Intent intent = LockerTask.lockIntent(context(), prefs(), "com.test.locked");
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void colourThemeIsPreviewedAppliedMarkedAndShownOnTheNextLock() {
        // Lock type 0 with a colour theme leads to the colour pattern lock at the end of this
        // test, while type 1 with an image theme leads to the custom PIN lock in the last test.
        prefs().setLockType(0);
        ActivityController<CLTS_ThemesActivity> controller = Robolectric.buildActivity(CLTS_ThemesActivity.class).setup();
        CLTS_ThemesActivity themes = controller.get();
        // Ten colour themes and three image themes are expected in the PIN lists.
        assertEquals(10, themes.pinColorList.getAdapter().getItemCount());
        assertEquals(3, themes.pinCustomList.getAdapter().getItemCount());

        // Row 1 of the pattern colour list is theme number 1, whose colour is "#E91E63", as the
        // stored values checked below show.
        cell(themes.patternColorList, 1, R.id.lytClickView).performClick();
        CLTS_ColorPreviewActivity preview = next(themes, CLTS_ColorPreviewActivity.class);
        assertEquals(View.VISIBLE, preview.findViewById(R.id.patternLockView).getVisibility());
        assertEquals(Color.parseColor("#E91E63"), ((ColorDrawable) preview.findViewById(R.id.lytRoot).getBackground()).getColor());
        preview.findViewById(R.id.btnApply).performClick();
        assertTrue(preview.isFinishing());
        assertEquals(1, prefs().getThemeNo());
        assertEquals("#E91E63", prefs().getThemeColorCode());

        // Pausing and resuming the picker makes it refresh its selection marks from the stored
        // theme: row 1 gains the lytSeleted mark and row 0 loses it.
        controller.pause().resume();
        assertEquals(View.VISIBLE, cell(themes.patternColorList, 1, R.id.lytSeleted).getVisibility());
        assertEquals(View.GONE, cell(themes.patternColorList, 0, R.id.lytSeleted).getVisibility());

        // The lock opened next paints its root with the stored colour code.
        CLTS_AppColorPatternLockActivity lock = nextLock(CLTS_AppColorPatternLockActivity.class);
        assertEquals(Color.parseColor("#E91E63"), ((ColorDrawable) lock.findViewById(R.id.root).getBackground()).getColor());
    }

    @Test
    public void colourSwatchesShowEachThemesOwnColour() {
        ActivityController<CLTS_ThemesActivity> controller = Robolectric.buildActivity(CLTS_ThemesActivity.class).setup();
        // The swatches are checked after a resume, so the colours seen are those bound when the
        // lists refresh.
        controller.pause().resume();
        for (RecyclerView list : new RecyclerView[]{controller.get().patternColorList, controller.get().pinColorList}) {
            for (int i = 0; i < 2; i++) {
                GradientDrawable swatch = (GradientDrawable) cell(list, i, R.id.lytcolor).getBackground();
                // Rows 0 and 1 of both the pattern and the PIN colour list must match
                // getColorThemes entries 0 and 1, so both lists follow the same theme order.
                assertEquals(Color.parseColor(CLTS_ThemesActivity.getColorThemes().get(i).colorCode), swatch.getColor().getDefaultColor());
            }
        }
    }

    @Test
    public void pinImageThemeStoresBothImagesAndTheCustomPinLockUsesThem() {
        prefs().setLockType(1);
        CLTS_ThemesActivity themes = Robolectric.buildActivity(CLTS_ThemesActivity.class).setup().get();

        // Row 2 of the image list is theme number 2; its key image is clts_theme_pkey_3 and its
        // dot image clts_theme_pkey_3_s, stored as drawable resource names.
        cell(themes.pinCustomList, 2, R.id.lytClickView).performClick();
        CLTS_CustomPreviewActivity preview = next(themes, CLTS_CustomPreviewActivity.class);
        // With lock type 1 the preview hides the pattern view and shows the PIN dots and keys in
        // the theme's images.
        assertEquals(View.GONE, preview.findViewById(R.id.patternLockView).getVisibility());
        assertEquals(R.drawable.clts_theme_pkey_3_s, shadowOf(((ImageView) preview.findViewById(R.id.ivDot1)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.clts_theme_pkey_3, shadowOf(((ImageView) preview.findViewById(R.id.num5)).getDrawable()).getCreatedFromResId());
        preview.findViewById(R.id.btnApply).performClick();
        assertEquals(2, prefs().getThemeNo());
        assertEquals("clts_theme_pkey_3", prefs().getThemeCustomNo());
        assertEquals("clts_theme_pkey_3_s", prefs().getThemeCustomNo1());

        // The next lock for the locked package is the custom PIN activity, and its keys use the
        // stored key image.
        CLTS_AppCustomPinLockActivity lock = nextLock(CLTS_AppCustomPinLockActivity.class);
        assertEquals(R.drawable.clts_theme_pkey_3, shadowOf(((ImageView) lock.findViewById(R.id.num1)).getDrawable()).getCreatedFromResId());
    }
}
