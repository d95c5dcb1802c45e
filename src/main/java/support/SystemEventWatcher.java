package support;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Watches the system's "close system dialogs" broadcast, which carries the reason "homekey" or
 * "recentapps" when the user presses Home or Recents, and tells the listener.
 */
public class SystemEventWatcher {

    public final Context context;
    public final IntentFilter filter;
    public WatcherCallback listener;
    public InnerReceiver receiver;

    public SystemEventWatcher(Context context) {
        this.context = context;
        this.filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
    }

    public class InnerReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String reason = intent.getStringExtra("reason");
            if (listener != null && ("homekey".equals(reason) || "recentapps".equals(reason))) {
                listener.onHomePressed();
            }
        }
    }
}
