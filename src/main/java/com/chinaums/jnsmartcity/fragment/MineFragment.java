/*
 * Builds the "mine" page: three list views of entries that each open an activity, plus a header
 * showing either the logged-in user or a login link. A click on any entry except settings needs
 * login. Without login, the click is saved as a command under this fragment and login starts.
 * onResume then replays the saved click if login now holds, or discards it if not. The page
 * observes login status changes from initView until onDestroy, and each change, resume or first
 * view runs refreshUserInfo to redraw the header.
 */
package com.chinaums.jnsmartcity.fragment;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.chinaums.jnsmartcity.R;
import com.chinaums.jnsmartcity.activity.home.IdentityQrCodeActivity;
import com.chinaums.jnsmartcity.activity.mine.MessageCenterActivity;
import com.chinaums.jnsmartcity.activity.mine.OrderManagerActivity;
import com.chinaums.jnsmartcity.activity.mine.ShareDownLoadActivity;
import com.chinaums.jnsmartcity.activity.setting.MainSettingActivity;
import com.chinaums.jnsmartcity.adapter.mine.SettingFunctionAdapter;
import com.chinaums.jnsmartcity.cons.Common;
import com.chinaums.jnsmartcity.fragment.base.BasicFragment;
import com.chinaums.jnsmartcity.manager.LoginHelper;
import com.chinaums.jnsmartcity.manager.UserInfoManager;
import com.chinaums.jnsmartcity.manager.logstatusmanager.ILoginStatusChangeObserver;
import com.chinaums.jnsmartcity.manager.logstatusmanager.LoginStatusChangeManager;
import com.chinaums.jnsmartcity.manager.logstatusmanager.LoginStatusModel;
import com.chinaums.jnsmartcity.model.MoreTextFunction;
import com.chinaums.jnsmartcity.utils.FileUtil;
import com.chinaums.jnsmartcity.view.RoundImageView;
import com.chinaums.jnsmartcity.viewcommand.AdapterViewClickCommand;
import com.chinaums.jnsmartcity.viewcommand.ViewCommandManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * “我的”：登录用户的姓名与证件号（未登录时显示登录入口），账单、消息、身份码、分享与设置入口。
 * 设置以外的入口要先登录；登录回来后重放那次点击。
 */
public class MineFragment extends BasicFragment implements ILoginStatusChangeObserver {

    @BindView(R.id.tv_user_info_login)
    TextView tvLogin;
    @BindView(R.id.tv_user_name_mine)
    TextView tvUserName;
    @BindView(R.id.tv_cert_No_mine)
    TextView tvCertNo;
    @BindView(R.id.layout_login)
    RelativeLayout layoutLogin;
    @BindView(R.id.layout_logout)
    LinearLayout layoutLogout;
    @BindView(R.id.lv_mine1)
    ListView lvMine1;
    @BindView(R.id.lv_mine2)
    ListView lvMine2;
    @BindView(R.id.lv_mine3)
    ListView lvMine3;
    @BindView(R.id.ll_head)
    RelativeLayout mLlHead;
    @BindView(R.id.iv_mine_headImg)
    RoundImageView ivMineHeadImg;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void initView() {
        // Each adapter gets 50 scaled by the screen density, e.g. 150.0 at density 3.0.
        float density = getResources().getDisplayMetrics().density;

        List<MoreTextFunction> list1 = new ArrayList<>();
        list1.add(new MoreTextFunction(R.string.base_my_bill, "", OrderManagerActivity.class, false));
        list1.add(new MoreTextFunction(R.string.my_message, "", MessageCenterActivity.class, false));
        List<MoreTextFunction> list2 = new ArrayList<>();
        list2.add(new MoreTextFunction(R.string.hint_identity_qr_code_title, "", IdentityQrCodeActivity.class, false));
        list2.add(new MoreTextFunction(R.string.base_share_download, "", ShareDownLoadActivity.class, false));
        List<MoreTextFunction> list3 = new ArrayList<>();
        list3.add(new MoreTextFunction(R.string.setting, "", MainSettingActivity.class, false));

        lvMine1.setAdapter(new SettingFunctionAdapter(getActivity(), list1, R.layout.item_mine_info, density * 50));
        lvMine2.setAdapter(new SettingFunctionAdapter(getActivity(), list2, R.layout.item_mine_info, density * 50));
        lvMine3.setAdapter(new SettingFunctionAdapter(getActivity(), list3, R.layout.item_mine_info, density * 50));
        // One listener serves all three lists, since onFunctionClick reads the entry from
        // whichever list was clicked.
        AdapterView.OnItemClickListener listener = this::onFunctionClick;
        lvMine1.setOnItemClickListener(listener);
        lvMine2.setOnItemClickListener(listener);
        lvMine3.setOnItemClickListener(listener);

        tvLogin.setOnClickListener(v -> LoginHelper.login(getActivity()));
        // Paired with the removal in onDestroy; BasicFragment calls initView only for the first
        // view it creates, so the observer is added once per page.
        LoginStatusChangeManager.getInstance().registerObserver(this);
        refreshUserInfo();
    }

    private void onFunctionClick(AdapterView<?> parent, View view, int position, long id) {
        // The entry comes from the clicked list's own adapter, so position is counted within that
        // list.
        MoreTextFunction function = (MoreTextFunction) parent.getAdapter().getItem(position);
        if (function == null || function.activity == null) {
            return;
        }
        // Settings is the only entry that opens without login; every other entry checks the login
        // level first.
        if (function.activity != MainSettingActivity.class
                && !UserInfoManager.getInstance().checkPermission(UserInfoManager.PERMISSION_LOGIN)) {
            // 登录回来后在 onResume 中重放这次点击
            ViewCommandManager.getInstance().registerCommand(this, new AdapterViewClickCommand(parent, view, position, id));
            // The click is stored and activated before login opens, because onResume runs on the
            // way back and decides whether to perform it.
            ViewCommandManager.getInstance().activateCommand(this);
            LoginHelper.login(getActivity());
            return;
        }
        startActivity(new Intent(getActivity(), function.activity));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The header is redrawn first, since login may have finished while another screen was
        // shown.
        refreshUserInfo();
        // If the user is now logged in, the click saved by onFunctionClick is performed; if still
        // logged out, it is dropped so a later login does not open that entry unasked.
        if (UserInfoManager.getInstance().checkPermission(UserInfoManager.PERMISSION_LOGIN)) {
            ViewCommandManager.getInstance().performCommand(this);
        } else {
            ViewCommandManager.getInstance().unRegisterCommand(this);
        }
    }

    @Override
    public void onDestroy() {
        LoginStatusChangeManager.getInstance().unRegisterObserver(this);
        // Drops any click still waiting, so none is performed for a page that is gone.
        ViewCommandManager.getInstance().unRegisterCommand(this);
        super.onDestroy();
    }

    @Override
    public void updateFun1(LoginStatusModel.eLoginStatus status) {
        // The callback is ignored when the fragment has no activity; otherwise the redraw is
        // posted to the UI thread.
        if (getActivity() != null) {
            getActivity().runOnUiThread(this::refreshUserInfo);
        }
    }

    /**
     * 已登录：姓名（未实名时显示手机号）与打码的证件号、本人头像；未登录：登录入口
     */
    private void refreshUserInfo() {
        // tvLogin is null while views are not bound, e.g. after onDestroyView unbinds them, so
        // calls made then change nothing.
        if (tvLogin == null) {
            return;
        }
        UserInfoManager user = UserInfoManager.getInstance();
        boolean login = user.checkPermission(UserInfoManager.PERMISSION_LOGIN);
        layoutLogin.setVisibility(login ? View.VISIBLE : View.GONE);
        layoutLogout.setVisibility(login ? View.GONE : View.VISIBLE);
        // A logged-out header shows the default head image so the previous user's picture does not
        // remain.
        if (!login) {
            ivMineHeadImg.setImageResource(R.mipmap.default_head);
            return;
        }
        String name = user.getRealName();
        // Falls back to the phone number when no real name is set.
        tvUserName.setText(TextUtils.isEmpty(name) ? Common.changePhoneNumber(user.getPhone()) : Common.changeName(name));
        String certNo = user.getCertifID();
        // Keeps the first and last four characters around ten asterisks: "123456789012345678"
        // becomes "1234**********5678"; a number shorter than eight characters shows nothing.
        tvCertNo.setText(TextUtils.isEmpty(certNo) || certNo.length() < 8 ? ""
                : certNo.substring(0, 4) + "**********" + certNo.substring(certNo.length() - 4));
        // The head image is a per-user file named after the phone number in the app file root;
        // when it is absent the default image is used.
        File head = new File(FileUtil.getFileRoot(getActivity()) + File.separator + user.getPhone() + "outtemp.png");
        if (head.exists()) {
            ivMineHeadImg.setImageBitmap(BitmapFactory.decodeFile(head.getAbsolutePath()));
        } else {
            ivMineHeadImg.setImageResource(R.mipmap.default_head);
        }
    }
}
