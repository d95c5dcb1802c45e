package app.dialog.listeners;

import android.media.MediaScannerConnection;
import android.net.Uri;

import com.cytalix.screenlock.applock.fingerprint.locker.LS1_activity.CLTS_VaultActivity;

/**
 * Completion callback for media scans started by the delete-files task; it takes no action.
 */
public class DeleteFilesScanListener implements MediaScannerConnection.OnScanCompletedListener
{

    public DeleteFilesScanListener(CLTS_VaultActivity.DeleteFilesTask task) {}

    @Override
    public void onScanCompleted(String s, Uri uri) {}

}
