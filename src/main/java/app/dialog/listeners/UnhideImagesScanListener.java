package app.dialog.listeners;

import android.media.MediaScannerConnection;
import android.net.Uri;

import com.cytalix.screenlock.applock.fingerprint.locker.LS1_activity.CLTS_VaultActivity;

/**
 * Completion callback for media scans started by the unhide-images task; it takes no action.
 */
public class UnhideImagesScanListener implements MediaScannerConnection.OnScanCompletedListener
{

    public UnhideImagesScanListener(CLTS_VaultActivity.UnhideImagesTask task) {}

    @Override
    public void onScanCompleted(String s, Uri uri) {}

}
