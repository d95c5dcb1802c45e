/*
 * Handles a tap on the second row of the sheet that UnlockAttemptsClickListener builds: it stores
 * a limit of 2, checks only the second radio button, refreshes the activity's failed-attempts text
 * and closes the sheet.
 */
package app.dialog.listeners;

import android.view.View;
import android.widget.RadioButton;

import com.cytalix.screenlock.applock.fingerprint.locker.LS1_activity.CLTS_SettingActivity;


public class AttemptLimitTwoListener implements View.OnClickListener {
    public final CLTS_SettingActivity activity;
    public final RadioButton rb1FailAttempt;
    public final RadioButton rb2FailAttempt;
    public final RadioButton rb3FailAttempt;
    public final RadioButton rb4FailAttempt;
    public final x7.d_2 sheet;

    public AttemptLimitTwoListener(CLTS_SettingActivity a, RadioButton rb1FailAttempt, RadioButton rb2FailAttempt, RadioButton rb3FailAttempt, RadioButton rb4FailAttempt, x7.d_2 d) {
        activity = a;
        this.rb1FailAttempt = rb1FailAttempt;
        this.rb2FailAttempt = rb2FailAttempt;
        this.rb3FailAttempt = rb3FailAttempt;
        this.rb4FailAttempt = rb4FailAttempt;
        sheet = d;
    }

    @Override
    public void onClick(View v) {
        // The limit is saved before the screen changes, so the next opening of the sheet reads 2
        // and checks the same button.
        activity.settings.setUnlockAttemptLimit(2);

        // All four buttons are set one by one so that only the one for 2 stays checked.
        rb1FailAttempt.setChecked(false);
        rb2FailAttempt.setChecked(true);
        rb3FailAttempt.setChecked(false);
        rb4FailAttempt.setChecked(false);

        CLTS_SettingActivity.setFailedAttemptsText(activity, 2);
        // The sheet is closed last, after the value is saved and shown.
        sheet.cancel();
    }
}
