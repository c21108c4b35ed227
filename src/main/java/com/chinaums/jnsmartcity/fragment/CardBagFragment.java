/*
 * Hosts three card pages (certificate, bank, consume) in a ViewPager and keeps three header tabs
 * in step with it. Tab clicks and page swipes both go through setCurrentItem, which moves the
 * pager and marks exactly one tab selected. The page fragments are created in initView, after view
 * binding, and the bank page is shown first. Activity results handed to this fragment are passed
 * on to every page fragment.
 */
package com.chinaums.jnsmartcity.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.chinaums.jnsmartcity.R;
import com.chinaums.jnsmartcity.adapter.card.TabViewPagerAdapter;
import com.chinaums.jnsmartcity.fragment.base.OpenBasicFragment;
import com.chinaums.jnsmartcity.fragment.card.BankCardFragment;
import com.chinaums.jnsmartcity.fragment.card.CertificateCardFragment;
import com.chinaums.jnsmartcity.fragment.card.ConsumeCardFragment;
import com.chinaums.smartcity.commonlib.rxBase.RxViewUtils;
import com.chinaums.smartcity.commonlib.view.viewInterface.IFragmentOnActivityResult;

import java.util.ArrayList;

/**
 * 卡包Fragment
 */
public class CardBagFragment extends OpenBasicFragment implements ViewPager.OnPageChangeListener, IFragmentOnActivityResult {
    @BindView(R.id.vp_card_bag)
    ViewPager vpCardBag;

    @BindView(R.id.tv_cert_card)
    TextView tvCertCard;
    @BindView(R.id.tv_bank_card)
    TextView tvBankCard;
    @BindView(R.id.tv_consume_card)
    TextView tvConsumeCard;
    private ArrayList<Fragment> fragmentList;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_card_bag;
    }

    /**
     * Each click handler ignores a click on the tab that is already showing. initContentFragment
     * runs last because it needs the bound pager and tabs.
     */
    @Override
    protected void initView(View rootView) {
        RxViewUtils.click(tvCertCard, param -> {
            if (vpCardBag.getCurrentItem() != 0) {
                setCurrentItem(0);
            }
        });
        RxViewUtils.click(tvBankCard, param -> {
            if (vpCardBag.getCurrentItem() != 1) {
                setCurrentItem(1);
            }
        });
        RxViewUtils.click(tvConsumeCard, param -> {
            if (vpCardBag.getCurrentItem() != 2) {
                setCurrentItem(2);
            }
        });

        initContentFragment();
    }

    /**
     * 初始化内容框架
     */
    private void initContentFragment() {
        fragmentList = new ArrayList<>();
        fragmentList.add(new CertificateCardFragment());
        fragmentList.add(new BankCardFragment());
        fragmentList.add(new ConsumeCardFragment());
        TabViewPagerAdapter adapter = new TabViewPagerAdapter(getChildFragmentManager(), fragmentList);
        vpCardBag.setAdapter(adapter);
        // With three pages, a limit of 3 keeps every page alive once it is created, so switching
        // tabs does not rebuild them.
        vpCardBag.setOffscreenPageLimit(3);//设置缓存页面数量
        vpCardBag.addOnPageChangeListener(this);
        // The bank page (index 1) is the first one shown, and its tab is marked selected.
        setCurrentItem(1);
    }

    @Override
    protected void refreshData() {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Only indices 0 to 2 exist, so every real page change goes on to setCurrentItem and the
        // tab highlight follows a swipe.
        switch (position) {
            case 0:
            case 1:
            case 2:
                setCurrentItem(position);
                break;
        }
    }

    /**
     * 选择titile栏
     *
     * @param i 当前选择的ITEM
     */
    private void setCurrentItem(int i) {
        boolean tvCert = false;
        boolean tvBank = false;
        boolean tvConsume = false;

        // The default branch comes before case 2, so any index other than 0 or 2 selects the bank
        // tab. For example, i = 1 or i = 5 sets tvBank and leaves the other two false.
        switch (i) {
            case 0:
                tvCert = true;
                break;
            default:
                tvBank = true;
                break;
            case 2:
                tvConsume = true;
                break;
        }
        vpCardBag.setCurrentItem(i);
        tvCertCard.setSelected(tvCert);
        tvBankCard.setSelected(tvBank);
        tvConsumeCard.setSelected(tvConsume);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onActivityResultRecall(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // fragmentList stays null until initView has run, so a result that arrives earlier is not
        // forwarded.
        if (fragmentList != null && fragmentList.size() > 0) {
            for (Fragment fragment : fragmentList) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
