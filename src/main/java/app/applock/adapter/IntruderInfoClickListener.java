/*
 * Opens a details dialog for one intruder photo and lets the user delete it. The dialog shows the
 * image, the app name taken from the file name prefix, the file's last-modified date and time via
 * the adapter's formatDate, and whether the attempt was right or wrong as read from the path.
 * Deleting removes the file, the entry at position in the adapter's list and its row, then asks
 * the media scanner to rescan the path; when the list becomes empty it sets
 * AppState.refreshRequired and notifies the adapter's listener.
 */
package app.applock.adapter;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.google.android.material.imageview.ShapeableImageView;
import com.cytalix.screenlock.applock.fingerprint.locker.R;

import java.io.File;
import java.util.Date;

import app.applock.core.AppState;
import app.applock.core.AppUtils;
import com.bumptech.glide.Glide;
import app.applock.model.IntruderItem;
import util.ViewInflater;

public class IntruderInfoClickListener implements View.OnClickListener {

    public final IntruderAdapter adapter;
    public final IntruderItem item;
    /**
     * Index into adapter.items that delete removes; it must still point at item when delete is
     * tapped.
     */
    public final int position;

    public IntruderInfoClickListener(IntruderAdapter adapter, IntruderItem item, int position) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        final Dialog dialog = new Dialog(adapter.context, R.style.MyDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ViewInflater.setupDialog(0, dialog.getWindow(), dialog, true, R.layout.clts_dialog_intruderinfo);
        ShapeableImageView ivImage = (ShapeableImageView) dialog.findViewById(R.id.ivImage);
        TextView tvName = (TextView) dialog.findViewById(R.id.tvName);
        TextView tvDate = (TextView) dialog.findViewById(R.id.tvDate);
        TextView tvTime = (TextView) dialog.findViewById(R.id.tvTime);
        TextView tvAttempt = (TextView) dialog.findViewById(R.id.tvAttempt);
        TextView tvOkay = (TextView) dialog.findViewById(R.id.tvOkay);
        TextView tvDelete = (TextView) dialog.findViewById(R.id.tvDelete);

        Glide.with(adapter.context).load(item.path).into(ivImage);

        // Any failure while filling the text fields is printed and the remaining fields keep their
        // layout text; the image load and the buttons are set up either way.
        try {
            File file = new File(item.path);
            String filename = file.getName();
            // The part of the file name before the first "_" identifies the app
            String packageName = filename.substring(0, filename.indexOf("_"));

            tvName.setText("AppName: " + AppUtils.getAppName(adapter.context, packageName));
            tvName.setSelected(true);
            tvDate.setSelected(true);
            // The time shown is the file's last-modified time. Its Date.toString() text goes
            // through formatDate, which returns "date@time"; the split puts the date in
            // dateParts[0] and the time in dateParts[1].
            Date date = new Date(new File(item.path).lastModified());
            String finalDate = "" + date;
            String[] dateParts = adapter.formatDate(finalDate).split("@");
            tvDate.setText("Date: " + dateParts[0]);
            tvTime.setText("Time: " + dateParts[1]);

            // "right" is checked first, so it wins if the path holds both words; with neither,
            // tvAttempt keeps its layout text.
            if (item.path.contains("right")) {
                tvAttempt.setTextColor(Color.parseColor("#00C180"));
                tvAttempt.setText("Successful Attempt");
            } else if (item.path.contains("wrong")) {
                tvAttempt.setTextColor(Color.parseColor("#FF4C4C"));
                tvAttempt.setText("Wrong Attempt");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        tvOkay.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        dialog.dismiss();
                    }
                });

        tvDelete.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            // Stored on the adapter and made non-cancelable, so it stays up until
                            // one of the dismiss calls below.
                            adapter.progressDialog = new ProgressDialog(adapter.context);
                            adapter.progressDialog.setCancelable(false);
                            adapter.progressDialog.setMessage("Please wait...");
                            adapter.progressDialog.show();

                            File file = new File(item.path);
                            // Nothing is removed from the list unless the file is there; a missing
                            // file just closes both dialogs.
                            if (file.exists()) {
                                file.delete();
                                adapter.items.remove(position);
                                adapter.notifyItemRemoved(position);
                                // Rebinding from position onward gives the following rows new
                                // listeners holding their shifted positions.
                                adapter.notifyItemRangeChanged(position, adapter.items.size());
                                // Asks the media scanner to scan the now-deleted path so its index
                                // can catch up with the removal.
                                adapter.context.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(file)));

                                // Only the delete that empties the list sets the flag and calls
                                // onItemClicked with the removed position.
                                if (adapter.items.size() == 0) {
                                    AppState.refreshRequired = true;
                                    adapter.listener.onItemClicked(position);
                                }
                            }

                            if (adapter.progressDialog.isShowing()) {
                                adapter.progressDialog.dismiss();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (adapter.progressDialog.isShowing()) {
                                adapter.progressDialog.dismiss();
                            }
                        }
                        // The details dialog closes after a delete attempt whether or not it
                        // succeeded.
                        dialog.dismiss();
                    }
                });

        dialog.show();
    }
}
