/*
 * Lists PIN-pad themes, with each row painting its ten digit keys using the theme's drawable, and
 * inserts native ad rows among them when ads are on. The constructor builds the row list once and
 * uses null entries as ad slots. getItemViewType maps those nulls to the ad type,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder either paints a theme row
 * or asks AdManager to fill the ad container. A tap on a theme row runs the same setup checks as
 * the other theme handlers. When they all pass, it stores the PIN image name, refreshes the list
 * and opens the wallpaper dialog handled by WallpaperDialogListener.
 */
package app.theme;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.cytalix.screenlock.applock.fingerprint.locker.LS1_screenlock.activity.CLTS_SetSLockPin;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_screenlock.activity.CLTS_SetSLockRecovery;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_themes.patternLock.CLTS_PatternLockView;
import com.cytalix.screenlock.applock.fingerprint.locker.R;

import java.util.ArrayList;
import java.util.List;

import app.ads.AdManager;
import app.applock.core.AppLockPrefs;
import app.applock.core.AppUtils;
import app.model.Theme;
import util.ViewInflater;

public class PinThemeAdapter extends RecyclerView.Adapter {
    /**
     * View types returned by getItemViewType and switched on when creating and binding holders;
     * the ad type stands for a null slot in items.
     */
    private static final int VIEW_TYPE_THEME = 0;
    private static final int VIEW_TYPE_AD = 1;

    /**
     * After construction this can be a new list with null ad slots rather than the list passed in,
     * so positions count ads as well as themes.
     */
    public List<Theme> items;
    public Activity activity;
    public Context context;
    public AppLockPrefs prefs;

    public PinThemeAdapter(Activity activity, Context context, List<Theme> items,int i) {
        this.context = context;
        this.activity = activity;
        this.items = items;
        prefs = new AppLockPrefs(context);

        // With native ads on, a null slot (shown as an ad) follows every three themes
        if (AdManager.adsEnabled == 1 && (AdManager.nativeMode == 1 || AdManager.customAdsMode == 1 || AdManager.nativeAlwaysShow == 1)) {
            // Built only under the same ad condition that getItemViewType checks, so nulls are
            // inserted only when, at construction, they would be shown as ads.
            ArrayList<Theme> arrayList = new ArrayList<>();
            int laterThemeCount = 0;

            // The first three themes go in unchanged, and after that a null goes before the 1st,
            // 4th, 7th and later such themes: eight themes A to H become A B C null D E F null G
            // H, ten entries with ads at positions 3 and 7. A null only comes before a theme, so
            // the list never ends in an ad, and three or fewer themes get none.
            for (int i2 = 0; i2 < items.size(); i2++) {
                // Once three themes are in, this size test stays true for every later index, so
                // only laterThemeCount decides where slots go.
                if (arrayList.size() >= 3) {
                    if (laterThemeCount % 3 == 0) {
                        arrayList.add(null);
                    }
                    arrayList.add(items.get(i2));
                    laterThemeCount++;
                } else {
                    arrayList.add(items.get(i2));
                }

            }
            this.items = arrayList;
        } else {
            // Without the ad condition the passed list is used as it is.
            this.items = items;
        }
    }

    @Override
    public int getItemCount() {
        // Includes ad slots: the eight-theme example above gives 10.
        return this.items.size();
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public int getItemViewType(int position) {
        // The ad flags are read again on every call instead of being fixed when the list was
        // built.
        if (this.items.get(position) == null && AdManager.adsEnabled == 1 && (AdManager.nativeMode == 1 || AdManager.customAdsMode == 1 || AdManager.nativeAlwaysShow == 1)) {
            return VIEW_TYPE_AD;
        }
        return VIEW_TYPE_THEME;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Type 0 (VIEW_TYPE_THEME) inflates the PIN theme row and type 1 (VIEW_TYPE_AD) the native
        // ad row. Any other type returns no holder.
        if (viewType == VIEW_TYPE_THEME) {
            return new PinViewHolder(ViewInflater.inflate(viewGroup, R.layout.clts_more_pin_theme_item, viewGroup,false));
        } else if (viewType == VIEW_TYPE_AD) {
            return new NativeAdViewHolder(ViewInflater.inflate(viewGroup, R.layout.item_hastag_native, viewGroup,false));
        }
        return null;
    }

    @Override
    @SuppressLint("UseCompatLoadingForDrawables")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // Rows of both types can be recycled; a theme bind sets the overlay and the key
        // backgrounds again and replaces the click listener.
        holder.setIsRecyclable(true);
        // Switches on the holder's own type, so the cast below matches the layout that
        // onCreateViewHolder inflated.
        int viewType = holder.getItemViewType();
        if (viewType == VIEW_TYPE_THEME) { // theme view
            try {
                PinViewHolder themeHolder = (PinViewHolder) holder;

                Theme theme = this.items.get(position);
                // A row is selected when the stored PIN image name equals this theme's imageName.
                if (this.prefs.getCurrentPinImageName().equals(theme.imageName)) {
                    themeHolder.selectedLayout.setVisibility(View.VISIBLE);
                } else {
                    themeHolder.selectedLayout.setVisibility(View.GONE);
                }
                // The name empty means no key background, and null clears all ten keys; any other
                // name is resolved as a drawable in this app's package, and a missing one throws
                // and is caught below.
                if (theme.imageName.equals("empty")) {
                    setPinBackground(themeHolder, null);
                } else {
                    String imageName = theme.imageName;
                    setPinBackground(themeHolder, context.getResources().getDrawable(context.getResources().getIdentifier(imageName, "drawable", context.getPackageName())));
                }
                // Set on each bind so a recycled row never keeps an older theme's handler; it
                // captures this row's theme and holder.
                themeHolder.clickLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the first missing step is handled: no screen lock gives a toast, no
                        // recovery code opens recovery with AppUtils.recoveryLockType set to 3,
                        // and no PIN opens the PIN setup screen.
                        if (!prefs.isSetScreenlockEnabled()) {
                            Toast.makeText(activity, "Please First Enable Screen Lock", Toast.LENGTH_SHORT).show();
                        } else if (!prefs.isScreenlockRecoveryCodeSet()) {
                            AppUtils.recoveryLockType=3;
                            activity.startActivity(new Intent(activity, CLTS_SetSLockRecovery.class));
                        } else if (!prefs.isScreenlockSetPin()) {
                            activity.startActivity(new Intent(activity, CLTS_SetSLockPin.class));
                        } else {
                            // Unlike PinThemeClickListener, which writes back the type already
                            // stored, this path always stores lock type 3 before the image name.
                            prefs.editor.putString("SET_SCREENLOCK_TYPE", "3");
                            prefs.editor.commit();
                            prefs.editor.putString("CURRENT_PIN_IMAGE_NAME", theme.imageName);
                            prefs.editor.commit();
                            // The overlay shows on the tapped row at once; notifyDataSetChanged
                            // then binds every row again, which hides it on the theme selected
                            // before.
                            if (prefs.getCurrentPinImageName().equals(theme.imageName)) {
                                themeHolder.selectedLayout.setVisibility(View.VISIBLE);
                            } else {
                                themeHolder.selectedLayout.setVisibility(View.GONE);
                            }
                            notifyDataSetChanged();
                            AppUtils.themeChanged = true;
                            Toast.makeText(activity, "Theme Changed", Toast.LENGTH_SHORT).show();
                            // OK goes to WallpaperDialogListener, which opens the wallpaper screen
                            // with no interstitial, unlike the pattern and strip handlers.
                            final Dialog dlg = new Dialog(activity, R.style.MyDialog);
                            dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dlg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            dlg.setContentView(R.layout.clts_dialog_changewallaper);
                            Button btn = (Button) dlg.findViewById(R.id.btnOk);
                            btn.setOnClickListener(new WallpaperDialogListener(PinThemeAdapter.this, dlg));
                            dlg.show();
                        }


                    }
                });
            } catch (Exception ex) {
                // A failure while binding one theme row is only printed, leaving that row partly
                // bound.
                ex.printStackTrace();
            }
        }
        else if (viewType == VIEW_TYPE_AD) {
            NativeAdViewHolder nativeAdViewHolder = (NativeAdViewHolder) holder;
            // Casts the adapter's context to Activity, so whenever ad rows exist the adapter must
            // have been built with an Activity as its context.
            AdManager.getInstance((Activity) context).showNativeAds((Activity) context, nativeAdViewHolder.container, nativeAdViewHolder.image, 1);
        }
    }

    /**
     * Applies one drawable, or null to clear, to the ten digit key frames of a row, in the order 1
     * to 9 and then 0.
     */
    public final void setPinBackground(PinViewHolder viewHolder, Drawable drawable) {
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


    /**
     * Holds the ad container and the placeholder image from item_hastag_native that
     * AdManager.showNativeAds fills.
     */
    public class NativeAdViewHolder extends RecyclerView.ViewHolder {
        public final ViewGroup container;
        public final ImageView image;

        public NativeAdViewHolder(View view) {
            super(view);
            container = (ViewGroup) view.findViewById(R.id.native_container);
            image = (ImageView) view.findViewById(R.id.native_space_img);
        }
    }

    /**
     * Holds the selection overlay, the tap area and the ten key frames, whose ids are expected in
     * clts_more_pin_theme_item.
     */
    public static class PinViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout selectedLayout;
        public LinearLayout clickLayout;
        public FrameLayout button1;
        public FrameLayout button2;
        public FrameLayout button3;
        public FrameLayout button4;
        public FrameLayout button5;
        public FrameLayout button6;
        public FrameLayout button7;
        public FrameLayout button8;
        public FrameLayout button9;
        public FrameLayout button0;

        public PinViewHolder(View itemView) {
            super(itemView);
            RelativeLayout root = (RelativeLayout) itemView.findViewById(R.id.root);
            CLTS_PatternLockView patternLockView = (CLTS_PatternLockView) itemView.findViewById(R.id.patternLockView);
            selectedLayout = (RelativeLayout) itemView.findViewById(R.id.lytSeleted);
            clickLayout = (LinearLayout) itemView.findViewById(R.id.lytClickView);

            button1 = (FrameLayout) itemView.findViewById(R.id.button1);
            button2 = (FrameLayout) itemView.findViewById(R.id.button2);
            button3 = (FrameLayout) itemView.findViewById(R.id.button3);
            button4 = (FrameLayout) itemView.findViewById(R.id.button4);
            button5 = (FrameLayout) itemView.findViewById(R.id.button5);
            button6 = (FrameLayout) itemView.findViewById(R.id.button6);
            button7 = (FrameLayout) itemView.findViewById(R.id.button7);
            button8 = (FrameLayout) itemView.findViewById(R.id.button8);
            button9 = (FrameLayout) itemView.findViewById(R.id.button9);
            button0 = (FrameLayout) itemView.findViewById(R.id.button0);
        }
    }
}
