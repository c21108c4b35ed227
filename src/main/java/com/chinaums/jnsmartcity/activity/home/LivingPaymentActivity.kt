/*
 * Builds a life-payment screen from two categories of icon packs and a server-side list of the
 * user's virtual payment groups. onCreate runs initView once to build the grids, the pack-opening
 * helper and the popup. onResume runs initData each time the screen returns; it either shows the
 * new-payment card or reorders the groups by a locally saved id order and rebuilds the group list.
 * Tapping a group's new-payment action records its position in selectPosition and shows the popup,
 * so the next pack tapped there opens with that group's id and name attached. popMenu is created
 * in onCreate, before refreshGroup hands it to the list adapter.
 */
package com.chinaums.jnsmartcity.activity.home

import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.support.v7.widget.CardView
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.ScrollView
import android.widget.TextView

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.chinaums.jnsmartcity.R
import com.chinaums.jnsmartcity.activity.base.BaseActivity
import com.chinaums.jnsmartcity.activity.mine.OrderManagerActivity
import com.chinaums.jnsmartcity.adapter.biz.BizItemLifePayAdapter
import com.chinaums.jnsmartcity.adapter.home.LifePayListAdapter
import com.chinaums.jnsmartcity.manager.SpUtils
import com.chinaums.jnsmartcity.utils.business.BizPackPreconditionChecker
import com.chinaums.jnsmartcity.utils.business.PackDecorator
import com.chinaums.jnsmartcity.utils.business.PackOpenHelper
import com.chinaums.retrofitnet.AppNetUtils
import com.chinaums.retrofitnet.api.bean.other.QueryVirtualGroupAction
import com.chinaums.retrofitnet.callback.JsonObserverWithLoading
import com.chinaums.smartcity.commonlib.rxBase.RxViewUtils
import com.chinaums.smartcity.commonlib.view.activity.AbsLayoutActivity
import com.chinaums.smartcity.commonlib.view.viewUtils.TitleBarBean
import com.dorsaza.opensdk.download.model.BasePack
import com.dorsaza.opensdk.download.model.IconPack
import com.dorsaza.opensdk.download.model.ShowPack
import com.dorsaza.opensdk.download.process.DynamicResourceManager

import io.reactivex.functions.Consumer

class LivingPaymentActivity : BaseActivity(),AbsLayoutActivity.TitleBarLauncher, BizItemLifePayAdapter.OnRecyclerViewItemClickListener,LifePayListAdapter.OnLifeClickListener {

    private var bizList: List<IconPack>? = null
    private var bizList1: List<IconPack>? = null
    /**
     * Concatenation of bizList then bizList1, built in initView; the full-page new-payment grid
     * and the popup grid both use this same list instance.
     */
    private var bizList2 = ArrayList<IconPack>()
    private var lifePayListAdapter: LifePayListAdapter? = null
    private var functionAdapter: BizItemLifePayAdapter<IconPack>? = null
    private var functionAdapter1: BizItemLifePayAdapter<IconPack>? = null
    private var functionAdapter2: BizItemLifePayAdapter<IconPack>? = null

    private var pack: ShowPack? = null
    private var helper: PackOpenHelper? = null
    private var hashCode: String? = null
    private var popMenu: PopupWindow? = null
    /**
     * -1 means no group has been chosen; onClickNewPay sets it and onItemClick uses it to index
     * allList.
     */
    private var selectPosition: Int? = -1
    /**
     * Groups in display order; positions reported by the list adapter index into this list.
     */
    private var allList: MutableList<QueryVirtualGroupAction.Response>? = null

    override fun initTitleBar(mTitleBar: TitleBarBean?) {
        mTitleBar?.tv_titleText?.text = getString(R.string.life_payment)
        mTitleBar?.tv_menuText?.text = "缴费记录"
        mTitleBar?.tv_menuText?.setTextSize(TypedValue.COMPLEX_UNIT_SP,14f)
        // The menu text opens the order list, tagged with from=lifePay.
        RxViewUtils.click(mTitleBar?.tv_menuText, object : Consumer<Any?> {
            override fun accept(t: Any?) {
                val intent = Intent(this@LivingPaymentActivity, OrderManagerActivity::class.java)
                intent.putExtra("from","lifePay")
                startActivity(intent)
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentLayout(R.layout.activity_living_pay,this)
        initView()
    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume lets group changes made on other screens appear when the user
        // returns.
        initData()
    }

    /*
    * 初始化
    * 查询虚拟分组
    * */
    private fun initData() {

        AppNetUtils.queryVirtualGroupList()
            .subscribe(object : JsonObserverWithLoading<MutableList<QueryVirtualGroupAction.Response>?>(this@LivingPaymentActivity) {
                override fun onSuccess(t: MutableList<QueryVirtualGroupAction.Response>?) {

                    /*
                    * groupList为0的话，只需要展示新增缴费界面
                    * */
                    if (t != null && t.size == 0) {
                        // Only a non-null empty result shows the new-payment card alone; a null
                        // result takes the else branch and leaves allList null.
                        findViewById<CardView>(R.id.ll_new_pay).visibility = View.VISIBLE
                        findViewById<CardView>(R.id.ll_user_record).visibility = View.GONE
                        findViewById<TextView>(R.id.tv_new_record).visibility = View.GONE
                        findViewById<CardView>(R.id.ll_new_record).visibility = View.GONE
                    } else {
                        findViewById<CardView>(R.id.ll_new_pay).visibility = View.GONE
                        findViewById<CardView>(R.id.ll_user_record).visibility = View.VISIBLE
                        findViewById<CardView>(R.id.ll_new_record).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tv_new_record).visibility = View.VISIBLE

                        // The saved value is a per-user JSON array of group ids giving the user's
                        // preferred order.
                        val groupList = SpUtils.getStringWithUser(this@LivingPaymentActivity, "groupList")
                        var groups = t
                        if (!TextUtils.isEmpty(groupList)) {
                            val list = JSON.parseArray(groupList, String::class.java)
                            val list1 = ArrayList<QueryVirtualGroupAction.Response>()
                            // 按本地保存的分组顺序排列
                            if (t != null && list.size == t.size) {
                                // Reordering happens only when the saved count equals the server
                                // count; saved [B, A] with server [A, B, C] keeps the server
                                // order, while saved [B, A] with server [A, B] gives [B, A].
                                for (s in list) {
                                    for (response in t) {
                                        if (TextUtils.equals(s, response.groupId))
                                            list1.add(response)
                                    }
                                }
                                // Server groups whose id was not in the saved order are appended
                                // after the ordered ones; the identity check keeps placed groups
                                // from being added twice, so saved [A, X] with server [A, B]
                                // yields [A, B].
                                for (response in t) {
                                    if (list1.none { it === response })
                                        list1.add(response)
                                }
                                groups = list1
                            }
                        }
                        allList = groups
                        refreshGroup()
                    }
                }
            })
    }

    /*
    * 初始化控件
    *
    * */
    private fun initView() {
        // The same string is passed to both the helper and the precondition checker on every tap.
        hashCode = this.hashCode().toString()
        // Pack parameters are produced by PackDecorator for every pack this helper opens.
        helper = object : PackOpenHelper(this, hashCode) {
            override fun getPackParams(pack: BasePack): String? {
                return PackDecorator.decorate(pack)
            }
        }
        bizList = DynamicResourceManager.getInstance().getIconPackByCategory("5300500000010") as List<IconPack>
        bizList1 = DynamicResourceManager.getInstance().getIconPackByCategory("5300500000012") as List<IconPack>

        // Three-column grid for the first category; its taps go to this activity's onItemClick.
        val layoutManager = GridLayoutManager(this, 3)
        layoutManager.isAutoMeasureEnabled = true
        findViewById<RecyclerView>(R.id.rv_biz).layoutManager = layoutManager
        functionAdapter = BizItemLifePayAdapter(this, bizList, 1)
        findViewById<RecyclerView>(R.id.rv_biz).adapter = functionAdapter
        functionAdapter?.setOnItemClickListener(this)

        val layoutManager2 = GridLayoutManager(this, 3)
        layoutManager2.isAutoMeasureEnabled = true
        findViewById<RecyclerView>(R.id.rv_biz_2).layoutManager = layoutManager2
        functionAdapter2 = BizItemLifePayAdapter(this, bizList1, 3)
        findViewById<RecyclerView>(R.id.rv_biz_2).adapter = functionAdapter2
        // This grid has its own listener and always opens the pack without group parameters,
        // skipping the fast-click and popup checks.
        functionAdapter2?.setOnItemClickListener(object : BizItemLifePayAdapter.OnRecyclerViewItemClickListener {
            override fun onItemClick(position: Int) {
                pack = functionAdapter2!!.functions.get(position) as ShowPack
                if (!BizPackPreconditionChecker.checkPreconditions(this@LivingPaymentActivity, pack, hashCode)) {
                    return
                }

                helper?.openPackWithExtraParas(pack?.getCode(), Any(), "1")
            }

        })


        // bizList must come first, because onItemClick resolves positions from the rv_biz grid
        // against functionAdapter1's list; position 0 in rv_biz and in the combined list is the
        // same pack.
        bizList2.addAll(bizList!!)
        bizList2.addAll(bizList1!!)
        val layoutManager1 = GridLayoutManager(this, 4)
        layoutManager1.isAutoMeasureEnabled = true
        findViewById<RecyclerView>(R.id.rv_new_pay).layoutManager = layoutManager1
        // Four-column grid over the combined list, shown when the user has no groups.
        functionAdapter1 = BizItemLifePayAdapter(this, bizList2, 2)
        findViewById<RecyclerView>(R.id.rv_new_pay).adapter = functionAdapter1
        functionAdapter1?.setOnItemClickListener(this)

        initPop()
    }

    /*
    * pop加载
    *
    * */
    private fun initPop() {
        val contentView = LayoutInflater.from(this).inflate(R.layout.pop_new_pay, null)
        val recyclerView = contentView.findViewById<View>(com.chinaums.dalianbuy.R.id.rv_new_pay) as RecyclerView
        val layoutManager1 = GridLayoutManager(this, 4)
        layoutManager1.isAutoMeasureEnabled = true
        recyclerView.layoutManager = layoutManager1
        // The popup grid uses the same combined list, so its positions resolve the same way in
        // onItemClick.
        val mPopAdapter = BizItemLifePayAdapter(this, bizList2, 2)
        recyclerView.adapter = mPopAdapter
        mPopAdapter.setOnItemClickListener(this)

        popMenu = PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Setting a background lets the popup close when the user touches outside it.
        popMenu?.setBackgroundDrawable(BitmapDrawable())
        popMenu?.isOutsideTouchable = true
        popMenu?.isFocusable = true
    }

    /*
    * 刷新列表
    *
    * */
    private fun refreshGroup() {
        // A fresh layout manager and adapter are built on every refresh rather than updating the
        // old adapter.
        val layoutManager = LinearLayoutManager(this)
        layoutManager.isAutoMeasureEnabled = true
        findViewById<RecyclerView>(R.id.rv_user_record).layoutManager = layoutManager
        // The adapter receives the popup and reports new-payment taps back through onClickNewPay.
        lifePayListAdapter = LifePayListAdapter(this, allList, popMenu)
        lifePayListAdapter?.serOnLifeClickLister(this)
        findViewById<RecyclerView>(R.id.rv_user_record).adapter = lifePayListAdapter

    }

    override fun onItemClick(position: Int) {
        // Repeated taps in quick succession are dropped.
        if (isFastClick()) return
        pack = functionAdapter1!!.functions.get(position)
        if (!BizPackPreconditionChecker.checkPreconditions(this, pack, hashCode)) {
            return
        }

        // When the popup is not showing, the tap came from a page grid, so the pack opens with no
        // group; the dismiss is then a no-op.
        if (!popMenu!!.isShowing) {
            helper?.openPackWithExtraParas(pack?.getCode(), Any(), "1")
            popMenu?.dismiss()
        } else {
            // No group has been chosen yet, so nothing is opened.
            if (selectPosition!! < 0) {
                return
            }
            // For example, selectPosition 1 reads the second group in allList.
            val groupName = allList!!.get(selectPosition!!).groupName
            val groupId = allList!!.get(selectPosition!!).groupId
            var objectJson = JSONObject()
            objectJson["groupId"] = groupId
            objectJson["groupName"] = groupName
            // The chosen group's id and name travel to the pack as extra JSON parameters.
            helper?.openPackWithExtraParas(pack?.getCode(), Any(), "1", objectJson)

            popMenu?.dismiss()
        }
    }


    override fun onClickNewPay(adapterPosition: Int) {
        // The position is stored before the popup appears so onItemClick knows which group to
        // attach.
        selectPosition = adapterPosition
        popMenu?.animationStyle = R.style.show_bottom_dialog
        popMenu?.showAtLocation(findViewById<ScrollView>(R.id.sv_life_pay), Gravity.BOTTOM, 0, 0)
    }
}
