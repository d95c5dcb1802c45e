/*
 * Service that does no work when started or bound: onBind returns null, and onStartCommand returns
 * START_NOT_STICKY, so the system does not recreate it after killing it. When the app's task is
 * removed, it passes a string key and a callback to another object and then stops itself.
 */
package com.personal.adsdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import b4.b_2;

import d4.n_2;

import l3.i7_2;
import l3.k4_2;

public class VPNService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
      return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        try {

            ((k4_2) i7_2.a().a()).b("m_ui", new b_2() {
                @Override
                public void a(n_2 error) {

                }

                @Override
                public void b() {
                    Log.e("TAG", "discomplete: discompletly connected");

                }
            });
        }catch (Exception ignored){}
        // Runs whatever the call above did, so the service always stops once the task is removed.
        stopSelf();
    }

}
