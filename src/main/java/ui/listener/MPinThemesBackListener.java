/*
 * Click handler that sends any click on its view to the PIN themes activity's onBackPressed, so
 * the view acts like the system back key.
 */
package ui.listener;

import android.view.View;

import com.cytalix.screenlock.applock.fingerprint.locker.LS1_screenlock.activity.CLTS_MPinThemesActivity;

public class MPinThemesBackListener implements View.OnClickListener {

    public final CLTS_MPinThemesActivity activity;

    public MPinThemesBackListener(CLTS_MPinThemesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
