/*
 * Handles the OK button of the theme-changed dialog. It asks AdManager to show an interstitial on
 * the adapter's activity, using interstitialInterval, and only in onComplete does it open the
 * wallpaper activity and dismiss the dialog. The dialog therefore stays up until that callback
 * runs.
 */
package app.theme;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.cytalix.screenlock.applock.fingerprint.locker.LS1_screenlock.activity.CLTS_SWallpaperActivity;

import app.ads.AdCallback;
import app.ads.AdManager;

public class WallpaperClickListener implements View.OnClickListener {
    public final Dialog dialog;
    public final ThemeAdapter adapter;

    public WallpaperClickListener(ThemeAdapter themeAdapter, Dialog dialog) {
        this.adapter = themeAdapter;
        this.dialog = dialog;
    }

    @Override public void onClick(View v) {
        AdManager.getInstance(this.adapter.activity).showInterstitialIn(this.adapter.activity, new AdCallback() {

            @Override
            public void onComplete() {
                adapter.activity.startActivity(new Intent(adapter.activity, CLTS_SWallpaperActivity.class));
                dialog.dismiss();
            }
        }, AdManager.interstitialInterval);
    }
}
