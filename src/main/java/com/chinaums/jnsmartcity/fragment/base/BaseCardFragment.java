package com.chinaums.jnsmartcity.fragment.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.chinaums.jnsmartcity.manager.UserInfoManager;
import com.chinaums.jnsmartcity.manager.cardbagmanager.ICardNumObserver;
import com.chinaums.jnsmartcity.manager.cardbagmanager.VirtualCardListManager;

/**
 * Base for card fragments fed by the virtual card list. Each instance registers itself as a card
 * observer until it is destroyed and asks for a card reload once its view exists.
 */
public abstract class BaseCardFragment extends OpenBasicFragment implements ICardNumObserver {

    public static final int EMPTY = 1;
    public static final int HASCARD = 2;
    public static final int ERROR = 3;

    @Override
    protected void refreshData() throws Exception {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration and context setup happen once per fragment instance, in onCreate, before
        // any view is created.
        VirtualCardListManager.getInstance().registerObserver(this);
        VirtualCardListManager.getInstance().setContext(getContext());

    }

    @Override
    public void onDestroy() {
        // Leaves the manager's observers, as BankCardFragment does, so a destroyed page is not updated.
        VirtualCardListManager.getInstance().unRegisterObserver(this);
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Card data is only requested when permission "1" passes, which the inline note marks as
        // the login check. Logged-out users send no load request here.
        if (UserInfoManager.getInstance().checkPermission("1")) {//判断是否登录
            VirtualCardListManager.getInstance().sendLoadVirtualCardDataMessage();
        }
    }


}
