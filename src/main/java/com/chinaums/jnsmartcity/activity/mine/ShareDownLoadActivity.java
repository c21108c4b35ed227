/*
 * Shows the user's invite code and a QR code of a URL, both fetched from the server when the
 * screen is created. The response data fills inviteCode and mAndroidPhoneUrl. upDataUI then writes
 * the code to a text view and renders the URL as a 512 by 512 bitmap. It also wires the copy
 * button to put the code on the system clipboard. The bitmap is held in a field so that onDestroy
 * can recycle it.
 */
package com.chinaums.jnsmartcity.activity.mine;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.chinaums.jnsmartcity.R;
import com.chinaums.jnsmartcity.activity.base.BaseActivity;
import com.chinaums.jnsmartcity.utils.CommonUtils;
import com.chinaums.retrofitnet.AppNetUtils;
import com.chinaums.retrofitnet.api.bean.usersys.ShareDownloadAction;
import com.chinaums.retrofitnet.callback.JsonObserverWithLoading;
import com.chinaums.smartcity.commonlib.rxBase.RxViewUtils;
import com.chinaums.smartcity.commonlib.view.activity.AbsLayoutActivity;
import com.chinaums.smartcity.commonlib.view.viewUtils.TitleBarBean;

import io.reactivex.functions.Consumer;

/**
 * 邀请码
 */

public class ShareDownLoadActivity extends BaseActivity implements AbsLayoutActivity.TitleBarLauncher {

    @BindView(R.id.iv_code)
    ImageView ivCode;
    @BindView(R.id.tv_share_code)
    TextView tvShareCode;
    @BindView(R.id.tv_share_men)
    TextView tvShareMen;
    @BindView(R.id.tv_share_copy)
    TextView tvShareCopy;

    /**
     * Filled from the response data. It stays null when the data part is missing, and then the
     * code view shows empty text and the copy click does nothing.
     */
    private String inviteCode;
    private String mAndroidPhoneUrl;
    private Bitmap qrAndroidCodeImage;// 二维码图片Bitmap
    /**
     * Pixel size of the generated QR bitmap in both directions, passed straight to
     * CommonUtils.generateQRCodeBitmap.
     */
    private final int width = 512;
    private final int height = 512;// 二维码大小

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before enableTitleBar, and this activity is passed as the launcher so
        // that initTitleBar can set the title text.
        setContentLayout(R.layout.activity_share_download, this);
        enableTitleBar();
        initData();
    }

    @Override
    public void initTitleBar(TitleBarBean titleBar) {
        titleBar.getTv_titleText().setText(getString(R.string.share_download_qr_code));
    }

    /**
     * 获取数据
     */
    private void initData() {
        // The request runs under a loading observer bound to this activity; only onSuccess is
        // overridden, so failures are left to JsonObserverWithLoading.
        AppNetUtils.shareDownload(this)
                .subscribe(new JsonObserverWithLoading<ShareDownloadAction.Response>(this) {
                    @Override
                    public void onSuccess(final ShareDownloadAction.Response response) {
                        // If data is null the URL and the invite code stay null, but the UI refresh
                        // still runs and only the QR code is skipped.
                        if (response.getData() != null) {
                            mAndroidPhoneUrl = response.getData().getAndroidPhoneUrl();
                            inviteCode = response.getData().getInviteCode();
                        }
                        // 刷新UI
                        upDataUI();
                    }
                });
    }

    /**
     * Called after every successful response. It shows the invite code, draws the QR code only for a
     * non-empty URL and registers the copy click listener.
     */
    private void upDataUI() {
        tvShareCode.setText(inviteCode);
        // 二维码
        if (!TextUtils.isEmpty(mAndroidPhoneUrl)) {
            // Kept in a field rather than a local so that onDestroy can recycle it.
            qrAndroidCodeImage = CommonUtils.generateQRCodeBitmap(mAndroidPhoneUrl, width, height);
            ivCode.setImageBitmap(qrAndroidCodeImage);
        }

        // 复制点击
        RxViewUtils.click(tvShareCopy, new Consumer() {
            @Override
            public void accept(Object o) {
                if (TextUtils.isEmpty(inviteCode)) {
                    return;
                }
                //获取剪贴板管理器：
                ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                // 创建普通字符型ClipData
                ClipData mClipData = ClipData.newPlainText(null, inviteCode);
                // 将ClipData内容放到系统剪贴板里。
                cm.setPrimaryClip(mClipData);
                showToast("复制成功");
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 销毁二维码图
        if (qrAndroidCodeImage != null) {
            // Recycling frees the pixel memory; nulling the field keeps a later pass from
            // recycling the same bitmap again.
            qrAndroidCodeImage.recycle();
            qrAndroidCodeImage = null;
        }
    }
}
