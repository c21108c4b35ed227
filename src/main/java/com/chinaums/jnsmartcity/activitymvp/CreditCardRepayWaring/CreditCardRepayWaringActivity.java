/*
 * Screen for setting a bank card's repayment reminder: bill day, repayment day, reminder day, two
 * on/off switches and an optional amount capped at 50000. The presenter holds the card from the
 * launching intent, and initView fills the widgets from it. The wheel pickers write the chosen
 * days into label TextViews, and confirm checks the amount before sendAddWaring reads those labels
 * back into a request. On success the updated card and its list index go back to the caller as the
 * activity result. A back press compares the widgets with the card through isChangeDate and offers
 * to save or discard.
 */
package com.chinaums.jnsmartcity.activitymvp.CreditCardRepayWaring;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.chinaums.jnsmartcity.R;
import com.chinaums.jnsmartcity.activity.secondpay.util.WheelPopwindow;
import com.chinaums.jnsmartcity.activitymvp.AbsBaseActivity;
import com.chinaums.jnsmartcity.activitymvp.CreditCardRepaySelect.CreditCardPepaySelectActivity;
import com.chinaums.jnsmartcity.cons.Common;
import com.chinaums.jnsmartcity.model.BankCode;
import com.chinaums.jnsmartcity.model.BindBankCard;
import com.chinaums.jnsmartcity.net.action.CreditRepaySettingAction;
import com.chinaums.smartcity.commonlib.rxBase.RxViewUtils;
import com.chinaums.smartcity.commonlib.view.activity.AbsLayoutActivity;
import com.chinaums.smartcity.commonlib.view.viewUtils.TitleBarBean;
import com.jakewharton.rxbinding2.widget.RxCompoundButton;

import java.text.DecimalFormat;
import java.util.Arrays;

public class CreditCardRepayWaringActivity extends AbsBaseActivity<CreditCardRepayWaringPresenter> implements CreditCardRepayWaringContract.View, AbsLayoutActivity.TitleBarLauncher {
    /**
     * Upper bound on the amount, applied twice: by MoenyEditTextWatcher while typing and again on
     * confirm, where it is appended to the toast text.
     */
    private static final double maxValue = 50000.00;



    /**
     * Twenty-eight day labels shared by the bill-day and repayment-day pickers; the reminder
     * picker uses only the first 15.
     */
    private static final String[] dataArr = {"1日", "2日", "3日", "4日", "5日", "6日", "7日", "8日",
            "9日", "10日", "11日", "12日", "13日", "14日", "15日", "16日", "17日", "18日", "19日", "20日", "21日", "22日", "23日", "24日", "25日", "26日", "27日", "28日"};
    @BindView(R.id.bank_icon)
    ImageView bankIcon;

    @BindView(R.id.bank_name)
    TextView bankName;

    @BindView(R.id.bank_type)
    TextView bankType;

    @BindView(R.id.bank_tail_number)
    TextView bankTailNumber;

    @BindView(R.id.edtNotRepay)
    EditText edtMoney;

    @BindView(R.id.billDay)
    TextView billDay;
    @BindView(R.id.billDaySelect)
    LinearLayout billDaySelect;

    @BindView(R.id.billWaringSwitch)
    CheckBox billWaringSwitch;

    @BindView(R.id.repayDay)
    TextView repayDay;

    @BindView(R.id.repayDaySelect)
    LinearLayout repayDaySelect;
    @BindView(R.id.repaySwitch)
    CheckBox repaySwitch;

    @BindView(R.id.aboveWaringDataSelectLine)
    LinearLayout aboveWaringDataSelectLine;

    @BindView(R.id.waringData)
    TextView waringData;
    @BindView(R.id.waringDataSelect)
    LinearLayout waringDataSelect;
    @BindView(R.id.btnConfirm)
    Button btnConfirm;
    /**
     * Replaced on every picker tap, so only the most recently opened picker is referenced.
     */
    private WheelPopwindow wheelPopwindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.add_waring_layout, this);
        // initView reads both the layout views and the presenter's card, so it runs after the
        // content layout is set.
        initView();

    }

    private void initView() {
        BindBankCard bankCard = mPresenter.getWaringData();
        // The icon resource comes from the BankCode entry that matches the card's bank code.
        bankIcon.setBackgroundResource(BankCode.getBank(bankCard.bankCode).bankLog);
        edtMoney.setLongClickable(false);//禁止长按输入框复制等操作
        edtMoney.addTextChangedListener(new MoenyEditTextWatcher(edtMoney, maxValue));
        // Each picker is given the label it writes into through setMtv, and is shown anchored on
        // the confirm button with the bg image view.
        RxViewUtils.click(billDaySelect, o -> {
            wheelPopwindow = new WheelPopwindow(this, dataArr, billDay, (ImageView) findViewById(R.id.bg), "请选择账单日");
            wheelPopwindow.setMtv(billDay);
            wheelPopwindow.showWheelPopwindow(btnConfirm);
        });
        RxViewUtils.click(repayDaySelect, o -> {

            wheelPopwindow = new WheelPopwindow(this, dataArr, repayDay, (ImageView) findViewById(R.id.bg), getResources().getString(R.string.repay_waring_select_repayment_date));
            wheelPopwindow.setMtv(repayDay);
            wheelPopwindow.showWheelPopwindow(btnConfirm);
        });
        RxViewUtils.click(waringDataSelect, o -> {
            // The reminder choices are limited to the labels "1日" through "15日".
            wheelPopwindow = new WheelPopwindow(this, Arrays.copyOfRange(dataArr, 0, 15), waringData, (ImageView) findViewById(R.id.bg), getResources().getString(R.string.repay_waring_select_remind_date));
            wheelPopwindow.setMtv(waringData);
            wheelPopwindow.showWheelPopwindow(btnConfirm);
        });
        // Confirm rules: an empty amount saves with no amount; "0." or a leading dot resets the
        // field to "0" and shows a toast without saving; a value above maxValue only shows a
        // toast. For example, ".5" becomes "0", while "12.5" is saved.
        RxViewUtils.click(btnConfirm, o->{
           if(TextUtils.isEmpty(edtMoney.getText().toString())){
               sendAddWaring();
               return;
           }
           if (edtMoney.getText().toString().trim().equals("0.")) {
                edtMoney.setText("0");
                showToast(getResources().getString(R.string.repay_waring_input_money_wrong_prompt));
                return;
            } else if (edtMoney.getText().toString().trim().charAt(0) == '.') {
                edtMoney.setText("0");
                showToast(getResources().getString(R.string.repay_waring_input_money_wrong_prompt));
                return;
            }

                    if (Double.valueOf(edtMoney.getText().toString().trim()) > maxValue) {
                        showToast(getResources().getString(R.string.repay_waring_input_money_prompt) + maxValue);
                    } else {

                        sendAddWaring();
                    }


        });
        // Shows or hides the reminder-day row together with the repayment switch; the explicit
        // visibility calls below apply the same rule to the loaded state.
        RxCompoundButton.checkedChanges(repaySwitch).subscribe(f -> {
            aboveWaringDataSelectLine.setVisibility(f ? View.VISIBLE : View.GONE);
            waringDataSelect.setVisibility(f ? View.VISIBLE : View.GONE);
        });

        // Bank names longer than four characters show only their first four.
        bankName.setText(bankCard.bankName.length()>4?bankCard.bankName.subSequence(0,4):bankCard.bankName);
        // "1" marks a credit card, and any other value shows the debit label.
        bankType.setText(getString("1".equals(bankCard.debitCreditFlag) ? R.string.credit_card : R.string.debit_card));
        billWaringSwitch.setChecked("1".equals(bankCard.isSettleDateNotice));
        repaySwitch.setChecked("1".equals(bankCard.isDueDateNotice));
        waringDataSelect.setVisibility(repaySwitch.isChecked() ? View.VISIBLE : View.GONE);
        aboveWaringDataSelectLine.setVisibility(repaySwitch.isChecked() ? View.VISIBLE : View.GONE);
        // Shows only the last four characters of the card number, so the number must have at least
        // four characters.
        bankTailNumber.setText(getResources().getString(R.string.thirdpay_cardtail_prompt) + bankCard.bankCardNo.substring(bankCard.bankCardNo.length() - 4));
        String day=getResources().getString(R.string.repay_waring_date);
        // The day labels are prefilled only when the card already has a due date; otherwise the
        // layout's own label text stays, and sendAddWaring slices that text.
        if(!TextUtils.isEmpty(bankCard.dueDate)){
            waringData.setText(getResources().getString(R.string.repay_waring_ti_qian)+bankCard.remindDay+day);
            repayDay.setText(getResources().getString(R.string.repay_waring_month)+bankCard.dueDate+day);
            billDay.setText(getResources().getString(R.string.repay_waring_month)+bankCard.settleDate+day);
        }
        // With no stored amount, or a negative one, the field is left empty with a hint, and
        // initView ends here.
        if (TextUtils.isEmpty(bankCard.invoiceAmount)||Double.valueOf(bankCard.invoiceAmount)<0) {
            edtMoney.setHint(getResources().getString(R.string.repay_waring_settings_hint));
            return;
        }
        // The pattern gives at least one integer digit and exactly two decimals: 1234.5 becomes
        // "1234.50", and 0.5 becomes "0.50".
        DecimalFormat decimalFormat=new DecimalFormat("#####0.00");
        edtMoney.setText(decimalFormat.format(Double.valueOf(Common.moneyTran(bankCard.invoiceAmount, 1))));

    }

    @Override
    protected CreditCardRepayWaringPresenter createPresenter() {
        // Without a "cardInfo" extra the presenter's null check fails; "index" defaults to 0 and
        // is handed back unchanged on success.
        BindBankCard bindBankCard = (BindBankCard) getIntent().getSerializableExtra("cardInfo");
        int index = getIntent().getIntExtra("index", 0);
        return new CreditCardRepayWaringPresenter(bindBankCard, index);
    }

    @Override
    public void initTitleBar(TitleBarBean titleBarBean) {
        RxViewUtils.click(titleBarBean.getIv_back(), o -> onBackPressed());
        titleBarBean.getTv_titleText().setText(getString(R.string.title_add_repay_waring));
    }


    @Override
    public void onBackPressed() {
        // If anything differs from the stored card, the dialog's save option sends the request,
        // and the screen closes only through addWardingSuccess. The discard option finishes at
        // once.
        if (isChangeDate()) {
            Common.showHintDialog(this, getResources().getString(R.string.prompt),getResources().getString(R.string.repay_waring_save_prompt)
                    ,getResources().getString(R.string.repay_waring_save),getResources().getString(R.string.repay_waring_give_up), () -> sendAddWaring(), () -> finish());
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void addWardingSuccess(BindBankCard bindBankCard, int index) {
        showToast(getResources().getString(R.string.repay_waring_success));
        // The result carries the updated card and the same index, so the caller can replace its
        // entry in place.
        Intent intent = new Intent(this, CreditCardPepaySelectActivity.class);
        intent.putExtra("cardInfo", bindBankCard);
        intent.putExtra("index", index);
        setResult(RESULT_OK, intent);
        this.finish();
    }

    /**
     * 发送添加提醒请求
     */
    private void sendAddWaring() {
        // Each day is cut from its label with substring(2, length - 1), keeping what lies between
        // a two-character prefix and the final character. A label made of a two-character prefix,
        // "15" and "日" gives "15". The presenter adds the bank name, card number and phone.
        CreditRepaySettingAction.CreditRepaySettingRequest request = new CreditRepaySettingAction.CreditRepaySettingRequest();
        request.settleDate = billDay.getText().toString().trim().substring(2, billDay.getText().toString().trim().length() - 1);
        request.dueDate = repayDay.getText().toString().trim().substring(2, repayDay.getText().toString().trim().length() - 1);
        // An empty amount is sent as an empty string; otherwise it goes through Common.moneyTran
        // with mode 0.
        request.invoiceAmount = TextUtils.isEmpty(edtMoney.getText().toString().trim()) ? "" : Common.moneyTran(edtMoney.getText().toString().trim(), 0);
        request.isSettleDateNotice = billWaringSwitch.isChecked() ? "1" : "0";
        request.isDueDateNotice = repaySwitch.isChecked() ? "1" : "0";
        // With the repayment switch off, the reminder day is sent as "0".
        request.remindDay = repaySwitch.isChecked() ? waringData.getText().toString().trim().substring(2, waringData.getText().toString().trim().length() - 1) : "0";
        mPresenter.sendAddWaring(request);
    }

    /**
     * 判断日期是否改变
     *
     * @return 日期是否改变
     */
    private boolean isChangeDate() {
        // Checks each setting in turn and returns true at the first difference. A stored bill or
        // due date that is empty is not compared.
        BindBankCard bankCard = mPresenter.getWaringData();
        if (!TextUtils.isEmpty(bankCard.settleDate) && !bankCard.settleDate.equals(billDay.getText().toString().trim().substring(2, billDay.getText().toString().trim().length() - 1))) {
            return true;
        }
        if (!TextUtils.isEmpty(bankCard.dueDate) && !bankCard.dueDate.equals(repayDay.getText().toString().trim().substring(2, repayDay.getText().toString().trim().length() - 1))) {
            return true;
        }
        // The typed amount goes through the same moneyTran conversion as the request, so both
        // sides are compared in stored form. Clearing the field counts as a change when an amount
        // was stored.
        if (!TextUtils.isEmpty(edtMoney.getText().toString().trim()) || !TextUtils.isEmpty(bankCard.invoiceAmount)) {
            if (!TextUtils.isEmpty(edtMoney.getText().toString().trim()) && !bankCard.invoiceAmount.equals(Common.moneyTran(edtMoney.getText().toString().trim(), 0))) {
                return true;
            }
            if (TextUtils.isEmpty(edtMoney.getText().toString().trim()) && !TextUtils.isEmpty(bankCard.invoiceAmount)) {
                return true;
            }
        }
        // A checked switch must match a stored "1"; an unchecked switch matches either an empty
        // stored flag or "0".
        if (billWaringSwitch.isChecked()){
            if (!bankCard.isSettleDateNotice.equals("1")){
                return true;
            }
        }else{
            if (!TextUtils.isEmpty(bankCard.isSettleDateNotice)&&!bankCard.isSettleDateNotice.equals("0")){
                return true;
            }
        }
        if (repaySwitch.isChecked()){
            if (!bankCard.isDueDateNotice.equals("1")){
                return true;
            }
        }else{
            if (!TextUtils.isEmpty(bankCard.isDueDateNotice)&&!bankCard.isDueDateNotice.equals("0")){
                return true;
            }
        }
        // A stored reminder day that is empty or "0" is never reported as changed.
        if (!TextUtils.isEmpty(bankCard.remindDay)&&!bankCard.remindDay.equals("0") && !bankCard.remindDay.equals(waringData.getText().toString().trim().substring(2, waringData.getText().toString().trim().length() - 1))) {
            return true;
        }
        return false;
    }


}
