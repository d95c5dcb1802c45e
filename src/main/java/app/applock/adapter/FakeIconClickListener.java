/*
 * When a fake icon row is tapped, this builds a confirmation dialog and fills its native ad slot
 * through AdManager. It then wires OK to FakeIconConfirmListener and close to
 * DialogDismissListener, and shows the dialog.
 */
package app.applock.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import app.ads.AdManager;
import com.cytalix.screenlock.applock.fingerprint.locker.R;
import util.ViewInflater;

public class FakeIconClickListener implements View.OnClickListener {
    public final FakeIconAdapter owner;
    public final int position;

    public FakeIconClickListener(FakeIconAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        FakeIconAdapter fakeIconAdapter = this.owner;
        // The captured adapter position counts native ad slots and is passed unchanged to the
        // confirm listener.
        int i = this.position;
        Dialog confirmDialog = new Dialog(fakeIconAdapter.context, R.style.MyDialog);
        confirmDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The confirm layout id is handed over here, before any of the lookups below search the
        // dialog for its views.
        ViewInflater.setupDialog(0, confirmDialog.getWindow(),
                confirmDialog, false, R.layout.clts_dialog_fakeicon_set_confirm);

        // The context is cast to Activity, so the adapter must have been created with an Activity
        // context.
        AdManager.getInstance((Activity) fakeIconAdapter.context)
                .showNativeAds((Activity) fakeIconAdapter.context,
                        (ViewGroup) confirmDialog.findViewById(R.id.native_container),
                        confirmDialog.findViewById(R.id.native_space_img), 1);
        TextView okButton = (TextView) confirmDialog.findViewById(R.id.tvOk);
        ImageView closeButton = (ImageView) confirmDialog.findViewById(R.id.tvClose);
        okButton.setOnClickListener(new FakeIconConfirmListener(fakeIconAdapter, i, confirmDialog));
        closeButton.setOnClickListener(new DialogDismissListener(fakeIconAdapter, confirmDialog));
        // The dialog is shown only after both buttons have their listeners.
        confirmDialog.show();
    }
}
