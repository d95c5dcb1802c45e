/*
 * Opens the CLTS_WhoUnlocked screen when a thumbnail in the horizontal intruder strip is tapped.
 * The adapter's context is cast to Activity, so it must be one, and the screen start sits in the
 * AdCallback's onComplete, which is handed to AdManager.showInterstitialIn together with
 * AdManager.interstitialInterval.
 */
package app.applock.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.cytalix.screenlock.applock.fingerprint.locker.LS1_activity.CLTS_WhoUnlocked;

import app.ads.AdCallback;
import app.ads.AdManager;

public class WhoUnlockedClickListener implements View.OnClickListener {

    public final HorizontalIntruderAdapter horizontalIntruderAdapter;

    public WhoUnlockedClickListener(HorizontalIntruderAdapter horizontalIntruderAdapter) {
        this.horizontalIntruderAdapter = horizontalIntruderAdapter;
    }

    @Override
    public void onClick(View v) {
        AdManager.getInstance((Activity) horizontalIntruderAdapter.context). showInterstitialIn((Activity) horizontalIntruderAdapter.context, new AdCallback() {
            @Override
            public void onComplete() {

                horizontalIntruderAdapter.context.startActivity(new Intent(horizontalIntruderAdapter.context, CLTS_WhoUnlocked.class));
            }
        }, AdManager.interstitialInterval);

    }
}
