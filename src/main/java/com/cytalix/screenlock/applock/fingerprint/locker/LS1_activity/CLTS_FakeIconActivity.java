/*
 * Shows the app's own launcher icon and nine disguise icons (alarm, calculator, calendar, calls,
 * clock, music, notes, ringtone, weather) in a two-column RecyclerView grid, with a banner ad and
 * an animated header above it. onCreate fills iconIds with drawable ids, creates the shared
 * AppLockPrefs and shows an info dialog at once. It then attaches FakeIconAdapter and a
 * GridLayoutManager to the list. Position i in iconIds and in iconClasses describes the same icon.
 * Leaving the screen goes through an interstitial ad, and onDestroy closes the info dialog if it
 * is still open.
 */
package com.cytalix.screenlock.applock.fingerprint.locker.LS1_activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.AdCallback;
import app.ads.AdManager;
import app.applock.adapter.FakeIconAdapter;
import app.applock.core.AppLockPrefs;
import androidx.appcompat.app.AppCompatActivity;
import app.dialog.listeners.DismissFakeIconDialogListener;
import app.dialog.listeners.FakeIconSpanSizeLookup;
import util.ViewInflater;

import com.cytalix.screenlock.applock.fingerprint.locker.LS1_fakeicon.CLTS_AlarmIcon;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_fakeicon.CLTS_CalculatorIcon;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_fakeicon.CLTS_CalendarIcon;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_fakeicon.CLTS_CallIcon;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_fakeicon.CLTS_ClockIcon;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_fakeicon.CLTS_MusicIcon;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_fakeicon.CLTS_NotesIcon;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_fakeicon.CLTS_RingtoneIcon;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_fakeicon.CLTS_WeatherIcon;
import com.cytalix.screenlock.applock.fingerprint.locker.R;
import com.cytalix.screenlock.applock.fingerprint.locker.X_SplashExit.X_activity.X_LaunchActivity;

import java.util.ArrayList;

public class CLTS_FakeIconActivity extends AppCompatActivity {
    public TextView titleView;
    public ImageView backButton;
    public RecyclerView recyclerView;
    public ProgressBar progressBar;
    public FakeIconAdapter adapter;
    /**
     * Drawable ids in grid order, filled in onCreate with ten entries; position 0 is the launcher
     * icon.
     */
    public ArrayList<Integer> iconIds = new ArrayList<>();
    /**
     * Static, so every onCreate replaces it with a new AppLockPrefs, and it stays reachable
     * through the class after the activity is gone.
     */
    public static AppLockPrefs settings;
    /**
     * Opened in every onCreate and kept in a field so onDestroy can close it.
     */
    private Dialog dialogInfo;

    /**
     * Ten classes in the same order as iconIds: index 0 is X_LaunchActivity for ic_launcher, index
     * 1 is CLTS_AlarmIcon for clts_alarm, and so on up to index 9, CLTS_WeatherIcon for
     * clts_weather.
     */
    public static final Class<?>[] iconClasses =
            {
                    X_LaunchActivity.class, CLTS_AlarmIcon.class, CLTS_CalculatorIcon.class, CLTS_CalendarIcon.class,
                    CLTS_CallIcon.class, CLTS_ClockIcon.class, CLTS_MusicIcon.class, CLTS_NotesIcon.class,
                    CLTS_RingtoneIcon.class, CLTS_WeatherIcon.class
            };

    /**
     * Twelve entries, with CLTS_AlarmIcon and CLTS_RingtoneIcon listed twice each, so from index 2
     * on its positions differ from those of iconIds and iconClasses.
     */
    public static final Class<?>[] iconClassesExtended =
            {
                    X_LaunchActivity.class,
                    CLTS_AlarmIcon.class, CLTS_AlarmIcon.class,
                    CLTS_CalculatorIcon.class, CLTS_CalendarIcon.class, CLTS_CallIcon.class, CLTS_ClockIcon.class,
                    CLTS_MusicIcon.class, CLTS_NotesIcon.class,
                    CLTS_RingtoneIcon.class, CLTS_RingtoneIcon.class,
                    CLTS_WeatherIcon.class
            };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clts_activity_fakeicon);

        AdManager.getInstance(this).showBanner(this, (ViewGroup) findViewById(R.id.banner_container));
        AdManager.getInstance(this);
        AdManager.showGifHeader(this, (RelativeLayout) findViewById(R.id.rl_anim_header));

        this.backButton = (ImageView) findViewById(R.id.iv_back);
        this.titleView = (TextView) findViewById(R.id.title_head);
        this.titleView.setText("Fake Icon");
        this.backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });

        recyclerView = findViewById(R.id.recyclerview);
        progressBar = findViewById(R.id.progressbar);

        iconIds.add(R.mipmap.ic_launcher);
        iconIds.add(R.drawable.clts_alarm);
        iconIds.add(R.drawable.clts_calculator);
        iconIds.add(R.drawable.clts_calendar);
        iconIds.add(R.drawable.clts_calls);
        iconIds.add(R.drawable.clts_clock);
        iconIds.add(R.drawable.clts_music);
        iconIds.add(R.drawable.clts_notepad);
        iconIds.add(R.drawable.clts_ringtone);
        iconIds.add(R.drawable.clts_weather);
        settings = new AppLockPrefs(this);

        // Window features must be requested before any content goes into the dialog, so this
        // call stays first.
        dialogInfo = new Dialog(this, R.style.MyDialog);
        dialogInfo.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ViewInflater.setupDialog(0, dialogInfo.getWindow(), dialogInfo, false, R.layout.clts_dialog_fakeicon_info);
        // The close text dismisses the dialog through DismissFakeIconDialogListener, which
        // receives both this activity and the dialog.
        dialogInfo.findViewById(R.id.tvClose).setOnClickListener(new DismissFakeIconDialogListener(this, dialogInfo));
        dialogInfo.show();

        this.progressBar.setVisibility(View.VISIBLE);

        adapter = new FakeIconAdapter(this, iconIds);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        // Must run before setAdapter, because once RecyclerView has registered its observer on the
        // adapter, changing this flag throws IllegalStateException.
        adapter.setHasStableIds(true);
        // Each row has two spans, and FakeIconSpanSizeLookup decides how many of them each item
        // takes.
        layoutManager.setSpanSizeLookup(new FakeIconSpanSizeLookup(this));

        this.recyclerView.setLayoutManager(layoutManager);
        this.recyclerView.setAdapter(adapter);
        this.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        AdManager.getInstance(this).showInterstitialBack(this, new AdCallback() {
            @Override
            public void onComplete() {
                finish();
            }
        }, AdManager.interstitialInterval);
    }

    @Override
    public void onDestroy() {
        // Dismissing here stops the dialog's window from outliving the activity, which Android
        // would otherwise report as a leaked window.
        if (dialogInfo != null && dialogInfo.isShowing()) {
            dialogInfo.dismiss();
        }
        super.onDestroy();
    }
}
