/*
 * Builds a three-column vertical grid from the static AdManager.appAdItems and places a native ad
 * in native_container. The null-or-empty check runs once in onCreate. So which of the grid and
 * tv_nodata is visible is fixed for the life of the screen, and exactly one of them shows.
 */
package com.cytalix.screenlock.applock.fingerprint.locker.X_SplashExit.X_activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cytalix.screenlock.applock.fingerprint.locker.R;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import app.ads.AdCallback;
import app.ads.AdManager;
import app.ads.AppAdItem;

import moreapps.AppAdapter;

/**
 * Grid of apps taken from AdManager.appAdItems, with an empty-state text when there are none.
 */
public class X_MoreAppDataActivity extends AppCompatActivity {

    public RecyclerView rv_app_list;
    public TextView tv_nodata;
    public AppAdapter appAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.x_activity_moreappdata);

        TextView title_head = findViewById(R.id.title_head);
        title_head.setSelected(true);

        tv_nodata = findViewById(R.id.tv_nodata);
        ViewGroup container = findViewById(R.id.native_container);
        ImageView imageView = findViewById(R.id.native_space_img);
        AdManager.getInstance(X_MoreAppDataActivity.this).showNativeAds(X_MoreAppDataActivity.this,
                container, imageView, 2);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        rv_app_list = findViewById(R.id.rvApplist);
        // setHasFixedSize tells RecyclerView that changes to its items do not change its own size,
        // so it can skip full relayouts.
        rv_app_list.setHasFixedSize(true);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        rv_app_list.setLayoutManager(gridLayoutManager);

        ArrayList<AppAdItem> appAdItems = AdManager.appAdItems;
        // A null list and an empty list are handled the same way, with the empty-state text.
        if (appAdItems != null && appAdItems.size() > 0) {
            rv_app_list.setVisibility(View.VISIBLE);
            tv_nodata.setVisibility(View.GONE);
            appAdapter = new AppAdapter(this, appAdItems);
            rv_app_list.setAdapter(appAdapter);
        } else {
            rv_app_list.setVisibility(View.GONE);
            tv_nodata.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Back goes through the back interstitial, and the screen closes only in onComplete. The header
     * back arrow takes this same path.
     */
    @Override
    public void onBackPressed() {
        AdManager.getInstance(this).showInterstitialBack(this, new AdCallback() {
            @Override
            public void onComplete() {
                finish();
            }
        }, AdManager.interstitialInterval);
    }

}
