package app.applock.adapter;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Toast;

import java.util.Arrays;

import app.ads.AdManager;
import com.personal.adsdk.ADS_SplashActivity;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_activity.CLTS_FakeIconActivity;

/**
 * Switches the enabled launcher alias. It disables the saved alias, enables the chosen one, and
 * only then saves the new index.
 */
public class FakeIconConfirmListener implements View.OnClickListener {
    public final FakeIconAdapter owner;
    public final int position;
    public final Dialog dialog;

    public FakeIconConfirmListener(FakeIconAdapter owner, int position, Dialog dialog) {
        this.owner = owner;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        PackageManager pm = this.owner.context.getPackageManager();
        // Disable the currently active launcher icon and enable the chosen one. The saved index is
        // a position in iconClasses, so it holds whether native ads were on or off when it was saved.
        ComponentName lastComp = new ComponentName(this.owner.context,
                CLTS_FakeIconActivity.iconClasses[CLTS_FakeIconActivity.settings.preferences.getInt("FAKE_ICON", 0)]);
        // The saved index defaults to 0 when none is stored. With native ads on, positions count
        // ad slots, so the extended table is indexed directly by adapter position.
        pm.setComponentEnabledSetting(lastComp, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        // This runs after the disable, so picking the current icon again leaves it enabled.
        // DONT_KILL_APP keeps the process running during the switch.
        Class<?> chosen = AdManager.adsEnabled != 1 ||
                        AdManager.nativeMode != 1 && AdManager.customAdsMode != 1 && AdManager.nativeAlwaysShow != 1
                        ? CLTS_FakeIconActivity.iconClasses[this.position]
                        : CLTS_FakeIconActivity.iconClassesExtended[this.position];
        pm.setComponentEnabledSetting(
                new ComponentName(this.owner.context, chosen),
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);
        // Exceptions from finishApp are ignored, so the toast, save and dismiss still run.
        if (AdManager.exitFinishAffinity == 1) {
            try {
                new ADS_SplashActivity().onAppExit();
            } catch (Exception ignored) {
            }
        }
        Toast.makeText(this.owner.context, "Fake Icon Change Successfully", Toast.LENGTH_LONG).show();
        // commit writes synchronously, so the new index (in iconClasses, which has each alias once)
        // is stored before the dialog closes.
        CLTS_FakeIconActivity.settings.editor.putInt("FAKE_ICON", Arrays.asList(CLTS_FakeIconActivity.iconClasses).indexOf(chosen)).commit();
        this.dialog.dismiss();
    }
}
