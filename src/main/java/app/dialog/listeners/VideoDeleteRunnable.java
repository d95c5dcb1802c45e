/*
 * Turns the paths of a list of MediaItem entries into MediaStore video URIs and asks the platform
 * to delete them, with a method chosen by API level. run looks up the MediaStore row for each file
 * that still exists by its _data path, adds a new row when none matches, and collects the URIs.
 * deleteFiles then launches one system delete request on API 30 and up, tries direct deletes and
 * launches the consent screen for the first refused item on API 29, or deletes directly on older
 * versions. Any launched request returns to the owner task's activity with request code 1002.
 */
package app.dialog.listeners;

import android.app.PendingIntent;
import android.app.RecoverableSecurityException;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.IntentSender;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import com.cytalix.screenlock.applock.fingerprint.locker.LS1_activity.CLTS_HideVideosAcitvity;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import model.MediaItem;

public class VideoDeleteRunnable implements Runnable {

    public final CLTS_HideVideosAcitvity.HideVideoTask owner;

    /**
     * The list is not typed; each element is cast to MediaItem when it is read, so an element of
     * another type throws ClassCastException.
     */
    public final List items;

    public VideoDeleteRunnable(CLTS_HideVideosAcitvity.HideVideoTask owner, List list) {
        this.owner = owner;
        this.items = list;
    }

    @Override
    public final void run() {

        List<Uri> fileUris = new ArrayList<>();
        if (this.items.size() > 0) {
            for (int i = 0; i < this.items.size(); i++) {
                File delFile = new File(((MediaItem) this.items.get(i)).path);
                // Paths no longer on disk are skipped, so they never reach the delete step.
                if (delFile.exists()) {
                    String path = ((MediaItem) this.items.get(i)).path;
                    Context context = this.owner.activity;
                    ContentResolver contentResolver = context.getContentResolver();
                    // Finds the rows whose _data column equals the path; if there are several, the
                    // newest by date_added comes first and only that one is used.
                    Cursor cursor = contentResolver.query(MediaStore.Video.Media.getContentUri("external"),
                            new String[]{"_id"}, "_data = ?", new String[]{path}, "date_added desc");
                    cursor.moveToFirst();
                    Uri videoUri;
                    if (cursor.isAfterLast()) {
                        // file is not known to MediaStore yet, so register it to get a deletable uri
                        cursor.close();
                        ContentValues values = new ContentValues();
                        values.put("_data", path);
                        // insert returns the URI of the new row, and that URI is then deleted like
                        // any other.
                        videoUri = contentResolver.insert(MediaStore.Video.Media.getContentUri("external"), values);
                    } else {
                        // The row's _id is appended to the external video collection URI, which
                        // gives the URI of that single item.
                        videoUri = MediaStore.Video.Media.getContentUri("external").buildUpon()
                                .appendPath(Integer.toString(cursor.getInt(cursor.getColumnIndex("_id")))).build();
                        cursor.close();
                    }
                    fileUris.add(videoUri);
                }
            }
        }
        // Nothing is launched when none of the listed files exists.
        if (fileUris.size() > 0) {
            deleteFiles(owner.activity, fileUris);
        }

    }

    private void deleteFiles(CLTS_HideVideosAcitvity context, List<Uri> uris) {
        ContentResolver resolver = context.getContentResolver();
        // On API 30 and up, one system dialog asks the user to confirm deleting all the collected
        // URIs together.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            PendingIntent pendingIntent = MediaStore.createDeleteRequest(resolver, uris);
            try {
                context.startIntentSenderForResult(pendingIntent.getIntentSender(),1002,  null, 0, 0, 0, null);
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        } else if (Build.VERSION.SDK_INT == 29) {
            // On API 29, a delete the app may not do throws RecoverableSecurityException; the loop
            // goes on, and only the first such exception is kept.
            RecoverableSecurityException pending = null;
            Iterator<Uri> it = uris.iterator();
            while (it.hasNext()) {
                try {
                    resolver.delete(it.next(), null, null);
                } catch (RecoverableSecurityException e2) {
                    if (pending == null) {
                        pending = e2;
                    }
                }
            }
            if (pending != null) {
                try {
                    // Only the first refused item's consent screen is launched; the other refused
                    // URIs are not tried again here.
                    context.startIntentSenderForResult(pending.getUserAction().getActionIntent().getIntentSender(), 1002, null, 0, 0, 0, null);
                } catch (IntentSender.SendIntentException e3) {
                    e3.printStackTrace();
                }
            }
        } else {
            // Below API 29, the URIs are deleted directly with no prompt to the user.
            Iterator<Uri> it2 = uris.iterator();
            while (it2.hasNext()) {
                resolver.delete(it2.next(), null, null);
            }
        }
    }

}
