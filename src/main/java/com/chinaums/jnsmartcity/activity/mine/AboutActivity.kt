/*
 * Shows the app version and a two-row list whose taps either check for an update or offer to call
 * the service line. The update manager is built lazily on the first update tap, and the activity
 * acts as its callback. Each callback moves to the UI thread to show or hide the loading state.
 * Permission results are passed on to the manager, so they reach it only after it exists.
 */
package com.chinaums.jnsmartcity.activity.mine

import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import com.chinaums.jnsmartcity.R
import com.chinaums.jnsmartcity.activity.base.BaseActivity
import com.chinaums.jnsmartcity.adapter.mine.SettingFunctionAdapter
import com.chinaums.jnsmartcity.callback.HandleDialogData
import com.chinaums.jnsmartcity.cons.Common
import com.chinaums.jnsmartcity.manager.ConfigManager
import com.chinaums.jnsmartcity.manager.updateapk.AutoAPKUpdateManager
import com.chinaums.jnsmartcity.model.Function
import com.chinaums.jnsmartcity.model.MoreTextFunction
import com.chinaums.smartcity.commonlib.view.activity.AbsLayoutActivity
import com.chinaums.smartcity.commonlib.view.viewUtils.TitleBarBean
import com.dorsaza.opensdk.util.CommonUtils
import kotlinx.android.synthetic.main.activity_about2.*

class AboutActivity : BaseActivity(), AbsLayoutActivity.TitleBarLauncher, AdapterView.OnItemClickListener, AutoAPKUpdateManager.IAutoAPKUpdateCallback {

    // Row height before scaling; initData multiplies it by getDensity(), so a density of 2.0
    // passes 100 to the adapter.
    private val itemHeight = 50f
    private var mAdapter: SettingFunctionAdapter? = null

    // Stays null until the first update row tap, and is then reused by later taps.
    private var autoAPKUpdateManager: AutoAPKUpdateManager? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentLayout(R.layout.activity_about2, this)
        initView()
        initData()
    }

    private fun initView() {
        tv_app_version.text = "V ${ConfigManager.getAppVersion()}"
    }

    private fun initData() {
        val list = ArrayList<MoreTextFunction>()
        list.add(MoreTextFunction(R.string.update_version, "", null, false))
        list.add(MoreTextFunction(R.string.service_line, "", null, false))
        // Both rows have an empty extra text and a null third field.
        mAdapter = SettingFunctionAdapter(this, list, R.layout.item_mine_info, itemHeight * getDensity())
        lv_about.adapter = mAdapter
        lv_about.setOnItemClickListener(this)
    }

    override fun initTitleBar(titleBar: TitleBarBean) {
        titleBar.tv_titleText.setText(R.string.about_us)
    }

    override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
        // Rows come from the adapter and are cast to Function; only MoreTextFunction rows are
        // acted on, and their nameResId picks the action.
        val function = parent.adapter.getItem(position) as Function
        when (function) {
            is MoreTextFunction -> {
                if (function.nameResId == R.string.update_version) {
                    if (autoAPKUpdateManager == null) {
                        autoAPKUpdateManager = AutoAPKUpdateManager(this, this)
                        // Both ignore-version flags are switched off once, when the manager is
                        // created.
                        autoAPKUpdateManager!!.setbCanSetIgnoreAPKVersion(false)
                        autoAPKUpdateManager!!.setbCheckIgnoreAPKVersion(false)
                    }
                    // Runs on every tap, including repeat taps on an existing manager.
                    autoAPKUpdateManager!!.autoUpdate()
                }
                if (function.nameResId == R.string.service_line) {
                    // The same number is shown in the dialog and dialled by the confirm handler,
                    // so a change must be made in both places.
                    Common.showHintDialog(this@AboutActivity, "服务热线", "5550100", "呼叫", "取消",
                            object : HandleDialogData {
                                override fun handle() {
                                    CommonUtils.giveACall(this@AboutActivity, "5550100")
                                }
                            },
                            object : HandleDialogData {
                                // The cancel handler does nothing beyond what the dialog itself
                                // does.
                                override fun handle() {}
                            })
                }
            }
        }
    }

    // Every callback goes through runOnUiThread, so the manager may invoke them from any thread.
    override fun updateUpdateListBegin() {
        runOnUiThread({
            showLoading()
        })
    }

    override fun updateUpdateListReturn() {
        runOnUiThread({
            dismissLoading()
        })
    }

    override fun updateFinished() {
        runOnUiThread({
            dismissLoading()
        })
    }

    override fun updateCancel() {
        runOnUiThread({
            dismissLoading()
        })
    }

    override fun updateNoNeeded() {
        runOnUiThread({
            dismissLoading()
            // Hides the loading state and then shows a toast from the new_version string.
            showToast(R.string.new_version)
        })
    }

    override fun onRequestPermissionsResult(requestCode: Int,
                                            permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The safe call drops results that arrive before any update tap has created the manager.
        autoAPKUpdateManager?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }
}
