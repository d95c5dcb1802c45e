package app.listener;

/** Callbacks of the selectable grids: a tap outside selection mode, a tick toggled, a wallpaper tile chosen. */
public interface SelectionListener {
    default void onItemClicked(int position) {
    }

    default void onSelectionChanged(int count) {
    }

    default void onItemSelected(int position) {
    }
}
