/*
 * Shows the purchase cart as two pages, spot goods and process, switched either by tapping the two
 * tab headers or by swiping. Both paths set the same state: the active header text takes the
 * highlight colour and only its underline stays visible. Each page has its own edit flag here. The
 * title bar's right-hand text toggles the current page's flag, passes it to that page's fragment
 * through setEditMode, and reads 完成 while editing and 编辑 otherwise. initData finds the views and
 * builds the pager, initListener syncs the headers on swipe, and initEvent wires the taps.
 */
package com.alnedor.android.baobao.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnedor.android.baobao.R;
import com.alnedor.android.baobao.adapter.FragmentTabAdapter;
import com.alnedor.android.baobao.base.BaseFragment;

import java.util.ArrayList;

/**
 *  3.进货车页面结构
 */
public class HomePageFragment_3 extends BaseFragment implements View.OnClickListener {


    /**
     * Separate edit flags per page, both false at start, so the label always reflects the page now
     * visible rather than a shared mode.
     */
    private boolean isSpotEditing;
    private boolean isProcessEditing;

    private LinearLayout spotTab,
            processTab;

    private TextView spotTabText,
            processTabText;

    private View spotTabLine,
            processTabLine;

    private ViewPager viewPager;

    private SpotGoodsFragment spotGoodsFragment;

    private ProcessFragment processFragment;

    private TextView rightActionText;

    private TextView titleText;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_homepage_3;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        spotTab = (LinearLayout) rootView.findViewById(R.id.fragment2_tab1_ll);
        processTab = (LinearLayout) rootView.findViewById(R.id.fragment2_tab2_ll);

        spotTabText = (TextView) rootView.findViewById(R.id.fragment2_tab1_tv);
        processTabText = (TextView) rootView.findViewById(R.id.fragment2_tab2_tv);

        spotTabLine = rootView.findViewById(R.id.fragment2_tab1_line);
        processTabLine = rootView.findViewById(R.id.fragment2_tab2_line);

        viewPager = (ViewPager) rootView.findViewById(R.id.fragment2_viewpager);

        rightActionText = (TextView) rootView.findViewById(R.id.layout_title_rightTv);
        rightActionText.setVisibility(View.VISIBLE);

        titleText = (TextView) rootView.findViewById(R.id.layout_title_text);
        titleText.setText("进货车");

        Button titleBackTv = (Button) rootView.findViewById(R.id.title_back);
        titleBackTv.setVisibility(View.GONE);

        initViewPager();
    }

    /**
     * 初始化viewPager
     */
    private void initViewPager() {

        viewPager.setCurrentItem(0);

        //Fragment 左右 预加载的个数 ，默认为1
        viewPager.setOffscreenPageLimit(2);

        spotGoodsFragment = new SpotGoodsFragment(getActivity());

        processFragment = new ProcessFragment(getActivity());

        FragmentManager fm = getChildFragmentManager();

        // Page order is fixed here: index 0 is spotGoodsFragment and index 1 is processFragment,
        // which the header clicks and the edit toggle rely on.
        ArrayList<Fragment> fragments = new ArrayList<>();

        fragments.add(spotGoodsFragment);

        fragments.add(processFragment);

        FragmentTabAdapter tabAdapter = new FragmentTabAdapter(fm, fragments);

        viewPager.setAdapter(tabAdapter);

        tabAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initListener() {

        //2.滑动之后变更tab
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Header colours and underlines are set the same way as in onClick, so a swipe and
                // a tap leave identical states.
                switch (position){

                    case 0:

                        viewPager.setCurrentItem(0);

                        spotTabText.setTextColor(getResources().getColor(R.color.color_tab_drinkRed));
                        processTabText.setTextColor(getResources().getColor(R.color.color_tab_gray));

                        spotTabLine.setVisibility(View.VISIBLE);
                        processTabLine.setVisibility(View.GONE);

                        break;

                    case 1:

                        viewPager.setCurrentItem(1);

                        spotTabText.setTextColor(getResources().getColor(R.color.color_tab_gray));
                        processTabText.setTextColor(getResources().getColor(R.color.color_tab_drinkRed));

                        spotTabLine.setVisibility(View.GONE);
                        processTabLine.setVisibility(View.VISIBLE);

                        break;
                }

                // Example: with the process page in edit mode and the spot page not, swiping to
                // page 0 shows 编辑 and swiping back to page 1 shows 完成.
                rightActionText.setText((position == 0 ? isSpotEditing : isProcessEditing) ? "完成" : "编辑");


            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @Override
    protected void initEvent() {

        //现货商品的点击
        spotTab.setOnClickListener(this);

        //第二个tab的点击
        processTab.setOnClickListener(this);

        //设置编辑
        rightActionText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.fragment2_tab1_ll:

                // Moving the pager also triggers onPageSelected, which repeats this styling and
                // refreshes the right-hand label for the new page.
                viewPager.setCurrentItem(0);

                spotTabText.setTextColor(getResources().getColor(R.color.color_tab_drinkRed));
                processTabText.setTextColor(getResources().getColor(R.color.color_tab_gray));

                spotTabLine.setVisibility(View.VISIBLE);
                processTabLine.setVisibility(View.GONE);

                break;
            case R.id.fragment2_tab2_ll:

                viewPager.setCurrentItem(1);

                spotTabText.setTextColor(getResources().getColor(R.color.color_tab_gray));
                processTabText.setTextColor(getResources().getColor(R.color.color_tab_drinkRed));

                spotTabLine.setVisibility(View.GONE);
                processTabLine.setVisibility(View.VISIBLE);


                break;

            case R.id.layout_title_rightTv:

                //2.当前tab为 Spot Fragment
                if (viewPager.getCurrentItem() == 0) {

                    // Only the visible page's flag flips; the other page stays in whatever mode it
                    // was left in.
                    isSpotEditing = !isSpotEditing;

                    spotGoodsFragment.setEditMode(isSpotEditing);
                } else if (viewPager.getCurrentItem() == 1) {

                    isProcessEditing = !isProcessEditing;

                    processFragment.setEditMode(isProcessEditing);
                }
                // Relabels from the current page's flag after the toggle, so one tap on 编辑 turns
                // it into 完成 and the next tap turns it back.
                rightActionText.setText((viewPager.getCurrentItem() == 0 ? isSpotEditing : isProcessEditing) ? "完成" : "编辑");
                break;
            default:
                break;
        }
    }
}
