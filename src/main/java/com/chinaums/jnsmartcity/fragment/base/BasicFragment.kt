package com.chinaums.jnsmartcity.fragment.base

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import butterknife.ButterKnife
import butterknife.Unbinder
import com.chinaums.jnsmartcity.activity.base.BaseActivity
import com.chinaums.smartcity.commonlib.rxBase.RxBaseFragment
import com.dorsaza.opensdk.util.UmsEventBusUtils
import org.apache.commons.lang3.RandomStringUtils

/**
 * 简单页面的 Fragment 基类：加载 layoutId 的布局、绑定 ButterKnife，视图建好后调用 initView。
 * 有 onEvent* 方法的页面（如服务页收 CheckResult）在存活期间登记在事件总线上。
 */
abstract class BasicFragment : RxBaseFragment() {
    @JvmField
    protected var mActivity: BaseActivity? = null
    @JvmField
    protected var rootView: View? = null
    private var unbinder: Unbinder? = null

    protected abstract val layoutId: Int

    /** mActivity is set first: super.onAttach calls the pages' onAttach(Activity), which use it */
    override fun onAttach(context: Context) {
        if (context is BaseActivity) {
            mActivity = context
        }
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (javaClass.methods.any { it.name.startsWith("onEvent") }) {
            UmsEventBusUtils.register(this)
        }
    }

    override fun onDestroy() {
        UmsEventBusUtils.unregister(this)
        super.onDestroy()
    }

    /**
     * The view outlives onDestroyView, as PayHelperBasicFragment keeps its own: a page shown again (the
     * cashier's order page back from the pay modes) keeps its state and its selection.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = rootView ?: inflater.inflate(layoutId, container, false)
        (view.parent as? ViewGroup)?.removeView(view)
        unbinder = ButterKnife.bind(this, view)
        return view
    }

    /** getView() is set from here on, so initView can use it; it runs once per page */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (rootView == null) {
            rootView = view
            initView(view)
        }
    }

    override fun onDestroyView() {
        unbinder?.unbind()
        unbinder = null
        super.onDestroyView()
    }

    /** 布局加载后调用；默认转给无参的 initView() */
    protected open fun initView(contentView: View) {
        initView()
    }

    protected open fun initView() {
    }

    protected fun addFragment(layoutRes: Int, fragment: Fragment) {
        val tag = fragment.tag ?: RandomStringUtils.randomAlphanumeric(32)
        childFragmentManager.beginTransaction().add(layoutRes, fragment, tag).commit()
    }

    fun showToast(msg: String?) {
        context?.let { Toast.makeText(it, msg, Toast.LENGTH_SHORT).show() }
    }

    fun showToast(resId: Int) {
        context?.let { Toast.makeText(it, resId, Toast.LENGTH_SHORT).show() }
    }
}
