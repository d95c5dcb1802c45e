/*
 * Click handler that only dismisses the dialog given to its constructor, leaving the screen behind
 * it unchanged.
 */
package app.theme;

import android.app.Dialog;
import android.view.View;

public class CloseClickListener implements View.OnClickListener {

    public final Dialog dialog;

    public CloseClickListener(WallpaperAdapter outerInstance, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
