/*
 * Checks the day count typed into a dialog, stores it as the AUTO_DELETE_DAY preference, shows it
 * on the settings screen and closes the dialog. Empty text and the exact text "0" show a toast and
 * leave the dialog open.
 */
package app.dialog.listeners;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.cytalix.screenlock.applock.fingerprint.locker.LS1_activity.CLTS_SettingActivity;

public class AutoDeleteDaysClickListener implements View.OnClickListener {
    public final CLTS_SettingActivity settingActivity;
    public final EditText daysInput;
    public final Dialog dialog;

    public AutoDeleteDaysClickListener(CLTS_SettingActivity settingActivity, EditText daysInput, Dialog dialog) {
        this.settingActivity = settingActivity;
        this.daysInput = daysInput;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        String days = daysInput.getText().toString().trim();
        if (days.isEmpty()) {
            Toast.makeText(settingActivity, "Please Enter Days", Toast.LENGTH_SHORT).show();
            return;
        }
        if (days.equals("0")) {
            Toast.makeText(settingActivity, "Invalid Days", Toast.LENGTH_SHORT).show();
            return;
        }
        // The text was trimmed above, so an entry of " 7 " is stored as 7 and shown as "7 Days";
        // commit() writes the value before the label changes.
        settingActivity.settings.editor.putInt("AUTO_DELETE_DAY", Integer.parseInt(days)).commit();
        settingActivity.autoDaysView.setText(Integer.parseInt(days) + " Days");
        dialog.dismiss();
    }
}
