/*
 * Sets the grid column span for each fake icon list position, based on the adapter's view type at
 * that position.
 */
package app.dialog.listeners;

import androidx.recyclerview.widget.GridLayoutManager;

import com.cytalix.screenlock.applock.fingerprint.locker.LS1_activity.CLTS_FakeIconActivity;

public class FakeIconSpanSizeLookup extends GridLayoutManager.SpanSizeLookup
{

    private final CLTS_FakeIconActivity activity;

    public FakeIconSpanSizeLookup(CLTS_FakeIconActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public int getSpanSize(int position)
    {
        // View type 0 takes one span, type 1 takes two, and any other type returns -1.
        switch (this.activity.adapter.getItemViewType(position))
        {
            case 0:
                return 1;
            case 1:
                return 2;
            default:
                return -1;
        }
    }

}
