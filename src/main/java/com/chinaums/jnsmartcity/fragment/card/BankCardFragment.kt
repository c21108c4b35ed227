/*
 * Shows the user's bank cards in a pull-to-refresh list and switches between three panels: empty
 * (state 1), card list (state 2) and reload (state 3). It registers with the BankCardListManager
 * singleton in onCreate and unregisters in onDestroy, both as card-number observer and as
 * load-result listener. initView builds the list and buttons, then fills the list from
 * bankCardListFromSp if permission "1" is granted. A refresh or reload sends a load message to the
 * manager. The manager's callbacks refill the list through updateFun0, or end the refresh through
 * success and error.
 */
package com.chinaums.jnsmartcity.fragment.card

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.Button
import android.widget.LinearLayout

import com.chinaums.jnsmartcity.R
import com.chinaums.jnsmartcity.activitymvp.BankCardDetail.BankCardDetailActivity
import com.chinaums.jnsmartcity.adapter.card.RvAdapterCardBag
import com.chinaums.jnsmartcity.app.MyApplication
import com.chinaums.jnsmartcity.fragment.base.BasicFragment
import com.chinaums.jnsmartcity.manager.UserInfoManager
import com.chinaums.jnsmartcity.manager.cardbagmanager.BankCardListManager
import com.chinaums.jnsmartcity.manager.cardbagmanager.ICardNumObserver
import com.chinaums.jnsmartcity.model.MyBankCardItemBean
import com.chinaums.jnsmartcity.utils.business.BusinessUtils
import com.chinaums.jnsmartcity.view.NoDoubleClickButton
import com.chinaums.jnsmartcity.view.xrecyclerview.XRecyclerView
import com.chinaums.smartcity.commonlib.rxBase.RxViewUtils

import java.io.Serializable

/**
 * 银行卡
 */

class BankCardFragment : BasicFragment(), ICardNumObserver, BankCardListManager.LoadCardResultListener, RvAdapterCardBag.ItemClickListener, XRecyclerView.LoadingListener {

    /**
     * Filled in place (cleared, then re-added) and never reassigned after initView, so the
     * instance handed to RvAdapterCardBag is the one being updated.
     */
    private var list: MutableList<MyBankCardItemBean>? = null
    private var adapter: RvAdapterCardBag? = null

    override val layoutId: Int
        get() = R.layout.fragment_cardbag

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration runs before the view exists, which is why updateUI and the refresh
        // callbacks check for a null view.
        BankCardListManager.getInstance().registerObserver(this)
        BankCardListManager.getInstance().setLoadCardResultListener(this)
        BankCardListManager.getInstance().setContext(MyApplication.getAppContext())
    }

    override fun onDestroy() {
        BankCardListManager.getInstance().unRegisterObserver(this)
        // Undoes the listener set in onCreate, in the same order as the observer registration.
        BankCardListManager.getInstance().setLoadCardResultListener(null)
        super.onDestroy()
    }

    override fun initView() {

        list = ArrayList()
        adapter = RvAdapterCardBag(mActivity, list)

        val layoutManager = LinearLayoutManager(context)
        //设置布局管理器
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        getView()!!.findViewById<XRecyclerView>(R.id.lv_cards).layoutManager = layoutManager

        // Only pull-to-refresh is used, so onLoadMore stays empty.
        getView()!!.findViewById<XRecyclerView>(R.id.lv_cards).setLoadingMoreEnabled(false)

        getView()!!.findViewById<XRecyclerView>(R.id.lv_cards).adapter = adapter
        getView()!!.findViewById<XRecyclerView>(R.id.lv_cards).setLoadingListener(this)
        val view = View.inflate(context, R.layout.activity_add_bank_card_btn, null)
        //按钮
        //添加银行卡

        RxViewUtils.click(view.findViewById(R.id.btn_login),
                io.reactivex.functions.Consumer<Any> { BusinessUtils.addBankCard(activity) })

        //将视图添加到底部
        getView()!!.findViewById<XRecyclerView>(R.id.lv_cards).addFootView(view,true)

        adapter!!.setOnItemClickListener(this)
        //添加银行卡
        val btn_add_bank_card = getView()!!.findViewById<NoDoubleClickButton>(R.id.btn_add_card)

        RxViewUtils.click(btn_add_bank_card, io.reactivex.functions.Consumer{ BusinessUtils.addBankCard(activity) })

        //重新加载
        RxViewUtils.click(getView()!!.findViewById<Button>(R.id.btn_reload),
                io.reactivex.functions.Consumer<Any> {
                    BankCardListManager.getInstance()
                            .sendLoadBankCardDataMessage()
                })

        // Starts in the empty state, so without permission "1" the empty panel stays visible.
        updateUI(1)
        //无权限时，显示无卡，或者显示权限提示
        if (UserInfoManager.getInstance().checkPermission("1")) {//有权限时，加载本地卡
            if (list != null) {
                // For example, three stored cards give size 3, so the else branch picks state 2
                // and refreshes the adapter.
                list!!.addAll(BankCardListManager.getInstance().bankCardListFromSp)
            }

            if (list != null && list!!.size == 0) {
                updateUI(1)
            } else {
                updateUI(2)
                if (adapter != null) {
                    adapter!!.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * 1 shows ll_card_kong, 2 shows ll_card_have, and 3 shows ll_reload; any other value hides all
     * three.
     */
    private fun updateUI(state: Int) {
        if (getView() == null) return
        getView()!!.findViewById<LinearLayout>(R.id.ll_card_have).setVisibility(if (state == 2) View.VISIBLE else View.GONE)
        getView()!!.findViewById<LinearLayout>(R.id.ll_card_kong).setVisibility(if (state == 1) View.VISIBLE else View.GONE)
        getView()!!.findViewById<LinearLayout>(R.id.ll_reload).setVisibility(if (state == 3) View.VISIBLE else View.GONE)
    }

    /**
     * Takes cards from the manager's getmBankCardItemBeanList rather than the stored list.
     * Clearing first keeps cards from being added twice across repeated notifications.
     */
    override fun updateFun0() {
        if(list!=null){
            list!!.clear()
        }
        if (list != null) {
            list!!.addAll(BankCardListManager.getInstance().getmBankCardItemBeanList())
        }
        if (list != null && list!!.size == 0) {
            updateUI(1)
        } else {
            updateUI(2)
            if (adapter != null) {
                adapter!!.notifyDataSetChanged()
            }
        }

    }

    /**
     * The ?. chain makes this a no-op when the fragment has no view.
     */
    override fun success() {
        getView()?.findViewById<XRecyclerView>(R.id.lv_cards)?.refreshComplete()
    }

    override fun error(errorMsg: String?) {
        showToast(errorMsg)
        // The reload panel's btn_reload sends the same load message as onRefresh.
        updateUI(3)
        getView()?.findViewById<XRecyclerView>(R.id.lv_cards)?.refreshComplete()
    }


    override fun onItemClick(position: Int) {
        val intent = Intent(context, BankCardDetailActivity::class.java)
        // With no adapter the extra is null. Otherwise the item is cast to MyBankCardItemBean and
        // then to Serializable before being attached under "card".
        intent.putExtra("card", (if (adapter == null) null else adapter!!.getItem(position) as MyBankCardItemBean?) as Serializable?)
        startActivity(intent)
    }

    /**
     * Results come back asynchronously through success or error, and card changes arrive through
     * updateFun0.
     */
    override fun onRefresh() {
        BankCardListManager.getInstance().sendLoadBankCardDataMessage()

    }

    /**
     * Intentionally empty, because load-more was disabled in initView.
     */
    override fun onLoadMore() {

    }


}
