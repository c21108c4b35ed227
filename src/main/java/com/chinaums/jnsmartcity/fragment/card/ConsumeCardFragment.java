/*
 * Shows consume cards from VirtualCardListManager in a CardStackView, or a reload panel when the
 * manager holds none, keeping consumeResponse in the same order as the adapter. Card type "0211"
 * is the only one that acts: tapping a card with a number opens TripQrCodeActivity with that
 * number, and its add button needs login and then real-name check before AddTripCardActivity. When
 * real-name check is missing, the add tap is stored in ViewCommandManager keyed by this fragment,
 * and onResume performs it again after the user returns.
 */
package com.chinaums.jnsmartcity.fragment.card;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.chinaums.dalianbuy.R;
import com.chinaums.jnsmartcity.activity.card.AddTripCardActivity;
import com.chinaums.jnsmartcity.activity.card.TripQrCodeActivity;
import com.chinaums.jnsmartcity.fragment.base.BaseCardFragment;
import com.chinaums.jnsmartcity.manager.LoginHelper;
import com.chinaums.jnsmartcity.manager.UserInfoManager;
import com.chinaums.jnsmartcity.manager.cardbagmanager.VirtualCardListManager;
import com.chinaums.jnsmartcity.utils.business.BusinessUtils;
import com.chinaums.jnsmartcity.view.adapter.ConsumerCardStackAdapter;
import com.chinaums.jnsmartcity.viewcommand.CardStackAdapterItemClickCommand;
import com.chinaums.jnsmartcity.viewcommand.ViewCommandManager;
import com.chinaums.smartcity.commonlib.rxBase.RxViewUtils;
import com.loopeer.cardstack.CardStackView;

import java.util.ArrayList;
import java.util.List;

public class ConsumeCardFragment extends BaseCardFragment implements ConsumerCardStackAdapter.ItemAddCardClickListener, ConsumerCardStackAdapter.ItemClickListener {


    @BindView(com.chinaums.jnsmartcity.R.id.stackview_main)
    CardStackView stackviewMain;
    @BindView(R.id.btn_reload)
    Button btnReload;
    @BindView(R.id.ll_reload)
    LinearLayout llReload;

    ConsumerCardStackAdapter consumerCardStackAdapter;
    private List<VirtualCardListManager.ConsumeCardBean> consumeResponse = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return com.chinaums.jnsmartcity.R.layout.fragment_comsume_card;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Replays a click stored by onItemAddCardClick under this fragment, e.g. an add tap made
        // before real-name certification.
        ViewCommandManager.getInstance().performCommand(this);
    }

    @Override
    protected void initView(View view) {
        consumerCardStackAdapter = new ConsumerCardStackAdapter(getActivity());
        stackviewMain.setAdapter(consumerCardStackAdapter);
        consumerCardStackAdapter.setOnItemClickListener(this);
        consumerCardStackAdapter.setAddCardOnClickListener(this);
        // The reload button asks the manager to load cards again.
        RxViewUtils.click(btnReload, o -> {
            VirtualCardListManager.getInstance().sendLoadVirtualCardDataMessage();
        });
        // Fills the stack from whatever the manager already holds when the view is built.
        updateFun0();
    }

    @Override
    public void onItemAddCardClick(int position) {
        if (TextUtils.equals(consumeResponse.get(position).getCardType(), "0211")) {
            // Without login the tap is dropped after starting login; no command is stored in that
            // case.
            if (!UserInfoManager.getInstance().checkPermission("1")) {
                LoginHelper.login(getActivity());
                return;
            }
            if (!UserInfoManager.getInstance().checkPermission("2")) {//判断是否实名认证
                // Stores the tap as a click on the adapter at the same position, so it runs again
                // once onResume performs it.
                ViewCommandManager.getInstance().registerCommand(this,
                        new CardStackAdapterItemClickCommand(consumerCardStackAdapter, position));
                BusinessUtils.jumpIdentifyCertification(getActivity());
                return;
            }


            startActivity(new Intent(getContext(), AddTripCardActivity.class));
        } else {
            // Every other card type only shows a toast.
            showToast("该功能暂未开通，敬请期待。");
        }
    }

    @Override
    public void onItemClick(int position) {
        if (TextUtils.equals(consumeResponse.get(position).getCardType(), "0211") && !TextUtils.isEmpty(consumeResponse.get(position).getCardNo())) {
            // The card number goes to TripQrCodeActivity; a card without a number ignores the tap.
            TripQrCodeActivity.Companion.start(getActivity(), consumeResponse.get(position).getCardNo());
        }
    }

    @Override
    public void updateFun0() {

        consumeResponse.clear();
        consumeResponse.addAll(VirtualCardListManager.getInstance().getConsumeCardList());
        // An empty list is treated as ERROR, which shows the reload panel.
        if (consumeResponse.size() > 0) {
            updateUI(HASCARD);
            consumerCardStackAdapter.updateData(consumeResponse);
        } else {
            updateUI(ERROR);
        }
    }

    private void updateUI(int type) {
        // HASCARD shows only the stack and ERROR only the reload panel.
        stackviewMain.setVisibility((type == HASCARD) ? View.VISIBLE : View.GONE);
        llReload.setVisibility((type == ERROR) ? View.VISIBLE : View.GONE);
    }

}
