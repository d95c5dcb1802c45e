package receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.applock.core.AppState;
import support.LockerTask;

/** Registered by the locker service: when the screen goes off, the unlocked app locks again. */
public class ScreenStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            AppState.unlocked = Boolean.FALSE;
            LockerTask.lastPackage = null;
            LockerTask.lockedPackage = null;
        }
    }
}
