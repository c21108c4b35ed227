/*
 * Drives a screen where the user picks two bound bank cards for a repayment or a transfer.
 * queryVABindCard fetches the bound cards, keeps credit cards (flag "1") ahead of debit cards
 * (flag "0"), fills an empty group with a placeholder flagged "5" or "6", and ranks the credit
 * cards by billing urgency before handing the list to the view. The list lives in mCardlist, which
 * guildViewNextStep, creditPay and updateCardListData read or replace, so they act on whatever the
 * last successful query and later edits left there. Urgency comes from setWaringOrder, which
 * compares today's day of month with each card's settlement and due days to set an order bucket
 * and a day margin that sortList groups and sorts by.
 */
package com.chinaums.jnsmartcity.activitymvp.CreditCardRepaySelect;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.chinaums.jnsmartcity.R;
import com.chinaums.jnsmartcity.activitymvp.BasePresenter;
import com.chinaums.jnsmartcity.app.MyApplication;
import com.chinaums.jnsmartcity.manager.SpUtils;
import com.chinaums.jnsmartcity.model.BindBankCard;
import com.chinaums.jnsmartcity.net.BaseResponse;
import com.chinaums.jnsmartcity.net.action.SecondPaySelectAction;
import com.chinaums.jnsmartcity.net.base.RequestCallback;
import com.chinaums.jnsmartcity.net.okgoframe.ServerAPI;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class CreditCardRepaySelectPresenter extends BasePresenter<CreditCardRepaySelectContract.View>
        implements CreditCardRepaySelectContract.Presenter {
    /**
     * Credit cards first, then debit cards or their placeholders; a card's select field records
     * the user's choice (1 or 2), and sorting replaces this list with a reordered one.
     */
    private List<BindBankCard> mCardlist;
    /**
     * Milliseconds in one day (86,400,000), used by daysBetween to turn epoch times into whole day
     * numbers.
     */
    private final static long mDayMill = 24 * 60 * 60 * 1000;
    private String mPayType = "";

    public CreditCardRepaySelectPresenter() {
        super();
        mCardlist = new ArrayList<>();
    }

    @Override
    public void queryVABindCard(final Context context) {
        mView.showLoadingView();
        // The list stays hidden until a successful reply, or until guildViewNextStep reveals it.
        mView.setCardListVisual(false);

        SecondPaySelectAction.QueryBindBankCardRequest mRequest = new SecondPaySelectAction.QueryBindBankCardRequest();
        mRequest.bizType = "A0";
        mRequest.cardType = "2";
        ServerAPI.umsRequest(context, mRequest, false, new RequestCallback() {
            @Override
            public void onSuccess(BaseResponse response) {
                SecondPaySelectAction.RealNameBindBankCardResponse mResponse = response.fromJsonString(SecondPaySelectAction.RealNameBindBankCardResponse.class);
                // The response's own list is taken over and is cleared and refilled in place
                // below.
                mCardlist = mResponse.bindCardDetail;
                if (mCardlist != null && mCardlist.size() > 0) {
                    List<BindBankCard> list_debit = new ArrayList<>();
                    List<BindBankCard> list_credit = new ArrayList<>();
                    // Cards whose flag is neither "0" nor "1" are dropped here.
                    for (int i = 0; i < mCardlist.size(); i++) {
                        if (mCardlist.get(i).debitCreditFlag.equals("0")) {
                            list_debit.add(mCardlist.get(i));
                        } else if (mCardlist.get(i).debitCreditFlag.equals("1")) {
                            list_credit.add(mCardlist.get(i));
                        }
                    }
                    // Placeholders give the view at least one credit entry and one debit entry.
                    if (list_credit.size() == 0) {
                        BindBankCard placeholder_card = new BindBankCard();
                        placeholder_card.debitCreditFlag = "5";
                        list_credit.add(placeholder_card);
                    }
                    if (list_debit.size() == 0) {
                        BindBankCard placeholder_card = new BindBankCard();
                        placeholder_card.debitCreditFlag = "6";
                        list_debit.add(placeholder_card);
                    }
                    mCardlist.clear();
                    mCardlist.addAll(list_credit);
                    mCardlist.addAll(list_debit);
                    // The guide is shown only the first time a query returns cards; the stored
                    // flag is cleared at once, so later queries show the list directly.
                    if(SpUtils.getBoolean(context,FIRST_PAY_SPTAG,true)){
                        SpUtils.saveBoolean(context,FIRST_PAY_SPTAG,false);
                        mView.setGuildUiVisual(true);
                    }else {
                        mView.setCardListVisual(true);
                    }
                    // Sorting runs last, so initCardListView receives the ranked list.
                    mCardlist = sortList(mCardlist);
                } else {
                    // A null or empty reply yields only the two placeholders, and the guide is
                    // shown whatever the first-time flag says.
                    mCardlist = new ArrayList<>();
                    BindBankCard placeholder_card = new BindBankCard();
                    placeholder_card.debitCreditFlag = "5";
                    mCardlist.add(placeholder_card);
                    placeholder_card = new BindBankCard();
                    placeholder_card.debitCreditFlag = "6";
                    mCardlist.add(placeholder_card);
                    mView.setGuildUiVisual(true);
                }

                mView.initCardListView(mCardlist);
                mView.dissMissLoadingView();
            }

            @Override
            public void error(BaseResponse response, String errorCode, String errorMsg) {
                super.error(response, errorCode, errorMsg);
                // On failure only the loading view is dismissed; the card list stays hidden.
                mView.dissMissLoadingView();
            }
        });
    }

    @Override
    public void guildViewNextStep() {
        // 统计占位卡数量，两张均为占位卡时说明尚未绑卡
        int deleteCount = 0;
        for (int i = 0, size = mCardlist.size(); i < size; i++) {
            if (mCardlist.get(i).debitCreditFlag.equals("1")
                    || mCardlist.get(i).debitCreditFlag.equals("0")) {
                continue;
            }
            deleteCount++;
            if(deleteCount == 2){
                break;
            }
        }
        // Example: [placeholder "5", placeholder "6"] counts 2 and leads to adding a card, while
        // [real credit, placeholder "6"] counts 1 and shows the list.
        if (deleteCount == 2) {
            mView.showAddBankCardActivityUi();
        } else {
            mView.setGuildUiVisual(false);
            mView.setCardListVisual(true);
        }
    }

    @Override
    public void creditPay() {
        int select_count = 0;
        BindBankCard creditCard = null, debitCard = null;
        // A card with select 1 fills debitCard and one with select 2 fills creditCard; if several
        // share a value, the last one wins but each still adds to the count.
        for (BindBankCard mCard : mCardlist) {
            if (mCard.select == 1) {
                debitCard = mCard;
                select_count += 1;
            } else if (mCard.select == 2) {
                creditCard = mCard;
                select_count += 1;
            }
        }
        // Exactly one card of each selection is required; two cards both marked 1 give a count of
        // 2 but a null creditCard, so the toast is shown.
        if (select_count < 2 || select_count > 2 || creditCard == null || debitCard == null) {
            mView.toastSelectPayAndReceiveAccount();
        } else {
            String amountLabel;
            // The repayment label needs a real credit card in slot 2 and a real debit card in slot
            // 1; placeholders or any other mix get the transfer label.
            if (creditCard.debitCreditFlag.equals("1") && debitCard.debitCreditFlag.equals("0")) {
                amountLabel = MyApplication.getAppContext().getResources().getString(R.string.second_pay_select_repayment_amount);
            } else {
                amountLabel = MyApplication.getAppContext().getResources().getString(R.string.second_pay_select_transfer_amount);
            }
            mView.showCreditCardPayUi(amountLabel, creditCard, debitCard);
        }
    }

    @Override
    public void updateCardListData(int index, BindBankCard card) {
        // index refers to the order last given to the view; re-sorting may move the replaced card
        // elsewhere.
        mCardlist.set(index, card);
        mCardlist = sortList(mCardlist);
        mView.notifyCardListChange(mCardlist);
    }

    private static List<BindBankCard> sortList(List<BindBankCard> list) {
        // Day of month without a leading zero, e.g. "03-07" becomes "7".
        String strTime = new SimpleDateFormat("MM-dd").format(new Date());
        strTime = strTime.split("-")[1];
        if (strTime.charAt(0) == '0') {
            strTime = strTime.charAt(1) + "";
        }

        int size = list.size();
        int split_index = size;
        BindBankCard item;
        // Only the leading run of credit cards that have both a due and a settlement day is
        // ranked; the first card that breaks the run sets split_index, and it and every later card
        // keep their place.
        for (int i = 0; i < size; i++) {
            item = list.get(i);
            if (item.debitCreditFlag.equals("1")) {
                if (TextUtils.isEmpty(item.dueDate) || TextUtils.isEmpty(item.settleDate)) {
                    split_index = i;
                    break;
                } else {
                    try {
                        // A non-numeric day or amount throws here; the card then keeps its earlier
                        // order and marginDay.
                        setWaringOrder(item, strTime);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                split_index = i;
                break;
            }
        }
        // A list starting with a debit card, a placeholder or an undated credit card comes back as
        // it is.
        if (split_index == 0) {
            return list;
        }

        List<BindBankCard> orderOneList = new ArrayList<>();
        List<BindBankCard> orderTwoList = new ArrayList<>();
        List<BindBankCard> orderThreeList = new ArrayList<>();
        for (int i = 0; i < split_index; i++) {
            item = list.get(i);
            if (item.debitCreditFlag.equals("1")) {
                // Ranked cards are copied into buckets; order 1 also takes any other value.
                if (item.order == 3) {
                    orderThreeList.add(BindBankCard.deepCopy(item));
                } else if (item.order == 2) {
                    orderTwoList.add(BindBankCard.deepCopy(item));
                } else {
                    orderOneList.add(BindBankCard.deepCopy(item));
                }
            }
        }

        // A subList view of the unranked tail, so the insertions below also write into the input
        // list behind the view.
        List<BindBankCard> resultList = list.subList(split_index, size);

        // insert_index stays 0, so each later bucket goes in front: the result is order 3, then 2,
        // then 1, then the tail. Example: [C1 order 2, C2 order 3, undated C3, D1] becomes [C2,
        // C1, C3, D1].
        int insert_index = 0;
        if (orderOneList.size() > 0) {
            // Within a bucket, smaller marginDay comes first.
            Collections.sort(orderOneList, new MarginDayComparator());
            resultList.addAll(insert_index, orderOneList);
        }

        if (orderTwoList.size() > 0) {
            Collections.sort(orderTwoList, new MarginDayComparator());
            resultList.addAll(insert_index, orderTwoList);
        }

        if (orderThreeList.size() > 0) {
            Collections.sort(orderThreeList, new MarginDayComparator());
            resultList.addAll(insert_index, orderThreeList);
        }

        return resultList;
    }

    private static void setWaringOrder(BindBankCard item, String strTime) {
        // statementDay is today's day of month; the card's days are plain day numbers of a month.
        int settleDay = Integer.valueOf(item.settleDate);
        int dueDay = Integer.valueOf(item.dueDate);
        int statementDay = Integer.valueOf(strTime);
        // Without an amount owed, the card is order 2 if today falls between settlement and due
        // day, counting windows that wrap into the next month; otherwise it is order 1, counting
        // days to the next settlement day.
        if (TextUtils.isEmpty(item.invoiceAmount)) {
            if ((settleDay <= statementDay && statementDay <= dueDay) ||
                    (settleDay <= statementDay && dueDay <= settleDay) ||
                    (statementDay <= dueDay && dueDay <= settleDay)) {
                item.order = 2;
                if (statementDay <= dueDay) {
                    item.marginDay = dueDay - statementDay;
                } else {
                    // Moving back to this month's due day and then one month ahead gives the due
                    // day next month. Example: today 25, due 5, in a 30-day month gives the 5th
                    // next month, so marginDay is 10.
                    Calendar calendar = Calendar.getInstance();//获取日历实例
                    calendar.add(Calendar.DATE, dueDay - statementDay);
                    calendar.add(Calendar.MONTH, 1);
                    item.marginDay = daysBetween(System.currentTimeMillis(), calendar.getTimeInMillis());
                }
            } else {
                item.order = 1;
                if (statementDay <= settleDay) {
                    item.marginDay = settleDay - statementDay;
                } else {
                    Calendar calendar;
                    calendar = Calendar.getInstance();//获取日历实例
                    calendar.add(Calendar.DATE, settleDay - statementDay);
                    calendar.add(Calendar.MONTH, 1);
                    item.marginDay = daysBetween(System.currentTimeMillis(), calendar.getTimeInMillis());
                }
            }
        } else {
            // With an amount, the first matching branch wins; if none matches, marginDay stays 0
            // and order keeps its earlier value.
            double hasOwnAmount = Double.valueOf(item.invoiceAmount);
            item.marginDay = 0;
            // Due day already passed this month after settlement: an owing card is order 3 with
            // marginDay = due - today, e.g. today 20, due 15 gives -5.
            if (statementDay > dueDay && dueDay >= settleDay) {
                if (hasOwnAmount > 0) {
                    item.order = 3;
                    item.marginDay = -(statementDay - dueDay);
                } else {
                    item.order = 1;
                    Calendar calendar;
                    calendar = Calendar.getInstance();//获取日历实例
                    calendar.add(Calendar.DATE, settleDay - statementDay);
                    calendar.add(Calendar.MONTH, 1);
                    item.marginDay = daysBetween(System.currentTimeMillis(), calendar.getTimeInMillis());
                }
            } else if (settleDay <= statementDay && statementDay <= dueDay) {
                if (hasOwnAmount > 0) {
                    item.order = 2;
                    item.marginDay = dueDay - statementDay;
                } else {
                    item.order = 1;
                    Calendar calendar;
                    calendar = Calendar.getInstance();//获取日历实例
                    calendar.add(Calendar.DATE, settleDay - statementDay);
                    calendar.add(Calendar.MONTH, 1);
                    item.marginDay = daysBetween(System.currentTimeMillis(), calendar.getTimeInMillis());
                }
            } else if (settleDay <= statementDay && dueDay <= settleDay) {
                if (hasOwnAmount > 0) {
                    item.order = 2;
                    Calendar calendar;
                    calendar = Calendar.getInstance();//获取日历实例
                    calendar.add(Calendar.DATE, dueDay - statementDay);
                    calendar.add(Calendar.MONTH, 1);
                    item.marginDay = daysBetween(System.currentTimeMillis(), calendar.getTimeInMillis());
                } else {
                    item.order = 1;
                    Calendar calendar;
                    calendar = Calendar.getInstance();//获取日历实例
                    calendar.add(Calendar.DATE, settleDay - statementDay);
                    calendar.add(Calendar.MONTH, 1);
                    item.marginDay = daysBetween(System.currentTimeMillis(), calendar.getTimeInMillis());
                }
            } else if (statementDay <= settleDay && dueDay <= statementDay) {
                // Due day passed but settlement not yet reached: owing gives marginDay = due -
                // today, which is order 2 only when due is today, else order 3.
                if (hasOwnAmount > 0) {
                    item.marginDay = -(statementDay - dueDay);
                    item.order = item.marginDay == 0 ? 2 : 3;
                } else {
                    item.order = 1;
                    item.marginDay = settleDay - statementDay;
                }
            } else if (statementDay <= settleDay && settleDay <= dueDay) {
                if (hasOwnAmount > 0) {
                    // The due date in this month at 00:00:01 is compared with one month from now.
                    // Example: today 3, due 20, in a 30-day month gives 13 days between, so
                    // marginDay is -13 and order 3.
                    String curMonth = new SimpleDateFormat("yyyy-MM").format(System.currentTimeMillis());
                    String curDueTime = curMonth + (dueDay >= 10 ? ("-" + dueDay) : ("-0" + dueDay)) + " 00:00:01";
                    Calendar calendar;
                    calendar = Calendar.getInstance();//获取日历实例
                    calendar.add(Calendar.MONTH, 1);
                    Date dueDate = convert(curDueTime);
                    item.marginDay = -daysBetween(dueDate.getTime(), calendar.getTimeInMillis());
                    item.order = item.marginDay == 0 ? 2 : 3;
                } else {
                    item.order = 1;
                    item.marginDay = settleDay - statementDay;
                }
            } else if (statementDay <= dueDay && dueDay <= settleDay) {
                if (hasOwnAmount > 0) {
                    item.order = 2;
                    item.marginDay = dueDay - statementDay;
                } else {
                    item.order = 1;
                    item.marginDay = settleDay - statementDay;
                }
            }
        }
    }

    //返回（time2-time1）相差的天数
    private static int daysBetween(long time1, long time2) {
        // Both times are truncated to whole days since the epoch before subtracting, so day
        // boundaries are UTC midnights. Example: 1.5 days and 3.2 days give 3 - 1 = 2.
        return (int) (time2 / mDayMill - time1 / mDayMill);
    }


    private static Date convert(String time) {
        // Returns null when the text does not match this pattern.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date d = null;
        try {
            d = format.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return d;
    }

    /**
     * A card with zero or negative marginDay (overdue) goes ahead of one with a smaller absolute
     * marginDay, so the most overdue come first. A card with positive marginDay goes ahead when it
     * is nearer, so the soonest come first. Cards with equal marginDay compare as 0.
     */
    private static class MarginDayComparator implements Comparator<BindBankCard> {
        @Override
        public int compare(BindBankCard o1, BindBankCard o2) {
            // A null card compares equal to anything, leaving its position to the sort.
            if (o1 == null || o2 == null) {
                return 0;
            }
            return o1.marginDay < o2.marginDay ? -1 : (o1.marginDay == o2.marginDay ? 0 : 1);
        }
    }

    /**
     * SharedPreferences key, read with default true, marking that the first-time guide has not yet
     * been shown.
     */
    private  static  final  String FIRST_PAY_SPTAG="first_time_pay";
}
