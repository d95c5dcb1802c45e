/*
 * Handles OK in the wallpaper dialog shown by PinThemeAdapter: it starts CLTS_SWallpaperActivity
 * from the adapter's activity and then dismisses the dialog, with no ad step in between.
 */
package app.theme;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.cytalix.screenlock.applock.fingerprint.locker.LS1_screenlock.activity.CLTS_SWallpaperActivity;

public class WallpaperDialogListener implements View.OnClickListener {
    public final PinThemeAdapter adapter;
    public final Dialog dialog;

    public WallpaperDialogListener(PinThemeAdapter adapter, Dialog dialog) {
        this.adapter = adapter;
        this.dialog = dialog;

    }

    @Override
    public void onClick(View v) {
        adapter.activity.startActivity(new Intent(adapter.activity, CLTS_SWallpaperActivity.class));
        dialog.dismiss();
    }
}
