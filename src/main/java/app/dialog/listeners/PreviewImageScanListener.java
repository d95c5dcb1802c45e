/*
 * Scan-completion callback whose constructor and onScanCompleted both do nothing, so a finished
 * media scan causes no action here.
 */
package app.dialog.listeners;

import android.media.MediaScannerConnection;
import android.net.Uri;

import com.cytalix.screenlock.applock.fingerprint.locker.LS1_activity.CLTS_PreviewImageActivity;

public class PreviewImageScanListener implements MediaScannerConnection.OnScanCompletedListener {

    public PreviewImageScanListener(CLTS_PreviewImageActivity.UnhideImageTask unhideImageTask) {
    }

    @Override
    public void onScanCompleted(String s, Uri uri) {
    }
}
