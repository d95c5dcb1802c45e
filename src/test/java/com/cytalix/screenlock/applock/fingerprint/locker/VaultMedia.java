/*
 * Shared set-up for the vault and intruder tests. setUp resets static app state, grants storage
 * and camera, allows overlays, points LockerStorage.picturesDir at the emulated Pictures directory
 * and registers Store as the "media" provider; tearDown must run afterwards to restore
 * picturesDir. The file helpers write vault, restore-path, gallery and intruder files with chosen
 * modification times, and media also inserts a row through the resolver so that Store can return
 * it to queries. The UI helpers build screens and click through them, idling the main looper after
 * each step so posted and animation-delayed actions run before the test asserts. Store keeps one
 * in-memory SQLite table per collection and records the URIs passed to its call method.
 */
package com.cytalix.screenlock.applock.fingerprint.locker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.MenuItem;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.cytalix.screenlock.applock.fingerprint.locker.SplashExit.activities.LS1_AppLockScreen;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSettings;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.applock.core.AppLockPrefs;
import app.applock.core.AppState;
import app.applock.core.AppUtils;
import app.applock.core.LockerStorage;

/** Test set-up for the vault and intruder tests: storage, a media store, the home screen, clicks. */
final class VaultMedia {

    /**
     * 24 * 60 * 60 * 1000 gives 86,400,000 ms.
     */
    static final long DAY = 24 * 60 * 60 * 1000L;

    private VaultMedia() {
    }

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    static AppLockPrefs prefs() {
        return new AppLockPrefs(context());
    }

    /**
     * Holds the picturesDir that was in place before setUp, so tearDown can put it back.
     */
    private static String picturesDir;

    /** Fresh storage and shared state, AsyncTasks run inline, storage/camera granted, no admin prompt. */
    static void setUp() {
        // The executor is replaced by a direct run, so task work runs at once on the calling
        // thread instead of waiting on a background executor.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        ShadowSettings.setCanDrawOverlays(true);
        picturesDir = LockerStorage.picturesDir;
        // Vault paths are built from this static, so each test's files land in Robolectric's
        // external Pictures directory.
        LockerStorage.picturesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString();
        // These flags and fields are static and outlive a test, so each test starts from the same
        // values.
        AppState.reloadImages = AppState.reloadVideos = AppState.refreshRequired = false;
        AppUtils.folderName = null;
        AppUtils.mediaType = 0;
        prefs().editor.putBoolean("NOADMIN_ENABLE", true).commit();
        // deleteRequests is static, so clearing it keeps one test's delete calls out of the next
        // test's checks.
        Store.deleteRequests.clear();
        Robolectric.buildContentProvider(Store.class).create("media");
    }

    /** LockerStorage.picturesDir is static: put it back, so no later test sees this test's vault files. */
    static void tearDown() {
        LockerStorage.picturesDir = picturesDir;
    }

    static void idle(long millis) {
        // idleFor moves the paused main looper's clock forward by millis and runs every task due
        // by then; idle(0) runs only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static File write(File file, String content, long modified) throws IOException {
        // The folder chain is created first, and the time is set only after the stream is closed,
        // because writing the file would otherwise move its modification time.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes());
        }
        file.setLastModified(modified);
        return file;
    }

    /** A file in a vault folder (".Images" or ".Videos"), modified `age` ms ago. */
    static File vault(String folder, String name, long age) throws IOException {
        // The file's content is its own name and its time is now minus age, so an age of 2 * DAY
        // makes a file two days old.
        return write(new File(LockerStorage.picturesDir, ".AppLocker/" + folder + "/" + name), name, System.currentTimeMillis() - age);
    }

    static File restored(String folder, String name) {
        // Only the expected path under LockerRestore is built and nothing is written, so tests can
        // check whether the app restored a file there.
        return new File(LockerStorage.picturesDir, "LockerRestore/" + folder + "/" + name);
    }

    /** A gallery file in DCIM/bucket with its media-store row ("images" or "video"). */
    static File media(String kind, String bucket, String name, long dateAdded) throws IOException {
        // The file itself gets modification time 0; the time these helpers let a test choose is
        // the row's date_added.
        File file = write(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), bucket + "/" + name), name, 0);
        ContentValues row = new ContentValues();
        row.put("_data", file.getAbsolutePath());
        row.put("bucket_display_name", bucket);
        row.put("date_added", dateAdded);
        // The path external/<kind>/media puts "images" or "video" at segment 1, which Store.table
        // uses as the table name.
        context().getContentResolver().insert(Uri.parse("content://media/external/" + kind + "/media"), row);
        return file;
    }

    /** An intruder photo `<pkg>_IMG_<n>.jpg` in ".wrong" or ".right", modified at `time`. */
    static File intruder(String folder, String pkg, int n, long time) throws IOException {
        // Intruder photos go under the app's external files directory, not under picturesDir.
        File dir = context().getExternalFilesDir(".AppLocker/.Intruder");
        return write(new File(dir, folder + "/" + pkg + "_IMG_" + n + ".jpg"), "photo", time);
    }

    static LS1_AppLockScreen home() {
        LS1_AppLockScreen home = Robolectric.buildActivity(LS1_AppLockScreen.class).setup().get();
        // idle(0) runs whatever the home screen posted while it was being set up.
        idle(0);
        return home;
    }

    /** Builds the activity that `from` started last, after checking its class. */
    static <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        idle(0);
        return controller;
    }

    /** Clicks a view of a list row, or the row itself when viewId is 0. */
    static void tap(RecyclerView list, int position, int viewId) {
        // getChildAt indexes laid-out children, so position must be a visible row.
        android.view.View row = list.getChildAt(position);
        (viewId == 0 ? row : row.findViewById(viewId)).performClick();
        idle(0);
    }

    /** Clicks a view whose action runs at the end of its click animation. */
    static void animatedClick(android.view.View view) {
        view.performClick();
        // Advancing the clock one second lets an action posted at the end of the click animation
        // run; a longer animation would need more time.
        idle(1000);
    }

    static void dialogClick(int viewId) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(viewId).performClick();
        idle(0);
    }

    /** Opens a screen's popup menu through its button and picks an item. */
    static void menu(android.view.View button, int itemId) {
        button.performClick();
        // The latest popup's content view is taken as a ListView whose items are MenuItems.
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < list.getCount(); i++) {
            // Every entry whose id matches is clicked, with its list position; no match clicks
            // nothing.
            if (((MenuItem) list.getItemAtPosition(i)).getItemId() == itemId) list.performItemClick(null, i, itemId);
        }
        idle(0);
    }

    static List<String> paths(List<?> items) {
        List<String> out = new ArrayList<>();
        for (Object item : items) {
            // Each item must be a model.MediaItem or an app.applock.model.IntruderItem, since
            // anything else fails the cast; only file names are kept, in list order, so tests
            // compare without directory paths.
            out.add(new File(item instanceof model.MediaItem ? ((model.MediaItem) item).path
                    : ((app.applock.model.IntruderItem) item).path).getName());
        }
        return out;
    }

    /** The "media" provider: one SQLite table per collection; delete requests are recorded. */
    public static class Store extends ContentProvider {
        /**
         * Static, so the record outlives any one Store instance; setUp clears it.
         */
        static final List<Uri> deleteRequests = new ArrayList<>();
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // create(null) opens an in-memory database, so each provider instance starts with
            // empty tables.
            db = SQLiteDatabase.create(null);
            for (String table : new String[]{"images", "video"}) {
                db.execSQL("CREATE TABLE " + table + " (_id INTEGER PRIMARY KEY, _data TEXT, bucket_display_name TEXT, date_added INTEGER)");
            }
            return true;
        }

        private static String table(Uri uri) {
            return uri.getPathSegments().get(1);
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Selection and order go straight to SQLite, so the app's queries can only name the
            // four columns created above.
            return db.query(table(uri), projection, selection, args, null, null, order);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The new row id is appended to the request URI; a failed insert yields -1, which is
            // appended as it is.
            return ContentUris.withAppendedId(uri, db.insert(table(uri), null, values));
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Deletes rows directly, apart from the requests recorded by call.
            return db.delete(table(uri), selection, args);
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Updates change nothing and report zero rows.
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // Each URI in the "clip_data" ClipData is recorded and nothing is deleted; a missing
            // extra leaves clip null and the loop throws.
            ClipData clip = extras.getParcelable("clip_data");
            for (int i = 0; i < clip.getItemCount(); i++) {
                deleteRequests.add(clip.getItemAt(i).getUri());
            }
            Bundle result = new Bundle();
            // The reply carries an immutable PendingIntent under "result", built from an intent
            // whose action is the method name.
            result.putParcelable("result", PendingIntent.getActivity(getContext(), 0, new Intent(method), PendingIntent.FLAG_IMMUTABLE));
            return result;
        }
    }
}
