package support;

import android.view.View;

import com.cytalix.screenlock.applock.fingerprint.locker.LS1_service.CLTS_ServiceNewInstalledApp;

/** "Lock" on the new-app alert: locks the new app and closes the alert. */
public class LockClickListener implements View.OnClickListener {

    public final CLTS_ServiceNewInstalledApp service;

    public LockClickListener(CLTS_ServiceNewInstalledApp service) {
        this.service = service;
    }

    @Override
    public void onClick(View view) {
        service.lockManager.lockPackage(service.packageId, null, null, Boolean.FALSE);
        service.stopSelf();
    }
}
