package com.cytalix.screenlock.applock.fingerprint.locker.InitialScreens;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.cytalix.screenlock.applock.fingerprint.locker.LS1_activity.CLTS_FirstTimePatternActivity;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_lockscreen.CLTS_ColorPatternActivity;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_lockscreen.CLTS_ColorPinActivity;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_lockscreen.CLTS_CustomPatternActivity;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_lockscreen.CLTS_CustomPinActivity;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_lockscreen.CLTS_PatternActivity;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_lockscreen.CLTS_PinActivity;

/**
 * The app's start router, reached after the splash, terms and permissions. Before the first set-up
 * it opens first-time pattern set-up (whose recovery-code step then opens home); once set up it
 * opens the app's own lock screen, which opens home after unlock.
 */
public class CLTS_Init_StartActivity extends AppCompatActivity {

    /** True while the first-time set-up runs from here, so its last step opens MainActivity. */
    public static boolean startedFirstSetup = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences prefs = getSharedPreferences("AppLOCK_PREF", MODE_PRIVATE);
        Intent intent;
        if (!prefs.getBoolean("PRE_SETUP", false)) {
            startedFirstSetup = true;
            intent = new Intent(this, CLTS_FirstTimePatternActivity.class);
        } else if (prefs.getInt("LOCK_TYPE", -1) == 0) {
            // Same table as CLTS_MyApplication: LOCK_TYPE 0 pattern, else pin; THEME_NO 1 color,
            // 2 custom, else plain.
            if (prefs.getInt("THEME_NO", 0) == 1) {
                intent = new Intent(this, CLTS_ColorPatternActivity.class);
            } else if (prefs.getInt("THEME_NO", 0) == 2) {
                intent = new Intent(this, CLTS_CustomPatternActivity.class);
            } else {
                intent = new Intent(this, CLTS_PatternActivity.class);
            }
        } else {
            if (prefs.getInt("THEME_NO", 0) == 1) {
                intent = new Intent(this, CLTS_ColorPinActivity.class);
            } else if (prefs.getInt("THEME_NO", 0) == 2) {
                intent = new Intent(this, CLTS_CustomPinActivity.class);
            } else {
                intent = new Intent(this, CLTS_PinActivity.class);
            }
        }
        intent.putExtra("ispermission", getIntent().getBooleanExtra("ispermission", false));
        startActivity(intent);
        finish();
    }
}
