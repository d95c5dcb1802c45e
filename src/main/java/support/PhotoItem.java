package support;

import com.cytalix.screenlock.applock.fingerprint.locker.LS1_service.CLTS_ServiceNewInstalledApp;

/** Close icon on the new-app alert: closes it without locking, as "Later" does. */
public class PhotoItem extends LaterClickListener {

    public PhotoItem(CLTS_ServiceNewInstalledApp service) {
        super(service);
    }
}
