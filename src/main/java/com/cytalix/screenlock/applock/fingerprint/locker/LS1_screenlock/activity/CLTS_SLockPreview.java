/*
 * Previews the configured lock screen in a two-page ViewPager that opens on a swipe page with
 * clock, date and charging display. The other page holds the unlock UI for the stored lock type:
 * another swipe page for "0", a PIN pad for "1" and "3", a pattern grid for "2". A correct unlock,
 * or for type "0" a swipe onto that page, finishes the activity. Type "1" checks against the clock
 * digits that each swipe page's clock thread writes into correctPin, and onDestroy stops the
 * timers, threads and battery receiver the swipe pages start.
 */
package com.cytalix.screenlock.applock.fingerprint.locker.LS1_screenlock.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import shimmer.ShimmerHelper;

import com.airbnb.lottie.LottieAnimationView;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_bordcast.CLTS_PlugInControlReceiver;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_screenlock.applockviewpager.CLTS_RealViewPager;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_screenlock.utill.CLTS_CircleRippleLayout;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_screenlock.utill.CLTS_ShimmerTextView;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_themes.patternLock.CLTS_PatternLockView;
import com.cytalix.screenlock.applock.fingerprint.locker.R;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.applock.core.AppLockPrefs;
import app.applock.core.AppUtils;

import app.ads.AdCallback;
import app.ads.AdManager;
import app.ads.PermissionChecker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Most state lives in public fields shared by the page builders, the key handlers and the
 * background tasks, so the page built last decides which views fields such as clockTimeView and
 * batteryText point to.
 */
public class CLTS_SLockPreview extends AppCompatActivity {

    /**
     * Once posted, it reposts itself on handler every 1000 ms, copying the receiver's charging
     * flag and refreshing the charging view; being static, it refers to the activity that last ran
     * onCreate.
     */
    public static Runnable refreshRunnable;
    public AppLockPrefs settings;
    public CLTS_RealViewPager viewPager;
    public Animation largerAnim;
    public Vibrator vibrator;
    public Animation shakeAnim;
    public ShimmerHelper shimmerHelper;

    public TextView batteryText;
    public LottieAnimationView batteryAnimationView;
    /**
     * Main-thread handler created in onCreate; onDestroy clears all of its pending callbacks,
     * refreshRunnable included.
     */
    public Handler handler = null;
    /**
     * Copy of CLTS_PlugInControlReceiver.charging, refreshed by each swipe page timer just before
     * it calls updateChargingView.
     */
    public boolean charging = false;
    /**
     * Guards registerReceiver so batteryReceiver is added at most once, and lets onDestroy
     * unregister it only when it was added.
     */
    public boolean batteryReceiverRegistered = false;
    // each swipe page's battery timer and clock thread, stopped when the preview is destroyed
    public final ArrayList<Timer> pageTimers = new ArrayList<>();
    public final ArrayList<Thread> clockThreads = new ArrayList<>();

    public TextView clockTimeView;
    /**
     * Clock text without the colon, e.g. "09:45" becomes "0945"; it stays "0000" until a clock
     * thread's first tick, about 400 ms after a swipe page is built.
     */
    public String timeDigits = "0000";

    @Override
    @SuppressLint("WrongConstant")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.clts_activity_newscreenlock);
        // Immersive sticky mode with a hidden navigation bar keeps the system bars off the preview
        // until the user swipes in from an edge.
        this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        this.batteryText = findViewById(R.id.batteryTxt);
        this.settings = new AppLockPrefs(this);
        // Read once here; the adapter rereads the type from settings when it builds the lock page,
        // while the key and page handlers use this copy.
        this.lockType = this.settings.getSetScreenlockType();
        // The activity layout's own battery label stays hidden; createSwipeView repoints
        // batteryText to the label on a swipe page.
        this.batteryText.setVisibility(View.GONE);

        this.viewPager = findViewById(R.id.viewPager);
        // The PIN page builder fills dotImages and reads lockType, so both must be set before the
        // pager builds its pages.
        this.viewPager.setAdapter(new ScreenPagerAdapter());

        // The value "gallery" means a Base64-encoded custom image kept in settings; any other
        // value is taken as a drawable resource name.
        String lockBackground = settings.getCurrentWallpaper();
        try {
            if (lockBackground.equals("gallery")) {
                String encodedImage = settings.getCurrentCustomWallpaper();
                byte[] imageBytes = Base64.decode(encodedImage, Base64.DEFAULT);
                Bitmap decodedImage = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
                BitmapDrawable background = new BitmapDrawable(getResources(), decodedImage);
                viewPager.setBackground(background);
            } else {
                // An unknown name yields id 0, and setBackgroundResource(0) leaves the pager with
                // no background.
                int resID = getResources().getIdentifier(lockBackground, "drawable", getPackageName());
                viewPager.setBackgroundResource(resID);
            }
        } catch (Exception e3) {
            e3.printStackTrace();
        }


        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        largerAnim = AnimationUtils.loadAnimation(this, R.anim.anim_larger);
        this.shakeAnim = AnimationUtils.loadAnimation(this, R.anim.shake1);
        this.shimmerHelper = new ShimmerHelper();

        // Entry buffer for the PIN pad; it holds at most four digits between resets.
        this.enteredPin = "";
        this.dotImages = new ImageView[4];

        // storedCode holds the PIN at this point; createPatternView replaces it with the stored
        // pattern when the pattern page is built.
        this.storedCode = this.settings.getPin();
        // lock type "1" uses the current time as the PIN
        this.correctPin = this.settings.getSetScreenlockType().equals("1") ? this.timeDigits : this.storedCode;

        // Opens on the swipe page; the lock UI on page 0 is reached by swiping back.
        this.viewPager.setCurrentItem(1);

        this.viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // For type "0" page 0 is just another swipe page, so merely reaching it counts as
                // unlocking, with a 200 ms buzz and click as the settings allow.
                if (position == 0 && lockType.equals("0")) {
                    if (settings.isVibrationEnabled()) vibrator.vibrate(200);
                    if (settings.isSoundEnabled()) playClickSound();
                    finish();
                }
            }
        });

        handler = new Handler();
        refreshRunnable = new Runnable() {
            @Override
            public void run() {
                charging = CLTS_PlugInControlReceiver.charging;
                if (settings.isLockscreenCharingEnabled()) {
                    updateChargingView();
                }
                // The self-repost keeps the one-second cycle going until onDestroy removes the
                // handler's callbacks.
                handler.postDelayed(refreshRunnable, 1000);
            }
        };
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    public Drawable loadDrawable(Context context, String dFile) {
        Resources res = context.getResources();
        return res.getDrawable(res.getIdentifier(dFile, "drawable", context.getPackageName()));
    }

    /**
     * Keys of the PIN pad; createPinView binds them and routes each click to onDigitPressed.
     */
    public FrameLayout digitButton1, digitButton2, digitButton3, digitButton4, digitButton5, digitButton6, digitButton7, digitButton8, digitButton9, digitButton0;

    @SuppressLint("RestrictedApi")
    public void onDigitPressed(FrameLayout button) {
        // The tap vibration fires before the lock check, so keys still buzz while input is locked
        // after a wrong PIN.
        if (this.settings.isVibrationEnabled()) {
            this.vibrator.vibrate(20);
        }
        if (this.inputLocked) return;
        button.startAnimation(this.largerAnim);
        // The digit comes from the button's view id, not from any label on it.
        String digit = null;
        if (button.getId() == R.id.button0) {
            digit = "0";
        } else if (button.getId() == R.id.button1) {
            digit = "1";
        } else if (button.getId() == R.id.button2) {
            digit = "2";
        } else if (button.getId() == R.id.button3) {
            digit = "3";
        } else if (button.getId() == R.id.button4) {
            digit = "4";
        } else if (button.getId() == R.id.button5) {
            digit = "5";
        } else if (button.getId() == R.id.button6) {
            digit = "6";
        } else if (button.getId() == R.id.button7) {
            digit = "7";
        } else if (button.getId() == R.id.button8) {
            digit = "8";
        } else if (button.getId() == R.id.button9) {
            digit = "9";
        }
        if (this.enteredPin.length() < 4) {
            this.enteredPin += digit;
            // Fills the dot for the position just entered, e.g. the third digit makes the length 3
            // and fills dotImages[2].
            this.dotImages[this.enteredPin.length() - 1].setImageResource(R.drawable.clts_filled_dot_screenlock_white);

            if (this.enteredPin.length() == 4) {
                // Type "1" compares with the clock digits, e.g. at 09:45 the PIN is "0945"; a
                // match falls through to the short buzz, click and finish below.
                if (this.lockType.equals("1")) {
                    if (!this.enteredPin.equals(this.correctPin)) {
                        this.pinDotsLayout.startAnimation(this.shakeAnim);
                        this.pinErrorView.setTextColor(Color.RED);
                        this.pinErrorView.setText(getString(R.string.wrong_pin));
                        this.inputLocked = true;
                        new ResetPinTask().execute(new String[]{""});
                        return;
                    }
                } else if (this.lockType.equals("3")) {
                    if (!this.enteredPin.equals(this.correctPin)) {
                        this.pinDotsLayout.startAnimation(this.shakeAnim);
                        this.pinErrorView.setTextColor(Color.RED);
                        this.pinErrorView.setText(getString(R.string.wrong_pin));
                        this.inputLocked = true;
                        new ResetPinTask().execute(new String[]{""});
                        return;
                    } else if (this.settings.isVibrationEnabled()) {
                        this.vibrator.vibrate(200);
                    }
                    if (this.settings.isSoundEnabled()) {
                        playClickSound();
                    }
                    finish();
                    return;
                } else {
                    // Other lock types leave four digits unchecked; the next key then restarts the
                    // entry through the reset path below.
                    return;
                }
                if (this.settings.isVibrationEnabled()) {
                    this.vibrator.vibrate(20);
                }
                if (this.settings.isSoundEnabled()) {
                    playClickSound();
                }
                finish();
                return;
            }
            return;
        }
        // Reached once four or more digits are held without being accepted or rejected: every dot
        // is emptied and the entry starts over with this digit.
        this.dotImages[0].setImageResource(R.drawable.clts_empty_dot_screenlock_white);
        this.dotImages[1].setImageResource(R.drawable.clts_empty_dot_screenlock_white);
        this.dotImages[2].setImageResource(R.drawable.clts_empty_dot_screenlock_white);
        this.dotImages[3].setImageResource(R.drawable.clts_empty_dot_screenlock_white);
        this.enteredPin = "";
        this.enteredPin += digit;
        this.dotImages[this.enteredPin.length() - 1].setImageResource(R.drawable.clts_filled_dot_screenlock_white);

    }

    public final void playClickSound() {
        // A new MediaPlayer is created and started for each click; only IllegalStateException is
        // caught here.
        try {
            MediaPlayer mp = MediaPlayer.create(this, R.raw.a);
            mp.start();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        AdManager.getInstance(this)
                .showInterstitialBack(this, new AdCallback() {
                    @Override
                    public void onComplete() {
                        finish();
                    }
                }, AdManager.interstitialInterval);
    }

    /**
     * Two fixed pages: position 1 is a swipe page and position 0 the lock UI for the current type;
     * instantiateItem returns the page view itself as the key.
     */
    public class ScreenPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return 2;
        }

        private ScreenPagerAdapter() {
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Keys are the page views themselves, so a reference comparison is enough.
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            if (position == 0) {
                View page = null;
                // the pager builds the page on screen (1) first; page 0 leaves it the clock and battery views
                TextView clock = clockTimeView;
                TextView battery = batteryText;
                LottieAnimationView animation = batteryAnimationView;
                // Type "0" builds a second swipe page, which overwrites clockTimeView, batteryText
                // and batteryAnimationView; the saved references are put back afterwards so those
                // fields keep pointing at the views they held before.
                if (settings.getSetScreenlockType().equals("0")) page = createSwipeView();
                else if (!settings.getSetScreenlockType().equals("1")) {
                    if (settings.getSetScreenlockType().equals("2")) page = createPatternView();
                    else if (settings.getSetScreenlockType().equals("3")) page = createPinView();
                } else page = createPinView();
                clockTimeView = clock;
                batteryText = battery;
                batteryAnimationView = animation;
                container.addView(page);
                return page;
            }

            if (position == 1) {
                View swipeView = createSwipeView();
                container.addView(swipeView);
                return swipeView;
            }
            // Positions above 1 are not requested while getCount returns 2.
            return null;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removing the view leaves its timer and clock thread running; they stop only in
            // onDestroy.
            container.removeView((View) object);
        }
    }

    /**
     * Runs on the main thread, called by each swipe page timer every 100 ms and by
     * refreshRunnable. While charging it shows the label and animation and makes sure
     * batteryReceiver is registered; otherwise it hides both and reloads the animation chosen in
     * settings. Exceptions, such as a field not yet bound to a view, are logged and skipped.
     */
    public void updateChargingView() {
        try {
            if (this.settings.isLockscreenCharingEnabled()) {
                if (charging) {
                    this.batteryText.setVisibility(View.VISIBLE);
                    this.batteryAnimationView.setVisibility(View.VISIBLE);
                    IntentFilter ifilter = new IntentFilter();
                    // The filter takes a custom action as well as the system battery broadcast;
                    // both are delivered to batteryReceiver.
                    ifilter.addAction("com.hello.action");
                    // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the
                    // last battery state straight away and the label fills in without waiting for
                    // a change.
                    ifilter.addAction(Intent.ACTION_BATTERY_CHANGED);
                    // the timer calls this every 100 ms; the receiver is registered once
                    if (!this.batteryReceiverRegistered) {
                        registerReceiver(this.batteryReceiver, ifilter);
                        this.batteryReceiverRegistered = true;
                    }
                    return;
                }
                // Not charging: hide the label and animation; a receiver registered earlier stays
                // registered until onDestroy.
                this.batteryText.setVisibility(View.GONE);
                this.batteryAnimationView.setVisibility(View.GONE);
                // The animation is re-read by resource name on every non-charging tick, so the
                // next charge shows the one currently chosen in settings.
                String lottieAnimation = this.settings.getChargingAnimation();
                int id = getResources().getIdentifier(lottieAnimation, "raw", getPackageName());
                this.batteryAnimationView.setAnimation(id);
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Shows charge as a percentage: level 45 of scale 100 gives "45%", level 3 of scale 5 gives
     * "60%", and integer division truncates 2 of 3 to "66%".
     */
    public BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int level = intent.getIntExtra("level", -1);
            int scale = intent.getIntExtra("scale", -1);
            batteryText.setText(((level * 100) / scale) + "%");
        }
    };

    /**
     * Digits typed so far; set back to "" by ResetPinTask and by the restart path in
     * onDigitPressed.
     */
    public String enteredPin;
    public TextView pinErrorView;
    public TextView forgetPinView;
    public ImageView dot0View;
    public ImageView dot1View;
    public ImageView dot2View;
    public ImageView dot3View;
    /**
     * The four PIN dots indexed by position; the array is made in onCreate and filled by
     * createPinView.
     */
    public ImageView[] dotImages;
    public LinearLayout pinDotsLayout;
    public CLTS_CircleRippleLayout deleteButton;
    public LinearLayout pinDefaultLayout;
    /**
     * Replaced in onCreate; for type "1" the clock threads keep rewriting it with the current time
     * digits.
     */
    public String correctPin = "0";
    /**
     * Set after a wrong four-digit PIN; digit and delete presses do nothing until ResetPinTask
     * clears it.
     */
    public boolean inputLocked = false;
    public LinearLayout pinForgetLayout;
    public EditText pinRecoveryInput;
    public Button pinForgetButton;
    public Button pinEnterButton;
    public LinearLayout pinShowPwdLayout;
    /**
     * Lock type code as read in onCreate: "0" swipe, "1" time-based PIN, "2" pattern, "3" stored
     * PIN.
     */
    public String lockType;
    /**
     * Labels that show the stored PIN digit by digit once a correct recovery code is entered.
     */
    public TextView pinDot1Text;
    public TextView pinDot2Text;
    public TextView pinDot3Text;
    public TextView pinDot4Text;
    /**
     * Keys on the recovery display; those that make up the stored PIN get the selected background.
     */
    public FrameLayout pinButton1, pinButton2, pinButton3, pinButton4, pinButton5, pinButton6, pinButton7, pinButton8, pinButton9, pinButton0;

    /**
     * Builds a swipe page and rebinds the shared clock and battery fields to its views, then
     * starts a 100 ms charging timer and a 400 ms clock thread, both kept in lists for onDestroy
     * to stop.
     */
    public View createSwipeView() {
        View swipeView = getLayoutInflater().inflate(R.layout.clts_layout_screenlock_swipe, null);
        this.clockTimeView = swipeView.findViewById(R.id.tvClockTime);
        TextView dateView = swipeView.findViewById(R.id.tvDate);
        CLTS_ShimmerTextView shimmerTextView = swipeView.findViewById(R.id.shimmer_tv1);
        this.shimmerHelper.start(shimmerTextView);
        this.batteryText = swipeView.findViewById(R.id.batteryTxt);
        this.batteryAnimationView = swipeView.findViewById(R.id.animationView);
        String lottieAnimation = this.settings.getChargingAnimation();
        // The raw resource named by the charging animation setting; it is also reloaded by
        // updateChargingView while not charging.
        int id = getResources().getIdentifier(lottieAnimation, "raw", getPackageName());
        this.batteryAnimationView.setAnimation(id);

        // Timer tasks run on the Timer's own thread, so each tick posts its work to this
        // main-thread handler before touching views.
        Handler handler = new Handler();
        Timer timer = new Timer();
        pageTimers.add(timer);
        // Zero delay and a 100 ms period: the charging state is checked at once and about ten
        // times a second after that.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            charging = CLTS_PlugInControlReceiver.charging;
                            updateChargingView();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }, 0, 100);
        // Filled in immediately so the page shows a time before the first clock tick; this date
        // uses "EEEE dd:MMM:yyyy", which the thread replaces with "EEEE, MMM dd" on its first
        // tick.
        Date currentTime = Calendar.getInstance().getTime();
        String momentTime = (this.settings.is24HourFormat() ? new SimpleDateFormat("HH:mm")
                : new SimpleDateFormat("hh:mm")).format(currentTime);
        String time = new SimpleDateFormat("EEEE dd:MMM:yyyy").format(currentTime);
        this.clockTimeView.setText(momentTime);
        dateView.setText(time);

        Thread clock = new Thread() {
            @Override
            public void run() {
                // An interrupt from onDestroy ends the loop either way: during sleep it throws
                // InterruptedException and breaks, otherwise the loop test or the next sleep sees
                // the flag.
                while (!isInterrupted()) {
                    try {
                        Thread.sleep(400);
                        // View updates are handed to the UI thread; each tick also re-reads the
                        // 12/24-hour setting, so a change shows within 400 ms.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Date currentTime = Calendar.getInstance().getTime();
                                String hhmmString = (settings.is24HourFormat() ? new SimpleDateFormat("HH:mm")
                                        : new SimpleDateFormat("hh:mm")).format(currentTime);
                                String dateString = new SimpleDateFormat("EEEE, MMM dd").format(currentTime);
                                // Writes through the clockTimeView field, not this page's local
                                // view, so it updates whichever clock view that field points to at
                                // the time.
                                clockTimeView.setText(hhmmString);
                                dateView.setText(dateString);
                                // timeDigits comes from the displayed text, so in 12-hour format
                                // 21:45 shows as "09:45" and yields "0945", the same PIN as 09:45.
                                String s2 = clockTimeView.getText().toString().trim();
                                timeDigits = s2.replaceAll(":", "");
                                // the time-based PIN follows the displayed clock
                                if (settings.getSetScreenlockType().equals("1")) {
                                    correctPin = timeDigits;
                                }
                            }
                        });
                    } catch (InterruptedException e) {
                        break;
                    }
                }
            }
        };
        clock.start();
        // Kept so onDestroy can interrupt it.
        clockThreads.add(clock);

        return swipeView;
    }

    /**
     * Builds the PIN page, binds its views to the shared fields, themes the keypad, fills
     * dotImages and wires the keys, delete and the recovery flow; the adapter adds the returned
     * view to the pager.
     */
    public View createPinView() {
        View pinView = getLayoutInflater().inflate(R.layout.clts_layout_screenlock_pin, null);
        this.pinDefaultLayout = pinView.findViewById(R.id.lytDefaultViewPin);
        // With type "0" the keypad area is hidden.
        if (this.lockType.equals("0")) this.pinDefaultLayout.setVisibility(View.GONE);
        this.pinErrorView = pinView.findViewById(R.id.tvErrorPin);
        this.forgetPinView = pinView.findViewById(R.id.tvForgetPin);
        // The forget link starts hidden and appears only after the recovery panel's enter button
        // is tapped.
        this.forgetPinView.setVisibility(View.GONE);
        this.pinDotsLayout = pinView.findViewById(R.id.lytDots);
        this.dot0View = pinView.findViewById(R.id.ivDot0);
        this.dot1View = pinView.findViewById(R.id.ivDot1);
        this.dot2View = pinView.findViewById(R.id.ivDot2);
        this.dot3View = pinView.findViewById(R.id.ivDot3);
        this.digitButton1 = pinView.findViewById(R.id.button1);
        this.digitButton2 = pinView.findViewById(R.id.button2);
        this.digitButton3 = pinView.findViewById(R.id.button3);
        this.digitButton4 = pinView.findViewById(R.id.button4);
        this.digitButton5 = pinView.findViewById(R.id.button5);
        this.digitButton6 = pinView.findViewById(R.id.button6);
        this.digitButton7 = pinView.findViewById(R.id.button7);
        this.digitButton8 = pinView.findViewById(R.id.button8);
        this.digitButton9 = pinView.findViewById(R.id.button9);
        this.digitButton0 = pinView.findViewById(R.id.button0);
        this.deleteButton = pinView.findViewById(R.id.btndDelete);
        this.pinForgetLayout = pinView.findViewById(R.id.lytForgetPinView);
        this.pinRecoveryInput = pinView.findViewById(R.id.edtCodePin);
        this.pinForgetButton = pinView.findViewById(R.id.btnPinForget);
        this.pinShowPwdLayout = pinView.findViewById(R.id.lytShowPwdPin);
        this.pinEnterButton = pinView.findViewById(R.id.btnEnterPin);

        this.pinDot1Text = pinView.findViewById(R.id.ivDot1Pin);
        this.pinDot2Text = pinView.findViewById(R.id.ivDot2Pin);
        this.pinDot3Text = pinView.findViewById(R.id.ivDot3Pin);
        this.pinDot4Text = pinView.findViewById(R.id.ivDot4Pin);

        this.pinButton1 = pinView.findViewById(R.id.button1Pin);
        this.pinButton2 = pinView.findViewById(R.id.button2Pin);
        this.pinButton3 = pinView.findViewById(R.id.button3Pin);
        this.pinButton4 = pinView.findViewById(R.id.button4Pin);
        this.pinButton5 = pinView.findViewById(R.id.button5Pin);
        this.pinButton6 = pinView.findViewById(R.id.button6Pin);
        this.pinButton7 = pinView.findViewById(R.id.button7Pin);
        this.pinButton8 = pinView.findViewById(R.id.button8Pin);
        this.pinButton9 = pinView.findViewById(R.id.button9Pin);
        this.pinButton0 = pinView.findViewById(R.id.button0Pin);

        CLTS_CircleRippleLayout btndDelete = pinView.findViewById(R.id.btnDeletePin);

        this.dotImages[0] = this.dot0View;
        this.dotImages[1] = this.dot1View;
        this.dotImages[2] = this.dot2View;
        this.dotImages[3] = this.dot3View;

        // The setting "empty" means no key background; any other value is a drawable name applied
        // to all ten keys.
        if (!this.settings.getCurrentPinImageName().equals("empty")) {
            Drawable d = loadDrawable(this, this.settings.getCurrentPinImageName());
            this.digitButton0.setBackground(d);
            this.digitButton1.setBackground(d);
            this.digitButton2.setBackground(d);
            this.digitButton3.setBackground(d);
            this.digitButton4.setBackground(d);
            this.digitButton5.setBackground(d);
            this.digitButton6.setBackground(d);
            this.digitButton7.setBackground(d);
            this.digitButton8.setBackground(d);
            this.digitButton9.setBackground(d);
        } else {
            this.digitButton0.setBackground(null);
            this.digitButton1.setBackground(null);
            this.digitButton2.setBackground(null);
            this.digitButton3.setBackground(null);
            this.digitButton4.setBackground(null);
            this.digitButton5.setBackground(null);
            this.digitButton6.setBackground(null);
            this.digitButton7.setBackground(null);
            this.digitButton8.setBackground(null);
            this.digitButton9.setBackground(null);
        }

        this.digitButton0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDigitPressed(digitButton0);
            }
        });
        this.digitButton1.setOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDigitPressed(digitButton1);
            }
        }));
        this.digitButton2.setOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDigitPressed(digitButton2);
            }
        }));
        this.digitButton3.setOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDigitPressed(digitButton3);
            }
        }));
        this.digitButton4.setOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDigitPressed(digitButton4);
            }
        }));
        this.digitButton5.setOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDigitPressed(digitButton5);
            }
        }));
        this.digitButton6.setOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDigitPressed(digitButton6);
            }
        }));
        this.digitButton7.setOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDigitPressed(digitButton7);
            }
        }));
        this.digitButton8.setOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDigitPressed(digitButton8);
            }
        }));
        this.digitButton9.setOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDigitPressed(digitButton9);
            }
        }));
        this.deleteButton.setOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delete is ignored while input is locked; on an empty entry it sends the user
                // back to the swipe page instead.
                if (!inputLocked) if (enteredPin.length() > 0) {
                    deleteButton.setAnimation(largerAnim);
                    enteredPin = enteredPin.substring(0, enteredPin.length() - 1);
                    // After dropping the last digit the new length indexes the dot to clear: "123"
                    // becomes "12" and dotImages[2] is emptied.
                    dotImages[enteredPin.length()].setImageResource(R.drawable.clts_empty_dot_screenlock_white);
                    if (settings.isVibrationEnabled()) vibrator.vibrate(20);
                } else viewPager.setCurrentItem(1);
            }
        }));
        this.forgetPinView.setOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Swaps the keypad for the recovery-code panel.
                pinDefaultLayout.setVisibility(View.GONE);
                pinForgetLayout.setVisibility(View.VISIBLE);
                forgetPinView.setVisibility(View.GONE);
            }
        }));
        this.pinEnterButton.setOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns from the recovery or reveal panel to the keypad and shows the forget
                // link.
                pinForgetLayout.setVisibility(View.GONE);
                pinShowPwdLayout.setVisibility(View.GONE);
                pinDefaultLayout.setVisibility(View.VISIBLE);
                forgetPinView.setVisibility(View.VISIBLE);
            }
        }));
        this.pinForgetButton.setOnClickListener((new View.OnClickListener() {
            @Override
            @SuppressLint("SetTextI18n")
            public void onClick(View v) {
                // Empty input and "0" are refused before any comparison, so a stored recovery code
                // of "0" never matches.
                String recvyCode = pinRecoveryInput.getText().toString().trim();
                if (recvyCode.isEmpty()) {
                    Toast.makeText(CLTS_SLockPreview.this, "Please Enter Recovery Code", Toast.LENGTH_SHORT).show();
                } else if (recvyCode.equals("0")) {
                    Toast.makeText(CLTS_SLockPreview.this, "Invalid Recovery Code", Toast.LENGTH_SHORT).show();
                    return;
                } else if (settings.getScreenlockRecoveryCode().equals(recvyCode)) {
                    pinForgetLayout.setVisibility(View.GONE);
                    pinShowPwdLayout.setVisibility(View.VISIBLE);
                    ArrayList<String> pinArray = new ArrayList<>();
                    pinArray.clear();
                    // Reads the first four characters, so the stored PIN must have at least four;
                    // any further characters are not shown.
                    String passValue = settings.getPin();
                    pinArray.add(passValue.charAt(0) + "");
                    pinArray.add(passValue.charAt(1) + "");
                    pinArray.add(passValue.charAt(2) + "");
                    pinArray.add(passValue.charAt(3) + "");
                    pinDot1Text.setText("" + pinArray.get(0));
                    pinDot2Text.setText("" + pinArray.get(1));
                    pinDot3Text.setText("" + pinArray.get(2));
                    pinDot4Text.setText("" + pinArray.get(3));
                    // highlight the keypad buttons that make up the stored PIN
                    for (int i2 = 0; i2 < pinArray.size(); i2++) {
                        FrameLayout pinButton;
                        // Each digit selects its key, e.g. PIN "4071" highlights keys 4, 0, 7 and
                        // 1; a repeated digit just highlights the same key again.
                        switch (Integer.parseInt(pinArray.get(i2))) {
                            case 0:
                                pinButton = pinButton0;
                                break;
                            case 1:
                                pinButton = pinButton1;
                                break;
                            case 2:
                                pinButton = pinButton2;
                                break;
                            case 3:
                                pinButton = pinButton3;
                                break;
                            case 4:
                                pinButton = pinButton4;
                                break;
                            case 5:
                                pinButton = pinButton5;
                                break;
                            case 6:
                                pinButton = pinButton6;
                                break;
                            case 7:
                                pinButton = pinButton7;
                                break;
                            case 8:
                                pinButton = pinButton8;
                                break;
                            case 9:
                                pinButton = pinButton9;
                                break;
                            default:
                                continue;
                        }
                        pinButton.setBackgroundResource(R.drawable.clts_pin_seleted_screenlock);
                    }
                } else
                    Toast.makeText(CLTS_SLockPreview.this, "Invalid recovery code", Toast.LENGTH_SHORT).show();
            }
        }));

        return pinView;
    }

    public LinearLayout patternDefaultLayout;
    public TextView patternErrorView;
    public TextView forgetPatternView;
    public CLTS_PatternLockView patternLockView;
    public LinearLayout patternForgetLayout;
    public Button enterPatternButton;
    public EditText patternRecoveryInput;
    public Button patternForgetButton;
    public LinearLayout patternShowPwdLayout;
    public LinearLayout patternShowLayout;
    public String storedCode;
    public CLTS_PatternLockView previewPatternLockView;

    /**
     * Resets the pattern page to the grid with the forget link showing, hiding the recovery and
     * reveal panels.
     */
    public void showPatternDefaultView() {
        this.patternForgetLayout.setVisibility(View.GONE);
        this.patternShowPwdLayout.setVisibility(View.GONE);
        this.patternDefaultLayout.setVisibility(View.VISIBLE);
        this.forgetPatternView.setVisibility(View.VISIBLE);
    }

    /**
     * Builds the pattern page, styles the grid from settings, loads the stored pattern into
     * storedCode and wires drawing, checking and the recovery flow that can redraw the stored
     * pattern on a preview grid.
     */
    public View createPatternView() {
        View patternView = getLayoutInflater().inflate(R.layout.clts_layout_screenlock_pattern, null);
        this.patternDefaultLayout = patternView.findViewById(R.id.lytDefaultView);
        this.patternErrorView = patternView.findViewById(R.id.tvErrorPattern);
        this.patternLockView = patternView.findViewById(R.id.patternLockView);
        this.forgetPatternView = patternView.findViewById(R.id.tvForgetPattern);
        this.enterPatternButton = patternView.findViewById(R.id.btnEnterPattern);
        this.forgetPatternView.setVisibility(View.GONE);
        this.patternForgetLayout = patternView.findViewById(R.id.lytForgetPatternView);
        this.patternRecoveryInput = patternView.findViewById(R.id.edtCode);
        this.patternForgetButton = patternView.findViewById(R.id.btnPatternForget);
        this.patternShowPwdLayout = patternView.findViewById(R.id.lytShowPwd);
        Button showPatternButton = patternView.findViewById(R.id.btnShowPattern);
        this.patternShowLayout = patternView.findViewById(R.id.lytShowPatternView);
        this.previewPatternLockView = patternView.findViewById(R.id.showPatternLockView);
        // Custom node images and line colour apply only when a normal node image name is set; the
        // line colour must be a string Color.parseColor accepts, such as "#RRGGBB".
        if (this.settings.getCurrentPatternNormalImageName().length() != 0) {
            String lineColor = this.settings.getSetPatternLineColor();
            Drawable normalNodeDrawable = loadDrawable(this, this.settings.getCurrentPatternNormalImageName());
            Drawable activeNodeDrawable = loadDrawable(this, this.settings.getCurrentPatternActiveImageName());
            this.patternLockView.setPatternStyle(normalNodeDrawable, activeNodeDrawable, Color.parseColor(lineColor));
        }
        // Replaces the PIN that onCreate put in storedCode; the pattern check compares with this
        // value.
        this.storedCode = this.settings.getPattern();
        this.patternLockView.setPatternVisible(this.settings.isPatternVisible());
        // Makes the forget link visible again after it was hidden above, and shows the grid.
        showPatternDefaultView();
        this.patternLockView.setOnNodeTouchListener(new CLTS_PatternLockView.OnNodeTouchListener() {
            @Override
            public void onNodeTouched(int arg1) {
                // Paging is off while a node is being drawn so the drag does not swipe the pager;
                // onPatternDetected turns it back on.
                viewPager.setPagingEnabled(false);
                patternErrorView.setVisibility(View.GONE);
            }
        });
        this.patternLockView.setCallBack(new CLTS_PatternLockView.PatternListener() {
            @Override
            public int onPatternDetected(CLTS_PatternLockView.PatternEvent event) {
                // Strips square brackets and hyphens so an event pattern such as "[0-1-2-5]"
                // becomes "0125" for comparison with the stored string.
                String patternValue = event.pattern.replaceAll("\\[", "")
                        .replaceAll("\\]", "").replaceAll("-", "").trim();
                viewPager.setPagingEnabled(true);
                if (patternValue.equals(storedCode)) {
                    patternErrorView.setVisibility(View.GONE);
                    if (settings.isVibrationEnabled()) vibrator.vibrate(200L);
                    if (settings.isSoundEnabled()) playClickSound();
                    finish();
                    return 1;
                }
                patternErrorView.setVisibility(View.VISIBLE);
                patternErrorView.setText("Wrong pattern try again!");
                patternErrorView.startAnimation(shakeAnim);
                // This 500 ms buzz runs whatever the vibration setting, unlike the success buzz.
                vibrator.vibrate(500);
                // Clearing the grid lets the user draw again at once.
                patternLockView.clearPattern();
                return 2;
            }
        });
        this.forgetPatternView.setOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets the app-wide AppUtils.forgetMode to 2, which the recovery button checks
                // before drawing the stored pattern.
                AppUtils.forgetMode = 2;
                patternDefaultLayout.setVisibility(View.GONE);
                patternForgetLayout.setVisibility(View.VISIBLE);
                forgetPatternView.setVisibility(View.GONE);
            }
        }));
        this.enterPatternButton.setOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPatternDefaultView();
            }
        }));
        this.patternForgetButton.setOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionChecker.hideKeyboard(CLTS_SLockPreview.this);
                String edtCode = patternRecoveryInput.getText().toString().trim();
                if (edtCode.isEmpty()) {
                    Toast.makeText(CLTS_SLockPreview.this, "Please Enter Recovery Code",
                            Toast.LENGTH_SHORT).show();
                    return;
                }

                if (edtCode.equals("0")) {
                    Toast.makeText(CLTS_SLockPreview.this, "Invalid Recovery Code",
                            Toast.LENGTH_SHORT).show();
                    return;
                }

                if (settings.getScreenlockRecoveryCode().equals(edtCode)) {
                    patternForgetLayout.setVisibility(View.GONE);
                    patternShowPwdLayout.setVisibility(View.VISIBLE);
                    // The stored pattern is drawn on the preview grid only when forgetMode is 2 at
                    // this moment.
                    if (AppUtils.forgetMode == 2) {
                        patternShowLayout.setVisibility(View.VISIBLE);
                        ArrayList<Integer> pattern = new ArrayList<>();
                        // Each character becomes a node index via Character.getNumericValue, e.g.
                        // "0125" gives [0, 1, 2, 5]; an empty stored pattern draws nothing.
                        for (int i2 = 0; i2 < storedCode.length(); i2++) {
                            pattern.add(Character.getNumericValue(storedCode.charAt(i2)));
                        }
                        if (pattern.size() != 0)
                            previewPatternLockView.showPattern(pattern);
                    }
                    return;
                }
                Toast.makeText(CLTS_SLockPreview.this, "Invalid recovery code",
                        Toast.LENGTH_SHORT).show();
            }
        }));
        return patternView;
    }

    /**
     * Waits about one second off the main thread, then on the main thread empties all four dots,
     * clears the entry and unlocks input after a wrong PIN.
     */
    public class ResetPinTask extends AsyncTask {
        @Override
        public Object doInBackground(Object[] objects) {
            String[] params = (String[]) objects;
            // Two 500 ms sleeps; an interrupted sleep is logged and the loop goes on, so the wait
            // can come out shorter.
            for (int i2 = 0; i2 < 2; i2++) {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e2) {
                    e2.printStackTrace();
                }
            }
            return "Executed";
        }

        @Override
        public void onPostExecute(Object o) {
            String result = (String) o;
            // onPostExecute runs on the main thread, so touching the dot views here is allowed.
            dotImages[0].setImageResource(R.drawable.clts_empty_dot_screenlock_white);
            dotImages[1].setImageResource(R.drawable.clts_empty_dot_screenlock_white);
            dotImages[2].setImageResource(R.drawable.clts_empty_dot_screenlock_white);
            dotImages[3].setImageResource(R.drawable.clts_empty_dot_screenlock_white);
            enteredPin = "";
            inputLocked = false;
        }

        @Override
        public void onPreExecute() {
        }

        @Override
        public void onProgressUpdate(Object[] objects) {
            Void[] param = (Void[]) objects;
        }
    }

    @Override
    public void onDestroy() {
        // Stops each swipe page's charging timer and clock thread; without this they keep posting
        // updates for views of a finished activity.
        for (Timer timer : pageTimers) timer.cancel();
        for (Thread clock : clockThreads) clock.interrupt();
        // Unregisters only if updateChargingView registered it; unregistering a receiver that was
        // never registered throws IllegalArgumentException.
        if (batteryReceiverRegistered) unregisterReceiver(batteryReceiver);
        try {
            this.finish();
            // Drops pending handler work, refreshRunnable included if it was posted.
            handler.removeCallbacksAndMessages(null);
        } catch (Exception ignored) {
        }
        super.onDestroy();
    }
}
