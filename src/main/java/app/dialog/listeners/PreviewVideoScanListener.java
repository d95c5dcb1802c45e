/*
 * Scan-completion callback whose constructor and onScanCompleted both do nothing, so a finished
 * media scan causes no action here.
 */
package app.dialog.listeners;

import android.media.MediaScannerConnection;
import android.net.Uri;

import com.cytalix.screenlock.applock.fingerprint.locker.LS1_activity.CLTS_PreviewVideoActivity;

public class PreviewVideoScanListener implements MediaScannerConnection.OnScanCompletedListener {

    public PreviewVideoScanListener(CLTS_PreviewVideoActivity.UnhideVideoTask unhideVideoTask) {
    }

    @Override
    public void onScanCompleted(String s, Uri uri) {
    }
}
