/*
 * Shows a full-screen lock as a window overlay and removes it once the user passes the configured
 * check. onCreate reads the lock type from AppLockPrefs, inflates a second copy of the layout as
 * lockView and adds it through WindowManager. Its two-page pager opens on a swipe page with a live
 * clock and charging indicator at position 1. Position 0 holds another swipe page (type "0"), a
 * PIN pad (types "1" and "3") or a pattern grid (type "2"). Key presses and pattern callbacks
 * compare input with correctPin or passwordCode, and a match removes the overlay and finishes.
 * Each swipe page starts a timer and a clock thread whose handles are kept, so onDestroy can stop
 * them, unregister the battery receiver and drop the overlay.
 */
package com.cytalix.screenlock.applock.fingerprint.locker.LS1_screenlock.activity;

import com.bumptech.glide.Glide;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.Html;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import shimmer.ShimmerHelper;

import com.airbnb.lottie.LottieAnimationView;
import com.personal.adsdk.MyApplication;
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
import app.ads.PermissionChecker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class CLTS_NewSLock extends AppCompatActivity {
    /**
     * Static and, once posted, re-posts itself on batteryHandler every 1000 ms; onDestroy clears
     * that handler's queue, which ends the cycle.
     */
    public static Runnable runnable;
    public LinearLayout default_view;
    public TextView tvErrorPattern;
    public TextView textViewForgetPattern;
    public CLTS_PatternLockView patternLockView;
    public WindowManager windowManager;
    public LinearLayout lytPatternForget;
    public ViewGroup lockView;
    public EditText txtRecoveryCode;
    public CLTS_RealViewPager viewPager;
    public Button linePatternForgetButton;
    public TextView textViewClockTime;
    public LinearLayout lyt_show_pwd;
    public LinearLayout layoutKeyboard;
    public LinearLayout lyt_pwd_show_view;
    public LinearLayout dotsLayout;
    public CLTS_PatternLockView previewPatternLockView;
    public ImageView dotView0;
    public Button btnPatternLogin;
    public ImageView dotView1;
    public TextView InvalidText;
    public ImageView dotView2;
    /**
     * Read once in onCreate. "0" is swipe-to-open, "1" and "3" use the PIN page and "2" uses the
     * pattern page, as the branches in onPageSelected and ScreenPagerAdapter pick them.
     */
    public String lockType;
    public ImageView dotView3;
    public Vibrator vibrator;
    public FrameLayout keyButton1;
    /**
     * Four dot views, filled in by buildPinPage. Index i lights up when the (i+1)th digit is typed
     * and is cleared by delete, by a fresh entry or by ResetDotsTask, so every PIN path needs the
     * PIN page to be built first.
     */
    public ImageView[] dotImages;
    public FrameLayout keyButton2;
    public Animation animLarger;
    public FrameLayout keyButton3;
    public Animation animShake;
    public FrameLayout keyButton4;
    public ShimmerHelper shimmerHelperTextView;
    public FrameLayout keyButton5;
    public FrameLayout keyButton6;
    /**
     * Digits typed so far, never more than four. It grows in onPinKeyClicked, shrinks through the
     * delete key and is emptied by ResetDotsTask after a wrong entry.
     */
    public String password;
    public FrameLayout keyButton7;
    public FrameLayout keyButton8;
    public FrameLayout keyButton9;
    public LottieAnimationView chargingAnimationView;
    public FrameLayout keyButton0;
    public CLTS_CircleRippleLayout deleteButton;
    public TextView tvErrorPin;
    public AppLockPrefs prefs;
    public TextView textViewForgetPin;
    public TextView batteryText;
    public TextView tvInvalidCode;
    public LinearLayout lytForgetPinView;
    public EditText txtRecoveryCodePin;
    public Button pinForgetButton;
    public Button btnPinLogin;
    public LinearLayout lyt_show_pin;
    public LinearLayout lyt_check_pin;
    public TextView pinCodeTextViewOne;
    public TextView pinCodeTextViewTwo;
    public TextView pinCodeTextViewThree;
    public TextView pinCodeTextViewFour;
    public FrameLayout layout1S;
    public FrameLayout layout2S;
    public FrameLayout layout3S;
    public FrameLayout layout4S;
    public FrameLayout layout5S;
    public FrameLayout layout6S;
    public FrameLayout layout7S;
    public FrameLayout layout8S;
    public FrameLayout layout9S;
    public FrameLayout layout0S;
    public LinearLayout lyt_show_time;
    public TextView textViewOne;
    public TextView textViewTwo;
    /**
     * Holds the stored PIN after onCreate. buildPatternPage then overwrites it with the stored
     * pattern, which the pattern check and the pattern reveal read from this same field.
     */
    public String passwordCode;
    // digits of the clock currently shown, used as the PIN for lock type "1"
    public String timeCode = "0000";
    /**
     * The four characters a finished PIN entry must equal. For type "3" it is the stored PIN. For
     * type "1" the clock thread overwrites it with timeCode on every tick, so the right code
     * changes whenever the displayed minute changes.
     */
    public String correctPin = "0";
    /**
     * True from a wrong four-digit entry until ResetDotsTask finishes. Digit keys and delete
     * ignore presses meanwhile, although digit keys still vibrate because that happens before the
     * check.
     */
    public boolean isResetting = false;
    public Handler batteryHandler = null;
    /**
     * Copy of CLTS_PlugInControlReceiver.charging, taken just before each refreshBatteryState call
     * to choose between the charging and idle display.
     */
    public boolean isPlay = false;
    /**
     * Stops registerReceiver from running again on every timer tick, and tells onDestroy whether
     * unregisterReceiver is needed.
     */
    public boolean batteryReceiverRegistered = false;
    // each swipe page's battery timer and clock thread, stopped when the lock is destroyed
    public final ArrayList<Timer> pageTimers = new ArrayList<>();
    public final ArrayList<Thread> clockThreads = new ArrayList<>();
    public BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Percentage from the battery broadcast: level 45 of scale 100 gives 45*100/100 = 45.
            // Multiplying before dividing keeps integer division from truncating to 0, and with
            // both extras missing, -1*100/-1 still yields 100.
            int level = intent.getIntExtra("level", -1) * 100 / intent.getIntExtra("scale", -1);
            // Writes to whatever view batteryText points at when the broadcast arrives, which is
            // the swipe page view that the adapter leaves in place.
            batteryText.setText(level + "%");
        }
    };

    /**
     * Does nothing unless the charging display is on in prefs. While charging it shows the
     * percentage and animation and registers the receiver, the first time only. Otherwise it hides
     * both and reloads the chosen animation by raw resource name, which repeats on every 100 ms
     * timer tick. Exceptions are printed and swallowed, so a bad name only logs.
     */
    public void refreshBatteryState() {
        try {
            if (prefs.isLockscreenCharingEnabled()) {

                if (isPlay) {
                    batteryText.setVisibility(View.VISIBLE);
                    chargingAnimationView.setVisibility(View.VISIBLE);
                    IntentFilter ifilter = new IntentFilter();
                    ifilter.addAction("com.hello.action");
                    // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the
                    // current level at once instead of waiting for the next change.
                    ifilter.addAction(Intent.ACTION_BATTERY_CHANGED);
                    // the timer calls this every 100 ms; the receiver is registered once
                    if (!batteryReceiverRegistered) {
                        registerReceiver(batteryReceiver, ifilter);
                        batteryReceiverRegistered = true;
                    }
                } else {
                    batteryText.setVisibility(View.GONE);
                    chargingAnimationView.setVisibility(View.GONE);
                    String selectedAnimationName  = prefs.getChargingAnimation();
                    int animationResId = getResources().getIdentifier(selectedAnimationName,"raw", this.getPackageName());
                    chargingAnimationView.setAnimation(animationResId);
                }
            }
        } catch (Exception ez) {
            ez.printStackTrace();
        }
    }

    /**
     * Inflates one swipe page and points textViewClockTime, batteryText and chargingAnimationView
     * at its views, so the page built last owns those fields. It starts a 100 ms timer that
     * mirrors the charging flag and calls refreshBatteryState, and a thread that redraws the clock
     * every 400 ms. Both handles are recorded in pageTimers and clockThreads for onDestroy.
     */
    public View buildSwipePage() {
        View page = getLayoutInflater().inflate(R.layout.clts_layout_screenlock_swipe, null);

        textViewClockTime = page.findViewById(R.id.tvClockTime);
        TextView tvDate = page.findViewById(R.id.tvDate);
        CLTS_ShimmerTextView shimmerTextView = page.findViewById(R.id.shimmer_tv1);
        shimmerHelperTextView.start(shimmerTextView);
        batteryText = page.findViewById(R.id.batteryTxt);
        chargingAnimationView = page.findViewById(R.id.animationView);
        String selectedAnimationName  = prefs.getChargingAnimation();
        int animationResId = getResources().getIdentifier(selectedAnimationName,"raw", this.getPackageName());
        chargingAnimationView.setAnimation(animationResId);
        // A Handler made without a looper binds to the current thread, here the UI thread that
        // builds pager pages. Posts from the timer's own thread therefore run where views may be
        // touched.
        final Handler handler1 = new Handler();
        Timer timer = new Timer();
        TimerTask doTask = new TimerTask() {
            @Override
            public void run() {

                handler1.post(new Runnable() {
                    @Override
                    public void run() {
                        try {

                            isPlay = CLTS_PlugInControlReceiver.charging;
                            refreshBatteryState();
                        } catch (Exception ignored) {
                            ignored.printStackTrace();
                        }
                    }
                });

            }
        };

        // No initial delay, then a tick every 100 ms. Timer runs tasks on a background thread,
        // which is why the work is forwarded through handler1.
        timer.schedule(doTask, 0, 100);
        pageTimers.add(timer);
        Date d = Calendar.getInstance().getTime();
        SimpleDateFormat sdf1;
        if (prefs.is24HourFormat()) {
            sdf1 = new SimpleDateFormat("HH:mm");
        } else {
            // "hh" gives a 12-hour clock with no AM/PM marker, so 13:27 shows as 01:27, and that
            // is also what timeCode is read from.
            sdf1 = new SimpleDateFormat("hh:mm");
        }

        String strDate1 = sdf1.format(d);

        // The first render uses a weekday plus full-date form; the clock thread replaces it within
        // 400 ms with the shorter "EEEE, MMM dd" form.
        String currentTimeDate = new SimpleDateFormat("EEEE dd:MMM:yyyy").format(d);
        textViewClockTime.setText(strDate1);
        tvDate.setText(currentTimeDate);
        Thread t = new Thread() {

            @Override
            public void run() {
                // Loops until interrupted. onDestroy interrupts it, and because an interrupt
                // during sleep throws InterruptedException, the catch breaks out of the loop.
                while (!isInterrupted()) {
                    try {
                        Thread.sleep(400);
                        // Formatting and the PIN update run on the UI thread. timeCode and
                        // correctPin are therefore written on the same thread that reads them in
                        // onPinKeyClicked.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Date d = Calendar.getInstance().getTime();
                                SimpleDateFormat sdf1;
                                if (prefs.is24HourFormat()) {
                                    sdf1 = new SimpleDateFormat("HH:mm");
                                } else {
                                    sdf1 = new SimpleDateFormat("hh:mm");
                                }
                                String strDate1 = sdf1.format(d);
                                String currentTimeDate = new SimpleDateFormat("EEEE, MMM dd").format(d);
                                textViewClockTime.setText(strDate1);
                                tvDate.setText(currentTimeDate);

                                // timeCode is read back from the view and stripped of its colon:
                                // "15:27" becomes "1527" in 24-hour mode, and 1:27 pm becomes
                                // "0127" in 12-hour mode.
                                String time = textViewClockTime.getText().toString().trim();
                                timeCode = time.replaceAll(":", "");

                                // The lock type is re-read from prefs on each tick. A type "1"
                                // lock therefore accepts the four digits shown on the clock at the
                                // moment the fourth key is pressed.
                                if (prefs.getSetScreenlockType().equals("1")) {
                                    correctPin = timeCode;
                                }
                            }
                        });
                    } catch (InterruptedException e) {
                        break;
                    }
                }
            }
        };

        t.start();
        clockThreads.add(t);
        return page;
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.clts_activity_newscreenlock);
        // This first lookup finds the view in the activity's own content view. buildSwipePage
        // later reassigns batteryText to the view on the overlay's swipe page.
        batteryText = findViewById(R.id.batteryTxt);

        // The visible lock is this separately inflated copy, added to WindowManager at the end of
        // onCreate. The pager and every page view are looked up through lockView, not through the
        // content view.
        lockView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.clts_activity_newscreenlock, null);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_SYSTEM_ALERT, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR, PixelFormat.TRANSLUCENT);
        windowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        // These first params are applied to the activity window. The same object is then changed
        // below and passed to addView for the overlay.
        getWindow().setAttributes(layoutParams);
        layoutParams.screenOrientation = 1;
        layoutParams.width = -1;
        layoutParams.height = -1;
        layoutParams.format = -1;
        layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        // The overlay flags leave out FLAG_NOT_FOCUSABLE, so the overlay window can take focus and
        // key input, which the recovery-code EditTexts need.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

        int apiVersion = Build.VERSION.SDK_INT;
        // Replaces the TYPE_SYSTEM_ERROR set above: TYPE_APPLICATION_OVERLAY from API 26 and
        // TYPE_PHONE before it.
        if (apiVersion >= Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }


        // layoutInDisplayCutoutMode exists only from API 28. SHORT_EDGES lets the lock draw into a
        // cutout on the short screen edges.
        if (apiVersion >= 28) {
            layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        // Sticky immersive flags hide the navigation bar on both the activity window and the
        // overlay, and bring it back after a swipe from the edge.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        lockView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);


        prefs = new AppLockPrefs(this);

        lockType = prefs.getSetScreenlockType();
        batteryText.setVisibility(View.GONE);
        viewPager = lockView.findViewById(R.id.viewPager);
        // The page builders use prefs, shimmerHelperTextView, dotImages, vibrator and the
        // animations. prefs is set above and the rest below, so all of them must exist by the time
        // the pager first builds its pages.
        viewPager.setAdapter(new ScreenPagerAdapter());

        final String selectedWallpaperName = prefs.getCurrentWallpaper();
        try {
            // A "gallery" wallpaper is stored as a Base64 string of image bytes and decoded into a
            // bitmap; any other name is looked up as a drawable resource. Exceptions are logged
            // and onCreate carries on.
            if (selectedWallpaperName.equals("gallery")) {
                byte[] decodedString = Base64.decode(prefs.getCurrentCustomWallpaper(), Base64.DEFAULT);
                Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                Drawable d = new BitmapDrawable(getResources(), decodedByte);
                viewPager.setBackground(d);
            } else {
                int backgroundId = getResources().getIdentifier(selectedWallpaperName, "drawable", this.getPackageName());
                viewPager.setBackgroundResource(backgroundId);
            }
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }

        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        animLarger = AnimationUtils.loadAnimation(this, R.anim.anim_larger);
        animShake = AnimationUtils.loadAnimation(this, R.anim.shake1);
        shimmerHelperTextView = new ShimmerHelper();
        password = "";
        dotImages = new ImageView[4];
        passwordCode = prefs.getPin();
        // For type "1" this starts as "0000" and is replaced at the first clock tick, 400 ms after
        // a swipe page is built.
        if (prefs.getSetScreenlockType().equals("1")) {
            correctPin = timeCode;
        } else {
            correctPin = passwordCode;
        }

        // Page 1 is the swipe page, so the lock opens on the clock and the user swipes toward page
        // 0.
        viewPager.setCurrentItem(1);

        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Reaching page 0 opens a type "0" lock at once. For the other types, any page
                // change in either direction puts the PIN or pattern page back into entry mode and
                // hides the recovery and reveal panes.
                if (position == 0 && lockType.equals("0")) {
                    if (prefs.isVibrationEnabled()) {
                        vibrator.vibrate(200);
                    }
                    if (prefs.isSoundEnabled()) {
                        playClickSound();
                    }
                    // The overlay is removed before finish. onDestroy calls removeView again and
                    // its catch absorbs the failure when the view is already gone.
                    windowManager.removeView(lockView);
                    finish();
                } else if (lockType.equals("1")) {

                    showDefaultPinView();
                } else if (lockType.equals("2")) {
                    showDefaultPatternView();
                } else if (lockType.equals("3")) {

                    showDefaultPinView();
                }

            }
        });

        batteryHandler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                isPlay = CLTS_PlugInControlReceiver.charging;

                if (prefs.isLockscreenCharingEnabled()) {
                    refreshBatteryState();
                }
                // Re-arms itself every second until onDestroy clears batteryHandler's queue.
                batteryHandler.postDelayed(runnable, 1000);

            }
        };

        // Added last, after the pager and its listeners are in place, so the overlay appears only
        // once it can respond to input.
        windowManager.addView(lockView, layoutParams);

    }


    /**
     * Resolves a drawable by resource name. A name with no match yields id 0, and getDrawable
     * throws Resources.NotFoundException for it, so callers must pass names that exist.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    public Drawable loadDrawable(Context context, String patternPrefix) {
        Resources resources = context.getResources();
        int resId = resources.getIdentifier(patternPrefix, "drawable", context.getPackageName());
        Drawable drawable = resources.getDrawable(resId);
        return drawable;
    }

    /**
     * Hides the pattern page's recovery message 3 s after the call. Each call posts its own
     * delayed hide on a Handler bound to the calling UI thread.
     */
    public void hidePatternInvalidCode() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                InvalidText.setVisibility(View.GONE);
            }
        }, 3000);
    }

    /**
     * Same as hidePatternInvalidCode, for the PIN page's recovery message.
     */
    public void hidePinInvalidCode() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                tvInvalidCode.setVisibility(View.GONE);
            }
        }, 3000);
    }

    /**
     * Handles one digit key. Digits build up in password and light the dots, and on the fourth
     * digit types "1" and "3" compare with correctPin. A miss shakes the dots, shows the error and
     * blocks input until ResetDotsTask clears it. A match removes the overlay, sets
     * MyApplication.isUnlocked and finishes.
     */
    @SuppressLint("RestrictedApi")
    public void onPinKeyClicked(FrameLayout view) {

        String value;
        // Vibration comes before the isResetting check, so keys still buzz during the pause after
        // a wrong PIN.
        if (prefs.isVibrationEnabled()) {
            vibrator.vibrate(20);
        }
        if (!isResetting) {

            view.startAnimation(animLarger);

            // Each key is recognised by its view id, and the matching digit string is appended.
            if (view.getId() == R.id.button0) {
                value = "0";
            } else if (view.getId() == R.id.button1) {
                value = "1";
            } else if (view.getId() == R.id.button2) {
                value = "2";
            } else if (view.getId() == R.id.button3) {
                value = "3";
            } else if (view.getId() == R.id.button4) {
                value = "4";
            } else if (view.getId() == R.id.button5) {
                value = "5";
            } else if (view.getId() == R.id.button6) {
                value = "6";
            } else if (view.getId() == R.id.button7) {
                value = "7";
            } else if (view.getId() == R.id.button8) {
                value = "8";
            } else if (view.getId() == R.id.button9) {
                value = "9";
            } else {
                value = null;
            }

            // With password "12", pressing 5 gives "125" and fills dotImages[2], since the dot
            // index is the new length minus one.
            if (password.length() < 4) {

                password += value;
                dotImages[password.length() - 1].setImageResource(R.drawable.clts_filled_dot_screenlock_white);
                if (password.length() == 4) {
                    // At 09:05 on a 24-hour clock, correctPin is "0905" for this type, so typing
                    // 0, 9, 0, 5 opens the lock.
                    if (lockType.equals("1")) {
                        if (!password.equals(correctPin)) {
                            dotsLayout.startAnimation(animShake);
                            tvErrorPin.setTextColor(Color.RED);
                            tvErrorPin.setText(getString(R.string.wrong_pin));
                            isResetting = true;
                            // execute waits off the UI thread and clears the entry afterwards.
                            // Returning here leaves four digits in password until then, and
                            // isResetting blocks keys.
                            new ResetDotsTask().execute("");
                            return;
                        } else {
                            if (prefs.isVibrationEnabled()) {
                                vibrator.vibrate(20);
                            }
                            if (prefs.isSoundEnabled()) {
                                playClickSound();
                            }
                            // The overlay is removed first so the lock disappears even before the
                            // activity finishes.
                            windowManager.removeView(lockView);

                            MyApplication.isUnlocked = true;
                            Log.e("admobAppOpen_kp_loack766", "checkPatternPwd: ");
                            // removeTaskOnUnlock chooses finishAndRemoveTask, which also drops the
                            // task from recents, over a plain finish; the flag is reset to false
                            // below.
                            if (MyApplication.removeTaskOnUnlock) {
                                finishAndRemoveTask();
                            } else {
                                finish();
                            }
                        }
                    } else if (lockType.equals("3")) {
                        // Type "3" compares with the stored PIN copied in onCreate, using the same
                        // flow as type "1" except for a 200 ms success vibration.
                        if (!password.equals(correctPin)) {
                            dotsLayout.startAnimation(animShake);
                            tvErrorPin.setTextColor(Color.RED);
                            tvErrorPin.setText(getString(R.string.wrong_pin));
                            isResetting = true;
                            new ResetDotsTask().execute("");
                            return;
                        } else {
                            if (prefs.isVibrationEnabled()) {
                                vibrator.vibrate(200);
                            }
                            if (prefs.isSoundEnabled()) {
                                playClickSound();
                            }
                            windowManager.removeView(lockView);
                            MyApplication.isUnlocked = true;
                            Log.e("admobAppOpen_kp_loack75", "checkPatternPwd: ");
                            if (MyApplication.removeTaskOnUnlock) {
                                finishAndRemoveTask();
                            } else {
                                finish();
                            }
                        }
                    } else {
                        // Other lock types never compare here; the four digits stay until they are
                        // deleted.
                        return;
                    }
                    // Reached only after a successful unlock, because every mismatch path returns
                    // early.
                    MyApplication.removeTaskOnUnlock = false;
                }
            } else {
                // A key pressed while four digits are held and no reset is pending empties all
                // dots and starts a new entry with that digit.
                dotImages[0].setImageResource(R.drawable.clts_empty_dot_screenlock_white);
                dotImages[1].setImageResource(R.drawable.clts_empty_dot_screenlock_white);
                dotImages[2].setImageResource(R.drawable.clts_empty_dot_screenlock_white);
                dotImages[3].setImageResource(R.drawable.clts_empty_dot_screenlock_white);
                password = "";
                password += value;
                dotImages[password.length() - 1].setImageResource(R.drawable.clts_filled_dot_screenlock_white);
            }

        }

    }

    /**
     * Creates a new player for R.raw.a on each call and starts it. Only IllegalStateException is
     * caught.
     */
    public final void playClickSound() {
        try {
            MediaPlayer.create(this, R.raw.a).start();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Puts the pattern page back into drawing mode by hiding the recovery form and reveal pane and
     * showing the grid and forgot link. Runs when the page is built, on every page change and from
     * the login button.
     */
    public void showDefaultPatternView() {

        lytPatternForget.setVisibility(View.GONE);
        lyt_show_pwd.setVisibility(View.GONE);
        default_view.setVisibility(View.VISIBLE);

        textViewForgetPattern.setVisibility(View.VISIBLE);
    }

    /**
     * Puts the PIN page back into entry mode: the recovery form and reveal pane are hidden, and
     * the keypad and forgot link are shown.
     */
    public void showDefaultPinView() {

        lytForgetPinView.setVisibility(View.GONE);
        lyt_show_pin.setVisibility(View.GONE);


        layoutKeyboard.setVisibility(View.VISIBLE);
        textViewForgetPin.setVisibility(View.VISIBLE);

    }

    /**
     * Builds the page for type "2": a pattern grid styled from prefs, checked against the stored
     * pattern, plus a recovery form that can redraw the stored pattern on a preview grid.
     */
    public View buildPatternPage() {
        View page = getLayoutInflater().inflate(R.layout.clts_layout_screenlock_pattern, null);
        default_view = page.findViewById(R.id.lytDefaultView);
        tvErrorPattern = page.findViewById(R.id.tvErrorPattern);
        patternLockView = page.findViewById(R.id.patternLockView);
        textViewForgetPattern = page.findViewById(R.id.tvForgetPattern);
        btnPatternLogin = page.findViewById(R.id.btnEnterPattern);
        lytPatternForget = page.findViewById(R.id.lytForgetPatternView);
        txtRecoveryCode = page.findViewById(R.id.edtCode);
        linePatternForgetButton = page.findViewById(R.id.btnPatternForget);
        InvalidText = page.findViewById(R.id.tvInvalidCodePattern);
        lyt_show_pwd = page.findViewById(R.id.lytShowPwd);
        Button btnShowPattern = page.findViewById(R.id.btnShowPattern);
        lyt_pwd_show_view = page.findViewById(R.id.lytShowPatternView);
        previewPatternLockView = page.findViewById(R.id.showPatternLockView);

        // Custom node images apply only when a normal-state image name is saved. The line colour
        // string goes through Color.parseColor, which throws on a value it cannot parse.
        if (prefs.getCurrentPatternNormalImageName().length() != 0) {
            String lineColor = prefs.getSetPatternLineColor();
            Drawable normalNodeDrawable = loadDrawable(this, prefs.getCurrentPatternNormalImageName());
            Drawable activeNodeDrawable = loadDrawable(this, prefs.getCurrentPatternActiveImageName());
            patternLockView.setPatternStyle(normalNodeDrawable, activeNodeDrawable, Color.parseColor(lineColor));
        }
        // Replaces the PIN copied into passwordCode in onCreate; the pattern check and the reveal
        // below both read this value.
        passwordCode = prefs.getPattern();

        patternLockView.setPatternVisible(prefs.isPatternVisible());

        showDefaultPatternView();
        // Touching a node turns pager swiping off, so drawing across the grid does not flip pages;
        // onPatternDetected turns it back on.
        patternLockView.setOnNodeTouchListener(new CLTS_PatternLockView.OnNodeTouchListener() {
            @Override
            public void onNodeTouched(int id) {

                viewPager.setPagingEnabled(false);
                tvErrorPattern.setVisibility(View.GONE);
            }
        });

        patternLockView.setCallBack(new CLTS_PatternLockView.PatternListener() {
            @Override
            public int onPatternDetected(CLTS_PatternLockView.PatternEvent patternEvent) {

                // Brackets and dashes are removed before comparing, so a pattern string of
                // "[1-5-9]" becomes "159".
                String patternValue = patternEvent.pattern.replaceAll("\\[", "").replaceAll("\\]", "").replaceAll("-", "").trim();


                viewPager.setPagingEnabled(true);
                if (patternValue.equals(passwordCode)) {
                    tvErrorPattern.setVisibility(View.GONE);
                    if (prefs.isVibrationEnabled()) {
                        vibrator.vibrate(200);
                    }
                    if (prefs.isSoundEnabled()) {
                        playClickSound();
                    }
                    // On a match the steps mirror the PIN unlock: remove the overlay, mark
                    // MyApplication.isUnlocked, finish or drop the task, then reset
                    // removeTaskOnUnlock; 1 is returned to the view.
                    windowManager.removeView(lockView);
                    MyApplication.isUnlocked = true;
                    Log.e("admobAppOpen_kp_loack89", "checkPatternPwd: ");
                    if (MyApplication.removeTaskOnUnlock) {
                        finishAndRemoveTask();
                    } else {
                        finish();
                    }
                    MyApplication.removeTaskOnUnlock = false;
                    return 1;
                } else {
                    tvErrorPattern.setVisibility(View.VISIBLE);
                    tvErrorPattern.setText("Wrong pattern try again!");
                    tvErrorPattern.startAnimation(animShake);
                    // A miss vibrates for 500 ms whatever the vibration setting, clears the drawn
                    // pattern and returns 2 to the view.
                    vibrator.vibrate(500);
                    patternLockView.clearPattern();
                    return 2;
                }
            }
        });

        textViewForgetPattern.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // AppUtils.forgetMode is set to 2 here; the reveal below draws the stored pattern
                // only when this value is still 2.
                AppUtils.forgetMode = 2;
                default_view.setVisibility(View.GONE);
                lytPatternForget.setVisibility(View.VISIBLE);
                textViewForgetPattern.setVisibility(View.GONE);
            }
        });
        btnPatternLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDefaultPatternView();
            }
        });
        linePatternForgetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PermissionChecker.hideKeyboard(CLTS_NewSLock.this);
                String code = txtRecoveryCode.getText().toString().trim();
                // Checks in order: empty input, the literal "0", a match with the saved recovery
                // code, then anything else.
                if (code.isEmpty()) {
                    InvalidText.setText("Please Enter Recovery cod");
                    InvalidText.setVisibility(View.VISIBLE);
                    hidePatternInvalidCode();
                } else if (code.equals("0")) {
                    InvalidText.setText("Invalid Recovery Code");
                    InvalidText.setVisibility(View.VISIBLE);
                    hidePatternInvalidCode();
                } else if (prefs.getScreenlockRecoveryCode().equals(code)) {
                    lytPatternForget.setVisibility(View.GONE);
                    lyt_show_pwd.setVisibility(View.VISIBLE);
                    InvalidText.setVisibility(View.GONE);

                    if (AppUtils.forgetMode == 2) {

                        lyt_pwd_show_view.setVisibility(View.VISIBLE);

                        // Each character becomes a node number: "159" gives [1, 5, 9]. An empty
                        // stored pattern gives an empty list, and nothing is drawn.
                        ArrayList<Integer> select = new ArrayList<>();
                        for (int i2 = 0; i2 < passwordCode.length(); i2++) {
                            int num = Character.getNumericValue(passwordCode.charAt(i2));
                            select.add(num);
                        }
                        if (select.size() != 0) {
                            previewPatternLockView.showPattern(select);
                        }
                    }
                } else {
                    InvalidText.setText("Invalid recovery code");
                    InvalidText.setVisibility(View.VISIBLE);
                    hidePatternInvalidCode();
                }
            }
        });
        return page;
    }

    /**
     * Builds the PIN page used by types "1" and "3": a keypad wired to onPinKeyClicked, a delete
     * key, and a recovery form that explains the time code or reveals the stored PIN.
     */
    public View buildPinPage() {
        View page = getLayoutInflater().inflate(R.layout.clts_layout_screenlock_pin, null);
        layoutKeyboard = page.findViewById(R.id.lytDefaultViewPin);
        // For type "0" the keypad starts hidden.
        if (lockType.equals("0")) {
            layoutKeyboard.setVisibility(View.GONE);
        }

        tvErrorPin = page.findViewById(R.id.tvErrorPin);
        textViewForgetPin = page.findViewById(R.id.tvForgetPin);
        tvInvalidCode = page.findViewById(R.id.tvInvalidCode);
        dotsLayout = page.findViewById(R.id.lytDots);
        dotView0 = page.findViewById(R.id.ivDot0);
        dotView1 = page.findViewById(R.id.ivDot1);
        dotView2 = page.findViewById(R.id.ivDot2);
        dotView3 = page.findViewById(R.id.ivDot3);
        keyButton1 = page.findViewById(R.id.button1);
        keyButton2 = page.findViewById(R.id.button2);
        keyButton3 = page.findViewById(R.id.button3);
        keyButton4 = page.findViewById(R.id.button4);
        keyButton5 = page.findViewById(R.id.button5);
        keyButton6 = page.findViewById(R.id.button6);
        keyButton7 = page.findViewById(R.id.button7);
        keyButton8 = page.findViewById(R.id.button8);
        keyButton9 = page.findViewById(R.id.button9);
        keyButton0 = page.findViewById(R.id.button0);
        deleteButton = page.findViewById(R.id.btndDelete);
        lytForgetPinView = page.findViewById(R.id.lytForgetPinView);
        txtRecoveryCodePin = page.findViewById(R.id.edtCodePin);
        pinForgetButton = page.findViewById(R.id.btnPinForget);
        lyt_show_pin = page.findViewById(R.id.lytShowPwdPin);
        btnPinLogin = page.findViewById(R.id.btnEnterPin);
        lyt_check_pin = page.findViewById(R.id.lytPinView);
        pinCodeTextViewOne = page.findViewById(R.id.ivDot1Pin);
        pinCodeTextViewTwo = page.findViewById(R.id.ivDot2Pin);
        pinCodeTextViewThree = page.findViewById(R.id.ivDot3Pin);
        pinCodeTextViewFour = page.findViewById(R.id.ivDot4Pin);
        layout1S = page.findViewById(R.id.button1Pin);
        layout2S = page.findViewById(R.id.button2Pin);
        layout3S = page.findViewById(R.id.button3Pin);
        layout4S = page.findViewById(R.id.button4Pin);
        layout5S = page.findViewById(R.id.button5Pin);
        layout6S = page.findViewById(R.id.button6Pin);
        layout7S = page.findViewById(R.id.button7Pin);
        layout8S = page.findViewById(R.id.button8Pin);
        layout9S = page.findViewById(R.id.button9Pin);
        layout0S = page.findViewById(R.id.button0Pin);
        CLTS_CircleRippleLayout deleteButtonS = page.findViewById(R.id.btnDeletePin);
        lyt_show_time = page.findViewById(R.id.lytTimeView);
        textViewOne = page.findViewById(R.id.tv1);
        textViewTwo = page.findViewById(R.id.tv2);

        // Html.fromHtml with a flags argument exists only from API 24 (N); older versions use the
        // one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            textViewOne.setText(Html.fromHtml("then your password is <font color='#FFAC2F'>0127</font>", Html.FROM_HTML_MODE_COMPACT));
            textViewTwo.setText(Html.fromHtml("then your password is <font color='#FFAC2F'>1527</font>", Html.FROM_HTML_MODE_COMPACT));
        } else {
            textViewOne.setText(Html.fromHtml("then your password is <font color='#FFAC2F'>0127</font>"));
            textViewTwo.setText(Html.fromHtml("then your password is <font color='#FFAC2F'>1527</font>"));
        }


        // dotImages is filled only here. onPinKeyClicked, the delete key and ResetDotsTask index
        // into it, so all of them depend on this page being built.
        dotImages[0] = dotView0;
        dotImages[1] = dotView1;
        dotImages[2] = dotView2;
        dotImages[3] = dotView3;

        // "empty" means no custom key background, and the keys are cleared to none; any other name
        // must resolve in loadDrawable.
        if (!prefs.getCurrentPinImageName().equals("empty")) {
            Drawable draw = loadDrawable(this, prefs.getCurrentPinImageName());
            keyButton0.setBackground(draw);
            keyButton1.setBackground(draw);
            keyButton2.setBackground(draw);
            keyButton3.setBackground(draw);
            keyButton4.setBackground(draw);
            keyButton5.setBackground(draw);
            keyButton6.setBackground(draw);
            keyButton7.setBackground(draw);
            keyButton8.setBackground(draw);
            keyButton9.setBackground(draw);
        } else {
            keyButton0.setBackground(null);
            keyButton1.setBackground(null);
            keyButton2.setBackground(null);
            keyButton3.setBackground(null);
            keyButton4.setBackground(null);
            keyButton5.setBackground(null);
            keyButton6.setBackground(null);
            keyButton7.setBackground(null);
            keyButton8.setBackground(null);
            keyButton9.setBackground(null);
        }
        // Each listener passes its own FrameLayout, and onPinKeyClicked turns the view id back
        // into a digit.
        keyButton0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onPinKeyClicked(keyButton0);

            }
        });
        keyButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onPinKeyClicked(keyButton1);

            }
        });
        keyButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onPinKeyClicked(keyButton2);

            }
        });
        keyButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onPinKeyClicked(keyButton3);

            }
        });
        keyButton4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onPinKeyClicked(keyButton4);

            }
        });
        keyButton5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onPinKeyClicked(keyButton5);

            }
        });
        keyButton6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onPinKeyClicked(keyButton6);

            }
        });
        keyButton7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onPinKeyClicked(keyButton7);

            }
        });
        keyButton8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onPinKeyClicked(keyButton8);

            }
        });
        keyButton9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onPinKeyClicked(keyButton9);

            }
        });
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ignored while a reset is pending. With digits held it drops the last one and
                // clears its dot: "123" becomes "12" and dotImages[2] is emptied.
                if (!CLTS_NewSLock.this.isResetting) {
                    if (CLTS_NewSLock.this.password.length() > 0) {
                        CLTS_NewSLock.this.deleteButton.setAnimation(CLTS_NewSLock.this.animLarger);
                        CLTS_NewSLock cLTS_NewSLock = CLTS_NewSLock.this;
                        cLTS_NewSLock.password = cLTS_NewSLock.password.substring(0, CLTS_NewSLock.this.password.length() - 1);
                        CLTS_NewSLock.this.dotImages[CLTS_NewSLock.this.password.length()].setImageResource(R.drawable.clts_empty_dot_screenlock_white);

                        if (CLTS_NewSLock.this.prefs.isVibrationEnabled()) {
                            CLTS_NewSLock.this.vibrator.vibrate(20);
                        }
                        return;
                    }
                    // With nothing typed, delete returns to the swipe page; the page change then
                    // resets this page to entry mode.
                    CLTS_NewSLock.this.viewPager.setCurrentItem(1);
                }
            }
        });
        // Swaps the keypad for the recovery form.
        textViewForgetPin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                layoutKeyboard.setVisibility(View.GONE);
                lytForgetPinView.setVisibility(View.VISIBLE);
                textViewForgetPin.setVisibility(View.GONE);
            }
        });
        btnPinLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                showDefaultPinView();
            }
        });
        // After a matching recovery code, type "1" shows the time view and type "3" shows the
        // stored PIN with its keys highlighted. Empty input and "0" are rejected first, as on the
        // pattern page.
        pinForgetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint("SetTextI18n")
            public void onClick(View view) {
                PermissionChecker.hideKeyboard(CLTS_NewSLock.this);
                String code = CLTS_NewSLock.this.txtRecoveryCodePin.getText().toString().trim();
                if (code.isEmpty()) {
                    tvInvalidCode.setText("Please Enter Recovery Code");
                    tvInvalidCode.setVisibility(View.VISIBLE);
                    hidePinInvalidCode();
                } else if (code.equals("0")) {
                    tvInvalidCode.setText("Invalid Recovery Code");
                    tvInvalidCode.setVisibility(View.VISIBLE);
                    hidePinInvalidCode();
                } else if (CLTS_NewSLock.this.prefs.getScreenlockRecoveryCode().equals(code)) {
                    tvInvalidCode.setVisibility(View.GONE);
                    if (prefs.getSetScreenlockType().equals("1")) {
                        lytForgetPinView.setVisibility(View.GONE);
                        lyt_check_pin.setVisibility(View.GONE);
                        lyt_show_pin.setVisibility(View.VISIBLE);
                        lyt_show_time.setVisibility(View.VISIBLE);
                    } else if (prefs.getSetScreenlockType().equals("3")) {
                        lytForgetPinView.setVisibility(View.GONE);
                        lyt_show_time.setVisibility(View.GONE);
                        lyt_show_pin.setVisibility(View.VISIBLE);
                        lyt_check_pin.setVisibility(View.VISIBLE);
                        ArrayList<String> pin = new ArrayList<>();
                        pin.clear();
                        // The stored PIN must have at least four characters, each a decimal digit,
                        // or charAt or Integer.parseInt throws.
                        String pincode = prefs.getPin();
                        pin.add("" + pincode.charAt(0));
                        pin.add("" + pincode.charAt(1));
                        pin.add("" + pincode.charAt(2));
                        pin.add("" + pincode.charAt(3));
                        pinCodeTextViewOne.setText("" + pin.get(0));
                        pinCodeTextViewTwo.setText("" + pin.get(1));
                        pinCodeTextViewThree.setText("" + pin.get(2));
                        pinCodeTextViewFour.setText("" + pin.get(3));

                        // Highlights the key for each digit; a repeated digit hits the same key
                        // again, so "1123" lights keys 1, 2 and 3.
                        for (int i = 0; i < pin.size(); i++) {
                            switch (Integer.parseInt(pin.get(i))) {
                                case 0:
                                    layout0S.setBackgroundResource(R.drawable.clts_pin_seleted_screenlock);
                                    break;
                                case 1:
                                    layout1S.setBackgroundResource(R.drawable.clts_pin_seleted_screenlock);
                                    break;
                                case 2:
                                    layout2S.setBackgroundResource(R.drawable.clts_pin_seleted_screenlock);
                                    break;
                                case 3:
                                    layout3S.setBackgroundResource(R.drawable.clts_pin_seleted_screenlock);
                                    break;
                                case 4:
                                    layout4S.setBackgroundResource(R.drawable.clts_pin_seleted_screenlock);
                                    break;
                                case 5:
                                    layout5S.setBackgroundResource(R.drawable.clts_pin_seleted_screenlock);
                                    break;
                                case 6:
                                    layout6S.setBackgroundResource(R.drawable.clts_pin_seleted_screenlock);
                                    break;
                                case 7:
                                    layout7S.setBackgroundResource(R.drawable.clts_pin_seleted_screenlock);
                                    break;
                                case 8:
                                    layout8S.setBackgroundResource(R.drawable.clts_pin_seleted_screenlock);
                                    break;
                                case 9:
                                    layout9S.setBackgroundResource(R.drawable.clts_pin_seleted_screenlock);
                                    break;
                            }
                        }
                    }
                } else {
                    tvInvalidCode.setText("Invalid recovery code");
                    tvInvalidCode.setVisibility(View.VISIBLE);
                    hidePinInvalidCode();
                }
            }
        });
        return page;
    }

    /**
     * Tears down in dependency order: timers and clock threads stop first so no later tick touches
     * views, then the receiver, overlay, handler and Glide.
     */
    @Override
    public void onDestroy() {
        for (Timer timer : pageTimers) timer.cancel();
        for (Thread clock : clockThreads) clock.interrupt();
        // Unregisters only if registered, because unregistering a receiver that was never
        // registered throws IllegalArgumentException.
        if (batteryReceiverRegistered) unregisterReceiver(batteryReceiver);
        try {
            // After any unlock path the overlay is already removed, so removeView throws here and
            // the empty catch absorbs it.
            if (lockView != null) {
                windowManager.removeView(lockView);
            } else {
                lockView = null;
            }
            // Drops any pending runnable repost so the one-second battery loop cannot outlive the
            // activity.
            batteryHandler.removeCallbacksAndMessages(null);
            if (!isDestroyed()) {
                Glide.with(this).pauseRequests();
            }
        } catch (Exception ignored) {
        }
        super.onDestroy();
    }

    // clears the entered PIN about a second after a wrong attempt
    public class ResetDotsTask extends AsyncTask<String, Void, String> {
        /**
         * Takes no state; the task reads and resets the outer activity's fields.
         */
        public ResetDotsTask() {

        }

        @Override
        public String doInBackground(String... empty) {
            // Two 500 ms sleeps. An interrupt is printed and the loop goes on, so the pause is not
            // cut short.
            for (int i = 0; i < 2; i++) {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            return "Executed";
        }

        @Override
        public void onPostExecute(String result) {
            // onPostExecute runs on the UI thread. It empties all four dots, clears password and
            // drops isResetting, which re-enables the keypad.
            dotImages[0].setImageResource(R.drawable.clts_empty_dot_screenlock_white);
            dotImages[1].setImageResource(R.drawable.clts_empty_dot_screenlock_white);
            dotImages[2].setImageResource(R.drawable.clts_empty_dot_screenlock_white);
            dotImages[3].setImageResource(R.drawable.clts_empty_dot_screenlock_white);
            password = "";
            isResetting = false;
        }

        @Override
        public void onPreExecute() {
        }

        @Override
        public void onProgressUpdate(Void... values) {
        }
    }

    /**
     * Supplies the two pager pages. Position 0 is built from the lock type in prefs and position 1
     * is always a swipe page, so getCount and the position checks stay in step.
     */
    public class ScreenPagerAdapter extends PagerAdapter {

        /**
         * The most recently built position-0 page.
         */
        public View currentView;

        public ScreenPagerAdapter() {
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            if (position == 0) {
                // the pager builds the page on screen (1) first; page 0 leaves it the clock and battery views
                TextView clock = textViewClockTime;
                TextView battery = batteryText;
                LottieAnimationView animation = chargingAnimationView;
                // buildSwipePage overwrites these three fields, so they are saved before the call
                // and put back after it. Clock and battery updates then keep landing on page 1's
                // views.
                if (prefs.getSetScreenlockType().equals("0")) {
                    currentView = buildSwipePage();
                    textViewClockTime = clock;
                    batteryText = battery;
                    chargingAnimationView = animation;
                } else if (prefs.getSetScreenlockType().equals("1")) {
                    // Types "1" and "3" share the PIN page; onPinKeyClicked and the recovery
                    // handler tell them apart by the lock type.
                    currentView = buildPinPage();
                } else if (prefs.getSetScreenlockType().equals("2")) {
                    currentView = buildPatternPage();
                } else if (prefs.getSetScreenlockType().equals("3")) {
                    currentView = buildPinPage();
                }
                container.addView(currentView);
                return currentView;
            } else if (position == 1) {
                View page = buildSwipePage();
                container.addView(page);
                return page;
            }
            // getCount is 2, so the pager never asks for any other position.
            return null;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view. Its timer and clock thread keep running until onDestroy
            // stops them.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is the page View itself, as returned by instantiateItem.
            return view == object;
        }
    }
}
