/*
 * Base fragment for the pay center screens: onCreateView inflates the layout from getLayoutId only
 * once, binds ButterKnife to it and calls the subclass hook initView, and later view recreations
 * reuse that cached root. Protected helpers add, replace or remove fragments in three places: the
 * child manager, the manager holding this fragment, or the host activity's manager. When the
 * fragment being added has no tag, they generate a random 32-character ASCII tag. The loading
 * indicator is handed to the host when it is a BaseActivity and otherwise shown in a dialog owned
 * here. mActivity is set in onAttach and cleared in onDestroy, so toasts and login jumps depend on
 * being called between those two.
 */
package com.chinaums.jnsmartcity.activity.payCenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chinaums.jnsmartcity.activity.base.BaseActivity;
import com.chinaums.jnsmartcity.callback.ILoadingProgress;
import com.chinaums.jnsmartcity.manager.LoginHelper;
import com.chinaums.jnsmartcity.net.RequestTag;
import com.chinaums.jnsmartcity.utils.DialogUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.RandomStringUtils;

public abstract class PayHelperBasicFragment extends Fragment implements ILoadingProgress{
    //记录页面持有的请求
    private List<RequestTag> tags = new ArrayList<>();
    /**
     * Host captured in onAttach and nulled in onDestroy; showToast and jumpLogin pass it on as
     * their context.
     */
    protected Activity mActivity;
    protected LayoutInflater inflater;
    /**
     * Cached across onDestroyView/onCreateView pairs, so the same view tree is returned for as
     * long as this fragment instance lives.
     */
    protected ViewGroup rootView;
    private Unbinder unbinder;
    /**
     * Created lazily by showLoading only when the host is not a BaseActivity, then reused for
     * later calls.
     */
    private Dialog loadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, and only when state is being restored and this fragment
        // carries a tag; the loop removes at most one fragment with an equal tag, stopping at the
        // first match.
        if (savedInstanceState != null && getTag() != null) {
            FragmentManager fm = getFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            //恢复时移除第一个与本页面 tag 相同的旧 fragment
            List<Fragment> fragments = fm.getFragments();
            if (fragments != null && fragments.size() > 0) {
                for (Fragment fragment : fragments) {
                    if (fragment != null && getTag().equals(fragment.getTag())) {
                        ft.remove(fragment);
                        break;
                    }
                }
            }
            // Committed even when nothing was removed, in which case the transaction is empty.
            ft.commit();
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On the first call the view is built and bound and initView runs; initView does not run
        // again when the cached root is reused.
        if (rootView == null) {
            rootView = (ViewGroup) createView(inflater, container, savedInstanceState);
            unbinder = ButterKnife.bind(this, rootView);
            this.inflater = inflater;
            initView(rootView);
        } else {
            // A view may have only one parent, and the container that adds the returned view
            // throws if it still has one, hence the detach.
            ViewGroup parentView = (ViewGroup) rootView.getParent();
            if (null != parentView){
                // 复用已有的 rootView 前先从旧的父布局中移除
                parentView.removeView(rootView);
            }
        }
        //界面恢复时需重新绑定rootView
        if (unbinder == null) {
            // onDestroyView unbinds and nulls unbinder, so a reused root arrives here with
            // unbinder null and is bound again.
            unbinder = ButterKnife.bind(this, rootView);
        }
        return rootView;
    }

    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null root means the layout root's own layout_ attributes are not
        // resolved against a parent; subclasses that need the container override this method.
        return inflater.inflate(getLayoutId(), null, false);
    }

    /**
     * 获取 layout 的 id
     *
     * @return R.layout.id
     */
    protected abstract int getLayoutId();

    /**
     * 初始化 view
     *
     * @param view
     */
    protected abstract void initView(View view);


    /************* Fragment 添加入 Fragment ***************/

    /**
     * 添加子 Fragment
     *
     * @param layoutId     添加到哪个 layout 中
     * @param userFragment 添加的 fragment
     * @param tag          fragment 的 tag
     */
    protected void addFragment(int layoutId, Fragment userFragment, String tag) {
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.add(layoutId, userFragment, tag);
        transaction.commit();
    }

    /**
     * 添加子 Fragment，默认 tag
     *
     * @param layoutId
     * @param userFragment
     */
    protected void addFragment(int layoutId, Fragment userFragment) {
        // getTag is null for a fragment not yet added anywhere, so it gets a fresh random
        // 32-character printable ASCII tag; a fragment that already has a tag keeps it.
        String tag;
        if (userFragment.getTag() == null) {
            tag = RandomStringUtils.randomAscii(32);
        } else {
            tag = userFragment.getTag();
        }
        addFragment(layoutId, userFragment, tag);
    }

    /**
     * 添加子 Fragment 到该 Fragment 所在的 Activity 中
     *
     * @param layoutId     添加到哪个 layout 中
     * @param userFragment 添加的 fragment
     */
    protected void addFragmentToActivity(int layoutId, Fragment userFragment) {
        // Requires the fragment to be attached, since getActivity() returns null otherwise.
        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        String tag;
        if (userFragment.getTag() == null) {
            tag = RandomStringUtils.randomAscii(32);
        } else {
            tag = userFragment.getTag();
        }
        transaction.add(layoutId, userFragment, tag);
        transaction.commit();
    }

    /**
     * 添加子 Fragment 到该 Fragment 的 parent 中
     *
     * @param layoutId     添加到哪个 layout 中
     * @param userFragment 添加的 fragment
     */
    protected void addFragmentToParentFragment(int layoutId, Fragment userFragment) {
        // Uses the manager that holds this fragment, so the new fragment becomes a sibling of this
        // one rather than a child.
        FragmentManager fm = getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        String tag;
        if (userFragment.getTag() == null) {
            tag = RandomStringUtils.randomAscii(32);
        } else {
            tag = userFragment.getTag();
        }
        transaction.add(layoutId, userFragment, tag);
        transaction.commit();
    }

    protected void replaceFragment(int fragmentContentId, Fragment userFragment) {
        String tag;
        if (userFragment.getTag() == null) {
            tag = RandomStringUtils.randomAscii(32);
        } else {
            tag = userFragment.getTag();
        }
        replaceFragment(fragmentContentId, userFragment, tag);
    }

    /**
     * 替换子 Fragment
     *
     * @param fragmentContentId
     * @param userFragment
     * @param tag
     */
    protected void replaceFragment(int fragmentContentId, Fragment userFragment, String tag) {
        // replace removes every fragment currently added to that container in the child manager
        // before adding the new one.
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(fragmentContentId, userFragment, tag);
        transaction.commit();
    }

    /**
     * 删除子 Fragment
     *
     * @param userFragment
     */
    protected void removeFragment(Fragment userFragment) {
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.remove(userFragment).commit();
    }

    /**
     * 删除自己
     */
    protected void removeThis() {
        // Removes this fragment from the manager that holds it; commit only schedules the
        // transaction, so the fragment stays until it runs.
        FragmentManager fm = getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.remove(this).commit();
    }

    /**
     * 显示错误Toast提示信息
     *
     * @param errorId
     */
    protected void showToast(int errorId) {
        // getText resolves the resource through this fragment; both overloads use mActivity, which
        // is null before onAttach and after onDestroy.
        Toast.makeText(mActivity, getText(errorId), Toast.LENGTH_SHORT).show();
    }

    /**
     * 显示Toast提示信息
     */
    protected void showToast(String errMsg) {
        Toast.makeText(mActivity, errMsg, Toast.LENGTH_SHORT).show();
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Drops the host reference and the request tag list so that neither outlives the fragment.
        mActivity = null;
        if (tags != null) {
            for (RequestTag tag : tags) {
            }
            tags = null;
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding clears the views ButterKnife injected, and nulling unbinder is what makes
        // onCreateView rebind a reused root.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public void showLoading() {
        // A BaseActivity host owns the indicator, so this fragment's own dialog is never created
        // in that case.
        if(getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showLoading();
            return;
        }
        if(loadingDialog == null){
            loadingDialog = DialogUtil.createLoadingDialog(getActivity(), false);
        }

        // Prevents stacked show calls when showLoading is called repeatedly.
        if(!loadingDialog.isShowing()){
            loadingDialog.show();
        }
    }

    @Override
    public void dismissLoading() {
        if(getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).dismissLoading();
            return;
        }

        // There is nothing to dismiss when showLoading never created the dialog, for example when
        // the host was a BaseActivity.
        if(loadingDialog != null){
            loadingDialog.dismiss();
        }
    }

    /**
     * 跳转登录
     */
    public void jumpLogin(int reqeustCode){
        LoginHelper.login(mActivity, reqeustCode);
    }


    public void jumpLogin(Intent intent, int requestCode){
        // A null intent makes this call a no-op instead of starting login.
        if(intent != null) {
            LoginHelper.login(mActivity, requestCode, intent);
        }
    }


    /**
     * Lets callers pass this fragment wherever an ILoadingProgress is expected.
     */
    public ILoadingProgress getLoading(){
        return this;
    }
}
