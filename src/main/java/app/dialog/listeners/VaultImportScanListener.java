package app.dialog.listeners;

import android.media.MediaScannerConnection;
import android.net.Uri;

import com.cytalix.screenlock.applock.fingerprint.locker.LS1_activity.CLTS_VaultActivity;

/**
 * Completion callback for media scans started by the vault import task; it takes no action.
 */
public class VaultImportScanListener implements MediaScannerConnection.OnScanCompletedListener
{

    public VaultImportScanListener(CLTS_VaultActivity.DeleteFilesTask task) {}

    @Override
    public void onScanCompleted(String s, Uri uri) {}

}
