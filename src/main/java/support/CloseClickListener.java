package support;

import com.cytalix.screenlock.applock.fingerprint.locker.LS1_service.CLTS_ServiceNewInstalledApp;

/** Close icon on the new-app alert: closes it without locking, as "Later" does. */
public class CloseClickListener extends LaterClickListener {

    public CloseClickListener(CLTS_ServiceNewInstalledApp service) {
        super(service);
    }
}
