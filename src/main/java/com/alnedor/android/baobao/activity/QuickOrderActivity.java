/*
 * Shows one shop's stock as an orderable list, lets the user choose specs for each product, and
 * sends the chosen rows to order confirmation. initEvent starts requestOrderList("10"). Its reply
 * is posted as handler message 0, which fills the shop header and the list and then chains a
 * second request whose message 1 gathers the product numbers for the search screen. Tapping a
 * row's number field loads that product's detail and opens SKUSelectorActivity. Both that screen
 * and SearchNumberActivity report back through onActivityResult under request code 0, told apart
 * by result code; currentIndex, set on each row tap, decides which row a returned selection lands
 * in.
 */
package com.alnedor.android.baobao.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.alnedor.android.baobao.R;
import com.alnedor.android.baobao.adapter.QuickOrderAdapter;
import com.alnedor.android.baobao.application.AppContext;
import com.alnedor.android.baobao.base.BaseActivity;
import com.alnedor.android.baobao.bean.IntentSkuBean;
import com.alnedor.android.baobao.bean.ProductComonDetailBean;
import com.alnedor.android.baobao.bean.QuickOrderBean;
import com.alnedor.android.baobao.dao.ReturnData;
import com.alnedor.android.baobao.http.BpztException;
import com.alnedor.android.baobao.http.ResultCallback;
import com.alnedor.android.baobao.http.ShopApiClient;
import com.alnedor.android.baobao.util.ImageLoader;
import com.alnedor.android.baobao.util.LoadingDialogUtil;
import com.alnedor.android.baobao.util.NetworkUtil;
import com.alnedor.android.baobao.util.NumberFormatUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;

/**
 * 无忧购页面
 */
@ContentView(R.layout.activity_quick_order)
public class QuickOrderActivity extends BaseActivity implements View.OnClickListener {

    //返回
    private ImageView back;
    //取消
    private TextView cancle;
    //背景图
    private ImageView shopbgpic;
    //头像
    private ImageView shoplogo;
    //店铺名称
    private TextView shopName;
    //店铺地址
    private TextView shopAddress;
    //店铺粉丝数
    private TextView shopFansCount;
    //总计：
    private TextView quickOrderTotalCount;
    //总金额
    private TextView quickOrderTotalPrice;
    //购买按钮
    private TextView quickOrderBuy;
    //店铺id
    private String shopid;
    //store product number
    private String productNumber = "";
    //图片加载
    private ImageLoader imageLoader;
    //网络请求的订单信息
    private List<QuickOrderBean.DataBean.PagerBean.ListBeanX> list;

    //网络请求完毕返回订单信息适配器
    private QuickOrderAdapter adapter;
    //订单列表
    private List<QuickOrderBean.DataBean.PagerBean.ListBeanX> orderlist = new ArrayList<>();
    //订单列表
    private ListView listView;
    //订单空布局
    private LinearLayout empty;
    /**
     * Tapping this opens the number search; the number chosen there becomes the productNumber
     * filter for the next stock request.
     */
    private LinearLayout searchLayout;
    //商品编号列表
    private List<String> numbers;

    //商品详情
    private ProductComonDetailBean spuDetailBean;

    //记录当前数字所在的下标
    private int currentIndex;
    //当前编辑数字的文本框
    private TextView currentEdit;

    @Override
    protected void initView() {
        imageLoader = new ImageLoader(this);
        Intent i = getIntent();
        // shopid, read from the "shopId" extra, is passed with every stock request in
        // requestOrderList.
        shopid = i.getStringExtra("shopId");
    }

    @Override
    protected void initData() {

        empty = (LinearLayout) findViewById(R.id.quick_order_empty);
        back = (ImageView) findViewById(R.id.quick_order_back);
        cancle = (TextView) findViewById(R.id.quick_order_cancle);
        shopbgpic = (ImageView) findViewById(R.id.quick_order_bgpic);
        shoplogo = (ImageView) findViewById(R.id.quick_order_logo);
        shopName = (TextView) findViewById(R.id.quick_order_shopname);
        shopAddress = (TextView) findViewById(R.id.quick_order_address);
        shopFansCount = (TextView) findViewById(R.id.quick_order_fanscount);
        quickOrderTotalCount = (TextView) findViewById(R.id.quick_order_totalcount);
        quickOrderTotalPrice = (TextView) findViewById(R.id.quick_order_totalprice);
        quickOrderBuy = (TextView) findViewById(R.id.quick_order_buy);
        listView = (ListView) findViewById(R.id.quick_order_lv);
        // Starts the total at zero through bulid, so the amount carries the same leading symbol
        // image as every later total.
        quickOrderTotalPrice.setText(bulid("0.00"));
//        通过编号模糊搜索
        searchLayout= (LinearLayout) findViewById(R.id.search_rl);
    }

    @Override
    protected void initListener() {
        back.setOnClickListener(this);
        cancle.setOnClickListener(this);
        quickOrderBuy.setOnClickListener(this);
        searchLayout.setOnClickListener(this);
    }

    @Override
    protected void initEvent() {
            // Only when a connection is reported does it show the loading dialog and start the
            // first stock request; page "10" selects the branch that fills the list and then
            // chains the number-list request.
            if (NetworkUtil.isNetworkAvailable((Context) this) || NetworkUtil.isWifiAvailable(this)) {
                LoadingDialogUtil.showLoading(this);
                requestOrderList("10");
            }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.quick_order_back:
                finish();
                break;
            case R.id.search_rl://模糊搜索
                Intent si=new Intent(this,SearchNumberActivity.class);
                // numbers is filled only when handler message 1 arrives from the second request,
                // so before then this extra is null; the cast holds because numbers is built as an
                // ArrayList.
                si.putStringArrayListExtra("numberlist", (ArrayList<String>) numbers);
                // Request code 0 is shared with the spec selector; onActivityResult tells the two
                // apart by result code.
                startActivityForResult(si,0);
                break;
            case R.id.quick_order_cancle:
                finish();
                break;
            case R.id.quick_order_buy:
                List<QuickOrderBean.DataBean.PagerBean.ListBeanX> list = new ArrayList<>();
                list.clear();
                // Keeps only rows whose chosen spec list is non-empty, so products with nothing
                // chosen are not ordered; e.g. three rows with selections on the first and third
                // give a two-element list.
                for (int i = 0; i < orderlist.size(); i++) {
                    List<ProductComonDetailBean.ProductSkuMapVOBean.SkusBean.ListBean> listBeans =
                            orderlist.get(i).getListBeen();
                    if (listBeans != null && listBeans.size()>0){
                        list.add(orderlist.get(i));
                    }
                }
                if (list!=null && list.size()>0){
                    Intent ordif = new Intent(context, ConfirmOrderActivity.class);
                    // ArrayList is Serializable, which lets the whole filtered list travel as one
                    // intent extra.
                    ordif.putExtra("quikOrder", (java.io.Serializable) list);
                    startActivity(ordif);
                }else{
                    showToast("亲~还未选择任何商品");
                }
                break;
        }
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 0) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    // RESULT_OK comes from the number search: the chosen number becomes the filter
                    // and the list is fetched again, and message 0 then replaces every row and
                    // resets the totals, so earlier selections are dropped.
                    productNumber = data.getStringExtra("productNumber");
                    requestOrderList("10");
                    break;
                // Result code 10 carries the spec selections for the row at currentIndex in
                // "backData"; they replace that row's previous selections, and setItemColor(true)
                // marks the row.
                case 10:
                    List<ProductComonDetailBean.ProductSkuMapVOBean.SkusBean.ListBean> listBeans =
                            new ArrayList<ProductComonDetailBean.ProductSkuMapVOBean.SkusBean.ListBean>();
                    listBeans.clear();
                    List<ProductComonDetailBean.ProductSkuMapVOBean.SkusBean.ListBean> bb = new ArrayList<>();
                    bb.addAll((List<ProductComonDetailBean.ProductSkuMapVOBean.SkusBean.ListBean>)
                            data.getSerializableExtra("backData"));
                    listBeans.addAll(bb);
                    // currentIndex was set by the last onNumberClick, so this relies on the list
                    // not having been rebuilt since that tap.
                    orderlist.get(currentIndex).setListBeen(listBeans);
                    orderlist.get(currentIndex).setItemColor(true);
                    adapter.notifyDataSetChanged();
                    // Totals are rebuilt from every row rather than adjusted, so replacing one
                    // row's selections cannot count them twice. kinds counts spec entries,
                    // totalnumber sums getYudingNum, and totalMoney sums price times quantity;
                    // e.g. entries (price 2.5, qty 3) and (price 4.0, qty 2) give 共2种5件 and 15.5.
                    int kinds = 0;
                    int totalnumber = 0;
                    double totalMoney = 0;
                    for (int i = 0; i < orderlist.size(); i++) {
                        List<ProductComonDetailBean.ProductSkuMapVOBean.SkusBean.ListBean> list =
                                orderlist.get(i).getListBeen();
                        if (list != null) {
                            kinds = kinds + list.size();
                            for (int j = 0; j < list.size(); j++) {
                                totalnumber = totalnumber + list.get(j).getYudingNum();
                                totalMoney = totalMoney + list.get(j).getPrice() * list.get(j).getYudingNum();
                            }
                        }

                    }

                    quickOrderTotalCount.setText("共" + kinds + "种" + totalnumber + "件");
                    // The sum goes through NumberFormatUtil.formatTwoDecimals before bulid adds
                    // the leading symbol image.
                    quickOrderTotalPrice.setText(bulid(NumberFormatUtil.formatTwoDecimals(totalMoney)));
                    break;
            }
        }

    }

    /**
     * Prefixes info with a placeholder character "0" and covers that first character with an
     * ImageSpan of the symbol_8 drawable, so "0.00" displays as the image followed by 0.00.
     */
    private SpannableString bulid(String info) {
        SpannableString sp = new SpannableString("0" + info);
        Drawable d = context.getResources().getDrawable(R.mipmap.symbol_8);
        // ImageSpan draws the drawable within its bounds, so they are set to its natural size; a
        // drawable's default bounds are empty and it would draw nothing.
        d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BASELINE);
        sp.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sp;
    }

    /**
     * 请求商品详情，成功后打开商品分类选择器
     */
    private void loadProductDetail(String id, final String number) {
        // Runs only with an active connection; the detail request sends the product id with an
        // empty second argument, and only onStringResult can lead on to the selector.
        if (NetworkUtil.isNetworkAvailable(context)) {
            LoadingDialogUtil.showLoading(context);
            ShopApiClient.getInstance(context).queryAddress(id, "", new ResultCallback() {
                @Override
                public void onFailure(BpztException exception) {
                    Toast.makeText(AppContext.getAppContext(), "数据请求失败", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(ReturnData data) {

                    // A ReturnData reply is handled the same way as onFailure and onErrorCode,
                    // with the failure toast.
                    Toast.makeText(AppContext.getAppContext(), "数据请求失败", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onStringResult(String result) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // The reply must hold a boolean "status" and a "data" string; a missing
                        // key throws JSONException, which the catch below turns into the failure
                        // toast.
                        boolean status = jsonObject.getBoolean("status");
                        String data = jsonObject.getString("data");
                        if (status) {
                            // The data part is parsed into spuDetailBean, which openSkuSelector
                            // reads, so it has to be set before that call.
                            spuDetailBean = new Gson().fromJson(data, ProductComonDetailBean.class);
                            if (spuDetailBean != null) {
                                openSkuSelector(number);
                            }
                        } else {
                            Toast.makeText(AppContext.getAppContext(), "数据请求失败", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(AppContext.getAppContext(), "数据请求失败", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onErrorCode(int code) {
                    Toast.makeText(AppContext.getAppContext(), "数据请求失败", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(AppContext.getAppContext(), "网络连接异常", Toast.LENGTH_SHORT).show();
        }
    }
    //点击的是“修改”时为true，打开选择器时带上已选规格
    private boolean modify=false;
    /**
     * 打开商品分类选择器
     */
    private void openSkuSelector(String number) {
        // Copies what the selector needs from spuDetailBean into one IntentSkuBean; getPicture()
        // must hold at least one entry, because its first element becomes the product picture.
        ProductComonDetailBean.ProductSkuMapVOBean spuMapVo = spuDetailBean.getProductSkuMapVO();
        String type = spuDetailBean.getItem().getPricemode();
        IntentSkuBean intentSkuBean = new IntentSkuBean();
        intentSkuBean.setProductSkuMapVOBean(spuMapVo);
        intentSkuBean.setRangeList(spuDetailBean.getRangeList());
        intentSkuBean.setPriceMode(type);
        intentSkuBean.setShopName(spuDetailBean.getShop().getShopName());
        intentSkuBean.setUnitNumber(spuDetailBean.getItem().getUnitNumber());
        intentSkuBean.setProductName(spuDetailBean.getItem().getSubject());
        intentSkuBean.setProductPicUrl((String) spuDetailBean.getItem().getPicture().get(0));
        intentSkuBean.setMerchantId(spuDetailBean.getItem().getMerchantId());
        intentSkuBean.setShopid(spuDetailBean.getItem().getShopid());
        intentSkuBean.setProductId(spuDetailBean.getItem().getId());
        String itemType = spuDetailBean.getItem().getItemtype();
        // itemtype must be non-null; "spot" and "process" set the spot flag, and any other value
        // leaves setIsSpot uncalled.
        if (itemType.equals("spot")) {
            intentSkuBean.setIsSpot(true);
        } else if (itemType.equals("process")) {
            intentSkuBean.setIsSpot(false);
        }
        Intent it = new Intent(context, SKUSelectorActivity.class);
        it.putExtra("intentSkuBean", intentSkuBean);
        // comeFromQuik marks the caller, and huohao carries the tapped row's product number.
        it.putExtra("comeFromQuik",true);
        it.putExtra("huohao",number);
        // When the row was opened through its 修改 text, its current selections are sent along as
        // "listbean".
        if (modify){
            it.putExtra("listbean", (Serializable) orderlist.get(currentIndex).getListBeen());
        }
        // Request code 0 sends the result back to onActivityResult, where result code 10 is
        // handled.
        startActivityForResult(it,0);
    }

    /**
     * 展示无忧购订单信息
     *
     * @param page
     */
    private void requestOrderList(final String page) {
        // The page argument only chooses how the reply is handled; the request itself always asks
        // for page "1" with size "10000", filtered by productNumber.
        if (NetworkUtil.isNetworkAvailable((Context) this) || NetworkUtil.isWifiAvailable(this)) {
            ShopApiClient.getInstance(this).getShopProductStock(shopid, productNumber, "1", "10000", new ResultCallback() {
                @Override
                public void onFailure(BpztException exception) {
                    showToast("请求失败！");
                }

                @Override
                public void onSuccess(ReturnData data) {
                    showToast("请求失败！");
                }

                @Override
                public void onStringResult(String result) {
                    // Page 10000 is the follow-up call, and its result (message 1) only feeds the
                    // number list used for searching.
                    if (10000 == Integer.parseInt(page)) {
                        QuickOrderBean bean = new Gson().fromJson(result, QuickOrderBean.class);
                        if (bean.isStatus()) {
                            Message m = new Message();
                            m.what = 1;
                            m.obj = bean;
                            handler.sendMessage(m);
                        } else {
                            showToast("请求失败！");
                        }
                    } else {
                        QuickOrderBean bean = new Gson().fromJson(result, QuickOrderBean.class);
                        if (bean.isStatus()) {
                            Message m = new Message();
                            m.what = 0;
                            m.obj = bean;
                            handler.sendMessage(m);
                            // After the first reply is posted, the same query is repeated with
                            // page "10000" so message 1 can gather product numbers; with a
                            // productNumber filter set, that list holds only the matching numbers.
                            requestOrderList("10000");
                        } else {
                            showToast("请求失败！");
                        }
                    }
                }

                @Override
                public void onErrorCode(int code) {
                    showToast("请求失败！");
                }
            });
        } else {
            showToast("网络连接异常");
        }

    }

    /**
     * Created on the thread that builds the activity, so replies posted from the network callbacks
     * update views on that thread. Message -1 repeats the first request, 0 rebuilds the header and
     * list, and 1 rebuilds numbers.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case -1:
                    requestOrderList("10");
                    break;
                case 0:
                    final QuickOrderBean bean = (QuickOrderBean) msg.obj;
                    QuickOrderBean.DataBean.ShopBean shop = bean.getData().getShop();
                    String sname = shop.getShopName();
                    String stype = shop.getShopType();
                    shopName.setText(sname + stype);
                    String city = shop.getCity();
                    shopAddress.setText(city);
                    String fans = "" + shop.getFavoriteNumber();
                    shopFansCount.setText("粉丝 " + fans);
                    String bgpic = shop.getBackgroundPic();
                    //加载背景图
                    if (bgpic != null && bgpic.length() > 0) {
                        // Load errors are caught and logged, so a bad image address cannot stop
                        // the list from being built below.
                        try {
                            imageLoader.loadImageWithPlaceholder(shopbgpic, bgpic, R.mipmap.loding_banner);
                        } catch (Exception e) {
                            Logger.e(e.toString(), new Object[]{});
                        }
                    }
                    String spic = shop.getFilePath();
                    if (spic != null && spic.length() > 0) {
                        try {
                            imageLoader.loadImageWithPlaceholder(shoplogo, spic, R.drawable.smallpic_loading);
                        } catch (Exception e) {
                            Logger.e(e.toString(), new Object[]{});
                        }

                    }

                    // orderlist is cleared and refilled in place, discarding rows from any earlier
                    // load along with their selections.
                    list = bean.getData().getPager().getList();
                    orderlist.clear();
                    orderlist.addAll(list);
                    // Fresh rows carry no chosen specs, so the totals start again from zero.
                    quickOrderTotalCount.setText("共0种0件");
                    quickOrderTotalPrice.setText(bulid("0.00"));
                    if (orderlist == null || orderlist.size() == 0) {
                        empty.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                    } else {
                        empty.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        // A new adapter and a new number-click listener are attached on every
                        // load.
                        adapter = new QuickOrderAdapter(QuickOrderActivity.this, orderlist);
                        listView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        adapter.setListener(new QuickOrderAdapter.OnNumberClickListener() {
                            @Override
                            public void onNumberClick(int index, final TextView edit) {
                                // Remembers the tapped row and its text view; onActivityResult and
                                // openSkuSelector read currentIndex later.
                                currentEdit = edit;
                                currentIndex = index;
                                // The text 修改 means the row already has selections, so modify
                                // makes openSkuSelector send them along.
                                if (edit.getText().equals("修改")) {
                                    modify = true;
                                } else {
                                    modify = false;
                                }
                                // The product id is turned into a string by concatenating it with
                                // an empty string before the detail request.
                                loadProductDetail(orderlist.get(index).getProductId() + "", orderlist.get(index).getProductNumber());
                            }
                        });
                    }
                    break;
                case 1:
                    QuickOrderBean b = (QuickOrderBean) msg.obj;
                    List<QuickOrderBean.DataBean.PagerBean.ListBeanX> dbaklist = b.getData().getPager().getList();
                    // numbers is replaced on each reply, with one entry per row in the reply's
                    // order.
                    numbers = new ArrayList<>();
                    numbers.clear();
                    for (int i = 0; i < dbaklist.size(); i++) {
                        numbers.add(dbaklist.get(i).getProductNumber());
                    }
                    break;
                default:
                    break;
            }
        }
    };


}
