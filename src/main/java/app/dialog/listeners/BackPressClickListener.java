/*
 * Sends a click on any view it is attached to into the video bucket screen's back handling, so the
 * button acts like the system back key.
 */
package app.dialog.listeners;

import android.view.View;

import com.cytalix.screenlock.applock.fingerprint.locker.LS1_activity.CLTS_AVideoBucket;

public class BackPressClickListener implements View.OnClickListener
{

    private final CLTS_AVideoBucket bucket;

    public BackPressClickListener(CLTS_AVideoBucket bucket)
    {
        this.bucket = bucket;
    }

    @Override
    public void onClick(View View)
    {
        bucket.onBackPressed();
    }

}
