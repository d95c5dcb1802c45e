package com.cytalix.screenlock.applock.fingerprint.locker.LS1_screenlock.reciver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import battery.ChargingMonitor;

import com.cytalix.screenlock.applock.fingerprint.locker.LS1_application.CLTS_MyApplication;

public class CLTS_Bootreciver extends BroadcastReceiver {
    @Override
    public void onReceive(Context ctx, Intent intent) {
        try {
            // Registers and then starts the charging monitor using the application context, not
            // ctx. Any exception is only printed, so the broadcast still completes.
            ChargingMonitor monitor = ChargingMonitor.getInstance();
            monitor.context = CLTS_MyApplication.appContext;
            monitor.register();
            ChargingMonitor monitor2 = ChargingMonitor.getInstance();
            monitor2.context = CLTS_MyApplication.appContext;
            monitor2.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
