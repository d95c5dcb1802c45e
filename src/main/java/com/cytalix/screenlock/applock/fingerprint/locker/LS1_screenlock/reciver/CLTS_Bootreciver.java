package com.cytalix.screenlock.applock.fingerprint.locker.LS1_screenlock.reciver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import battery.BatteryAnimator;

import com.cytalix.screenlock.applock.fingerprint.locker.LS1_application.CLTS_MyApplication;

public class CLTS_Bootreciver extends BroadcastReceiver {
    @Override
    public void onReceive(Context ctx, Intent intent) {
        try {
            // Registers and then starts the battery animator using the application context, not
            // ctx. Any exception is only printed, so the broadcast still completes.
            BatteryAnimator batteryAnimator = BatteryAnimator.getInstance();
            batteryAnimator.context = CLTS_MyApplication.appContext;
            batteryAnimator.register();
            BatteryAnimator batteryAnimator2 = BatteryAnimator.getInstance();
            batteryAnimator2.context = CLTS_MyApplication.appContext;
            batteryAnimator2.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
