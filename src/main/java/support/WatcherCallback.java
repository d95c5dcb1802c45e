package support;

import com.cytalix.screenlock.applock.fingerprint.locker.LS1_service.CLTS_LockerService;

import app.applock.core.AppState;

/** Home or Recents pressed: the app left behind locks again when it comes back. */
public class WatcherCallback {

    public final CLTS_LockerService service;

    public WatcherCallback(CLTS_LockerService service) {
        this.service = service;
    }

    public void onHomePressed() {
        AppState.unlocked = Boolean.FALSE;
        LockerTask.lastPackage = null;
        LockerTask.lockedPackage = null;
    }
}
