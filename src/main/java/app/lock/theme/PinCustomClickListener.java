/*
 * Handles a tap on a custom PIN row. AdManager's interstitial is shown first, and its onComplete
 * callback stores the row's drawable resource ids and image names in static AppUtils fields before
 * starting the custom preview screen.
 */
package app.lock.theme;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.cytalix.screenlock.applock.fingerprint.locker.LS1_themes.activity.CLTS_CustomPreviewActivity;

import app.ads.AdCallback;
import app.ads.AdManager;
import app.applock.core.AppUtils;
import thememodel.CustomTheme;

public class PinCustomClickListener implements View.OnClickListener {
    public final PinCustomAdapter adapter;
    public final Integer normalResId;
    public final Integer selectedResId;
    public final CustomTheme theme;

    public PinCustomClickListener(PinCustomAdapter adapter, Integer normalResId, Integer selectedResId, CustomTheme theme) {
        this.adapter = adapter;
        this.normalResId = normalResId;
        this.selectedResId = selectedResId;
        this.theme = theme;
    }

    @Override
    public void onClick(View v) {
        // The adapter's context must be an Activity for this cast to succeed.
        Activity activity = (Activity) adapter.context;
        AdManager adManager = AdManager.getInstance(activity);
        adManager.showInterstitialIn(activity, new AdCallback() {
            @Override
            public void onComplete() {
                // Preview type 1 marks a PIN preview with resource ids, while the pattern listener
                // sets 0 and supplies Drawables. The Intent carries no extras, so these
                // assignments must come before startActivity.
                AppUtils.customPreviewType = 1;
                AppUtils.previewNormalResId = normalResId;
                AppUtils.previewSelectedResId = selectedResId;
                AppUtils.previewNormalImageName = theme.normalImageName;
                AppUtils.previewSelectedImageName = theme.selectedImageName;
                adapter.context.startActivity(new Intent(adapter.context, CLTS_CustomPreviewActivity.class));
            }
        }, AdManager.interstitialInterval);
    }
}
