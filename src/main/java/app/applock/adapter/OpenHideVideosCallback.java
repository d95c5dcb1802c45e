/*
 * Ad callback that, on completion, records the tapped bucket's name and starts the hide-videos
 * activity.
 */
package app.applock.adapter;

import android.content.Intent;

import app.ads.AdCallback;
import app.applock.core.AppUtils;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_activity.CLTS_HideVideosAcitvity;

public class OpenHideVideosCallback implements AdCallback {
    public final BucketClickListener clickListener;

    public OpenHideVideosCallback(BucketClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onComplete() {
        // The position was captured at bind and counts ad placeholders, so it indexes the same
        // list the bucket row was bound from.
        AppUtils.folderName = this.clickListener.owner.items.get(this.clickListener.position).name;

        // The Intent has no extras, so the bucket is known only through folderName.
        this.clickListener.owner.context.startActivity(
                new Intent(
                        this.clickListener.owner.context,
                        CLTS_HideVideosAcitvity.class));
    }
}
