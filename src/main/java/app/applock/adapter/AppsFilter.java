/*
 * Searches AppListAdapter's master list by app name and hands the result back as the adapter's
 * visible list. performFiltering builds the match, and publishResults swaps filteredList,
 * refreshes the adapter and toggles the apps activity's empty layout.
 */
package app.applock.adapter;

import android.view.View;
import android.widget.Filter;

import com.cytalix.screenlock.applock.fingerprint.locker.LS1_activity.CLTS_AppsListActivity;

import java.util.ArrayList;
import java.util.List;

import model.AppInfo;

/**
 * Filters the main application list by name for {@link AppListAdapter}.
 */
public class AppsFilter
        extends Filter {

    public final AppListAdapter adapter;

    public AppsFilter(AppListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public FilterResults performFiltering(CharSequence constraint) {
        String query = constraint.toString();

        FilterResults results = new FilterResults();
        // An empty query returns the master list itself, ad slots included; otherwise the test is
        // a lower-cased substring match that skips null slots, so "ma" matches "Gmail".
        if (query.isEmpty()) {
            results.values = adapter.appList;
        } else {
            List<AppInfo> filtered = new ArrayList<>();
            for (AppInfo app : adapter.appList) {
                if (app != null
                        && app.name.toLowerCase().contains(query.toLowerCase())) {
                    filtered.add(app);
                }
            }
            results.values = filtered;
        }

        return results;
    }

    @Override
    public void publishResults(CharSequence constraint, FilterResults results) {
        adapter.filteredList = (ArrayList<AppInfo>) results.values;
        adapter.notifyDataSetChanged();

        // A null result also counts as empty and shows the layout.
        boolean empty = adapter.filteredList == null || adapter.filteredList.isEmpty();
        CLTS_AppsListActivity.emptyLayout.setVisibility(empty ? View.VISIBLE : View.GONE);
    }
}
