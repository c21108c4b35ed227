/*
 * Shows a payment code for the selected bank card as both a barcode and a square QR code,
 * refreshes it on a 60-second countdown, and polls the payment status every 3 seconds. The
 * presenter drives the flow: each getUmsToken request leads to callbacks such as showQrCode,
 * showPwdInput, paying, paySuccess or payFail. Those callbacks set the flags isPayStatus,
 * isStopQueryStatus, isShowPwdInput and the static isNeedRefresh, which gate the two timers. Card
 * list changes arrive through the observer method updateFun0, and results from launched screens
 * request a new code in onActivityResult. An enlarged view (llBig) shows either the square code or
 * a rotated barcode, and back collapses it before the screen closes.
 */
package com.chinaums.jnsmartcity.activity.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.chinaums.jnsmartcity.R;
import com.chinaums.jnsmartcity.activity.card.AddBankCardActivity;
import com.chinaums.jnsmartcity.activity.card.HelpWebActivity;
import com.chinaums.jnsmartcity.activity.payCenter.OpenBusPayActivity;
import com.chinaums.jnsmartcity.activity.payCenter.PayCodeInstructionActivity;
import com.chinaums.jnsmartcity.activity.payCenter.PayCodeSettingActivity;
import com.chinaums.jnsmartcity.activitymvp.AbsBaseActivity;
import com.chinaums.jnsmartcity.activitymvp.BusTaking.BusTakingContract;
import com.chinaums.jnsmartcity.activitymvp.BusTaking.BusTakingPresenter;
import com.chinaums.jnsmartcity.manager.UserInfoManager;
import com.chinaums.jnsmartcity.manager.cardbagmanager.BankCardListManager;
import com.chinaums.jnsmartcity.manager.cardbagmanager.ICardNumObserver;
import com.chinaums.jnsmartcity.model.BankCode;
import com.chinaums.jnsmartcity.model.MyBankCardItemBean;
import com.chinaums.jnsmartcity.utils.DialogUtil;
import com.chinaums.jnsmartcity.utils.QRCodeUtil;
import com.chinaums.jnsmartcity.utils.business.BusinessUtils;
import com.chinaums.jnsmartcity.view.RoundImageView;
import com.chinaums.retrofitnet.AppNetUtils;
import com.chinaums.retrofitnet.api.bean.buspay.GetPayInfoAction;
import com.chinaums.retrofitnet.callback.JsonObserverWithLoading;
import com.chinaums.smartcity.commonlib.retrofitnet.exception.ResponseThrowable;
import com.chinaums.smartcity.commonlib.rxBase.RxViewUtils;
import com.chinaums.smartcity.commonlib.view.activity.AbsLayoutActivity;
import com.chinaums.smartcity.commonlib.view.viewUtils.TitleBarBean;
import com.galdara.inputpasswdlib.extInterface.ExtPKBAPI;
import com.galdara.inputpasswdlib.extInterface.ExtPKBRequest;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class UmsPayCodeShowActivity extends AbsBaseActivity<BusTakingPresenter> implements BusTakingContract.View,
        AbsLayoutActivity.TitleBarLauncher, ICardNumObserver {
    /**
     * Static, so every instance of this class shares it. The countdown requests a new code at zero
     * only while it is true. It is set false while another screen or the card dialog is in front,
     * and true again when a result returns or a password is verified.
     */
    public static boolean isNeedRefresh = true;

    @BindView(R.id.btn_bus_paycode)
    ImageButton mIbBusPaycode;

    @BindView(R.id.btn_paycode)
    ImageButton mIbPaycode;

    @BindView(R.id.iv_one_code)
    ImageView mIvOneCode;

    @BindView(R.id.tv_code_num)
    TextView mTvCodeNum;

    @BindView(R.id.tv_count_down)
    TextView mTvCountDown;

    @BindView(R.id.tv_more_setting)
    TextView mTvMoreSetting;

    @BindView(R.id.iv_two_code)
    ImageView mIvTwoCode;

    @BindView(R.id.iv_cardIcon)
    RoundImageView mIvCardIcon;

    @BindView(R.id.tv_card_info)
    TextView mTvCardInfo;

    @BindView(R.id.ll_select_card)
    LinearLayout mLlSelectCard;
    @BindView(R.id.iv_vertical_code)
    ImageView ivVerticalCode;
    @BindView(R.id.fl_vertical_code)
    FrameLayout flVerticalCode;
    @BindView(R.id.tv_vertical_code_num)
    TextView ivVerticalCodeNum;
    @BindView(R.id.iv_qr_code)
    ImageView ivQrCode;
    @BindView(R.id.ll_big)
    LinearLayout llBig;
    @BindView(R.id.ll_more)
    LinearLayout llMore;

    /**
     * Handle for the one-second countdown; startTimer creates it once and onDestroy disposes it.
     */
    private Disposable mSubscribe;
    /**
     * Handle for the three-second payment status poll; it is created only once a non-empty code is
     * known.
     */
    private Disposable mSubscribe1;

    /**
     * Card the code is issued for: the first card of the manager's list on create and on each list
     * change, or the card passed to verifyUmsBindCard.
     */
    private MyBankCardItemBean selectBankCard;
    private List<MyBankCardItemBean> mBankCardItemBeanList = new ArrayList<>();

    /**
     * Request codes for startActivityForResult, all distinct (101 to 106), so onActivityResult can
     * tell the returning screens apart.
     */
    private final int REQUEST_CODE_ADD_CARD = 101;
    private final int REQUEST_CODE_UMS_ADD = 102;
    private final int REQUEST_CODE_PAY_SUCCESS = 103;
    private final int REQUEST_CODE_MORE_FUNCTION = 104;
    private final int REQUEST_SET_QRCODE_PACT_FUNCTION = 105;
    private final int REQUEST_PAY_CODE_INSTRUCTION_FUNCTION = 106;
    /**
     * Seconds left before the code is refreshed; showQrCode, startTimer and the zero crossing all
     * reset it to 60.
     */
    private int time = 60;
    /**
     * While true, poll ticks skip the status request. showQrCode clears it; payment outcomes, the
     * password keyboard and onDestroy set it.
     */
    private boolean isStopQueryStatus = true;
    /**
     * Guards showPwdInput so only one password keyboard is open at a time.
     */
    private boolean isShowPwdInput;
    /**
     * While true the countdown is frozen; paying, paySuccess and payFail set it and showQrCode
     * clears it.
     */
    private boolean isPayStatus = false;
    /**
     * Chooses what setVerticalBarCode puts in the enlarged view: true for the rotated barcode,
     * false for the square code.
     */
    private boolean isTiaoCode = false;//是否显示条形码
    private String qrCode;
    private String curPayType = "smartfkm";//当前支付方式
    private Bitmap qrTiaoCodeImage;//条码
    private Bitmap qrFangCodeImage;//方码
    private Bitmap rotateBarCodeImage;//旋转条形码
    /**
     * Only "1" counts as opened; any other value sends the bus-code button to the opening screen.
     */
    private String openPactMark = "0";//乘车码开通标记，默认未开通

    private TitleBarBean titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_bus_take_code, this);
        BankCardListManager.getInstance().registerObserver(this);
        // The extra may be absent, which leaves null here; "1".equalsIgnoreCase(null) is false, so
        // that case counts as not opened.
        openPactMark = (String) getIntent().getSerializableExtra("openPactMark");
        initView();
        // 禁止截屏，并调高页面亮度
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        // 200 on the 0 to 255 scale gives a window brightness of about 0.78 (200/255); see
        // setBrightness.
        setBrightness(UmsPayCodeShowActivity.this, 200);
        // Reset here because the flag is static and an earlier screen may have left it false.
        isNeedRefresh = true;
    }

    private void initView() {
        // Requires a non-empty card list in the manager, since get(0) throws on an empty one.
        selectBankCard = BankCardListManager.getInstance().getmBankCardItemBeanList().get(0);
        RxViewUtils.click(mLlSelectCard, aVoid -> {
            // Auto refresh stays off while the card selection dialog is up.
            mPresenter.showSelectDialog(UmsPayCodeShowActivity.this, mBankCardItemBeanList);
            isNeedRefresh = false;
        });
        // Tapping the barcode opens the instruction screen; on any result, onActivityResult then
        // shows the enlarged rotated barcode.
        RxViewUtils.click(mIvOneCode, aVoid -> {
            Intent intent = new Intent(UmsPayCodeShowActivity.this, PayCodeInstructionActivity.class);
            startActivityForResult(intent, REQUEST_PAY_CODE_INSTRUCTION_FUNCTION);
        });
        // Tapping the square code shows it enlarged and hides the title bar; back or a tap on
        // llBig collapses it.
        RxViewUtils.click(mIvTwoCode, aVoid -> {
            titleBar.getRoot_container().setVisibility(View.GONE);
            isTiaoCode = false;
            llBig.setVisibility(View.VISIBLE);
            llMore.setVisibility(View.GONE);
            ivQrCode.setImageBitmap(qrFangCodeImage);
            flVerticalCode.setVisibility(View.GONE);
            ivQrCode.setVisibility(View.VISIBLE);
        });
        RxViewUtils.click(mTvMoreSetting, aVoid -> {
            Intent intent = new Intent(UmsPayCodeShowActivity.this, PayCodeSettingActivity.class);
            intent.putExtra("from", "UmsPayCodeShowActivity");
            isNeedRefresh = false;
            startActivityForResult(intent, REQUEST_CODE_MORE_FUNCTION);
        });
        RxViewUtils.click(mIbBusPaycode, aVoid -> {
            // Without the pact mark the opening screen is launched. A RESULT_OK return sets the
            // mark to "1" and requests a new code, so the next tap goes straight to the bus code
            // screen.
            if (!"1".equalsIgnoreCase(openPactMark)) {
                Intent intent = new Intent(UmsPayCodeShowActivity.this, OpenBusPayActivity.class);
                startActivityForResult(intent, REQUEST_SET_QRCODE_PACT_FUNCTION);
                isNeedRefresh = false;
            } else {
                // Card list updates stop before switching to the bus code screen; onResume
                // registers again when this screen comes back.
                BankCardListManager.getInstance().unRegisterObserver(this);      //解除注册
                startActivity(new Intent(UmsPayCodeShowActivity.this, UmsBusPayCodeShowActivity.class));
            }
        });
        // Selects the ordinary payment code type that every getUmsToken call passes, and swaps the
        // two button icons.
        RxViewUtils.click(mIbPaycode, aVoid -> {
            curPayType = "smartfkm";
            mIbBusPaycode.setImageResource(R.drawable.icon_bus_paycode_unselect);
            mIbPaycode.setImageResource(R.drawable.icon_paycode_select);
        });
        RxViewUtils.click(llBig, aVoid -> onBackPressed());
        // Copies the card list, selects the first card and requests the first code.
        updateFun0();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers again, because the bus-code click handler unregisters before leaving.
        BankCardListManager.getInstance().registerObserver(this);
    }

    /**
     * Rotates the current barcode on a worker thread, then fills the enlarged view on the main
     * thread. It shows the vertical barcode with grouped digits when isTiaoCode is set, and
     * otherwise the square code. It needs qrTiaoCodeImage and qrCode from an earlier showQrCode.
     */
    @SuppressLint("CheckResult")
    private void setVerticalBarCode() {
        addSubscribe(Observable.create((ObservableOnSubscribe<Bitmap>) e -> {
            e.onNext(QRCodeUtil.rotateBarCode(qrTiaoCodeImage));
            e.onComplete();
        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(it -> {
            rotateBarCodeImage = it;
            if (null != rotateBarCodeImage) {
                if (isTiaoCode) {
                    ivVerticalCode.setImageBitmap(rotateBarCodeImage);
                    flVerticalCode.setVisibility(View.VISIBLE);
                    // Groups the first twelve characters in fours and keeps the rest as one group.
                    // For example, "123456789012345678" shows as "1234 5678 9012 345678". The code
                    // must have at least 12 characters.
                    ivVerticalCodeNum.setText(qrCode.substring(0, 4) + " " + qrCode.substring(4, 8)
                            + " " + qrCode.substring(8, 12) + " " + qrCode.substring(12));
                    ivQrCode.setVisibility(View.GONE);
                } else {
                    ivQrCode.setImageBitmap(qrFangCodeImage);
                    flVerticalCode.setVisibility(View.GONE);
                    ivQrCode.setVisibility(View.VISIBLE);
                }
            } else {
                showToast("展示二维码失败，请重试");
            }
        }));
    }

    public static void setBrightness(Activity activity, int brightness) {
        // 按 0~255 的亮度值设置窗口亮度
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // BRIGHTNESS_OVERRIDE_FULL is 1.0, so the result is brightness/255; 200 gives about 0.784
        // and 255 gives full brightness.
        lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL * (1f / 255f) * brightness;
        activity.getWindow().setAttributes(lp);
    }

    /**
     * Resets the countdown and starts each interval stream only once. Later calls find the stream
     * fields set and only reset time to 60.
     */
    private void startTimer() {
        time = 60;
        mTvCountDown.setText(time + getString(R.string.bus_s_update));
        if (mSubscribe == null) {
            mSubscribe = Flowable.interval(1, TimeUnit.SECONDS)
                    .onBackpressureDrop()
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(aLong -> {
                        // A tick counts down only while no payment is in progress. At zero it
                        // wraps to 60 and, if refresh is allowed, asks the presenter for a new
                        // code; the resulting showQrCode resets the count again.
                        if (!isPayStatus) {
                            time--;
                            mTvCountDown.setText(time + getString(R.string.bus_s_update));
                            if (time == 0) {
                                time = 60;
                                if (isNeedRefresh) {
                                    mPresenter.getUmsToken(UmsPayCodeShowActivity.this, selectBankCard, curPayType);
                                }
                            }
                        }
                    });
        }
        // Each tick reads the qrCode field, so the poll follows every new code without being
        // restarted.
        if (mSubscribe1 == null && !TextUtils.isEmpty(qrCode)) {
            mSubscribe1 = Flowable.interval(3, TimeUnit.SECONDS)
                    .onBackpressureDrop()
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(aLong -> {
                        if (!isStopQueryStatus)
                            mPresenter.getQrCodePayStatus(UmsPayCodeShowActivity.this, qrCode);
                    });
        }
    }

    @Override
    public void initTitleBar(TitleBarBean titleBarBean) {
        // Kept so the enlarged view can hide and restore the title bar's root container.
        titleBar = titleBarBean;
        titleBar.getTv_titleText().setText(getString(R.string.preferences_decode_QR_title));
    }

    @Override
    protected BusTakingPresenter createPresenter() {
        return new BusTakingPresenter();
    }

    @Override
    public void showPwdInput() {
        // Called by the presenter to ask for the payment password; status polling and auto refresh
        // pause first. The request is signed over the app id, account number, a default time stamp
        // and a default salt.
        if (!isShowPwdInput) {
            isStopQueryStatus = true;
            isShowPwdInput = true;
            isNeedRefresh = false;
            ExtPKBRequest request = new ExtPKBRequest();
            request.userName = UserInfoManager.getInstance().getUserId();
            request.accountNo = UserInfoManager.getInstance().getAccountNo();
            request.appid = "YOUR_APP_ID";
            request.timeStamp = ExtPKBAPI.getDefaultTimeStamp();
            request.saltVal = ExtPKBAPI.getDefaultSaltVal();
            request.encrypt = "0";
            request.sign = ExtPKBAPI.getDefaultSign(request.appid, request.accountNo, request.timeStamp,
                    request.saltVal, "YOUR_APP_KEY");
            // 请求交给支付密码键盘，输入的密码交去验证；验证失败时可再次输入
            ExtPKBAPI.startPKB(this, request, pwd -> {
                // Cleared before verification so that a failed check can open the keyboard again.
                isShowPwdInput = false;
                mPresenter.verifyPayPsw(this, pwd);
            });
        }
    }

    @Override
    public void verifyPaySuccess() {
        // Polling resumes 500 ms later, posted on the view's handler, after the result for the
        // current code is reported as "00".
        mLlSelectCard.postDelayed(() -> isStopQueryStatus = false, 500);
        mPresenter.notifyVerifyResult(this, qrCode, "00");
        isNeedRefresh = true;
    }

    @Override
    public void paySuccess() {
        isPayStatus = true;
        isStopQueryStatus = true;
        isNeedRefresh = true;
        AppNetUtils.getPayInfo(qrCode).subscribe(new JsonObserverWithLoading<GetPayInfoAction.Response>(this) {
            @Override
            public void onSuccess(GetPayInfoAction.Response baseEntity) {
                GetPayInfoAction.BusPayInfo payInfo = baseEntity.getData();
                Intent intent = new Intent(UmsPayCodeShowActivity.this, UmsPayCodeSuccessActivity.class);
                intent.putExtra("info", payInfo);
                startActivityForResult(intent, REQUEST_CODE_PAY_SUCCESS);
            }
        });
    }

    @Override
    public void payFail() {
        isPayStatus = true;
        isStopQueryStatus = true;
        isNeedRefresh = true;
        AppNetUtils.getPayInfo(qrCode).subscribe(new JsonObserverWithLoading<GetPayInfoAction.Response>(this) {
            @Override
            public void onSuccess(GetPayInfoAction.Response baseEntity) {
                String message;
                try {
                    message = baseEntity.getData().getPayFailMsg();
                    if (TextUtils.isEmpty(message)) {
                        message = "支付失败";
                    }
                } catch (Exception e) {
                    message = "支付失败";
                }
                DialogUtil.showSingleBtnDialog(UmsPayCodeShowActivity.this, getResources().getString(R.string.prompt), message,
                        getResources().getString(R.string.button_ok), Gravity.CENTER, false, () -> {
                        });
            }

            @Override
            public void onFail(ResponseThrowable throwable) {
                // If the details cannot be fetched, the default failure text is shown.
                DialogUtil.showSingleBtnDialog(UmsPayCodeShowActivity.this, getResources().getString(R.string.prompt), "支付失败",
                        getResources().getString(R.string.button_ok), Gravity.CENTER, false, () -> {
                        });
            }
        });
        mPresenter.getUmsToken(this, selectBankCard, curPayType);
    }

    @Override
    public void verifyUmsBindCard(MyBankCardItemBean card) {
        selectBankCard = card;
        mPresenter.getUmsToken(this, selectBankCard, curPayType);
    }

    @Override
    public void paying() {
        isPayStatus = true;
    }

    @Override
    public void openUmsBindCard(String signNo) {
        Intent intent = new Intent(this, HelpWebActivity.class);
        intent.putExtra("helpCode", 129);
        intent.putExtra("keyData", signNo);
        startActivityForResult(intent, REQUEST_CODE_UMS_ADD);
    }

    @Override
    public void addBankCard() {
        startActivityForResult(new Intent(this, AddBankCardActivity.class), REQUEST_CODE_ADD_CARD);
    }

    @SuppressLint("CheckResult")
    @Override
    public void showQrCode(String qrCode) {
        this.qrCode = qrCode;
        time = 60;
        isShowPwdInput = false;
        isPayStatus = false;
        isStopQueryStatus = false;
        Observable.zip(Observable.create((ObservableOnSubscribe<Bitmap>) e -> {
                    e.onNext(QRCodeUtil.createBarCode(qrCode, 980, 260));
                    e.onComplete();
                }), Observable.create((ObservableOnSubscribe<Bitmap>) e -> {
                    e.onNext(BusinessUtils.generateQRCodeBitmap(qrCode, 480, 480));
                    e.onComplete();
                }),
                (BiFunction<Bitmap, Bitmap, Boolean>) (bitmap, bitmap2) -> {
                    qrTiaoCodeImage = bitmap;
                    qrFangCodeImage = bitmap2;
                    // Both bitmaps are stored before the check, so a failed pair still replaces
                    // the fields.
                    return qrTiaoCodeImage != null && qrFangCodeImage != null;
                }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(b -> {
                    if (b) {
                        mIvOneCode.setImageBitmap(qrTiaoCodeImage);
                        mIvTwoCode.setImageBitmap(qrFangCodeImage);
                        mTvCodeNum.setText(qrCode);
                        startTimer();
                        // If the enlarged view is open, it is rebuilt so that it shows the new
                        // code.
                        if (llBig.getVisibility() == View.VISIBLE)
                            setVerticalBarCode();
                    } else {
                        showToast("获取二维码信息失败");
                    }
                });
    }

    @Override
    public void showBank(MyBankCardItemBean bankCardItemBean) {
        // Reads selectBankCard, not the parameter. The label is bank name, card type and the last
        // four digits; a number ending "1234" gives "... (1234)". The number must have at least
        // four characters.
        BankCode bankCode = BankCode.getBank(selectBankCard.getBankCode());
        mIvCardIcon.setImageResource(bankCode.bankLog);
        String cardNumber = selectBankCard.getCardNumber();
        mTvCardInfo.setText(selectBankCard.getBankName() + " " + selectBankCard.getCardType() + " (" +
                cardNumber.substring(cardNumber.length() - 4, cardNumber.length()) + ")");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_UMS_ADD) {
            mPresenter.getUmsToken(this, selectBankCard, curPayType);
            isNeedRefresh = true;
        } else if (requestCode == REQUEST_CODE_PAY_SUCCESS) {
            isPayStatus = true;
            isStopQueryStatus = true;
            isNeedRefresh = true;
            mPresenter.getUmsToken(this, selectBankCard, curPayType);
        } else if (requestCode == REQUEST_CODE_MORE_FUNCTION && resultCode == 1000) {
            isNeedRefresh = true;
            mPresenter.getUmsToken(this, selectBankCard, curPayType);
        } else if (requestCode == REQUEST_SET_QRCODE_PACT_FUNCTION && resultCode == RESULT_OK) {
            isNeedRefresh = true;
            openPactMark = "1";
            mPresenter.getUmsToken(this, selectBankCard, curPayType);
        } else if (requestCode == REQUEST_PAY_CODE_INSTRUCTION_FUNCTION) {
            isNeedRefresh = true;
            titleBar.getRoot_container().setVisibility(View.GONE);
            isTiaoCode = true;
            llBig.setVisibility(View.VISIBLE);
            llMore.setVisibility(View.GONE);
            setVerticalBarCode();
        }
    }

    @Override
    public void showUpdate() {

    }

    @Override
    public void onBackPressed() {
        if (llBig.getVisibility() == View.VISIBLE) {
            llBig.setVisibility(View.GONE);
            llMore.setVisibility(View.VISIBLE);
            titleBar.getRoot_container().setVisibility(View.VISIBLE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        BankCardListManager.getInstance().unRegisterObserver(this);      //解除注册
        isPayStatus = true;
        isStopQueryStatus = true;
        if (qrTiaoCodeImage != null) {
            qrTiaoCodeImage.recycle();
            qrTiaoCodeImage = null;
        }
        if (qrFangCodeImage != null) {
            qrFangCodeImage.recycle();
            qrFangCodeImage = null;
        }
        if (rotateBarCodeImage != null) {
            rotateBarCodeImage.recycle();
            rotateBarCodeImage = null;
        }
        if (mSubscribe != null && !mSubscribe.isDisposed()) {
            mSubscribe.dispose();
        }
        if (mSubscribe1 != null && !mSubscribe1.isDisposed()) {
            mSubscribe1.dispose();
        }
    }

    @Override
    public void updateFun0() {
        mBankCardItemBeanList.clear();
        mBankCardItemBeanList.addAll(BankCardListManager.getInstance().getmBankCardItemBeanList());
        selectBankCard = BankCardListManager.getInstance().getmBankCardItemBeanList().get(0);
        mPresenter.getUmsToken(this, selectBankCard, curPayType);
    }
}
