/*
 * Searches LockedAppsAdapter's appList by name and installs the matches as its filteredList.
 * performFiltering builds the result, and publishResults applies it, refreshes the adapter and
 * toggles the locked-apps activity's empty layout.
 */
package app.applock.adapter;

import android.view.View;
import android.widget.Filter;

import com.cytalix.screenlock.applock.fingerprint.locker.LS1_activity.CLTS_LockedAppsListActivity;

import java.util.ArrayList;
import java.util.List;

import model.AppInfo;

/**
 * Filters the locked-apps list by name for {@link LockedAppsAdapter}.
 */
public class LockedAppsFilter
        extends Filter {

    public final LockedAppsAdapter adapter;

    public LockedAppsFilter(LockedAppsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public FilterResults performFiltering(CharSequence constraint) {
        String query = constraint.toString();
        List<AppInfo> matched;

        if (query.isEmpty()) {
            // The adapter's list is replaced only in publishResults, on the UI thread.
            matched = adapter.appList;
        } else {
            List<AppInfo> filtered = new ArrayList<>();
            // Both sides are lower-cased and tested for containment, skipping null entries; for
            // "chr", a name such as "Chrome" matches.
            for (AppInfo app : adapter.appList) {
                if (app != null
                        && app.name.toLowerCase().contains(query.toLowerCase())) {
                    filtered.add(app);
                }
            }
            matched = filtered;
        }

        FilterResults results = new FilterResults();
        results.values = matched;
        return results;
    }

    @Override
    public void publishResults(CharSequence constraint, FilterResults results) {
        // With an empty query this is appList itself, so both adapter fields then refer to one
        // list.
        adapter.filteredList = (ArrayList<AppInfo>) results.values;
        adapter.notifyDataSetChanged();

        // A null or empty result shows lytEmptyApp.
        boolean empty = adapter.filteredList == null || adapter.filteredList.isEmpty();
        CLTS_LockedAppsListActivity.lytEmptyApp.setVisibility(empty ? View.VISIBLE : View.GONE);
    }
}
