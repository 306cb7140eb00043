/*
 * Hosts the home screen's five-tab strip over a ViewPager of five child fragments, sizing a
 * sliding indicator bar to one fifth of the screen width. Tab taps, swipes and onTabSelected calls
 * from the first child all end in viewPager.setCurrentItem. The onPageSelected that follows is the
 * one place that slides the indicator, stores currentTab and recolours the labels. currentTab is
 * shared by the click listeners and the page listener, so it is overwritten only after the
 * animation has read the old value. The message icon checks for a stored user id first.
 */
package com.alnedor.android.baobao.fragment;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnedor.android.baobao.R;
import com.alnedor.android.baobao.activity.LoginActivity;
import com.alnedor.android.baobao.activity.SearchActivity;
import com.alnedor.android.baobao.activity.UsermsgActicity;
import com.alnedor.android.baobao.adapter.FragmentTabAdapter;
import com.alnedor.android.baobao.base.BaseFragment;
import com.alnedor.android.baobao.util.ScreenUtil;
import com.alnedor.android.baobao.util.UserPrefs;

import java.util.ArrayList;

/**
 *  1.首页页面
 */
public class HomePageFragment_1 extends BaseFragment  implements MainTabFragment_1.OnTabSelectListener {

    /**
     *第一个页面中的tab切换
     */
    private TextView currentProductText,/*当前商品*/
    playBaobaoText,
    dealGuideText,/*交易导览*/
    sixSurpriseText,
    futureOnlineText;/*即将上线*/

    /**
     *第一个tab对应的fragment
     */
    private MainTabFragment_1 indexTab;

    /**
     * 页面切换
     */
    private ViewPager viewPager;

    /**
     *tab滑动
     */
    private ImageView tabIndicator,/*导航指示条*/
    searchIcon,/*搜索图标*/
    messageIcon;/*消息图标*/

    /**
     * 屏幕宽度
     */
    private int screenWidth;

    /**
     * Index of the page last reported by onPageSelected, from 0 to 4; TabClickListener compares
     * against it and animateTabIndicator starts from it, so it must still hold the old page while
     * the animation is built.
     */
    private int currentTab = 0;

    /**
     * Set from getActivity() in initData and used for colour lookups and the search Intent, so
     * updateTabColors can only run once initData has assigned it.
     */
    private Context context;

    /**
     * 一个tab的宽度
     */
    private int tabWidth = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_index;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

        context = getActivity();

        currentProductText = (TextView) rootView.findViewById(R.id.index_current_product_tv);
        playBaobaoText = (TextView) rootView.findViewById(R.id.index_play_baobao_tv);
        dealGuideText = (TextView) rootView.findViewById(R.id.index_deal_guide_tv);
        sixSurpriseText = (TextView) rootView.findViewById(R.id.index_six_suprise_tv);
        futureOnlineText = (TextView) rootView.findViewById(R.id.index_future_online_tv);

        viewPager = (ViewPager) rootView.findViewById(R.id.index_viewpage);

        tabIndicator = (ImageView) rootView.findViewById(R.id.img_tab_now);
        searchIcon = (ImageView) rootView.findViewById(R.id.search_icon);
        messageIcon = (ImageView) rootView.findViewById(R.id.message_iv);

        screenWidth = ScreenUtil.getInstance().getScreenWidth(context);
        // Five equal tabs share the width; on a 1080-pixel screen each is 216 pixels, and integer
        // division drops any remainder, so 1081 pixels also gives 216.
        tabWidth = screenWidth / 5;

        //1.让导航指示条的宽度 = tabWidth
        RelativeLayout.LayoutParams tabLineLp =
                (RelativeLayout.LayoutParams) tabIndicator.getLayoutParams();
        tabLineLp.width = tabWidth;
        // With tabWidth equal to screenWidth / 5 this evaluates to (216 - 216) / 2 = 0, so the
        // indicator starts flush with the left edge of the first tab.
        tabLineLp.leftMargin = ((screenWidth / 5) - tabWidth) / 2;

        //2.设置默认tab文字的颜色
        updateTabColors(0);

        // The child fragment manager makes the pager's pages children of this fragment rather than
        // of the activity.
        FragmentManager fm = getChildFragmentManager();

        //初始化五个tab对应的fragment
        indexTab = new MainTabFragment_1();
        MainTabFragment_2 second = new MainTabFragment_2();
        MainTabFragment_3 third = new MainTabFragment_3();
        MainTabFragment_4 fouth= new MainTabFragment_4();
        MainTabFragment_5 fifth = new MainTabFragment_5();

        // Order in this list is the page index used by the click listeners, the colour switch and
        // the animation: 0 is indexTab through 4 is fifth.
        ArrayList<Fragment> fragments = new ArrayList<>();

        //在viewpager中添加上面五个fragment
        fragments.add(indexTab);
        fragments.add(second);
        fragments.add(third);
        fragments.add(fouth);
        fragments.add(fifth);

        FragmentTabAdapter tabAdapter = new FragmentTabAdapter(fm, fragments);

        viewPager.setAdapter(tabAdapter);

        // Keeps one page on each side of the current page loaded.
        viewPager.setOffscreenPageLimit(1);
    }

    @Override
    protected void initEvent() {

        //当前商品的点击
        currentProductText.setOnClickListener(new TabClickListener(0));

        //第二个tab的点击
        playBaobaoText.setOnClickListener(new TabClickListener(1));

        //交易导览的点击
        dealGuideText.setOnClickListener(new TabClickListener(2));

        //第四个tab的点击
        sixSurpriseText.setOnClickListener(new TabClickListener(3));

        //即将上线的点击
        futureOnlineText.setOnClickListener(new TabClickListener(4));

        //搜索图标的点击
        searchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent toSearch = new Intent(context, SearchActivity.class);
                startActivity(toSearch);
            }
        });

        //消息的点击
        messageIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A stored user id counts as logged in; without one the tap opens the login screen
                // instead of UsermsgActicity.
                if (!isLoggedIn()){
                    navigateTo(LoginActivity.class);
                }else {
                    navigateTo(UsermsgActicity.class);
                }
            }
        });

        //viewPager页面切换的监听
        viewPager.setOnPageChangeListener(new TabPageChangeListener());
    }

    @Override
    protected void initListener() {

    }

    /**
     *  定义一个tab的点击事件
     */
    public class TabClickListener implements View.OnClickListener {

        /**
         * Page this listener jumps to, fixed at construction to a value from 0 to 4.
         */
        private int tabIndex = 0;

        public TabClickListener(int position) {
            tabIndex = position;
        }

        @Override
        public void onClick(View v) {

            //点击的不是当前tab时才切换页面
            if (currentTab != tabIndex) {

                // Only moves the pager; the indicator, colours and currentTab are updated
                // afterwards by TabPageChangeListener.onPageSelected.
                viewPager.setCurrentItem(tabIndex);
            }
        }
    }

    /**
     * viewPager 页面变换的一些操作
     */
    public class TabPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int position) {

            // Each case animates from the old currentTab before overwriting it, then recolours;
            // positions outside 0 to 4 change nothing. Example: on page 1, selecting 3 animates
            // from 1 to 3, sets currentTab to 3 and highlights sixSurpriseText.
            switch (position) {
                case 0:
                    animateTabIndicator(currentTab, 0);
                    currentTab = 0;
                    updateTabColors(0);
                    break;
                case 1:
                    animateTabIndicator(currentTab, 1);
                    currentTab = 1;
                    updateTabColors(1);
                    break;
                case 2:
                    animateTabIndicator(currentTab, 2);
                    currentTab = 2;
                    updateTabColors(2);
                    break;
                case 3:
                    animateTabIndicator(currentTab, 3);
                    currentTab = 3;
                    updateTabColors(3);
                    break;
                case 4:
                    animateTabIndicator(currentTab, 4);
                    currentTab = 4;
                    updateTabColors(4);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    /**
     * 用户是否已经登录的判断
     */
    private boolean isLoggedIn() {

        // Logged in means UserPrefs reports a stored user id; nothing else is checked.
        return UserPrefs.getInstance(getActivity()).hasUserId();
    }

    @Override
    public void onTabSelected(int position) {

        // Called by the first tab's fragment through the listener registered in onResume; the page
        // change then flows through onPageSelected exactly as a tap does.
        viewPager.setCurrentItem(position);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers this fragment as indexTab's navigation listener on every resume, which relies
        // on indexTab having been created in initData.
        indexTab.setNavListener(this);
    }

    /**
     * 动画 让导航指示条从当前tab滑动到第position个tab的位置
     */
    private void animateTabIndicator(int currentTab, int position) {

        // Stays null when both indices are equal or either lies outside 0 to 4; in that case no
        // animation starts and the indicator keeps its last position.
        Animation anim = null;

        if (currentTab != position){

            //移动动画
            if (currentTab == 0
                    && position == 1) {

                // Each branch translates horizontally from currentTab * tabWidth to position *
                // tabWidth. With tabWidth 216, going from 1 to 3 moves from 216 to 648 pixels, and
                // going from 4 to 0 moves from 864 back to 0.
                anim = new TranslateAnimation(0, tabWidth, 0, 0);

            }else if (currentTab == 0
                    && position == 2){

                anim = new TranslateAnimation(0, tabWidth * 2, 0, 0);

            }else if (currentTab == 0
                    && position == 3){

                anim = new TranslateAnimation(0, tabWidth * 3, 0, 0);

            }else if (currentTab == 0
                    && position == 4){

                anim = new TranslateAnimation(0, tabWidth * 4, 0, 0);

            }else if (currentTab == 1
                    && position == 0){

                anim = new TranslateAnimation(tabWidth, 0, 0, 0);

            }else if (currentTab == 1
                    && position == 2){

                anim = new TranslateAnimation(tabWidth, tabWidth * 2, 0, 0);

            }else if (currentTab == 1
                    && position == 3){

                anim = new TranslateAnimation(tabWidth, tabWidth * 3, 0, 0);

            }else if (currentTab == 1
                    && position == 4){

                anim = new TranslateAnimation(tabWidth, tabWidth * 4, 0, 0);

            }else if (currentTab == 2
                    && position == 0){

                anim = new TranslateAnimation(tabWidth * 2, 0, 0, 0);

            }else if (currentTab == 2
                    && position == 1){

                anim = new TranslateAnimation(tabWidth * 2, tabWidth, 0, 0);

            }else if (currentTab == 2
                    && position == 3){

                anim = new TranslateAnimation(tabWidth * 2, tabWidth * 3, 0, 0);

            }else if (currentTab == 2
                    && position == 4){

                anim = new TranslateAnimation(tabWidth * 2, tabWidth * 4, 0, 0);

            }else if (currentTab == 3
                    && position == 0){

                anim = new TranslateAnimation(tabWidth * 3, 0, 0, 0);

            }else if (currentTab == 3
                    && position == 1){

                anim = new TranslateAnimation(tabWidth * 3, tabWidth, 0, 0);

            }else if (currentTab == 3
                    && position == 2){

                anim = new TranslateAnimation(tabWidth * 3, tabWidth * 2, 0, 0);

            }else if (currentTab == 3
                    && position == 4){

                anim = new TranslateAnimation(tabWidth * 3, tabWidth * 4, 0, 0);

            }else if (currentTab == 4
                    && position == 0){

                anim = new TranslateAnimation(tabWidth * 4, 0, 0, 0);

            }else if (currentTab == 4
                    && position == 1){

                anim = new TranslateAnimation(tabWidth * 4, tabWidth, 0, 0);

            }else if (currentTab == 4
                    && position == 2){

                anim = new TranslateAnimation(tabWidth * 4, tabWidth * 2, 0, 0);

            }else if (currentTab == 4
                    && position == 3){

                anim = new TranslateAnimation(tabWidth * 4, tabWidth * 3, 0, 0);
            }

            if (anim != null){

                // Fill-after leaves the indicator drawn at the end offset, which is why each later
                // animation starts from the previous target rather than from 0.
                anim.setFillAfter(true);

                // Every slide takes 150 milliseconds whatever the distance, so a jump across four
                // tabs moves four times as fast as a jump to a neighbour.
                anim.setDuration(150);

                tabIndicator.startAnimation(anim);
            }
        }
    }

    /**
     * 控制不同的tab标签，当前页面tab的颜色
     */
    private void updateTabColors(int position) {

        /**
         * 先将全部tab设为黑色，再将选中的tab设为目标色
         */

        currentProductText.setTextColor(ContextCompat.getColor(context, R.color.color_text_black));
        playBaobaoText.setTextColor(ContextCompat.getColor(context, R.color.color_text_black));
        dealGuideText.setTextColor(ContextCompat.getColor(context, R.color.color_text_black));
        sixSurpriseText.setTextColor(ContextCompat.getColor(context, R.color.color_text_black));
        futureOnlineText.setTextColor(ContextCompat.getColor(context, R.color.color_text_black));

        // Only the selected label is then switched to the highlight colour; a position outside 0
        // to 4 leaves every label black.
        switch (position) {
            case 0:
                currentProductText.setTextColor(ContextCompat.getColor(context, R.color.color_tab_drinkRed));
                break;
            case 1:
                playBaobaoText.setTextColor(ContextCompat.getColor(context, R.color.color_tab_drinkRed));
                break;
            case 2:
                dealGuideText.setTextColor(ContextCompat.getColor(context, R.color.color_tab_drinkRed));
                break;
            case 3:
                sixSurpriseText.setTextColor(ContextCompat.getColor(context, R.color.color_tab_drinkRed));
                break;
            case 4:
                futureOnlineText.setTextColor(ContextCompat.getColor(context, R.color.color_tab_drinkRed));
                break;
        }
    }
}
