/*
 * Shows the life-service business list from its base class plus a notice bar that rotates through
 * notices fetched from the server. initView fetches the notices, and a non-empty response makes
 * initRollNotice start a Timer whose ticks hop to the UI thread through the attached Activity and
 * call moveNext. moveNext uses setView to build a view for the next notice, wrapping at the end of
 * data, then appends it to the ViewFlipper and animates to it from bottom to top. Tapping a notice
 * opens its content URL in HelpWebActivity when a network is available. myActivity and the timer
 * follow attach and detach, and detaching stops the rotation.
 */
package com.chinaums.jnsmartcity.fragment.home;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.chinaums.jnsmartcity.R;
import com.chinaums.jnsmartcity.activity.card.HelpWebActivity;
import com.chinaums.jnsmartcity.cons.Common;
import com.chinaums.jnsmartcity.fragment.base.HomepageBizListBaseFragment;
import com.chinaums.jnsmartcity.utils.StringUtil;
import com.chinaums.jnsmartcity.utils.business.PackDecorator;
import com.chinaums.retrofitnet.AppNetUtils;
import com.chinaums.retrofitnet.api.bean.usersys.GetNotifyContentAction;
import com.chinaums.retrofitnet.callback.JsonObserverWithLoading;
import com.chinaums.smartcity.commonlib.retrofitnet.exception.ResponseThrowable;
import com.chinaums.smartcity.commonlib.utils.ToastUtils;
import com.dorsaza.opensdk.download.model.BasePack;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class HomepageLifeServiceFragment extends HomepageBizListBaseFragment {
    /**
     * Notices from the last successful fetch; setView indexes into it and wraps around its size.
     */
    private ArrayList<GetNotifyContentAction.NotifyContent> data;
    /**
     * Index into data of the newest notice added to the flipper; it starts at 0.
     */
    private int mCurrPos;
    /**
     * Set in onAttach and cleared in onDetach; timer ticks check it and stop updating the view
     * once the fragment is detached.
     */
    Activity myActivity;
    /**
     * Background timer that drives the rotation; only one is kept, and it is cancelled on detach
     * or when a new one starts.
     */
    private Timer timer;


    private ViewFlipper notice_vf;

    @NonNull
    @Override
    protected String getCategoryCode() {
        return "5300500000009";
    }

    /**
     * Supplies analytics parameters for the packs this list opens.
     */
    @Nullable
    @Override
    protected String getPackParams(BasePack pack) {
        return PackDecorator.analyticsEvent(getActivity(), pack);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        setVisualable(true);
        notice_vf = view.findViewById(R.id.homepage_notice_vf);
        // The rotation starts only after this request succeeds with at least one notice.
        getNoticeList();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_life_service;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        myActivity = activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        myActivity = null;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * 滚动消息
     */
    private void initRollNotice() {
        // Runs on the Timer's thread, so the view work is posted to the UI thread through the
        // attached Activity; a null Activity means the fragment is detached, and the tick is
        // dropped.
        TimerTask task = new TimerTask() {
            public void run() {
                final Activity activity = myActivity;
                if (activity == null) {//判断Activity对象是否为空，是，则直接return中断方法
                    return;
                }
                activity.runOnUiThread(new Runnable() {//调用 runOnUiThread()方法在UI线程中修改上述输入信息

                    @Override
                    public void run() {

                        // a tick posted just before onDetach runs after it: skipped like the later ones
                        if (myActivity != null) {
                            moveNext();
                        }

                    }
                });

            }
        };
        // A repeated fetch replaces the running timer instead of adding a second rotation.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        // The first tick fires immediately, then one every 3000 ms.
        timer.schedule(task, 0, 3000);//每3000毫秒去进行一次run里面的，即去修改一次输出信息

    }

    private void moveNext() {
        // Moves one notice forward; mCurrPos starts at 0, so with three notices successive ticks
        // show indices 1, 2, 0, 1 and so on.
        setView(mCurrPos, mCurrPos + 1);
        notice_vf.setInAnimation(getActivity(), R.anim.in_bottomtop);
        notice_vf.setOutAnimation(getActivity(), R.anim.out_bottomtop);
        // With only one child, showNext stays on it; from the second tick on, the flipper animates
        // from the previous notice to the new one.
        notice_vf.showNext();

    }

    private void setView(final int currPos, int toPos) {
        View view = getLayoutInflater().inflate(R.layout.notice_item, null);
        TextView textView = view.findViewById(R.id.notice_tv);
        // Wraps toPos: past the last index it goes to 0, below 0 it goes to the last; for example,
        // with size 3, currPos 2 and toPos 3 give 0, and with size 1 toPos is always 0.
        if (currPos < toPos) {
            if (toPos > data.size() - 1) {
                toPos = 0;
            }
        } else if (currPos > toPos) {
            if (toPos < 0) {
                toPos = data.size() - 1;
            }
        }
        textView.setText(data.get(toPos).getNotifyContent());

        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads mCurrPos at click time, when it holds the index of the latest notice
                // added; an empty URL does nothing.
                String url = data.get(mCurrPos).getContentUrl();
                if (StringUtil.isEmpty(url)) {
                    return;
                }
                if (!Common.isNetConnected(mActivity)) {
                    ToastUtils.show(mActivity, "当前无网络，请联网后重试");
                    return;
                }
                Intent intent = new Intent();
                intent.setClass(HomepageLifeServiceFragment.this.getActivity(), HelpWebActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("helpCode", 124);
                startActivity(intent);
            }
        });
        // Keeps at most two children, the outgoing and the incoming notice, by dropping the oldest
        // before appending.
        if (notice_vf.getChildCount() > 1) {
            notice_vf.removeViewAt(0);
        }
        notice_vf.addView(view, notice_vf.getChildCount());
        mCurrPos = toPos;
    }

    /**
     * 获取滚动消息
     */
    private void getNoticeList() {
        AppNetUtils.getNotifyContent()
                .subscribe(new JsonObserverWithLoading<GetNotifyContentAction.Response>(getContext()) {
                    @Override
                    public void onSuccess(GetNotifyContentAction.Response response) {
                        // data is replaced on every success; a null or empty list starts no
                        // rotation.
                        data = response.getData();

                        if (data != null && !data.isEmpty()) {
                                initRollNotice();
                        }
                    }

                    // On failure no timer is started, so the notice bar does not rotate.
                    @Override
                    public void onFail(ResponseThrowable responseThrowable) {

                    }
                });
    }

}
