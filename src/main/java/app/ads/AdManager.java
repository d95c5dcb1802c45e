/*
 * Runs in-app ads from one shared AdManager. It preloads interstitial, native, native-banner and
 * banner ads into instance fields, shows them in containers the caller passes in, and falls back
 * to cross-promotion entries parsed from JSON. The public static ints and strings act as switches
 * and colors that the load and show paths read. interstitialState, nativeState and bannerState
 * move through "show", "loading", "loaded" and "fail", and a loader sends a new request only from
 * "show" or "fail". In showNativeAds and showBanner, and after an interstitial is shown, the held
 * ad is cleared, its state is reset to "show" and the matching loader is called, so the next ad is
 * prepared. loadInterstitial, loadNative, loadNativeBanner and loadBanner treat a last successful
 * load older than four hours as stale and request again.
 */
package app.ads;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.app.BundleCompat;
import androidx.core.content.ContextCompat;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.gms.common.internal.Preconditions;
import com.personal.adsdk.ADS_SplashActivity;
import com.personal.adsdk.CustomIntAds_Activity;
import com.cytalix.screenlock.applock.fingerprint.locker.R;

import h6.a3_2;
import h6.b3_2;
import h6.i2_2;
import h6.j0_2;
import h6.j2_2;
import h6.o3_2;
import h6.q3_2;
import h6.x2_2;
import h6.y3_2;

import h7.bf0;
import h7.dw;
import h7.fx;
import h7.lu;
import h7.mf0;
import h7.p80;
import h7.q80;
import h7.s50;
import h7.tu;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Obtain instances through getInstance so that every caller shares the held ads, the counters and
 * the state strings.
 */
public class AdManager {
    /**
     * Created lazily by getInstance on first use and kept in a static field, so it outlives the
     * activity that created it.
     */
    public static AdManager instance;
    /**
     * Overwritten by the constructor and by every getInstance call. The Glide requests in
     * buildCustomView load images with this activity, not with their own activity argument.
     */
    public static Activity currentActivity;
    /**
     * Read by showGifHeader. A null or empty list makes that method's get or size call throw
     * inside its try block, which hides the header container.
     */
    public static ArrayList<String> gifUrls;
    /**
     * Filled by parseMoreApps and walked in a circle by nextMoreApp. An empty list turns off every
     * custom-ad fallback, because callers check its size before calling nextMoreApp.
     */
    public static List<MoreAppItem> moreAppItems = new ArrayList<>();
    public static SharedPreferences prefs;
    public static String[] unitIds = {"",""};
    /**
     * In this class only element 0 is read. loadInterstitial and loadSplashInterstitial pass it as
     * the unit id.
     */
    public static String[] interstitialIds = {"",""};
    /**
     * Element 0 is the unit id for every native request, including the native-banner loads in
     * loadNativeBanner and showBanner.
     */
    public static String[] nativeIds = {"",""};
    /**
     * Element 0 is the unit id given to each banner view that loadBanner and showBanner create.
     */
    public static String[] bannerIds = {"",""};
    /**
     * loadInterstitial sends a request only from "show" or "fail". While it is "loading" or
     * "loaded", a second call returns without a request, unless the held ad is stale.
     */
    public static String interstitialState = "show";
    /**
     * Shared by showNativeAds and loadNative, so one in-flight request in either method stops the
     * other from starting another.
     */
    public static String nativeState = "show";
    /**
     * Shared by the view-banner path (loadBanner) and the native-banner path (loadNativeBanner and
     * showBanner). Both kinds of banner gate on the same value.
     */
    public static String bannerState = "show";
    /**
     * Cursor for nextMoreApp. It is shared by the native and interstitial custom fallbacks, so
     * each fallback advances the same rotation.
     */
    public static int moreAppIndex = 0;
    /**
     * With 0, showInterstitialIn and showInterstitialBack call the callback at once and show
     * nothing.
     */
    public static int interstitialEnabled = 0;
    /**
     * Only showInterstitialBack checks it, as an extra gate on top of adsEnabled and
     * interstitialEnabled.
     */
    public static int backInterstitialEnabled = 0;
    /**
     * 0 hides native slots. The loaders require exactly 1. The show methods only require a
     * non-zero value, and with 1 they also take the cover-image path when there is no unit id.
     */
    public static int nativeMode = 0;
    /**
     * With 1, showExitDialog places a medium native ad (type 1) in the exit sheet.
     */
    public static int exitNativeEnabled = 0;
    /**
     * 0 turns banners off and 2 selects the banner-view path in showBanner. Any other non-zero
     * value selects the native-banner path. Only 1 lets loadNativeBanner preload, and 1 also picks
     * the small-banner layout in inflateAdView.
     */
    public static int bannerMode = 0;
    /**
     * With 1, an empty native slot or a missing interstitial can be replaced by an entry from
     * moreAppItems.
     */
    public static int customAdsMode = 0;
    /**
     * Used when interstitialInterval skips a forward call. With 1, that call goes to
     * showBlankInterstitial instead of straight to the callback.
     */
    public static int blankInEnabled = 0;
    /**
     * The same as blankInEnabled, for calls that come through showInterstitialBack.
     */
    public static int blankOutEnabled = 0;
    /**
     * With 1, native slots keep their placeholder space visible and are not hidden when there is
     * no ad to show.
     */
    public static int nativeAlwaysShow = 0;
    /**
     * With 1 and ads on, showBanner places the layout with its placeholder space before any banner
     * arrives, and does not hide the slot when banners are off.
     */
    public static int bannerDisplayMode = 0;
    /**
     * Pacing value that AdClickListener passes to showInterstitialIn. See callInterstitialShow for
     * how 0 and other values are counted.
     */
    public static int interstitialInterval = 0;
    public static int adsMode = 0;
    /**
     * Master switch. With 0, the show methods hide their slots or call the callback, and the
     * loaders guarded by it send nothing.
     */
    public static int adsEnabled = 0;
    /**
     * With 1, a progress dialog is shown for one second before each interstitial, except while
     * splashAdFailed is true.
     */
    public static int dialogBeforeAd = 0;
    public static int nativeCustomMode = 0;
    public static int bannerCustomMode = 0;
    /**
     * The GIF header shows only when this and adsEnabled are both 1.
     */
    public static int animEnabled = 0;
    public static int splashMode = 0;
    public static int admobMode = 0;
    public static int blankInterMode = 1;
    public static int defaultIndex = 0;
    public static int appIcon = 0;
    /**
     * With 1, the exit button calls onAppExit on a new ADS_SplashActivity object before finishing.
     * Any exception from that call is swallowed.
     */
    public static int exitFinishAffinity = 0;
    /**
     * Flags the ad SDK's remote config set; nothing sets them here, so they keep 0 / null.
     * startScreenEnabled 1 routes through the maker's start screen X_StartActivity;
     * exitDialogEnabled 1 runs the pre-exit step; rateEnabled 1 lets the rating sheet show on exit.
     */
    public static int startScreenEnabled = 0;
    public static int exitDialogEnabled = 0;
    public static int rateEnabled = 0;
    public static String gifState = "off";
    public static String lottieState = "off";
    public static String bannerState2 = "off";
    public static int interstitialTimeFlag = 0;
    public static String colorKeyT = "";
    public static String key5 = "";
    public static String key6 = "";
    public static String key7 = "";
    public static boolean pending = false;
    public static long cacheTimeout = 10;
    /**
     * Colors are stored without the leading "#", which the code adds before Color.parseColor.
     * "000000" becomes opaque black. An eight-digit value is read as alpha first, so "00ffffff"
     * becomes fully transparent white. A value that is not valid hex makes parseColor throw
     * IllegalArgumentException.
     */
    public static String buttonColor = "000000";
    public static String adViewColor = "00ffffff";
    public static String spaceCardColor = "00ffffff";
    public static String titleColor = "000000";
    public static String bodyColor = "000000";
    public static String extraTextY = "";
    public static String extraTextZ = "";
    public static String extraTextA0 = "";
    public static int spareIntB0 = 0;
    public static int spareIntC0 = 0;
    /**
     * Index of the next GIF to load. showGifHeader wraps it back to 0 when it reaches the size of
     * gifUrls.
     */
    public static int gifIndex = 0;
    /**
     * Index of the next url to open. openNextUrl wraps it to 0 after the last entry.
     */
    public static int urlIndex = 0;
    public static List<UrlItem> urlItems = new ArrayList<>();
    /**
     * Filled by parseMoreAppSplash. showLottieHeader shows its header only while the list has
     * entries.
     */
    public static ArrayList<AppAdItem> appAdItems = new ArrayList<>();
    /**
     * Set to true when the splash load fails and cleared 1800 ms later. While it is true,
     * showInterstitialDialog skips the progress dialog.
     */
    public static boolean splashAdFailed = false;
    /**
     * Time of the last successful load, in milliseconds since the epoch. The initial 0 counts as
     * stale, so the first loadInterstitial always sends a request.
     */
    public static long interstitialLoadTime = 0;
    public static long bannerLoadTime = 0;
    public static long nativeLoadTime = 0;
    public static long nativeBannerLoadTime = 0;
    /**
     * Created again for each interstitial by showInterstitialDialog and dismissed by its timer.
     */
    public Dialog progressDialog;
    /**
     * Held interstitial, or null when there is none. It is cleared once shown, once it fails to
     * show, and once a load fails.
     */
    public l6.a interstitialAd = null;
    /**
     * Preloaded banner view. showBanner moves it into the layout and clears the field, so each
     * view is attached only once.
     */
    public a6.i_2 bannerAdView = null;
    /**
     * Preloaded by loadNative and consumed once by showNativeAds.
     */
    public p6.b_2 nativeAd = null;
    /**
     * firstNativeAd is filled only by loadFirstNative and consumed by showFirstNativeAd.
     * bannerNativeAd belongs to the native-banner path.
     */
    public p6.b_2 firstNativeAd = null, bannerNativeAd = null;
    /**
     * Counts interstitial turns for the pacing check in callInterstitialShow. Calls with interval
     * 0 return before it is advanced.
     */
    public int interCounter = 0;
    /** Privacy page url of the maker's start screen; null until the SDK config sets it. */
    public String webPageUrl = null;

    /**
     * Replaces urlItems with the entries in EXTRA_DATA.qurekapredmglurl. The list is cleared
     * first, so a JSONException leaves it empty or holding only the entries read before the bad
     * one. The exception is logged and not thrown.
     */
    public static void parseUrlList(JSONObject restJsonObj) {
        try {
            if (urlItems != null) {
                urlItems.clear();
            }
            // A missing EXTRA_DATA object or a missing array throws here, before any item is
            // added.
            JSONObject jsonObject = restJsonObj.getJSONObject("EXTRA_DATA");
            JSONArray jsonArray = jsonObject.getJSONArray("qurekapredmglurl");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject urlListJson = jsonArray.getJSONObject(i);
                UrlItem urlItem = new UrlItem();
                // Each element must have a "url" string. Elements without one end the loop.
                urlItem.url = urlListJson.getString("url");
                urlItems.add(urlItem);
            }
        } catch (JSONException e) {
            Log.e("pol_ap_custom", "setSPData: " + e.getMessage());
        }
    }


    /**
     * Shows one GIF from gifUrls in container and makes a tap open the next link from urlItems.
     * The GIFs and the links rotate separately, so one call moves to the next image and a tap
     * moves to the next url.
     */
    public static void showGifHeader(Activity activity, RelativeLayout container) {
        if (animEnabled == 1 && adsEnabled == 1){
            container.setVisibility(View.VISIBLE);
            // Inflated without a parent, so the root's layout attributes are not applied. Views
            // already in container are kept, and each call adds one more header.
            View gifView =  activity.getLayoutInflater().inflate(R.layout.sdk_qureka_anim_header, null);
            container.addView(gifView);
            ImageView gifImageView = gifView.findViewById(R.id.iv_anim);

            try {
                // Wraps before loading. With three urls, successive calls use indices 0, 1, 2 and
                // then 0 again.
                if (gifIndex == gifUrls.size()){
                    gifIndex = 0;
                    Glide.with(activity).load(gifUrls.get(gifIndex)).into(gifImageView);
                }
                else{
                    Glide.with(activity).load(gifUrls.get(gifIndex)).into(gifImageView);
                }
                // Advanced after the load, so the next call shows the following GIF.
                gifIndex = gifIndex + 1;
            }catch (Exception e) {
                // A null or empty gifUrls list, or any load error, hides the container. The tap
                // listener below is still attached to the image.
                container.setVisibility(View.INVISIBLE);
            }

            // Each tap opens the next url in urlItems; a tap does nothing while that list is empty.
            gifImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (urlItems != null && !urlItems.isEmpty()) {
                        openNextUrl(activity);
                    }
                }
            });
        }else {
            container.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Shows an animated header only while appAdItems has entries. A tap is passed to
     * AdClickListener, which starts the forward interstitial flow with interstitialInterval and
     * gets classActivity as its target.
     */
    public static void showLottieHeader(Activity activity, RelativeLayout container, Class classActivity) {
        if (appAdItems != null && appAdItems.size() > 0){
            container.setVisibility(View.VISIBLE);
            View lottieView =  activity.getLayoutInflater().inflate(R.layout.sdk_gif_anim_header, null);
            // Fills the container and is centred, so the animation covers the whole header area.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            );

            params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

            lottieView.setLayoutParams(params);
            container.addView(lottieView);

            LottieAnimationView lottieAnimationView = lottieView.findViewById(R.id.iv_anim);
            // Each tap counts as one forward interstitial turn in callInterstitialShow.
            lottieAnimationView.setOnClickListener(new AdClickListener(activity, classActivity));


        }else {
            container.setVisibility(View.INVISIBLE);
        }
    }

    // Opens the url in a custom tab, in Chrome when it is installed.
    public static void openUrl(Context ctx, String url) {
        try {
            Intent intent;
            Bundle startAnimation;
            // Both branches build the same custom-tab intent. Only this branch pins the package to
            // Chrome. The other one lets the system choose a handler for the url.
            if (isPackageInstalled(ctx, "com.android.chrome")) {
                intent = new Intent(Intent.ACTION_VIEW);
                // ORing with 0xff000000 forces full alpha, so the toolbar color is opaque whatever
                // alpha the parsed string had.
                int toolbarColor = 0xff000000 | Color.parseColor("#66bb6a");
                // The start bundle slides the tab in from the right. The exit bundle below
                // reverses the slide when the tab closes.
                startAnimation = ActivityOptionsCompat.makeCustomAnimation(ctx, R.anim.sdk_slide_in_right, R.anim.sdk_slide_out_left).toBundle();
                intent.putExtra("android.support.customtabs.extra.EXIT_ANIMATION_BUNDLE",
                        ActivityOptionsCompat.makeCustomAnimation(ctx, R.anim.sdk_slide_in_left, R.anim.sdk_slide_out_right).toBundle());
                // A new intent has no SESSION extra, so this always runs. The custom-tabs protocol
                // expects the key to be present, even with a null binder, before it treats the
                // intent as a custom tab.
                if (!intent.hasExtra("android.support.customtabs.extra.SESSION")) {
                    Bundle sessionExtras = new Bundle();
                    BundleCompat.putBinder(sessionExtras, "android.support.customtabs.extra.SESSION", null);
                    intent.putExtras(sessionExtras);
                }
                intent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true);
                Bundle colorExtras = new Bundle();
                colorExtras.putInt("android.support.customtabs.extra.TOOLBAR_COLOR", toolbarColor);
                intent.putExtras(colorExtras);
                intent.putExtra("androidx.browser.customtabs.extra.SHARE_STATE", 0);
                intent.setPackage("com.android.chrome");
                // NEW_TASK lets ctx be a non-activity context, such as the application context.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.parse(url));
            } else {
                intent = new Intent(Intent.ACTION_VIEW);
                int toolbarColor = 0xff000000 | Color.parseColor("#66bb6a");
                startAnimation = ActivityOptionsCompat.makeCustomAnimation(ctx, R.anim.sdk_slide_in_right, R.anim.sdk_slide_out_left).toBundle();
                intent.putExtra("android.support.customtabs.extra.EXIT_ANIMATION_BUNDLE",
                        ActivityOptionsCompat.makeCustomAnimation(ctx, R.anim.sdk_slide_in_left, R.anim.sdk_slide_out_right).toBundle());
                if (!intent.hasExtra("android.support.customtabs.extra.SESSION")) {
                    Bundle sessionExtras = new Bundle();
                    BundleCompat.putBinder(sessionExtras, "android.support.customtabs.extra.SESSION", null);
                    intent.putExtras(sessionExtras);
                }
                intent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true);
                Bundle colorExtras = new Bundle();
                colorExtras.putInt("android.support.customtabs.extra.TOOLBAR_COLOR", toolbarColor);
                intent.putExtras(colorExtras);
                intent.putExtra("androidx.browser.customtabs.extra.SHARE_STATE", 0);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.parse(url));
            }
            // Passing startAnimation as options applies the slide-in when the activity starts.
            ContextCompat.startActivity(ctx, intent, startAnimation);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills adView with the next cross-promotion app from moreAppItems, in place of a network
     * native ad. nativeType 2 uses the small layout. Any other type uses the medium layout and
     * applies the 40% height. The container is hidden when the list is empty. When ads or native
     * mode are off, it is hidden unless nativeAlwaysShow is 1.
     */
    public final void buildCustomView(Activity activity, ViewGroup adView, int nativeType) {
        if (moreAppItems.size() != 0){
            // Advances the shared rotation, so native and interstitial fallbacks take turns
            // through the same list.
            MoreAppItem item = nextMoreApp();
            if (item != null) {
                View view;
                Log.e("pol_zxc1", "getCustomView: " + nativeType);
                switch (nativeType) {
                    case 1:
                        Log.e("pol_zxc2", "getCustomView: " + nativeType);
                        view = activity.getLayoutInflater().inflate(R.layout.cust_med_native, null);
                        setNativeHeight(activity, adView, nativeType);
                        break;
                    case 2:
                        Log.e("pol_zxc3", "getCustomView: " + nativeType);
                        view = activity.getLayoutInflater().inflate(R.layout.cust_small_native, null);
                        break;
                    default:
                        Log.e("pol_zxc4", "getCustomView: " + nativeType);
                        view = activity.getLayoutInflater().inflate(R.layout.cust_med_native, null);
                        setNativeHeight(activity, adView, nativeType);
                        break;
                }

                // The same on/off test that showNativeAds makes. The inflated view is styled and
                // attached only when ads and native mode are both on.
                if (adsEnabled != 0 && nativeMode != 0) {
                    Button callToActionButton = view.findViewById(R.id.btn_install);
                    callToActionButton.setBackgroundColor(Color.parseColor("#" + buttonColor));

                    TextView adText = view.findViewById(R.id.adText);
                    adText.setBackgroundColor(Color.parseColor("#" + buttonColor));

                    TextView tv_appname = view.findViewById(R.id.tv_appname);
                    tv_appname.setTextColor(Color.parseColor("#" + titleColor));
                    TextView tv_desc = view.findViewById(R.id.tv_desc);
                    tv_desc.setTextColor(Color.parseColor("#" + bodyColor));

                    LinearLayout adUnitLayout = view.findViewById(R.id.adview);
                    adUnitLayout.setBackgroundColor(Color.parseColor("#" + adViewColor));

                    ImageView iv_banner = view.findViewById(R.id.iv_banner);
                    ImageView iv_logo = view.findViewById(R.id.iv_logo);
                    TextView tv_app_name = view.findViewById(R.id.tv_appname);
                    LinearLayout ll_app_panel = view.findViewById(R.id.ll_app_panel);
                    RatingBar ad_stars = view.findViewById(R.id.ad_stars);
                    TextView tv_rating = view.findViewById(R.id.tv_rating);
                    TextView tv_download = view.findViewById(R.id.tv_download);
                    TextView tv_desc2 = view.findViewById(R.id.tv_desc);
                    Button btn_install = view.findViewById(R.id.btn_install);

                    Animation animation = new AlphaAnimation(0.0f, 1.0f);
                    animation.setDuration(500);
                    animation.setStartOffset(20);
                    animation.setRepeatMode(Animation.REVERSE);
                    animation.setRepeatCount(Animation.INFINITE);
                    try {
                        ((RequestBuilder) Glide.with(currentActivity).load(item.banner).diskCacheStrategy(DiskCacheStrategy.ALL)).listener(new RequestListener() {
                            @Override
                            public boolean onResourceReady(Object o, Object o1, Target target, DataSource dataSource, boolean b) {
                                return false;
                            }

                            @Override
                            public boolean onLoadFailed(GlideException e, Object o, Target target, boolean b) {
                                // The banner failed to load, so the custom ad is dropped.
                                adView.removeAllViews();
                                return false;
                            }

                        }).into(iv_banner);

                        ((RequestBuilder) Glide.with(currentActivity).load(item.logo).diskCacheStrategy(DiskCacheStrategy.ALL)).into(iv_logo);
                    } catch (Exception e) {
                    }
                    // A packageName that contains "http" is treated as a web link: fixed texts are
                    // shown and the button opens it with openUrl. Any other value is treated as a
                    // store package id.
                    if (item.packageName.contains("http")) {
                        tv_app_name.setText("Play & Win Coins Daily.");
                        btn_install.setText("Play Now");
                    } else {
                        // Only the text before the first "/" is kept, so "Photo Lock / Vault"
                        // shows as "Photo Lock".
                        tv_app_name.setText(item.appName.split("/")[0].trim());
                        btn_install.setText("Install");
                    }
                    // The rating string is parsed as a float. For example "4.5" fills four and a
                    // half stars. A non-numeric string throws NumberFormatException out of this
                    // method.
                    ad_stars.setRating(Float.parseFloat(item.rating));
                    tv_rating.setText("(" + item.rating + ")");
                    tv_download.setText(item.download + " +");
                    tv_desc2.setText(item.shortDescription.trim());

                    btn_install.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String url = item.packageName;
                            if (url.contains("http")) {
                                openUrl(activity, url);
                            } else {
                                // The package id is appended to the store details url and opened
                                // with ACTION_VIEW.
                                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + url)));
                            }
                        }
                    });
                    // Replaces anything already in the slot, including the placeholder placed by
                    // setupNativeSpace.
                    adView.removeAllViews();
                    adView.addView(view);
                } else {
                    if (nativeAlwaysShow == 0) {
                        adView.setVisibility(View.GONE);
                    }
                }
            } else {
                adView.setVisibility(View.GONE);
            }
        } else {
            adView.setVisibility(View.GONE);
        }
    }

    /**
     * Fills adUnit with a native ad of nativeType: 1 is medium with media, 2 is small and 3 is
     * banner-sized. It tries a preloaded ad first, then a direct request, then a custom fallback.
     * The view is inflated before any checks, because setupNativeSpace may place it in the slot
     * right away as a placeholder.
     */
    public void showNativeAds(final Activity activity, final  ViewGroup adUnit, final ImageView coverImg, final int nativeType) {
        View view = inflateAdView(activity, adUnit, nativeType);
        setupNativeSpace(view, adUnit);
        setNativeHeight(activity, adUnit, nativeType);

        if ( (adsEnabled == 0) || (nativeMode == 0) )
        {
            Log.e("pol_ap1", "showNativeAds: ");
            if (nativeAlwaysShow == 0) {
                adUnit.setVisibility(View.GONE);
            }
            return;
        }

        // Native mode 1 with no unit id and no custom or always-show fallback shows coverImg in
        // place of the ad and hides the slot.
        if( nativeMode == 1 && customAdsMode == 0 && nativeAlwaysShow == 0 && nativeIds[0].isEmpty() ){
            Log.e("Kp_pol_ap3", "showNativeAds: ");
            if (coverImg != null) {
                coverImg.setVisibility(View.VISIBLE);
            }
            adUnit.setVisibility(View.GONE);
            return;
        }

        // A preloaded ad from loadNative is shown at once. State is reset to "show" before
        // loadNative runs, so that call sends the next preload.
        if (nativeAd != null) {
            populateNativeAd(adUnit, nativeAd, view, nativeType);
            nativeAd = null;
            Log.e("admobNative", "show:  ");
            nativeState = "show";
            loadNative(activity, nativeType);
        }
        else if (nativeState.equals("show") || nativeState.equals("fail")) {
            // Build the native ad loader.
            String adUnitId = nativeIds[0];
            Preconditions.checkNotNull(activity, "context cannot be null");
            h6.q_2 clientProvider = h6.s_2.a.c;
            s50 adapterCreator = new s50();
            Objects.requireNonNull(clientProvider);
            j0_2 loaderBuilder = (j0_2) new h6.l_2(clientProvider, activity, adUnitId, adapterCreator).d(activity, false);
            p6.b_2.c_2 nativeAdLoadedListener = new p6.b_2.c_2() {
                @Override
                public void a(p6.b_2 nativeAd) {
                    Log.e("aks", "load 1st native:  ");
                    // If the activity is being torn down or recreated, the ad is passed to a() and
                    // dropped instead of being bound to a view that is going away.
                    if (activity.isDestroyed() || activity.isFinishing() || activity.isChangingConfigurations()) {
                        nativeAd.a();
                        return;
                    }
                    // Any ad still held is passed to a() before it is replaced, so only the newest
                    // one is kept.
                    if (AdManager.this.nativeAd != null) {
                        AdManager.this.nativeAd.a();
                    }
                    Log.e("admobNative", "loaded: 1 ");
                    nativeState = "loaded";
                    nativeLoadTime = (new Date()).getTime();
                    AdManager.this.nativeAd = nativeAd;
                    populateNativeAd(adUnit, nativeAd, view, nativeType);
                    // Cleared after display, so the same ad is never bound to a second slot. The
                    // loadNative call below then preloads the next one.
                    AdManager.this.nativeAd = null;
                    Log.e("admobNative", "show:  ");
                    nativeState = "show";
                    loadNative(activity, nativeType);
                }
            };
            // Each registration step is wrapped on its own. A RemoteException is logged through
            // mf0, and the build continues without that step.
            try {
                if (false) {
                    throw (RemoteException) null;
                }
                loaderBuilder.Z1(new q80(nativeAdLoadedListener));
            } catch (RemoteException e) {
                mf0.h("Failed to add google native ad listener", e);
            }

            a6.s_2.a videoOptionsBuilder = new a6.s_2.a();
            a6.s_2 videoOptions = new a6.s_2(videoOptionsBuilder);
            try {
                if (false) {
                    throw (RemoteException) null;
                }
                loaderBuilder.L3(new fx(4, false, -1, false, 1, new o3_2(videoOptions), false, 0));
            } catch (RemoteException e) {
                mf0.h("Failed to specify native ad options", e);
            }

            // Gets this manager, nativeType and adUnit, so a failure reported for this request can
            // act on the same slot.
            NativeAdListener adListener = new NativeAdListener(this, nativeType, adUnit);
            try {
                if (false) {
                    throw (RemoteException) null;
                }
                loaderBuilder.V0(new q3_2(adListener));
            } catch (RemoteException e) {
                mf0.h("Failed to set AdListener.", e);
            }

            a6.e_2 adLoader;
            try {
                if (false) {
                    throw (RemoteException) null;
                }
                // If building throws, the loader is built around an empty b3_2, so adLoader is
                // never null and the load below still runs.
                adLoader = new a6.e_2(activity, loaderBuilder.a(), y3_2.a);
            } catch (RemoteException e) {
                mf0.e("Failed to build AdLoader.", e);
                b3_2 emptyLoader = new b3_2();
                adLoader = new a6.e_2(activity, new a3_2(emptyLoader), y3_2.a);
            }
            Log.e("kp_new", "onAdLoaded native : AdRequest" + nativeType);
            Log.e("admobNative", "loading:");
            // Set before the request is sent, so a second call made before the answer comes falls
            // through to the fallback branch instead of sending a duplicate.
            nativeState = "loading";

            // Build the request with the test device and load it.
            i2_2 requestBuilder = new i2_2();
            requestBuilder.d.add("B3EEABB8EE11C2BE770B684D95219ECB");
            j2_2 adRequest = new j2_2(requestBuilder);
            tu.c(adLoader.b);
            // When both flags are true, the loader and request are wrapped in a6.t_2, handed to
            // bf0.b.execute, and the method returns. Otherwise the request is sent directly on
            // this thread.
            if ((Boolean) dw.c.e()) {
                lu loadFlag = tu.T7;
                if ((Boolean) h6.t_2.a.d.a(loadFlag)) {
                    bf0.b.execute(new a6.t_2(adLoader, adRequest));
                    return;
                }
            }
            try {
                if (false) {
                    throw (RemoteException) null;
                }
                adLoader.c.v3(adLoader.a.a(adLoader.b, adRequest));
            } catch (RemoteException e) {
                mf0.e("Failed to load ad.", e);
            }

        }else{
            Log.e("admobInt", "admobNative return");

            // Banner-sized slots (type 3) have no custom fallback. They are hidden unless
            // nativeAlwaysShow is 1.
            if (nativeType == 3){
                if (nativeAlwaysShow == 0) {
                    adUnit.setVisibility(View.GONE);
                }
            }else{
                //custom Ads available
                if (customAdsMode == 1){
                    Log.e("pol_zxc6", "getCustomView: " + nativeType);
                    buildCustomView(activity, adUnit, nativeType);
                }else{
                    if (nativeAlwaysShow == 0) {
                        adUnit.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Shows firstNativeAd, which loadFirstNative preloaded, using the same gates as showNativeAds.
     * It sends no request and no follow-up preload, so a second call finds the field empty and
     * takes the fallback branch.
     */
    public void showFirstNativeAd(final Activity activity, final  ViewGroup adUnit, final ImageView coverImg, final int nativeType) {
        View view = inflateAdView(activity, adUnit, nativeType);
        setupNativeSpace(view, adUnit);
        setNativeHeight(activity, adUnit, nativeType);

        if ( (adsEnabled == 0) || (nativeMode == 0) )
        {
            Log.e("pol_ap1", "showNativeAds: ");
            if (nativeAlwaysShow == 0) {
                adUnit.setVisibility(View.GONE);
            }
        }else if( nativeMode == 1 && customAdsMode == 0 && nativeAlwaysShow == 0 && nativeIds[0].isEmpty() ){
            Log.e("Kp_pol_ap3", "showNativeAds: ");
            if (coverImg != null) {
                coverImg.setVisibility(View.VISIBLE);
            }
            adUnit.setVisibility(View.GONE);
        } else if (firstNativeAd != null) {
            Log.e("admobNative_First", "show:  ");
            populateNativeAd(adUnit, firstNativeAd, view, nativeType);
            // Cleared after use, so the first-screen ad is shown at most once per preload.
            firstNativeAd = null;
        }
        else {
            if (nativeType == 3){
                if (nativeAlwaysShow == 0) {
                    adUnit.setVisibility(View.GONE);
                }
            }else{
                //custom Ads available
                if (customAdsMode == 1){
                    Log.e("pol_zxc6", "getCustomView: " + nativeType);
                    buildCustomView(activity, adUnit, nativeType);
                }else{
                    if (nativeAlwaysShow == 0) {
                        adUnit.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Opens the current url and then advances the cursor. An empty urlItems makes get throw
     * IndexOutOfBoundsException, so callers check that the list is not empty first.
     */
    public static void openNextUrl(Activity activity) {
        openUrl(activity, urlItems.get(urlIndex).url);
        urlIndex = urlIndex + 1;
        try {
            // Wraps after the last entry. With two urls, successive calls open 0, 1, 0, 1.
            if (urlIndex == urlItems.size()) {
                urlIndex = 0;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Rebuilds moreAppItems from jsonArray. Every key is required. The first missing or mistyped
     * key throws JSONException, which is logged, and the entries added before it stay in the list.
     */
    public void parseMoreApps(JSONArray jsonArray) {
        try {
            if (moreAppItems != null) {
                moreAppItems.clear();
            }
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject appJson = jsonArray.getJSONObject(i);

                MoreAppItem item = new MoreAppItem();
                // Read only to require the key.
                appJson.getInt("ad_id");

                item.appName = appJson.getString("app_name");
                item.packageName = appJson.getString("app_packageName");
                item.logo = appJson.getString("app_logo");
                item.banner = appJson.getString("app_banner");
                // The key is read with exactly this spelling, so the JSON must use the same one.
                item.shortDescription = appJson.getString("app_shortDecription");
                item.rating = appJson.getString("app_rating");
                item.download = appJson.getString("app_download");
                appJson.getString("app_AdFormat");
                AdManager.moreAppItems.add(item);
            }

        } catch (final JSONException e) {
            Log.e("kp_log_1111", "onResponse: " + e.toString());
        }
    }

    /**
     * Works out an anchored adaptive banner size. The width is the screen width in dp. The height
     * is chosen from width tiers and then clamped to the screen.
     */
    public final a6.g_2 getAdSize(Activity activity) {
        // Screen width in dp is used as the ad width.
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        int widthPixels = displayMetrics.widthPixels;
        float density = displayMetrics.density;
        int adWidthPixels = widthPixels;
        // The width is truncated to whole dp. For example, 1080 px at density 2.75 gives 392.7,
        // which becomes 392.
        int adWidth = (int) (adWidthPixels / density);

        // Anchored adaptive banner size, capped by the screen height.
        Context appContext = activity.getApplicationContext();
        Resources resources = (appContext != null ? appContext : activity).getResources();
        DisplayMetrics screenMetrics;
        Configuration configuration;
        int screenHeight;
        if (resources != null && (screenMetrics = resources.getDisplayMetrics()) != null
                && (configuration = resources.getConfiguration()) != null) {
            int orientation = configuration.orientation;
            screenHeight = Math.round((orientation == orientation ? screenMetrics.heightPixels : screenMetrics.widthPixels)
                    / screenMetrics.density);
        } else {
            // -1 marks missing resources or metrics and selects the fixed a6.g_2.i size below.
            screenHeight = -1;
        }
        a6.g_2 adSize;
        if (screenHeight == -1) {
            adSize = a6.g_2.i;
        } else {
            // The cap is 15% of the screen height, but never more than 90. A 780 dp screen gives
            // 117, so the cap is 90. A 300 dp screen gives 45.
            int maxHeight = Math.min(90, Math.round(screenHeight * 0.15F));
            int height;
            // The tiers scale the classic banner sizes. Width 392 falls in the last tier: 392 /
            // 320 × 50 = 61.25, which rounds to 61. Width 600 gives 600 / 468 × 60, which rounds
            // to 77.
            if (adWidth > 655) {
                height = Math.round((adWidth / 728.0F) * 90.0F);
            } else if (adWidth > 632) {
                height = 81;
            } else if (adWidth > 526) {
                height = Math.round((adWidth / 468.0F) * 60.0F);
            } else if (adWidth > 432) {
                height = 68;
            } else {
                height = Math.round((adWidth / 320.0F) * 50.0F);
            }
            // Clamped to the cap but raised to at least 50. The 61 above stays 61. On the 300 dp
            // screen the cap of 45 loses to the floor, giving 50.
            int adHeight = Math.max(Math.min(height, maxHeight), 50);
            adSize = new a6.g_2(adWidth, adHeight);
        }
        adSize.n = true;
        return adSize;
    }

    /**
     * Requests one interstitial into interstitialAd unless a fresh one is held or already loading.
     * The first callback method handles failure and the second handles success.
     */
    public void loadInterstitial(final Context context) {
        Log.e("Kp_inter_load", "loadInterstitialAd");
        // A last success older than four hours forces "fail". This also lets a call through while
        // an old request is still marked "loading".
        if (!isInterstitialRecent()){
            Log.e("admobInt", "wasInterstitialLoadTimeLessThanNHoursAgo : " + isInterstitialRecent());
            interstitialState = "fail";
        }
        if (interstitialState.equals("show") || interstitialState.equals("fail")) {
            a6.f_2.a builder = new a6.f_2.a();
            a6.f_2 adRequest = new a6.f_2(builder);
            Log.e("admobInt", "Send request");
            interstitialState = "loading";

            l6.a.a(context, interstitialIds[0], adRequest, new l6.b_2() {
                @Override
                public void a(a6.m_2 loadAdError) {
                    Log.e("admobInt", "load fail");
                    interstitialState = "fail";
                    interstitialAd = null;
                    Log.e("Kp_inter_load", "onAdFailedToLoad: " + loadAdError.b);
                }

                @Override
                public void b(Object loadedAd) {
                    l6.a ad = (l6.a) loadedAd;
                    interstitialState = "loaded";
                    Log.e("admobInt", "loaded");
                    interstitialAd = ad;
                    // The time is recorded only on success. That is what isInterstitialRecent
                    // compares against.
                    interstitialLoadTime = (new Date()).getTime();
                    Log.e("Kp_inter_load", "onAdLoaded: Done");

                }
            });
        }else{
            Log.e("admobInt", "admobInt return");
        }
    }

    /**
     * Loads the interstitial for the splash screen without the state gate, so each call sends a
     * request. callback runs once the request ends, whether or not an ad arrived.
     */
    public void loadSplashInterstitial(final Context context, final AdCallback callback) {
        Log.e("Kp_inter_load", "loadInterstitialAd");
        a6.f_2.a builder = new a6.f_2.a();
        a6.f_2 adRequest = new a6.f_2(builder);
        interstitialState = "loading";
        Log.e("admobInt", "splash request");
        l6.a.a(context, interstitialIds[0], adRequest,
                new l6.b_2() {
                    @Override
                    public void a(a6.m_2 loadAdError) {
                        interstitialState = "fail";
                        Log.e("admobInt", "splash onAdFailedToLoad");
                        // Set just before the check below, so a failure always takes the delayed
                        // branch. The callback runs 1800 ms later on the main thread, and then the
                        // flag is cleared.
                        splashAdFailed = true;
                        interstitialAd = null;
                        Log.e("Kp_inter_load", "onAdFailedToLoad: loadInterstitialSplashAd " + loadAdError.b);
                        Log.e("pol_load_256_", "onAdFailedToLoad next: " + splashAdFailed);

                        if (splashAdFailed) {
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (callback != null) {
                                        callback.onComplete();
                                    }
                                    splashAdFailed = false;
                                    Log.e("pol_load_258_", "onAdFailedToLoad next: " + splashAdFailed);
                                }
                            }, 1800);
                        } else {
                            if (callback != null) {
                                callback.onComplete();
                            }
                        }
                    }
                    @Override
                    public void b(Object loadedAd) {
                        // Unlike loadInterstitial, this path leaves interstitialLoadTime
                        // unchanged. A later loadInterstitial still finds the time stale and
                        // requests again, and the new ad replaces this one when it arrives.
                        l6.a ad = (l6.a) loadedAd;
                        interstitialState = "loaded";
                        Log.e("admobInt", "splash loaded");
                        interstitialAd = ad;
                        Log.e("pol_load_265_", "onAdFailedToLoad next: " + splashAdFailed);
                        Log.e("Kp_inter_load", "onAdLoaded loadInterstitialSplashAd: Done");
                        if (callback != null) {
                            callback.onComplete();
                        }
                    }
                });
    }

    /**
     * Binds nativeAd to a NativeAdView inside view and puts view into adUnit. view must come from
     * one of the inflateAdView layouts, because the ids below are looked up without null checks,
     * except ll_space.
     */
    public final void populateNativeAd(ViewGroup adUnit, p6.b_2 nativeAd, View view, int nativeType) {

        Button callToActionButton = view.findViewById(R.id.ad_call_to_action);
        callToActionButton.setBackgroundColor(Color.parseColor("#" + buttonColor));

        TextView adText = view.findViewById(R.id.adText);
        adText.setBackgroundColor(Color.parseColor("#" + buttonColor));

        TextView ad_headline = view.findViewById(R.id.ad_headline);
        ad_headline.setTextColor(Color.parseColor("#" + titleColor));

        TextView ad_body = view.findViewById(R.id.ad_body);
        ad_body.setTextColor(Color.parseColor("#" + bodyColor));

        LinearLayout ll_space = view.findViewById(R.id.ll_space);
        // Only some layouts have the placeholder space. Its card is tinted only where it exists.
        if (ll_space != null){
            CardView ll_space_card = view.findViewById(R.id.ll_space_card);
            ll_space_card.setCardBackgroundColor(Color.parseColor("#" + spaceCardColor));
        }

        CardView adUnitLayout = view.findViewById(R.id.adview_card);

        adUnitLayout.setCardBackgroundColor(Color.parseColor("#" + adViewColor));

        // Set the ad assets.
        NativeAdView adView = view.findViewById(R.id.adview);
        adView.setVisibility(View.VISIBLE);
        adView.setHeadlineView(view.findViewById(R.id.ad_headline));
        adView.setBodyView(view.findViewById(R.id.ad_body));
        adView.setCallToActionView(view.findViewById(R.id.ad_call_to_action));
        adView.setIconView(view.findViewById(R.id.ad_app_icon));
        adView.setPriceView(view.findViewById(R.id.ad_price));
        adView.setStarRatingView(view.findViewById(R.id.ad_stars));
        adView.setStoreView(view.findViewById(R.id.ad_store));
        adView.setAdvertiserView(view.findViewById(R.id.ad_advertiser));

        // Only the medium type (1) registers a media view. Other types show text, icon and rating
        // only.
        if (nativeType == 1) {
            adView.setMediaView(view.findViewById(R.id.ad_media));
            adView.getMediaView().setMediaContent(nativeAd.e());
            x2_2 videoController = (x2_2) nativeAd.e();
            Objects.requireNonNull(videoController);
            try {
                if (false) {
                    throw (RemoteException) null;
                }
                if (videoController.a.e() != null) {
                    videoController.b.b(videoController.a.e());
                }
            } catch (RemoteException e) {
                mf0.e("Exception occurred while getting video controller", e);
            }
            a6.r_2 vc = videoController.b;

            boolean hasVcLifecycleEventListener;
            synchronized (vc.a) {
                hasVcLifecycleEventListener = vc.b != null;
            }
            if (hasVcLifecycleEventListener) {
                vc.a(new a6.r_2.a() {
                    @Override
                    public void a() {
                    }
                });
            }
        }

        p80 adData = (p80) nativeAd;
        String headline;
        try {
            if (false) {
                throw (RemoteException) null;
            }
            // If the headline read throws RemoteException, the headline is set to null, which
            // shows as empty text.
            headline = adData.a.s();
        } catch (RemoteException e) {
            mf0.e("", e);
            headline = null;
        }
        ((TextView) adView.getHeadlineView()).setText(headline);

        // Each optional asset follows the same rule: hidden when the ad lacks it, shown and filled
        // when it has it.
        if (nativeAd.c() == null) {
            adView.getBodyView().setVisibility(View.GONE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.c());
        }

        if (nativeAd.d() == null) {
            adView.getCallToActionView().setVisibility(View.GONE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.d());
        }

        p80 iconData = (p80) nativeAd;
        if (iconData.c == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(iconData.c.b);
            // The icon image is set for every type, but it is made visible only for types other
            // than 2. Type 2 keeps whatever visibility its layout gives the icon.
            if (nativeType != 2) {
                adView.getIconView().setVisibility(View.VISIBLE);
            }
        }

        if (nativeAd.f() == null) {
            adView.getPriceView().setVisibility(View.GONE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.f());
        }

        if (nativeAd.h() == null) {
            adView.getStoreView().setVisibility(View.GONE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.h());
        }

        // The rating shows on the medium layout and, when present, on the small one.
        if (nativeType != 2 && nativeType != 3 ? nativeAd.g() != null : nativeType == 2 && nativeAd.g() != null) {
            ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.g().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        } else {
            adView.getStarRatingView().setVisibility(View.GONE);
        }

        if (nativeAd.b() != null) {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.b());
        }
        // The advertiser text is filled but its view is always hidden.
        adView.getAdvertiserView().setVisibility(View.GONE);

        // This method tells the Google Mobile Ads SDK that you have finished populating your
        // native ad view with this native ad.
        adView.setNativeAd(nativeAd);

        // Replaces the placeholder or the previous ad in the slot with the populated view.
        adUnit.removeAllViews();
        adUnit.addView(view);
    }

    /**
     * Same binding as populateNativeAd but with no media view. The banner-sized paths in
     * showBanner use it with type 3.
     */
    public final void populateNativeAdNoMedia(ViewGroup adUnit, p6.b_2 nativeAd, View view, int nativeType) {

        Button callToActionButton = view.findViewById(R.id.ad_call_to_action);
        callToActionButton.setBackgroundColor(Color.parseColor("#" + buttonColor));

        TextView adText = view.findViewById(R.id.adText);
        adText.setBackgroundColor(Color.parseColor("#" + buttonColor));

        TextView ad_headline = view.findViewById(R.id.ad_headline);
        ad_headline.setTextColor(Color.parseColor("#" + titleColor));

        TextView ad_body = view.findViewById(R.id.ad_body);
        ad_body.setTextColor(Color.parseColor("#" + bodyColor));

        LinearLayout ll_space = view.findViewById(R.id.ll_space);
        if (ll_space != null){
            CardView ll_space_card = view.findViewById(R.id.ll_space_card);
            ll_space_card.setCardBackgroundColor(Color.parseColor("#" + spaceCardColor));
        }
         CardView adUnitLayout = view.findViewById(R.id.adview_card);
        adUnitLayout.setCardBackgroundColor(Color.parseColor("#" + adViewColor));

        // Set the ad assets.
        NativeAdView adView = view.findViewById(R.id.adview);
        adView.setVisibility(View.VISIBLE);
        adView.setHeadlineView(view.findViewById(R.id.ad_headline));
        adView.setBodyView(view.findViewById(R.id.ad_body));
        adView.setCallToActionView(view.findViewById(R.id.ad_call_to_action));
        adView.setIconView(view.findViewById(R.id.ad_app_icon));
        adView.setPriceView(view.findViewById(R.id.ad_price));
        adView.setStarRatingView(view.findViewById(R.id.ad_stars));
        adView.setStoreView(view.findViewById(R.id.ad_store));
        adView.setAdvertiserView(view.findViewById(R.id.ad_advertiser));

        p80 adData = (p80) nativeAd;
        String headline;
        try {
            if (false) {
                throw (RemoteException) null;
            }
            headline = adData.a.s();
        } catch (RemoteException e) {
            mf0.e("", e);
            headline = null;
        }
        ((TextView) adView.getHeadlineView()).setText(headline);

        if (nativeAd.c() == null) {
            adView.getBodyView().setVisibility(View.GONE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.c());
        }

        if (nativeAd.d() == null) {
            adView.getCallToActionView().setVisibility(View.GONE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.d());
        }

        p80 iconData = (p80) nativeAd;
        if (iconData.c == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(iconData.c.b);
            if (nativeType != 2) {
                adView.getIconView().setVisibility(View.VISIBLE);
            }
        }

        if (nativeAd.f() == null) {
            adView.getPriceView().setVisibility(View.GONE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.f());
        }

        if (nativeAd.h() == null) {
            adView.getStoreView().setVisibility(View.GONE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.h());
        }

        // The rating shows only for types other than 2 and 3, so it stays hidden on the banner
        // layout that this method is used for.
        if (nativeType != 2 && nativeType != 3 && nativeAd.g() != null) {
            ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.g().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        } else {
            adView.getStarRatingView().setVisibility(View.GONE);
        }

        if (nativeAd.b() != null) {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.b());
        }
        adView.getAdvertiserView().setVisibility(View.GONE);


        // This method tells the Google Mobile Ads SDK that you have finished populating your
        // native ad view with this native ad.
        adView.setNativeAd(nativeAd);

        adUnit.removeAllViews();
        adUnit.addView(view);
    }

    /**
     * Preloads one native ad into firstNativeAd for showFirstNativeAd. No state string guards it,
     * so each call sends a request and the last ad to arrive wins. A failure clears any ad already
     * held.
     */
    public void loadFirstNative(Activity activity) {

        if (adsEnabled == 1 && nativeMode == 1) {
            a6.e_2.a builder = new a6.e_2.a(activity, nativeIds[0]);
            // The load callback only stores the ad. Nothing is displayed until showFirstNativeAd
            // runs.
            builder.b(new p6.b_2.c_2() {
                @Override
                public void a(p6.b_2 nativeAd) {
                    Log.e("admobNative_First", "loaded:  First");
                    firstNativeAd = nativeAd;
                }
            });

            a6.s_2.a videoOptionsBuilder = new a6.s_2.a();
            a6.s_2 videoOptions = new a6.s_2(videoOptionsBuilder);
            try {
                if (false) {
                    throw (RemoteException) null;
                }
                builder.b.L3(new fx(4, false, -1, false, 1, new o3_2(videoOptions), false, 0));
            } catch (RemoteException e) {
                mf0.h("Failed to specify native ad options", e);
            }


            builder.c(new a6.c_2() {
                @Override
                public void d() {
                }

                @Override
                public void c(a6.m_2 loadAdError) {
                    Log.e("admobNative_First", "onAdFailedToLoad: First " + loadAdError.a);
                    // A failure clears any earlier preload, so showFirstNativeAd then takes its
                    // fallback branch.
                    firstNativeAd = null;
                }
            });
            a6.e_2 adLoader = builder.a();
            Log.e("admobNative_First", "loading: First ");

            // Build the request with the test device and load it.
            i2_2 requestBuilder = new i2_2();
            requestBuilder.d.add("B3EEABB8EE11C2BE770B684D95219ECB");
            j2_2 adRequest = new j2_2(requestBuilder);
            // The request is sent the same way as in showNativeAds: handed to bf0.b.execute when
            // both flags are true, otherwise sent directly.
            tu.c(adLoader.b);
            if ((Boolean) dw.c.e()) {
                lu loadFlag = tu.T7;
                if ((Boolean) h6.t_2.a.d.a(loadFlag)) {
                    bf0.b.execute(new a6.t_2(adLoader, adRequest));
                    return;
                }
            }
            try {
                if (false) {
                    throw (RemoteException) null;
                }
                adLoader.c.v3(adLoader.a.a(adLoader.b, adRequest));
            } catch (RemoteException e) {
                mf0.e("Failed to load ad.", e);
            }
        }
    }

    /**
     * Preloads one native ad into nativeAd for the next showNativeAds call. It runs only when
     * adsEnabled and nativeMode are both exactly 1 and nativeState allows a request.
     */
    public void loadNative(Activity activity, final int nativeType) {
        if (adsEnabled == 1 && nativeMode == 1) {
            // A held ad loaded more than four hours ago counts as stale, so the state is forced to
            // "fail" and a replacement is requested.
            if (!isNativeRecent()){
                Log.e("admobNative_time", "wasNativeLoadTimeLessThanNHoursAgo : " + isNativeRecent());
                nativeState = "fail";
            }
            if ((nativeState.equals("show") || nativeState.equals("fail"))) {
                // Build the native ad loader.
                String adUnitId = nativeIds[0];
                Preconditions.checkNotNull(activity, "context cannot be null");
                h6.q_2 clientProvider = h6.s_2.a.c;
                s50 adapterCreator = new s50();
                Objects.requireNonNull(clientProvider);
                j0_2 loaderBuilder = (j0_2) new h6.l_2(clientProvider, activity, adUnitId, adapterCreator).d(activity, false);
                p6.b_2.c_2 nativeAdLoadedListener = new p6.b_2.c_2() {
                    @Override
                    public void a(p6.b_2 nativeAd) {
                        // Only stores the ad and its load time. Display is left to showNativeAds,
                        // which finds "loaded" with a non-null nativeAd.
                        Log.e("admobNative", "loaded:  ");
                        nativeState = "loaded";
                        AdManager.this.nativeAd = nativeAd;
                        nativeLoadTime = (new Date()).getTime();
                    }
                };
                try {
                    if (false) {
                        throw (RemoteException) null;
                    }
                    loaderBuilder.Z1(new q80(nativeAdLoadedListener));
                } catch (RemoteException e) {
                    mf0.h("Failed to add google native ad listener", e);
                }

                a6.s_2.a videoOptionsBuilder = new a6.s_2.a();
                a6.s_2 videoOptions = new a6.s_2(videoOptionsBuilder);
                try {
                    if (false) {
                        throw (RemoteException) null;
                    }
                    loaderBuilder.L3(new fx(4, false, -1, false, 1, new o3_2(videoOptions), false, 0));
                } catch (RemoteException e) {
                    mf0.h("Failed to specify native ad options", e);
                }

                // Receives this manager, so it can update shared state when a preload request
                // reports events.
                NativeLoadListener adListener = new NativeLoadListener(this);
                try {
                    if (false) {
                        throw (RemoteException) null;
                    }
                    loaderBuilder.V0(new q3_2(adListener));
                } catch (RemoteException e) {
                    mf0.h("Failed to set AdListener.", e);
                }

                a6.e_2 adLoader;
                try {
                    if (false) {
                        throw (RemoteException) null;
                    }
                    adLoader = new a6.e_2(activity, loaderBuilder.a(), y3_2.a);
                } catch (RemoteException e) {
                    mf0.e("Failed to build AdLoader.", e);
                    b3_2 emptyLoader = new b3_2();
                    adLoader = new a6.e_2(activity, new a3_2(emptyLoader), y3_2.a);
                }
                Log.e("admobNative", "loading:  ");

                // Marked before the request goes out, so a showNativeAds call in the meantime
                // takes its fallback branch instead of sending a second request.
                nativeState = "loading";

                // Build the request with the test device and load it.
                i2_2 requestBuilder = new i2_2();
                requestBuilder.d.add("B3EEABB8EE11C2BE770B684D95219ECB");
                j2_2 adRequest = new j2_2(requestBuilder);
                tu.c(adLoader.b);
                if ((Boolean) dw.c.e()) {
                    lu loadFlag = tu.T7;
                    if ((Boolean) h6.t_2.a.d.a(loadFlag)) {
                        bf0.b.execute(new a6.t_2(adLoader, adRequest));
                        return;
                    }
                }
                try {
                    if (false) {
                        throw (RemoteException) null;
                    }
                    adLoader.c.v3(adLoader.a.a(adLoader.b, adRequest));
                } catch (RemoteException e) {
                    mf0.e("Failed to load ad.", e);
                }
            }
        }
    }

    /**
     * Preloads a native ad into bannerNativeAd for the native-banner path of showBanner. It needs
     * bannerMode exactly 1 and uses the native unit id nativeIds[0], not bannerIds.
     */
    public void loadNativeBanner(Activity activity) {
        if (adsEnabled == 1 && bannerMode == 1) {
            if (!isNativeBannerRecent()){
                Log.e("admobBanner", "wasNativeBannerLoadTimeLessThanNHoursAgo : " + isNativeBannerRecent());
                bannerState = "fail";
            }
            if ((bannerState.equals("show") || bannerState.equals("fail"))) {
                // Build the native ad loader.
                String adUnitId = nativeIds[0];
                Preconditions.checkNotNull(activity, "context cannot be null");
                h6.q_2 clientProvider = h6.s_2.a.c;
                s50 adapterCreator = new s50();
                Objects.requireNonNull(clientProvider);
                j0_2 loaderBuilder = (j0_2) new h6.l_2(clientProvider, activity, adUnitId, adapterCreator).d(activity, false);
                p6.b_2.c_2 nativeAdLoadedListener = new p6.b_2.c_2() {
                    @Override
                    public void a(p6.b_2 nativeAd) {
                        // Stores the ad with its own timestamp, which isNativeBannerRecent checks
                        // on the next call.
                        bannerNativeAd = nativeAd;
                        Log.e("admobBanner", "loaded:  ");
                        bannerState = "loaded";
                        nativeBannerLoadTime = (new Date()).getTime();
                    }
                };
                try {
                    if (false) {
                        throw (RemoteException) null;
                    }
                    loaderBuilder.Z1(new q80(nativeAdLoadedListener));
                } catch (RemoteException e) {
                    mf0.h("Failed to add google native ad listener", e);
                }

                try {
                    if (false) {
                        throw (RemoteException) null;
                    }
                    // Unlike loadNative, the options here carry null in place of video options,
                    // since banner layouts have no media view.
                    loaderBuilder.L3(new fx(4, false, -1, false, 1, null, false, 0));
                } catch (RemoteException e) {
                    mf0.h("Failed to specify native ad options", e);
                }

                NativeBannerLoadListener adListener = new NativeBannerLoadListener(this);
                try {
                    if (false) {
                        throw (RemoteException) null;
                    }
                    loaderBuilder.V0(new q3_2(adListener));
                } catch (RemoteException e) {
                    mf0.h("Failed to set AdListener.", e);
                }

                a6.e_2 adLoader;
                try {
                    if (false) {
                        throw (RemoteException) null;
                    }
                    adLoader = new a6.e_2(activity, loaderBuilder.a(), y3_2.a);
                } catch (RemoteException e) {
                    mf0.e("Failed to build AdLoader.", e);
                    b3_2 emptyLoader = new b3_2();
                    adLoader = new a6.e_2(activity, new a3_2(emptyLoader), y3_2.a);
                }
                Log.e("admobBanner", "loading:  ");

                bannerState = "loading";

                // Build the request with the test device and load it.
                i2_2 requestBuilder = new i2_2();
                requestBuilder.d.add("B3EEABB8EE11C2BE770B684D95219ECB");
                j2_2 adRequest = new j2_2(requestBuilder);
                tu.c(adLoader.b);
                if ((Boolean) dw.c.e()) {
                    lu loadFlag = tu.T7;
                    if ((Boolean) h6.t_2.a.d.a(loadFlag)) {
                        bf0.b.execute(new a6.t_2(adLoader, adRequest));
                        return;
                    }
                }
                try {
                    if (false) {
                        throw (RemoteException) null;
                    }
                    adLoader.c.v3(adLoader.a.a(adLoader.b, adRequest));
                } catch (RemoteException e) {
                    mf0.e("Failed to load ad.", e);
                }
            }
        }
    }

    /**
     * Preloads a banner view into bannerAdView for the bannerMode 2 path of showBanner. No
     * adsEnabled or bannerMode check is made here.
     */
    public void loadBanner(Activity activity) {
        if (!isBannerRecent()){
            Log.e("admobBanner", "wasBannerLoadTimeLessThanNHoursAgo : " + isBannerRecent());
            bannerState = "fail";
        }
        if ((bannerState.equals("show") || bannerState.equals("fail"))) {
            bannerAdView = new a6.i_2(activity);
            // Captured so a failure from an older view cannot clear a newer one. If a second call
            // replaces view A with view B before A fails, A's callback finds bannerAdView is B and
            // returns.
            final a6.i_2 requestedView = bannerAdView;

            a6.f_2.a builder = new a6.f_2.a();
            a6.f_2 adRequest = new a6.f_2(builder);

            Log.e("admobBanner", "loading:  ");
            bannerState = "loading";
            bannerAdView.setAdUnitId(bannerIds[0]);
            a6.g_2 adSize = getAdSize(activity);
            bannerAdView.setAdSize(adSize);
            // The request is sent before the listener is attached. Success sets "loaded" and
            // records bannerLoadTime, and failure clears the view.
            bannerAdView.a(adRequest);

            bannerAdView.setAdListener(new a6.c_2() {
                @Override
                public void b() {
                }

                @Override
                public void c(a6.m_2 adError) {
                    Log.e("admobBanner", "fail:  ");
                    if (bannerAdView != requestedView) {
                        return;
                    }
                    bannerState = "fail";
                    bannerAdView = null;
                }

                @Override
                public void d() {
                }

                @Override
                public void e() {
                    Log.e("admobBanner", "loaded:  ");
                    bannerState = "loaded";
                    bannerLoadTime = (new Date()).getTime();
                }

                @Override
                public void f() {
                }

                @Override
                public void O() {
                }
            });
        }
    }

    /**
     * Fills adUnit with a banner. bannerMode 2 uses a banner view and any other non-zero mode uses
     * a native ad on the banner layout. In both cases a preloaded one is used first, and the next
     * preload starts right after it is shown.
     */
    public void showBanner(final Activity activity, final ViewGroup adUnit) {
        // Type 3 gives the small-banner layout when bannerMode is 1 and the plain banner layout
        // otherwise.
        View view = inflateAdView(activity, adUnit,3);
        // With the display mode on, the layout and its tinted placeholder go into the slot at
        // once, so space is reserved before the banner loads.
        if (bannerDisplayMode == 1 && adsEnabled == 1){
            LinearLayout ll_space = view.findViewById(R.id.ll_space);
            if (ll_space != null){
                ((LinearLayout) view.findViewById(R.id.ll_space)).setVisibility(View.VISIBLE);
                ((CardView) view.findViewById(R.id.ll_space_card)).setCardBackgroundColor(Color.parseColor("#" + spaceCardColor));
            }
            adUnit.removeAllViews();
            adUnit.addView(view);
        }else{
            if (adsEnabled == 0) {
                adUnit.setVisibility(View.GONE);
            }
            LinearLayout ll_space = view.findViewById(R.id.ll_space);
            if (ll_space != null){
                ((LinearLayout) view.findViewById(R.id.ll_space)).setVisibility(View.GONE);
            }
        }

        // Returns with the slot hidden unless bannerDisplayMode is 1, in which case the
        // placeholder placed above stays.
        if( (adsEnabled == 0) || (bannerMode == 0) )
        {
            if (bannerDisplayMode == 0) {
                adUnit.setVisibility(View.GONE);
            }
            return;
        }

        if (bannerMode == 2){
            if ((adsEnabled != 0 && bannerMode == 2)) {
                FrameLayout bannerLayout = view.findViewById(R.id.banner_container);

                adUnit.removeAllViews();
                adUnit.addView(view);
                if (bannerAdView != null) {
                    bannerLayout.removeAllViews();
                    // The preloaded view is moved into the layout and the field is cleared, so it
                    // is never added to a second parent.
                    bannerLayout.addView(bannerAdView);
                    bannerAdView = null;
                    Log.e("admobBanner", "show:  ");
                    LinearLayout ll_space = view.findViewById(R.id.ll_space);
                    if (ll_space != null){
                        ((LinearLayout) view.findViewById(R.id.ll_space)).setVisibility(View.GONE);
                    }
                    // Reset to "show" before loadBanner runs, so that call creates and loads the
                    // next view.
                    bannerState = "show";
                    loadBanner(activity);

                } else {
                    // No preloaded view: a new one is created, stored in bannerAdView and loaded
                    // directly. BannerListener gets the slot, the layout and the banner container
                    // to act on when the load reports back. bannerState is not changed on this
                    // path.
                    bannerAdView = new a6.i_2(activity);
                    a6.f_2.a builder = new a6.f_2.a();
                    a6.f_2 adRequest = new a6.f_2(builder);
                    bannerAdView.setAdUnitId(bannerIds[0]);

                    a6.g_2 adSize = getAdSize(activity);
                    bannerAdView.setAdSize(adSize);

                    bannerAdView.a(adRequest);
                    bannerAdView.setAdListener(new BannerListener(this, adUnit, view, bannerLayout, activity));
                }
            }
            else{
                view.setVisibility(View.GONE);
            }
        }else {
            if (bannerNativeAd != null) {
                Log.e("admobBanner", "Native Banner : Banner preload display3");
                // A preloaded native-banner ad is shown at once. Then state is reset to "show" and
                // loadNativeBanner preloads the next one.
                populateNativeAdNoMedia(adUnit, bannerNativeAd, view, 3);
                bannerNativeAd = null;
                Log.e("admobBanner", "show:  ");
                bannerState = "show";
                loadNativeBanner(activity);
            } else {
                // Build the native ad loader.
                String adUnitId = nativeIds[0];
                Preconditions.checkNotNull(activity, "context cannot be null");
                h6.q_2 clientProvider = h6.s_2.a.c;
                s50 adapterCreator = new s50();
                Objects.requireNonNull(clientProvider);
                j0_2 loaderBuilder = (j0_2) new h6.l_2(clientProvider, activity, adUnitId, adapterCreator).d(activity, false);
                p6.b_2.c_2 nativeAdLoadedListener = new p6.b_2.c_2() {
                    @Override
                    public void a(p6.b_2 nativeAd) {
                        // Same teardown guard as in showNativeAds: the ad is passed to a() and not
                        // bound while the activity is going away.
                        if (activity.isDestroyed() || activity.isFinishing() || activity.isChangingConfigurations()) {
                            nativeAd.a();
                            return;
                        }
                        if (bannerNativeAd != null) {
                            bannerNativeAd.a();
                        }
                        bannerNativeAd = nativeAd;
                        Log.e("admobBanner", "loaded:  ");
                        bannerState = "loaded";
                        Log.e("admobBanner", " banner : Display3");
                        // Displayed as soon as it arrives and then cleared. The load time is
                        // recorded and the next preload is requested.
                        populateNativeAdNoMedia(adUnit, bannerNativeAd, view, 3);
                        bannerNativeAd = null;
                        Log.e("admobBanner", "show:  ");
                        bannerState = "show";
                        nativeBannerLoadTime = (new Date()).getTime();
                        loadNativeBanner(activity);
                    }
                };
                try {
                    if (false) {
                        throw (RemoteException) null;
                    }
                    loaderBuilder.Z1(new q80(nativeAdLoadedListener));
                } catch (RemoteException e) {
                    mf0.h("Failed to add google native ad listener", e);
                }

                Log.e("Aks", "Banner 1st time: Request3");
                try {
                    if (false) {
                        throw (RemoteException) null;
                    }
                    loaderBuilder.L3(new fx(4, false, -1, false, 1, null, false, 0));
                } catch (RemoteException e) {
                    mf0.h("Failed to specify native ad options", e);
                }

                // Gets this manager, type 3 and adUnit, so events for this direct request are tied
                // to the same slot.
                NativeBannerShowListener adListener = new NativeBannerShowListener(this, 3, adUnit);
                try {
                    if (false) {
                        throw (RemoteException) null;
                    }
                    loaderBuilder.V0(new q3_2(adListener));
                } catch (RemoteException e) {
                    mf0.h("Failed to set AdListener.", e);
                }

                a6.e_2 adLoader;
                try {
                    if (false) {
                        throw (RemoteException) null;
                    }
                    adLoader = new a6.e_2(activity, loaderBuilder.a(), y3_2.a);
                } catch (RemoteException e) {
                    mf0.e("Failed to build AdLoader.", e);
                    b3_2 emptyLoader = new b3_2();
                    adLoader = new a6.e_2(activity, new a3_2(emptyLoader), y3_2.a);
                }
                Log.e("admobBanner", "loading:  ");
                // Marked before sending, so loadNativeBanner sends no request while this one is in
                // flight.
                bannerState = "loading";

                Log.e("kp_new", "onAdLoaded banner : AdRequest3");

                // Build the request with the test device and load it.
                i2_2 requestBuilder = new i2_2();
                requestBuilder.d.add("B3EEABB8EE11C2BE770B684D95219ECB");
                j2_2 adRequest = new j2_2(requestBuilder);
                tu.c(adLoader.b);
                if ((Boolean) dw.c.e()) {
                    lu loadFlag = tu.T7;
                    if ((Boolean) h6.t_2.a.d.a(loadFlag)) {
                        bf0.b.execute(new a6.t_2(adLoader, adRequest));
                        return;
                    }
                }
                try {
                    if (false) {
                        throw (RemoteException) null;
                    }
                    adLoader.c.v3(adLoader.a.a(adLoader.b, adRequest));
                } catch (RemoteException e) {
                    mf0.e("Failed to load ad.", e);
                }
            }
        }
    }

    /**
     * Returns the unattached layout for nativeType. 1 and any unknown type give the medium layout,
     * 2 the small one, and 3 one of the two banner layouts depending on bannerMode. Callers attach
     * it themselves, or let setupNativeSpace or a populate method do it.
     */
    public final View inflateAdView(Activity activity, ViewGroup adUnit, int nativeType){
        View view;
        switch (nativeType){
            case 1:
                view = activity.getLayoutInflater().inflate(R.layout.ad_unit_admob_med, null);
                break;
            case 2:
                view = activity.getLayoutInflater().inflate(R.layout.ad_unit_admob_small, null);
                break;
            case 3:
                if (bannerMode == 1) {
                    view = activity.getLayoutInflater().inflate(R.layout.ad_unit_admob_small_banner, null);

                } else {
                    view = activity.getLayoutInflater().inflate(R.layout.ad_unit_admob_bannerad, null);
                }
                break;
            default:
                view = activity.getLayoutInflater().inflate(R.layout.ad_unit_admob_med, null);
                setNativeHeight(activity, adUnit, nativeType);
                break;
        }

        return  view;

    }

    /**
     * When nativeAlwaysShow and adsEnabled are both 1, the layout goes into the slot at once with
     * its placeholder visible. This keeps the slot's space until an ad or a custom view replaces
     * it. Otherwise the placeholder is hidden, and the slot is hidden too when ads are off.
     */
    public final void setupNativeSpace(View view, ViewGroup adUnit){
        if ((nativeAlwaysShow == 1) && (adsEnabled == 1) ){
            LinearLayout ll_space = view.findViewById(R.id.ll_space);
            if (ll_space != null){
                ((LinearLayout) view.findViewById(R.id.ll_space)).setVisibility(View.VISIBLE);
                ((CardView) view.findViewById(R.id.ll_space_card)).setCardBackgroundColor(Color.parseColor("#" + spaceCardColor));
            }
            adUnit.removeAllViews();
            adUnit.addView(view);
        }else{
            if (adsEnabled == 0) {
                adUnit.setVisibility(View.GONE);
            }
            LinearLayout ll_space = view.findViewById(R.id.ll_space);
            if (ll_space != null){
                ((LinearLayout) view.findViewById(R.id.ll_space)).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Only the medium type (1) is resized. Other types keep the height their layout gives them.
     */
    public final void setNativeHeight(Activity activity, ViewGroup adUnit, int nativeType){
        if (nativeType == 1){
            // The medium native ad takes 40% of the screen height.
            Resources resources = activity.getResources();
            DisplayMetrics metrics = resources.getDisplayMetrics();
            // Integer math on pixels: a 2400 px tall screen gives 2400 × 40 / 100 = 960 px.
            int pixelsHeight = metrics.heightPixels * 40 / 100;

            // New FrameLayout params replace adUnit's existing ones entirely, so any margins or
            // weights set on it before are dropped.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    pixelsHeight
            );
            adUnit.setLayoutParams(layoutParams);
        }
    }

    /**
     * Writes the static currentActivity, so constructing an instance changes the activity that the
     * whole class uses for image loading.
     */
    public AdManager(Activity context) {
        this.currentActivity = context;
    }

    /**
     * Updates currentActivity on every call, even when the instance already exists, so the last
     * caller's activity is the one Glide uses in buildCustomView.
     */
    public static AdManager getInstance(Activity context) {
        currentActivity = context;
        if (instance == null) {
            instance = new AdManager(context);
        }
        return instance;
    }

    /**
     * Runs the forward interstitial flow. When ads or interstitials are off, callback runs at
     * once, so it must not be null on that path. interstitialInterval sets the pacing; see
     * callInterstitialShow.
     */
    public void showInterstitialIn(final Activity activity, final AdCallback callback, int interstitialInterval) {

        if ((adsEnabled == 0) || (interstitialEnabled == 0)){
            callback.onComplete();
            return;
        }

        // "In" selects blankInEnabled as the setting for turns that pacing skips.
        callInterstitialShow(activity, callback, interstitialInterval, "In");

    }

    /**
     * Rebuilds appAdItems from MORE_APP_SPLASH and skips this app's own package. A JSONException
     * stops the loop and is printed, and entries read before it stay.
     */
    public static void parseMoreAppSplash(JSONObject jsonData, Activity activity) {
        try {
            JSONArray jsonArray = jsonData.getJSONArray("MORE_APP_SPLASH");

            if (appAdItems != null) {
                appAdItems.clear();
            }
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject appJson = jsonArray.getJSONObject(i);

                if (!appJson.getString("app_packageName").equals(activity.getPackageName())) {
                    // The rating and size passed here are generated, not read from JSON. The
                    // rating is a random value of about 4.3 to 5.09, cut to three characters, such
                    // as "4.6". The size is a random value of about 4.3 to 12.0, rounded down to
                    // one decimal and followed by " MB".
                    AppAdItem item = new AppAdItem(appJson.getString("app_id"), appJson.getString("app_name"),
                            appJson.getString("app_packageName"), appJson.getString("app_logo"),
                            appJson.getString("app_status"),
                            ("" + (Math.random() * 0.7899999618530273 + 4.300000190734863)).substring(0, 3),
                            ("" + (Math.floor((Math.random() * 7.789999961853027 + 4.300000190734863) * 10) / 10)) + " MB",
                            isPackageInstalled(activity, appJson.getString("app_packageName")));
                    appAdItems.add(item);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * getApplicationInfo throws NameNotFoundException for a package it cannot see, which is
     * reported as not installed. On Android 11 and later this also covers installed packages that
     * the app's manifest does not make visible.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return true;
    }

    /**
     * Returns false when there is no active network. Otherwise it reports whether that network is
     * connected.
     */
    public static boolean isNetworkConnected(Activity activity) {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * Shows a non-cancelable bottom exit sheet. Only its two buttons close it: one finishes the
     * app's activities and the other just dismisses it.
     */
    public static void showExitDialog(final Activity activity) {
        final x7.d_2 dialog = new x7.d_2(activity, R.style.Ad2_CustomBottomSheetDialogTheme);
        WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
        wmlp.copyFrom(dialog.getWindow().getAttributes());
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the sheet spans the width and is only as
        // tall as its content.
        wmlp.width = -1;
        wmlp.height = -2;
        wmlp.windowAnimations = R.style.Ad2_DialogAnimation;
        dialog.getWindow().setAttributes(wmlp);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.j().N(3);

        dialog.setContentView(R.layout.ad2_exit_dialog);

        if (exitNativeEnabled == 1){
            ViewGroup native_container = dialog.findViewById(R.id.native_container);
            ImageView native_img = dialog.findViewById(R.id.native_space_img);
            // Loads into the sheet through the shared instance, so it uses a preloaded native ad
            // if one is held and queues the next.
            AdManager.getInstance(activity).showNativeAds(activity, native_container, native_img, 1);
        }

        ImageView btn_exit = dialog.findViewById(R.id.btn_exit);
        ImageView btn_no = dialog.findViewById(R.id.no);
        btn_exit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                if (exitFinishAffinity == 1){
                    try {
                        new ADS_SplashActivity().onAppExit();
                    }
                    catch (Exception e){}
                }
                // finishAffinity finishes this activity and the ones below it in the task that
                // share its affinity.
                activity.finishAffinity();
            }
        });
        btn_no.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * The back-navigation counterpart of showInterstitialIn. It also needs
     * backInterstitialEnabled, and on the early-exit path callback must not be null.
     */
    public void showInterstitialBack(final Activity activity, final AdCallback callback, int interstitialInterval) {

        if ((adsEnabled == 0) || (interstitialEnabled == 0) || (backInterstitialEnabled == 0)){
            callback.onComplete();
            return;
        }
        // "Back" selects blankOutEnabled for turns that pacing skips.
        callInterstitialShow(activity, callback, interstitialInterval, "Back");

    }
    /**
     * Decides whether this call shows an ad. With interstitialInterval 0, every call shows one.
     * Otherwise a call shows when interCounter is a multiple of it: with 3, the counter runs 0, 1,
     * 2, 3, so the 1st, 4th and 7th calls show. A held interstitial is shown when there is one.
     * Without one, a custom ad from moreAppItems is shown when customAdsMode is 1.
     */
    public final void callInterstitialShow(final Activity activity, final AdCallback callback, int interstitialInterval, final String inOut) {
        if (interstitialAd != null) {
            Log.e("Kp_inter_load_Z", "callInterAdsShow: Done2");

            // With interval 0 every call shows the held ad and returns before interCounter is
            // advanced.
            if (interstitialInterval == 0) {
                showInterstitialDialog(activity);
                interstitialAd.b(new a6.l_2() {
                    @Override
                    public void a() {
                        // callback runs only when the ad is dismissed or fails to show, so the
                        // next screen waits for the user to close the ad.
                        if (callback != null) {
                            callback.onComplete();
                        }
                        Log.e("Kp_inter_load_Z", "onAdDismissedFullScreenContent : " + interCounter);
                    }

                    @Override
                    public void b(a6.a adError) {
                        interstitialState = "fail";
                        interstitialAd = null;
                        if (callback != null) {
                            callback.onComplete();
                        }
                        Log.e("Kp_inter_load_Z", "onAdFailedToShowFullScreenContent : " + interCounter);
                    }

                    @Override
                    public void c() {
                        // Once the ad is on screen it is released and the state is reset to
                        // "show", so loadInterstitial starts preparing the next one right away.
                        interstitialState = "show";
                        interstitialAd = null;
                        loadInterstitial(activity);
                        Log.e("Kp_inter_load_Z", "onAdShowedFullScreenContent : " + interCounter);
                    }
                });
                return;
            } else if (interCounter % interstitialInterval == 0) {
                Log.e("Kp_inter_load_Z", "onAdLoaded: maininterincounter" + interCounter);

                showInterstitialDialog(activity);
                interstitialAd.b(new a6.l_2() {
                    @Override
                    public void a() {
                        if (callback != null) {
                            callback.onComplete();
                        }
                        Log.e("Kp_inter_load_Z", "onAdDismissedFullScreenContent : " + interCounter);
                    }

                    @Override
                    public void b(a6.a adError) {
                        interstitialState = "fail";
                        Log.e("admobInt", "fail");
                        interstitialAd = null;
                        if (callback != null) {
                            callback.onComplete();
                        }
                        Log.e("Kp_inter_load_Z", "onAdFailedToShowFullScreenContent : " + interCounter);
                    }

                    @Override
                    public void c() {
                        interstitialState = "show";
                        Log.e("admobInt", "show");
                        interstitialAd = null;
                        loadInterstitial(activity);
                        Log.e("Kp_inter_load_Z", "onAdShowedFullScreenContent : " + interCounter);
                    }
                });

            } else {
                Log.e("Kp_inter_load_Z", "PPP : " + interCounter);
                // On a skipped turn, each direction checks its own blank setting. Without it, the
                // flow continues at once through callback.
                if (inOut.equals("In") && blankInEnabled == 1){
                    Log.e("Kp_inter_load_Z", "blankintercustomIn: " + blankInEnabled);
                    showBlankInterstitial(activity, callback);
                }else if(inOut.equals("Back") && blankOutEnabled == 1){
                    Log.e("Kp_inter_load_Z", "blankintercustomOut: " + blankOutEnabled);
                    showBlankInterstitial(activity, callback);
                }else{
                    Log.e("Kp_inter_load_Z", "blankintercustomOut: " + inOut + " --" + blankInEnabled + "---" + blankOutEnabled);
                    if (callback != null) {
                        callback.onComplete();
                    }
                }

            }
        } else {
            // No held interstitial and no custom entries: another load is started and the flow
            // continues without an ad.
            if (moreAppItems.size() == 0) {
                Log.e("Kp_inter_load_Z", "AAA " + interCounter);
                loadInterstitial(activity);
                if (callback == null) {
                    return;
                }
                callback.onComplete();
                return;
            }

            // The rotation advances even when customAdsMode is not 1, so the next custom fallback
            // starts one entry later.
            MoreAppItem item = nextMoreApp();
            if (item == null || customAdsMode != 1) {
                Log.e("Kp_inter_load_Z", "AAA " + interCounter);
                loadInterstitial(activity);
                if (callback == null) {
                    return;
                }
                callback.onComplete();
                return;
            }
            if (interstitialInterval == 0) {
                // Interval 0 hands the custom entry and callback to CustomIntAds_Activity and
                // returns without advancing interCounter.
                CustomIntAds_Activity.showCustomAd(activity, callback, item);
                return;
            } else if (interCounter % interstitialInterval == 0) {
                Log.e("Kp_inter_load_Z", "AAA " + interCounter);
                CustomIntAds_Activity.showCustomAd(activity, callback, item);
            } else {
                Log.e("Kp_inter_load_Z", "VVV : " + interCounter);
                if (callback != null) {
                    callback.onComplete();
                }
            }
        }
        // Reached by every turn that did not return early, both shown and skipped, so the pacing
        // counts those calls.
        interCounter = interCounter + 1;

    }

    /**
     * Handles a turn that pacing skipped. It shows the next custom entry when customAdsMode is 1.
     * Otherwise it starts an interstitial load and continues through callback. interCounter is not
     * changed here.
     */
    public void showBlankInterstitial(final Activity activity, final AdCallback callback) {
        Log.e("Kp_inter_load_ZC", "onAdLoaded: Done3");
        if (moreAppItems.size() == 0) {
            Log.e("Kp_inter_load_ZC", "AAA " + interCounter);
            loadInterstitial(activity);
            if (callback == null) {
                return;
            }
            callback.onComplete();
            return;
        } else {
            MoreAppItem item = nextMoreApp();
            if (item != null && customAdsMode == 1) {
                Log.e("Kp_inter_load_ZC", "FFF " + interCounter);
                CustomIntAds_Activity.showCustomAd(activity, callback, item);
            } else {
                Log.e("Kp_inter_load_ZC", "BBB " + interCounter);
                loadInterstitial(activity);
                if (callback == null) {
                    return;
                }
                callback.onComplete();
                return;
            }
        }
    }

    public final void showInterstitialDialog(final Activity activity){

        // With the setting on, a non-cancelable progress dialog covers the screen for one second
        // before the interstitial, except while a failed splash load is being handled.
        if (dialogBeforeAd == 1 && !splashAdFailed) {
            Log.e("Kp_inter_load", "onAdLoaded: app_dialogBeforeAdShow");
            progressDialog = new Dialog(activity);

            View view = LayoutInflater.from(activity).inflate(R.layout.ad_progress_dialog,null);
            progressDialog.setContentView(view);
            progressDialog.setCancelable(false);

            progressDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.show();

            // Total and interval are both 1000 ms, so onFinish fires once after one second. It
            // dismisses the dialog and shows the interstitial held at that moment.
            CountDownTimer countDownTimer = new CountDownTimer(1000, 1000) {
                @Override
                public void onTick(long l) {

                }

                @Override
                public void onFinish() {
                    progressDialog.dismiss();
                    interstitialAd.d(activity);
                }
            };
            countDownTimer.start();
        }
        else {
            interstitialAd.d(activity);
        }
    }


    /**
     * Returns the entry at moreAppIndex and advances it. The index wraps before the read, so three
     * entries give 0, 1, 2, 0. An empty list, or one that shrank below the index, makes get throw
     * IndexOutOfBoundsException.
     */
    public MoreAppItem nextMoreApp() {
        if (moreAppIndex == moreAppItems.size()) {
            moreAppIndex = 0;
        }
        MoreAppItem item = moreAppItems.get(moreAppIndex);
        moreAppIndex = moreAppIndex + 1;
        return item;
    }

    /**
     * Shows a non-cancelable dialog with the redirect images. Its button opens url with
     * ACTION_VIEW, and a missing handler is caught. Nothing in this method dismisses the dialog.
     */
    public void showInstallDialog(final String url, final Activity context) {
        final Dialog dialog = new Dialog(context);
        dialog.setCancelable(false);
        View view = context.getLayoutInflater().inflate(R.layout.installnewappdialog, null);
        dialog.setContentView(view);

        ImageView btn_update = view.findViewById(R.id.update);
        ImageView btn_update_tittle = view.findViewById(R.id.update_redirect_text);
        btn_update_tittle.setImageResource(R.drawable.sdk_redirect_text);
        btn_update.setImageResource(R.drawable.sdk_redirect_btn);
        ImageView btn_image_Install = view.findViewById(R.id.image_dialog);
        btn_image_Install.setImageResource(R.drawable.sdk_image_redirect);

        btn_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));

                } catch (ActivityNotFoundException e) {
                    try {
                        Uri uri1 = Uri.parse(url);
                        Intent intent1 = new Intent(Intent.ACTION_VIEW, uri1);
                        context.startActivity(intent1);
                    } catch (ActivityNotFoundException ex) {

                    }
                }
            }
        });

        // The window size and transparent background are set after show, once the dialog window is
        // in use.
        dialog.create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Same dialog as showInstallDialog, with the update images. Its button opens url and ignores
     * ActivityNotFoundException.
     */
    public void showUpdateDialog(final String url, final Activity context) {
        final Dialog dialog = new Dialog(context);
        dialog.setCancelable(false);
        View view = context.getLayoutInflater().inflate(R.layout.installnewappdialog, null);
        dialog.setContentView(view);

        ImageView btn_update = view.findViewById(R.id.update);
        ImageView btn_update_tittle = view.findViewById(R.id.update_redirect_text);
        btn_update_tittle.setImageResource(R.drawable.sdk_update_text);
        btn_update.setImageResource(R.drawable.sdk_update_now_btn);
        ImageView btn_image_Install = view.findViewById(R.id.image_dialog);
        btn_image_Install.setImageResource(R.drawable.sdk_image_update);
        btn_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    context.startActivity(intent);

                } catch (ActivityNotFoundException e) {

                }
            }
        });

        dialog.create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * 14400000 ms is 4 × 3600000, or four hours. A load at 09:00 is recent at 12:00 and stale at
     * 13:30. A load time of 0 is never recent.
     */
    public final boolean isInterstitialRecent(){
        return (new Date()).getTime() - interstitialLoadTime < 14400000;
    }

    /**
     * Same four-hour window, measured from the last native load that loadNative or showNativeAds
     * recorded.
     */
    public final boolean isNativeRecent(){
        return (new Date()).getTime() - nativeLoadTime < 14400000;
    }

    /**
     * Same four-hour window, measured from the last successful banner-view load in loadBanner.
     */
    public final boolean isBannerRecent(){
        return (new Date()).getTime() - bannerLoadTime < 14400000;
    }
    /**
     * Same four-hour window, for the native-banner ad that loadNativeBanner or showBanner
     * recorded.
     */
    public final boolean isNativeBannerRecent(){
        return (new Date()).getTime() - nativeBannerLoadTime < 14400000;
    }
}
