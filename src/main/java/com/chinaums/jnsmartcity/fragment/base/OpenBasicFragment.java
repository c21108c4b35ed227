/*
 * Extends OpenBaseFragment with a view that is inflated once and kept in rootView, with a
 * ButterKnife binding on that view. It also has helpers that add, replace or remove fragments
 * through the child manager, the manager holding this fragment, or the activity's manager.
 * Subclasses name the layout in getLayoutId and set up the view in initView, which runs only on
 * the first onCreateView. The add and replace helpers give an untagged fragment a random tag.
 * onDestroy drops the activity reference, lets the parent unregister from the event bus, then
 * releases the binding.
 */
package com.chinaums.jnsmartcity.fragment.base;

import android.app.Activity;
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

import com.chinaums.smartcity.commonlib.utils.ToastUtils;

import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.RandomStringUtils;

/**
 * @Description opensdk方式的fragment基础类，视图缓存在rootView中，ButterKnife绑定在rootView上，
 * 并在onDestroy中解除绑定
 */
public abstract class OpenBasicFragment extends OpenBaseFragment {
    /**
     * Stored only on the first onCreateView, together with rootView.
     */
    protected LayoutInflater inflater;
    /**
     * Never reset here, so later onCreateView calls return the same view object and do not run
     * initView again.
     */
    protected ViewGroup rootView;
    private Unbinder unbinder;


    @Override
    public void onCreate(Bundle savedInstanceState) {

        //状态恢复时，移除与本fragment同tag的旧实例
        if (null != savedInstanceState && getTag() != null) {
            FragmentManager fragmentManager = getFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            List<Fragment> fragments = fragmentManager.getFragments();
            if (null != fragments && fragments.size() > 0) {
                Iterator<Fragment> iterator = fragments.iterator();
                while (iterator.hasNext()) {
                    Fragment fragment = iterator.next();
                    // Because of the break, at most one fragment is removed: the first in the
                    // manager's list whose tag equals this one's.
                    if (null != fragment && getTag().equals(fragment.getTag())) {
                        transaction.remove(fragment);
                        break;
                    }
                }
            }
            // The transaction is committed even when nothing matched, and commit schedules it
            // rather than running it at once.
            transaction.commit();

        }

        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }

    /**
     * @Description 首次创建时生成rootView并初始化，之后复用rootView，只将其从原父view中移除
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = (ViewGroup) createView(inflater, container, savedInstanceState);
            // Binding before initView lets initView use the bound fields.
            this.unbinder = ButterKnife.bind(this, rootView);

            this.inflater = inflater;

            initView(rootView);
        } else {
            // A view that has a parent cannot be added to another, so the cached root is detached
            // from its old container before it is returned again.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        // Rebinds the cached root when onDestroy has already released and cleared the binding.
        if (unbinder == null) {
            this.unbinder = ButterKnife.bind(this, rootView);
        }
        return rootView;
    }

    /**
     * @param inflater inflater 实例
     * @param container 所在父view
     * @param savedInstanceState 缓存的状态参数
     * @return android.view.View
     * @Description 创建视图view，子类可覆写
     */

    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent and not attached, so no container supplies layout parameters for
        // the layout's root; subclasses can override createView to change this.
        return inflater.inflate(getLayoutId(), null, false);
    }

    protected abstract int getLayoutId();

    /**
     * 根据界面的构成，初始化容器等。
     *
     * @param rootView 根视图
     */
    protected abstract void initView(View rootView);



    /**
     * @param layoutRes 代表view的担子父view的哪个范围，add到哪里
     * @param fragment  子fragment实例
     * @Description 将子fragment添加到本fragment的指定容器中
     */
    protected void addFragment(int layoutRes, Fragment fragment, String tagStr) {
        // Uses the child manager, so layoutRes must be a container inside this fragment's own
        // view.
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        fragmentTransaction.add(layoutRes, fragment, tagStr);
        fragmentTransaction.commit();
    }

    /**
     * @param layoutRes 代表view的担子父view的哪个范围，add到哪里
     * @param fragment  子fragment实例
     * @Description 将子fragment添加到本fragment的指定容器中，没有tag时使用随机tag
     */
    protected void addFragment(int layoutRes, Fragment fragment) {
        // A fragment not yet added has no tag, so it gets 32 random printable ASCII characters
        // from RandomStringUtils.randomAscii; these tags are not checked against existing ones.
        String tagStr = fragment.getTag();
        if(null==tagStr){
            tagStr = RandomStringUtils.randomAscii(32);
        }
        addFragment(layoutRes, fragment, tagStr);
    }

    /**
     * @param layoutId 代表view的担子父view的哪个范围，add到哪里
     * @param fragment 子fragment实例
     * @Description 将fragment直接放到activity里
     */
    protected void addFragmentToActivity(int layoutId, Fragment fragment) {
        // Adds to the host activity's manager, so layoutId is looked up in the activity's view
        // rather than in this fragment's.
        FragmentTransaction trans = getActivity().getSupportFragmentManager().beginTransaction();
        String tagStr = fragment.getTag();
        if(null==tagStr){
            tagStr = RandomStringUtils.randomAscii(32);
        }
        trans.add(layoutId, fragment, tagStr);
        trans.commit();

    }

    /**
     * @param layoutId 代表view的担子父view的哪个范围，add到哪里
     * @param fragment 子fragment实例
     * @Description 将fragment添加到本fragment所在的FragmentManager中
     */
    protected void addFragmentToParentFragment(int layoutId, Fragment fragment) {
        // Uses the manager that holds this fragment, so the new fragment is a sibling of this one.
        FragmentTransaction trans = getFragmentManager().beginTransaction();
        String tagStr = fragment.getTag();
        if(null==tagStr){
            tagStr = RandomStringUtils.randomAscii(32);
        }
        trans.add(layoutId, fragment,tagStr );
        trans.commit();
    }

    /**
     * @param layoutRes 代表view的担子父view的哪个范围，replace到哪里
     * @param fragment  子fragment实例
     * @Description 替换本fragment指定容器中的子fragment，没有tag时使用随机tag
     */
    protected void replaceFragment(int layoutRes, Fragment fragment) {
        String tagStr = fragment.getTag();
        if(null==tagStr){
            tagStr = RandomStringUtils.randomAscii(32);
        }
        replaceFragment(layoutRes, fragment, tagStr);
    }

    protected void replaceFragment(int layoutRes, Fragment fragment, String tagStr) {
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        // replace removes the fragments already in that container of the child manager, then adds
        // the new one.
        fragmentTransaction.replace(layoutRes, fragment, tagStr);
        fragmentTransaction.commit();
    }

    protected void removeFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        fragmentTransaction.remove(fragment);
        fragmentTransaction.commit();

    }

    protected void removeThis() {
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.remove(this);
        fragmentTransaction.commit();
    }

    protected void showToast(int content) {
        // Resolves the string resource with getText and shows it with mActivity as context, which
        // onDestroy sets to null.
        ToastUtils.show(mActivity, getText(content), Toast.LENGTH_SHORT);
    }
    protected void showToast(String content) {
        ToastUtils.show(mActivity, content, Toast.LENGTH_SHORT);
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
        // Cleared before super.onDestroy, which unregisters from the event bus; the binding is
        // released last.
        mActivity = null;

        super.onDestroy();

        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }

    }
}
