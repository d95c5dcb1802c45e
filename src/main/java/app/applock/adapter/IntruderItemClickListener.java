/*
 * Handles a tap on an intruder row: while the adapter's hasSelection flag is set the tap toggles
 * this item's selection, otherwise it reports the row's position to the adapter's listener as an
 * item click. Position, item and holder are fixed when the row is bound.
 */
package app.applock.adapter;

import android.view.View;

import app.applock.model.IntruderItem;

public class IntruderItemClickListener implements View.OnClickListener {

    public final int position;
    public final IntruderAdapter adapter;
    public final IntruderItem item;
    public final IntruderAdapter.IntruderViewHolder holder;

    public IntruderItemClickListener(final IntruderAdapter adapter, final int position, final IntruderItem item, final IntruderAdapter.IntruderViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.item = item;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        if (adapter.hasSelection) {
            this.adapter.toggleSelection(this.position, this.item, this.holder);
        } else {
            this.adapter.listener.onItemClicked(this.position);
        }
    }
}
