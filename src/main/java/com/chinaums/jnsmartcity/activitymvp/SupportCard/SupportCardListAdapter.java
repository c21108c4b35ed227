/*
 * Turns the presenter's list of bank maps into list rows that show a bank name and a supported or
 * not-supported icon for credit and for debit cards. Each row view is inflated once, gets a
 * ViewHolder stored in its tag, and is then reused. getView reads bankName, isSupportDaiji,
 * isSupportJieji and key_bankCode from the map at the row's position.
 */
package com.chinaums.jnsmartcity.activitymvp.SupportCard;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chinaums.jnsmartcity.R;
import com.chinaums.jnsmartcity.model.BankCode;
import com.chinaums.jnsmartcity.view.RoundImageView;

import java.util.ArrayList;
import java.util.Map;

public class SupportCardListAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<Map<String, Object>> supportCardList;
    private LayoutInflater inflater = null;
    /**
     * Holds the holder of whichever row getView handled last; every call overwrites it.
     */
    private ViewHolder viewHolder;

    class ViewHolder {
        @BindView(R.id.ppplugin_supportcard_banklogo)
        RoundImageView mBankLogo;
        @BindView(R.id.ppplugin_supportcard_name)
        TextView mBankName;
        @BindView(R.id.ppplugin_supportcard_credit_img)
        ImageView mIsSupportCredit;
        @BindView(R.id.ppplugin_supportcard_debit_img)
        ImageView mIsSupportDebit;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public SupportCardListAdapter(Context cxt, ArrayList<Map<String, Object>> list) {
        context = cxt;
        supportCardList = list;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view shows no rows.
        if (supportCardList == null) {
            return 0;
        }
        return supportCardList.size();
    }

    @Override
    public Object getItem(int position) {
        return supportCardList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions and are not tied to a bank.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view already carries its holder in the tag, so only new views are inflated
        // and bound.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_supportcard_item_copy, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Every map must contain a non-null bankName, because toString is called on it.
        String bankName = supportCardList.get(position).get("bankName").toString();
        viewHolder.mBankName.setText(bankName);

        // Each branch sets an icon, including the missing-key branch, so a recycled row never
        // keeps the previous bank's icon. Only the exact string 1 counts as supported: 1 gives the
        // satisfy icon, while 0 or no key gives the other icon.
        if (supportCardList.get(position).containsKey("isSupportDaiji")) {
            Object daiji = supportCardList.get(position).get("isSupportDaiji");
            if (daiji.equals("1")) {
                viewHolder.mIsSupportCredit.setImageResource(R.drawable.icon_bankcard_satisfy);
            } else {
                viewHolder.mIsSupportCredit.setImageResource(R.drawable.icon_bankcard_no_satisfy_copy);
            }
        } else {
            viewHolder.mIsSupportCredit.setImageResource(R.drawable.icon_bankcard_no_satisfy_copy);
        }

        if (supportCardList.get(position).containsKey("isSupportJieji")) {
            Object jieji = supportCardList.get(position).get("isSupportJieji");
            if (jieji.equals("1")) {
                viewHolder.mIsSupportDebit.setImageResource(R.drawable.icon_bankcard_satisfy);
            } else {
                viewHolder.mIsSupportDebit.setImageResource(R.drawable.icon_bankcard_no_satisfy_copy);
            }
        } else {
            viewHolder.mIsSupportDebit.setImageResource(R.drawable.icon_bankcard_no_satisfy_copy);
        }

        // An empty name gets the default logo. Otherwise BankCode is looked up by key_bankCode, so
        // that key must then be present.
        if (TextUtils.isEmpty(bankName)) {
            viewHolder.mBankLogo.setImageResource(R.drawable.icon_bank_normal);
        } else {
            BankCode bankCode = BankCode.getBank(supportCardList.get(position).get("key_bankCode").toString());
            viewHolder.mBankLogo.setImageResource(bankCode.bankLog);
        }

        //银行Logo不显示
        viewHolder.mBankLogo.setVisibility(View.GONE);
        return convertView;
    }
}
