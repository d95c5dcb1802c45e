/*
 * Tells a GridLayoutManager how many spans each item of the PIN themes list takes, from the
 * activity adapter's view type.
 */
package ui.listener;

import androidx.recyclerview.widget.GridLayoutManager;

import com.cytalix.screenlock.applock.fingerprint.locker.LS1_screenlock.activity.CLTS_MPinThemesActivity;

public class MPinThemesSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    public final CLTS_MPinThemesActivity activity;

    public MPinThemesSpanSizeLookup(CLTS_MPinThemesActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getSpanSize(int position) {
        // Type 0 gives 1 span and type 1 gives 3, a full row when the grid has 3 spans; any other
        // type returns -1.
        int itemViewType = this.activity.adapter.getItemViewType(position);
        if (itemViewType != 0) {
            return itemViewType != 1 ? -1 : 3;
        }
        return 1;
    }
}
