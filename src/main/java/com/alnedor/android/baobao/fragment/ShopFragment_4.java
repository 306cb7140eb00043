/*
 * Inflates the same shop layout as the other shop tabs and leaves every setup step empty, so it
 * shows that layout with no data.
 */
package com.alnedor.android.baobao.fragment;

import com.alnedor.android.baobao.R;
import com.alnedor.android.baobao.base.BaseFragment;

public class ShopFragment_4 extends BaseFragment{
    @Override
    protected int getLayoutId() {
        return R.layout.layout_shop_fragment;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initListener() {

    }
}
