/*
 * Shows the signed-in user's certificate number and lets them bind a virtual card with it.
 * onCreate inflates the layout into the base activity's frame, then initView wires two click
 * handlers through RxViewUtils. One handler opens a help page in HelpWebActivity, but only when a
 * network is connected. The other sends the bind request and, on success, asks
 * VirtualCardListManager to reload card data before closing the screen.
 */
package com.chinaums.jnsmartcity.activity.card

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.chinaums.jnsmartcity.R
import com.chinaums.jnsmartcity.activity.base.BaseActivity
import com.chinaums.jnsmartcity.cons.Common
import com.chinaums.jnsmartcity.manager.UserInfoManager
import com.chinaums.jnsmartcity.manager.cardbagmanager.VirtualCardListManager
import com.chinaums.jnsmartcity.view.NoDoubleClickButton
import com.chinaums.retrofitnet.AppNetUtils
import com.chinaums.retrofitnet.api.bean.other.BindVirtualCardAction
import com.chinaums.retrofitnet.callback.JsonObserverWithLoading
import com.chinaums.smartcity.commonlib.rxBase.RxViewUtils
import com.chinaums.smartcity.commonlib.utils.ToastUtils
import com.chinaums.smartcity.commonlib.view.activity.AbsLayoutActivity
import com.chinaums.smartcity.commonlib.view.viewUtils.TitleBarBean
import io.reactivex.functions.Consumer

class AddTripCardActivity : BaseActivity(), AbsLayoutActivity.TitleBarLauncher {
    /**
     * Called by the base layout as a TitleBarLauncher; it does nothing when the bar or its title
     * view is null.
     */
    override fun initTitleBar(titleBar: TitleBarBean?) {
        titleBar?.let {
            it.tv_titleText?.let {
                it.text = "添加旅游卡"
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Passing this registers the activity as the title bar launcher. initView must run after
        // this call because it looks up views in this layout.
        setContentLayout(R.layout.activity_add_trip_card, this)
        initView()
    }

    @SuppressLint("CheckResult")
    fun initView() {
        // The field is filled from UserInfoManager and never read back; the bind request below
        // reads certifID directly.
        findViewById<TextView>(R.id.et_id_card_no).text = Common.formatCertNoWithoutBlank(UserInfoManager.getInstance().certifID)
        RxViewUtils.click(findViewById<TextView>(R.id.tv_trip_open_card), Consumer<Any> {
            // When offline, a toast is shown instead of opening the help page.
            if (!Common.isNetConnected(this)) {
                ToastUtils.show(this, "当前无网络，请联网后重试")
                return@Consumer
            }
            var intent = Intent()
            intent.setClass(this, HelpWebActivity::class.java)
            intent.putExtra("url", "http://help.example:9080/travel_help.html")
            intent.putExtra("helpCode", 124)
            startActivity(intent)
        })
        RxViewUtils.click(findViewById<NoDoubleClickButton>(R.id.tv_next), Consumer<Any> {
            // Sends the fixed code and the stored certificate number, with the last two arguments
            // passed as null.
            AppNetUtils.bindVirtualCard("0211",UserInfoManager.getInstance().certifID,null,null)
                .subscribe(object : JsonObserverWithLoading<BindVirtualCardAction.Response>(this) {
                    override fun onSuccess(resp: BindVirtualCardAction.Response) {
                        // Reloads the virtual card list before finish, so the list shows the new
                        // binding.
                        VirtualCardListManager.getInstance().sendLoadVirtualCardDataMessage()
                        showToast("绑定成功")
                        finish()
                    }
                })

        })
    }
}
