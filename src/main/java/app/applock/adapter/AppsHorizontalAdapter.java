/*
 * Shows a preview strip of at most four apps as cards, each with a Glide-loaded icon and a name.
 * Every bind also schedules hiding the lock screen view after 500 ms. Every card click goes to
 * OpenAppsListListener, which uses this adapter's context to open the full apps list after an
 * interstitial step.
 */
package app.applock.adapter;

import com.bumptech.glide.Glide;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.cytalix.screenlock.applock.fingerprint.locker.R;
import com.cytalix.screenlock.applock.fingerprint.locker.SplashExit.activities.LS1_AppLockScreen;

import java.util.List;

import app.applock.core.AppLockPrefs;
import model.AppInfo;

/**
 * Horizontal card adapter.
 * <p>
 * Displays up to 4 app icons + names.
 * Tapping a card opens {@code CLTS_AppsListActivity}.
 */
public class AppsHorizontalAdapter
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // ─── Fields ───────────────────────────────────────────────────────────────

    public List<AppInfo> apps;
    /**
     * OpenAppsListListener casts this to Activity, so it must be one.
     */
    public Context       context;

    // ─── Constructor ──────────────────────────────────────────────────────────

    public AppsHorizontalAdapter(Activity     activity,
                                 Context      context,
                                 List<AppInfo> apps,
                                 AppLockPrefs  settings) {
        // Only the context and the list are kept; the activity and settings arguments are not
        // stored.
        this.context = context;
        this.apps    = apps;
    }

    // ─── Adapter Overrides ────────────────────────────────────────────────────

    @Override
    public int  getItemCount()     { return Math.min(apps.size(), 4); }

    @Override
    public long getItemId(int pos) { return pos; }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.clts_app_list_item_hori, parent, false);
        return new AppHorizontalViewHolder(v);
    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AppHorizontalViewHolder appHolder = (AppHorizontalViewHolder) holder;
        // getItemCount caps the count at 4, so only the first four apps are ever read here.
        AppInfo app = apps.get(position);
        appHolder.name.setText(app.name);

        try {
            Glide.with(context).load(app.icon).into(appHolder.icon);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Posted again on every bind, so several delayed hides may be queued; the try covers
            // only the posting, and the Runnable runs later outside it.
            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    LS1_AppLockScreen.lockScreenView.setVisibility(View.GONE);
                }
            }, 500L);
        } catch (Exception e) {
            // intentionally ignored
        }

        // A fresh listener is attached on each bind; it needs only the adapter, not the position,
        // because every card opens the same screen.
        appHolder.card.setOnClickListener(new OpenAppsListListener(this));
    }

    // ─── Inner ViewHolder ─────────────────────────────────────────────────────

    public class AppHorizontalViewHolder
            extends RecyclerView.ViewHolder {

        public CardView  card;
        public ImageView icon;
        public TextView  name;

        public AppHorizontalViewHolder(View view) {
            super(view);
            this.card = (CardView)  view.findViewById(R.id.root);
            this.icon = (ImageView) view.findViewById(R.id.ivIcon);
            this.name = (TextView)  view.findViewById(R.id.tvName);
        }
    }
}
