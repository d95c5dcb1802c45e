/*
 * Confirms a dialog by closing it and then sending a back press to the owning adapter's context,
 * which must be an Activity or the cast fails.
 */
package app.theme;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

public class OkClickListener implements View.OnClickListener {

    public final Dialog dialog;

    public final WallpaperAdapter parentAdapter;

    public OkClickListener(WallpaperAdapter outerInstance, Dialog dialog) {
        this.parentAdapter = outerInstance;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        ((Activity) parentAdapter.context).onBackPressed();
    }
}
