package com.chinaums.yesrunnerPlugin.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * A one-line notice that scrolls from right to left over and over (the send page's prompts).
 * init() measures the text and the screen; startScroll()/stopScroll() run and halt it, and
 * isStarting says whether it runs.
 */
public class MarTextView extends TextView implements Runnable {
    /** Pixels moved per frame. */
    protected float step = 2f;
    public boolean isStarting = false;
    private float textLength;
    private float viewWidth;
    private float x;
    private String text = "";
    private Paint paint;

    public MarTextView(Context context) {
        super(context);
    }

    public MarTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Takes the current text; the text starts at the right edge of the view (or the screen). */
    public void init(WindowManager windowManager) {
        paint = getPaint();
        text = getText() == null ? "" : getText().toString();
        textLength = paint.measureText(text);
        viewWidth = getWidth();
        if (viewWidth == 0 && windowManager != null) {
            viewWidth = windowManager.getDefaultDisplay().getWidth();
        }
        x = viewWidth;
    }

    public void startScroll() {
        isStarting = true;
        removeCallbacks(this);
        post(this);
    }

    public void stopScroll() {
        isStarting = false;
        removeCallbacks(this);
    }

    @Override
    public void run() {
        if (!isStarting) {
            return;
        }
        x -= step;
        if (x < -textLength) {
            x = viewWidth;
        }
        invalidate();
        postDelayed(this, 16);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (paint == null) {
            super.onDraw(canvas);
            return;
        }
        String current = getText() == null ? "" : getText().toString();
        if (!current.equals(text)) {
            text = current;
            textLength = paint.measureText(text);
        }
        paint.setColor(getCurrentTextColor());
        Paint.FontMetrics fm = paint.getFontMetrics();
        float baseline = getHeight() / 2f - (fm.ascent + fm.descent) / 2f;
        canvas.drawText(text, x, baseline, paint);
    }
}
