/*
 * Click handler that runs the themes activity's onBackPressed, so its view acts like the system
 * back key.
 */
package ui.listener;

import android.view.View;

import com.cytalix.screenlock.applock.fingerprint.locker.LS1_screenlock.activity.CLTS_MoreThemes;

public class MoreThemesBackListener implements View.OnClickListener {
    public final CLTS_MoreThemes themes;

    public MoreThemesBackListener(CLTS_MoreThemes themes) {
        this.themes = themes;
    }

    @Override
    public void onClick(View view) {
        themes.onBackPressed();
    }
}
