package app.dialog.listeners;

import android.media.MediaScannerConnection;
import android.net.Uri;

import com.cytalix.screenlock.applock.fingerprint.locker.LS1_activity.CLTS_VaultActivity;

/**
 * Completion callback for media scans started by the unhide-videos task; it takes no action.
 */
public class UnhideVideosScanListener implements MediaScannerConnection.OnScanCompletedListener
{

    public UnhideVideosScanListener(CLTS_VaultActivity.UnhideVideosTask task) {}

    @Override
    public void onScanCompleted(String s, Uri uri) {}

}
