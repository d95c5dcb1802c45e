/*
 * Feeds a RecyclerView with image-based custom themes for the pattern lock. Each row shows a
 * pattern lock that ignores touch, whose dots use the theme's normal and selected drawables, plus
 * a marker when the theme is the stored one. onBindViewHolder looks up the drawables by name among
 * the app's drawable resources and applies them to the preview. It then hands them, with the
 * theme, to a PatternCustomClickListener for the tap. Row sizing and error handling match
 * PatternColorAdapter.
 */
package app.lock.theme;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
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
import thememodel.CustomTheme;
import util.ViewInflater;

public class PatternCustomAdapter extends RecyclerView.Adapter {

    public List<CustomTheme> themes;
    public Context context;
    public AppLockPrefs settings;
    public int widthOffset = 0;

    public static class PatternCustomHolder extends RecyclerView.ViewHolder {

        public RelativeLayout root;
        public CLTS_PatternLockView patternView;
        public LinearLayout selectedView;
        public LinearLayout clickView;

        public PatternCustomHolder(View v) {
            super(v);
            root = (RelativeLayout) v.findViewById(R.id.root);
            patternView = (CLTS_PatternLockView) v.findViewById(R.id.patternLockView);
            LinearLayout rootView = v.findViewById(R.id.lytroot);
            selectedView = v.findViewById(R.id.lytSeleted);
            clickView = v.findViewById(R.id.lytClickView);
        }
    }

    public PatternCustomAdapter(Activity activity, Context context, List<CustomTheme> themes, AppLockPrefs settings, AppContext appContext, int widthOffset) {
        this.context = context;
        this.themes = themes;
        this.widthOffset = widthOffset;
        this.settings = settings;
    }

    @Override
    public int getItemViewType(int position) {

        // Type 1 for a non-null theme, 0 for null; the same row layout is inflated for both.
        return (themes.get(position) != null) ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = ViewInflater.inflate(viewGroup,R.layout.clts_theme_pattern_custom_item_hori, viewGroup, false);
        return new PatternCustomHolder(itemView);
    }

    @Override
    @SuppressLint({"UseCompatLoadingForDrawables"})
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, final int i) {
        PatternCustomHolder holder = (PatternCustomHolder) holder1;
        try {
            // The row is half the screen width less widthOffset wide and 38 percent of screen
            // height tall. For example, 720 wide, widthOffset 20 and 1600 high gives 340 by 608.
            holder.root.setLayoutParams(new RelativeLayout.LayoutParams(this.context.getResources().getDisplayMetrics().widthPixels / 2 - widthOffset, (this.context.getResources().getDisplayMetrics().heightPixels * 38) / 100));

            final CustomTheme theme = this.themes.get(i);
            holder.patternView.setTouchEnabled(false);

            // The stored custom theme value is compared, ignoring case, with the theme's normal
            // image name, so "Dot_Blue" and "dot_blue" both count as selected.
            if (this.settings.getThemeCustomNo().equalsIgnoreCase(theme.normalImageName)) {
                holder.selectedView.setVisibility(View.VISIBLE);
            } else {
                holder.selectedView.setVisibility(View.GONE);
            }

            Context context = this.context;
            String str = theme.normalImageName;
            // getIdentifier returns 0 when no drawable has that name, and getDrawable then throws
            // Resources.NotFoundException. The catch below absorbs it, so the dots and click
            // listener are not set for that row.
            final Drawable normalDrawable = context.getResources().getDrawable(context.getResources().getIdentifier(str, "drawable", context.getPackageName()));
            Context context2 = this.context;
            String str2 = theme.selectedImageName;
            final Drawable selectedDrawable = context2.getResources().getDrawable(context2.getResources().getIdentifier(str2, "drawable", context2.getPackageName()));

            // The same Drawable instances are applied here and passed to the click listener, so
            // AppUtils later receives the very objects this row shows.
            holder.patternView.setDotDrawables(normalDrawable, selectedDrawable);

            // Sample pattern drawn on the preview
            ArrayList<Integer> arrayList = new ArrayList<>();
            arrayList.add(0);
            arrayList.add(3);
            arrayList.add(4);
            arrayList.add(7);
            arrayList.add(8);
            holder.patternView.setPattern(arrayList);
            holder.patternView.showPattern(arrayList);

            holder.clickView.setOnClickListener(new PatternCustomClickListener(this, normalDrawable, selectedDrawable, theme));
        } catch (Exception e) {
            // Exceptions from resource lookup, casts or the preferences are printed and skipped so
            // the remaining rows still bind.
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
