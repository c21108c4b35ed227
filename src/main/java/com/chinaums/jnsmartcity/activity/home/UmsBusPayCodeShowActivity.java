/*
 * Shows a payment QR code for the first card in the shared bank card list, keeps it fresh and
 * watches for the payment to complete. The presenter is asked for a code via getUmsToken, and
 * showQrCode, one of the view callbacks, renders it and starts two main-thread timers: a
 * one-second countdown that asks for a new code every 60 ticks, and a three-second poll of the
 * code's payment status. The callbacks showPwdInput, verifyPaySuccess, paySuccess and payFail
 * switch the flags isPayStatus, isStopQueryStatus and the static isNeedRefresh, which gate those
 * timers and onResume. A tap on the small code opens an enlarged view that back press or a tap
 * collapses. onDestroy disposes of the streams and recycles the bitmap.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.chinaums.jnsmartcity.R;
import com.chinaums.jnsmartcity.activity.card.AddBankCardActivity;
import com.chinaums.jnsmartcity.activity.card.HelpWebActivity;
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
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class UmsBusPayCodeShowActivity extends AbsBaseActivity<BusTakingPresenter>
        implements BusTakingContract.View, AbsLayoutActivity.TitleBarLauncher, ICardNumObserver {
    @BindView(R.id.tv_more_setting)
    public TextView mTvMoreSetting;
    @BindView(R.id.iv_two_code)
    public ImageView mIvTwoCode;
    @BindView(R.id.iv_cardIcon)
    public RoundImageView mIvCardIcon;
    @BindView(R.id.tv_card_info)
    public TextView mTvCardInfo;
    @BindView(R.id.ll_select_card)
    public LinearLayout mLlSelectCard;
    @BindView(R.id.ll_more)
    public LinearLayout llMore;
    @BindView(R.id.ll_big)
    public LinearLayout llBig;
    @BindView(R.id.iv_qr_code)
    public ImageView ivQrCode;
    /**
     * 是否需要页面onResume做刷新，因为打开一些页面可能会出现各种页面回传，
     * 比如添加银行卡页面，
     * 为了防止重复刷新，所以在页面关闭时将其置为false即可,以便让页面作出正确刷新
     */
    public static boolean isNeedRefresh = true;
    /**
     * Local copy of the manager's card list. updateFun0 refills it, and it is handed to the card
     * selection dialog.
     */
    private List<MyBankCardItemBean> mBankCardItemBeanList = new ArrayList<>();
    /**
     * Card the code is requested for. It is set to the first listed card, or to the card passed to
     * verifyUmsBindCard.
     */
    private MyBankCardItemBean selectBankCard;
    private final int REQUEST_CODE_ADD_CARD = 101;
    private final int REQUEST_CODE_UMS_ADD = 102;
    private final int REQUEST_CODE_PAY_SUCCESS = 103;
    private final int REQUEST_CODE_MORE_FUNCTION = 104;
    private final int REQUEST_PAY_CODE_INSTRUCTION_FUNCTION = 105;
    /**
     * Content of the latest code, used by the status poll, the verify notification and the pay
     * info lookups.
     */
    private String qrCode;
    /**
     * Keeps the password keyboard from being opened twice. It is cleared in the keyboard callback.
     */
    private boolean isShowPwdInput;
    /**
     * Seconds left before the next code request. showQrCode and startTimer reset it to 60.
     */
    private int time = 60;
    /**
     * While true, the three-second status poll skips its request. It starts true so nothing is
     * polled before the first code arrives.
     */
    private boolean isStopQueryStatus = true;
    private Disposable mSubscribe;
    private Disposable mSubscribe1;
    private Disposable mQrSubscribe;
    private Bitmap qrFangCodeImage;
    /**
     * While true, the countdown is frozen and no new code is requested.
     */
    private boolean isPayStatus = false;
    private final String curPayType = "jngjcc";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_bus_pay_code, this);
        // Paired with unRegisterObserver in onDestroy.
        BankCardListManager.getInstance().registerObserver(this);
        initView();
        // FLAG_SECURE keeps the window, and so the code, out of screenshots and non-secure
        // displays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        // Brightness 200 becomes 200 × (1/255) ≈ 0.78 of full window brightness.
        setBrightness(this, 200);
        // Cleared so the onResume right after creation does not request a second code on top of
        // the one from updateFun0.
        isNeedRefresh = false;
    }

    private TitleBarBean titleBar;

    @Override
    public void initTitleBar(TitleBarBean titleBarBean) {
        titleBar = titleBarBean;
        titleBar.getTv_titleText().setText(getString(R.string.preferences_bus_decode_QR_title));
    }

    private void initView() {
        // Requires the manager's card list to hold at least one card, since get(0) is taken here
        // and in updateFun0.
        selectBankCard = BankCardListManager.getInstance().getmBankCardItemBeanList().get(0);
        RxViewUtils.click(mLlSelectCard, o -> {
            mPresenter.showSelectDialog(this, mBankCardItemBeanList);
            // Cleared so that returning from the dialog does not trigger a refresh in onResume.
            isNeedRefresh = false;
        });
        RxViewUtils.click(mIvTwoCode, o -> {
            // Enlarged mode hides the title bar and the lower area and shows the square bitmap.
            // onBackPressed reverses it.
            titleBar.getRoot_container().setVisibility(View.GONE);
            llBig.setVisibility(View.VISIBLE);
            llMore.setVisibility(View.GONE);
            ivQrCode.setImageBitmap(qrFangCodeImage);
            ivQrCode.setVisibility(View.VISIBLE);
        });
        RxViewUtils.click(mTvMoreSetting, o -> {
            Intent intent = new Intent(UmsBusPayCodeShowActivity.this, PayCodeSettingActivity.class);
            intent.putExtra("from", "UmsBusPayCodeShowActivity");
            startActivityForResult(intent, REQUEST_CODE_MORE_FUNCTION);
            isNeedRefresh = false;
        });
        RxViewUtils.click(llBig, o -> {
            onBackPressed();
        });
        // Fills the local list, picks the first card and requests the first code.
        updateFun0();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is static, so every instance of this screen shares it.
        if (isNeedRefresh) {
            mPresenter.getUmsToken(this, selectBankCard, curPayType);
        }
    }

    /**
     * 当银行卡列表发生变化时刷新当前页面银行卡的渲染数据
     */
    @Override
    public void updateFun0() {
        mBankCardItemBeanList.clear();
        mBankCardItemBeanList.addAll(BankCardListManager.getInstance().getmBankCardItemBeanList());
        // Always resets to the first card, dropping any earlier choice.
        selectBankCard = BankCardListManager.getInstance().getmBankCardItemBeanList().get(0);
        mPresenter.getUmsToken(this, selectBankCard, curPayType);
    }

    @Override
    public void showUpdate() {
    }

    /**
     * 修改activity的亮度，
     *
     * @param activity
     * @param brightness
     */
    public static void setBrightness(Activity activity, int brightness) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Float division maps the 0–255 input onto the 0–1 range that screenBrightness takes; 255
        // gives 1.0.
        lp.screenBrightness = Float.valueOf(brightness) * (1f / 255f);
        activity.getWindow().setAttributes(lp);
    }

    @Override
    protected BusTakingPresenter createPresenter() {
        return new BusTakingPresenter();
    }

    /**
     * 添加银行卡
     */
    @Override
    public void addBankCard() {
        startActivityForResult(new Intent(UmsBusPayCodeShowActivity.this, AddBankCardActivity.class),
                REQUEST_CODE_ADD_CARD);
    }

    /**
     * 显示二维码
     *
     * @param ncode 二维码的内容
     */
    @Override
    public void showQrCode(String ncode) {
        this.qrCode = ncode;
        // A new code restarts the countdown, lets the keyboard open again and resumes polling and
        // code refresh.
        time = 60;
        isShowPwdInput = false;
        isPayStatus = false;
        isStopQueryStatus = false;
        // Both bitmaps are built off the main thread. Only the square QR bitmap decides success
        // and is kept for display. onDestroy disposes of the build, so a screen left meanwhile
        // starts no timers.
        mQrSubscribe = Observable.zip(
                Observable.create(e -> {
                    e.onNext(QRCodeUtil.createBarCode(ncode, 980, 260));
                    e.onComplete();
                }),
                Observable.create(e -> {
                    e.onNext(BusinessUtils.generateQRCodeBitmap(ncode, 480, 480));
                    e.onComplete();
                }), (BiFunction<Bitmap, Bitmap, Boolean>) (bitmap, bitmap2) -> {
                    qrFangCodeImage = bitmap2;
                    return qrFangCodeImage != null;
                })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aBoolean -> {
                    if (aBoolean) {
                        mIvTwoCode.setImageBitmap(qrFangCodeImage);
                        startTimer();
                        // If the enlarged view is open, its image is swapped for the new bitmap
                        // too.
                        if (llBig.getVisibility() == View.VISIBLE) {
                            setVerticalBarCode();
                        }
                    } else {
                        showToast("获取二维码信息失败");
                    }
                });
    }

    @Override
    public void showBank(MyBankCardItemBean myBankCardItemBean) {
        // Renders from the selectBankCard field, not from the argument.
        mIvCardIcon.setImageResource(BankCode.getBank(selectBankCard.getBankCode()).bankLog);
        String cardNumber = selectBankCard.getCardNumber();
        // Shows the last four digits. A 16-digit number gives substring(12, 16); the number must
        // have at least four characters.
        mTvCardInfo.setText(selectBankCard.getBankName() + " " + selectBankCard.getCardType() + " (" +
                cardNumber.substring(cardNumber.length() - 4, cardNumber.length()) + ")");
    }

    @Override
    public void showPwdInput() {
        if (!isShowPwdInput) {
            // Status polling pauses while the keyboard is open. Clearing isNeedRefresh keeps
            // onResume and the countdown from replacing the code under it.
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
            request.sign = ExtPKBAPI.getDefaultSign(request.appid, request.accountNo,
                    request.timeStamp, request.saltVal, "YOUR_APP_SECRET");
            // 请求交给支付密码键盘，输入的密码交去验证；验证失败时可再次输入
            ExtPKBAPI.startPKB(this, request, pwd -> {
                // Reset before verifying, so a failed check lets showPwdInput open the keyboard
                // again.
                isShowPwdInput = false;
                mPresenter.verifyPayPsw(this, pwd);
            });
        }
    }

    //当付款已经输入密码后确认成功
    @Override
    public void verifyPaySuccess() {
        //如果买了，那么就调一次接口，将其更新至服务器状态
        mLlSelectCard.postDelayed(() -> isStopQueryStatus = false, 500);
        // The result is reported now, while polling restarts only 500 ms later through the posted
        // task. Setting isNeedRefresh again lets the countdown and onResume fetch new codes.
        mPresenter.notifyVerifyResult(this, qrCode, "00");
        isNeedRefresh = true;
    }

    //当付款成功后，停止查询，更新状态
    @Override
    public void paySuccess() {
        // Freezes the countdown and stops polling. A fresh code is requested when the success page
        // returns through onActivityResult.
        isPayStatus = true;
        isStopQueryStatus = true;
        isNeedRefresh = true;
        // The success page is opened only if the pay info request succeeds.
        AppNetUtils.getPayInfo(qrCode).subscribe(new JsonObserverWithLoading<GetPayInfoAction.Response>(UmsBusPayCodeShowActivity.this) {
            @Override
            public void onSuccess(GetPayInfoAction.Response response) {
                GetPayInfoAction.BusPayInfo data = response.getData();
                Intent intent = new Intent(UmsBusPayCodeShowActivity.this, UmsPayCodeSuccessActivity.class);
                intent.putExtra("info", data);
                startActivityForResult(intent, REQUEST_CODE_PAY_SUCCESS);
            }
        });

    }

    //当付款失败后，停止查询，更新状态
    @Override
    public void payFail() {
        isPayStatus = true;
        isStopQueryStatus = true;
        isNeedRefresh = true;
        AppNetUtils.getPayInfo(qrCode).subscribe(new JsonObserverWithLoading<GetPayInfoAction.Response>(UmsBusPayCodeShowActivity.this) {
            @Override
            public void onSuccess(GetPayInfoAction.Response response) {
                String msg = "支付失败";
                // Falls back to the generic text when getData is null (the exception is caught) or
                // when its message is empty.
                try {
                    msg = response.getData().getPayFailMsg();
                    if (TextUtils.isEmpty(msg)) {
                        msg = "支付失败";
                    }
                } catch (Exception e) {
                    msg = "支付失败";
                }
                DialogUtil.showSingleBtnDialog(UmsBusPayCodeShowActivity.this,
                        UmsBusPayCodeShowActivity.this.getResources().getString(R.string.prompt),
                        msg,
                        UmsBusPayCodeShowActivity.this.getResources().getString(R.string.button_ok),
                        Gravity.CENTER,
                        false,
                        () -> {
                        });
            }

            @Override
            public void onFail(ResponseThrowable ex) {
                DialogUtil.showSingleBtnDialog(UmsBusPayCodeShowActivity.this,
                        UmsBusPayCodeShowActivity.this.getResources().getString(R.string.prompt),
                        "支付失败",
                        UmsBusPayCodeShowActivity.this.getResources().getString(R.string.button_ok),
                        Gravity.CENTER,
                        false,
                        () -> {
                        });
            }
        });
        // A new code is requested at once, without waiting for the dialog to be dismissed.
        mPresenter.getUmsToken(this, selectBankCard, curPayType);
    }

    //审核绑卡成功的通知
    @Override
    public void verifyUmsBindCard(MyBankCardItemBean selectBankCard) {
        this.selectBankCard = selectBankCard;
        // A newly bound card replaces the selection and a code is requested for it.
        mPresenter.getUmsToken(this, this.selectBankCard, curPayType);
    }

    @Override
    public void paying() {
        //正在支付
        isPayStatus = true;
    }

    //打开没有绑定的绑卡页面
    @Override
    public void openUmsBindCard(String keyData) {
        Intent intent = new Intent(this, HelpWebActivity.class);
        intent.putExtra("helpCode", 129);
        intent.putExtra("keyData", keyData);
        startActivityForResult(intent, REQUEST_CODE_UMS_ADD);
    }

    /**
     * 开启计时器，
     */

    private void startTimer() {
        time = 60;
        // The null checks mean each timer is created once per activity. Later showQrCode calls
        // only reset time, and the poll reads the qrCode field on each tick, so it follows new
        // codes.
        if (mSubscribe == null) {
            mSubscribe = Flowable
                    .interval(1, TimeUnit.SECONDS)
                    .onBackpressureDrop()
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(aLong -> {
                        //不停更新二维码
                        if (!isPayStatus) {
                            time--;
                            // Starting from 60, the 60th unfrozen tick reaches 0, resets to 60 and
                            // requests a code, but only while isNeedRefresh is true.
                            if (time == 0) {
                                time = 60;
                                //重新获取二维码
                                if (isNeedRefresh) {
                                    mPresenter.getUmsToken(this, selectBankCard, curPayType);
                                }
                            }
                        }

                    });
        }
        if (mSubscribe1 == null) {
            // If no code is present yet, mSubscribe1 stays null and a later startTimer call
            // creates the poll.
            if (!TextUtils.isEmpty(qrCode)) {
                //不停查询订单状态
                mSubscribe1 = Flowable
                        .interval(3, TimeUnit.SECONDS)
                        .onBackpressureDrop()
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(aLong -> {
                            if (!isStopQueryStatus) {
                                mPresenter.getQrCodePayStatus(this, qrCode);
                            }
                        });
            }
        }

    }

    /**
     * 二维码设置，显示二维码
     */
    @SuppressLint("CheckResult")
    private void setVerticalBarCode() {
        ivQrCode.setImageBitmap(qrFangCodeImage);
        ivQrCode.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from the binding web page always refreshes, whatever the result code.
        if (requestCode == REQUEST_CODE_UMS_ADD) {//绑卡成功
            isNeedRefresh = true;
            mPresenter.getUmsToken(this, selectBankCard, curPayType);
        }
        if (requestCode == REQUEST_CODE_PAY_SUCCESS) {//支付成功页返回
            isPayStatus = true;
            isStopQueryStatus = true;
            isNeedRefresh = true;
            mPresenter.getUmsToken(this, selectBankCard, curPayType);
        }
        if (requestCode == REQUEST_CODE_MORE_FUNCTION) {
            // Only result code 1000 triggers a refresh. The return skips the checks below.
            if (resultCode == 1000) {
                isNeedRefresh = true;
                mPresenter.getUmsToken(this, selectBankCard, curPayType);
            }
            return;
        }
        if (requestCode == REQUEST_PAY_CODE_INSTRUCTION_FUNCTION) {
            // Coming back from the instructions reopens the enlarged view with the current bitmap.
            isNeedRefresh = true;
            //查看刷码说明返回
            titleBar.getRoot_container().setVisibility(View.GONE);
            llBig.setVisibility(View.VISIBLE);
            llMore.setVisibility(View.GONE);
            setVerticalBarCode();
        }
    }

    @Override
    public void onBackPressed() {
        //只有大图情况下才处理，否则执行平常的后退
        if (llBig.getVisibility() == View.VISIBLE) {
            llBig.setVisibility(View.GONE);
            llMore.setVisibility(View.VISIBLE);
            titleBar.getRoot_container().setVisibility(View.VISIBLE);
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BankCardListManager.getInstance().unRegisterObserver(this);
        // Both flags are set so that any tick already queued on the main thread does nothing.
        isPayStatus = true;
        isStopQueryStatus = true;
        if (mQrSubscribe != null && !mQrSubscribe.isDisposed()) {
            mQrSubscribe.dispose();
        }
        if (qrFangCodeImage != null) {
            // Frees the pixel memory. The field is nulled so no view is handed a recycled bitmap
            // from this field.
            qrFangCodeImage.recycle();
            qrFangCodeImage = null;
        }
        if (mSubscribe != null && !mSubscribe.isDisposed()) {
            mSubscribe.dispose();
        }
        if (mSubscribe1 != null && !mSubscribe1.isDisposed()) {
            mSubscribe1.dispose();
        }
    }
}
