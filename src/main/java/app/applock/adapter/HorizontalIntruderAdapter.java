/*
 * Shows a short horizontal strip of intruder photos, given as a list of image paths, and sends a
 * tap on any of them to the same handler. Each bind loads one path with Glide, showing a
 * placeholder until it arrives, and attaches a WhoUnlockedClickListener that holds only this
 * adapter, so the tapped position plays no part.
 */
package app.applock.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.imageview.ShapeableImageView;
import com.cytalix.screenlock.applock.fingerprint.locker.R;

import java.util.List;

import app.applock.core.AppLockPrefs;
import com.bumptech.glide.Glide;
import util.ViewInflater;

public class HorizontalIntruderAdapter extends RecyclerView.Adapter {


    public Context context;
    public List<String> items;

    public HorizontalIntruderAdapter(Activity activity, Context context, List<String> items, AppLockPrefs lockPrefs) {
        this.context = context;
        this.items = items;


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new HorizontalViewHolder(ViewInflater.inflate(viewGroup, R.layout.clts_intruder_list_item_hori, viewGroup, false));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressLint("RecyclerView")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        HorizontalViewHolder vh = (HorizontalViewHolder) holder;

        Glide.with(context).load(items.get(i)).placeholder(R.drawable.clts_ic_placeimage).into(vh.image);
        // A new listener is made on each bind; it casts this adapter's context to Activity, so the
        // context must be one.
        vh.rootLayout.setOnClickListener(new WhoUnlockedClickListener(this));

    }



    // Shows at most four entries
    @Override
    public int getItemCount() {

        // With seven paths the strip shows the first four, with two it shows both, and an empty
        // list shows none.
        if (items.size() < 4)
            return items.size();
        else
            return 4;
    }


    public class HorizontalViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout rootLayout;
        public ShapeableImageView image;

        public HorizontalViewHolder(View view) {
            super(view);
            rootLayout = (RelativeLayout) view.findViewById(R.id.root);
            image = (ShapeableImageView) view.findViewById(R.id.ivImage);


        }
    }


}
