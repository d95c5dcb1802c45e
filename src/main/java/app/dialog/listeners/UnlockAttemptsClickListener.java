/*
 * Builds and shows the sheet for choosing how many failed unlock attempts are allowed, from 1 to
 * 4. Each click makes a new x7.d_2 sheet from the unlock-attempts layout and checks the radio
 * button that matches the stored limit. It then gives each of the four rows its own listener,
 * which saves that row's value, updates the buttons, refreshes the activity text and closes the
 * sheet.
 */
package app.dialog.listeners;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.cytalix.screenlock.applock.fingerprint.locker.LS1_activity.CLTS_SettingActivity;
import com.cytalix.screenlock.applock.fingerprint.locker.R;


public class UnlockAttemptsClickListener implements View.OnClickListener {
    public final CLTS_SettingActivity activity;

    public UnlockAttemptsClickListener(CLTS_SettingActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        // A new sheet is made on every click, so the views and listeners found below belong only
        // to this instance.
        x7.d_2 sheet = new x7.d_2(activity, R.style.CustomBottomSheetDialogTheme);
        sheet.setContentView(R.layout.clts_bottomsheet_unlock_attempts_limit);

        // These lookups come after setContentView, which supplies the views they search.
        LinearLayout ll1FailAttempt = sheet.findViewById(R.id.ll1FailAttempt);
        LinearLayout ll2FailAttempt = sheet.findViewById(R.id.ll2FailAttempt);
        LinearLayout ll3FailAttempt = sheet.findViewById(R.id.ll3FailAttempt);
        LinearLayout ll4FailAttempt = sheet.findViewById(R.id.ll4FailAttempt);

        RadioButton rb1FailAttempt = sheet.findViewById(R.id.rb1FailAttempt);
        RadioButton rb2FailAttempt = sheet.findViewById(R.id.rb2FailAttempt);
        RadioButton rb3FailAttempt = sheet.findViewById(R.id.rb3FailAttempt);
        RadioButton rb4FailAttempt = sheet.findViewById(R.id.rb4FailAttempt);

        // A stored value outside 1 to 4 matches no case, so every button keeps the state the
        // layout gives it.
        switch (activity.settings.getUnlockAttemptLimit()) {
            case 1: {
                rb1FailAttempt.setChecked(true);
                rb2FailAttempt.setChecked(false);
                rb3FailAttempt.setChecked(false);
                rb4FailAttempt.setChecked(false);
                break;
            }
            case 2: {
                rb1FailAttempt.setChecked(false);
                rb2FailAttempt.setChecked(true);
                rb3FailAttempt.setChecked(false);
                rb4FailAttempt.setChecked(false);
                break;
            }
            case 3: {
                rb1FailAttempt.setChecked(false);
                rb2FailAttempt.setChecked(false);
                rb3FailAttempt.setChecked(true);
                rb4FailAttempt.setChecked(false);
                break;
            }
            case 4: {
                rb1FailAttempt.setChecked(false);
                rb2FailAttempt.setChecked(false);
                rb3FailAttempt.setChecked(false);
                rb4FailAttempt.setChecked(true);
                break;
            }
        }

        // Every row listener gets all four buttons so it can clear the other three, and gets the
        // sheet so it can close it.
        ll1FailAttempt.setOnClickListener(new AttemptLimitOneListener(activity, rb1FailAttempt, rb2FailAttempt, rb3FailAttempt, rb4FailAttempt, sheet));
        ll2FailAttempt.setOnClickListener(new AttemptLimitTwoListener(activity, rb1FailAttempt, rb2FailAttempt, rb3FailAttempt, rb4FailAttempt, sheet));
        ll3FailAttempt.setOnClickListener(new AttemptLimitThreeListener(activity, rb1FailAttempt, rb2FailAttempt, rb3FailAttempt, rb4FailAttempt, sheet));
        ll4FailAttempt.setOnClickListener(new AttemptLimitFourListener(activity, rb1FailAttempt, rb2FailAttempt, rb3FailAttempt, rb4FailAttempt, sheet));

        // The sheet is shown only after the buttons and listeners are set, so it opens already in
        // its correct state.
        sheet.show();
    }
}
