/*
 * Shows a short preview of locked apps as cards with icon and name. At most the first four are
 * shown. Each bind posts HideLockScreenFooterRunnable after 500 ms, and every card gets an
 * OpenLockedAppsListListener that knows nothing of which card was tapped.
 */
package app.applock.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.applock.core.AppLockPrefs;
import com.cytalix.screenlock.applock.fingerprint.locker.R;
import com.bumptech.glide.Glide;
import model.AppInfo;
import util.ViewInflater;

import java.util.List;

public class LockedAppsHorizontalAdapter extends RecyclerView.Adapter {


    public Context context;
    public List<AppInfo> apps;

    /**
     * activity and settings are unused. The list is kept by reference, so later changes show after
     * a notify.
     */
    public LockedAppsHorizontalAdapter(
            Activity activity, Context context, List<AppInfo> apps, AppLockPrefs settings) {

        this.context = context;
        this.apps = apps;
    }

    @Override
    public int getItemCount() {
        // For example, 7 apps give a count of 4 and 3 apps give 3.
        if (apps.size() > 4) {
            return 4;
        }
        return apps.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = ViewInflater.inflate(parent, R.layout.clts_app_list_item_locked, parent, false);
        return new AppViewHolder(view);
    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AppViewHolder appViewHolder = (AppViewHolder) holder;
        AppInfo data = this.apps.get(position);
        appViewHolder.nameLabel.setText(data.name);
        try {
            Glide.with(context).load(data.icon).into(appViewHolder.icon);
            // Handler() binds to the looper of the thread running the bind, so the runnable runs
            // on that thread. One is posted per bound row, so four rows post four runnables.
            new Handler().postDelayed(new HideLockScreenFooterRunnable(this), 500L);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The listener receives only the adapter, not the position.
        appViewHolder.cardView.setOnClickListener(new OpenLockedAppsListListener(this));
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position as view type gives each position its own pool, so holders are
        // never reused across positions. onCreateViewHolder ignores the type.
        return position;
    }

    public class AppViewHolder extends RecyclerView.ViewHolder {
        public CardView cardView;
        public ImageView icon;
        public TextView nameLabel;

        public AppViewHolder(View itemView) {
            super(itemView);
            this.cardView = (CardView) itemView.findViewById(R.id.root);
            this.icon = (ImageView) itemView.findViewById(R.id.ivIcon);
            this.nameLabel = (TextView) itemView.findViewById(R.id.tvName);
        }
    }
}
