/*
 * Saves the checked state of a switch or checkbox as the AUTOSTART boolean, using the shared
 * preference editor held by the vault activity's prefsHelper, every time the state changes.
 */
package app.dialog.listeners;

import android.widget.CompoundButton;

import app.applock.core.AppLockPrefs;

import com.cytalix.screenlock.applock.fingerprint.locker.LS1_activity.CLTS_VaultActivity;

public class AutostartCheckListener implements CompoundButton.OnCheckedChangeListener
{

    private final CLTS_VaultActivity activity;

    public AutostartCheckListener(CLTS_VaultActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        AppLockPrefs prefs = activity.prefsHelper;
        prefs.editor.putBoolean("AUTOSTART", isChecked);
        // commit writes synchronously, so the value is stored before this callback returns.
        prefs.editor.commit();
    }

}
