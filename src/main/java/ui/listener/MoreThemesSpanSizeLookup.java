/*
 * Grid span lookup for the themes list: adapter view type 0 fills one span, type 1 fills three,
 * and other types return -1.
 */
package ui.listener;

import androidx.recyclerview.widget.GridLayoutManager;

import com.cytalix.screenlock.applock.fingerprint.locker.LS1_screenlock.activity.CLTS_MoreThemes;

public class MoreThemesSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    public final CLTS_MoreThemes themes;

    public MoreThemesSpanSizeLookup(CLTS_MoreThemes themes) {
        this.themes = themes;
    }

    @Override
    public int getSpanSize(int position) {
        // The adapter is read from the activity on every call, so it must be assigned before the
        // grid lays out.
        int itemViewType = this.themes.adapter.getItemViewType(position);
        if (itemViewType != 0) {
            return itemViewType != 1 ? -1 : 3;
        }
        return 1;
    }
}
