/*
 * Handles a tap on a pattern theme preview by first sending the user through any missing
 * screen-lock setup. Only when the lock is enabled, a recovery code exists and a pattern is set
 * does it save the theme. Saving writes the lock type, the line color and both dot image names to
 * the adapter's preferences, refreshes the strip and sets AppUtils.themeChanged. It then opens a
 * dialog whose OK button goes through WallpaperAdClickListener.
 */
package app.theme;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import com.cytalix.screenlock.applock.fingerprint.locker.LS1_screenlock.activity.CLTS_SetSLockPatternA;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_screenlock.activity.CLTS_SetSLockRecovery;
import com.cytalix.screenlock.applock.fingerprint.locker.R;
import com.cytalix.screenlock.applock.fingerprint.locker.SplashExit.activities.LS1_AppLockScreen;

import app.applock.core.AppUtils;
import app.model.Theme;

public class PatternThemeClickListener implements View.OnClickListener {
    public final PatternThemeAdapter.PatternViewHolder holder;
    public final Theme theme;
    public final PatternThemeAdapter adapter;

    public PatternThemeClickListener(PatternThemeAdapter adapter, Theme theme, PatternThemeAdapter.PatternViewHolder holder) {
        this.adapter = adapter;
        this.theme = theme;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // The checks run in a fixed order, so each tap handles only the first missing step, and a
        // user missing several steps needs several taps.
        if (!adapter.prefs.isSetScreenlockEnabled()) {
            Toast.makeText(adapter.activity, "Please First Enable Screen Lock", Toast.LENGTH_SHORT).show();
        } else if (!adapter.prefs.isScreenlockRecoveryCodeSet()) {
            // The shared static AppUtils.recoveryLockType is set to 2 before the recovery screen
            // starts; the PIN handlers set 3 on the same path.
            AppUtils.recoveryLockType = 2;
            adapter.activity.startActivity(new Intent(adapter.activity, CLTS_SetSLockRecovery.class));
        } else if (!adapter.prefs.isScreenlockSetPattern()) {
            adapter.activity.startActivity(new Intent(adapter.activity, CLTS_SetSLockPatternA.class));
        } else {
            // Store the lock type currently in use again
            if (!LS1_AppLockScreen.appLockPrefs.getSetScreenlockType().equals("0")) {
                if (!LS1_AppLockScreen.appLockPrefs.getSetScreenlockType().equals("1")) {
                    if (!LS1_AppLockScreen.appLockPrefs.getSetScreenlockType().equals("2")) {
                        if (LS1_AppLockScreen.appLockPrefs.getSetScreenlockType().equals("3")) {
                            adapter.prefs.editor.putString("SET_SCREENLOCK_TYPE", "3");
                            adapter.prefs.editor.commit();
                        }
                    } else {
                        adapter.prefs.editor.putString("SET_SCREENLOCK_TYPE", "2");
                        adapter.prefs.editor.commit();
                    }
                } else {
                    adapter.prefs.editor.putString("SET_SCREENLOCK_TYPE", "1");
                    adapter.prefs.editor.commit();
                }
            } else {
                adapter.prefs.editor.putString("SET_SCREENLOCK_TYPE", "0");
                adapter.prefs.editor.commit();
            }
            // The line color and both image names come straight from the tapped theme, and the
            // adapter later matches rows on the active image name.
            adapter.prefs.editor.putString("SET_PATTERN_LINECOLOR", theme.lineColor);
            adapter.prefs.editor.commit();
            adapter.prefs.editor.putString("CURRENT_PATTERN_NORMAL_IMAGE_NAME", theme.imageName);
            adapter.prefs.editor.commit();
            adapter.prefs.editor.putString("CURRENT_PATTERN_ACTIVE_IMAGE_NAME", theme.activeImageName);
            adapter.prefs.editor.commit();
            // This row's overlay is set by the stored normal image name; notifyDataSetChanged then
            // binds every row again, and onBindViewHolder decides each overlay by the active image
            // name.
            if (adapter.prefs.getCurrentPatternNormalImageName().equals(theme.imageName)) {
                holder.selectedLayout.setVisibility(View.VISIBLE);
            } else {
                holder.selectedLayout.setVisibility(View.GONE);
            }
            adapter.notifyDataSetChanged();
            // Left true after a successful change; nothing in this class resets it.
            AppUtils.themeChanged = true;
            Toast.makeText(adapter.activity, "Theme Changed", Toast.LENGTH_SHORT).show();
            // The MyDialog style with no title and a transparent window leaves only the
            // clts_dialog_changewallaper layout visible; btnOk gets this dialog so its handler can
            // dismiss it.
            final Dialog dlg = new Dialog(adapter.activity, R.style.MyDialog);
            dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dlg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dlg.setContentView(R.layout.clts_dialog_changewallaper);
            Button btn = (Button) dlg.findViewById(R.id.btnOk);
            btn.setOnClickListener(new WallpaperAdClickListener(adapter, dlg));
            dlg.show();
        }
    }

}
