// Stand-in for the MuPDF viewer (native, not served): shows one page view of its adapter at a time;
// a horizontal fling turns the page and then reports onScrollFinish().
package com.artifex.mupdfdemo;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.Adapter;
import android.widget.FrameLayout;

public class ReaderView extends FrameLayout {
    private Adapter adapter;
    private OnReaderViewScrollListener listener;
    private int current;
    private final GestureDetector detector;

    public ReaderView(Context context) {
        super(context);
        setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (Math.abs(velocityX) > Math.abs(velocityY)) {
                    setDisplayedViewIndex(current + (velocityX < 0 ? 1 : -1));
                    return true;
                }
                return false;
            }
        });
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        current = 0;
        show();
    }

    public void setListener(OnReaderViewScrollListener listener) {
        this.listener = listener;
    }

    public int getDisplayedViewIndex() {
        return current;
    }

    public void setDisplayedViewIndex(int index) {
        if (adapter == null || index < 0 || index >= adapter.getCount() || index == current) {
            return;
        }
        current = index;
        show();
        if (listener != null) {
            listener.onScrollFinish();
        }
    }

    private void show() {
        removeAllViews();
        if (adapter != null && adapter.getCount() > 0) {
            addView(adapter.getView(current, null, this),
                    new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return detector.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
