/*
 * A base for fragments that inflate their layout once and cache it in rootView. Later onCreateView
 * calls reuse that view after detaching it from any old parent. Every onCreateView runs initView,
 * initData and initEvent, while initListener runs from onViewCreated. userVisible follows
 * setUserVisibleHint, and the class provides navigation, toast and alert dialog helpers like the
 * activity base.
 */
package com.alnedor.android.baobao.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.alnedor.android.baobao.R;
import com.alnedor.android.baobao.application.AppContext;
import com.alnedor.android.baobao.view.dialog.CustomerDialog;

import org.xutils.x;

public abstract class BaseFragment extends Fragment {
    private CustomerDialog customerDialog;
    /**
     * 获取Fragment布局ID
     */
    protected abstract int getLayoutId();

    /**
     * 初始化View
     */
    protected abstract void initView();

    /**
     * 加載数据
     */
    protected abstract void initData();

    /**
     * 初始化监听器
     */
    protected abstract void initListener();

    /**
     * 初始化事件
     */
    protected abstract void initEvent();

    /**
     * Mirrors the last value passed to setUserVisibleHint; onActivityCreated forces it to true.
     */
    public boolean userVisible = false;

    /**
     * Kept for the life of the fragment instance, so it survives when only the fragment's view is
     * destroyed.
     */
    public View rootView; // 缓存Fragment view

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout is inflated with attachToRoot false, so the fragment system adds it to the
        // container. Injection runs only on this first pass, because the injected fields stay
        // bound to the cached view.
        if (rootView == null) {
            // 如果是首次初始化，则赋值缓存View
            rootView = inflater.inflate(getLayoutId(), container, false);
            x.view().inject(this, rootView);
        } else {
            // 缓存的rootView需要判断是否已经被加过parent
            // 如果有parent需要从parent删除，不然会发生这个rootview已经have a parent的错误
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                // A View can have only one parent, so handing back a still-attached cached view
                // would make the framework throw IllegalStateException when it adds the view
                // again.
                parent.removeView(rootView);
            }
        }
        // These hooks run on every onCreateView, including when the cached view is reused, so they
        // must handle being called again on views they have already set up.
        initView();
        initData();
        initEvent();
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // userVisible follows the new hint passed in, which is also passed on to super.
        if (isVisibleToUser) {
            userVisible = true;
        } else {
            userVisible = false;
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // setUserVisibleHint(true) runs before super.d.
        setUserVisibleHint(true);
        // Marks the fragment visible whenever its activity is created, whatever hint was set
        // earlier.
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Runs after onCreateView returns, so initListener follows initView, initData and initEvent,
     * and runs again each time the cached view is reused.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Injection happens in onCreateView, before initListener, so listeners can bind injected views.
        initListener();
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * 页面跳转
     * @param clz Activity.class
     */
    protected void navigateTo(Class<?> clz) {
        navigateTo(clz,null);
    }

    /**
     * 页面跳转
     * @param clz Activity.class
     * @param bundle data
     */
    protected void navigateTo(Class<?> clz, Bundle bundle) {
        // getActivity() is null once the fragment is detached, so the fragment must be attached
        // when this is called.
        Intent intent=new Intent(getActivity(),clz);
        if(bundle!=null){
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * 页面跳转
     * @param action intent.setAction(xxx)
     */
    protected void navigateToAction(String action) {
        navigateToAction(action, null);
    }

    /**
     * 页面跳转
     *
     * @param action intent.setAction(xxx)
     * @param bundle data
     */
    protected void navigateToAction(String action, Bundle bundle) {
        Intent intent = new Intent(action);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * This and onInvisible do nothing by default, and nothing in this class calls them.
     */
    public void onVisible(){

    }

    public void onInvisible(){

    }

    /**
     * 显示窗口
     */
    public void showAlertDialog(String str) {
        // The dialog is created on first use with the activity the fragment had at that time, then
        // reused.
        if (customerDialog == null)
            customerDialog = new CustomerDialog(getActivity());
        customerDialog.AlertMessage(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.line_btn_sure)
                    customerDialog.dismiss();
            }
        }, str);
    }

    public void onMessage(String message){

    }

    /**
     * 显示toast
     * @param str
     */
    protected void showToast(String str) {
        // Uses the application context, so the toast does not depend on the fragment still having
        // an activity.
        Toast.makeText(AppContext.getAppContext(),str,Toast.LENGTH_SHORT).show();
    }
}
