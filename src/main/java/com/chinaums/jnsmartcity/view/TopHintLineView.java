/*
 * Hint bar that fades text in, keeps it for a countdown, then fades out and collapses. show fades
 * the text in, and the end of the fade-in starts a TimerHandler that has this view as its
 * listener. That handler's onStop triggers the fade-out, which ends with the view GONE. Two flags,
 * changed through synchronized setters, stop a second fade-in or fade-out from starting while one
 * is running.
 */
package com.chinaums.jnsmartcity.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.TextView;

import com.chinaums.jnsmartcity.utils.StringUtil;
import com.chinaums.smartcity.commonlib.utils.TimerHandler;

public class TopHintLineView extends TextView implements TimerHandler.TimerChangedListener {

    private long _desIntervals = 1000; // 递减时间间隔
    /**
     * 10 × 1000 = 10000 ms, passed to the TimerHandler as the countdown length, counted down in
     * 1000 ms steps.
     */
    private long _waitingTime = _desIntervals * 10; // 等待的时间,单位：毫秒

    /**
     * Built during field initialisation, before any constructor body runs, so every constructor
     * path has it.
     */
    private TimerHandler _timerHandler = createTimerHander();

    private boolean isShowing = false;        //是否正在显示
    private boolean isDisapearing = false; //是否正在消失

    /**
     * Duration in milliseconds of both the fade-in and the fade-out.
     */
    private static final int _END_TIME = 400;
    private TimerHandler createTimerHander() {
        return new TimerHandler(_desIntervals, _waitingTime, TimerHandler.ORDER.DESC,
                this);
    }

    @Override
    public void onChange(long time) {


    }

    @Override
    public void onStop() {
        disapearWithAnimation();
    }

    public TopHintLineView(Context context) {
        super(context);
    }

    public TopHintLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TopHintLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public void show(String content) {
        // Returns without touching the text or visibility when StringUtil.isEmpty reports the
        // content empty.
        if (StringUtil.isEmpty(content)) {
            return;
        }
        showWithAnimation(content);
    }

    private synchronized void setShowing(boolean isShowing) {
        this.isShowing = isShowing;
    }

    private synchronized void setDisapearing(boolean isDisapearing) {
        this.isDisapearing = isDisapearing;
    }

    private void showWithAnimation(String content) {
        // Text and visibility are set before the isShowing check, so a call made during a fade-in
        // still replaces the text.
        setText(content);
        setVisibility(View.VISIBLE);

        if(isShowing){ //如果正在显示中，文字更新即可，不需执行后续操作
            return;
        }

        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(_END_TIME);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                setShowing(true);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                _timerHandler.start();
                // isShowing is true only during the fade-in, so a show after it ends runs the
                // fade-in again and starts the timer again.
                setShowing(false);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        startAnimation(alphaAnimation);
    }


    private void disapearWithAnimation() {

        if(isDisapearing){
            return;
        }

        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setDuration(_END_TIME);

        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                setDisapearing(true);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // GONE rather than INVISIBLE, so the bar gives up its layout space until the next
                // show.
                setVisibility(View.GONE);
                setDisapearing(false);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        startAnimation(animationSet);
    }
}
