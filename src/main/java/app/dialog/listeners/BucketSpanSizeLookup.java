/*
 * Sets the grid column span for each position in the video bucket list, based on the adapter's
 * view type at that position.
 */
package app.dialog.listeners;

import androidx.recyclerview.widget.GridLayoutManager;

import com.cytalix.screenlock.applock.fingerprint.locker.LS1_activity.CLTS_AVideoBucket;

public class BucketSpanSizeLookup extends GridLayoutManager.SpanSizeLookup
{

    private final CLTS_AVideoBucket bucket;

    public BucketSpanSizeLookup(CLTS_AVideoBucket bucket)
    {
        this.bucket = bucket;
    }

    @Override
    public int getSpanSize(int position)
    {
        // View type 0 takes one span, type 1 takes three, and any other type returns -1.
        switch (this.bucket.adapter.getItemViewType(position))
        {
            case 0:
                return 1;
            case 1:
                return 3;
            default:
                return -1;
        }
    }

}
