/*
 * Binds a list of bank cards to a pinned-header list with two sections, credit cards (flag "1",
 * plus an add-card placeholder "5") and debit cards (flag "0", plus placeholder "6"). The
 * constructor and updataList take today's day of month, count each section into mPositions (adding
 * a placeholder to any empty section) and rebuild the section indexer. getView then draws each row
 * with its section title, selection check boxes and repayment reminder. Clicks start activities,
 * and long presses start unbinding, on the host CreditCardPepaySelectActivity, which the context
 * must be. configurePinnedHeader reads fields that getPinnedHeaderState writes, so its output
 * depends on the latest call of that method.
 */
package com.chinaums.jnsmartcity.activity.secondpay;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinaums.jnsmartcity.R;
import com.chinaums.jnsmartcity.activity.card.AddBankCardActivity;
import com.chinaums.jnsmartcity.activity.secondpay.view.MySectionIndexer;
import com.chinaums.jnsmartcity.activity.secondpay.view.PinnedReFreshHeaderListView;
import com.chinaums.jnsmartcity.activitymvp.CreditCardRepaySelect.CreditCardPepaySelectActivity;
import com.chinaums.jnsmartcity.activitymvp.CreditCardRepayWaring.CreditCardRepayWaringActivity;
import com.chinaums.jnsmartcity.app.MyApplication;
import com.chinaums.jnsmartcity.callback.HandleInputDialogData;
import com.chinaums.jnsmartcity.cons.Common;
import com.chinaums.jnsmartcity.manager.UserInfoManager;
import com.chinaums.jnsmartcity.model.BankCode;
import com.chinaums.jnsmartcity.model.BindBankCard;
import com.chinaums.jnsmartcity.utils.xmencryptutils.XmEncryptUtils;
import com.chinaums.retrofitnet.AppNetUtils;
import com.chinaums.retrofitnet.api.bean.accountsys.AccountUnBindBankCardAction;
import com.chinaums.retrofitnet.callback.JsonObserverWithLoading;
import com.chinaums.smartcity.commonlib.retrofitnet.exception.ResponseThrowable;
import com.chinaums.smartcity.commonlib.rxBase.RxViewUtils;
import com.chinaums.smartcity.commonlib.utils.ScreenUtils;
import com.chinaums.smartcity.commonlib.utils.ToastUtils;
import com.csii.powerenter.PEEditText;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CreditCardRePayAdapter extends BaseAdapter implements
        PinnedReFreshHeaderListView.PinnedHeaderAdapter {

    /**
     * Section index of the row at the top of the list, written only in getPinnedHeaderState for
     * rows after the first.
     */
    int mySection;

    /**
     * Start of the section after the top row's section, as given by the indexer; -1 is treated as
     * no next section, and configurePinnedHeader compares its position against this value.
     */
    int nextSectionPosition;
    private PEEditText passwordEd;
    private String timeStamp;
    /**
     * Colour resources picked by days left: BETWEEN_0_7 for 0 to 7 days, BETWEEN_7_ for more than
     * 7, AFTER for overdue, NORMAL when counting to the next statement day.
     */
    private int BETWEEN_0_7 = R.color.coming_bg_color;
    private int BETWEEN_7_ = R.color.between_bg_color;
    private int AFTER = R.color.after_bg_color;
    private int NORMAL = R.color.normal_bg_color;
    /**
     * Controls whether the debit check box gets a click listener; nothing in this class sets it to
     * false.
     */
    private boolean isClickable = true;

    /**
     * The list passed in is stored as is, so placeholders that setPositions adds and removals in
     * unbindCard change the caller's list too.
     */
    List<BindBankCard> lst = new ArrayList<BindBankCard>();

    Context context;

    /**
     * Card chosen by the latest long press; unbindCard reads it when the password dialog returns,
     * so a second long press before that replaces it.
     */
    BindBankCard delItem = null;

    /**
     * Index 0 is the credit section and index 1 the debit section, matching the two counters in
     * mPositions.
     */
    String[] sections = {"信用卡", "借记卡"};

    /**
     * Row count of each section, filled by setPositions and handed to MySectionIndexer.
     */
    int[] mPositions = new int[2];

    /**
     * 86,400,000 milliseconds in one day, used by daysBetween.
     */
    long dayMill = 1000 * 60 * 60 * 24;
    /**
     * Last value returned by getPinnedHeaderState (0, 1 or 2); configurePinnedHeader only shows
     * the previous section title when it is not 0.
     */
    int state = 1;
    /**
     * Reset to true on each getPinnedHeaderState call and set false only when the first row is on
     * top with no section boundary right after it.
     */
    boolean isNeed = true;


    /**
     * The context must be a CreditCardPepaySelectActivity, because setPositions and the click
     * handlers cast it to that type.
     */
    public CreditCardRePayAdapter(Context context, List<BindBankCard> lst) {
        this.context = context;
        this.lst = lst;
        //设置当前日期
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
        Date date = new Date();
        // The "MM-dd" text is split and only the day part kept, e.g. "03-07" gives "07", and a
        // leading zero is then dropped to give "7".
        nowDate = sdf.format(date).split("-")[1];

        if (nowDate.charAt(0) == '0') {
            nowDate = "" + nowDate.charAt(1);
        }

        // Positions must be counted before the indexer is built, since the indexer takes
        // mPositions.
        setPositions();
        mIndexer = new MySectionIndexer(sections, mPositions);
    }

    /**
     * Redoes the constructor's work for a new list but does not call notifyDataSetChanged, so the
     * caller must, as unbindCard does.
     */
    public void updataList(List<BindBankCard> lst) {
        this.lst = lst;

        //设置当前日期
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
        Date date = new Date();
        nowDate = sdf.format(date).split("-")[1];
        if (nowDate.charAt(0) == '0') {
            nowDate = "" + nowDate.charAt(1);
        }

        setPositions();
        mIndexer = new MySectionIndexer(sections, mPositions);
    }

    /**
     * Counts rows per section from debitCreditFlag and adds placeholders to empty sections; flags
     * other than 0, 1, 5 and 6 are not counted. Example: two credit cards and no debit cards give
     * {2, 0}, so a "6" row is appended and the counts become {2, 1}.
     */
    private void setPositions() {
        int len = lst.size();
        mPositions[0] = 0;
        mPositions[1] = 0;

        // These two count placeholders already in the list, so a list that was processed before
        // does not get a second placeholder.
        int credit = 0;
        int deditCard = 0;
        for (int i = 0; i < len; i++) {
            if (lst.get(i).debitCreditFlag.equals("1")) { //信用卡
                mPositions[0]++;
            } else if (lst.get(i).debitCreditFlag.equals("0")) {
                mPositions[1]++;
            } else if (lst.get(i).debitCreditFlag.equals("5")) { //信用卡
                mPositions[0]++;
                credit++;
            } else if (lst.get(i).debitCreditFlag.equals("6")) {
                mPositions[1]++;
                deditCard++;
            }
        }
        // With no rows at all the container is hidden here, and the block below still adds both
        // placeholders.
        if (mPositions[0] == 0 && mPositions[1] == 0) {
            ((CreditCardPepaySelectActivity) context).findViewById(R.id.second_pay_list_container).setVisibility(View.GONE);
        }

        // When one placeholder of each kind is present, the container is hidden and nothing more
        // is added.
        if (deditCard == 1 && credit == 1) { //只有添加卡的行时隐藏header
            ((CreditCardPepaySelectActivity) context).findViewById(R.id.second_pay_list_container).setVisibility(View.GONE);
            return;
        }

        //当没有卡的时候添加一行添加按钮
        if (mPositions[0] == 0 || mPositions[1] == 0) {
            // k counts the placeholders added in this pass; a value of 2 means the list had no
            // rows to begin with.
            int k = 0;
            if (mPositions[0] == 0) {
                BindBankCard bindBankCard = new BindBankCard();
                bindBankCard.debitCreditFlag = "5";
                // The credit placeholder goes to index 0 so it stays in the first section; the
                // debit placeholder goes to the end.
                lst.add(0, bindBankCard);
                mPositions[0]++;
                k++;
            }
            if (mPositions[1] == 0) {
                BindBankCard bindBankCard = new BindBankCard();
                bindBankCard.debitCreditFlag = "6";
                lst.add(bindBankCard);
                mPositions[1]++;
                k++;
            }
            if (k == 2) {
                ((CreditCardPepaySelectActivity) context).findViewById(R.id.second_pay_list_container).setVisibility(View.GONE);
            }
        }

    }

    @Override
    public int getCount() {
        return lst.size();
    }

    @Override
    public Object getItem(int position) {
        return lst.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The row layout depends on the flag: "1" shows check box one and bill data, "0" shows check
     * box two, and any other flag draws an add-card row.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final BindBankCard card = lst.get(position);
        Holder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.second_receive_layout, null);
            holder = new Holder();
            holder.ck1 = (CheckBox) convertView.findViewById(R.id.receive_1);
            holder.ck2 = (CheckBox) convertView.findViewById(R.id.receive_2);
            holder.img = (ImageView) convertView
                    .findViewById(R.id.receive_bank_icon);
            holder.tvCardTailNum = (TextView) convertView
                    .findViewById(R.id.receive_bank_tail_number);
            holder.tvCardName = (TextView) convertView
                    .findViewById(R.id.receive_bank);

            holder.secondPayItemHead = (TextView) convertView
                    .findViewById(R.id.secondReceiveItemHead);
            holder.head = (LinearLayout) convertView
                    .findViewById(R.id.secondReceiveShow);
            // The section title is hidden by default and shown further down only on the first row
            // of a section.
            holder.head.setVisibility(View.GONE);
            holder.secondPayItemHead.getPaint().setFakeBoldText(true);

            int[] array = ScreenUtils.getPixels(context);
            // Uses array[0] as the title width and 6% of array[1] as its height, e.g. 1920 * 0.06
            // = 115.2, truncated to 115.
            holder.head.setLayoutParams(new LinearLayout.LayoutParams(array[0], (int) (array[1] * 0.06)));

            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
            // A recycled view may have been an add-card row, so the views that such a row hides or
            // shows are reset here.
            holder.head.setVisibility(View.GONE);

            convertView.findViewById(R.id.add_bank_icon).setVisibility(View.GONE);
            convertView.findViewById(R.id.tv_add).setVisibility(View.GONE);
            holder.img.setVisibility(View.VISIBLE);
            convertView.findViewById(R.id.add_layout).setVisibility(View.VISIBLE);
        }

        //处理分隔线
        if (position == lst.size() - 1) {
            convertView.findViewById(R.id.bottomLine1).setVisibility(View.GONE);
        } else if (position + 1 < lst.size()) {
            if (card.debitCreditFlag.equals(lst.get(position + 1).debitCreditFlag)) {
                convertView.findViewById(R.id.bottomLine1).setVisibility(View.VISIBLE);
            } else {
                convertView.findViewById(R.id.bottomLine1).setVisibility(View.GONE);
            }
        }

        //设置信用卡还款信息，debitCreditFlag 1 信用卡，0 借记卡
        if (card.debitCreditFlag.equals("1")) {
            holder.ck1.setVisibility(View.VISIBLE);
            holder.ck2.setVisibility(View.GONE);

            // If both fields are empty, the bill area is hidden and the reminder-setting prompt
            // shown; if only one is set, the area is shown but setWaringData runs only when both
            // dueDate and settleDate are present.
            if (TextUtils.isEmpty(card.dueDate) && TextUtils.isEmpty(card.invoiceAmount)) {//没有还款日和账单金额时不显示还款信息
                convertView.findViewById(R.id.repayMentLayout).setVisibility(View.INVISIBLE);
                convertView.findViewById(R.id.waringSetting).setVisibility(View.VISIBLE);
            } else {//显示账单信息
                convertView.findViewById(R.id.repayMentLayout).setVisibility(View.VISIBLE);
                convertView.findViewById(R.id.waringSetting).setVisibility(View.GONE);

                //设置账单数据
                if (!TextUtils.isEmpty(card.dueDate) && !TextUtils.isEmpty(card.settleDate)) {
                    setWaringData(card, convertView);
                }

            }
            holder.img.setBackgroundResource(BankCode.getBank(card.bankCode).bankLog);
        } else if (card.debitCreditFlag.equals("0")) {
            holder.ck1.setVisibility(View.GONE);
            holder.ck2.setVisibility(View.VISIBLE);
            convertView.findViewById(R.id.repayMentLayout).setVisibility(View.INVISIBLE);
            convertView.findViewById(R.id.waringSetting).setVisibility(View.INVISIBLE);
            holder.img.setBackgroundResource(BankCode.getBank(card.bankCode).bankLog);

        } else {
            convertView.findViewById(R.id.add_bank_icon).setVisibility(View.VISIBLE);
            holder.img.setVisibility(View.GONE);
        }

        // The title shows on row 0 and wherever the flag differs from the previous row's flag.
        if (position == 0) {
            holder.head.setVisibility(View.VISIBLE);
            setHead(card, holder);
        } else if (!card.debitCreditFlag.equals(lst.get(position - 1).debitCreditFlag)) {
            holder.head.setVisibility(View.VISIBLE);
            setHead(card, holder);
        }

        // Real cards only; placeholders take the else branch below.
        if (!card.debitCreditFlag.equals("5") && !card.debitCreditFlag.equals("6")) {
            convertView.findViewById(R.id.clickLayout).setLongClickable(true);
            holder.ck1.setTag(holder);
            holder.ck2.setTag(holder);
            // select 0 means neither box, 1 the credit box, 2 the debit box.
            if (card.select == 0) {
                holder.ck1.setChecked(false);
                holder.ck2.setChecked(false);
            } else if (card.select == 1) {
                holder.ck1.setChecked(true);
                holder.ck2.setChecked(false);
            } else {
                holder.ck2.setChecked(true);
                holder.ck1.setChecked(false);
            }
            // Bank names longer than four characters are cut to their first four.
            if (card.bankName.length() >= 4) {
                holder.tvCardName.setText(card.bankName.substring(0, 4));
            } else {
                holder.tvCardName.setText(card.bankName);
            }
            // Shows the last four digits, so bankCardNo needs at least four characters or
            // substring throws.
            holder.tvCardTailNum.setText("尾号 " + card.bankCardNo.substring(card.bankCardNo.length() - 4));

            // Checking clears select 1 on every card, then marks this one and redraws, so at most
            // one card holds select 1; unchecking clears only this card. The holder is read from
            // the box's tag to reach its sibling box.
            holder.ck1.setOnClickListener(v -> {
                Holder holder1 = (Holder) v.getTag();
                if (holder1.ck1.isChecked()) {
                    setChk1Pay();
                    holder1.ck2.setChecked(false);
                    lst.get(position).select = 1;
                    notifyDataSetChanged();
                } else {
                    lst.get(position).select = 0;
                }

            });


            if (isClickable) {
                // Checking clears select 2 only on cards flagged "0" before marking this row.
                holder.ck2.setOnClickListener(v -> {
                    Holder holder12 = (Holder) v.getTag();
                    if (holder12.ck2.isChecked()) {
                        setChk2Pay();
                        holder12.ck1.setChecked(false);
                        lst.get(position).select = 2;
                        notifyDataSetChanged();
                    } else {
                        lst.get(position).select = 0;
                    }

                });
            }

            // The password typed into the dialog goes to unbindCard, which acts on delItem.
            RxViewUtils.longClick(convertView.findViewById(R.id.clickLayout), o -> {
                delItem = lst.get(position);
                HandleInputDialogData listenner = data -> unbindCard(data);
                Common.showInputPayPwdDialog(context, MyApplication.getAppContext().getString(R.string.hint_input_pay_pwd),
                        UserInfoManager.getInstance().getPhone(), MyApplication.getAppContext().getString(R.string.ok),
                        listenner);
            });


        } else {
            // Placeholder rows hide the card layout, show the add text and turn off long press.
            convertView.findViewById(R.id.add_layout).setVisibility(View.INVISIBLE);
            convertView.findViewById(R.id.tv_add).setVisibility(View.VISIBLE);
            convertView.findViewById(R.id.clickLayout).setLongClickable(false);
        }


        // A tap on a credit card opens the reminder screen with the card and its index (request
        // code 3); a tap on a placeholder opens add-card (request code 2); a tap on a debit card
        // does nothing.
        RxViewUtils.click(convertView.findViewById(R.id.clickLayout), o -> {
            if (card.debitCreditFlag.equals("1")) { //还款提醒
                Intent intent = new Intent(context, CreditCardRepayWaringActivity.class);
                intent.putExtra("cardInfo", card);
                intent.putExtra("index", position);
                ((CreditCardPepaySelectActivity) context).startActivityForResult(intent, 3);
            } else {
                if (card.debitCreditFlag.equals("5") || card.debitCreditFlag.equals("6")) {//添加卡
                    Intent intent1 = new Intent(context, AddBankCardActivity.class);
                    intent1.putExtra("pageFrom", "CreditCardRepaymentSelectActivity");
                    ((CreditCardPepaySelectActivity) context).startActivityForResult(intent1, 2);
                }
            }

        });

        return convertView;
    }

    /**
     * Cached row views, stored as the row's tag and as each check box's tag.
     */
    class Holder {
        CheckBox ck1, ck2;
        ImageView img;
        TextView tvCardName, tvCardTailNum;
        TextView secondPayItemHead;
        LinearLayout head;
    }

    /**
     * Encrypts the entered password with the account number and asks the server to unbind
     * delItem's card. On success the card is removed and updataList recounts, which may add a
     * placeholder back if its section is now empty. On failure the server's message is shown in a
     * dialog and the list is left unchanged.
     */
    private void unbindCard(String data) {
        String bankCardPassword = XmEncryptUtils.getAccoutSysEncryptData(data, UserInfoManager.getInstance().getAccountNo());
        AppNetUtils.unbindCard(delItem.bankCode, delItem.bankCardNo, bankCardPassword)
                .subscribe(new JsonObserverWithLoading<AccountUnBindBankCardAction.Response>(context) {
                    @Override
                    public void onSuccess(AccountUnBindBankCardAction.Response data) {
                        ToastUtils.makeText(context, "解绑成功").show();
                        lst.remove(delItem);
                        updataList(lst);
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onFail(ResponseThrowable error) {
                        Common.showHintDialogWithOk(context, context.getResources()
                                .getString(R.string.prompt), error.getErrorMsg(), null);
                    }
                });
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss" text and returns null if parsing fails, after printing the
     * stack trace.
     */
    public Date convert(String sDate) {
        SimpleDateFormat sdf = null;
        Date date = null;
        sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            date = sdf.parse(sDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Counts whole-day boundaries in epoch milliseconds, so a day changes at UTC midnight rather
     * than after 24 hours pass. Example: 10 days plus 5 ms and exactly 12 days give 12 - 10 = 2.
     */
    public long daysBetween(long smdate, long bdate) {
        return bdate / (dayMill) - smdate / (dayMill);
    }

    //设置头部
    private void setHead(BindBankCard card, Holder holder) {
        if (card.debitCreditFlag.equals("0") || card.debitCreditFlag.equals("6")) {
            holder.secondPayItemHead.setText(sections[1]);
        } else if (card.debitCreditFlag.equals("1") || card.debitCreditFlag.equals("5")) {
            holder.secondPayItemHead.setText(sections[0]);
        } else {
            return;
        }
    }

    /**
     * Clears select 1 on every card, whatever its flag.
     */
    private void setChk1Pay() {
        int len = lst.size();
        for (int i = 0; i < len; i++) {
            if (lst.get(i).select == 1) {
                lst.get(i).select = 0;
            }
        }
    }

    /**
     * Clears select 2 only on cards flagged "0".
     */
    private void setChk2Pay() {
        int len = lst.size();
        for (int i = 0; i < len; i++) {
            if (lst.get(i).debitCreditFlag.equals("0")) {
                if (lst.get(i).select == 2) {
                    lst.get(i).select = 0;
                }
            }

        }
    }

    /**
     * Reset to -1 and compared in getPinnedHeaderState, but never set to anything else in this
     * class, so the test there reduces to realPosition >= 0.
     */
    private int mLocationPosition = -1;
    private MySectionIndexer mIndexer;

    /**
     * Works on position - 1. Returns 0 when that is negative, 2 when the row is just before the
     * next section's start (for example, realPosition 1 when the next section starts at 2), and
     * otherwise 1. Each result is also stored in state.
     */
    @Override
    public int getPinnedHeaderState(int position) {
        isNeed = true;
        int realPosition = position - 1;
        if (realPosition >= 0 && (mLocationPosition == -1
                || mLocationPosition != realPosition)) {
            mLocationPosition = -1;
            // For the first row, the 1 result also clears isNeed, so configurePinnedHeader shows
            // that row's own section title.
            if (realPosition == 0) {
                int section = mIndexer.getSectionForPosition(realPosition);
                nextSectionPosition = mIndexer.getPositionForSection(section + 1);
                //下个section的第一个项目是当前屏幕位置，则这时显示的是上一层的section，使用shifting效果
                if (nextSectionPosition != -1
                        && realPosition == nextSectionPosition - 1) {
                    state = 2;
                    return 2;
                } else {
                    state = 1;
                    isNeed = false;
                    return 1;
                }
            } else {
                mySection = mIndexer.getSectionForPosition(realPosition);
                nextSectionPosition = mIndexer.getPositionForSection(mySection + 1);
            }
            //下个section的第一个项目是当前屏幕位置，则这时显示的是上一层的section，使用shifting效果
            if (nextSectionPosition != -1
                    && realPosition == nextSectionPosition - 1) {
                state = 2;
                return 2;
            }
            state = 1;
            return 1;
        }
        state = 0;
        return 0;
    }

    /**
     * Uses position without the one-row shift of getPinnedHeaderState. It shows the section title
     * of the position unless the position equals nextSectionPosition while state is not 0; then it
     * shows the previous section's title, which needs section to be at least 1.
     */
    @Override
    public void configurePinnedHeader(View headerView, int position, int alpha) {

        int realPosition = position;

        // 取得section
        final int section = mIndexer.getSectionForPosition(realPosition);

        if (section >= 0 && isNeed) {
            if (realPosition != nextSectionPosition) {
                String title = (String) mIndexer.getSections()[section];
                TextView textView = (TextView) headerView
                        .findViewById(R.id.head_text);
                textView.getPaint().setFakeBoldText(true);
                textView.setText(title);
            } else if (state != 0) {
                String title = (String) mIndexer.getSections()[section - 1];
                TextView textView = (TextView) headerView
                        .findViewById(R.id.head_text);
                textView.getPaint().setFakeBoldText(true);
                textView.setText(title);
            }
        } else if (!isNeed) {
            String title = (String) mIndexer.getSections()[section];
            TextView textView = (TextView) headerView
                    .findViewById(R.id.head_text);
            textView.getPaint().setFakeBoldText(true);
            textView.setText(title);
        }
    }

    /**
     * Day of month as text without a leading zero, set by the constructor and each updataList, so
     * it is today as of the last update.
     */
    private String nowDate;

    //设置账单还款数据
    private void setWaringData(BindBankCard card, View convertView) {
        TextView repayMentDay = (TextView) convertView.findViewById(R.id.repayMentDay);
        TextView repayMentState = (TextView) convertView.findViewById(R.id.repayMentState);
        TextView repayMentMoney = (TextView) convertView.findViewById(R.id.repayMent);

        int settleNum = Integer.valueOf(card.settleDate);
        int dueNum = Integer.valueOf(card.dueDate);
        int nowNum = Integer.valueOf(nowDate);

        long beTime;

        if (!TextUtils.isEmpty(card.invoiceAmount)) {
            double cost = Double.valueOf(card.invoiceAmount);

            // Due day passed this month after the statement: e.g. statement 5, due 20, today 25
            // with 100 owed gives "逾期" and -5 days.
            if (nowNum > dueNum && dueNum >= settleNum) {
                if (cost > 0) { //未还款，已过还款日
                    repayMentMoney.setText(Common.moneyTran("" + cost, 1) + "元未还");
                    repayMentState.setTextColor(context.getResources().getColor(AFTER));
                    repayMentState.setText("逾期");
                    repayMentDay.setText(-(nowNum - dueNum) + "天");
                } else { //已还款，显示到下个出账日的天数
                    repayMentMoney.setText("已还清");
                    Calendar c = Calendar.getInstance();
                    // Moves today by (statement - today) days and then one month, e.g. today 25
                    // and statement 5 give the 5th of next month.
                    c.add(Calendar.DATE, (settleNum - nowNum));
                    c.add(Calendar.MONTH, 1);
                    repayMentDay.setText(daysBetween(System.currentTimeMillis(), c.getTimeInMillis()) + "天");
                    repayMentState.setTextColor(context.getResources().getColor(NORMAL));
                    repayMentState.setText("出账");
                }
            } else if (dueNum >= nowNum && nowNum >= settleNum) {
                if (cost > 0) { //未还款，显示距还款日的天数
                    repayMentMoney.setText(Common.moneyTran("" + cost, 1) + "元未还");
                    beTime = dueNum - nowNum;
                    if (beTime > 7) {
                        repayMentState.setTextColor(context.getResources().getColor(BETWEEN_7_));
                        repayMentState.setText("到期");
                    } else if (beTime <= 7 && beTime >= 0) {
                        repayMentState.setTextColor(context.getResources().getColor(BETWEEN_0_7));
                        repayMentState.setText("到期");
                    }
                    repayMentDay.setText(beTime + "天");
                } else { //已还款，显示到下个出账日的天数
                    repayMentMoney.setText("已还清");
                    Calendar c = Calendar.getInstance();
                    c.add(Calendar.DATE, (settleNum - nowNum));
                    c.add(Calendar.MONTH, 1);
                    repayMentDay.setText(daysBetween(System.currentTimeMillis(), c.getTimeInMillis()) + "天");
                    repayMentState.setTextColor(context.getResources().getColor(NORMAL));
                    repayMentState.setText("出账");
                }
            } else if (nowNum < settleNum || settleNum < dueNum) {
                // Due day before today, statement day still ahead: statement 20, due 3, today 10
                // gives -7 and "逾期", with "到期" only on 0.
                if (settleNum >= nowNum && nowNum >= dueNum) {
                    if (cost > 0) {
                        repayMentMoney.setText(Common.moneyTran("" + cost, 1) + "元未还");
                        beTime = -(nowNum - dueNum);
                        if (beTime == 0) { //还款日和当前日期相等，说明是当天到期
                            repayMentState.setTextColor(context.getResources().getColor(BETWEEN_0_7));
                            repayMentState.setText("到期");
                        } else {
                            repayMentState.setTextColor(context.getResources().getColor(AFTER));
                            repayMentState.setText("逾期");
                        }
                    } else {
                        repayMentMoney.setText("已还清");
                        repayMentState.setTextColor(context.getResources().getColor(NORMAL));
                        repayMentState.setText("出账");
                        beTime = settleNum - nowNum;
                    }
                } else if (dueNum >= settleNum && settleNum >= nowNum) {
                    if (cost > 0) {
                        repayMentMoney.setText(Common.moneyTran("" + cost, 1) + "元未还");
                        //本月还款日
                        String month = new SimpleDateFormat("yyyy-MM").format(Long.valueOf(System.currentTimeMillis()));
                        String dueTime = month + (dueNum >= 10 ? "-" : "-0") + dueNum + " 00:00:01";
                        Calendar c = Calendar.getInstance();
                        c.add(Calendar.MONTH, 1);
                        beTime = -daysBetween(convert(dueTime).getTime(), c.getTimeInMillis());
                        if (beTime == 0) {
                            repayMentState.setTextColor(context.getResources().getColor(BETWEEN_0_7));
                            repayMentState.setText("到期");
                        } else {
                            repayMentState.setTextColor(context.getResources().getColor(AFTER));
                            repayMentState.setText("逾期");
                        }
                    } else {
                        repayMentMoney.setText("已还清");
                        repayMentState.setTextColor(context.getResources().getColor(NORMAL));
                        repayMentState.setText("出账");
                        beTime = settleNum - nowNum;
                    }
                } else if (settleNum >= dueNum && dueNum >= nowNum) {
                    if (cost > 0) {
                        repayMentMoney.setText(Common.moneyTran("" + cost, 1) + "元未还");
                        beTime = dueNum - nowNum;
                        if (beTime > 7) {
                            repayMentState.setTextColor(context.getResources().getColor(BETWEEN_7_));
                            repayMentState.setText("到期");
                        } else if (beTime <= 7 && beTime >= 0) {
                            repayMentState.setTextColor(context.getResources().getColor(BETWEEN_0_7));
                            repayMentState.setText("到期");
                        }
                    } else {
                        repayMentMoney.setText("已还清");
                        repayMentState.setTextColor(context.getResources().getColor(NORMAL));
                        repayMentState.setText("出账");
                        beTime = settleNum - nowNum;
                    }
                } else {
                    return;
                }
                repayMentDay.setText(beTime + "天");
            } else {
                // Reached when due < statement <= today: statement 20, due 5, today 25 moves back
                // 20 days and ahead one month, to about 10 days in a 30-day month.
                if (cost > 0) { //还款日在下个月
                    repayMentMoney.setText(Common.moneyTran("" + cost, 1) + "元未还");
                    Calendar c = Calendar.getInstance();
                    c.add(Calendar.DATE, (dueNum - nowNum));
                    c.add(Calendar.MONTH, 1);
                    beTime = daysBetween(System.currentTimeMillis(), c.getTimeInMillis());
                    if (beTime > 7) {
                        repayMentState.setTextColor(context.getResources().getColor(BETWEEN_7_));
                        repayMentState.setText("到期");
                    } else if (beTime <= 7 && beTime >= 0) {
                        repayMentState.setTextColor(context.getResources().getColor(BETWEEN_0_7));
                        repayMentState.setText("到期");
                    }
                    repayMentDay.setText(beTime + "天");
                } else {
                    repayMentMoney.setText("已还清");
                    Calendar c = Calendar.getInstance();
                    c.add(Calendar.DATE, (settleNum - nowNum));
                    c.add(Calendar.MONTH, 1);
                    repayMentDay.setText(daysBetween(System.currentTimeMillis(), c.getTimeInMillis()) + "天");
                    repayMentState.setTextColor(context.getResources().getColor(NORMAL));
                    repayMentState.setText("出账");
                }
            }
        } else { //未设置账单还款数据
            repayMentMoney.setText("未设置");


            // Example: statement 20, due 5, today 25 meets the second test, and since today is
            // past the due day the count goes to the 5th of next month.
            if ((settleNum <= nowNum && nowNum <= dueNum) || (settleNum <= nowNum && dueNum <= settleNum) || (nowNum <= dueNum && dueNum <= settleNum)) {
                if (nowNum <= dueNum) { //当前日期<=还款日，只需要用当期的账单来算还款时间
                    beTime = (dueNum - nowNum);
                } else { //还款日在下个月
                    Calendar c = Calendar.getInstance();
                    c.add(Calendar.DATE, (dueNum - nowNum));
                    c.add(Calendar.MONTH, 1);
                    beTime = daysBetween(System.currentTimeMillis(), c.getTimeInMillis());

                }

                if (beTime > 7) {
                    repayMentState.setTextColor(context.getResources().getColor(BETWEEN_7_));
                } else if (beTime <= 7 && beTime >= 0) {
                    repayMentState.setTextColor(context.getResources().getColor(BETWEEN_0_7));
                }
                repayMentDay.setText(beTime + "天");
                repayMentState.setText("到期");
            } else {
                // Example: statement 20, due 25, today 28 fails all three tests and, being past
                // the statement day, counts to the 20th of next month.
                if (nowNum <= settleNum) {//当前日期小于等于出账日，说明还未出账
                    beTime = (settleNum - nowNum);
                } else { //出账日在下个月
                    Calendar c = Calendar.getInstance();
                    c.add(Calendar.DATE, (settleNum - nowNum));
                    c.add(Calendar.MONTH, 1);
                    beTime = daysBetween(System.currentTimeMillis(), c.getTimeInMillis());
                }

                repayMentDay.setText(beTime + "天");
                repayMentState.setTextColor(context.getResources().getColor(NORMAL));
                repayMentState.setText("出账");
            }
        }
    }


}
