/*
 * Shows the pay center's payment options and lets the user pick one, storing the choice on the
 * hosting NewPayCenterActivity. The rows are the activity's own mContext.data list. PaymodeAdapter
 * draws each row from its itemType and isSupportOrder. A click on an enabled row sets the
 * activity's selectedCard and defaultPayMode, then goes back through onBackPressed. The add-card
 * row opens AddBankCardActivity, or queues the click and sends the user to certification. A
 * RESULT_OK return re-requests the supported card list, which is stored on the activity, handed to
 * the OrderDetailFragment, and then redrawn.
 */
package com.chinaums.jnsmartcity.fragment.newpaycenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chinaums.jnsmartcity.R;
import com.chinaums.jnsmartcity.activity.card.AddBankCardActivity;
import com.chinaums.jnsmartcity.activity.payCenter.NewPayCenterActivity;
import com.chinaums.jnsmartcity.cons.Common;
import com.chinaums.jnsmartcity.fragment.base.BasicFragment;
import com.chinaums.jnsmartcity.manager.PayCenterManager;
import com.chinaums.jnsmartcity.manager.UserInfoManager;
import com.chinaums.jnsmartcity.model.BankCode;
import com.chinaums.jnsmartcity.model.WrapperBindBankCard;
import com.chinaums.jnsmartcity.net.BaseResponse;
import com.chinaums.jnsmartcity.net.action.PayCenterSupportCardListAction;
import com.chinaums.jnsmartcity.net.base.RequestCallback;
import com.chinaums.jnsmartcity.net.okgoframe.ServerAPI;
import com.chinaums.jnsmartcity.utils.business.BusinessUtils;
import com.chinaums.jnsmartcity.viewcommand.AdapterViewClickCommand;
import com.chinaums.jnsmartcity.viewcommand.ViewCommandManager;
import com.chinaums.smartcity.commonlib.rxBase.RxViewUtils;
import com.jakewharton.rxbinding2.widget.RxAdapterView;

import java.util.List;

public class SelectPaymodeFragment extends BasicFragment {

    @BindView(R.id.icon_back)
    ImageView iconBack;
    @BindView(R.id.lv_card_list)
    ListView listView;

    /**
     * The host activity owns the row list, the selected card, the default pay-mode text and the
     * balance; this fragment reads and writes all of them.
     */
    private NewPayCenterActivity mContext;
    /**
     * These are derived once in initView from the activity's payTypeList and passed to
     * AddBankCardActivity; sendBindCardListRequest derives the same pair again for its request.
     */
    private String businessType;
    private String cardType;
    private PaymodeAdapter adapter;

    /**
     * onActivityResult checks only the result code, not this value.
     */
    private static final int FOR_ADDBANKCARD_REQCODE = 100;

    @Override
    protected void initView(View fragmentRootView) {
        // The cast means this fragment can only be hosted by NewPayCenterActivity; any other host
        // throws ClassCastException.
        mContext = (NewPayCenterActivity) mActivity;
        businessType = PayCenterManager.BusinessType.getQuickPayBusinessType(mContext.payTypeList);
        cardType = PayCenterManager.CardType.getCardType(businessType, mContext.payTypeList);
        // The adapter keeps a reference to mContext.data, not a copy, so notifyDataSetChanged
        // redraws whatever the activity's list holds at that moment.
        adapter = new PaymodeAdapter(mContext.data);
        listView.setAdapter(adapter);
        initClick();
        // The list is drawn from the current data straight away and redrawn when the request
        // returns.
        sendBindCardListRequest();
    }

    @SuppressLint("CheckResult")
    private void initClick() {
        RxViewUtils.click(iconBack, view -> mContext.onBackPressed());
        RxAdapterView.itemClickEvents(listView)
                .subscribe(event -> {
                    // getView disables every row whose isSupportOrder is not 0, so clicks on those
                    // rows do nothing here.
                    if (event.clickedView().isEnabled()) {
                        WrapperBindBankCard item = mContext.data.get(event.position());
                        // Type 0 rows build their pay-mode text from cardInfo, and type 1 uses the
                        // balance label. updateCardState later compares defaultPayMode against
                        // these texts to place the tick.
                        if (item.itemType == 0 || item.itemType == 1) {
                            mContext.selectedCard = item;
                            mContext.defaultPayMode = (item.itemType == 0) ? mContext.formatPayMode(item.cardInfo) : getString(R.string.paycenter_account_balance);
                            adapter.notifyDataSetChanged();
                            mContext.onBackPressed();
                        } else if (item.itemType == 2) {
                            // Only a user who passes this permission check may open the add-card
                            // screen, with the business and card type from initView. Its result
                            // arrives in onActivityResult.
                            if (UserInfoManager.getInstance().checkPermission("3")) {
                                Intent intent = new Intent(mContext, AddBankCardActivity.class);
                                intent.putExtra("pageFrom", "PayCenter");
                                intent.putExtra("key_bussniess_type", businessType);
                                intent.putExtra("key_card_type", cardType);
                                startActivityForResult(intent, FOR_ADDBANKCARD_REQCODE);
                            } else {
                                // Replay this click once certification has been completed
                                ViewCommandManager.getInstance().registerCommand(getActivity(), new AdapterViewClickCommand(event.view(), event.clickedView(), event.position(), event.id()));
                                BusinessUtils.jumpCertification(getActivity());
                            }
                        } else if (item.itemType == 3) {
                            mContext.selectedCard = item;
                            mContext.defaultPayMode = getString(R.string.box_pay);
                            mContext.onBackPressed();
                            adapter.notifyDataSetChanged();
                        } else if (item.itemType == 4) {
                            mContext.selectedCard = item;
                            mContext.defaultPayMode = getString(R.string.title_cardnumber_pay);
                            adapter.notifyDataSetChanged();
                            mContext.onBackPressed();
                        }
                    }
                });
    }

    /**
     * Asks the server for the cards usable with the current business and card type. On success the
     * list is stored on the activity, the fragment found under the tag "order_detail" is cast to
     * OrderDetailFragment and re-wraps that list, and the adapter redraws.
     */
    private void sendBindCardListRequest() {
        PayCenterSupportCardListAction.PayCenterSupportCardListRequest request = new PayCenterSupportCardListAction.PayCenterSupportCardListRequest();
        request.businessType = PayCenterManager.BusinessType.getQuickPayBusinessType(mContext.payTypeList);
        request.cardType = PayCenterManager.CardType.getCardType(request.businessType, mContext.payTypeList);
        ServerAPI.umsRequest(getContext(), request, true, new RequestCallback() {
            @Override
            public void onSuccess(BaseResponse response) {
                PayCenterSupportCardListAction.PayCenterSupportCardListResponse resp = response.fromJsonString(PayCenterSupportCardListAction.PayCenterSupportCardListResponse.class);
                // On an error response only a toast is shown; bindCardList and the rows stay as
                // they were.
                if (!resp.hasError()) {
                    mContext.bindCardList = resp.bindCardDetail;
                    OrderDetailFragment orderDetail = (OrderDetailFragment) mContext.instanceFragmentByTag("order_detail");
                    orderDetail.wrapCardList(mContext.bindCardList);
                    adapter.notifyDataSetChanged();
                } else {
                    showToast(resp.errInfo);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any successful return from the add-card screen reloads the card list from the server.
        if (resultCode == Activity.RESULT_OK) {
            sendBindCardListRequest();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Lets ViewCommandManager run the click command registered before the user was sent to
        // certification.
        ViewCommandManager.getInstance().performCommand(getActivity());
    }

    /**
     * Draws the rows of mCardList. Each row's icon, pay-mode label, balance or discount line, and
     * right-hand marker are chosen separately from the row's itemType and isSupportOrder.
     */
    class PaymodeAdapter extends BaseAdapter {
        /**
         * A scratch buffer that formatDiscount reuses and resets on every call.
         */
        private StringBuffer buffer = new StringBuffer();

        private List<WrapperBindBankCard> mCardList;

        /**
         * The label's original text colors, taken from each newly inflated row before any
         * recoloring.
         */
        private ColorStateList defaultPaymodeColor;

        public PaymodeAdapter(List<WrapperBindBankCard> mCardList) {
            this.mCardList = mCardList;
        }

        @Override
        public int getCount() {
            return mCardList.size();
        }

        @Override
        public Object getItem(int i) {
            return mCardList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A new row gets a ViewHolder stored as its tag; a recycled row reads its holder back
            // from the tag.
            ViewHolder holder = null;
            if (view == null) {
                view = LayoutInflater.from(mContext).inflate(R.layout.item_fragment_paymode, null);
                holder = new ViewHolder(view);
                defaultPaymodeColor = holder.payMode.getTextColors();
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            WrapperBindBankCard card = mCardList.get(i);
            // Only rows with isSupportOrder 0 are enabled, and the click handler in initClick acts
            // only on enabled rows.
            view.setEnabled(card.isSupportOrder == 0);
            updateIcon(card, holder.ivIcon);
            updatePaymode(card, holder.payMode);
            updateAccountBalance(card, holder.accountBalance);
            updateCardState(card, holder.cardState);
            // The last row hides its divider and every other row shows it. Both cases must be set
            // because a recycled view may have been the last row before.
            if (i == mCardList.size() - 1) {
                holder.divider.setVisibility(View.GONE);
                return view;
            }
            holder.divider.setVisibility(View.VISIBLE);
            return view;
        }

        /**
         * Fills the second line. A card row shows its discount or nothing. The balance row shows a
         * grey notice when it is unusable, otherwise the discount in blue or the formatted
         * balance. All other types hide this line. For example, a type 1 row with isSupportOrder 2
         * shows paycenter_balance_not_support in gray_96, and with isSupportOrder 1 it shows
         * paycenter_balance_not_enough.
         */
        private void updateAccountBalance(WrapperBindBankCard card, TextView view) {
            int color;
            if (card.itemType == 0) {
                if (Common.isNullOrEmpty(card.cardInfo.discountAmt)) {
                    view.setVisibility(View.GONE);
                    return;
                } else {
                    view.setVisibility(View.VISIBLE);
                    view.setText(getString(R.string.paycenter_discount) + card.cardInfo.discountAmt + getString(R.string.unit_yuan));
                    color = getResources().getColor(R.color.light_blue_app);
                }
            } else if (card.itemType == 1) {
                view.setVisibility(View.VISIBLE);
                if (card.isSupportOrder != 0) {
                    if (card.isSupportOrder == 2) {
                        view.setText(mContext.getString(R.string.paycenter_balance_not_support));
                        color = mContext.getResources().getColor(R.color.gray_96);
                    } else {
                        view.setText(mContext.getString(R.string.paycenter_balance_not_enough));
                        color = mContext.getResources().getColor(R.color.gray_96);
                    }
                } else {
                    if (Common.isNullOrEmpty(card.cardInfo.discountAmt)) {
                        view.setText(mContext.formatAccountBalance(mContext.accountBalance));
                        // Returning here skips setTextColor, so the balance text keeps whatever
                        // color the view already has.
                        return;
                    } else {
                        view.setText(getString(R.string.paycenter_discount) + card.cardInfo.discountAmt + getString(R.string.unit_yuan));
                        color = getResources().getColor(R.color.light_blue_app);
                    }
                }
            } else {
                view.setVisibility(View.GONE);
                return;
            }
            view.setTextColor(color);
        }

        private void updatePaymode(WrapperBindBankCard card, TextView view) {
            // Resetting to the captured colors first removes the grey that a disabled balance row
            // may have left on this recycled view.
            view.setTextColor(defaultPaymodeColor);
            // Types outside 0 to 4 leave the label text as it was.
            if (card.itemType == 0) {
                view.setText(mContext.formatPayMode(card.cardInfo));
            } else if (card.itemType == 1) {
                view.setText(mContext.getString(R.string.paycenter_account_balance));
                // Greys the label only when balance can't be used. Otherwise it keeps the color
                // set above.
                if (card.isSupportOrder != 0) {
                    view.setTextColor(mContext.getResources().getColor(R.color.gray_96));
                }
            } else if (card.itemType == 2) {
                view.setText(mContext.getString(R.string.paycenter_add_card));
            } else if (card.itemType == 3) {
                view.setText(mContext.getString(R.string.box_pay));
            } else if (card.itemType == 4) {
                view.setText(mContext.getString(R.string.title_cardnumber_pay));
            }
        }

        /**
         * Card rows take their logo from BankCode by bankCode. Types 1, 3 and 4 switch to their
         * disabled drawable when isSupportOrder is not 0. Any other type keeps the icon the view
         * already had.
         */
        private void updateIcon(WrapperBindBankCard card, ImageView view) {
            int resId;
            if (card.itemType == 0) {
                resId = BankCode.getBank(card.cardInfo.bankCode).bankLog;
            } else if (card.itemType == 1) {
                resId = card.isSupportOrder == 0 ? R.drawable.icon_balance
                        : R.drawable.icon_balance_disable;
            } else if (card.itemType == 2) {
                resId = R.drawable.add_new_card;
            } else if (card.itemType == 3) {
                resId = card.isSupportOrder == 0 ? R.drawable.icon_box_pay : R.drawable.icon_box_pay_disable;
            } else if (card.itemType == 4) {
                resId = card.isSupportOrder == 0 ? R.drawable.icon_cardpay : R.drawable.icon_cardpay_disable;
            } else {
                return;
            }
            view.setImageResource(resId);
        }

        /**
         * Sets the right-hand marker. It shows a blue tick when the row matches
         * mContext.defaultPayMode, the not-support text when isSupportOrder is 2, and an arrow on
         * the add-card row; otherwise it is invisible. Card rows match when the formatted pay mode
         * is equal to defaultPayMode, and the other rows match when defaultPayMode contains their
         * label.
         */
        private void updateCardState(WrapperBindBankCard card, TextView view) {
            if (card.itemType == 0) {
                String payMode = mContext.formatPayMode(card.cardInfo);
                if (mContext.defaultPayMode.equals(payMode)) {
                    view.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(R.drawable.icon_select_blue), null);
                    view.setVisibility(View.VISIBLE);
                } else {
                    view.setVisibility(View.INVISIBLE);
                }
            } else if (card.itemType == 1) {
                if (card.isSupportOrder == 0) {
                    if (mContext.defaultPayMode.contains(getString(R.string.paycenter_account))) {
                        view.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(R.drawable.icon_select_blue), null);
                        view.setVisibility(View.VISIBLE);
                    } else {
                        view.setVisibility(View.INVISIBLE);
                    }
                } else if (card.isSupportOrder == 1) {
                    view.setVisibility(View.INVISIBLE);
                } else {
                    // Only value 2 turns the marker into plain text with no drawable. The early
                    // return keeps that text from being cleared at the end.
                    if (card.isSupportOrder == 2) {
                        view.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                        view.setText(mContext.getString(R.string.paycenter_not_support_order));
                        view.setVisibility(View.VISIBLE);
                    }
                    return;
                }
            } else if (card.itemType == 2) {
                // The add-card row always shows an empty text with a right-pointing arrow
                // drawable.
                view.setText("");
                view.setVisibility(View.VISIBLE);
                view.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(R.drawable.icon_to_right_pressed), null);
                return;
            } else if (card.itemType == 3) {
                if (card.isSupportOrder == 0) {
                    if (mContext.defaultPayMode.contains(getString(R.string.box_pay))) {
                        view.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(R.drawable.icon_select_blue), null);
                        view.setVisibility(View.VISIBLE);
                    } else {
                        view.setVisibility(View.INVISIBLE);
                    }
                } else {
                    // The marker is hidden first and shown again with the not-support text only
                    // when isSupportOrder is 2.
                    view.setVisibility(View.INVISIBLE);
                    if (card.isSupportOrder == 2) {
                        view.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                        view.setText(mContext.getString(R.string.paycenter_not_support_order));
                        view.setVisibility(View.VISIBLE);
                    }
                    return;
                }
            } else if (card.itemType == 4) {
                if (card.isSupportOrder == 0) {
                    if (mContext.defaultPayMode.contains(getString(R.string.title_cardnumber_pay))) {
                        view.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(R.drawable.icon_select_blue), null);
                        view.setVisibility(View.VISIBLE);
                    } else {
                        view.setVisibility(View.INVISIBLE);
                    }
                } else {
                    view.setVisibility(View.INVISIBLE);
                    if (card.isSupportOrder == 2) {
                        view.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                        view.setText(mContext.getString(R.string.paycenter_not_support_order));
                        view.setVisibility(View.VISIBLE);
                    }
                    return;
                }
            } else {
                return;
            }
            // Reached only by the tick and hidden branches. It clears any not-support text left on
            // a recycled view, while any tick drawable set above stays.
            view.setText("");
        }

        private String formatDiscount(String discountAmt) {
            buffer.setLength(0);
            return buffer.append(getString(R.string.paycenter_discount)).append(discountAmt).append(R.string.unit_yuan).toString();
        }

        class ViewHolder {

            @BindView(R.id.icon_bank)
            ImageView ivIcon;
            @BindView(R.id.tv_default_paymode)
            TextView payMode;
            @BindView(R.id.tv_account_balance)
            TextView accountBalance;
            @BindView(R.id.tv_card_state)
            TextView cardState;
            @BindView(R.id.v_divide_line)
            View divider;

            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        // This layout must contain icon_back and lv_card_list, because the binding requires both.
        return R.layout.fragment_select_paymode;
    }
}
