/*
 * Lists intruder photos with their capture time, a result icon and a select toggle, backed by a
 * list of IntruderItem. The capture time is the file's last-modified time turned into text by
 * formatDate; the result icon and the info dialog both read "right" or "wrong" from the path. Taps
 * go to three listener classes: IntruderItemClickListener opens the item or toggles it once
 * hasSelection is set, IntruderSelectClickListener always toggles, and IntruderInfoClickListener
 * opens a details dialog that can delete the file. The selected flag lives on each item.
 */
package app.applock.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.imageview.ShapeableImageView;
import com.cytalix.screenlock.applock.fingerprint.locker.R;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import app.applock.core.AppLockPrefs;
import com.bumptech.glide.Glide;
import app.listener.SelectionListener;
import app.applock.model.IntruderItem;
import tracker.ActivityTracker;
import util.ViewInflater;

public class IntruderAdapter extends RecyclerView.Adapter {
    /**
     * Set to true by the first selection and read by IntruderItemClickListener to choose between
     * opening and toggling.
     */
    public Boolean hasSelection = false;
    public Context context;
    /**
     * Created and shown by the info dialog's delete action, which keeps it here.
     */
    public ProgressDialog progressDialog;
    public List<IntruderItem> items;
    public SelectionListener listener;

    public IntruderAdapter(Activity activity, Context context, List<IntruderItem> items, AppLockPrefs lockPrefs, SelectionListener listener, int flag) {
        this.context = context;
        this.items = items;
        ActivityTracker activityTracker = new ActivityTracker(this.context);
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new IntruderViewHolder(ViewInflater.inflate(viewGroup, R.layout.clts_intruder_list_item, viewGroup, false));
    }

    @Override
    @SuppressLint("RecyclerView")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        IntruderViewHolder vh = (IntruderViewHolder) holder;
        IntruderItem item = items.get(position);
        try {
            Date date = new Date(new File(item.path).lastModified());
            String finalDate = "" + date;
            // formatDate returns "date@time", so m[0] is the date and m[1] the time, joined here
            // with a space; a ParseException leaves the date text unchanged.
            String[] m = formatDate(finalDate).split("@");
            vh.dateText.setText(m[0] + " " + m[1]);
            vh.dateText.setSelected(true);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Glide.with(context).load(item.path).placeholder(R.drawable.clts_ic_placeimage).into(vh.thumbnail);

        // The path names the result: "right" gives the success icon and "wrong" the wrong-attempt
        // icon, with "right" checked first.
        if (item.path.contains("right")) {
            vh.infoIcon.setImageResource(R.drawable.clts_ic_intruder_success_info);
        } else if (item.path.contains("wrong")) {
            vh.infoIcon.setImageResource(R.drawable.clts_ic_intruder_wrong_info);
        }

        // The icon is reset from the stored flag on each bind, so recycled views show this item's
        // state.
        vh.selectIcon.setImageResource(item.selected ? R.drawable.ic_thumb_select_items : R.drawable.circle);
        // Each bind creates new listeners that hold the position at bind time.
        vh.itemView.setOnClickListener(new IntruderItemClickListener(this, position, item, vh));
        vh.selectIcon.setOnClickListener(new IntruderSelectClickListener(this, position, item, vh));
        vh.infoIcon.setOnClickListener(new IntruderInfoClickListener(this, item, position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int i) {
        // Null entries give type 0 and others 1; onBindViewHolder does not branch on it.
        return (items.get(i) == null) ? 0 : 1;
    }

    public List<IntruderItem> getSelectedItems() {
        // Collects selected items in list order, skipping nulls; the result is empty when none are
        // selected.
        ArrayList<IntruderItem> _itemList = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) != null && items.get(i).selected) {
                _itemList.add(items.get(i));
            }
        }
        return _itemList;
    }

    /**
     * Flips the flag and the icon together and reports position to the listener. Deselecting does
     * not clear hasSelection.
     */
    public void toggleSelection(int position, IntruderItem item, IntruderViewHolder holder) {
        if (item.selected) {
            item.selected = false;
            holder.selectIcon.setImageResource(R.drawable.circle);
        } else {
            holder.selectIcon.setImageResource(R.drawable.ic_thumb_select_items);
            item.selected = true;
            hasSelection = true;
        }

        listener.onSelectionChanged(position);
    }

    public class IntruderViewHolder extends RecyclerView.ViewHolder {
        public ImageView selectIcon, infoIcon;
        public ShapeableImageView thumbnail;
        public TextView dateText;

        public IntruderViewHolder(View view) {
            super(view);

            RelativeLayout root = (RelativeLayout) view.findViewById(R.id.lytImage);
            selectIcon = (ImageView) view.findViewById(R.id.ivSelect);
            thumbnail = view.findViewById(R.id.ivImage);
            dateText = (TextView) view.findViewById(R.id.tvDate);
            infoIcon = (ImageView) view.findViewById(R.id.ivInfo);
        }
    }

    // Turns a Date.toString() value into "date@time"
    @SuppressLint("SimpleDateFormat")
    public String formatDate(String givenDateString) throws ParseException {

        // The zzz field reads the zone named in the Date.toString() text, and the output pattern
        // uses a 12-hour clock with an AM/PM marker, so a time of 14:30:00 in the default zone
        // prints as 02:30 PM.
        TimeZone tz = TimeZone.getTimeZone("UTC");
        SimpleDateFormat sdf = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.US);
        // The "@" in this pattern is the separator callers split on.
        SimpleDateFormat sdfOutPutToSend = new SimpleDateFormat("dd-MM-yyyy@hh:mm aaa");
        sdf.setTimeZone(tz);
        return sdfOutPutToSend.format(sdf.parse(givenDateString));
    }
}
