/*
 * Footer for a pull-to-refresh view that swaps its arrow, progress icon, result icon and hint text
 * according to a numeric state. The child views and both rotations are set up lazily on the first
 * layout pass, so setState and finished depend on that pass having run. setState compares against
 * the last stored state, while finished shows a success or failure icon and text without touching
 * that state. getMaxOffset gives the pull distance in pixels.
 */
package com.chinaums.jnsmartcity.view.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinaums.jnsmartcity.R;
import com.chinaums.jnsmartcity.view.refresh.abs.IRefreshStatus;
import com.chinaums.smartcity.commonlib.utils.ScreenUtils;

public class FooterView extends RelativeLayout implements IRefreshStatus {

    private View pullUpView;
    private View mProgressBar;
    private TextView mHintView;
    private ImageView iv_loadstate;

    private RotateAnimation refreshingAnimation;
    private Animation mRotateUpAnim;

    /**
     * Duration in milliseconds of the half-turn arrow flip.
     */
    private final int ROTATE_ANIM_DURATION = 180;

    /**
     * Last state applied by setState; it starts at 0, so an initial setState(0) returns early and
     * the views keep their inflated layout.
     */
    private int mState = 0;

    public FooterView( Context context) {
        super(context);
    }
    
    public FooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void initView() {
        mProgressBar = findViewById(R.id.loading_icon);
        mHintView = (TextView) findViewById(R.id.loadstate_tv);
        pullUpView = findViewById(R.id.pullup_icon);
        iv_loadstate = (ImageView) findViewById(R.id.loadstate_iv);

        // Pivots at half the view's own width and height, so the arrow turns about its centre;
        // fillAfter keeps it flipped 180 degrees until clearAnimation runs in state 0 or 4.
        mRotateUpAnim = new RotateAnimation(0.0f, 180.0f, 
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mRotateUpAnim.setDuration(ROTATE_ANIM_DURATION);
        mRotateUpAnim.setFillAfter(true);
        
        // One full turn every 1500 ms, repeated endlessly with a linear interpolator so the spin
        // speed stays constant.
        refreshingAnimation = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        refreshingAnimation.setDuration(1500);
        refreshingAnimation.setRepeatCount(Animation.INFINITE);
        refreshingAnimation.setInterpolator(new LinearInterpolator());
    }
    
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        
        // child views are looked up lazily on the first layout pass
        if (mHintView == null) {
            initView();
        }
    }

    @Override
    public void setState(int state) {
        
        // Repeating the current state does nothing, so the arrow flip is not restarted on every
        // call.
        if (state == mState) return;
        
        // States other than 0, 3 and 4 change no view but are still stored in mState below.
        switch (state) {
            case 3:{
                // Flips the arrow and shows the release label; the progress and result icons are
                // left as they were.
                pullUpView.startAnimation(mRotateUpAnim);
                mHintView.setText(R.string.pull_to_refresh_footer_release_label);
            }
            
            break;
            case 0: {
                // Returns to the idle look: hides both icons, clears the flip and the spin, and
                // shows the arrow again.
                iv_loadstate.setVisibility(View.GONE);
                mProgressBar.setVisibility(View.GONE);
                
                mHintView.setText(R.string.pull_to_refresh_footer_pull_label);
                pullUpView.clearAnimation();
                mProgressBar.clearAnimation();
                
                pullUpView.setVisibility(View.VISIBLE);
            }

            break;

            case 4: {
                // Swaps the arrow for the spinning progress icon.
                pullUpView.clearAnimation();
                
                mProgressBar.setVisibility(View.VISIBLE);
                pullUpView.setVisibility(View.INVISIBLE);
                
                mProgressBar.startAnimation(refreshingAnimation);
                
                mHintView.setText(R.string.pull_to_refresh_footer_refreshing_label);
            }
            
                break;
        }
        
        mState = state;
    }

    @Override
    public void finished(boolean succeed) {
        // Stops the spin and hides both the arrow and the progress icon; mState is not changed, so
        // a later setState only redraws if its state differs from the stored one.
        mProgressBar.clearAnimation();
        mProgressBar.setVisibility(View.GONE);
        pullUpView.setVisibility(View.GONE);
        iv_loadstate.setVisibility(View.VISIBLE);
        if (succeed) {
            mHintView.setText("加载成功");
            iv_loadstate.setBackgroundResource(R.drawable.icon_load_succeed);
        } else {
            mHintView.setText("加载失败");
            iv_loadstate.setBackgroundResource(R.drawable.icon_load_failed);
        }
    }

    @Override
    public int getMaxOffset() {
        // Converts 66.5 density-independent units to pixels, rounding by adding 0.5 before the int
        // cast: density 3.0 gives 199.5 + 0.5 = 200.
        return (int)(ScreenUtils.getDensity(getContext()) * 66.5 + 0.5);
    }
}
