// Stand-in for androidx.viewpager.widget.ViewPager (obfuscated u1.b_2, with SimpleOnPageChangeListener u1.b_2.k_2 whose c = onPageSelected): horizontal pages built by the adapter, changed by swipe or setCurrentItem.
package u1;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import java.util.ArrayList;
import java.util.List;

public class b_2 extends ViewGroup {
    private a adapter;
    private final List<Object> pages = new ArrayList<>();
    private int current;
    private k_2 listener;
    private float downX, lastX, downY;
    private boolean dragging;

    public b_2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(a adapter) {
        if (this.adapter != null) {
            for (int i = 0; i < pages.size(); i++) this.adapter.a(this, i, pages.get(i));
        }
        pages.clear();
        this.adapter = adapter;
        current = 0;
        requestLayout();
    }

    public void setOnPageChangeListener(k_2 listener) {
        this.listener = listener;
    }

    public void setCurrentItem(int item) {
        if (pages.isEmpty()) {
            current = item;
            return;
        }
        item = Math.max(0, Math.min(count() - 1, item));
        boolean changed = item != current;
        current = item;
        scrollTo(current * getWidth(), 0);
        if (changed && listener != null) listener.c(item);
    }

    private int count() {
        return adapter == null ? 0 : adapter.b();
    }

    /** Pages are built at the first measure after setAdapter, as in the real pager. */
    private void populate() {
        if (adapter == null || !pages.isEmpty()) return;
        for (int i = 0; i < adapter.b(); i++) pages.add(adapter.c(this, i));
    }

    private int positionOf(View child) {
        for (int i = 0; i < pages.size(); i++) if (adapter.d(child, pages.get(i))) return i;
        return -1;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        populate();
        setMeasuredDimension(getDefaultSize(0, widthSpec), getDefaultSize(0, heightSpec));
        int w = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        int h = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) getChildAt(i).measure(w, h);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int pos = adapter == null ? -1 : positionOf(child);
            if (pos < 0) continue;
            child.layout(pos * width, 0, pos * width + width, b - t);
        }
        scrollTo(current * width, 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = e.getX();
                downY = e.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(e.getX() - downX);
                if (dx > ViewConfiguration.get(getContext()).getScaledTouchSlop() && dx > Math.abs(e.getY() - downY)) {
                    dragging = true;
                }
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        int width = getWidth();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = e.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                int x = getScrollX() + (int) (lastX - e.getX());
                scrollTo(Math.max(0, Math.min((count() - 1) * width, x)), 0);
                lastX = e.getX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int offset = getScrollX() - current * width;
                int target = current;
                if (offset > width / 3) target++;
                else if (offset < -width / 3) target--;
                dragging = false;
                setCurrentItem(target);
                return true;
        }
        return super.onTouchEvent(e);
    }

    public abstract static class k_2 {
        /** onPageSelected */
        public void c(int position) {
        }
    }
}
