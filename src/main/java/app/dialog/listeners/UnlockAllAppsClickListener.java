package app.dialog.listeners;

import android.app.Dialog;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.cytalix.screenlock.applock.fingerprint.locker.LS1_activity.CLTS_LockedAppsListActivity;

/**
 * Plays the click animation, then runs UnlockAllTask, which unlocks every listed app, and closes
 * the dialog.
 */
public class UnlockAllAppsClickListener implements View.OnClickListener {
    public final TextView view;
    public final CLTS_LockedAppsListActivity activity;
    public final Dialog dialog;

    public UnlockAllAppsClickListener(CLTS_LockedAppsListActivity a, TextView resetAllApp, Dialog d) {
        activity = a;
        view = resetAllApp;
        dialog = d;
    }

    @Override
    public void onClick(View v) {
        view.startAnimation(activity.clickAnim);
        // clickAnim belongs to the activity, so this replaces any listener set earlier. The unlock
        // runs only when the animation ends.
        activity.clickAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The callback gets an empty string and 0, then UnlockAllTask unlocks every listed
                // app and clears the list.
                activity.adapter.listener.onItemRemoved("", 0);
                activity.adapter.new UnlockAllTask().execute();
                dialog.dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }
}
