/*
 * Turns a touch dragged over a fixed grid into an ordered list of dots through addDot, which also
 * takes a dot crossed between two picked ones, and onDraw paints that same list.
 */
package com.andrognito.patternlockview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.andrognito.patternlockview.listener.PatternLockViewListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for PatternLockView (com.andrognito patternlockview, which no registry serves): a 3x3
 * grid of dots; a touch drawn across it makes a pattern, reported to the listeners as started,
 * progress, complete and cleared.
 */
public class PatternLockView extends View {

    private static final int SIZE = 3;
    private static final int MODE_WRONG = 2;
    private static final Dot[] DOTS = new Dot[SIZE * SIZE];

    static {
        for (int i = 0; i < DOTS.length; i++) {
            DOTS[i] = new Dot(i / SIZE, i % SIZE);
        }
    }

    private final List<Dot> pattern = new ArrayList<>();
    private final List<PatternLockViewListener> listeners = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean inputEnabled = true;
    private boolean drawing;
    private int viewMode;

    public PatternLockView(Context context) {
        this(context, null);
    }

    public PatternLockView(Context context, AttributeSet attrs) {
        // XML attributes reach only View here, so the grid stays 3x3 with fixed colors, whereas
        // the library reads styled attributes such as its dot count and state colors.
        super(context, attrs);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public List<Dot> getPattern() {
        return new ArrayList<>(pattern);
    }

    public void clearPattern() {
        pattern.clear();
        viewMode = 0;
        invalidate();
        for (PatternLockViewListener listener : new ArrayList<>(listeners)) {
            listener.onCleared();
        }
    }

    public void setInputEnabled(boolean inputEnabled) {
        this.inputEnabled = inputEnabled;
    }

    /** 0 draws the pattern as drawn, 2 as wrong. */
    public void setViewMode(int viewMode) {
        // Any mode other than 2, including 1, draws in the normal color here, whereas the library
        // uses 1 for its auto-draw mode.
        this.viewMode = viewMode;
        invalidate();
    }

    public void addPatternLockListener(PatternLockViewListener listener) {
        listeners.add(listener);
    }

    public void removePatternLockListener(PatternLockViewListener listener) {
        listeners.remove(listener);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        int size = height == 0 ? width : Math.min(width, height);
        setMeasuredDimension(size, size);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!inputEnabled || !isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                drawing = false;
                // falls through: the touch may start on a dot
            case MotionEvent.ACTION_MOVE:
                Dot dot = dotAt(event.getX(), event.getY());
                // a new touch may start on a dot of the last pattern
                if (dot != null && (!drawing || !pattern.contains(dot))) {
                    addDot(dot);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (drawing) {
                    drawing = false;
                    for (PatternLockViewListener listener : new ArrayList<>(listeners)) {
                        listener.onComplete(getPattern());
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                drawing = false;
                clearPattern();
                return true;
            default:
                return false;
        }
    }

    private void addDot(Dot dot) {
        if (!drawing) {
            // The first dot of a touch starts a new pattern in place of the last one.
            drawing = true;
            pattern.clear();
            viewMode = 0;
            for (PatternLockViewListener listener : new ArrayList<>(listeners)) {
                listener.onStarted();
            }
        } else {
            // A line straight across a dot takes that dot too.
            Dot last = pattern.get(pattern.size() - 1);
            if ((last.row + dot.row) % 2 == 0 && (last.column + dot.column) % 2 == 0) {
                Dot middle = DOTS[(last.row + dot.row) / 2 * SIZE + (last.column + dot.column) / 2];
                if (!pattern.contains(middle)) {
                    pattern.add(middle);
                }
            }
        }
        pattern.add(dot);
        invalidate();
        for (PatternLockViewListener listener : new ArrayList<>(listeners)) {
            listener.onProgress(getPattern());
        }
    }

    private Dot dotAt(float x, float y) {
        float cell = getWidth() / (float) SIZE;
        if (cell <= 0) {
            return null;
        }
        int column = (int) (x / cell);
        int row = (int) (y / cell);
        if (row < 0 || row >= SIZE || column < 0 || column >= SIZE) {
            return null;
        }
        // Only the middle of a cell hits its dot, so that a line can pass beside a dot.
        float dx = x - (column + 0.5f) * cell;
        float dy = y - (row + 0.5f) * cell;
        return dx * dx + dy * dy <= cell * cell / 9 ? DOTS[row * SIZE + column] : null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = getWidth() / (float) SIZE;
        int color = viewMode == MODE_WRONG ? Color.rgb(211, 47, 47) : Color.rgb(25, 118, 210);
        paint.setColor(color);
        paint.setStrokeWidth(cell / 12);
        for (int i = 1; i < pattern.size(); i++) {
            Dot from = pattern.get(i - 1);
            Dot to = pattern.get(i);
            canvas.drawLine((from.column + 0.5f) * cell, (from.row + 0.5f) * cell,
                    (to.column + 0.5f) * cell, (to.row + 0.5f) * cell, paint);
        }
        for (Dot dot : DOTS) {
            boolean selected = pattern.contains(dot);
            paint.setColor(selected ? color : Color.GRAY);
            canvas.drawCircle((dot.column + 0.5f) * cell, (dot.row + 0.5f) * cell,
                    selected ? cell / 6 : cell / 10, paint);
        }
    }

    /** One dot of the grid, by its row and column (0 to 2). */
    public static class Dot {
        private final int row;
        private final int column;

        private Dot(int row, int column) {
            this.row = row;
            this.column = column;
        }

        public int getRow() {
            return row;
        }

        public int getColumn() {
            return column;
        }
    }
}
