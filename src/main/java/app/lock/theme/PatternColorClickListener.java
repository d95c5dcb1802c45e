/*
 * Handles a tap on a pattern color row by showing an interstitial through AdManager. Only once its
 * callback completes does it publish the theme's color code to static AppUtils fields and open the
 * color preview screen.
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

public class PatternColorClickListener implements View.OnClickListener {
    public final PatternColorAdapter adapter;
    public final ColorTheme theme;

    public PatternColorClickListener(PatternColorAdapter adapter, ColorTheme clickTheme) {
        this.adapter = adapter;
        this.theme = clickTheme;
    }

    @Override
    public void onClick(View v) {
        // The adapter's context must be an Activity, otherwise this cast throws.
        Activity activity = (Activity) adapter.context;
        AdManager adManager = AdManager.getInstance(activity);
        adManager.showInterstitialIn(activity, new AdCallback() {
            @Override
            public void onComplete() {
                // Preview type 0 marks a pattern color preview, where PinColorClickListener sets
                // 1. The Intent carries no extras, so these statics are assigned before
                // startActivity.
                AppUtils.colorPreviewType = 0;
                AppUtils.previewColor = theme.colorCode;
                adapter.context.startActivity(new Intent(adapter.context, CLTS_ColorPreviewActivity.class));
            }
        }, AdManager.interstitialInterval);
    }
}
