/*
 * Binds a list of AppAdItem entries to a RecyclerView in which each row is a plain TextView
 * showing appName. A tap on a row opens that app's store listing, looked up by its packageName.
 * The adapter stores the list reference it was given and reads it on every bind.
 */
package moreapps;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.ads.AppAdItem;

/**
 * Grid of the SDK's more-apps list: one cell per app with its name; a tap opens its store page.
 */
public class AppAdapter extends RecyclerView.Adapter<AppAdapter.Holder> {
    public final Context context;
    public final ArrayList<AppAdItem> items;

    public AppAdapter(Context context, ArrayList<AppAdItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The cell is a bare TextView built in code, so Holder can use the item view itself as the
        // name label; setPadding takes pixels, not dp.
        TextView view = new TextView(parent.getContext());
        view.setPadding(16, 16, 16, 16);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final AppAdItem item = items.get(position);
        holder.name.setText(item.appName);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Tries the store app's market: scheme first; if no activity handles it, the
                    // catch opens the same listing as a web page.
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + item.packageName)));
                } catch (ActivityNotFoundException e) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + item.packageName)));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public final TextView name;

        public Holder(TextView view) {
            super(view);
            name = view;
        }
    }
}
