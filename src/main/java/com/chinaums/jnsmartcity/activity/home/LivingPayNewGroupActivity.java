/*
 * Form screen that creates a group from a name and an address. A combined text stream enables the
 * next button only while both trimmed fields are non-empty. A tap sends both trimmed values to
 * createVirtualGroup. On success the screen returns RESULT_OK to its caller and closes; any other
 * outcome is handled by JsonObserverWithLoading.
 */
package com.chinaums.jnsmartcity.activity.home;

import android.os.Bundle;
import android.text.TextUtils;

import butterknife.BindView;

import com.chinaums.jnsmartcity.R;
import com.chinaums.jnsmartcity.activity.base.BaseActivity;
import com.chinaums.jnsmartcity.view.NoDoubleClickButton;
import com.chinaums.jnsmartcity.view.editText.ClearEditText;
import com.chinaums.retrofitnet.AppNetUtils;
import com.chinaums.retrofitnet.api.bean.other.CreateVirtualGroupAction;
import com.chinaums.retrofitnet.callback.JsonObserverWithLoading;
import com.chinaums.smartcity.commonlib.rxBase.RxViewUtils;
import com.chinaums.smartcity.commonlib.view.activity.AbsLayoutActivity;
import com.chinaums.smartcity.commonlib.view.viewUtils.TitleBarBean;
import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.Observable;

public class LivingPayNewGroupActivity extends BaseActivity implements AbsLayoutActivity.TitleBarLauncher {

    @BindView(R.id.et_living_new_group_name)
    ClearEditText etLivingNewGroupName;
    @BindView(R.id.et_living_new_group_address)
    ClearEditText etLivingNewGroupAddress;
    /**
     * This id comes from a different package's R class, unlike the ids of the two fields above.
     */
    @BindView(com.chinaums.dalianbuy.R.id.tv_next)
    NoDoubleClickButton tvNext;

    @Override
    public void initTitleBar(TitleBarBean mTitleBarBean) {
        mTitleBarBean.getTv_titleText().setText("新增分组");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_living_pay_new_group, this);
        initView();
    }

    private void initView() {
        // combineLatest emits only after both fields have emitted. RxTextView.textChanges emits
        // the current text on subscribe, so the button state is set as soon as the view is built.
        Observable.combineLatest(RxTextView.textChanges(etLivingNewGroupName), RxTextView.textChanges(etLivingNewGroupAddress), (CharSequence nameInput, CharSequence addressInput) -> {
            boolean btnEnable = true;
            // The check reads the views and trims them rather than using the lambda arguments, so
            // text made only of spaces, such as "  ", keeps the button disabled.
            if (TextUtils.isEmpty(etLivingNewGroupName.getText().toString().trim())) {
                btnEnable = false;
            }
            if (TextUtils.isEmpty(etLivingNewGroupAddress.getText().toString().trim())) {
                btnEnable = false;
            }
            return btnEnable;
        }).subscribe((Boolean enable) -> {
            tvNext.setEnabled(enable);
        });

        RxViewUtils.click(tvNext, v -> {
            // The values are trimmed again here, so the request carries exactly the text that the
            // enable check accepted.
            AppNetUtils.createVirtualGroup(etLivingNewGroupName.getText().toString().trim(), etLivingNewGroupAddress.getText().toString().trim()).subscribe(new JsonObserverWithLoading<CreateVirtualGroupAction.Response>(this) {
                @Override
                public void onSuccess(CreateVirtualGroupAction.Response responseData) {
                    // RESULT_OK tells the calling screen that a group was created before this
                    // screen finishes.
                    setResult(RESULT_OK);
                    LivingPayNewGroupActivity.this.finish();
                }
            });
        });
    }
}
