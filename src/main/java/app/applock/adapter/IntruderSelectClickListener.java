/*
 * Handles a tap on a row's select icon by toggling that item through the adapter, whatever
 * hasSelection says; toggleSelection updates the icon and the item's flag and reports the bound
 * position to the listener.
 */
package app.applock.adapter;

import android.view.View;

import app.applock.model.IntruderItem;

public class IntruderSelectClickListener implements View.OnClickListener {

    public final int position;
    public final IntruderAdapter adapter;
    public final IntruderAdapter.IntruderViewHolder holder;
    public final IntruderItem item;

    public IntruderSelectClickListener(IntruderAdapter adapter, int position, IntruderItem item, IntruderAdapter.IntruderViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.item = item;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        this.adapter.toggleSelection(this.position, this.item, this.holder);
    }
}
