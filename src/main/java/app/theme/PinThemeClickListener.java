/*
 * Serves the strip adapter and uses its public preferences and activity fields for every read,
 * write and screen launch. When every setup check passes, it writes back the current lock type,
 * stores the tapped theme's image name as the PIN image and refreshes the whole strip. It then
 * sets AppUtils.themeChanged and shows a dialog whose OK button goes through
 * PinWallpaperAdClickListener, so an interstitial step comes before the wallpaper screen.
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

import com.cytalix.screenlock.applock.fingerprint.locker.LS1_screenlock.activity.CLTS_SetSLockPin;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_screenlock.activity.CLTS_SetSLockRecovery;
import com.cytalix.screenlock.applock.fingerprint.locker.R;
import com.cytalix.screenlock.applock.fingerprint.locker.SplashExit.activities.LS1_AppLockScreen;

import app.applock.core.AppUtils;
import app.model.Theme;

/**
 * Click handler for a PIN theme row in PinThemeStripAdapter. It walks through any missing setup
 * step; otherwise it saves the theme and offers the wallpaper screen.
 */
public class PinThemeClickListener implements View.OnClickListener {
    public final PinThemeStripAdapter.PinThemeViewHolder holder;
    public final Theme theme;
    public final PinThemeStripAdapter adapter;

    public PinThemeClickListener(PinThemeStripAdapter adapter, Theme theme, PinThemeStripAdapter.PinThemeViewHolder holder) {
        this.adapter = adapter;
        this.theme = theme;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // Checks run in order and each tap handles only the first unmet one.
        if (!adapter.preferences.isSetScreenlockEnabled()) {
            Toast.makeText(adapter.activity, "Please First Enable Screen Lock", Toast.LENGTH_SHORT).show();
        } else if (!adapter.preferences.isScreenlockRecoveryCodeSet()) {
            // 3 is the value PinThemeAdapter also uses on this path; the pattern handler sets 2.
            AppUtils.recoveryLockType = 3;
            adapter.activity.startActivity(new Intent(adapter.activity, CLTS_SetSLockRecovery.class));
        } else if (!adapter.preferences.isScreenlockSetPin()) {
            adapter.activity.startActivity(new Intent(adapter.activity, CLTS_SetSLockPin.class));
        } else {
            // Store the lock type currently in use again
            if (!LS1_AppLockScreen.appLockPrefs.getSetScreenlockType().equals("0")) {
                if (!LS1_AppLockScreen.appLockPrefs.getSetScreenlockType().equals("1")) {
                    if (!LS1_AppLockScreen.appLockPrefs.getSetScreenlockType().equals("2")) {
                        if (LS1_AppLockScreen.appLockPrefs.getSetScreenlockType().equals("3")) {
                            adapter.preferences.editor.putString("SET_SCREENLOCK_TYPE", "3");
                            adapter.preferences.editor.commit();
                        }
                    } else {
                        adapter.preferences.editor.putString("SET_SCREENLOCK_TYPE", "2");
                        adapter.preferences.editor.commit();
                    }
                } else {
                    adapter.preferences.editor.putString("SET_SCREENLOCK_TYPE", "1");
                    adapter.preferences.editor.commit();
                }
            } else {
                adapter.preferences.editor.putString("SET_SCREENLOCK_TYPE", "0");
                adapter.preferences.editor.commit();
            }
            // Only the PIN image name changes; no line color is stored for PIN themes.
            adapter.preferences.editor.putString("CURRENT_PIN_IMAGE_NAME", theme.imageName);
            adapter.preferences.editor.commit();

            // The overlay is set on the tapped row right away, and notifyDataSetChanged then binds
            // every row again so each can redraw against the new stored name.
            if (adapter.preferences.getCurrentPinImageName().equals(theme.imageName)) {
                holder.selectedOverlay.setVisibility(View.VISIBLE);
            } else {
                holder.selectedOverlay.setVisibility(View.GONE);
            }
            adapter.notifyDataSetChanged();
            AppUtils.themeChanged = true;
            Toast.makeText(adapter.activity, "Theme Changed", Toast.LENGTH_SHORT).show();
            // The dialog is passed to the OK handler so it can be dismissed there once the
            // wallpaper screen starts.
            final Dialog dlg = new Dialog(adapter.activity, R.style.MyDialog);
            dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dlg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dlg.setContentView(R.layout.clts_dialog_changewallaper);
            Button btn = (Button) dlg.findViewById(R.id.btnOk);
            btn.setOnClickListener(new PinWallpaperAdClickListener(adapter, dlg));
            dlg.show();
        }

    }

}
