// Stand-in for androidx.recyclerview.widget.DefaultItemAnimator: accepted, no animation.
package androidx.recyclerview.widget;

public class DefaultItemAnimator extends RecyclerView.ItemAnimator {
}
