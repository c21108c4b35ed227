/*
 * Shows the certificate ID held by UserInfoManager as a 512 by 512 QR code image. onCreate binds
 * the views before it loads the ID and starts generation, because the result handlers call
 * upDataUI, which touches those views. The bitmap comes from a Flowable whose emitter reports
 * either one image or an error. The subscriber stores the outcome in qrCodeImage, and upDataUI
 * redraws from that single field. A failed attempt shows a retry button that runs the same
 * generation again.
 */
package com.chinaums.jnsmartcity.activity.home;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinaums.jnsmartcity.R;
import com.chinaums.jnsmartcity.activity.base.BaseActivity;
import com.chinaums.jnsmartcity.manager.UserInfoManager;
import com.chinaums.jnsmartcity.utils.business.BusinessUtils;
import com.chinaums.smartcity.commonlib.rxBase.HideSubscriber;
import com.chinaums.smartcity.commonlib.rxBase.RxViewUtils;
import com.chinaums.smartcity.commonlib.utils.ActivityUtils;
import com.chinaums.smartcity.commonlib.view.activity.AbsLayoutActivity;
import com.chinaums.smartcity.commonlib.view.viewUtils.TitleBarBean;

import io.reactivex.FlowableEmitter;

public class IdentityQrCodeActivity extends BaseActivity implements View.OnClickListener,
    AbsLayoutActivity.TitleBarLauncher {
    /**
     * Requested bitmap size; width and height are equal, so the generated code is square.
     */
    private final int width = 512;
    private final int height = 512;
    private Button btnRetry;
    private ImageView ivQRCodeImage;
    /**
     * Holds the last generated image, or null after a failure; upDataUI chooses between the code
     * state and the error state from this field alone.
     */
    private Bitmap qrCodeImage;
    private TextView tvQRCodeHint;
    /**
     * Read once in initData; each retry reuses this value rather than asking UserInfoManager
     * again.
     */
    private String certNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_identity_qr_code, this);
        initViews();
        initData();
    }

    @Override
    public void initTitleBar(TitleBarBean bean) {
        bean.getTv_titleText().setText(getString(R.string.hint_identity_qr_code_title));
    }

    @Override
    public void onClick(View v) {
        // Drops the tap when isFastClick reports a quick repeat, so one burst of taps on retry
        // does not start several generations at once.
        if (isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_retry:
                getQRCodeImage();
                break;
            default:
                break;
        }
    }

    private void initViews() {
        ivQRCodeImage = findViewById(R.id.iv_identity_qr_code);
        btnRetry = findViewById(R.id.btn_retry);
        tvQRCodeHint = findViewById(R.id.tv_identity_qr_code_use_hint);
        btnRetry.setOnClickListener(this);
    }

    private void getQRCodeImage() {
        addSubscribe(RxViewUtils.createFlowable((FlowableEmitter<Bitmap> mFlowableEmitter) -> {
            // Any exception from the generator goes to onError instead of escaping the emitter
            // lambda.
            try {
                mFlowableEmitter.onNext(BusinessUtils.generateQRCodeBitmap(certNo, width, height));
                mFlowableEmitter.onComplete();
            } catch (Exception e) {
                mFlowableEmitter.onError(e);
            }
        }).subscribeWith(new HideSubscriber<Bitmap>(IdentityQrCodeActivity.this) {

            @Override
            protected void onStart() {
                super.onStart();
                showLoading();
            }

            @Override
            public void onNext(Bitmap bitmap) {
                // The field is set before upDataUI runs because upDataUI reads the field, not this
                // argument.
                qrCodeImage = bitmap;
                upDataUI();
                dismissLoading();
            }

            @Override
            public void onError(Throwable t) {
                // Clearing the field makes upDataUI show the error icon and the retry button, so
                // an earlier successful image is not left on screen.
                qrCodeImage = null;
                upDataUI();
                dismissLoading();
                ActivityUtils.showToastShort(IdentityQrCodeActivity.this, "生成二维码失败");
            }

            @Override
            public void onComplete() {
                // The success path has already dismissed loading in onNext; this call also
                // dismisses it when the stream completes.
                dismissLoading();
            }
        }));
    }

    private void initData() {
        certNo = UserInfoManager.getInstance().getCertifID();
        getQRCodeImage();
    }

    private void upDataUI() {
        // The retry button and the usage hint are never shown together: a null image shows retry
        // and hides the hint, and a bitmap does the reverse.
        btnRetry.setVisibility(qrCodeImage == null ? View.VISIBLE : View.GONE);
        tvQRCodeHint.setVisibility(qrCodeImage == null ? View.GONE : View.VISIBLE);
        if (qrCodeImage != null) {
            ivQRCodeImage.setImageBitmap(qrCodeImage);
        } else {
            ivQRCodeImage.setImageDrawable(getResources().getDrawable(R.drawable.icon_code_error));
        }
    }
}
