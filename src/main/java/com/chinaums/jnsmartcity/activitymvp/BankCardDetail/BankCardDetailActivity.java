/*
 * Shows one bank card's details and lets the user unbind it. initView hands the card from the
 * intent to the presenter, fills the card face from it, hides the extra sections and sets up a
 * function list. Tapping the unbind row asks for the pay password and passes it to the presenter,
 * which reports back through unbindSuccess or unbindFail. Success triggers a card-list reload,
 * returns RESULT_OK and closes the screen.
 */
package com.chinaums.jnsmartcity.activitymvp.BankCardDetail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.chinaums.jnsmartcity.R;
import com.chinaums.jnsmartcity.activitymvp.AbsBaseActivity;
import com.chinaums.jnsmartcity.adapter.mine.MoreTextFunctionAdapter2;
import com.chinaums.jnsmartcity.callback.HandleInputDialogData;
import com.chinaums.jnsmartcity.cons.Common;
import com.chinaums.jnsmartcity.manager.UserInfoManager;
import com.chinaums.jnsmartcity.manager.cardbagmanager.BankCardListManager;
import com.chinaums.jnsmartcity.model.Function;
import com.chinaums.jnsmartcity.model.MoreTextFunction;
import com.chinaums.jnsmartcity.model.MyBankCardItemBean;
import com.chinaums.jnsmartcity.view.MListView;
import com.chinaums.smartcity.commonlib.rxBase.RxViewUtils;
import com.chinaums.smartcity.commonlib.utils.ActivityUtils;
import com.chinaums.smartcity.commonlib.view.activity.AbsLayoutActivity;
import com.chinaums.smartcity.commonlib.view.viewUtils.TitleBarBean;
import com.jakewharton.rxbinding2.widget.RxAdapterView;

import java.util.ArrayList;
import java.util.List;

/** 银行卡详情*/
public class BankCardDetailActivity extends AbsBaseActivity<BankCardDetailPresenter> implements
        BankCardDetailContract.View, AbsLayoutActivity.TitleBarLauncher {

  protected @BindView(R.id.iv_card_icon)          ImageView     mIv_card_icon;
  protected @BindView(R.id.tv_card_name)          TextView      mTv_card_name;
  protected @BindView(R.id.tv_card_type)          TextView      mTv_card_type;
  protected @BindView(R.id.tv_card_num)           TextView      mTv_card_num;
  protected @BindView(R.id.tv_card_balance)           TextView      mTv_card_balance;
  protected @BindView(R.id.tv_card_organization)     TextView       mTv_card_organization;
  protected @BindView(R.id.ll_card_bg)            LinearLayout  mLl_card_bg;
  protected @BindView(R.id.iv_unbind_card)        ImageView     mIv_unbind_card;
  protected @BindView(R.id.tv_unbind_card)        TextView      mTv_unbind_card;
  protected @BindView(R.id.ll_unbind_card)        LinearLayout  mLl_unbind_card;
  protected @BindView(R.id.lv_mine1)              MListView     lvMine1;

  protected @BindView(R.id.ll_card_other)         LinearLayout  mLl_card_other;
  protected @BindView(R.id.lv_card_other)         ListView      mLv_card_other;
  protected @BindView(R.id.ll_card_other1)        LinearLayout  mLl_card_other1;

  private float          density;
  /**
   * Row height in dp; multiplied by density to give pixels, e.g. 50 × 2.0 = 100 px on a density-2
   * screen.
   */
  private float          itemHeight = 50;
  private MoreTextFunctionAdapter2 mAdapter1;


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentLayout(R.layout.activity_base_card_bag_details,this);
    initView();
  }

  private void initView() {
    // The intent must carry a MyBankCardItemBean under "card"; without it card0 is null and the
    // setText calls below throw. The card is stored in the presenter first, so the display and the
    // unbind request read the same object.
    mPresenter.setCard((MyBankCardItemBean) getIntent().getSerializableExtra("card"));
    density = this.getDensity();
    final MyBankCardItemBean card0 = mPresenter.getDataObj();
    mTv_card_name.setText(card0.getBankName());
    mTv_card_type.setText(card0.getCardType());
    mTv_card_num.setText(Common.formatBankCardNO(card0.getCardNumber()));

    mLl_card_bg.setBackgroundResource(card0.getBankBg());
    mIv_card_icon.setImageResource(card0.getBankLog());
    mIv_unbind_card.setImageResource(R.drawable.unbind);
    mTv_unbind_card.setText(getResources().getString(R.string.unbind_bankcard));
    // The three other-card sections are always hidden on this screen.
    mLl_card_other.setVisibility(View.GONE);
    mLv_card_other.setVisibility(View.GONE);
    mLl_card_other1.setVisibility(View.GONE);
    // initList returns an empty list, so the function list starts with no rows.
    List<MoreTextFunction> list = initList();
    // 扩展功能二
    mAdapter1 = new MoreTextFunctionAdapter2(this, list, R.layout.item_mine_info, itemHeight * density);
    lvMine1.setAdapter(mAdapter1);
    // A click opens the Activity class of the tapped Function; a null item, or a Function with no
    // activity, does nothing.
    RxAdapterView.itemClicks(lvMine1).subscribe( position ->{
            Function f1 = mAdapter1.getItem(position);
            if (f1 == null) {
                return;
            }
            // 跳转到条目对应的页面
            if (f1.activity != null) {
                final Intent intent2 =
                        new Intent(this, f1.activity);
                startActivity(intent2);
            }
        });


    RxViewUtils.click(mLl_unbind_card,o ->{
            // The dialog calls this back with the entered pay password, which goes straight to the
            // presenter. The dialog also shows the phone number from UserInfoManager.
            final HandleInputDialogData data = payPwd -> mPresenter.unbindCard(BankCardDetailActivity.this, payPwd);
            Common.showInputPayPwdDialog(this, getString(R.string.hint_input_pay_pwd), UserInfoManager.getInstance().getPhone(), getString(R.string.ok), data);

    });
  }

  private List<MoreTextFunction> initList() {
    final List<MoreTextFunction> list = new ArrayList<MoreTextFunction>();
    return list;
  }

  @Override
  protected BankCardDetailPresenter createPresenter() {
    return BankCardDetailPresenter.newInstance();
  }

  @Override
  public void initTitleBar(TitleBarBean bean) {
    bean.getIv_menu().setImageResource(R.drawable.icon_add_black);
    bean.getTv_titleText().setText(R.string.bank_card);
  }

  /**
   * Called by the presenter once the unbind request succeeds. The reload message is sent before
   * finish so the card list gets refreshed. RESULT_OK tells a caller that used
   * startActivityForResult that the card was unbound.
   */
  @Override
  public void unbindSuccess(String msg) {
    // 发送更新数据的消息
    BankCardListManager.getInstance().sendLoadBankCardDataMessage();
    ActivityUtils.showToastShort(this,msg);
    setResult(Activity.RESULT_OK, new Intent());
    finish();
  }

  @Override
  public void unbindFail(String msg) {
    ActivityUtils.showToastShort(this,msg);
  }
}
