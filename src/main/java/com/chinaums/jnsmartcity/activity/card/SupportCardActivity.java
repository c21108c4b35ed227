/*
 * Shows the banks that support binding, with each row giving the bank name and whether debit and
 * credit cards are accepted. initComponent reads businessType and cardType from the intent and
 * attaches an adapter backed by supportBankList, then requests the list once. The response is
 * appended to that same list object, so notifyDataSetChanged is enough to show it. An empty result
 * shows a toast instead.
 */
package com.chinaums.jnsmartcity.activity.card;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.chinaums.jnsmartcity.R;
import com.chinaums.jnsmartcity.activity.base.BaseActivity;
import com.chinaums.jnsmartcity.model.BankCode;
import com.chinaums.retrofitnet.AppNetUtils;
import com.chinaums.retrofitnet.api.bean.accountsys.AccountQueryBankCardListSupportAction;
import com.chinaums.retrofitnet.callback.JsonObserverWithLoading;
import com.chinaums.smartcity.commonlib.view.activity.AbsLayoutActivity;
import com.chinaums.smartcity.commonlib.view.viewUtils.TitleBarBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看支持的银行卡列表：展示银行名称和是否支持借贷记
 */


public class SupportCardActivity extends BaseActivity implements AbsLayoutActivity.TitleBarLauncher {

    /**
     * Shared by reference with the adapter; filling this list is how rows reach the ListView.
     */
    private ArrayList<AccountQueryBankCardListSupportAction.Response.BankInfo1> supportBankList = new ArrayList<>();
    private SupportCardList2Adapter adapter;
    /**
     * Replaced in initComponent by the raw extra, so it becomes null when businessType is absent,
     * unlike mCardType.
     */
    private String mBusinessType = "";
    private String mCardType = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_cardlist_support_copy, this);
        initComponent();

    }


    @Override
    public void initTitleBar(TitleBarBean bar) {
        bar.getTv_titleText().setText(R.string.ppplugin_fittable_bankcardlist_title);
    }

    private void initComponent() {
        ListView lvSupportCard = findViewById(R.id.ppplugin_support_card_list);
        mBusinessType = getIntent().getStringExtra("businessType");
        // Defaults to "2" when the caller passes no cardType.
        mCardType = getIntent().hasExtra("cardType") ? getIntent().getStringExtra("cardType") : "2";
        adapter = new SupportCardList2Adapter(this, supportBankList);
        lvSupportCard.setAdapter(adapter);


        getSupportCardRequest();

    }


    /**
     * 获取支持绑定的银行列表
     */
    private void getSupportCardRequest() {

        // Both values from the intent are passed straight to the query.
        AppNetUtils.queryBankCardListSupport(mBusinessType, mCardType)
                .subscribe(new JsonObserverWithLoading<AccountQueryBankCardListSupportAction.Response>(this) {
                    @Override
                    public void onSuccess(AccountQueryBankCardListSupportAction.Response response) {
                        List<AccountQueryBankCardListSupportAction.Response.BankInfo1> supportCardList = response.supportBankDetail;
                        // Appends to whatever is already in the list; since this request runs once
                        // from initComponent, the list starts empty.
                        supportBankList.addAll(supportCardList);
                        // The size check runs after the append, so a response with no banks shows
                        // the no-supported-card toast and leaves the list empty.
                        if (supportBankList.size() > 0) {
                            adapter.notifyDataSetChanged();
                        } else {
                            showToast(R.string.ppplugin_no_supportcard_list);
                        }

                    }
                });
    }

    /**
     * 支持银行卡列表
     */
    class SupportCardList2Adapter extends BaseAdapter {

        /**
         * Same object as the activity's supportBankList, not a copy.
         */
        private final ArrayList<AccountQueryBankCardListSupportAction.Response.BankInfo1> supportCardList;
        private LayoutInflater inflater;
        /**
         * Holds only the holder of the row most recently passed to getView.
         */
        private ViewHolder viewHolder;

        SupportCardList2Adapter(Context context, ArrayList<AccountQueryBankCardListSupportAction.Response.BankInfo1> supportCardList) {
            this.supportCardList = supportCardList;
            inflater = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows.
            return supportCardList == null ? 0 : supportCardList.size();
        }

        @Override
        public Object getItem(int position) {
            return supportCardList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // A new row is inflated and its four views are cached in a ViewHolder tag.
                // Recycled rows reuse that tag instead of repeating the lookups.
                convertView = inflater.inflate(R.layout.adapter_supportcard_item_copy, null);
                viewHolder = new ViewHolder();
                viewHolder.mBankLogo = convertView.findViewById(R.id.ppplugin_supportcard_banklogo);
                viewHolder.mBankName = convertView.findViewById(R.id.ppplugin_supportcard_name);
                viewHolder.mIsSupportCredit = convertView.findViewById(R.id.ppplugin_supportcard_credit_img);
                viewHolder.mIsSupportDebit = convertView.findViewById(R.id.ppplugin_supportcard_debit_img);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            viewHolder.mBankName.setText(supportCardList.get(position).bankName);

            // An empty bank name falls back to icon_bank_normal. Otherwise the logo comes from
            // BankCode.getBank using the bank code.
            int logoId = TextUtils.isEmpty(supportCardList.get(position).bankName) ?
                    R.drawable.icon_bank_normal :
                    BankCode.getBank(supportCardList.get(position).bankCode).bankLog;
            viewHolder.mBankLogo.setImageResource(logoId);
            // The logo view is hidden on every row, whichever resource was set above.
            viewHolder.mBankLogo.setVisibility(View.GONE);

            //suptCardType---2: 借贷都支持	0：只支持借记卡	1: 只支持贷记卡
            String suptCardType = supportCardList.get(position).suptCardType;
            // An empty or unrecognised suptCardType leaves both icons cleared.
            viewHolder.mIsSupportDebit.setImageDrawable(null);
            viewHolder.mIsSupportCredit.setImageDrawable(null);
            // Skipping the switch for empty values also avoids switching on a null string, which
            // would throw. Clearing both icons first matters because recycled rows would otherwise
            // keep the previous bank's icons.
            if (!TextUtils.isEmpty(suptCardType)) {
                switch (suptCardType) {
                    // For example, "0" marks debit as satisfied and credit as not satisfied; "1"
                    // is the reverse, and "2" marks both as satisfied.
                    case "0":
                        viewHolder.mIsSupportDebit.setImageResource(R.drawable.icon_bankcard_satisfy);
                        viewHolder.mIsSupportCredit.setImageResource(R.drawable.icon_bankcard_no_satisfy_copy);
                        break;
                    case "1":
                        viewHolder.mIsSupportDebit.setImageResource(R.drawable.icon_bankcard_no_satisfy_copy);
                        viewHolder.mIsSupportCredit.setImageResource(R.drawable.icon_bankcard_satisfy);
                        break;
                    case "2":
                        viewHolder.mIsSupportDebit.setImageResource(R.drawable.icon_bankcard_satisfy);
                        viewHolder.mIsSupportCredit.setImageResource(R.drawable.icon_bankcard_satisfy);
                        break;
                    default:
                        break;
                }
            }
            return convertView;
        }

        private class ViewHolder {
            private ImageView mBankLogo;
            private TextView mBankName;
            private ImageView mIsSupportDebit;
            private ImageView mIsSupportCredit;
        }

    }
}
