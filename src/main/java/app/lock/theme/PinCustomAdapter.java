/*
 * Feeds a RecyclerView with image-based custom themes for the PIN lock. Each row is a static
 * keypad whose four indicator dots, ten digit keys and back key are ImageViews showing the theme's
 * normal or selected image. Image names are resolved to drawable resource ids during binding, and
 * those ids, not Drawables, go to a PinCustomClickListener along with the theme. Row size,
 * selection marking and error handling follow PatternCustomAdapter.
 */
package app.lock.theme;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.cytalix.screenlock.applock.fingerprint.locker.LS1_themes.patternLock.CLTS_PatternLockView;
import com.cytalix.screenlock.applock.fingerprint.locker.R;

import java.util.List;

import app.applock.core.AppLockPrefs;
import core.AppContext;
import thememodel.CustomTheme;
import util.ViewInflater;

public class PinCustomAdapter extends RecyclerView.Adapter {

    public List<CustomTheme> themes;
    public Context context;
    public AppLockPrefs settings;
    public int widthOffset = 0;

    /**
     * Caches the keypad views by id: dot1Image to dot4Image hold views ivDot1 to ivDot4, num0Image
     * to num9Image hold num0 to num9, and numBackImage holds numback.
     */
    public static class PinCustomHolder extends RecyclerView.ViewHolder {
        public RelativeLayout root;
        public ImageView dot1Image;
        public ImageView dot2Image;
        public ImageView dot3Image;
        public ImageView dot4Image;
        public ImageView num0Image;
        public ImageView num1Image;
        public ImageView num2Image;
        public ImageView num3Image;
        public ImageView num4Image;
        public ImageView num5Image;
        public ImageView num6Image;
        public ImageView num7Image;
        public ImageView num8Image;
        public ImageView num9Image;
        public ImageView numBackImage;
        public LinearLayout selectedView;
        public LinearLayout clickView;

        public PinCustomHolder(View v) {
            super(v);
            root = (RelativeLayout) v.findViewById(R.id.root);

            CLTS_PatternLockView patternView = (CLTS_PatternLockView) v.findViewById(R.id.patternLockView);
            dot1Image = v.findViewById(R.id.ivDot1);
            dot2Image = v.findViewById(R.id.ivDot2);
            dot3Image = v.findViewById(R.id.ivDot3);
            dot4Image = v.findViewById(R.id.ivDot4);

            num1Image = v.findViewById(R.id.num1);
            num2Image = v.findViewById(R.id.num2);
            num3Image = v.findViewById(R.id.num3);
            num4Image = v.findViewById(R.id.num4);
            num5Image = v.findViewById(R.id.num5);
            num6Image = v.findViewById(R.id.num6);
            num7Image = v.findViewById(R.id.num7);
            num8Image = v.findViewById(R.id.num8);
            num9Image = v.findViewById(R.id.num9);
            num0Image = v.findViewById(R.id.num0);
            numBackImage = v.findViewById(R.id.numback);

            LinearLayout rootView = v.findViewById(R.id.lytroot);
            selectedView = v.findViewById(R.id.lytSeleted);
            clickView = v.findViewById(R.id.lytClickView);
        }
    }

    public PinCustomAdapter(Activity activity, Context context, List<CustomTheme> themes, AppLockPrefs settings, AppContext appContext, int widthOffset) {
        this.context = context;
        this.themes = themes;
        this.settings = settings;
        this.widthOffset = widthOffset;
    }

    @Override
    public int getItemViewType(int position) {

        // Returns 1 for a non-null theme and 0 for null; every type gets the same layout.
        return (themes.get(position) != null) ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView =  ViewInflater.inflate(viewGroup,R.layout.clts_theme_pin_custom_item_hori, viewGroup, false);
        return new PinCustomHolder(itemView);
    }

    @Override
    @SuppressLint({"UseCompatLoadingForDrawables"})
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, final int i) {
        PinCustomHolder holder = (PinCustomHolder) holder1;
        try {
            // The row is half the screen width minus widthOffset wide and 38 percent of screen
            // height tall. A 1440 by 3040 screen with widthOffset 60 yields 660 by 1155.
            holder.root.setLayoutParams(new RelativeLayout.LayoutParams(this.context.getResources().getDisplayMetrics().widthPixels / 2 - widthOffset, (this.context.getResources().getDisplayMetrics().heightPixels * 38) / 100));

            final CustomTheme theme = this.themes.get(i);

            // Selection compares, ignoring case, the stored custom theme value with the normal
            // image name, the same key PatternCustomAdapter uses.
            if (this.settings.getThemeCustomNo().equalsIgnoreCase(theme.normalImageName)) {
                holder.selectedView.setVisibility(View.VISIBLE);
            } else {
                holder.selectedView.setVisibility(View.GONE);
            }

            Context context = this.context;
            String str = theme.normalImageName;
            // getIdentifier returns 0 for a name with no matching drawable. Unlike
            // PatternCustomAdapter, no Drawable is loaded here, so a missing name does not throw
            // at this step, and 0 is what reaches the ImageViews and the listener.
            final Integer normalResId = context.getResources().getIdentifier(str, "drawable", context.getPackageName());
            Context context2 = this.context;
            String str2 = theme.selectedImageName;
            final Integer selectedResId = context2.getResources().getIdentifier(str2, "drawable", context2.getPackageName());

            // Dots 1 and 2 take the selected image and dots 3 and 4 the normal one, so the preview
            // shows both images of the theme.
            holder.dot1Image.setImageResource(selectedResId);
            holder.dot2Image.setImageResource(selectedResId);
            holder.dot3Image.setImageResource(normalResId);
            holder.dot4Image.setImageResource(normalResId);

            // Among the keys, only 5 and 9 get the selected image; the other digits and the back
            // key get the normal one, again showing both states.
            holder.num1Image.setImageResource(normalResId);
            holder.num2Image.setImageResource(normalResId);
            holder.num3Image.setImageResource(normalResId);
            holder.num4Image.setImageResource(normalResId);
            holder.num5Image.setImageResource(selectedResId);
            holder.num6Image.setImageResource(normalResId);
            holder.num7Image.setImageResource(normalResId);
            holder.num8Image.setImageResource(normalResId);
            holder.num9Image.setImageResource(selectedResId);
            holder.num0Image.setImageResource(normalResId);
            holder.numBackImage.setImageResource(normalResId);

            // The resource ids are boxed as Integer and captured by the listener, which forwards
            // them to AppUtils on tap.
            holder.clickView.setOnClickListener(new PinCustomClickListener(this, normalResId, selectedResId, theme));
        } catch (Exception e) {
            // Any failure is printed and that row's remaining steps are skipped, leaving other
            // rows unaffected.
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
