/*
 * Builds a 150 dp ViewPager with a row of dots laid over its bottom edge, all in code.
 * setImageResources copies the list, makes one dot per item, installs a new adapter and starts a
 * timer. A Runnable on a main-looper Handler then advances one page every three seconds, wrapping
 * to the first, and reschedules itself. Any page change, from the timer or a swipe, repaints the
 * dots. The adapter creates an ImageView per page and passes it to the listener, which loads the
 * image and receives clicks.
 */
package com.chinaums.yesrunnerPlugin.widget.viewpage;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chinaums.yesrunnerPlugin.model.ADInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The banner carousel: one image per ADInfo, turning every few seconds, with dots below for the
 * current page. The listener loads each image and is told of clicks.
 */
public class ImageCycleView extends LinearLayout {
    /**
     * Milliseconds between turns, and before the first turn after a start.
     */
    private static final long CYCLE_DELAY = 3000;

    /** Loads the banner images and handles their clicks. */
    public interface ImageCycleViewListener {
        void displayImage(String imageURL, ImageView imageView);

        void onImageClick(ADInfo info, int position, View imageView);
    }

    private final ViewPager pager;
    private final LinearLayout dots;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<ADInfo> infos = new ArrayList<>();
    private ImageCycleViewListener listener;

    private final Runnable cycle = new Runnable() {
        @Override
        public void run() {
            // With zero or one page it stops rescheduling, so a single banner stays still. With 3
            // pages, page 2 moves to (2 + 1) % 3 = 0.
            if (infos.size() > 1) {
                pager.setCurrentItem((pager.getCurrentItem() + 1) % infos.size(), true);
                handler.postDelayed(this, CYCLE_DELAY);
            }
        }
    };

    public ImageCycleView(Context context) {
        this(context, null);
    }

    public ImageCycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        FrameLayout frame = new FrameLayout(context);
        pager = new ViewPager(context);
        pager.setId(View.generateViewId());
        frame.addView(pager, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, dp(150)));
        dots = new LinearLayout(context);
        dots.setGravity(Gravity.CENTER);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM);
        lp.bottomMargin = dp(6);
        frame.addView(dots, lp);
        addView(frame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Keeps the dots in step with both timed and manual page changes.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                markDot(position);
            }
        });
    }

    private int dp(int v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    /** Shows these banners (from the first) and starts turning them. */
    public void setImageResources(ArrayList<ADInfo> infoList, ImageCycleViewListener cycleViewListener) {
        listener = cycleViewListener;
        // Copying into infos keeps later changes to the caller's list out of the adapter.
        infos.clear();
        infos.addAll(infoList);
        dots.removeAllViews();
        for (int i = 0; i < infos.size(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(6), dp(6));
            lp.leftMargin = dp(3);
            lp.rightMargin = dp(3);
            dots.addView(dot, lp);
        }
        pager.setAdapter(new CycleAdapter());
        // Lights the first dot. With an empty list there are no dots and nothing is marked.
        markDot(0);
        startImageCycle();
    }

    public void startImageCycle() {
        // Removing before posting leaves at most one pending cycle, so repeated starts don't make
        // the pages turn faster.
        handler.removeCallbacks(cycle);
        handler.postDelayed(cycle, CYCLE_DELAY);
    }

    public void pushImageCycle() {
        // Pauses turning; nothing resumes it until startImageCycle is called again.
        handler.removeCallbacks(cycle);
    }

    private void markDot(int position) {
        for (int i = 0; i < dots.getChildCount(); i++) {
            GradientDrawable d = new GradientDrawable();
            d.setShape(GradientDrawable.OVAL);
            // A new oval is made for every dot on each call: opaque white for the current page and
            // half-transparent white for the rest. A position out of range leaves all dots dim.
            d.setColor(i == position ? Color.WHITE : Color.argb(0x80, 0xff, 0xff, 0xff));
            dots.getChildAt(i).setBackground(d);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the timer so the handler doesn't keep turning pages after the view leaves the
        // window.
        pushImageCycle();
        super.onDetachedFromWindow();
    }

    private class CycleAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // One page per item with no virtual pages; wrapping comes only from the modulo in the
            // cycle.
            return infos.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView iv = new ImageView(getContext());
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The item and position are captured when the page is created, for use by its click
            // handler.
            final ADInfo info = infos.get(position);
            iv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onImageClick(info, position, v);
                    }
                }
            });
            container.addView(iv, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            // Without a listener the page stays blank and clicks do nothing.
            if (listener != null) {
                listener.displayImage(info.getUrl(), iv);
            }
            return iv;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same view returned by instantiateItem, which isViewFromObject matches by
            // identity.
            container.removeView((View) object);
        }
    }
}
