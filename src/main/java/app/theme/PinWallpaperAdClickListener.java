/*
 * Handles OK in the wallpaper dialog opened from a PIN strip theme. It asks AdManager for an
 * interstitial, paced by AdManager.interstitialInterval, and the completion callback opens
 * CLTS_SWallpaperActivity and then dismisses the dialog.
 */
package app.theme;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.cytalix.screenlock.applock.fingerprint.locker.LS1_screenlock.activity.CLTS_SWallpaperActivity;

import app.ads.AdCallback;
import app.ads.AdManager;

public class PinWallpaperAdClickListener implements View.OnClickListener {
    public final PinThemeStripAdapter adapter;
    public final Dialog dlg;
    public PinWallpaperAdClickListener(PinThemeStripAdapter adapter, Dialog dlg) {
        this.adapter = adapter;
        this.dlg = dlg;
        }

    @Override
    public void onClick(View v) {
        // Opens the wallpaper screen once the interstitial is done
        AdManager.getInstance(adapter.activity).showInterstitialIn(adapter.activity, new AdCallback() {
            @Override
            public void onComplete() {
                // The dialog stays open until this callback runs.
                adapter.activity.startActivity(new Intent(adapter.activity, CLTS_SWallpaperActivity.class));
                dlg.dismiss();
            }
        }, AdManager.interstitialInterval);
    }

}
