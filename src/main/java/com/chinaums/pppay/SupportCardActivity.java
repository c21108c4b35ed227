/*
 * Shows which banks accept which kind of card. onCreate builds a GetSupportCardAction request from
 * intent extras and WelcomeActivity fields, then sends it through NetManager with a loading
 * dialog. On success the supported and unsupported bank lists are joined, folded by buildBankList
 * into one map per bank code, sorted by SortByIndexComparator and bound to the list view through
 * BankListAdapter. The map keys that buildBankList writes ("bankName", "indexNum", "bankCode",
 * "isSupportDaiji", "isSupportJieji") are the ones the comparator and adapter read back, so
 * renaming a key means changing all three.
 */
package com.chinaums.pppay;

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

import com.chinaums.pppay.app.NetManager;
import com.chinaums.pppay.model.BankInfo;
import com.chinaums.pppay.net.NetCallback;
import com.chinaums.pppay.net.action.GetSupportCardAction;
import com.chinaums.pppay.net.base.BaseResponse;
import com.chinaums.pppay.util.Common;
import com.chinaums.pppay.util.DialogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

public class SupportCardActivity extends BasicActivity {
    private TextView titleView;
    private ImageView returnButton;
    ListView listView;

    /**
     * Request parameters from the launching intent; onCreate overwrites these empty defaults.
     */
    private String pageFrom = "";
    private String businessType = "";
    private String subBizType = "";
    private String cardType = "";

    /**
     * Turns BankInfo records into one map per distinct bankCode, in first-seen order. A later
     * record whose code was already seen is not listed itself; it goes to a side list, and its
     * support flags are merged onto the first map. A null or empty input returns an empty list,
     * and an exception thrown while building returns whatever maps were gathered up to that point.
     */
    static ArrayList<Map<String, Object>> buildBankList(ArrayList<BankInfo> support) {
        ArrayList<Map<String, Object>> bankList = new ArrayList<Map<String, Object>>();
        try {

            if (support != null && support.size() > 0) {
                int supportSize = support.size();
                ArrayList<String> bankCodeList = new ArrayList<String>();
                ArrayList<Map<String, Object>> unsupportList = new ArrayList<Map<String, Object>>();
                for (int i = 0; i < supportSize; i++) {
                    BankInfo bank = support.get(i);
                    String code = bank.bankCode;
                    Map<String, Object> bankMap = new HashMap<String, Object>();
                    bankMap.put("bankCode", code);
                    bankMap.put("bankName", bank.bankName);
                    bankMap.put("indexNum", bank.indexNum);
                    String cardType = bank.cardType;
                    bankMap.put("cardType", cardType);
                    bankMap.put("supported", bank.supported);
                    String supported = bank.supported;
                    // Only records whose supported is exactly "1" set a flag: cardType "1" or "c"
                    // (any case) sets isSupportDaiji, "0" or "d" sets isSupportJieji, and any
                    // other cardType sets neither.
                    if (!Common.isNullOrEmpty(supported) && supported.equals("1")) {
                        if ("1".equals(cardType) || "c".equalsIgnoreCase(cardType)) {
                            bankMap.put("isSupportDaiji", "1");
                        } else if ("0".equals(cardType) || "d".equalsIgnoreCase(cardType)) {
                            bankMap.put("isSupportJieji", "1");
                        }
                    }
                    // The first record for a code is the one shown, so its name and indexNum win.
                    // Example: codes A (type 1), B, A (type 0) give bankList [A, B] and side list
                    // [A (type 0)].
                    if (!bankCodeList.contains(code)) {
                        bankCodeList.add(code);
                        bankList.add(bankMap);
                    } else {
                        unsupportList.add(bankMap);
                    }
                }
                // Merges flags back from the duplicates. Continuing the example, the second A is
                // supported with type 0, so the first A gains isSupportJieji and ends with both
                // flags. Unsupported duplicates add nothing, and a flag that is set is never
                // cleared.
                int reviseSize = bankList.size();
                int unSize = unsupportList.size();
                for (int i = 0; i < reviseSize; i++) {
                    for (int j = 0; j < unSize; j++) {
                        // String.valueOf turns a missing value into "null", which fails the "1"
                        // test like any other value.
                        String supported = String.valueOf(unsupportList.get(j).get("supported"));
                        if (!Common.isNullOrEmpty(supported) && supported.equals("1")) {
                            String unCode = unsupportList.get(j).get("bankCode").toString();
                            String reCode = bankList.get(i).get("bankCode").toString();
                            if (unCode.equals(reCode)) {
                                if (unsupportList.get(j).containsKey("isSupportDaiji")) {
                                    bankList.get(i).put("isSupportDaiji", "1");
                                }
                                if (unsupportList.get(j).containsKey("isSupportJieji")) {
                                    bankList.get(i).put("isSupportJieji", "1");
                                }
                            }
                        }

                    }
                }

            }
        } catch (Exception e) {
        }
        return bankList;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cardlist_support);
        listView = (ListView) this.findViewById(R.id.ppplugin_support_card_list);

        titleView = (TextView) this.findViewById(R.id.uptl_title);
        titleView.setText(R.string.ppplugin_fittable_bankcardlist_title);
        returnButton = (ImageView) this.findViewById(R.id.uptl_return);
        returnButton.setVisibility(View.VISIBLE);
        returnButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SupportCardActivity.this.finish();
            }
        });
        // pageFrom has no default, unlike the extras below, and is then compared with equals, so
        // callers must supply it.
        pageFrom = this.getIntent().getStringExtra("pageFrom");
        businessType = this.getIntent().hasExtra("businessType") ? this.getIntent().getStringExtra("businessType") : "00";
        subBizType = this.getIntent().hasExtra("subBizType") ? this.getIntent().getStringExtra("subBizType") : "";
        cardType = this.getIntent().hasExtra("cardType") ? this.getIntent().getStringExtra("cardType") : "2";

        GetSupportCardAction.Request req = new GetSupportCardAction.Request();
        req.bizType = businessType;
        req.subBizType = subBizType;
        // On the bindCard and bindFirstCard pages, WelcomeActivity.H is the filter when it is
        // non-empty and not "NAN", and WelcomeActivity.G is used only when H is exactly "NAN".
        // Every other page uses G. When the chosen value is empty, filter stays unset.
        if (pageFrom.equals("bindCard") || pageFrom.equals("bindFirstCard")) {
            if (!Common.isNullOrEmpty(WelcomeActivity.H)) {
                if (!WelcomeActivity.H.equals("NAN")) {
                    req.filter = WelcomeActivity.H;
                } else {
                    if (!Common.isNullOrEmpty(WelcomeActivity.G)) {
                        req.filter = WelcomeActivity.G;
                    }
                }
            }
        } else {
            if (!Common.isNullOrEmpty(WelcomeActivity.G)) {
                req.filter = WelcomeActivity.G;
            }
        }
        req.msgType = "79903194";

        // sendWithDialog keeps the loading dialog up during the call. NetManager delivers these
        // callbacks from onPostExecute on the main thread, so the list view can be touched
        // directly.
        NetManager.sendWithDialog(this, req, NetManager.TIMEOUT.SLOW, GetSupportCardAction.BankListResponse.class, new NetCallback() {
            @Override
            public void onSuccess(Context context, BaseResponse response) {
                GetSupportCardAction.BankListResponse blResponse = (GetSupportCardAction.BankListResponse) response;
                // Only "0000" counts as success here. Other codes show errInfo when it is present
                // and otherwise stay silent.
                if (blResponse.errCode.equals("0000")) {
                    // Unsupported banks are appended after the supported ones, extending the
                    // response's own list when it exists. When a bank appears in both lists, its
                    // supported entry therefore takes the first-seen slot in buildBankList.
                    ArrayList<BankInfo> support = blResponse.supportBankDetail != null ? blResponse.supportBankDetail : new ArrayList<BankInfo>();
                    ArrayList<BankInfo> unsupport = blResponse.unsupportBankList != null ? blResponse.unsupportBankList : new ArrayList<BankInfo>();
                    for (BankInfo bank : unsupport) {
                        support.add(bank);
                    }
                    if (support != null && support.size() > 0) {
                        ArrayList<Map<String, Object>> bankList = buildBankList(support);
                        // Sorting runs after merging, so each bank appears once, in index order.
                        // An empty result falls through to the no-cards toast.
                        Collections.sort(bankList, new SortByIndexComparator());
                        if (bankList != null && bankList.size() > 0) {
                            BankListAdapter bankListAdapter = new BankListAdapter(SupportCardActivity.this, bankList);
                            listView.setAdapter(bankListAdapter);
                            return;
                        }
                    }
                    DialogUtil.showToast(SupportCardActivity.this, R.string.ppplugin_no_supportcard_list);
                } else {
                    if (!TextUtils.isEmpty(blResponse.errInfo)) {
                        DialogUtil.showToast(context, blResponse.errInfo);
                    }
                }
            }

            @Override
            public final void onError(Context context, String errCode, String errMsg, BaseResponse response) {
                DialogUtil.showToast(context, errMsg);
            }

            @Override
            public final void onTimeout(Context context) {
                DialogUtil.showToast(context, context.getResources().getString(R.string.connect_timeout));
            }
        });

    }

    /**
     * Orders bank maps by indexNum read as a number, with empty indexNum first and ties broken by
     * bankCode read as a number. Example: "3" against "10" gives 3 - 10 = -7, so "3" comes first,
     * where a string comparison would put "10" first. When compared, both values must parse as
     * integers or Integer.valueOf throws NumberFormatException.
     */
    public final class SortByIndexComparator implements Comparator {
        @Override
        public final int compare(Object arg0, Object arg1) {
            Map m1 = (Map) arg0;
            Map m2 = (Map) arg1;
            String m1Index = m1.get("indexNum").toString();
            String m2Index = m2.get("indexNum").toString();
            if (Common.isNullOrEmpty(m1Index)) {
                return Common.isNullOrEmpty(m2Index) ? 0 : -1;
            } else if (Common.isNullOrEmpty(m2Index)) {
                return 1;
            } else {
                if (m1Index.equals(m2Index)) {
                    String m1Code = m1.get("bankCode").toString();
                    String m2Code = m2.get("bankCode").toString();
                    int m1Code2 =Integer.valueOf(m1Code);
                    int m2Code2 =Integer.valueOf(m2Code);
                    return m1Code2-m2Code2;
                } else {
                    int ret =Integer.valueOf(m1Index)-Integer.valueOf(m2Index);
                    return ret;
                }
            }
        }
    }

    /**
     * Binds the sorted bank maps to rows. Each row shows bankName and two icons: creditImage
     * follows isSupportDaiji and debitImage follows isSupportJieji, and each shows the support
     * icon only when its flag is "1". The list is held by reference, so later changes to it need
     * notifyDataSetChanged.
     */
    final class BankListAdapter extends BaseAdapter {
        /**
         * Reassigned on every getView call and used only for the row being bound.
         */
        private ItemViewHolder holder;
        private Context context;
        private ArrayList<Map<String, Object>> data;

        public BankListAdapter(Context context, ArrayList<Map<String, Object>> data) {
            this.context = context;
            this.data = data;
        }

        @Override
        public int getCount() {
            return this.data.size();
        }

        @Override
        public Object getItem(int position) {
            return this.data.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are positions, so they change when the list is reordered.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row already carries its ItemViewHolder in the tag, so the view lookups
            // run only once per inflated row.
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(context);
                convertView = inflater.inflate(R.layout.adapter_supportcard_item, null);
                holder = new ItemViewHolder();

                holder.nameText = (TextView) convertView.findViewById(R.id.ppplugin_supportcard_name);
                holder.creditImage = (ImageView) convertView.findViewById(R.id.ppplugin_supportcard_credit_img);
                holder.debitImage = (ImageView) convertView.findViewById(R.id.ppplugin_supportcard_debit_img);
                convertView.setTag(holder);
            } else {
                holder = (ItemViewHolder) convertView.getTag();
            }
            String bankName = data.get(position).get("bankName").toString();
            holder.nameText.setText(bankName);
            // Both icons are set on every call, in either branch, because a recycled row may still
            // show the previous bank's icons.
            if (data.get(position).containsKey("isSupportDaiji") && data.get(position).get("isSupportDaiji").equals("1")) {
                holder.creditImage.setImageResource(R.drawable.icon_support_bank_card);
            } else {
                holder.creditImage.setImageResource(R.drawable.icon_unsupport_bank_card);
            }
            if (data.get(position).containsKey("isSupportJieji") && data.get(position).get("isSupportJieji").equals("1")) {
                holder.debitImage.setImageResource(R.drawable.icon_support_bank_card);
            } else {
                holder.debitImage.setImageResource(R.drawable.icon_unsupport_bank_card);
            }
            return convertView;
        }

        private final class ItemViewHolder {
            private TextView nameText;
            private ImageView creditImage;
            private ImageView debitImage;
        }

    }
}
