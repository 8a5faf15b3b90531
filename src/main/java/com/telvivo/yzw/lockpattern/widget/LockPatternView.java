/*
 * Draws a 3×3 grid of circles and records the order in which a finger reaches them. onTouchEvent
 * hit-tests each touch point, appends newly reached cells to pattern, and hands a copy to the
 * listener when the finger lifts. onDraw renders rings, filled centres, connecting lines and a
 * trailing line to the finger from that same list and displayMode. Callers mark a wrong pattern
 * with setPattern(ERROR) and can schedule clearPattern with postClearPatternRunnable. A new touch
 * cancels that pending clear.
 */
package com.telvivo.yzw.lockpattern.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 九宫格手势密码视图
 */
public class LockPatternView extends View {

    /**
     * Selected cells and lines use COLOR_SELECTED, or COLOR_ERROR when displayMode is ERROR.
     * Untouched cells always use COLOR_NORMAL.
     */
    private static final int COLOR_NORMAL = 0xffc5c5c5;
    private static final int COLOR_SELECTED = 0xff3c8ff5;
    private static final int COLOR_ERROR = 0xfff3323b;

    /**
     * Filled once in the constructor. Cell has no equals, so pattern.contains matches these exact
     * instances by identity.
     */
    private final Cell[][] cells = new Cell[3][3];
    /**
     * Selected cells in touch order. addCell keeps out duplicates and nulls.
     */
    private final List<Cell> pattern = new ArrayList<Cell>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private DisplayMode displayMode = DisplayMode.DEFAULT;
    private OnPatternListener onPatternListener;
    /**
     * True from ACTION_DOWN until ACTION_UP or a clear. onDraw draws the line from the last cell
     * to the finger only while it is true.
     */
    private boolean inProgress = false;
    /**
     * The last touch position, used as the loose end of that trailing line.
     */
    private float touchX;
    private float touchY;
    /**
     * Both are zero until the first onSizeChanged, which also makes the hit and drawing radius
     * zero.
     */
    private float cellWidth;
    private float cellHeight;

    private final Runnable clearPatternRunnable = new Runnable() {
        @Override
        public void run() {
            clearPattern();
        }
    };

    public LockPatternView(Context context) {
        this(context, null);
    }

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                cells[i][j] = new Cell(i, j);
            }
        }
    }

    public void setOnPatternListener(OnPatternListener onPatternListener) {
        this.onPatternListener = onPatternListener;
    }

    /**
     * 设置当前手势的显示状态
     */
    public void setPattern(DisplayMode mode) {
        displayMode = mode;
        invalidate();
    }

    public void clearPattern() {
        pattern.clear();
        displayMode = DisplayMode.DEFAULT;
        inProgress = false;
        invalidate();
    }

    /**
     * Removing any earlier pending clear first keeps at most one queued, so the delay in
     * milliseconds counts from this call.
     */
    public void postClearPatternRunnable(long delay) {
        removeCallbacks(clearPatternRunnable);
        postDelayed(clearPatternRunnable, delay);
    }

    public void removePostClearPatternRunnable() {
        removeCallbacks(clearPatternRunnable);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Each cell is a third of the padded content area. A 300×300 view without padding gives
        // 100×100 cells with centres at 50, 150 and 250.
        cellWidth = (w - getPaddingLeft() - getPaddingRight()) / 3f;
        cellHeight = (h - getPaddingTop() - getPaddingBottom()) / 3f;
    }

    private float centerX(int column) {
        return getPaddingLeft() + column * cellWidth + cellWidth / 2;
    }

    private float centerY(int row) {
        return getPaddingTop() + row * cellHeight + cellHeight / 2;
    }

    /**
     * 点(x, y)落在某个圆点内时返回该点，否则返回null
     */
    private Cell hitCell(float x, float y) {
        // The hit radius is a third of the smaller cell side, about 33.3 for 100-pixel cells. The
        // first cell whose centre lies within it wins, and squared distances are compared so no
        // square root is needed.
        float radius = Math.min(cellWidth, cellHeight) / 3;
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                float dx = x - centerX(j);
                float dy = y - centerY(i);
                if (dx * dx + dy * dy <= radius * radius) {
                    return cells[i][j];
                }
            }
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled view returns false, so it does not consume the touch.
        if (!isEnabled()) {
            return false;
        }
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Cancelling a pending clear first stops a scheduled reset from wiping the pattern
                // that is about to be drawn.
                removePostClearPatternRunnable();
                clearPattern();
                inProgress = true;
                if (onPatternListener != null) {
                    onPatternListener.onPatternStart();
                }
                // hitCell returns null outside every circle, and addCell ignores null, so a touch
                // that starts between circles begins with an empty pattern.
                addCell(hitCell(touchX, touchY));
                return true;
            case MotionEvent.ACTION_MOVE:
                addCell(hitCell(touchX, touchY));
                // This redraws on every move, not only when a cell is added, so the trailing line
                // follows the finger.
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                inProgress = false;
                invalidate();
                // The listener gets a copy, so clearing pattern later does not empty the list it
                // keeps. A gesture that reached no cell reports nothing. The pattern stays on
                // screen until it is cleared.
                if (!pattern.isEmpty() && onPatternListener != null) {
                    onPatternListener.onPatternComplete(new ArrayList<Cell>(pattern));
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                clearPattern();
                return true;
        }
        // Any other action code is left unconsumed.
        return false;
    }

    private void addCell(Cell cell) {
        if (cell != null && !pattern.contains(cell)) {
            pattern.add(cell);
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // ERROR changes only colour. Selected rings, centre dots and connecting lines all switch
        // to COLOR_ERROR.
        int active = displayMode == DisplayMode.ERROR ? COLOR_ERROR : COLOR_SELECTED;
        float radius = Math.min(cellWidth, cellHeight) / 3;
        paint.setStyle(Paint.Style.STROKE);
        // With radius 33.3 the ring stroke is about 4.2 and the centre dot radius is about 11.1.
        paint.setStrokeWidth(radius / 8);
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                boolean selected = pattern.contains(cells[i][j]);
                paint.setColor(selected ? active : COLOR_NORMAL);
                canvas.drawCircle(centerX(j), centerY(i), radius, paint);
                if (selected) {
                    // The style switches to FILL for the solid centre dot and back to STROKE, so
                    // the next ring is drawn as an outline.
                    paint.setStyle(Paint.Style.FILL);
                    canvas.drawCircle(centerX(j), centerY(i), radius / 3, paint);
                    paint.setStyle(Paint.Style.STROKE);
                }
            }
        }
        paint.setColor(active);
        // Lines join consecutive cells in touch order. Because k starts at 1, a one-cell pattern
        // draws no line.
        for (int k = 1; k < pattern.size(); k++) {
            Cell a = pattern.get(k - 1);
            Cell b = pattern.get(k);
            canvas.drawLine(centerX(a.column), centerY(a.row), centerX(b.column), centerY(b.row), paint);
        }
        if (inProgress && !pattern.isEmpty()) {
            Cell last = pattern.get(pattern.size() - 1);
            canvas.drawLine(centerX(last.column), centerY(last.row), touchX, touchY, paint);
        }
    }

    /**
     * 九宫格中的一个点，index为0-8
     */
    public static class Cell {
        private final int row;
        private final int column;

        Cell(int row, int column) {
            this.row = row;
            this.column = column;
        }

        /**
         * Indexes run row by row: row 0, column 2 is 2, and row 2, column 1 is 7.
         */
        public int getIndex() {
            return row * 3 + column;
        }
    }

    public enum DisplayMode {
        DEFAULT, ERROR
    }

    public interface OnPatternListener {
        void onPatternStart();

        void onPatternComplete(List<Cell> pattern);
    }
}
