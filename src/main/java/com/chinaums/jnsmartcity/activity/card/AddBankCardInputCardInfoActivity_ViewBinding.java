/*
 * Assigns AddBankCardInputCardInfoActivity's annotated fields from the views in the given root,
 * which is the window's decor view by default. It routes clicks on the Next button, the expiry row
 * and the agreement text to onNextBtnClicked, onCardExpireSelectBtnClicked and
 * onTvAgreementClicked. The three clickable views are also kept here, so unbind can remove their
 * listeners after clearing the activity's fields. A missing id or a view of the wrong type makes
 * construction throw.
 */
package com.chinaums.jnsmartcity.activity.card;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.chinaums.jnsmartcity.R;
import com.chinaums.jnsmartcity.view.NoDoubleClickButton;
import com.chinaums.jnsmartcity.view.editText.ClearEditText;
import com.chinaums.jnsmartcity.view.editText.PhoneClearEditText;

public class AddBankCardInputCardInfoActivity_ViewBinding implements Unbinder {
    private AddBankCardInputCardInfoActivity target;

    /**
     * Clickable views kept only so unbind can detach their listeners; all three are set in the
     * constructor and cleared in unbind.
     */
    private View view2131298119;
    private View view2131297717;
    private View view2131297925;

    @UiThread
    public AddBankCardInputCardInfoActivity_ViewBinding(AddBankCardInputCardInfoActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AddBankCardInputCardInfoActivity_ViewBinding(final AddBankCardInputCardInfoActivity target, View source) {
        this.target = target;

        target.inputCreditCardInfoLayout = Utils.findRequiredViewAsType(source, R.id.input_credit_info_layout, "field 'inputCreditCardInfoLayout'", LinearLayout.class);
        target.edtInputPhoneNo = Utils.findRequiredViewAsType(source, R.id.phonenum_edit, "field 'edtInputPhoneNo'", PhoneClearEditText.class);
        target.ivBankLogo = Utils.findRequiredViewAsType(source, R.id.iv_banklogo, "field 'ivBankLogo'", ImageView.class);
        target.tvBankName = Utils.findRequiredViewAsType(source, R.id.tv_bankname, "field 'tvBankName'", TextView.class);
        target.tvCardType = Utils.findRequiredViewAsType(source, R.id.tv_cardtype, "field 'tvCardType'", TextView.class);
        // A view that also has a click handler is looked up once without a type, then cast for the
        // field and stored for unbind. Its description names both the field and the method, so a
        // failed lookup reports both.
        View view = Utils.findRequiredView(source, com.chinaums.dalianbuy.R.id.tv_next, "field 'tvNext' and method 'onNextBtnClicked'");
        target.tvNext = Utils.castView(view, com.chinaums.dalianbuy.R.id.tv_next, "field 'tvNext'", NoDoubleClickButton.class);
        view2131298119 = view;
        // DebouncingOnClickListener ignores rapid repeat taps, so a quick double tap on Next does
        // not run onNextBtnClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onNextBtnClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_credit_card_expire, "field 'rlCreditCardExpire' and method 'onCardExpireSelectBtnClicked'");
        target.rlCreditCardExpire = Utils.castView(view, R.id.rl_credit_card_expire, "field 'rlCreditCardExpire'", RelativeLayout.class);
        view2131297717 = view;
        // Clicks on the expiry row open the month and year picker through
        // onCardExpireSelectBtnClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCardExpireSelectBtnClicked();
            }
        });
        target.tvCreditCardExpire = Utils.findRequiredViewAsType(source, R.id.tv_credit_card_expire, "field 'tvCreditCardExpire'", TextView.class);
        target.edtCreditCardCvn2 = Utils.findRequiredViewAsType(source, R.id.edt_credit_card_cvn2, "field 'edtCreditCardCvn2'", ClearEditText.class);
        view = Utils.findRequiredView(source, R.id.tv_agreement, "field 'tvAgreement' and method 'onTvAgreementClicked'");
        target.tvAgreement = Utils.castView(view, R.id.tv_agreement, "field 'tvAgreement'", TextView.class);
        view2131297925 = view;
        // Clicks on the agreement text open the help page through onTvAgreementClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTvAgreementClicked();
            }
        });
        target.cbAcceptAgreement = Utils.findRequiredViewAsType(source, R.id.cb_accept_agreement, "field 'cbAcceptAgreement'", CheckBox.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AddBankCardInputCardInfoActivity target = this.target;
        // A second unbind is an error; target is nulled before any field is cleared, so a repeated
        // call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.inputCreditCardInfoLayout = null;
        target.edtInputPhoneNo = null;
        target.ivBankLogo = null;
        target.tvBankName = null;
        target.tvCardType = null;
        target.tvNext = null;
        target.rlCreditCardExpire = null;
        target.tvCreditCardExpire = null;
        target.edtCreditCardCvn2 = null;
        target.tvAgreement = null;
        target.cbAcceptAgreement = null;

        // The listeners capture the activity, so detaching them lets the views drop their
        // references to it; each stored view is then nulled as well.
        view2131298119.setOnClickListener(null);
        view2131298119 = null;
        view2131297717.setOnClickListener(null);
        view2131297717 = null;
        view2131297925.setOnClickListener(null);
        view2131297925 = null;
    }
}
