package app.ads;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.Date;

/**
 * Ad events of the banner view loaded straight into a slot by showBanner: when it loads it is
 * moved into bannerLayout; when it fails the slot is hidden.
 */
public class BannerListener extends a6.c_2 {
    public final AdManager manager;
    public final ViewGroup adUnit;
    public final View view;
    public final FrameLayout bannerLayout;
    public final Activity activity;

    public BannerListener(AdManager manager, ViewGroup adUnit, View view, FrameLayout bannerLayout, Activity activity) {
        this.manager = manager;
        this.adUnit = adUnit;
        this.view = view;
        this.bannerLayout = bannerLayout;
        this.activity = activity;
    }

    @Override
    public void c(a6.m_2 loadAdError) {
        AdManager.bannerState = "fail";
        manager.bannerAdView = null;
        if (AdManager.bannerDisplayMode == 0) {
            adUnit.setVisibility(View.GONE);
        }
    }

    @Override
    public void e() {
        AdManager.bannerLoadTime = (new Date()).getTime();
        if (manager.bannerAdView != null) {
            bannerLayout.removeAllViews();
            bannerLayout.addView(manager.bannerAdView);
            manager.bannerAdView = null;
        }
        AdManager.bannerState = "show";
    }
}
