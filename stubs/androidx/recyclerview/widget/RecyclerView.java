// Stand-in for androidx.recyclerview.widget.RecyclerView (+ Adapter, ViewHolder, LayoutManager, ItemDecoration, OnScrollListener): one bound view per item, laid out as list or grid, scrollable.
package androidx.recyclerview.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends ViewGroup {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private Adapter adapter;
    private LayoutManager layoutManager;
    private final List<ViewHolder> holders = new ArrayList<>();
    private final List<ItemDecoration> decorations = new ArrayList<>();
    private final List<OnScrollListener> scrollListeners = new ArrayList<>();
    private boolean building, dirty, dragging;
    private int contentHeight, contentWidth;
    private float lastY, lastX;

    public RecyclerView(Context context) {
        super(context);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) this.adapter.observers.remove(this);
        this.adapter = adapter;
        if (adapter != null) adapter.observers.add(this);
        rebuild();
    }

    public Adapter getAdapter() {
        return adapter;
    }

    public void setLayoutManager(LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        requestLayout();
    }

    public LayoutManager getLayoutManager() {
        return layoutManager;
    }

    public void setItemAnimator(ItemAnimator animator) {
    }

    public void setHasFixedSize(boolean fixed) {
    }

    public void addItemDecoration(ItemDecoration decoration) {
        decorations.add(decoration);
        requestLayout();
    }

    public void addOnScrollListener(OnScrollListener listener) {
        scrollListeners.add(listener);
    }

    public int getChildAdapterPosition(View child) {
        for (ViewHolder h : holders) if (h.itemView == child) return h.position;
        return -1;
    }

    /** Creates and binds one holder per adapter position, again on every change. */
    void rebuild() {
        if (building) {
            dirty = true;
            return;
        }
        building = true;
        try {
            do {
                dirty = false;
                removeAllViews();
                holders.clear();
                int count = adapter == null ? 0 : adapter.getItemCount();
                for (int pos = 0; pos < count; pos++) {
                    int type = adapter.getItemViewType(pos);
                    ViewHolder h = adapter.onCreateViewHolder(this, type);
                    h.itemViewType = type;
                    h.position = pos;
                    holders.add(h);
                    addView(h.itemView);
                    adapter.onBindViewHolder(h, pos);
                }
            } while (dirty);
        } finally {
            building = false;
        }
        requestLayout();
        invalidate();
    }

    private boolean horizontal() {
        return layoutManager instanceof LinearLayoutManager && !(layoutManager instanceof GridLayoutManager)
                && ((LinearLayoutManager) layoutManager).orientation == HORIZONTAL;
    }

    /** A horizontal list: one row of items at their own widths. */
    private void measureRow(int widthSpec, int heightSpec) {
        int innerHeight = Math.max(0, MeasureSpec.getSize(heightSpec) - getPaddingTop() - getPaddingBottom());
        int rowSpec = MeasureSpec.getMode(heightSpec) == MeasureSpec.UNSPECIFIED ? heightSpec
                : MeasureSpec.makeMeasureSpec(innerHeight, MeasureSpec.getMode(heightSpec));
        int total = 0, tallest = 0;
        for (ViewHolder h : holders) {
            View child = h.itemView;
            if (child.getVisibility() == GONE) continue;
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            Rect o = offsets(child);
            int hor = lp.leftMargin + lp.rightMargin + o.left + o.right, ver = lp.topMargin + lp.bottomMargin + o.top + o.bottom;
            child.measure(getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), hor, lp.width),
                    getChildMeasureSpec(rowSpec, ver, lp.height));
            total += child.getMeasuredWidth() + hor;
            tallest = Math.max(tallest, child.getMeasuredHeight() + ver);
        }
        contentWidth = total;
        contentHeight = 0;
        setMeasuredDimension(resolveSize(total + getPaddingLeft() + getPaddingRight(), widthSpec),
                resolveSize(tallest + getPaddingTop() + getPaddingBottom(), heightSpec));
    }

    private void layoutRow() {
        int x = getPaddingLeft();
        for (ViewHolder h : holders) {
            View child = h.itemView;
            if (child.getVisibility() == GONE) continue;
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            Rect o = offsets(child);
            int left = x + lp.leftMargin + o.left, top = getPaddingTop() + lp.topMargin + o.top;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            x = left + child.getMeasuredWidth() + lp.rightMargin + o.right;
        }
    }

    private int spanCount() {
        return layoutManager instanceof GridLayoutManager ? Math.max(1, ((GridLayoutManager) layoutManager).getSpanCount()) : 1;
    }

    private int spanSize(int pos, int spans) {
        if (!(layoutManager instanceof GridLayoutManager)) return 1;
        GridLayoutManager.SpanSizeLookup lookup = ((GridLayoutManager) layoutManager).getSpanSizeLookup();
        int s = lookup == null ? 1 : lookup.getSpanSize(pos);
        return Math.max(1, Math.min(spans, s));
    }

    private Rect offsets(View child) {
        Rect out = new Rect(), r = new Rect();
        for (ItemDecoration d : decorations) {
            r.setEmpty();
            d.getItemOffsets(r, child, this, new State());
            out.left += r.left;
            out.top += r.top;
            out.right += r.right;
            out.bottom += r.bottom;
        }
        return out;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        if (horizontal()) {
            measureRow(widthSpec, heightSpec);
            return;
        }
        contentWidth = 0;
        int width = MeasureSpec.getSize(widthSpec);
        boolean exactWidth = MeasureSpec.getMode(widthSpec) != MeasureSpec.UNSPECIFIED;
        int inner = width - getPaddingLeft() - getPaddingRight();
        int spans = spanCount();
        int col = 0, rowHeight = 0, total = 0, widest = 0;
        for (int i = 0; i < holders.size(); i++) {
            View child = holders.get(i).itemView;
            if (child.getVisibility() == GONE) continue;
            int span = spanSize(i, spans);
            if (col + span > spans) {
                total += rowHeight;
                col = 0;
                rowHeight = 0;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            Rect o = offsets(child);
            int hor = lp.leftMargin + lp.rightMargin + o.left + o.right;
            int cellSpec = exactWidth ? MeasureSpec.makeMeasureSpec(Math.max(0, inner * span / spans), MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            child.measure(getChildMeasureSpec(cellSpec, hor, lp.width),
                    getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), lp.topMargin + lp.bottomMargin + o.top + o.bottom, lp.height));
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin + o.top + o.bottom);
            widest = Math.max(widest, (child.getMeasuredWidth() + hor) * spans / span);
            col += span;
        }
        contentHeight = total + rowHeight;
        int wanted = contentHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(exactWidth ? width : widest + getPaddingLeft() + getPaddingRight(), resolveSize(wanted, heightSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (horizontal()) {
            layoutRow();
            scrollTo(getScrollX(), 0);
            return;
        }
        int inner = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int spans = spanCount();
        int col = 0, rowHeight = 0, y = getPaddingTop();
        for (int i = 0; i < holders.size(); i++) {
            View child = holders.get(i).itemView;
            if (child.getVisibility() == GONE) continue;
            int span = spanSize(i, spans);
            if (col + span > spans) {
                y += rowHeight;
                col = 0;
                rowHeight = 0;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            Rect o = offsets(child);
            int x = getPaddingLeft() + inner * col / spans + lp.leftMargin + o.left;
            int top = y + lp.topMargin + o.top;
            child.layout(x, top, x + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin + o.top + o.bottom);
            col += span;
        }
        scrollTo(0, getScrollY());
    }

    @Override
    public void scrollTo(int x, int y) {
        int maxX = Math.max(0, contentWidth - (getWidth() - getPaddingLeft() - getPaddingRight()));
        int maxY = Math.max(0, contentHeight - (getHeight() - getPaddingTop() - getPaddingBottom()));
        super.scrollTo(Math.max(0, Math.min(maxX, x)), Math.max(0, Math.min(maxY, y)));
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        for (OnScrollListener listener : new ArrayList<>(scrollListeners)) listener.onScrolled(this, l - oldl, t - oldt);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastX = e.getX();
            lastY = e.getY();
            dragging = false;
        } else if (e.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(horizontal() ? e.getX() - lastX : e.getY() - lastY)
                > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
            dragging = true;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_MOVE) {
            if (horizontal()) scrollBy((int) (lastX - e.getX()), 0);
            else scrollBy(0, (int) (lastY - e.getY()));
        }
        lastX = e.getX();
        lastY = e.getY();
        return true;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        final List<RecyclerView> observers = new ArrayList<>();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public long getItemId(int position) {
            return -1;
        }

        public void setHasStableIds(boolean hasStableIds) {
        }

        public final void notifyDataSetChanged() {
            for (RecyclerView rv : new ArrayList<>(observers)) rv.rebuild();
        }

        public final void notifyItemRemoved(int position) {
            notifyDataSetChanged();
        }

        public final void notifyItemRangeChanged(int start, int count) {
            notifyDataSetChanged();
        }

        public final void notifyItemRangeRemoved(int start, int count) {
            notifyDataSetChanged();
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int itemViewType;
        int position = -1;

        public ViewHolder(View itemView) {
            if (itemView == null) throw new IllegalArgumentException("itemView may not be null");
            this.itemView = itemView;
        }

        public final int getItemViewType() {
            return itemViewType;
        }

        public final int getAdapterPosition() {
            return position;
        }

        public final void setIsRecyclable(boolean recyclable) {
        }
    }

    public abstract static class LayoutManager {
    }

    public abstract static class ItemAnimator {
    }

    public abstract static class ItemDecoration {
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
        }
    }

    public static class State {
    }

    public abstract static class OnScrollListener {
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }
    }
}
