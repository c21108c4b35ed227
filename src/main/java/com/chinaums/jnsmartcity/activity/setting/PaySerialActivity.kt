/*
 * Lists the stored bank cards and lets the user reorder them by dragging. The list comes from the
 * BankCardListManager singleton and goes to the adapter. The adapter reports drag starts to this
 * activity, which hands them to an ItemTouchHelper. When a drag ends, the same list object is
 * stored back in the manager.
 */
package com.chinaums.jnsmartcity.activity.setting

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.helper.ItemTouchHelper
import com.chinaums.jnsmartcity.R
import com.chinaums.jnsmartcity.activity.base.BaseActivity
import com.chinaums.jnsmartcity.activity.callback.DragLivingPayItemCallback
import com.chinaums.jnsmartcity.adapter.PaySerialAdapter
import com.chinaums.jnsmartcity.manager.cardbagmanager.BankCardListManager
import com.chinaums.jnsmartcity.model.MyBankCardItemBean
import com.chinaums.jnsmartcity.view.recyclerview.RecycleViewItemDecoration
import com.chinaums.smartcity.commonlib.view.activity.AbsLayoutActivity
import com.chinaums.smartcity.commonlib.view.viewUtils.TitleBarBean
import kotlinx.android.synthetic.main.activity_pay_serial_manager.*

class PaySerialActivity : BaseActivity(), AbsLayoutActivity.TitleBarLauncher, PaySerialAdapter.OnStartDragListener {

    private var paySerialListAdapter: PaySerialAdapter? = null
    private var itemTouchHelper: ItemTouchHelper? = null
    // Same list reference given to the adapter, kept so onEndDrag can write it back.
    private var list: List<MyBankCardItemBean>? = null

    companion object {
        fun start(activity: Activity) {
            val intent = Intent(activity, PaySerialActivity::class.java)
            activity.startActivity(intent)
        }
    }

    override fun initTitleBar(titleBar: TitleBarBean?) {
        titleBar?.tv_titleText?.text = getString(R.string.pay_serial)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentLayout(R.layout.activity_pay_serial_manager, this)
        initView()
    }

    private fun initView() {
        val layoutManager = LinearLayoutManager(this)
        layoutManager.isAutoMeasureEnabled = true
        rv_user_record.layoutManager = layoutManager
        list = BankCardListManager.getInstance().getmBankCardItemBeanList()
        paySerialListAdapter = PaySerialAdapter(this, list)

        // The callback is built on the adapter, so the adapter must exist before the helper is
        // attached.
        val callback = DragLivingPayItemCallback(paySerialListAdapter!!)
        itemTouchHelper = ItemTouchHelper(callback)
        itemTouchHelper?.attachToRecyclerView(rv_user_record)
        rv_user_record.addItemDecoration(RecycleViewItemDecoration(this, R.drawable.recyclerview_llife_manage_divider))
        rv_user_record.adapter = paySerialListAdapter
        // Registers this activity to receive the adapter's drag start and drag end events.
        paySerialListAdapter?.setDragStartListener(this)
    }

    override fun onStartDrag(viewHolder: RecyclerView.ViewHolder?) {
        // A null view holder throws here because of the !!.
        itemTouchHelper?.startDrag(viewHolder!!)
    }

    override fun onEndDrag() {
        // Stores the list object handed to the adapter, not a new copy.
        BankCardListManager.getInstance().setBankCardItemBeanList(list)
    }
}
