/*
 * A 3x3 pattern view that records the nodes a finger passes, reports them as a bracketed string on
 * release, and draws the dots, the path line and the result state. Touch handling fills nodes
 * through addNode; ACTION_UP asks the PatternListener and keeps its answer in state; onDraw reads
 * nodes, state and patternVisible. Callers can also set a path directly with setPattern or
 * showPattern, and themes swap the dot drawables and line colour. Every drawing position comes
 * from the view's current width and height.
 */
package com.cytalix.screenlock.applock.fingerprint.locker.LS1_themes.patternLock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Themed 3x3 pattern view. Nodes are numbered row*3+column (0-8) by
 * LS1_patternlockview.CLTS_PatternLockView.cellAt, as that view numbers its cells. A finished
 * drawing goes to the call-back as "[0-3-4-7]"; it answers 1 (correct) or 2 (wrong) and the path
 * is shown in that state.
 */
public class CLTS_PatternLockView extends View {
    public static final int STATE_DRAWING = 0, STATE_CORRECT = 1, STATE_WRONG = 2;

    public interface PatternListener {
        int onPatternDetected(PatternEvent event);
    }

    public interface OnNodeTouchListener {
        void onNodeTouched(int nodeId);
    }

    public static class PatternEvent {
        public String pattern;

        public PatternEvent(String pattern) {
            this.pattern = pattern;
        }
    }

    /**
     * Node ids in the order touched, each at most once.
     */
    private final ArrayList<Integer> nodes = new ArrayList<>();
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private PatternListener callBack;
    private OnNodeTouchListener nodeTouchListener;
    private Drawable normalDrawable, selectedDrawable;
    private int lineColor = Color.WHITE;
    private boolean patternVisible = true;
    private boolean touchEnabled = true;
    /**
     * Holds one of the three STATE_ constants; only STATE_WRONG changes the drawing, turning the
     * path and selected plain dots red.
     */
    private int state = STATE_DRAWING;

    public CLTS_PatternLockView(Context context) {
        this(context, null);
    }

    public CLTS_PatternLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(12f);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setShadowLayer(6f, 0f, 0f, 0xCC000000);
        dotPaint.setShadowLayer(6f, 0f, 0f, 0xCC000000);
        // A software layer is used so the shadow layers set on both paints show on lines and
        // circles.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public void setCallBack(PatternListener callBack) {
        this.callBack = callBack;
    }

    public void setOnNodeTouchListener(OnNodeTouchListener listener) {
        this.nodeTouchListener = listener;
    }

    public void setPatternVisible(boolean visible) {
        this.patternVisible = visible;
        invalidate();
    }

    public void setTouchEnabled(boolean enabled) {
        this.touchEnabled = enabled;
    }

    public void setDotDrawables(Drawable normal, Drawable selected) {
        this.normalDrawable = normal;
        this.selectedDrawable = selected;
        invalidate();
    }

    public void setPatternStyle(Drawable normal, Drawable selected, int lineColor) {
        this.lineColor = lineColor;
        setDotDrawables(normal, selected);
    }

    /** Makes the node list the view's current pattern, in the drawing state. */
    public void setPattern(List<Integer> pattern) {
        nodes.clear();
        nodes.addAll(pattern);
        state = STATE_DRAWING;
        invalidate();
    }

    /** Displays the node list as a finished, visible pattern. */
    public void showPattern(List<Integer> pattern) {
        // setPattern only schedules a redraw, so the state set next is already in place when
        // onDraw runs.
        setPattern(pattern);
        state = STATE_CORRECT;
    }

    public List<Integer> getPattern() {
        // Returns a copy, so callers cannot change the view's own nodes.
        return new ArrayList<>(nodes);
    }

    public int getState() {
        return state;
    }

    public void clearPattern() {
        nodes.clear();
        state = STATE_DRAWING;
        invalidate();
    }

    private float centerX(int node) {
        // The column is node % 3 and the centre sits half a cell in, e.g. node 5 in a 300 px wide
        // view: (2 + 0.5) * 300 / 3 = 250.
        return (node % 3 + 0.5f) * getWidth() / 3;
    }

    private float centerY(int node) {
        // The row is node / 3 in integer division, e.g. node 5 is row 1, centred at (1 + 0.5) *
        // height / 3.
        return (node / 3 + 0.5f) * getHeight() / 3;
    }

    private void addNode(float x, float y) {
        int node = com.cytalix.screenlock.applock.fingerprint.locker.LS1_patternlockview.CLTS_PatternLockView.cellAt(this, x, y);
        // Negative ids and nodes already in the path are skipped, so crossing a node twice keeps
        // only its first touch.
        if (node < 0 || nodes.contains(node)) return;
        nodes.add(node);
        invalidate();
        if (nodeTouchListener != null) nodeTouchListener.onNodeTouched(node);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns false for every event, so while disabled this view takes no gesture.
        if (!touchEnabled) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch always starts from an empty path and drops any shown result.
                clearPattern();
                addNode(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_MOVE:
                // Batched historical points are checked in order first, so a fast swipe still
                // picks up nodes it passes between two events.
                for (int i = 0; i < event.getHistorySize(); i++) addNode(event.getHistoricalX(i), event.getHistoricalY(i));
                addNode(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_UP:
                addNode(event.getX(), event.getY());
                // A release with no node touched calls no listener and leaves the state in
                // drawing.
                if (nodes.isEmpty()) return true;
                StringBuilder text = new StringBuilder("[");
                // Puts dashes between ids, e.g. nodes 0, 3, 4, 7 give "[0-3-4-7]".
                for (int i = 0; i < nodes.size(); i++) text.append(i == 0 ? "" : "-").append(nodes.get(i));
                int result = callBack == null ? STATE_DRAWING : callBack.onPatternDetected(new PatternEvent(text.append("]").toString()));
                // With no call-back, or for any answer other than 1 or 2, the path stays in the
                // drawing state.
                state = result == STATE_CORRECT || result == STATE_WRONG ? result : STATE_DRAWING;
                invalidate();
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture drops the path without reporting it.
                clearPattern();
                return true;
        }
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        boolean showPath = patternVisible;
        int color = state == STATE_WRONG ? Color.RED : lineColor;
        // The dot radius is a 24th of the shorter side, e.g. 240 px gives 10 px, and selected dots
        // get 15 px.
        float radius = Math.min(getWidth(), getHeight()) / 24f;
        if (showPath) {
            linePaint.setColor(color);
            for (int i = 1; i < nodes.size(); i++) {
                canvas.drawLine(centerX(nodes.get(i - 1)), centerY(nodes.get(i - 1)), centerX(nodes.get(i)), centerY(nodes.get(i)), linePaint);
            }
        }
        for (int node = 0; node < 9; node++) {
            // With the path hidden every node draws as unselected, so the pattern cannot be read
            // off the dots.
            boolean selected = showPath && nodes.contains(node);
            Drawable d = selected ? selectedDrawable : normalDrawable;
            float r = selected ? radius * 1.5f : radius;
            if (d != null) {
                // The drawable fills a square four radii across, centred on the node, e.g. 40 px
                // for a 10 px radius and 60 px when selected.
                d.setBounds((int) (centerX(node) - r * 2), (int) (centerY(node) - r * 2), (int) (centerX(node) + r * 2), (int) (centerY(node) + r * 2));
                d.draw(canvas);
            } else {
                // Without a drawable a plain circle is drawn: light grey when unselected,
                // otherwise the line colour or red.
                dotPaint.setColor(selected ? color : Color.LTGRAY);
                canvas.drawCircle(centerX(node), centerY(node), r, dotPaint);
            }
        }
    }
}
