/*
 * Responds to a tap on a custom pattern row. After AdManager's interstitial callback completes, it
 * copies the row's two drawables and image names into static AppUtils fields and opens the custom
 * preview screen. The fields are fixed at construction, so each listener stays tied to the theme
 * bound when it was created.
 */
package app.lock.theme;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.cytalix.screenlock.applock.fingerprint.locker.LS1_themes.activity.CLTS_CustomPreviewActivity;

import app.ads.AdCallback;
import app.ads.AdManager;
import app.applock.core.AppUtils;
import thememodel.CustomTheme;

public class PatternCustomClickListener implements View.OnClickListener {
    public final PatternCustomAdapter adapter;
    public final Drawable normalDrawable;
    public final Drawable selectedDrawable;
    public final CustomTheme theme;

    public PatternCustomClickListener(PatternCustomAdapter adapter, Drawable normalDrawable, Drawable selectedDrawable, CustomTheme theme) {
        this.adapter = adapter;
        this.normalDrawable = normalDrawable;
        this.selectedDrawable = selectedDrawable;
        this.theme = theme;
    }

    @Override
    public void onClick(View v) {
        // Requires the adapter's context to be an Activity; any other Context makes this cast
        // throw.
        Activity activity = (Activity) adapter.context;
        AdManager adManager = AdManager.getInstance(activity);
        adManager.showInterstitialIn(activity, new AdCallback() {
            @Override
            public void onComplete() {
                // Type 0 marks a pattern preview, whereas PinCustomClickListener sets 1 and
                // supplies resource ids instead of Drawables. With no Intent extras, these statics
                // carry the whole selection and must be set before startActivity.
                AppUtils.customPreviewType = 0;
                AppUtils.previewNormalDrawable = normalDrawable;
                AppUtils.previewSelectedDrawable = selectedDrawable;
                AppUtils.previewNormalImageName = theme.normalImageName;
                AppUtils.previewSelectedImageName = theme.selectedImageName;
                adapter.context.startActivity(new Intent(adapter.context, CLTS_CustomPreviewActivity.class));
            }
        }, AdManager.interstitialInterval);
    }
}
