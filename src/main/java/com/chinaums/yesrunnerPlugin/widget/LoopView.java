/*
 * Draws a wheel picker by hand: offset drives both what is drawn and what is selected. Drags
 * change offset directly through the gesture detector, flings run in the Scroller and are read
 * back in computeScroll, and either path ends in settle, which snaps offset to a whole row and
 * reports a changed index to the listener. In loop mode offset may run past either end and row
 * indices wrap modulo the row count; otherwise clamp keeps it between the first and last row.
 */
package com.chinaums.yesrunnerPlugin.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel picker: the rows scroll under a centre band, the row that stops there is selected and
 * the listener is told its index. By default the rows wrap around; setNotLoop() stops the wheel at
 * the first and last row.
 */
public class LoopView extends View {
    private final List<String> items = new ArrayList<>();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Scroller scroller;
    private final GestureDetector gestureDetector;
    private OnItemSelectedListener listener;
    private boolean loop = true;
    private int visibleCount = 7;
    /**
     * Text size in pixels, 16 sp by default; row height and view height both follow from it.
     */
    private float textSize;
    /** Scroll position in pixels; row i is centred at offset i * itemHeight. */
    private float offset;
    /**
     * Index last reported by settle; the listener hears only when it changes.
     */
    private int selectedIndex;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics());
        textPaint.setColor(Color.GRAY);
        centerPaint.setColor(Color.BLACK);
        dividerPaint.setColor(Color.LTGRAY);
        textPaint.setTextAlign(Paint.Align.CENTER);
        centerPaint.setTextAlign(Paint.Align.CENTER);
        applyTextSize();
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A touch stops any running fling, so the wheel halts under the finger.
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // dy is positive when the finger moves up, so dragging up raises offset and brings
                // later rows to the centre.
                offset = clamp(offset + dy);
                invalidate();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                // The velocity is negated to match onScroll's direction; the wide bounds leave end
                // limits to clamp in computeScroll.
                scroller.fling(0, (int) offset, 0, (int) -vy, 0, 0, Integer.MIN_VALUE / 2, Integer.MAX_VALUE / 2);
                postInvalidateOnAnimation();
                return true;
            }
        });
    }

    private void applyTextSize() {
        textPaint.setTextSize(textSize);
        centerPaint.setTextSize(textSize * 1.1f);
    }

    public void setItems(List<String> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        // A shorter list pulls the selection back to its last row, or 0 when empty, and offset is
        // then realigned so that row sits in the centre.
        if (selectedIndex >= items.size()) {
            selectedIndex = Math.max(items.size() - 1, 0);
        }
        offset = selectedIndex * itemHeight();
        requestLayout();
        invalidate();
    }

    /** Text size in sp. */
    public void setTextSize(float size) {
        if (size > 0) {
            textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics());
            applyTextSize();
            requestLayout();
            invalidate();
        }
    }

    public void setDividerColor(int color) {
        dividerPaint.setColor(color);
        invalidate();
    }

    public void setNotLoop() {
        loop = false;
        offset = clamp(offset);
        invalidate();
    }

    /** How many rows show at once (made odd so one is in the middle). */
    public void setItemsVisibleCount(int count) {
        if (count > 0) {
            // For example 4 becomes 5, while 7 stays 7.
            visibleCount = count % 2 == 0 ? count + 1 : count;
            requestLayout();
        }
    }

    public void setListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public int getSelectedItem() {
        return selectedIndex;
    }

    private float itemHeight() {
        // Example: 16 sp at density 2 is 32 px text, so a row is 70.4 px and seven rows make the
        // view 492 px tall.
        return textSize * 2.2f;
    }

    private float clamp(float value) {
        if (loop || items.isEmpty()) {
            return value;
        }
        return Math.max(0, Math.min(value, (items.size() - 1) * itemHeight()));
    }

    private int indexAt(float position) {
        int n = items.size();
        if (n == 0) {
            return 0;
        }
        int i = Math.round(position / itemHeight());
        if (loop) {
            // The double modulo keeps negative positions in range: with 5 rows, -1 maps to 4 and 6
            // maps to 1.
            return ((i % n) + n) % n;
        }
        return Math.max(0, Math.min(i, n - 1));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int h = (int) (itemHeight() * visibleCount);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(h, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        // On release with no fling running the wheel settles now; if a fling started,
        // computeScroll settles it when the fling ends.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished()) {
            settle();
        }
        return handled || super.onTouchEvent(event);
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            // Clamped here because the fling bounds let it run past the ends when the wheel does
            // not loop.
            offset = clamp(scroller.getCurrY());
            if (scroller.isFinished()) {
                settle();
            } else {
                postInvalidateOnAnimation();
            }
            invalidate();
        }
    }

    /** Snaps to the nearest row and tells the listener when the selection changed. */
    private void settle() {
        if (items.isEmpty()) {
            return;
        }
        // Example with 70.4 px rows: offset 100 is 1.42 rows, rounds to 1, so offset becomes 70.4
        // and index 1 is selected.
        float snapped = Math.round(offset / itemHeight()) * itemHeight();
        offset = clamp(snapped);
        int index = indexAt(offset);
        invalidate();
        if (index != selectedIndex) {
            selectedIndex = index;
            if (listener != null) {
                listener.onItemSelected(index);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (items.isEmpty()) {
            return;
        }
        float ih = itemHeight();
        float cy = getHeight() / 2f;
        float cx = getWidth() / 2f;
        canvas.drawLine(0, cy - ih / 2, getWidth(), cy - ih / 2, dividerPaint);
        canvas.drawLine(0, cy + ih / 2, getWidth(), cy + ih / 2, dividerPaint);
        // Example: offset 140.8, rows of 70.4 and seven visible rows give first = 2 - 3 - 1 = -2
        // and last = 7; the extra row beyond each edge shows rows sliding in.
        int first = (int) Math.floor(offset / ih) - visibleCount / 2 - 1;
        int last = first + visibleCount + 2;
        for (int i = first; i <= last; i++) {
            if (!loop && (i < 0 || i >= items.size())) {
                continue;
            }
            String text = items.get(((i % items.size()) + items.size()) % items.size());
            float y = cy + (i * ih - offset);
            // Only the row within half a row of the centre line gets the larger black paint.
            Paint paint = Math.abs(y - cy) < ih / 2 ? centerPaint : textPaint;
            Paint.FontMetrics fm = paint.getFontMetrics();
            // Subtracting half of ascent plus descent centres the glyphs vertically on y.
            canvas.drawText(text, cx, y - (fm.ascent + fm.descent) / 2, paint);
        }
    }
}
