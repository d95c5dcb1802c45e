/*
 * Click handler that runs the screen-lock themes activity's onBackPressed, so its view acts like
 * the system back key.
 */
package ui.listener;

import android.view.View;

import com.cytalix.screenlock.applock.fingerprint.locker.LS1_screenlock.activity.CLTS_SLockThemes;

public class SLockThemesBackListener implements View.OnClickListener {
    public final CLTS_SLockThemes themes;

    public SLockThemesBackListener(CLTS_SLockThemes themes) {
        this.themes = themes;
    }

    @Override
    public void onClick(View view) {
        themes.onBackPressed();
    }
}
