/*
 * Shows certificate cards from VirtualCardListManager in a CardStackView, or a reload panel when
 * the manager holds none. updateFun0 copies the manager's certificate list into consumeResponse
 * and hands the same list to the adapter, so click positions index the order the stack shows. Card
 * type "0001" is the only one that acts: a tap needs login ("1") and then real-name check ("2")
 * before EleIdCardActivity, and its add button runs the same checks before OCRFromIDCardActivity.
 */
package com.chinaums.jnsmartcity.fragment.card;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.chinaums.dalianbuy.R;
import com.chinaums.jnsmartcity.activity.card.EleIdCardActivity;
import com.chinaums.jnsmartcity.activity.card.OCRFromIDCardActivity;
import com.chinaums.jnsmartcity.fragment.base.BaseCardFragment;
import com.chinaums.jnsmartcity.manager.LoginHelper;
import com.chinaums.jnsmartcity.manager.UserInfoManager;
import com.chinaums.jnsmartcity.manager.cardbagmanager.VirtualCardListManager;
import com.chinaums.jnsmartcity.utils.business.BusinessUtils;
import com.chinaums.jnsmartcity.view.adapter.CertificateCardStackAdapter;
import com.chinaums.jnsmartcity.view.adapter.ConsumerCardStackAdapter;
import com.chinaums.smartcity.commonlib.rxBase.RxViewUtils;
import com.loopeer.cardstack.CardStackView;

import java.util.ArrayList;
import java.util.List;

public class CertificateCardFragment extends BaseCardFragment implements ConsumerCardStackAdapter.ItemClickListener, ConsumerCardStackAdapter.ItemAddCardClickListener {

    @BindView(com.chinaums.jnsmartcity.R.id.stackview_main)
    CardStackView stackviewMain;
    @BindView(R.id.btn_reload)
    Button btnReload;
    @BindView(R.id.ll_reload)
    LinearLayout llReload;

    private CertificateCardStackAdapter certificateCardStackAdapter;
    /**
     * Local copy refilled on each updateFun0; positions from the adapter index into it.
     */
    private List<VirtualCardListManager.ConsumeCardBean> consumeResponse = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return com.chinaums.jnsmartcity.R.layout.fragment_certificate_card;
    }

    @Override
    protected void initView(View view) {
        certificateCardStackAdapter = new CertificateCardStackAdapter(getActivity());
        stackviewMain.setAdapter(certificateCardStackAdapter);
        certificateCardStackAdapter.setOnItemClickListener(this);
        certificateCardStackAdapter.setAddCardOnClickListener(this);
        // The reload button asks the manager to load cards again.
        RxViewUtils.click(btnReload, o -> {
            VirtualCardListManager.getInstance().sendLoadVirtualCardDataMessage();
        });
        // Fills the stack from whatever the manager already holds when the view is built.
        updateFun0();
    }

    @Override
    public void onItemClick(int position) {
        // Only a "0001" card that has a card number opens; taps on other cards do nothing.
        if (TextUtils.equals(consumeResponse.get(position).getCardType(), "0001") && !TextUtils.isEmpty(consumeResponse.get(position).getCardNo())) {
            if (!UserInfoManager.getInstance().checkPermission("1")) {//判断是否登录
                LoginHelper.login(getActivity());
                return;
            }
            if (!UserInfoManager.getInstance().checkPermission("2")) {//判断是否实名认证
                BusinessUtils.jumpIdentifyCertification(getActivity());
                return;
            }
            EleIdCardActivity.Companion.start(getActivity());
        }
    }

    @Override
    public void onItemAddCardClick(int position) {
        // getCardType() must not be null here, since a switch on a null String throws
        // NullPointerException.
        switch (consumeResponse.get(position).getCardType()) {
            case "0001":
                if (!UserInfoManager.getInstance().checkPermission("1")) {
                    LoginHelper.login(getActivity());
                    return;
                }
                if (!UserInfoManager.getInstance().checkPermission("2")) {//判断是否实名认证
                    BusinessUtils.jumpIdentifyCertification(getActivity());
                    return;
                }
                Intent intent = new Intent();
                intent.setClass(getActivity(), OCRFromIDCardActivity.class);
                // The extra "uploadFlag" with value "0" is passed to OCRFromIDCardActivity as is.
                intent.putExtra("uploadFlag", "0");
                startActivity(intent);
                break;
            default:
                // Every other card type only shows a toast.
                showToast("该功能暂未开通，敬请期待。");
        }
    }

    @Override
    public void updateFun0() {
        consumeResponse.clear();
        consumeResponse.addAll(VirtualCardListManager.getInstance().getCertificateCardList());
        // An empty list is treated as ERROR, which shows the reload panel; EMPTY is not used here.
        if (consumeResponse.size() > 0) {
            updateUI(HASCARD);
            certificateCardStackAdapter.updateData(consumeResponse);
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
