/*
 * Shows one shop's page: a header with name, fans, background, logo and address, a tab bar that
 * switches three product fragments inside R.id.shop_fl, a favorite toggle and a popup menu. Each
 * onResume starts a chain of network calls. loadShopData posts message 1 to messageHandler, which
 * fills the header and calls loadCompanyData. Message 2 fills the company fields and, for a
 * logged-in user, calls checkFavorite, whose message 5 sets isCollected. Add and remove favorite
 * post messages 3 and 4, which flip isCollected and restart the chain. While scrolling, selectBar
 * is moved between centerContainer and topContainer so it sticks under the title bar. Fragments
 * report their content height so the bar is not pinned when the content is too short to scroll.
 */
package com.alnedor.android.baobao.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.alnedor.android.baobao.R;
import com.alnedor.android.baobao.base.BaseActivity;
import com.alnedor.android.baobao.bean.CompanyBean;
import com.alnedor.android.baobao.bean.DeleteCollectResponseData;
import com.alnedor.android.baobao.bean.ShopDataBean;
import com.alnedor.android.baobao.bean.ShopIsFavorite;
import com.alnedor.android.baobao.dao.ReturnData;
import com.alnedor.android.baobao.util.ImageLoader;
import com.alnedor.android.baobao.util.LoadingDialogUtil;
import com.alnedor.android.baobao.util.Logger;
import com.alnedor.android.baobao.util.NetworkUtil;
import com.alnedor.android.baobao.util.ScreenUtil;
import com.alnedor.android.baobao.util.SharedPrefHelper;
import com.alnedor.android.baobao.util.UserPrefs;
import com.alnedor.android.baobao.fragment.ShopFragment_1;
import com.alnedor.android.baobao.fragment.ShopFragment_2;
import com.alnedor.android.baobao.fragment.ShopFragment_3;
import com.alnedor.android.baobao.fragment.ShopFragment_4;
import com.alnedor.android.baobao.http.BpztException;
import com.alnedor.android.baobao.http.ResultCallback;
import com.alnedor.android.baobao.http.ShopApiClient;
import com.alnedor.android.baobao.view.GradationScrollView;
import com.alnedor.android.baobao.view.PullToRefreshView;
import com.alnedor.android.baobao.view.dialog.CustomerDialog;

import org.xutils.view.annotation.ContentView;

/**
 * 商店界面
 */
@ContentView(R.layout.activity_shops)
public class ShopActivity extends BaseActivity implements View.OnClickListener,
        GradationScrollView.OnScrollListener {
    /**
     * Its scroll callbacks reach onScroll, which decides whether selectBar is pinned.
     */
    private GradationScrollView scrollView;                               //上下滑动控件
    private LinearLayout tabLayout;                                      //baner下的按钮布局
    private LinearLayout tabLayout1;
    private LinearLayout tabLayout2;
    private LinearLayout tabLayout3;
    private LinearLayout tabLayout4;
    private FragmentManager fragmentManager;                           // Fragment 管理器
    private TextView shopNameText;
    private LinearLayout collectLayout;                                   //收藏
    private ImageView shopLogo;                                           //商家logo
    private LinearLayout topContainer;                                   //被添加到scrollview中的内容
    private LinearLayout centerContainer;                                //底部被切割出来的内容
    private RelativeLayout topHeightLayout;

    /**
     * Read from the "shopId" intent extra in initView. It is sent with every request and put into
     * each fragment's arguments and the search screen's bundle.
     */
    private String shopId;
    /**
     * User id as text, set once in initEvent and used only by loadShopData; the other requests
     * read the id fresh from UserPrefs.
     */
    private String userId;
    private PopupWindow popupWindow;

    private TextView fansText;
    private TextView addressText;
    private View spacerView;

    /**
     * Together with selectBarHeight and the screen and status bar heights, this is measured for
     * checkSelectBarPosition's fits-on-screen test.
     */
    private int titleBarHeight;//标题栏的高度
    private int selectBarHeight;
    private int screenHeight;
    private int statusBarHeight;
    /**
     * When false, onScroll may still unpin selectBar but will not pin it. checkSelectBarPosition
     * clears it for short content, and each tab click sets it back to true.
     */
    private boolean stickyEnabled = true;

    private TextView tvTab4;
    private ImageView sortIcon;
    private PullToRefreshView refreshView;
    /**
     * Called from the footer pull-to-refresh with the current pageIndex. It stays null until
     * setPageListener is called, and the refresh then does nothing.
     */
    private PageRequestListener pageListener;
    private ImageLoader imageLoader;

    /**
     * Registers the receiver of footer "load more" requests; a later call replaces the earlier
     * listener.
     */
    public void setPageListener(PageRequestListener listener) {
        this.pageListener = listener;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume means coming back from the login screen refreshes the favorite
        // state, because the chain reads the user id again in message 2.
        loadShopData();
    }

    // 滚动事件,滚动的过程  如果一部分滚动到title栏底下 就移动布局
    @Override
    public void onScroll(int i) {
        // Scroll distance at which the header's bottom meets the title bar's bottom. For example,
        // a header bottom of 600 and a title bottom of 150 give 450.
        int title = topHeightLayout.getBottom() - titleNormalLayout.getBottom();
        // A zero offset, or a header not yet laid out, leaves the bar where it is.
        if (i == 0 || title == 0) {
            return;
        }
        // With title = 450, a scroll of 460 pins the bar under the title and makes the title
        // opaque with dark icons. A scroll of 300 takes the else branch and puts it back.
        if (i >= title) {
            // The parent checks stop the bar from being removed and re-added on every scroll
            // event. Android throws if addView gets a view that already has a parent, so
            // removeView always runs first.
            if (selectBar.getParent() != topContainer) {
                if (stickyEnabled) {
                    centerContainer.removeView(selectBar);
                    topContainer.addView(selectBar);
                    titleNormalLayout.setBackgroundColor(getResources().getColor(R.color.color_title_bg));
                    backIcon.setImageResource(R.mipmap.icon_back);
                    pointIcon.setImageResource(R.drawable.point_black);
                }
            }
        } else {
            // Unpinning ignores stickyEnabled, so a short tab can still return the bar to the
            // content area.
            if (selectBar.getParent() != centerContainer) {
                topContainer.removeView(selectBar);
                centerContainer.addView(selectBar);
                titleNormalLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
                backIcon.setImageResource(R.drawable.left_back);
                pointIcon.setImageResource(R.drawable.point_white);
            }
        }
    }

    /**
     * Same unpin as onScroll's else branch. It is run when a new fragment is added so the fresh
     * content starts with the bar in place and a transparent title.
     */
    private void moveSelectBarToCenter() {
        if (selectBar.getParent() != centerContainer) {
            topContainer.removeView(selectBar);
            centerContainer.addView(selectBar);
            titleNormalLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
            backIcon.setImageResource(R.drawable.left_back);
            pointIcon.setImageResource(R.drawable.point_white);
        }
    }

    /**
     * Called through each fragment's height callback with the measured content height. It acts
     * only while the bar is pinned.
     */
    private void checkSelectBarPosition(int contentHeight) {
        if (selectBar.getParent() == topContainer) {
            titleBarHeight = titleNormalLayout.getHeight();
            selectBarHeight = selectBar.getHeight();

            // If the content cannot fill the screen, the page cannot scroll far enough to justify
            // pinning. With a 1920 screen, 60 status bar, 150 title, 120 bar and 1000 content, the
            // sum is 1330, which is less than 1920, so pinning is turned off.
            if (contentHeight + selectBarHeight + titleBarHeight + statusBarHeight < screenHeight) {
                stickyEnabled = false;
                // With stickyEnabled now false, this onScroll call can only move the bar back to
                // centerContainer, and only when the offset is below the header threshold.
                onScroll(topContainer.getBottom() - 200);
            }
        }
    }

    private LinearLayout pointLayout;
    private LinearLayout titleNormalLayout;
    private LinearLayout titleSearchLayout;


    @Override
    protected void initView() {
        context = this;
        // One loader instance serves both the background image and the logo in messageHandler.
        imageLoader = new ImageLoader(this);
        fragmentManager = getSupportFragmentManager();
        // Sets tabType and sortParam for tab 1 before initData builds the first fragment from
        // them. Case 1 touches no view field.
        setTabType(1);
        // Without the extra, shopId stays null and the requests and fragment bundles carry null.
        if (getIntent().getStringExtra("shopId") != null) {
            shopId = getIntent().getStringExtra("shopId");
        }
    }


    @Override
    protected void initData() {
        scrollView = (GradationScrollView) findViewById(R.id.sv_pullToZoomScrollViewEx);
        imageView = (ImageView) findViewById(R.id.sv_zoomview);
        shopLogo = (ImageView) findViewById(R.id.iv_shop_logo);

        tabLayout = (LinearLayout) findViewById(R.id.shop_tab);
        tabLayout1 = (LinearLayout) findViewById(R.id.shop_ll_tab1);
        tabLayout2 = (LinearLayout) findViewById(R.id.shop_ll_tab2);
        tabLayout3 = (LinearLayout) findViewById(R.id.shop_ll_tab3);
        tabLayout4 = (LinearLayout) findViewById(R.id.shop_ll_tab4);

        lineTab1 = (View) findViewById(R.id.shop_line_tab1);
        lineTab2 = (View) findViewById(R.id.shop_line_tab2);
        lineTab3 = (View) findViewById(R.id.shop_line_tab3);
        lineTab4 = (View) findViewById(R.id.shop_line_tab4);
        tvTab1 = (TextView) findViewById(R.id.shop_tv_tab1);
        tvTab2 = (TextView) findViewById(R.id.shop_tv_tab2);
        tvTab3 = (TextView) findViewById(R.id.shop_tv_tab3);
        tvTab4 = (TextView) findViewById(R.id.shop_tv_tab4);
        sortIcon = (ImageView) findViewById(R.id.iv_sort_icon);
        pointLayout = (LinearLayout) findViewById(R.id.ll_shop_point);


        collectLayout = (LinearLayout) findViewById(R.id.shop_addtocollect);
        collectText = (TextView) findViewById(R.id.shop_addtocollect_tv);
        collectIcon = (ImageView) findViewById(R.id.shop_addtocollect_iv);

        shopNameText = (TextView) findViewById(R.id.tv_shop_name);
        fansText = (TextView) findViewById(R.id.tv_shop_fanscount);
        addressText = (TextView) findViewById(R.id.tv_shop_address);

        backIcon = (ImageView) findViewById(R.id.shop_title_left);
        pointIcon = (ImageView) findViewById(R.id.iv_shop_point);

        titleNormalLayout = (LinearLayout) findViewById(R.id.shop_title_normal);
        titleSearchLayout = (LinearLayout) findViewById(R.id.shop_title_search);

        refreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
        topContainer = (LinearLayout) findViewById(R.id.llTop);
        centerContainer = (LinearLayout) findViewById(R.id.ll_center);
        topHeightLayout = (RelativeLayout) findViewById(R.id.ll_top_height);
        selectBar = (LinearLayout) findViewById(R.id.ll_select);
        titleLeftLayout = (RelativeLayout) findViewById(R.id.ll_shop_title_left);

        // The first tab is shown as selected and its fragment is added as soon as the views are
        // found.
        updateTabState(true, false, false, false);
        switchTab(R.id.shop_ll_tab1);

        // Cached once here for checkSelectBarPosition.
        screenHeight = ScreenUtil.getInstance().getScreenHeight(context);
        statusBarHeight = ScreenUtil.getInstance().getStatusBarHeight(context);

    }

    @Override
    protected void initListener() {
        tabLayout1.setOnClickListener(this);
        tabLayout2.setOnClickListener(this);
        tabLayout3.setOnClickListener(this);
        tabLayout4.setOnClickListener(this);
        collectLayout.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        pointLayout.setOnClickListener(this);
        titleLeftLayout.setOnClickListener(this);
        // The "load more" footer asks for the page of the current tab. The fragments' load
        // listeners end the refresh animation through onFooterRefreshComplete.
        refreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                if (pageListener != null) {
                    pageListener.requestPage(pageIndex);
                }
            }
        });
        scrollView.setOnScrollListener(this);
    }

    @Override
    protected void initEvent() {
        // Concatenating with "" turns the int id into text, so a logged-out user gives "0".
        userId = UserPrefs.getInstance(this).getUserId() + "";
    }

    // 选中或者取消选中
    private void switchTab(int index) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        hideAllFragments(ft);
        switch (index) {
            case R.id.shop_ll_tab1:
                pageIndex = 1;
                // Tabs 1 and 2 build their fragment once, from the tabType and sortParam current
                // at that moment. Later clicks only show it again.
                if (fragment1 == null) {
                    fragment1 = new ShopFragment_1(this, tabType, sortParam);
                    Bundle bundle = new Bundle();
                    bundle.putString("shopId", shopId);
                    fragment1.setArguments(bundle);
                    ft.add(R.id.shop_fl, fragment1);
                    moveSelectBarToCenter();
                } else {
                    ft.show(fragment1);
                }
                // Listeners are set again on every switch, so each callback replaces the previous
                // one.
                fragment1.setHeightListener(new ShopFragment_1.HeightListener() {
                    @Override
                    public void onHeightChanged(int height) {
                        checkSelectBarPosition(height);
                    }
                });
                fragment1.setLoadListener(new ShopFragment_1.LoadListener() {
                    @Override
                    public void onLoadStateChanged(boolean hasMore) {
                        refreshView.onFooterRefreshComplete();
                    }
                });
                break;
            case R.id.shop_ll_tab2:
                pageIndex = 2;
                if (fragment2 == null) {
                    fragment2 = new ShopFragment_2(this, tabType, sortParam);
                    Bundle bundle = new Bundle();
                    bundle.putString("shopId", shopId);
                    fragment2.setArguments(bundle);
                    ft.add(R.id.shop_fl, fragment2);
                    moveSelectBarToCenter();
                } else {
                    ft.show(fragment2);
                }
                fragment2.setHeightListener(new ShopFragment_2.HeightListener() {
                    @Override
                    public void onHeightChanged(int height) {
                        checkSelectBarPosition(height);
                    }
                });
                fragment2.setLoadListener(new ShopFragment_2.LoadListener() {
                    @Override
                    public void onLoadStateChanged(boolean hasMore) {
                        refreshView.onFooterRefreshComplete();
                    }
                });
                break;
            case R.id.shop_ll_tab3:
                pageIndex = 3;
                // Tab 3 is rebuilt on every click, so the new fragment gets the price sort that
                // setTabType(3) has just toggled.
                if (fragment3 != null) {
                    ft.remove(fragment3);
                }
                fragment3 = new ShopFragment_3(this, tabType, sortParam);
                Bundle bundle = new Bundle();
                bundle.putString("shopId", shopId);
                fragment3.setArguments(bundle);
                ft.add(R.id.shop_fl, fragment3);
                // Tab 3 uses its own listener types, but wires them the same way: load end
                // finishes the footer refresh, and the height goes to checkSelectBarPosition.
                fragment3.setFinishListener(new ShopFragment_3.LoadStateListener() {
                    @Override
                    public void onLoadStateChanged(boolean hasMore) {
                        refreshView.onFooterRefreshComplete();
                    }
                });
                moveSelectBarToCenter();

                fragment3.setScrollListener(new ShopFragment_3.HeightCallback() {
                    @Override
                    public void onHeightMeasured(int height) {
                        checkSelectBarPosition(height);
                    }
                });
                break;
            default:
                break;
        }
        ft.commit();
    }

    /**
     * The selected tab gets a visible underline and the red text color. All others get a gone
     * underline and gray text.
     */
    private void updateTabState(boolean isTab1, boolean isTab2, boolean isTab3, boolean isTab4) {
        lineTab1.setVisibility(isTab1 ? View.VISIBLE : View.GONE);
        lineTab2.setVisibility(isTab2 ? View.VISIBLE : View.GONE);
        lineTab3.setVisibility(isTab3 ? View.VISIBLE : View.GONE);
        lineTab4.setVisibility(isTab4 ? View.VISIBLE : View.GONE);
        tvTab1.setTextColor(isTab1 ? getResources().getColor(R.color.color_tab_drinkRed)
                : getResources().getColor(R.color.color_tab_gray));
        tvTab2.setTextColor(isTab2 ? getResources().getColor(R.color.color_tab_drinkRed)
                : getResources().getColor(R.color.color_tab_gray));
        tvTab3.setTextColor(isTab3 ? getResources().getColor(R.color.color_tab_drinkRed)
                : getResources().getColor(R.color.color_tab_gray));
        tvTab4.setTextColor(isTab4 ? getResources().getColor(R.color.color_tab_drinkRed)
                : getResources().getColor(R.color.color_tab_gray));
    }

    private void hideAllFragments(FragmentTransaction ft) {
        if (fragment1 != null)
            ft.hide(fragment1);
        if (fragment2 != null)
            ft.hide(fragment2);
        if (fragment3 != null)
            ft.hide(fragment3);
        if (fragment4 != null)
            ft.hide(fragment4);
    }

    @Override
    public void onClick(View v) {
        // Tab clicks call setTabType before switchTab, because switchTab passes tabType and
        // sortParam into any fragment it creates.
        switch (v.getId()) {

            case R.id.shop_ll_tab1:
                updateTabState(true, false, false, false);
                setTabType(1);
                switchTab(R.id.shop_ll_tab1);
                stickyEnabled = true;
                break;

            case R.id.shop_ll_tab2:
                updateTabState(false, true, false, false);
                setTabType(2);
                switchTab(R.id.shop_ll_tab2);
                stickyEnabled = true;
                break;

            case R.id.shop_ll_tab3:
                updateTabState(false, false, true, false);
                setTabType(3);
                switchTab(R.id.shop_ll_tab3);
                stickyEnabled = true;
                break;

            case R.id.shop_addtocollect:
                // A user id of 0 means nobody is logged in, so the user is sent to LoginActivity
                // instead. Otherwise isCollected picks between add and remove.
                if (UserPrefs.getInstance(this).getUserId() == 0) {
                    showToast("您还未登录哦~");
                    navigateTo(LoginActivity.class);
                } else if (!isCollected) {
                    addFavorite();
                } else {
                    removeFavorite();
                }
                break;

            // The fourth tab does not change the selected tab. It opens the in-shop search with
            // the shop id.
            case R.id.shop_ll_tab4:
                Bundle bundle = new Bundle();
                bundle.putString("shopId", shopId);
                navigateTo(SearchProductsInShopActivity.class, bundle);
                break;
            case R.id.ll_shop_title_left:
                finish();
                break;
            case R.id.shop_title_left:
                finish();
                break;
            case R.id.ll_shop_point:
                // The menu is anchored to the three-dot layout in the title bar.
                showPopupWindow(pointLayout);
                break;
            default:
                break;
        }
    }

    private ImageView backIcon;
    private ImageView pointIcon;
    private View lineTab1, lineTab2, lineTab3, lineTab4;
    private TextView tvTab1, tvTab2, tvTab3;
    private LinearLayout selectBar;
    private ImageView imageView;
    private ImageView collectIcon;
    private TextView collectText;
    private boolean isCollected;
    private RelativeLayout titleLeftLayout;

    public void showPopupWindow(View view) {
        // 一个自定义的布局，作为显示的内容 1.首页 2.店铺详情 3.拨打商家
        View contentView = LayoutInflater.from(
                ShopActivity.this).inflate(R.layout.layout_populwindow_shop, null);
        LinearLayout lineLayout1 = (LinearLayout) contentView.findViewById(R.id.pupulwindow_1);

        LinearLayout lineLayout2 = (LinearLayout) contentView.findViewById(R.id.pupulwindow_2);

        LinearLayout lineLayout3 = (LinearLayout) contentView.findViewById(R.id.pupulwindow_3);

        contentView.getLayoutParams();
        int width = ScreenUtil.screenWidth;
        int height = ScreenUtil.screenHeight;
        // Both sides come from the screen width, so the popup is square. A 1080 width gives 360 by
        // 360.
        int w = width / 3;
        int h = width / 3;
        popupWindow = new PopupWindow(contentView, w, h, true);
        popupWindow.setFocusable(true);// 取得焦点
        // 注意 要是点击外部空白处弹框消息 那么必须给弹框设置一个背景色 不然是不起作用的
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        // 点击外部消失
        popupWindow.setOutsideTouchable(true);
        // 设置可以点击
        contentView.setFocusableInTouchMode(true);

        popupWindow.setContentView(contentView);
        popupWindow.setAnimationStyle(R.style.PopupWindowAnimation_Top_To_Bottom);
        // 在控件下方居中显示
        int xpos = view.getMeasuredWidth() - popupWindow.getWidth();
        // Half the width difference centers the popup under the anchor, and the extra -20 shifts
        // it left. A 100-wide anchor and a 360 popup give xpos -260, so the offset is -150.
        popupWindow.showAsDropDown(view, xpos / 2 - 20, 0);

        lineLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                //跳转首页
                finish();
                navigateTo(HomePageActivity.class);
            }
        });
        lineLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                popupWindow.dismiss();
                Bundle bundle = new Bundle();
                // Both beans stay null until their responses arrive, so the details screen can
                // receive null.
                bundle.putSerializable("companyBean", companyData);
                bundle.putSerializable("shopDataBean", shopData);
                // A logged-out user always gets false, whatever isCollected holds.
                if(UserPrefs.getInstance(ShopActivity.this).getUserId()==0) {
                    bundle.putBoolean("isFavirate", false);
                }else{
                    bundle.putBoolean("isFavirate", isCollected);
                }
                navigateTo(ShopDetailsActivity.class, bundle);
            }
        });
        lineLayout3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Nothing happens until company data has loaded, because the phone number comes
                // from it.
                if (companyData == null || companyData.getData() == null) {
                    return;
                }
                final CustomerDialog dialog = new CustomerDialog(ShopActivity.this);
                // The dialog's label shows the number it will call. The confirm listener then
                // starts ACTION_CALL, which dials at once instead of opening the dialer, and
                // Android allows that only with the CALL_PHONE permission.
                dialog.AlertMessage(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        String number = companyData.getData().getShop().getMobile();
                        Intent intent = new Intent();
                        //用Intent的setAction（）方法，设置为“android.intent.action.CALL”,来指定要调用拨号功能。
                        intent.setAction(Intent.ACTION_CALL);
                        //调用intent的一个setData（）方法，来指定一个URI。这里的URI为：“tel:" + phone”，这样才可以拨打电话。
                        intent.setData(Uri.parse("tel:" + number));
                        //开启Activity。
                        startActivity(intent);
                    }
                }, "拨打" + companyData.getData().getShop().getMobile());
            }
        });
    }

    /**
     * tab类型
     *
     * @param index
     */
    public void setTabType(int index) {
        // Maps the tab index to the tabType string passed to the fragments: 1 gives "3", 2 gives
        // "1" and 3 gives "2". Any other index changes nothing.
        switch (index) {
            case 1:
                tabType = "3";
                sortParam = null;
                break;
            case 2:
                tabType = "1";
                sortParam = null;
                break;
            case 3:
                tabType = "2";
                // Each call for tab 3 flips the price sort direction. Because the flag starts
                // true, the first call makes it false and shows icon_sort_more. The value is
                // stored under the "priceFlag" preference key.
                priceSortFlag = !priceSortFlag;
                SharedPrefHelper.putBoolean("priceFlag", priceSortFlag, this);
                sortParam = "0";
                if (priceSortFlag) {
                    sortIcon.setImageResource(R.mipmap.icon_sort_small);
                } else {
                    sortIcon.setImageResource(R.mipmap.icon_sort_more);
                }
                break;
            default:
                break;
        }
    }

    private String sortParam;
    private String tabType;
    /**
     * Starts true, so the first tab 3 selection turns it to false.
     */
    private boolean priceSortFlag = true;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The popup is dismissed and released only if it is still showing. The loading dialog is
        // also closed in case a request is still pending.
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
                popupWindow = null;
            }
        }
        LoadingDialogUtil.dismissLoading();
    }

    // 查询店铺
    private void loadShopData() {
        // Continues when either NetworkUtil check reports a connection. Otherwise it only shows a
        // toast.
        if (NetworkUtil.isNetworkConnected(this) || NetworkUtil.isMobileConnected(this)) {
            // Unlike the other requests, this one does not show the loading dialog, though every
            // callback dismisses it.
            ShopApiClient.getInstance(this).getShopCategories(userId, shopId,
                    new ResultCallback() {
                        @Override
                        public void onFailure(BpztException ex) {
                            showToast("请求失败!");
                            LoadingDialogUtil.dismissLoading();
                        }

                        @Override
                        public void onSuccess(ReturnData returnData) {
                            // Only onStringResult counts as success. onSuccess, onFailure and
                            // onErrorCode all just report failure.
                            showToast("请求失败!");
                            LoadingDialogUtil.dismissLoading();
                        }

                        @Override
                        public void onStringResult(String result) {
                            LoadingDialogUtil.dismissLoading();
                            // The JSON is parsed on the callback, but the views are filled later
                            // on the main thread through messageHandler message 1.
                            shopData = new Gson().fromJson(result, ShopDataBean.class);
                            if (shopData.isStatus()) {
                                Message message = new Message();
                                message.what = 1;
                                message.obj = shopData;
                                messageHandler.sendMessage(message);
                            } else {
                                showToast(shopData.getMsg());
                            }
                        }

                        @Override
                        public void onErrorCode(int errorCode) {
                            showToast("请求失败!");
                            LoadingDialogUtil.dismissLoading();
                        }
                    });
        } else {
            showToast("网络连接异常!");
        }
    }

    // 查询店铺
    private void loadCompanyData() {
        // A local int that hides the text field of the same name. It is read fresh, so a login
        // made since initEvent is picked up.
        int userId = UserPrefs.getInstance(this).getUserId();
        if (NetworkUtil.isNetworkConnected(this) || NetworkUtil.isMobileConnected(this)) {
            LoadingDialogUtil.showLoading(this);
            ShopApiClient.getInstance(this).getShopInfo(userId + "", shopId,
                    new ResultCallback() {
                        @Override
                        public void onFailure(BpztException ex) {
                            showToast("请求失败!");
                            LoadingDialogUtil.dismissLoading();
                        }

                        @Override
                        public void onSuccess(ReturnData returnData) {
                            showToast("请求失败!");
                            LoadingDialogUtil.dismissLoading();
                        }

                        @Override
                        public void onStringResult(String result) {
                            LoadingDialogUtil.dismissLoading();
                            // Stored in the field before the status check, so the popup and
                            // addFavorite see the parsed bean even when the status is false.
                            companyData = new Gson().fromJson(result, CompanyBean.class);
                            if (companyData.isStatus()) {
                                Message message = new Message();
                                message.what = 2;
                                message.obj = companyData;
                                messageHandler.sendMessage(message);
                            } else {
                                showToast(companyData.getMsg());
                            }
                        }

                        @Override
                        public void onErrorCode(int errorCode) {
                            showToast("请求失败!");
                            LoadingDialogUtil.dismissLoading();
                        }
                    });
        } else {
            showToast("网络连接异常");
        }
    }

    // 添加到收藏
    private void addFavorite() {
        // The favorite request needs the shop name from company data, so it cannot run before
        // loadCompanyData succeeds.
        if (companyData == null || companyData.getData() == null) {
            showToast("收藏失败！");
            return;
        }
        int userId = UserPrefs.getInstance(this).getUserId();
        if (NetworkUtil.isNetworkConnected(this) || NetworkUtil.isMobileConnected(this)) {
            LoadingDialogUtil.showLoading(this);
            // Sends the user id, shop id, shop name and the item type "SHOP".
            ShopApiClient.getInstance(this).addCollectItem(userId + "", shopId,
                    companyData.getData().getShop().getShopName(), "SHOP", new ResultCallback() {
                        @Override
                        public void onFailure(BpztException ex) {
                            showToast("收藏失败！");
                            LoadingDialogUtil.dismissLoading();
                        }

                        @Override
                        public void onSuccess(ReturnData returnData) {
                            showToast("收藏失败！");
                            LoadingDialogUtil.dismissLoading();
                        }

                        @Override
                        public void onStringResult(String result) {
                            LoadingDialogUtil.dismissLoading();
                            DeleteCollectResponseData favConfirmData = new Gson().fromJson(result,
                                    DeleteCollectResponseData.class);
                            if (favConfirmData.isStatus()) {
                                Message message = new Message();
                                message.what = 3;
                                messageHandler.sendMessage(message);
                            } else {
                                // Server-side refusals appear in an alert dialog with the server's
                                // message, not a toast.
                                showAlertDialog(favConfirmData.getMsg());
                            }
                        }

                        @Override
                        public void onErrorCode(int errorCode) {
                            showToast("请求失败！");
                            LoadingDialogUtil.dismissLoading();
                        }
                    });
        } else {
            showAlertDialog("网络连接异常");
        }
    }

    // 移除收藏
    private void removeFavorite() {
        int userId = UserPrefs.getInstance(this).getUserId();
        if (NetworkUtil.isNetworkConnected(this) || NetworkUtil.isMobileConnected(this)) {
            LoadingDialogUtil.showLoading(this);
            // The shop id is sent inside brackets as a one-element list. For example, shopId "42"
            // is sent as "[42]".
            ShopApiClient.getInstance(this).batchUpdateItems(userId + "", "SHOP", "[" + shopId + "]",
                    new ResultCallback() {
                        @Override
                        public void onFailure(BpztException ex) {
                            showToast("请求失败！");
                            LoadingDialogUtil.dismissLoading();
                        }

                        @Override
                        public void onSuccess(ReturnData returnData) {
                            showToast("请求失败！");
                            LoadingDialogUtil.dismissLoading();
                        }

                        @Override
                        public void onStringResult(String result) {
                            LoadingDialogUtil.dismissLoading();
                            DeleteCollectResponseData confirmData = new Gson().fromJson(result,
                                    DeleteCollectResponseData.class);
                            if (confirmData.isStatus()) {
                                Message message = new Message();
                                // Message 4 carries the parsed bean, but the handler does not read
                                // it.
                                message.what = 4;
                                message.obj = confirmData;
                                messageHandler.sendMessage(message);
                            } else {
                                showAlertDialog(confirmData.getMsg());
                            }
                        }

                        @Override
                        public void onErrorCode(int errorCode) {
                            showToast("请求失败！");
                            LoadingDialogUtil.dismissLoading();
                        }
                    });
        } else {
            showToast("网络连接异常");
        }
    }

    // 查询是否已经收藏
    private void checkFavorite(String userId) {

        // No toast is shown without a connection here, so the favorite button keeps its previous
        // look.
        if (NetworkUtil.isNetworkConnected(this) || NetworkUtil.isMobileConnected(this)) {
            ShopApiClient.getInstance(this).followShop(userId + "", shopId, new ResultCallback() {
                @Override
                public void onFailure(BpztException ex) {
                    LoadingDialogUtil.dismissLoading();
                    showToast("请求失败！");
                }

                @Override
                public void onSuccess(ReturnData returnData) {
                    showToast("请求失败！");
                    LoadingDialogUtil.dismissLoading();
                }

                @Override
                public void onStringResult(String result) {
                    LoadingDialogUtil.dismissLoading();
                    ShopIsFavorite shopIsFavorite = new Gson().fromJson(result, ShopIsFavorite.class);
                    // Only a non-empty, parsed response reaches the handler. The favorite flag is
                    // passed on as a string for message 5.
                    if (result != null && result.length() > 0 && shopIsFavorite != null) {
                        Message message = new Message();
                        message.what = 5;
                        message.obj = shopIsFavorite.getIsFavorite();
                        messageHandler.sendMessage(message);
                    } else {
                        showToast("请求失败");
                    }
                }

                @Override
                public void onErrorCode(int errorCode) {
                    showToast("请求失败");
                    LoadingDialogUtil.dismissLoading();
                }
            });
        }
    }

    private Context context;

    /**
     * Receives footer "load more" requests with the index of the current tab.
     */
    public interface PageRequestListener {
        void requestPage(int index);
    }

    private ShopDataBean shopData;
    private ShopFragment_1 fragment1;
    private ShopFragment_2 fragment2;
    private ShopFragment_3 fragment3;
    /**
     * Hidden by hideAllFragments when it is not null. switchTab has no case that sets it.
     */
    private ShopFragment_4 fragment4;
    /**
     * Set by switchTab to 1, 2 or 3 and passed to pageListener when the footer refresh fires.
     */
    private int pageIndex = 1;
    /**
     * Created with the no-argument Handler on the activity's construction thread, so it runs on
     * the main looper. Every network callback goes through it before touching views.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1://填充头部查询的值
                    ShopDataBean shopBean = (ShopDataBean) msg.obj;
                    // Assumes getData() is present whenever status was true. A null shop skips the
                    // header but still moves on to loadCompanyData.
                    ShopDataBean.DataBean.ShopBean shop = shopBean.getData().getShop();
                    if (shop != null) {
                        shopNameText.setText(shop.getShopName());
                        fansText.setText("粉丝 " + shopBean.getData().getFanCount());
                        String shopLogoPath = shop.getBackgroundPic();
                        // Center crop is set even when there is no image path, so a later load
                        // fills the view the same way.
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        if (shopLogoPath != null && shopLogoPath.length() > 0) {
                            try {
                                imageLoader.loadImageWithPlaceholder(imageView, shopLogoPath, R.mipmap.loding_banner);
                            } catch (Throwable e) {
                                Logger.error(e.toString());
                            }
                        }
                    }
                    // The company request always follows a successful shop request. That keeps the
                    // order shop, company, favorite.
                    loadCompanyData();
                    break;
                case 2:
                    CompanyBean companyBean = (CompanyBean) msg.obj;
                    if (companyBean != null) {
                        // Replaces the name set in message 1 with the shop name followed by the
                        // shop type.
                        shopNameText.setText(companyBean.getData().getShop().getShopName() + companyBean.getData().getShop().getShopType());
                        addressText.setText(companyBean.getData().getShop().getProvince());
                        String shopLogoPath = companyBean.getData().getShop().getFilePath();
                        if (shopLogoPath != null && shopLogoPath.length() > 0) {
                            try {
                                imageLoader.loadImageWithPlaceholder(shopLogo, shopLogoPath, R.mipmap.loding_banner);
                            } catch (Throwable e) {
                                Logger.error(e.toString());
                            }
                        }
                    }
                    // Read fresh from UserPrefs rather than from the userId field, so a recent
                    // login is seen. 0 means logged out, which skips the server check and shows
                    // the not-collected state.
                    int user = UserPrefs.getInstance(context).getUserId();
                    if (user != 0)

                        checkFavorite(user + "");
                    else {
                        collectText.setText("收藏店铺");
                        collectIcon.setImageResource(R.drawable.uncollect);
                    }
                    break;
                case 3://添加收藏
                    showToast("收藏成功！");
                    // Toggling instead of setting true relies on isCollected matching the button.
                    // The reload below runs checkFavorite again for a logged-in user, and message
                    // 5 then sets the flag from the server.
                    isCollected = !isCollected;
                    collectText.setText("取消收藏");
                    collectIcon.setImageResource(R.drawable.collect);
                    loadShopData();
                    break;
                case 4://移除收藏
                    showToast("取消收藏成功！");
                    isCollected = !isCollected;
                    collectText.setText("收藏店铺");
                    collectIcon.setImageResource(R.drawable.uncollect);
                    loadShopData();
                    break;
                case 5:
                    //检查是否已经关注
                    String isFavorite = (String) msg.obj;
                    // Only the exact value "N" counts as not collected. Any other value, including
                    // null, marks the shop as collected.
                    if ("N".equals(isFavorite)) {
                        isCollected = false;
                        collectText.setText("收藏店铺");
                        collectIcon.setImageResource(R.drawable.uncollect);
                    } else {
                        isCollected = true;
                        collectText.setText("取消收藏");
                        collectIcon.setImageResource(R.drawable.collect);
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Holds the last parsed company response. It is read by the popup menu's details and call
     * actions and by addFavorite.
     */
    private CompanyBean companyData;
}
