/*
 * Feeds a RecyclerView with color themes for the PIN lock. Each row shows a swatch tinted with the
 * theme's color code and a marker when that code equals the stored theme color. PinColorHolder
 * caches the row views, onBindViewHolder sizes and fills each row, and each successfully bound row
 * gets a PinColorClickListener tied to its theme. Unlike PatternColorAdapter, it draws no pattern
 * preview.
 */
package app.lock.theme;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.cytalix.screenlock.applock.fingerprint.locker.R;

import java.util.List;

import app.applock.core.AppLockPrefs;
import core.AppContext;
import thememodel.ColorTheme;
import util.ViewInflater;

public class PinColorAdapter extends RecyclerView.Adapter {

    public List<ColorTheme> themes;
    public Context context;
    public AppLockPrefs settings;
    public int widthOffset = 0;

    public static class PinColorHolder extends RecyclerView.ViewHolder {
        public RelativeLayout root;
        public LinearLayout colorView;
        public LinearLayout selectedView;
        public LinearLayout clickView;

        public PinColorHolder(View v) {
            super(v);
            root = (RelativeLayout) v.findViewById(R.id.root);
            colorView = v.findViewById(R.id.lytcolor);
            selectedView = v.findViewById(R.id.lytSeleted);
            clickView = v.findViewById(R.id.lytClickView);
        }
    }

    public PinColorAdapter(Activity activity, Context context, List<ColorTheme> themes, AppLockPrefs settings, AppContext appContext, int widthOffset) {
        this.context = context;
        this.themes = themes;
        this.settings = settings;
        this.widthOffset = widthOffset;
    }

    @Override
    public int getItemViewType(int position) {

        // Returns 1 for non-null themes and 0 for null, while onCreateViewHolder inflates one
        // layout regardless.
        return (themes.get(position) != null) ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = ViewInflater.inflate(viewGroup,R.layout.clts_theme_pin_color_item_hori, viewGroup, false);
        return new PinColorHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, final int i) {
        PinColorHolder holder = (PinColorHolder) holder1;
        try {
            // Width is half the screen minus widthOffset and height is 38 percent of screen
            // height. A 1080 by 1920 screen with widthOffset 0 gives 540 by 729, since 1920 * 38 =
            // 72960 and dividing by 100 truncates.
            holder.root.setLayoutParams(new RelativeLayout.LayoutParams(context.getResources().getDisplayMetrics().widthPixels / 2 - widthOffset, (context.getResources().getDisplayMetrics().heightPixels * 38) / 100));

            final ColorTheme theme = themes.get(i);

            holder.colorView.setBackgroundResource(R.drawable.clts_bg_theme_color);
            // mutate() keeps the tint local to this view. An unparsable colorCode makes
            // Color.parseColor throw, which skips the rest of the bind.
            GradientDrawable drawable = (GradientDrawable) holder.colorView.getBackground().mutate();
            drawable.setColor(Color.parseColor(theme.colorCode));

            // Case-sensitive comparison; a null stored color throws here and is absorbed by the
            // catch.
            if (settings.getThemeColorCode().equals(theme.colorCode)) {
                holder.selectedView.setVisibility(View.VISIBLE);
            } else {
                holder.selectedView.setVisibility(View.GONE);
            }

            holder.clickView.setOnClickListener(new PinColorClickListener(this, theme));
        } catch (Exception e) {
            // Errors are printed and the row is left partly bound instead of failing the whole
            // list.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return this.themes.size();
    }

    @Override
    public long getItemId(int i) {
        return (long) i;
    }
}
