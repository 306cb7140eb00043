/*
 * Hosts the saved-products and saved-shops lists in one container and swaps them when a tab is
 * tapped. Both fragments are built once and reused. switchTab recolours the tab labels, moves the
 * underline, hides both edit buttons and replaces the container's content. Each edit button flips
 * its own flag and passes it to its fragment.
 */
package com.alnedor.android.baobao.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnedor.android.baobao.R;
import com.alnedor.android.baobao.base.BaseActivity;
import com.alnedor.android.baobao.fragment.ProlductsFragment;
import com.alnedor.android.baobao.fragment.ShopsCollectFragment;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 我的收藏：宝贝 | 店铺 两个tab（从UserFragment打开）。
 * Each fragment finds its own edit button in this title bar (宝贝 layout_title_rightTv_0, 店铺
 * layout_title_rightTv_1) and shows it after its list has loaded, so the shown tab's fragment
 * replaces the other and reloads.
 */
@ContentView(R.layout.activity_my_collects)
public class MyCollectsActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.title_back)
    Button titleBack;
    @ViewInject(R.id.layout_title_rightTv_0)
    TextView productsEditText;      //宝贝 编辑/完成
    @ViewInject(R.id.layout_title_rightTv_1)
    TextView shopsEditText;         //店铺 编辑/完成
    @ViewInject(R.id.fragment2_tab1_ll)
    LinearLayout productsTab;
    @ViewInject(R.id.fragment2_tab2_ll)
    LinearLayout shopsTab;
    @ViewInject(R.id.fragment2_tab1_tv)
    TextView productsTabText;
    @ViewInject(R.id.fragment2_tab2_tv)
    TextView shopsTabText;
    @ViewInject(R.id.fragment2_tab1_line)
    View productsTabLine;
    @ViewInject(R.id.fragment2_tab2_line)
    View shopsTabLine;

    /**
     * Both fragments are made once in initView, so each replace reuses the same instance instead
     * of building a new one.
     */
    private ProlductsFragment productsFragment;
    private ShopsCollectFragment shopsFragment;
    /**
     * These flags are not reset by switchTab, so a tab reopened in edit mode resumes with its old
     * flag value. The first press of an edit button sets its flag to true, and the next press sets
     * it back to false.
     */
    private boolean isProductsEditing;
    private boolean isShopsEditing;

    @Override
    protected void initView() {
        productsFragment = new ProlductsFragment(this);
        shopsFragment = new ShopsCollectFragment(this);
    }

    @Override
    protected void initData() {
        // The screen always opens on the products tab.
        switchTab(0);
    }

    @Override
    protected void initListener() {
        titleBack.setOnClickListener(this);
        productsTab.setOnClickListener(this);
        shopsTab.setOnClickListener(this);
        productsEditText.setOnClickListener(this);
        shopsEditText.setOnClickListener(this);
    }

    @Override
    protected void initEvent() {
    }

    /**
     * @param i 0 宝贝，1 店铺
     */
    private void switchTab(int i) {
        productsTabText.setTextColor(getResources().getColor(i == 0 ? R.color.color_tab_drinkRed : R.color.color_tab_gray));
        shopsTabText.setTextColor(getResources().getColor(i == 1 ? R.color.color_tab_drinkRed : R.color.color_tab_gray));
        productsTabLine.setVisibility(i == 0 ? View.VISIBLE : View.GONE);
        shopsTabLine.setVisibility(i == 1 ? View.VISIBLE : View.GONE);
        // Both are hidden here, and the fragment that loads shows its own button again.
        productsEditText.setVisibility(View.GONE);
        shopsEditText.setVisibility(View.GONE);
        // commit runs asynchronously, so the new fragment is not attached when switchTab returns.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.collects_fl, i == 0 ? productsFragment : shopsFragment).commit();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.fragment2_tab1_ll:
                switchTab(0);
                break;
            case R.id.fragment2_tab2_ll:
                switchTab(1);
                break;
            case R.id.layout_title_rightTv_0:
                isProductsEditing = !isProductsEditing;
                productsFragment.setEditMode(isProductsEditing);
                break;
            case R.id.layout_title_rightTv_1:
                isShopsEditing = !isShopsEditing;
                shopsFragment.setEditMode(isShopsEditing);
                break;
        }
    }
}
