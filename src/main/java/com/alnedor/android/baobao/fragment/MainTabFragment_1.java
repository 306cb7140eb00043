/*
 * Builds a home page from one JSON document: a banner gallery with a dot indicator, four entry
 * tabs, a rotating headline, a crowdfunding list and a brand list. loadNetworkData fetches the
 * document, stores it as the only row of a greenDAO table and passes it to showData. When the
 * request fails, the status is false or there is no network, the stored row is shown instead.
 * showData parses into mainTabData and posts message 0, whose handler fills the widgets. A
 * background ticker thread posts message 199 every two seconds to advance the headline; running,
 * tickerThread and handler are shared between that thread, the lifecycle methods and the UI.
 */
package com.alnedor.android.baobao.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.alnedor.android.baobao.R;
import com.alnedor.android.baobao.activity.ActivityWebActivity;
import com.alnedor.android.baobao.activity.ProductDetailActivity;
import com.alnedor.android.baobao.activity.ShopActivity;
import com.alnedor.android.baobao.adapter.CrowdFundingAdapter;
import com.alnedor.android.baobao.adapter.FocusBannerAdapter;
import com.alnedor.android.baobao.adapter.ProductAdapter2;
import com.alnedor.android.baobao.base.BaseFragment;
import com.alnedor.android.baobao.bean.MainTabData;
import com.alnedor.android.baobao.dao.ReturnData;
import com.alnedor.android.baobao.util.ImageLoader;
import com.alnedor.android.baobao.util.NetworkUtil;
import com.alnedor.android.baobao.util.Logger;
import com.alnedor.android.baobao.greendao.DaoManager;
import com.alnedor.android.baobao.greendao.entity.MainTabNativeData;
import com.alnedor.android.baobao.greendao.gen.MainTabNativeDataDao;
import com.alnedor.android.baobao.http.BpztException;
import com.alnedor.android.baobao.http.ApiClient;
import com.alnedor.android.baobao.http.ResultCallback;
import com.alnedor.android.baobao.view.AutoVerticalScrollTextView;
import com.alnedor.android.baobao.view.CustomListView;
import com.alnedor.android.baobao.view.FlowIndicator;
import com.alnedor.android.baobao.view.HomePageGallery;
import com.alnedor.android.baobao.view.XScrollView;

import java.util.List;

/**
 * MainTabFragment_1
 *
 */
public class MainTabFragment_1 extends BaseFragment implements View.OnClickListener {

    private Context context;
    private TextView playText;
    private TextView dealText;
    private TextView sixText;
    private TextView futureText;
    private LinearLayout playTab;
    private LinearLayout dealTab;
    private LinearLayout sixTab;
    private LinearLayout futureTab;
    private OnTabSelectListener navListener;

    /**
     * Same order as tabIcons and as the server's icon list, so entry i of that list labels tab i.
     * Clicks on these tabs report indexes 1 to 4 in the same order.
     */
    private TextView[] tabTexts;
    private ImageView playIcon;
    private ImageView dealIcon;
    private ImageView sixIcon;
    private ImageView futureIcon;

    private ImageView[] tabIcons;

    private TextView benqiShuoming, pinpaiTitle, pinpaiShuoming;

    /**
     * Cleared in onStop and set again in onResume and when headlines arrive. The ticker checks it
     * only before each sleep, so after a stop it may still post one last 199.
     */
    private volatile boolean running = true;

    /**
     * Marks the live ticker. A thread whose own reference no longer matches this field leaves its
     * loop, so starting a new ticker retires any older one after that one's current sleep.
     */
    private volatile Thread tickerThread;

    private AutoVerticalScrollTextView headlineView;
    /**
     * Counts ticks without wrapping back to zero; every use takes it modulo the headline count.
     */
    private int headlineIndex = 0;
    private List<MainTabData.JijiHeadlineBean.AppIndexJijiHeadlineVoListBean> jijiHeadlines;

    private HomePageGallery gallery;
    private List<MainTabData.FocusAreaBean> focusAreas;
    private FlowIndicator gall_indicator;

    private CustomListView benqianLV;
    private CustomListView pingpaiLV;


    private MainTabNativeDataDao nativeDataDao;
    /**
     * One entity object, reused for every insert into the cache table.
     */
    private MainTabNativeData cacheEntity = new MainTabNativeData();
    private MainTabData mainTabData;

    private XScrollView scrollView;

    // 统一处理UI显示的handler
    private volatile Handler handler = new Handler() {
        @SuppressWarnings("deprecation")
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    ImageLoader imageLoader = new ImageLoader(context);
                    focusAreas = mainTabData.getFocusArea();
                    //初始化焦点图
                    if (focusAreas != null) {
                        gall_indicator.setCount(focusAreas.size());
                        FocusBannerAdapter focusBannerAdapter = new FocusBannerAdapter(context, focusAreas);
                        gallery.setAdapter(focusBannerAdapter);
                        gallery.setHorizontalFadingEdgeEnabled(false);
                    }

                    // The loop stops at the shorter of the four tab views and the icon list. Extra
                    // icons are ignored, and tabs without an entry keep their layout text and
                    // image.
                    List<MainTabData.IconListBean> iconListBeenList = mainTabData.getIconList();
                    // 初始化入口按钮的文字和图标
                    for (int i = 0; i < tabTexts.length && i < iconListBeenList.size(); i++) {
                        tabTexts[i].setText(iconListBeenList.get(i).getName());
                        imageLoader.loadImage(tabIcons[i], iconListBeenList.get(i).getUrl());
                    }

                    // Receiving headlines only sets running; the ticker thread itself is started
                    // in initData and onResume.
                    if (mainTabData.getJijiHeadline() != null) {
                        jijiHeadlines = mainTabData.getJijiHeadline().getAppIndexJijiHeadlineVoList();
                        if (jijiHeadlines != null) {
                            running = true;
                        }
                    }

                    List<MainTabData.CrowdFundingBean.CrowdFundingProjectListBean> crowdFundingProjectListBeen = null;
                    if (mainTabData.getCrowdFunding() != null)
                        crowdFundingProjectListBeen = mainTabData.getCrowdFunding().getCrowdFundingProjectList();
                    // The crowdfunding title, subtitle and list are filled only when a project
                    // list exists; otherwise those views keep their layout contents.
                    if (crowdFundingProjectListBeen != null) {
                        crowdFundingTitle.setText(mainTabData.getCrowdFunding().getCrowdFundingName());
                        benqiShuoming.setText(mainTabData.getCrowdFunding().getSubCrowdFundingName());
                        CrowdFundingAdapter crowdFunding = new CrowdFundingAdapter(context, crowdFundingProjectListBeen);
                        benqianLV.setAdapter(crowdFunding);
                    }
                    MainTabData.BrandAreaBean brandAreabean = mainTabData.getBrandArea();
                    // Without a brand area the brand list keeps no adapter, and its item clicks
                    // cannot happen.
                    if (brandAreabean != null) {
                        pinpaiTitle.setText(brandAreabean.getBrandName());
                        pinpaiShuoming.setText(brandAreabean.getSubBrandName());
                        List<MainTabData.BrandAreaBean.AppIndexBrandVoListBean> appIndexBrandVoListBeen = brandAreabean.getAppIndexBrandVoList();
                        ProductAdapter2 productAdapter2 = new ProductAdapter2(context, appIndexBrandVoListBeen);
                        pingpaiLV.setAdapter(productAdapter2);
                    }
                    break;
                case 199:
                    // Advances the scrolling view first, then counts the tick so the index matches
                    // the headline about to be set.
                    headlineView.next();
                    headlineIndex++;

                    // Example: with three headlines and headlineIndex at 4 after the increment,
                    // item 4 % 3 = 1 is shown. An empty or missing list only advances the view.
                    if (jijiHeadlines != null && !jijiHeadlines.isEmpty()) {
                        headlineView.setText(jijiHeadlines.get(0).getTitle());
                        headlineView.setText(jijiHeadlines.get(headlineIndex
                                % jijiHeadlines.size()).getTitle());
                        // The listener reads headlineIndex when the click happens, so it follows
                        // the headline shown at that moment, not the one shown when it was
                        // attached.
                        headlineView.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                navigateByType(jijiHeadlines.get(
                                                headlineIndex % jijiHeadlines.size())
                                                .getType(),
                                        jijiHeadlines.get(
                                                headlineIndex % jijiHeadlines.size())
                                                .getConditions());
                            }
                        });
                    }

                    break;

                default:
                    break;
            }
        }

        ;
    };

    private TextView crowdFundingTitle;

    @Override
    protected int getLayoutId() {
        return R.layout.main_tab_one;
    }

    @Override
    protected void initView() {
        // loadNetworkData and loadCachedData both use nativeDataDao, so it must be set before
        // either runs.
        nativeDataDao = DaoManager.getInstance().getDaoSession().getMainTabNativeDataDao();
    }

    @Override
    protected void initData() {
        // The context taken here is used for network checks, adapters, the image loader and the
        // intents in navigateByType.
        context = getActivity();
        headlineView = (AutoVerticalScrollTextView) rootView
                .findViewById(R.id.textview_auto_roll);

        gallery = (HomePageGallery) rootView.findViewById(R.id.home_gallery);

        gall_indicator = (FlowIndicator) rootView.findViewById(R.id.myViewDot);
        scrollView = (XScrollView) rootView
                .findViewById(R.id.main_tab_one_scroollview);

        benqianLV = (CustomListView) rootView.findViewById(R.id.benqi_baokuan_lv);
        pingpaiLV = (CustomListView) rootView
                .findViewById(R.id.pinpai_street_lv);

        // 每两秒滚动一次头条
        startHeadlineTicker();

        gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // Gallery positions may exceed the banner count, and the modulo maps them back to
                // a dot. Example: position 7 with 3 banners selects dot 1.
                if (focusAreas != null && focusAreas.size() > 0) {
                    position = position % focusAreas.size();
                    gall_indicator.setSeletion(position);
                } else if (gall_indicator != null) {
                    gall_indicator.setSeletion(position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Uses the same modulo mapping as the selection listener, which needs focusAreas
                // to be loaded and non-empty.
                int relPosition = position % focusAreas.size();
                String str = focusAreas.get(relPosition).getType();
                navigateByType(str, focusAreas.get(relPosition).getConditions());
            }
        });

        playText = (TextView) rootView.findViewById(R.id.main_tab_paly_tv);
        dealText = (TextView) rootView.findViewById(R.id.main_tab_deal_tv);
        sixText = (TextView) rootView.findViewById(R.id.main_tab_six_tv);
        futureText = (TextView) rootView.findViewById(R.id.main_tab_future_tv);
        tabTexts = new TextView[]{playText, dealText, sixText, futureText};

        benqiShuoming = (TextView) rootView.findViewById(R.id.benqi_shuoming_tv);
        pinpaiTitle = (TextView) rootView.findViewById(R.id.pinpai_street_tv);
        pinpaiShuoming = (TextView) rootView
                .findViewById(R.id.pinpai_street_shuoming_tv);
        playIcon = (ImageView) rootView.findViewById(R.id.main_tab_paly_iv);
        dealIcon = (ImageView) rootView.findViewById(R.id.main_tab_deal_iv);
        sixIcon = (ImageView) rootView.findViewById(R.id.main_tab_six_iv);
        futureIcon = (ImageView) rootView.findViewById(R.id.main_tab_future_iv);
        tabIcons = new ImageView[]{playIcon, dealIcon, sixIcon, futureIcon};

        playTab = (LinearLayout) rootView.findViewById(R.id.main_tab_paly_ll);
        dealTab = (LinearLayout) rootView.findViewById(R.id.main_tab_deal_ll);
        sixTab = (LinearLayout) rootView.findViewById(R.id.main_tab_six_ll);
        futureTab = (LinearLayout) rootView
                .findViewById(R.id.main_tab_future_ll);
        crowdFundingTitle = (TextView) rootView
                .findViewById(R.id.benqi_baokuan_tv);
        // Pull to refresh repeats the full load, including the fallback to the cache. Load-more
        // does nothing.
        scrollView.setXScrollViewListener(new XScrollView.IXScrollViewListener() {

            @Override
            public void onRefresh() {
                loadNetworkData();
            }

            @Override
            public void onLoadMore() {

            }
        });

    }

    private void startHeadlineTicker() {
        tickerThread = new Thread() {
            public void run() {
                // Posts message 199 every 2000 ms to advance the headline. The loop runs while
                // running is true and this is the current ticker thread.
                while (running && tickerThread == this) {
                    SystemClock.sleep(2000);
                    // Reads the volatile handler once, so the null check and the send see the same
                    // object even if onDestroy clears the field in between.
                    Handler h = handler;
                    if (h != null) {
                        h.sendEmptyMessage(199);
                    }
                }
            }
        };
        tickerThread.start();
    }

    /***
     * 根据类型跳转
     */
    private void navigateByType(String str, String id) {
        // Types are compared without regard to case, and str must not be null. PRODUCT_LIST and
        // any unknown type do nothing.
        if (str.equalsIgnoreCase("PRODUCT_DETAIL")
                || str.equalsIgnoreCase("FASHION")) {
            Intent intent = new Intent();
            intent.setClass(context, ProductDetailActivity.class);
            intent.putExtra("productId", id);
            startActivity(intent);
        } else if (str.equalsIgnoreCase("PRODUCT_LIST")) {
            // 产品列表
        } else if (str.equalsIgnoreCase("SHOP_DETAIL")) {
            // 商家
            Intent intent = new Intent();
            intent.setClass(context, ShopActivity.class);
            intent.putExtra("shopId", id);
            startActivity(intent);
        } else if (str.equalsIgnoreCase("H5_DETAIL")) {
            Intent intent = new Intent();
            intent.setClass(context, ActivityWebActivity.class);
            intent.putExtra("webUrl", id);
            startActivity(intent);
        } else if (str.equalsIgnoreCase("HOT_COMMENT")) {
            Intent intent = new Intent();
            intent.setClass(context, ActivityWebActivity.class);
            intent.putExtra("webUrl", id);
            startActivity(intent);
        } else if (str.equalsIgnoreCase("NAVIGATION_DETAIL")) {
            // The id is parsed as a tab index for the listener; a non-numeric id throws
            // NumberFormatException.
            if (navListener != null)
                navListener.onTabSelected(Integer.parseInt(id));
        }
    }

    @Override
    protected void initListener() {
        loadNetworkData();
    }

    private void loadNetworkData() {
        boolean isNetWorkAvailable = NetworkUtil.isNetworkAvailable(context);
        if (isNetWorkAvailable) {
            // Each path through the callbacks except onErrorCode stops the refresh indicator, so a
            // pull to refresh does not stay spinning.
            ApiClient.getInstance(getActivity()).fetchHome(new ResultCallback() {

                @Override
                public void onFailure(BpztException ex) {
                    showAlertDialog("数据请求失败");
                    scrollView.stopRefresh();

                    // A failed request falls back to the last stored response. If there is none,
                    // showData does nothing.
                    String cachedData = loadCachedData();
                    showData(cachedData);
                }

                @Override
                public void onSuccess(ReturnData data) {
                    showAlertDialog("数据请求失败");
                    scrollView.stopRefresh();
                }

                @Override
                public void onStringResult(String json) {
                    Logger.info(json);
                    // The body is parsed with fastjson into ReturnData here, and its data string
                    // is parsed again with Gson in showData.
                    ReturnData returnData = JSON.parseObject(json,
                            ReturnData.class);
                    scrollView.stopRefresh();
                    if (returnData.isStatus()) {
                        String data = returnData.getData();
                        // 写入数据库，更新缓存
                        nativeDataDao.deleteAll(); // 先清空数据库
                        cacheEntity.setData(data);
                        nativeDataDao.insert(cacheEntity);
                        showData(data);
                    } else {
                        showAlertDialog(returnData.getMsg());
                        String cachedData = loadCachedData();
                        showData(cachedData);
                    }

                }

                @Override
                public void onErrorCode(int code) {

                }
            });
        } else {
            showAlertDialog("网络连接异常");
            scrollView.stopRefresh();
            String cachedData = loadCachedData();
            showData(cachedData);

        }
    }

    /***
     * 解析数据并刷新界面
     */
    private void showData(String cachedData) {
        // Null or empty input, such as a missing cache, does nothing, and the screen keeps its
        // current content.
        if (!TextUtils.isEmpty(cachedData)) {
            Gson gson = new Gson();
            mainTabData = gson.fromJson(cachedData, MainTabData.class);
            // handler is null after onDestroy; the parsed data is then kept but never drawn.
            if (handler != null) {
                Message msg = new Message();
                msg.what = 0;
                handler.sendMessage(msg);
            }
        }
    }

    /**
     * Returns the data of the first row. It returns null when the table has no rows or that row's
     * data is empty, and showData treats null as nothing to show.
     */
    private String loadCachedData() {
        List<MainTabNativeData> entityList = nativeDataDao.queryBuilder()
                .build().list();
        String cachedData = null;
        if (entityList != null && entityList.size() > 0) {
            cachedData = entityList.get(0).getData();
        }

        if (TextUtils.isEmpty(cachedData)) {
            cachedData = null;
            return cachedData;
        } else {
            return cachedData;
        }
    }

    @Override
    protected void initEvent() {
        playTab.setOnClickListener(this);
        dealTab.setOnClickListener(this);
        sixTab.setOnClickListener(this);
        futureTab.setOnClickListener(this);
        pingpaiLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent(context, ShopActivity.class);
                // The position indexes the brand list in mainTabData, the same list given to
                // ProductAdapter2. The shop id is sent as a String.
                intent.putExtra("shopId", mainTabData.getBrandArea()
                        .getAppIndexBrandVoList().get(position).getShopId()
                        + "");
                startActivity(intent);
            }

        });

        benqianLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent(context, ProductDetailActivity.class);
                // The position indexes the crowdfunding project list, the same list given to
                // CrowdFundingAdapter.
                intent.putExtra("productId",
                        mainTabData.getCrowdFunding().getCrowdFundingProjectList()
                                .get(position).getProductId() + "");
                startActivity(intent);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts only when stopped or when the thread has died. Just after initData starts a
        // live ticker with running true, nothing new is started, so a single ticker keeps running.
        if (!running || tickerThread == null || !tickerThread.isAlive()) {
            running = true;
            startHeadlineTicker();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Only signals the ticker; the thread ends after its current two-second sleep.
        running = false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_tab_paly_ll:
                if (navListener != null) {
                    navListener.onTabSelected(1);
                }
                break;
            case R.id.main_tab_deal_ll:
                if (navListener != null) {
                    navListener.onTabSelected(2);
                }
                break;
            case R.id.main_tab_six_ll:
                if (navListener != null) {
                    navListener.onTabSelected(3);
                }
                break;
            case R.id.main_tab_future_ll:
                if (navListener != null) {
                    navListener.onTabSelected(4);
                }
                break;

            default:
                break;
        }

    }

    /**
     * The listener may stay null. Tab clicks and NAVIGATION_DETAIL items then do nothing.
     */
    public void setNavListener(OnTabSelectListener listener) {
        navListener = listener;
    }

    public interface OnTabSelectListener {
        public void onTabSelected(int index);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending headline ticks are dropped as well. Setting the field to null makes the ticker
        // thread and showData skip posting from then on.
        handler.removeMessages(0); // 取消消息队列中的所有消息
        handler.removeMessages(199);
        if (null != handler) {
            handler = null;
        }
        mainTabData = null;
    }
}
