/*
 * Turns a list of pay items into popup rows. Each getView fills a row in one of two ways, chosen
 * by paymentMedium. The purse entry shows a fixed icon and label plus the balance given to the
 * constructor. A card row shows its bank logo, shortened bank name, type and last four digits.
 * Which rows carry the mark is decided from the current card number and medium passed in at
 * construction.
 */
package com.chinaums.pppay.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinaums.pppay.R;
import com.chinaums.pppay.model.UserPayItemInfo;
import com.chinaums.pppay.util.Common;

import java.util.ArrayList;

/**
 * The card list of the pay-code page's card popup: logo, bank and card type, the card's last four digits, the
 * balance of the purse entry (pay medium "9"), and a mark on the card now used.
 */
public class BankCardListAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Never null: a null list passed in becomes an empty one, so getCount returns 0.
     */
    private final ArrayList<UserPayItemInfo> cards;
    private final String pageFrom;
    private final String currentCardNum;
    /**
     * A single balance serves the whole list and is shown only on the purse row.
     */
    private final String balance;
    private final String currentMedium;

    public BankCardListAdapter(Context context, ArrayList<UserPayItemInfo> cards, String pageFrom,
                               String currentCardNum, String balance, String currentMedium) {
        this.context = context;
        this.cards = cards == null ? new ArrayList<UserPayItemInfo>() : cards;
        this.pageFrom = pageFrom;
        this.currentCardNum = currentCardNum;
        this.balance = balance;
        this.currentMedium = currentMedium;
    }

    @Override
    public int getCount() {
        return cards.size();
    }

    @Override
    public Object getItem(int position) {
        return cards.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are reused. Every view below is set on each call, so a reused row drops the tail
        // text or balance it showed for its previous item.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_bindcard_item, parent, false);
        }
        ImageView logo = (ImageView) convertView.findViewById(R.id.bindCard_banklogo);
        TextView name = (TextView) convertView.findViewById(R.id.bindCard_name_and_cardtype_tv);
        TextView tail = (TextView) convertView.findViewById(R.id.bindCard_tail_text);
        LinearLayout balanceLayout = (LinearLayout) convertView.findViewById(R.id.bindCard_balance_able_lay);
        TextView balanceText = (TextView) convertView.findViewById(R.id.bindCard_balance_able);
        ImageView mark = (ImageView) convertView.findViewById(R.id.bindCard_item_arrow_img);

        UserPayItemInfo card = cards.get(position);
        // Pay medium "9" marks the purse entry; any other value, null included, is treated as a
        // card.
        boolean purse = "9".equals(card.paymentMedium);
        if (purse) {
            logo.setImageResource(R.drawable.qmf_icon);
            name.setText(R.string.ppplugin_accountpay_prompt);
            tail.setText("");
            balanceLayout.setVisibility(View.VISIBLE);
            balanceText.setText(context.getResources().getString(R.string.ppplugin_flag_rmb)
                    + Common.moneyTran(balance, 1));
        } else {
            logo.setImageResource(Common.getBankImg(card.bankName));
            // Card type "1", "c" or "C" counts as credit; anything else, empty included, is shown
            // as debit.
            String type = "1".equals(card.cardType) || "c".equalsIgnoreCase(card.cardType)
                    ? context.getResources().getString(R.string.pppay_card_type_credit)
                    : context.getResources().getString(R.string.pppay_card_type_debit);
            name.setText(Common.getPreBankName(card.bankName, 4) + type);
            tail.setText(context.getResources().getString(R.string.ppplugin_cardtail_prompt)
                    + Common.getCardTail4Nums(card.cardNum));
            balanceLayout.setVisibility(View.GONE);
        }
        // The purse row is marked when the current medium is "9"; a card row is marked when its
        // number equals a non-empty current card number. Two rows with the same number would both
        // be marked.
        boolean current = purse ? "9".equals(currentMedium)
                : !TextUtils.isEmpty(currentCardNum) && currentCardNum.equals(card.cardNum);
        // INVISIBLE keeps the mark's space in unmarked rows.
        mark.setVisibility(current ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }
}
