/*
 * Turns touches into an ordered list of distinct cells and draws it. onTouchEvent passes each
 * touch point through cellAt into addCell, which appends a cell once and reports progress.
 * ACTION_UP then reports either the finished list or a clear. Touch handling, setPattern and
 * onDraw all share the pattern list and viewMode, and each new touch resets them to an empty
 * drawing state. Listeners are called over a copy of their list, so a callback can add or remove
 * listeners without breaking the loop.
 */
package com.cytalix.screenlock.applock.fingerprint.locker.LS1_patternlockview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import patternlistener.PatternListener;

/**
 * 3x3 pattern view. Cells are numbered row*3+column (0-8); the drawn cells go to every listener of
 * {@link #patternListeners}. View mode 0 = correct/drawing, 1 = display (auto-draw), 2 = wrong.
 */
public class CLTS_PatternLockView extends View {
    public static final int DOT_COUNT = 3;

    public List<PatternListener> patternListeners = new ArrayList<>();
    /**
     * Cells in drawn order with no repeats; only addCell, setPattern and the reset paths change
     * it.
     */
    private final ArrayList<PatternCell> pattern = new ArrayList<>();
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean inStealthMode;
    private boolean inputEnabled = true;
    /**
     * Only 2 changes the colour, and any value other than 0 shows the path even in stealth mode.
     */
    private int viewMode;

    public static class PatternCell {
        public final int row;
        public final int column;

        public PatternCell(int row, int column) {
            this.row = row;
            this.column = column;
        }

        /**
         * Example: row 2, column 1 gives 7; addCell turns an id back into a cell with id / 3 and
         * id % 3.
         */
        public int getId() {
            return row * DOT_COUNT + column;
        }
    }

    public CLTS_PatternLockView(Context context) {
        this(context, null);
    }

    public CLTS_PatternLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pathPaint.setStyle(Paint.Style.STROKE);
        pathPaint.setStrokeWidth(12f);
        pathPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public List<PatternCell> getPattern() {
        // Returns a copy, so callers and listeners cannot change the view's own list.
        return new ArrayList<>(pattern);
    }

    public void clearPattern() {
        pattern.clear();
        viewMode = 0;
        invalidate();
        for (PatternListener l : new ArrayList<>(patternListeners)) l.onPatternCleared();
    }

    public void setInStealthMode(boolean inStealthMode) {
        this.inStealthMode = inStealthMode;
        invalidate();
    }

    public void setInputEnabled(boolean inputEnabled) {
        // Checked only in onTouchEvent, so the remaining events of a gesture already in progress
        // are refused.
        this.inputEnabled = inputEnabled;
    }

    public void setPattern(int viewMode, List<PatternCell> cells) {
        pattern.clear();
        // A null list leaves the view empty; the given cells are copied in, not kept by reference.
        if (cells != null) pattern.addAll(cells);
        this.viewMode = viewMode;
        invalidate();
    }

    private float cellCenterX(int column) {
        // Example: the centre of column 2 in a 300-pixel-wide view is 2.5 * 300 / 3 = 250.
        return (column + 0.5f) * getWidth() / DOT_COUNT;
    }

    private float cellCenterY(int row) {
        return (row + 0.5f) * getHeight() / DOT_COUNT;
    }

    /**
     * The cell (row*3+column) of a 3x3 grid filling the view whose dot is under (x, y), or -1.
     * The themed LS1_themes.patternLock.CLTS_PatternLockView numbers its nodes by this too.
     */
    public static int cellAt(View view, float x, float y) {
        // A view that is not laid out yet has no cells.
        if (view.getWidth() == 0 || view.getHeight() == 0) return -1;
        int column = (int) (x * DOT_COUNT / view.getWidth());
        int row = (int) (y * DOT_COUNT / view.getHeight());
        // Rejects indexes outside the grid; for example, x equal to the width gives column 3.
        if (row < 0 || column < 0 || row >= DOT_COUNT || column >= DOT_COUNT) return -1;
        float dx = x - (column + 0.5f) * view.getWidth() / DOT_COUNT, dy = y - (row + 0.5f) * view.getHeight() / DOT_COUNT;
        // A touch hits only within a circle whose radius is a ninth of the shorter side, around
        // the dot centre. Example: in a 300x300 view, a touch at (160, 40) gives column 1 and row
        // 0, centre (150, 50), distance about 14.1, which is under 33.3, so cell 1.
        return Math.hypot(dx, dy) > Math.min(view.getWidth(), view.getHeight()) / (DOT_COUNT * 3f) ? -1 : row * DOT_COUNT + column;
    }

    private void addCell(float x, float y) {
        int id = cellAt(this, x, y);
        if (id < 0) return;
        // A cell already in the pattern is ignored, so each cell appears at most once; cells
        // passed between two touch points are not inserted.
        for (PatternCell c : pattern) if (c.getId() == id) return;
        pattern.add(new PatternCell(id / DOT_COUNT, id % DOT_COUNT));
        invalidate();
        // Progress is reported only when a new cell is added.
        for (PatternListener l : new ArrayList<>(patternListeners)) l.onPatternProgress(getPattern());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets the touch go to other views.
        if (!inputEnabled || !isEnabled()) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Each new gesture starts from an empty pattern in drawing mode, whatever
                // setPattern showed before.
                pattern.clear();
                viewMode = 0;
                for (PatternListener l : new ArrayList<>(patternListeners)) l.onPatternStarted();
                addCell(event.getX(), event.getY());
                // Must return true on ACTION_DOWN to receive the gesture's later MOVE and UP
                // events.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Batched historical points are checked first, in order, so a fast swipe still
                // enters dots that it crossed between frames.
                for (int i = 0; i < event.getHistorySize(); i++) addCell(event.getHistoricalX(i), event.getHistoricalY(i));
                addCell(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_UP:
                addCell(event.getX(), event.getY());
                // A gesture that never hit a dot is reported as cleared, not as complete.
                if (pattern.isEmpty()) {
                    for (PatternListener l : new ArrayList<>(patternListeners)) l.onPatternCleared();
                } else {
                    for (PatternListener l : new ArrayList<>(patternListeners)) l.onPatternComplete(getPattern());
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                clearPattern();
                return true;
        }
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Stealth mode hides the path and the highlight only while drawing (mode 0).
        boolean showPath = !inStealthMode || viewMode != 0;
        int color = viewMode == 2 ? Color.RED : 0xFF1565C0;
        // The dot radius is a twenty-fourth of the shorter side, 12.5 pixels in a 300x300 view.
        // Selected dots grow by half and stay inside cellAt's hit circle.
        float radius = Math.min(getWidth(), getHeight()) / (DOT_COUNT * 8f);
        if (showPath) {
            pathPaint.setColor(color);
            for (int i = 1; i < pattern.size(); i++) {
                PatternCell a = pattern.get(i - 1), b = pattern.get(i);
                canvas.drawLine(cellCenterX(a.column), cellCenterY(a.row), cellCenterX(b.column), cellCenterY(b.row), pathPaint);
            }
        }
        for (int row = 0; row < DOT_COUNT; row++) {
            for (int column = 0; column < DOT_COUNT; column++) {
                boolean selected = false;
                for (PatternCell c : pattern) if (c.row == row && c.column == column) selected = true;
                dotPaint.setColor(selected && showPath ? color : Color.LTGRAY);
                canvas.drawCircle(cellCenterX(column), cellCenterY(row), selected && showPath ? radius * 1.5f : radius, dotPaint);
            }
        }
    }
}
