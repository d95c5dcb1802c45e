/*
 * Binds up to five PIN keypad themes into a horizontal strip, each item sized from the screen and
 * drawn as ten digit buttons sharing one background image. An item shows its selected overlay when
 * its theme's image name equals the current PIN image name read from the app preferences. Each
 * bound item gets a click listener built from the adapter, its theme and its holder.
 */
package app.theme;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.cytalix.screenlock.applock.fingerprint.locker.LS1_themes.patternLock.CLTS_PatternLockView;
import com.cytalix.screenlock.applock.fingerprint.locker.R;

import app.model.Theme;
import app.applock.core.AppLockPrefs;

import java.util.List;

public class PinThemeStripAdapter extends RecyclerView.Adapter {
    public AppLockPrefs preferences;
    public Context context;
    public Activity activity;
    public List<Theme> themes;
    public int extraWidth = 0;

    public PinThemeStripAdapter(Activity activity, Context context, List<Theme> themes, int extraWidth) {
        this.context = context;
        this.activity = activity;
        this.themes = themes;
        this.extraWidth = extraWidth;
        this.preferences = new AppLockPrefs(context);
    }

    @Override
    public int getItemViewType(int position) {
        // Null themes report type 1 and others type 0, but view creation ignores the type, so both
        // get the same layout.
        return themes.get(position) != null ? 1 : 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        // Caps the strip at five rows: a list of eight themes shows only the first five, while a
        // shorter list shows all of them.
        return Math.min(themes.size(), 5);
    }

    @Override
    @SuppressLint("UseCompatLoadingForDrawables")
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, @SuppressLint({"RecyclerView"}) int position) {
        PinThemeViewHolder holder = (PinThemeViewHolder) viewHolder;
        // Any exception while binding, such as a null theme or a missing drawable, is printed and
        // the remaining steps for that row are skipped, so the recycled holder keeps what it
        // showed before.
        try {
            // On a 1080 by 2340 pixel screen the height is 2340 * 33 / 100 = 772 and the width
            // 1080 / 3 = 360, to which extraWidth is then added.
            int height = this.context.getResources().getDisplayMetrics().heightPixels * 33 / 100;
            int width = this.context.getResources().getDisplayMetrics().widthPixels / 3;

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width + extraWidth, height);
            layoutParams.setMargins(10, 10, 10, 10);
            // The params are set here because the item was inflated without a parent, which drops
            // the layout parameters declared on its root.
            holder.root.setLayoutParams(layoutParams);

            Theme theme = themes.get(position);

            // Checked on every bind, so once the list is redrawn only the row matching the saved
            // name shows the overlay.
            if (preferences.getCurrentPinImageName().equals(theme.imageName)) {
                holder.selectedOverlay.setVisibility(View.VISIBLE);
            } else {
                holder.selectedOverlay.setVisibility(View.GONE);
            }

            // The name "empty" clears the backgrounds; any other name is looked up as a drawable
            // in this app's package, and an unknown name gives identifier 0, whose lookup throws
            // and is caught below.
            if (theme.imageName.equals("empty")) {
                setButtonBackgrounds(holder, null);
            } else {
                Resources resources = context.getResources();
                Drawable drawable = resources.getDrawable(resources.getIdentifier(theme.imageName, "drawable", context.getPackageName()));
                setButtonBackgrounds(holder, drawable);
            }

            holder.clickLayout.setOnClickListener(new PinThemeClickListener(this, theme, holder));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies one drawable to all ten digit buttons; passing null removes their backgrounds.
     */
    public final void setButtonBackgrounds(PinThemeViewHolder viewHolder, Drawable drawable) {
        viewHolder.button1.setBackground(drawable);
        viewHolder.button2.setBackground(drawable);
        viewHolder.button3.setBackground(drawable);
        viewHolder.button4.setBackground(drawable);
        viewHolder.button5.setBackground(drawable);
        viewHolder.button6.setBackground(drawable);
        viewHolder.button7.setBackground(drawable);
        viewHolder.button8.setBackground(drawable);
        viewHolder.button9.setBackground(drawable);
        viewHolder.button0.setBackground(drawable);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new PinThemeViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.clts_pin_theme_item_hori, (ViewGroup) null));
    }

    public static class PinThemeViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout root, selectedOverlay;
        public FrameLayout button1, button2, button3, button4, button5, button6, button7, button8, button9, button0;
        public LinearLayout clickLayout;

        public PinThemeViewHolder(View view) {
            super(view);

            root = view.findViewById(R.id.root);
            CLTS_PatternLockView patternLockView = view.findViewById(R.id.patternLockView);
            selectedOverlay = view.findViewById(R.id.lytSeleted);
            clickLayout = view.findViewById(R.id.lytClickView);
            button1 = view.findViewById(R.id.button1);
            button2 = view.findViewById(R.id.button2);
            button3 = view.findViewById(R.id.button3);
            button4 = view.findViewById(R.id.button4);
            button5 = view.findViewById(R.id.button5);
            button6 = view.findViewById(R.id.button6);
            button7 = view.findViewById(R.id.button7);
            button8 = view.findViewById(R.id.button8);
            button9 = view.findViewById(R.id.button9);
            button0 = view.findViewById(R.id.button0);

        }
    }
}
