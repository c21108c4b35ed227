/*
 * Notice bar that cycles a list of strings upward, one at a time. A Handler drives the cycle: a
 * start message shows the next string and schedules itself again after the stay time, and a stop
 * message removes the pending start messages. makeView supplies the TextView children, and a click
 * on one reports the index of the string now shown. setTextStillTime must have run before
 * startAutoScroll or stopAutoScroll, and initData does this in both constructors.
 */
package com.chinaums.jnsmartcity.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.chinaums.jnsmartcity.R;

import java.util.ArrayList;

/**
 * 上下切换的公告信息的TextView
 *
 */
public class VerticalSwitcherTextView extends TextSwitcher implements
        ViewSwitcher.ViewFactory {


    private final static int FLAG_START_AUTO_SCROLL   = 0; // 开始滚动
    private final static int FLAG_STOP_AUTO_SCROLL   = 1; // 停止滚动
    private final static int IN_OR_OUT_TIME = 300; // 入场和出场的动画时间
    private final static int TEXT_STAY_TIME = 5000; // 文字停留的时间

    /**
     * Number of switches since the last setTextList, where -1 means nothing has been shown yet.
     * The shown index is currentId % textList.size(), so with 3 strings the values 0, 1, 2, 3 show
     * items 0, 1, 2, 0.
     */
    private int currentId = -1;
    private Context mContext;
    private Handler handler;
    /**
     * Set true only when a start message is handled, and false only when a stop message is
     * handled.
     */
    private Boolean isScrolling = false;

    private ArrayList<String> textList;
    private OnItemClickListener itemClickListener;

    public VerticalSwitcherTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initData();
    }

    public VerticalSwitcherTextView(Context context) {
        super(context);
        mContext = context;
        initData();
    }

    // 创建一个要显示的view，要继承ViewSwitcher.ViewFactory
    @Override
    public View makeView() {
        TextView tv = new TextView(mContext);
        tv.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(mContext.getResources().getColor(R.color.white));

        int paddingTop = (int) mContext.getResources().getDimension(R.dimen.size_5dp);
        int paddingLeft = (int) mContext.getResources().getDimension(R.dimen.size_10dp);
        tv.setPadding(paddingLeft, paddingTop, paddingLeft, paddingTop);

        tv.setMaxLines(1);

        tv.setTextColor(mContext.getResources().getColor(R.color.white));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);

        tv.setClickable(true);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The -1 check keeps a click from reporting before any string is shown, and the
                // size check avoids a modulo by zero.
                if (itemClickListener != null && textList.size() > 0 && currentId != -1) {
                    itemClickListener.onItemClick(currentId % textList.size());
                }
            }
        });

        return tv;
    }

    public void initData() {
        textList = new ArrayList<>();
        // 设置Factory
        this.setFactory(this);

        // 设置显示文字停留的时间
        setTextStillTime(TEXT_STAY_TIME);
        setAnimTime(IN_OR_OUT_TIME);

    }

    /**
     * The distance in pixels reuses the duration value: with 300, the new text enters from 300 px
     * below and the old text leaves 300 px upward, both over 300 ms.
     */
    public void setAnimTime(long animDuration) {
        // 设置为从下到上的动画效果
        Animation in = new TranslateAnimation(
                Animation.ABSOLUTE, 0.0f,
                Animation.ABSOLUTE, 0.0f,
                Animation.ABSOLUTE, animDuration,
                Animation.ABSOLUTE, 0.0f);
        in.setDuration(animDuration);
        in.setInterpolator(new AccelerateInterpolator());

        // 设置为向上移出的动画效果
        Animation out = new TranslateAnimation(
                Animation.ABSOLUTE, 0.0f,
                Animation.ABSOLUTE, 0.0f,
                Animation.ABSOLUTE, 0.0f,
                Animation.ABSOLUTE, -animDuration);
        out.setDuration(animDuration);
        out.setInterpolator(new AccelerateInterpolator());

        setInAnimation(in);
        setOutAnimation(out);
    }

    /**
     * 设置文字显示停留的时间
     *
     * @param time
     */
    public void setTextStillTime(final long time) {
        // Each call replaces the handler; a Handler built this way binds to the looper of the
        // calling thread, and the message handling captures the stay time.
        handler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case FLAG_START_AUTO_SCROLL:
                        isScrolling = true;
                        if (textList.size() > 0) {
                            // 获得当前应该显示第几个
                            currentId = currentId + 1;
                            // 获取要显示的文本
                            VerticalSwitcherTextView.this.setText(textList.get(currentId % textList.size()));
                        }

                        // Rescheduled even when the list is empty, so a list set later starts
                        // showing within one stay period without a new startAutoScroll.
                        handler.sendEmptyMessageDelayed(FLAG_START_AUTO_SCROLL, time);
                        break;
                    case FLAG_STOP_AUTO_SCROLL:
                        // Removing the queued start message ends the chain, because each start
                        // message only schedules the next one.
                        handler.removeMessages(FLAG_START_AUTO_SCROLL);
                        isScrolling = false;
                        break;
                    default:
                        break;
                }
            }
        };

    }

    /**
     * 设置文字切换的数据
     *
     * @param titles
     */
    public void setTextList(ArrayList<String> titles) {
        synchronized (this) {
            textList.clear();
            textList.addAll(titles);
            // Resetting to -1 makes the next tick show the first new string instead of continuing
            // from the old position.
            currentId = -1;
        }
    }

    /**
     * 开始滚动
     */
    public void startAutoScroll() {
        synchronized (this) {
            // Drops a stop that is still queued, so a stop followed quickly by a start keeps the
            // bar scrolling.
            handler.removeMessages(FLAG_STOP_AUTO_SCROLL);
            if(isScrolling){
                // When already scrolling, another start would add a second chain and double the
                // switch rate.
                return;
            }
            handler.sendEmptyMessage(FLAG_START_AUTO_SCROLL);
        }
    }

    /**
     * 停止滚动
     */
    public void stopAutoScroll() {
        synchronized(this) {
            // Sent as a message rather than handled here, so it is processed after the messages
            // already queued on the handler.
            handler.sendEmptyMessage(FLAG_STOP_AUTO_SCROLL);
        }
    }

    public Boolean getScrolling () {
        synchronized(this) {
            return isScrolling;
        }
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        public void onItemClick(int position);
    }
}
