/*
 * Reports a failure of the Dexter permission request with a short toast.
 */
package ui.listener;

import android.widget.Toast;

import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_screenlock.activity.CLTS_SLockSetting;

public class PermissionErrorListener implements PermissionRequestErrorListener {

    public final CLTS_SLockSetting setting;

    public PermissionErrorListener(CLTS_SLockSetting setting) {
        this.setting = setting;
    }

    @Override
    public void onError(DexterError dexterError) {
        Toast.makeText(setting.getApplicationContext(), "Error Occurred! ", Toast.LENGTH_SHORT).show();
    }
}
