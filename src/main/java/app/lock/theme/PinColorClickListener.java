/*
 * Handles a tap on a PIN color row. The interstitial from AdManager runs first, and only its
 * onComplete callback records the color and starts the color preview screen.
 */
package app.lock.theme;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.cytalix.screenlock.applock.fingerprint.locker.LS1_themes.activity.CLTS_ColorPreviewActivity;

import app.ads.AdCallback;
import app.ads.AdManager;
import app.applock.core.AppUtils;
import thememodel.ColorTheme;

public class PinColorClickListener implements View.OnClickListener {
    public final PinColorAdapter adapter;
    public final ColorTheme theme;

    public PinColorClickListener(PinColorAdapter adapter, ColorTheme theme) {
        this.adapter = adapter;
        this.theme = theme;
    }

    @Override
    public void onClick(View v) {
        // Fails with ClassCastException unless the adapter was built with an Activity context.
        Activity activity = (Activity) adapter.context;
        AdManager adManager = AdManager.getInstance(activity);
        adManager.showInterstitialIn(activity, new AdCallback() {
            @Override
            public void onComplete() {
                // Preview type 1 distinguishes PIN from the pattern listener's 0. It is set before
                // startActivity because the Intent has no extras.
                AppUtils.colorPreviewType = 1;
                AppUtils.previewColor = theme.colorCode;
                adapter.context.startActivity(new Intent(adapter.context, CLTS_ColorPreviewActivity.class));
            }
        }, AdManager.interstitialInterval);
    }
}
