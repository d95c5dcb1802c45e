/*
 * Shows up to five pattern-lock themes as a strip of previews, each sized from the screen and
 * drawn with the theme's dot images and line color. onBindViewHolder builds each preview, marks
 * the row whose active image name matches the stored one, and attaches a PatternThemeClickListener
 * that carries the adapter, the theme and the holder. That listener reads the adapter's public
 * activity and prefs fields and calls notifyDataSetChanged, so every visible row binds again
 * against the newly stored theme.
 */
package app.theme;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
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
import app.model.Theme;

public class PatternThemeAdapter extends RecyclerView.Adapter {
    public List<Theme> items;
    public Activity activity;
    public Context context;
    public AppLockPrefs prefs;
    /**
     * Pixels added to each preview's width on top of one third of the screen width; zero keeps
     * exactly a third.
     */
    public int extraWidth=0;

    public PatternThemeAdapter(Activity activity, Context context, List<Theme> items,int extraWidth) {
        this.context = context;
        this.activity = activity;
        this.items = items;
        this.extraWidth=extraWidth;
        // One AppLockPrefs built from the context, read on every bind and, through this public
        // field, by the click listener.
        prefs = new AppLockPrefs(context);
    }

    @Override
    public int getItemCount() {
        // Caps the strip at five previews: with eight themes only the first five show, and with
        // fewer than five every theme shows.
        return Math.min(this.items.size(), 5);
    }

    @Override
    public long getItemId(int i) {
        return (long) i;
    }

    @Override
    public int getItemViewType(int position) {

        // A null entry reports type 0 and a theme reports type 1, but onCreateViewHolder ignores
        // the type and inflates the same row for both.
        return (this.items.get(position) != null) ? 1 : 0;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {



        PatternViewHolder mainViewHolder = null;
        // Inflated without a parent, so the item's own layout attributes are not applied; sizing
        // comes from the params that onBindViewHolder sets on root.
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.clts_pattern_theme_item_hori, null);
        mainViewHolder = new PatternViewHolder(itemView);

        return mainViewHolder;
    }

    @Override
    @SuppressLint("UseCompatLoadingForDrawables")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {

        PatternViewHolder themeHolder = (PatternViewHolder) holder;

        try {

            // Width is a third of the screen width plus extraWidth, and height is 33% of the
            // screen height in integer math: a 1080 by 2340 screen with extraWidth 20 gives 380 by
            // 772.
            RelativeLayout.LayoutParams lp2=new RelativeLayout.LayoutParams( (context.getResources().getDisplayMetrics().widthPixels / 3)+extraWidth,
                    (context.getResources().getDisplayMetrics().heightPixels * 33) / 100);
            lp2.setMargins(10,10,10,10);
            themeHolder.root.setLayoutParams(lp2);


            Theme item = items.get(position);

            // The row counts as selected when the stored active image name equals this theme's
            // activeImageName.
            if (prefs.getCurrentPatternActiveImageName().equals(item.activeImageName)) {
                themeHolder.selectedLayout.setVisibility(View.VISIBLE);
            } else {
                themeHolder.selectedLayout.setVisibility(View.GONE);
            }
            // Touch is turned off so the preview only displays the sample pattern set below.
            themeHolder.patternLockView.setTouchEnabled(false);
            String str = item.imageName;
            // Drawable names are resolved to resource ids at runtime in this app's package; a name
            // with no drawable gives id 0, getDrawable then throws, and the catch below skips the
            // rest of this row's binding.
            Drawable normalDrawable = context.getResources().getDrawable(context.getResources().getIdentifier(str, "drawable", context.getPackageName()));
            String activeImage = item.activeImageName;
            Drawable activeDrawable = context.getResources().getDrawable(context.getResources().getIdentifier(activeImage, "drawable", context.getPackageName()));
            // lineColor must be a string that Color.parseColor accepts, such as #RRGGBB; otherwise
            // it throws and the rest of the bind is skipped.
            themeHolder.patternLockView.setPatternStyle(normalDrawable, activeDrawable, Color.parseColor(item.lineColor));
            // Sample pattern drawn on the preview
            ArrayList<Integer> arrayList = new ArrayList<>();
            arrayList.add(0);
            arrayList.add(3);
            arrayList.add(4);
            arrayList.add(7);
            arrayList.add(8);
            // The same five cell indices, in this order, go to every preview, so all themes are
            // shown on one shape.
            themeHolder.patternLockView.showPattern(arrayList);


            // A new listener on each bind captures this row's theme and holder and replaces any
            // listener left from a recycled row.
            themeHolder.clickLayout.setOnClickListener(new PatternThemeClickListener(this, item, themeHolder));
        } catch (Exception ex) {
            // A failure while binding is only printed, so one bad theme leaves its row partly
            // bound and the list keeps going.
            ex.printStackTrace();
        }

    }


    /**
     * Each id is expected in clts_pattern_theme_item_hori with the view class it is cast to here.
     */
    public static class PatternViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout root;
        public CLTS_PatternLockView patternLockView;
        public RelativeLayout selectedLayout;
        public LinearLayout clickLayout;

        public PatternViewHolder(View itemView) {
            super(itemView);
            root = (RelativeLayout) itemView.findViewById(R.id.root);
            patternLockView = (CLTS_PatternLockView) itemView.findViewById(R.id.patternLockView);
            selectedLayout = (RelativeLayout) itemView.findViewById(R.id.lytSeleted);
            clickLayout = (LinearLayout) itemView.findViewById(R.id.lytClickView);
        }
    }


}
