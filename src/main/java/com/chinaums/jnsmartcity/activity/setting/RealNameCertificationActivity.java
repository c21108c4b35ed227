/*
 * Real-name verification form: the user enters a name and ID card number next to a prefilled,
 * locked phone number. The next button is enabled only while all three fields hold text. A tap
 * checks the phone number, then sends phone, ID number and name in the real-name request. A
 * successful reply copies the returned identity into the stored user info, posts a
 * RealNameResultEvent, and closes the screen with RESULT_OK.
 */
package com.chinaums.jnsmartcity.activity.setting;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;

import butterknife.BindView;

import com.chinaums.jnsmartcity.R;
import com.chinaums.jnsmartcity.activity.base.BaseActivity;
import com.chinaums.jnsmartcity.manager.UserInfoManager;
import com.chinaums.jnsmartcity.model.EventMessage.RealNameResultEvent;
import com.chinaums.jnsmartcity.model.info.UserInfoBean;
import com.chinaums.jnsmartcity.view.NoDoubleClickButton;
import com.chinaums.jnsmartcity.view.editText.ClearEditText;
import com.chinaums.jnsmartcity.view.editText.IdentityCardClearEditText;
import com.chinaums.jnsmartcity.view.editText.PhoneClearEditText;
import com.chinaums.retrofitnet.AppNetUtils;
import com.chinaums.retrofitnet.api.bean.usersys.RealNameAuthAction;
import com.chinaums.retrofitnet.callback.JsonObserverWithLoading;
import com.chinaums.smartcity.commonlib.rxBase.RxViewUtils;
import com.chinaums.smartcity.commonlib.view.activity.AbsLayoutActivity;
import com.chinaums.smartcity.commonlib.view.viewUtils.TitleBarBean;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.dorsaza.opensdk.util.UmsEventBusUtils;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

public class RealNameCertificationActivity extends BaseActivity implements AbsLayoutActivity.TitleBarLauncher {
    @BindView(R.id.et_user_name_real_name)
    ClearEditText etUserName;
    @BindView(R.id.et_id_card_no_real_name)
    IdentityCardClearEditText etIDCardNo;
    @BindView(com.chinaums.dalianbuy.R.id.tv_next)
    NoDoubleClickButton tvNext;
    @BindView(R.id.et_mobile_real_name)
    PhoneClearEditText etBankCardPhone;
    protected String bankCode;
    protected String bankName;
    //银行卡支付用到
    protected String bankCardPhone;
    protected String cardCvn2;
    protected String cardExpire;
    protected String passwd;
    protected String cardType;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_real_name_certification, this);
        initView();
    }

    @Override
    public void initTitleBar(TitleBarBean titleBarBean) {
        titleBarBean.getTv_titleText().setText(R.string.real_name_certification);
    }

    @SuppressLint("CheckResult")
    private void initView() {
        String mobile = UserInfoManager.getInstance().getPhone();
        // The phone number comes from the logged-in user and the field is disabled, so the number
        // sent in the request cannot be edited here.
        etBankCardPhone.setText(TextUtils.isEmpty(mobile) ? "" : UserInfoManager.getInstance().getPhone());
        etBankCardPhone.setEnabled(false);
        etUserName.requestFocus();
        // Validation runs first; a failed check ends the tap without sending a request.
        RxViewUtils.click(tvNext, v -> {
            if (!vailInputInfo()) {
                return;
            }
            sendRequestForRealName();
        });

        // This Function is the RxJava mapper type, not the app's model Function. It maps text to
        // whether the text is non-empty.
        Function<CharSequence, Boolean> f1 = s -> !TextUtils.isEmpty(s);
        // combineLatest emits once every field has emitted. Because textChanges emits the current
        // text on subscribe, the button state is set right away, for example disabled while the
        // name is still empty.
        Observable.combineLatest(RxTextView.textChanges(etUserName).map(f1), RxTextView.textChanges(etIDCardNo).map(f1),
                RxTextView.textChanges(etBankCardPhone).map(f1),
                (aBoolean, aBoolean2, aBoolean3) -> aBoolean && aBoolean2 && aBoolean3)
                .subscribe(aBoolean -> {
                    tvNext.setEnabled(aBoolean);
                });
    }

    /**
     * Only the phone number is checked here; name and ID card rely on the non-empty gate on the
     * button.
     */
    private boolean vailInputInfo() {
        /**
         * 校验绑定银行卡手机号码
         */
        bankCardPhone = etBankCardPhone.getInputNumString();
        // An empty number returns false without any message.
        if (TextUtils.isEmpty(bankCardPhone)) {
            return false;
        }
        // The pattern needs exactly 11 digits, the first 1 and the second 3 to 9. "13812345678"
        // passes; "12812345678" fails on its second digit and "1381234567" on its length.
        boolean isMobile = bankCardPhone.matches("[1][3456789][0-9]{9}");
        if (!isMobile) {
            showToast("手机号格式有误，请重新输入");
            return false;
        }
        return true;
    }

    private void queryUserInfo(String userId, String userName) {
    }

    private void sendRequestForRealName() {
        // The ID and phone values come from getInputNumString, while the name is taken as typed
        // with surrounding spaces trimmed.
        String certificationId = etIDCardNo.getInputNumString();
        String name = etUserName.getText().toString().trim();
        AppNetUtils.sendRealName(etBankCardPhone.getInputNumString(), certificationId, name)
                .subscribe(new JsonObserverWithLoading<RealNameAuthAction.Response>(this) {
                    @Override
                    public void onSuccess(RealNameAuthAction.Response response) {
                        RealNameCertificationActivity.this.showToast(response.getErrInfo());
                        // The current user info object is updated field by field and stored again
                        // through setDyUserInfo before the event is posted, so the stored data is
                        // already updated when the event goes out.
                        UserInfoBean userInfoBean = UserInfoManager.getInstance().getInfo();
                        userInfoBean.setIdentifyState(response.getIdentifyState());
                        userInfoBean.setAppName(response.getAppName());
                        userInfoBean.setUserId(response.getUserId());
                        userInfoBean.setPhone(response.getPhoneNo());
                        userInfoBean.setCertifID(response.getCertNo());
                        userInfoBean.setCertifName(response.getRealName());
                        UserInfoManager.getInstance().setDyUserInfo(userInfoBean);
                        //实名成功bus
                        UmsEventBusUtils.post(new RealNameResultEvent());

                        // RESULT_OK tells the calling screen that verification succeeded.
                        RealNameCertificationActivity.this.setResult(RESULT_OK);
                        RealNameCertificationActivity.this.finish();
                    }
                });
    }

}
