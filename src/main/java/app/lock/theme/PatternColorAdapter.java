/*
 * Feeds a RecyclerView with color themes for the pattern lock. Each row shows a swatch filled with
 * the theme's color code, a pattern lock preview that ignores touch, and a marker when that code
 * matches the stored theme color. onCreateViewHolder inflates the row layout and
 * PatternColorHolder caches its views. onBindViewHolder sizes each row from the display metrics,
 * fills it from the ColorTheme at that position and attaches a PatternColorClickListener that uses
 * this adapter's context when tapped.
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

import com.cytalix.screenlock.applock.fingerprint.locker.LS1_themes.patternLock.CLTS_PatternLockView;
import com.cytalix.screenlock.applock.fingerprint.locker.R;

import java.util.ArrayList;
import java.util.List;

import app.applock.core.AppLockPrefs;
import core.AppContext;
import thememodel.ColorTheme;
import util.ViewInflater;

public class PatternColorAdapter extends RecyclerView.Adapter {

    /**
     * Held by reference, not copied, so getItemCount and each bind read the caller's current list.
     */
    public List<ColorTheme> themes;
    public Context context;
    public AppLockPrefs settings;
    /**
     * Pixels subtracted from half the screen width when sizing each row.
     */
    public int widthOffset = 0;

    public static class PatternColorHolder extends RecyclerView.ViewHolder {
        public RelativeLayout root;
        public CLTS_PatternLockView patternView;
        public LinearLayout colorView;
        public LinearLayout selectedView;
        public LinearLayout clickView;

        public PatternColorHolder(View v) {
            super(v);
            root = (RelativeLayout) v.findViewById(R.id.root);
            patternView = v.findViewById(R.id.patternLockView);
            colorView = v.findViewById(R.id.lytcolor);
            selectedView = v.findViewById(R.id.lytSeleted);
            clickView = v.findViewById(R.id.lytClickView);
        }
    }

    public PatternColorAdapter(Activity activity, Context context, List<ColorTheme> themes, AppLockPrefs settings, AppContext appContext, int widthOffset) {
        this.context = context;
        this.themes = themes;
        this.settings = settings;
        this.widthOffset = widthOffset;
    }

    @Override
    public int getItemViewType(int position) {

        // Non-null themes map to type 1 and null ones to 0, but onCreateViewHolder inflates the
        // same layout whatever the type.
        return (themes.get(position) != null) ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView =  ViewInflater.inflate(viewGroup,R.layout.clts_theme_pattern_color_item_hori, viewGroup, false);
        return new PatternColorHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, final int i) {
        PatternColorHolder holder = (PatternColorHolder) holder1;
        try {
            // Row width is half the screen width minus widthOffset, and row height is 38 percent
            // of screen height in integer pixels. On a 1080 by 2400 screen with widthOffset 40,
            // that gives 540 - 40 = 500 wide by 2400 * 38 / 100 = 912 tall.
            holder.root.setLayoutParams(new RelativeLayout.LayoutParams(context.getResources().getDisplayMetrics().widthPixels / 2 - widthOffset, (context.getResources().getDisplayMetrics().heightPixels * 38) / 100));

            final ColorTheme theme = themes.get(i);
            holder.patternView.setTouchEnabled(false);

            // Exact, case-sensitive match, so a stored "#FF0000" does not mark a theme coded
            // "#ff0000".
            if (settings.getThemeColorCode().equals(theme.colorCode)) {
                holder.selectedView.setVisibility(View.VISIBLE);
            } else {
                holder.selectedView.setVisibility(View.GONE);
            }

            holder.colorView.setBackgroundResource(R.drawable.clts_bg_theme_color);
            // mutate() gives this view its own drawable state, so setColor does not recolor other
            // rows sharing the same background resource. Color.parseColor throws on a malformed
            // code, which ends binding for the row.
            GradientDrawable drawable = (GradientDrawable) holder.colorView.getBackground().mutate();
            drawable.setColor(Color.parseColor(theme.colorCode));

            // Sample pattern drawn on the preview
            ArrayList<Integer> arrayList = new ArrayList<>();
            arrayList.add(0);
            arrayList.add(3);
            arrayList.add(4);
            arrayList.add(7);
            arrayList.add(8);
            holder.patternView.setPattern(arrayList);
            holder.patternView.showPattern(arrayList);

            holder.clickView.setOnClickListener(new PatternColorClickListener(this, theme));
        } catch (Exception e) {
            // Any exception thrown while binding is printed and swallowed, so one bad theme does
            // not stop other rows from binding; steps after the failing one are skipped for that
            // row.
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
