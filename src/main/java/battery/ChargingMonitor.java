package battery;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;

import com.cytalix.screenlock.applock.fingerprint.locker.LS1_bordcast.CLTS_PlugInControlReceiver;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_service.CLTS_LockerService;

import app.applock.core.AppUtils;

/**
 * Keeps the charging state that the screen lock's charging animation reads
 * (CLTS_PlugInControlReceiver.charging) current while the screen lock is on, and keeps
 * CLTS_LockerService, which registers the screen-off receiver, running.
 */
public class ChargingMonitor {

    public static ChargingMonitor instance;

    public Context context;
    public CLTS_PlugInControlReceiver plugReceiver;

    public static ChargingMonitor getInstance() {
        if (instance == null) {
            instance = new ChargingMonitor();
        }
        return instance;
    }

    /** Registers the power connected/disconnected receiver once on the application context. */
    public void register() {
        if (plugReceiver != null) {
            return;
        }
        IntentFilter filter = new IntentFilter(Intent.ACTION_POWER_CONNECTED);
        filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        plugReceiver = new CLTS_PlugInControlReceiver();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(plugReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(plugReceiver, filter);
        }
    }

    /** Reads the present charging state and starts the locker service if it is not running. */
    public void start() {
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery != null) {
            CLTS_PlugInControlReceiver.charging = battery.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0;
        }
        register();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S && !AppUtils.isServiceRunning(context, CLTS_LockerService.class)) {
            context.startService(new Intent(context, CLTS_LockerService.class));
        }
    }

    /** Android 12 and later: the service may only be started as a foreground service. */
    public void startForApi31() {
        if (!AppUtils.isServiceRunning(context, CLTS_LockerService.class)) {
            context.startForegroundService(new Intent(context, CLTS_LockerService.class));
        }
    }
}
