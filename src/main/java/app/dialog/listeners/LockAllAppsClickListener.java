/*
 * Handles the confirm button of the lock-all dialog. It plays the activity's shared click
 * animation on a text view. When the animation ends, it notifies the adapter callback, starts a
 * LockAllAppsTask on the adapter and closes the dialog.
 */
package app.dialog.listeners;

import android.app.Dialog;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import app.applock.adapter.AppListAdapter;

import com.cytalix.screenlock.applock.fingerprint.locker.LS1_activity.CLTS_AppsListActivity;

public class LockAllAppsClickListener implements View.OnClickListener
{

    private final CLTS_AppsListActivity activity;
    private final TextView view;
    private final Dialog dialog;

    public LockAllAppsClickListener(CLTS_AppsListActivity activity, TextView view, Dialog dialog)
    {
        this.activity = activity;
        this.view = view;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
        // The click animation is shared through the activity, so the view it plays on is this
        // listener's text view, not the clicked view.
        this.view.startAnimation(this.activity.clickAnimation);
        // setAnimationListener keeps a single listener, so this one replaces any listener that an
        // earlier click set on the shared animation.
        this.activity.clickAnimation.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation arg0) {}

            @Override
            public void onAnimationEnd(Animation arg0)
            {
                // Only after the animation ends: the adapter callback gets an empty string and 0,
                // a new LockAllAppsTask runs, then the dialog closes.
                AppListAdapter adapter = activity.adapter;
                adapter.callback.onItemRemoved("", 0);
                adapter.new LockAllAppsTask().execute(new Void[0]);
                dialog.dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}
        });
    }

}
