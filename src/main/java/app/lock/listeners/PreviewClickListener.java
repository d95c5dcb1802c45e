/*
 * Opens the screen-lock preview only when the stored screen-lock flag is on. It first shows an
 * interstitial through AdManager and starts CLTS_SLockPreview from the ad callback. When the flag
 * is off, a toast is shown instead.
 */
package app.lock.listeners;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import app.ads.AdCallback;
import app.ads.AdManager;

import com.cytalix.screenlock.applock.fingerprint.locker.LS1_ScreenLock;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_screenlock.activity.CLTS_SLockPreview;
import com.cytalix.screenlock.applock.fingerprint.locker.SplashExit.activities.LS1_AppLockScreen;

public class PreviewClickListener implements View.OnClickListener {
    public final LS1_ScreenLock lock;

    public PreviewClickListener(LS1_ScreenLock lock) {
        this.lock = lock;
    }

    @Override
    public void onClick(View v) {
        // With the flag off, no ad is requested at all, and the toast is the only effect.
        if (LS1_AppLockScreen.appLockPrefs.isSetScreenlockEnabled()) {
            AdManager.getInstance(lock).showInterstitialIn(lock, new AdCallback() {
                @Override
                public void onComplete() {
                    // Runs only after AdManager reports the ad flow complete.
                    Intent intent = new Intent(lock, CLTS_SLockPreview.class);
                    lock.startActivity(intent);
                }
            }, AdManager.interstitialInterval);
        } else {
            Toast.makeText(lock, "Please first enable screen lock", Toast.LENGTH_SHORT).show();
        }
    }
}
