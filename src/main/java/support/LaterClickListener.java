/*
 * Click listener bound to a CLTS_ServiceNewInstalledApp whose only effect is stopping that
 * service; CloseClickListener inherits it unchanged.
 */
package support;

import android.view.View;

import com.cytalix.screenlock.applock.fingerprint.locker.LS1_service.CLTS_ServiceNewInstalledApp;

/** "Later" on the new-app alert: closes it without locking. */
public class LaterClickListener implements View.OnClickListener {

    public final CLTS_ServiceNewInstalledApp service;

    public LaterClickListener(CLTS_ServiceNewInstalledApp service) {
        this.service = service;
    }

    @Override
    public void onClick(View view) {
        // Unlike LockClickListener, it makes no call to the lock manager.
        service.stopSelf();
    }
}
