/*
 * Robolectric tests of CLTS_SWallpaperActivity. A bundled tile stores its drawable name as the
 * current wallpaper, and the lock screen then uses that drawable as its pager background. The
 * gallery tile starts a GET_CONTENT pick, and its result is decoded and stored as a Base64 image
 * with the wallpaper name set to "gallery". The content resolver is given a PNG for the returned
 * URI, so the stored string decodes back into a bitmap and the preview activity shows it as a
 * BitmapDrawable.
 */
package com.cytalix.screenlock.applock.fingerprint.locker;

import static com.cytalix.screenlock.applock.fingerprint.locker.ThemesAppLockTest.context;
import static com.cytalix.screenlock.applock.fingerprint.locker.ThemesAppLockTest.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.util.Base64;

import androidx.recyclerview.widget.RecyclerView;

import com.cytalix.screenlock.applock.fingerprint.locker.LS1_screenlock.activity.CLTS_NewSLock;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_screenlock.activity.CLTS_SLockPreview;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_screenlock.activity.CLTS_SWallpaperActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/** Lock-screen wallpaper: a bundled one, or an image picked from the gallery. */
@RunWith(RobolectricTestRunner.class)
public class ThemesWallpaperTest {

    @Test
    public void bundledWallpaperIsStoredAndTheLockShowsIt() {
        CLTS_SWallpaperActivity screen = Robolectric.buildActivity(CLTS_SWallpaperActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerview);
        // Five tiles are laid out; row 2 is the bundled clts_ak, which is stored as soon as it is
        // tapped.
        assertEquals(5, list.getChildCount());
        list.getChildAt(2).performClick();
        assertEquals("clts_ak", prefs().getCurrentWallpaper());
        // The dialog that follows the choice finishes the screen when its OK button is pressed.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        assertTrue(screen.isFinishing());

        ActivityController<CLTS_NewSLock> lock = ThemesScreenLockTest.openLock();
        // The lock laid out by openLock sets its viewPager background from the drawable named by
        // the stored wallpaper.
        assertEquals(R.drawable.clts_ak, shadowOf(lock.get().viewPager.getBackground()).getCreatedFromResId());
        lock.pause().stop().destroy();
    }

    @Test
    public void galleryTilePicksAnImageStoredAsBase64AndThePreviewShowsIt() {
        CLTS_SWallpaperActivity screen = Robolectric.buildActivity(CLTS_SWallpaperActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerview);
        // Row 0 is the gallery tile: the tap starts a pick for a result, and until the result
        // arrives the stored wallpaper reads clts_aj.
        list.getChildAt(0).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals("clts_aj", prefs().getCurrentWallpaper());

        // A 40 by 80 bitmap filled with one colour is compressed to PNG bytes, and the shadow
        // resolver serves a new stream over those bytes each time the URI is opened.
        Bitmap image = Bitmap.createBitmap(40, 80, Bitmap.Config.ARGB_8888);
        image.eraseColor(0xFF336699);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("content://media/external/images/media/7");
        shadowOf(context().getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(png.toByteArray()));
        // The pick result is delivered as RESULT_OK with the URI as its data, matching the request
        // by its intent.
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));

        assertEquals("gallery", prefs().getCurrentWallpaper());
        // decodeByteArray returns null for bytes it cannot read, so assertNotNull fails unless the
        // stored Base64 holds a real image.
        byte[] stored = Base64.decode(prefs().getCurrentCustomWallpaper(), Base64.DEFAULT);
        assertNotNull(BitmapFactory.decodeByteArray(stored, 0, stored.length));
        ActivityController<CLTS_SLockPreview> preview = Robolectric.buildActivity(CLTS_SLockPreview.class).setup();
        assertTrue(preview.get().findViewById(R.id.viewPager).getBackground() instanceof BitmapDrawable);
        preview.pause().stop().destroy();
    }
}
