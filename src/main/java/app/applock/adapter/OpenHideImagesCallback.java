/*
 * Ad callback that, on completion, records the tapped bucket's name in AppUtils.folderName and
 * starts the hide-images activity.
 */
package app.applock.adapter;

import android.content.Intent;

import app.ads.AdCallback;
import app.applock.core.AppUtils;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_activity.CLTS_HideImagesAcitvity;

public class OpenHideImagesCallback implements AdCallback {
    public final BucketClickListener clickListener;

    public OpenHideImagesCallback(BucketClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onComplete() {
        // Remember the chosen bucket for the hide-images screen
        AppUtils.folderName = this.clickListener.owner.items.get(this.clickListener.position).name;

        // The name is written before the start. The Intent carries no extras, so the bucket
        // reaches the new screen only through that static field.
        this.clickListener.owner.context.startActivity(
                new Intent(
                        this.clickListener.owner.context,
                        CLTS_HideImagesAcitvity.class));
    }
}
