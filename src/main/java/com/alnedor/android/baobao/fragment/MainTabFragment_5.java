/*
 * Shows the main_tab5 layout as a static screen: each BaseFragment hook is empty and onDestroy
 * only calls the superclass, so nothing is loaded or wired up.
 */
package com.alnedor.android.baobao.fragment;

import com.alnedor.android.baobao.R;
import com.alnedor.android.baobao.base.BaseFragment;

/**
 * 文件名：MainTabFragment_5
 */
public class MainTabFragment_5 extends BaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.main_tab5;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initEvent() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
