/*
 * Runs a repeating count on the main thread. start sets the starting value and posts one message.
 * Each handled message steps the shared time field by intervals, reports it through the listener,
 * and posts the next message intervals milliseconds later. When the end is reached it calls onStop
 * instead. ASC counts from 0 up to total, DESC from total down to 0.
 */
package com.chinaums.smartcity.commonlib.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 计时器
 */

public class TimerHandler {
    /**
     * 计时器类型
     */
    public enum ORDER {
        ASC, DESC
    }

    public interface TimerChangedListener {
        void onChange(long time);

        void onStop();
    }

    private long intervals = 0;
    private long total = 0;
    private long time = 0;
    private ORDER order;
    private TimerChangedListener listener;


    /**
     * Bound to the main looper, so listener callbacks run on the UI thread whichever thread calls
     * start.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (order == ORDER.ASC) {
                // With intervals 1000 and total 3000, onChange gets 1000, 2000 and 3000, and the
                // next tick calls onStop; a total of 2500 would also end at 3000, since the step
                // is not clipped.
                if (time < total) {
                    time += intervals;
                    if (listener != null) {
                        listener.onChange(time);
                    }
                    send();
                    return;
                }
                if (listener == null) {
                    return;
                }
                listener.onStop();
            } else if (order == ORDER.DESC) {
                // Counting down from 3000 by 1000 reports 2000, 1000 and 0, then stops on the next
                // tick.
                if (time > 0) {
                    time -= intervals;
                    if (listener != null) {
                        listener.onChange(time);
                    }
                    send();
                    return;
                }
                if (listener == null) {
                    return;
                }
                listener.onStop();
            }
        }
    };

    public TimerHandler(long intervals, long total, ORDER order, TimerChangedListener listener) {
        this.intervals = intervals;
        this.listener = listener;
        this.order = order;
        this.total = total;
    }


    public TimerHandler(long intervals, long total, TimerChangedListener listener) {
        this(intervals, total, ORDER.ASC, listener);
    }

    /**
     * 开始计时
     */
    public void start() {
        this.time = 0;
        if (order != ORDER.ASC) {
            time = total;
        }
        // The object's hashCode is the message code, so stop can remove this timer's pending tick
        // by the same code; the first tick is handled at once, not after one interval.
        handler.sendEmptyMessage(hashCode());
    }

    /**
     * 停止计时
     */
    public void stop(){
        // onStop is called even when no tick was pending.
        handler.removeMessages(hashCode());
        if(listener!=null){
            listener.onStop();
        }
    }

    /**
     * 发送消息
     */
    private void send(){
        handler.sendEmptyMessageDelayed(hashCode(), intervals);
    }
}
