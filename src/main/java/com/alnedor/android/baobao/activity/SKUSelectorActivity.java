/*
 * Shows a bottom panel where the user picks quantities for each SKU of one product, grouped by a
 * first SKU key, and then sends the picks to the cart, to order confirmation, or back to the
 * caller. initView reads the IntentSkuBean extra and the price mode, and initData builds the view
 * from those fields, so initView has to run first. A horizontal RecyclerView lists the SKU types
 * and a ListView lists the items of the selected type. The item list's plus, minus and text-entry
 * callbacks each recompute the type total, the grand count and the price, then save a snapshot of
 * that type's items in selectedSkuMap. The click handlers flatten selectedSkuMap into the list
 * they pass on.
 */
package com.alnedor.android.baobao.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.alnedor.android.baobao.R;
import com.alnedor.android.baobao.adapter.SkuSizeAdapter;
import com.alnedor.android.baobao.adapter.SkuTypeAdapter;
import com.alnedor.android.baobao.application.AppContext;
import com.alnedor.android.baobao.base.BaseActivity;
import com.alnedor.android.baobao.bean.AddToCartSkuBean;
import com.alnedor.android.baobao.bean.IntentConfitmBean;
import com.alnedor.android.baobao.bean.IntentSkuBean;
import com.alnedor.android.baobao.bean.ProductComonDetailBean;
import com.alnedor.android.baobao.bean.SkuRangeListBean;
import com.alnedor.android.baobao.bean.SkuTypeBean;
import com.alnedor.android.baobao.dao.ReturnData;
import com.alnedor.android.baobao.http.BpztException;
import com.alnedor.android.baobao.http.ResultCallback;
import com.alnedor.android.baobao.http.ShopApiClient;
import com.alnedor.android.baobao.util.ImageLoader;
import com.alnedor.android.baobao.util.NetworkUtil;
import com.alnedor.android.baobao.util.NumberFormatUtil;
import com.alnedor.android.baobao.util.UserPrefs;
import com.alnedor.android.baobao.view.dialog.CustomerDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.sku_selector)
public class SKUSelectorActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.sku_selector_quik_close_iv)
    ImageView                                           quikCloseIv;
    @ViewInject(R.id.sku_selector_add_cart_tv)
    TextView                                            addCartTv;
    @ViewInject(R.id.sku_selector_recently_buy_tv)
    TextView                                            recentlyBuyTv;
    @ViewInject(R.id.sku_selector_productName_tv)
    TextView                                            productNameTv;
    @ViewInject(R.id.sku_selector_price_tv)
    TextView                                            priceTv;
    @ViewInject(R.id.sku_selector_head_iv)
    ImageView                                           headIv;
    @ViewInject(R.id.sku_selector_price_count_tv)
    TextView                                            priceCountTv;
    @ViewInject(R.id.sku_selector_price)
    TextView                                            totalPriceTv;
    @ViewInject(R.id.sku_selector_top_rl)
    RelativeLayout                                      topRl;
    @ViewInject(R.id.sku_selector_quik_order_top_rl)
    RelativeLayout                                      quikOrderTopRl;
    @ViewInject(R.id.sku_selector_two_bottom_ll)
    LinearLayout                                        twoBottomLl;
    @ViewInject(R.id.sku_selector_one_bottom_ll)
    LinearLayout                                        oneBottomLl;
    @ViewInject(R.id.quik_order_product_num_tv)
    TextView                                            productNumTv;
    @ViewInject(R.id.quik_order_itemPrice_tv)
    TextView                                            itemPriceTv;
    @ViewInject(R.id.sku_selector_confirm_select_tv)
    TextView                                            confirmSelectTv;
    @ViewInject(R.id.sku_selector_unitNum_tv)
    TextView                                            unitNumTv;

    /**
     * The product's SKU tree as taken from the intent: a list of types, each holding the items
     * whose quantity (yudingNum), price and item total the listeners change in place.
     */
    private ProductComonDetailBean.ProductSkuMapVOBean  productSkuMapVo;
    private SkuSizeAdapter                              skuTypeAdapter;
    /**
     * The items of the currently selected type only. The list is cleared and refilled in place,
     * never reassigned, because it is the same instance handed to SkuSizeAdapter.
     */
    private List<ProductComonDetailBean.ProductSkuMapVOBean.SkusBean.ListBean>
                                                        skuList        = new ArrayList<>();
    private List<ProductComonDetailBean.ProductSkuMapVOBean.SkusBean.ListBean>
                                                        selectedSkuList= new ArrayList<>();// 被选中的货品

    private Context                                     context16;
    private ImageLoader                                 imageLoader;
    /**
     * Maps a type index to a copy of that type's item list, taken after its latest edit. The
     * checkout buttons flatten its values, so a type is included only if it was edited or
     * prefilled in quick-order mode.
     */
    private Map<Integer, List<ProductComonDetailBean.ProductSkuMapVOBean.SkusBean.ListBean>>  selectedSkuMap= new HashMap<>();
    /**
     * One entry per SKU type, in the same order as productSkuMapVo.getSkus(). Each entry holds the
     * type's summed quantity and, in per-SKU price mode, its summed price, so one type's share can
     * be replaced without walking the whole tree.
     */
    private List<SkuTypeBean>                           skuTypeList;
    /**
     * Index of the type shown in the item list. It starts at 0 to match the first type, which
     * initData loads by default.
     */
    private int                                         selectedTypeIndex;
    private IntentSkuBean                               intentSkuBean;
    /**
     * True unless the intent's price mode is "amountPrice". In that mode the unit price is taken
     * from quantity tiers in rangeList, and the tier is chosen by the grand total across all
     * types.
     */
    private boolean                                     isSkuPriceMode = true;
    /**
     * Grand total price and count from the latest edit. They feed the minimum-order checks and the
     * confirm-order bean.
     */
    private double                                      totalPrice;
    private  int                                        totalCount     =0;
    private boolean                                     comeFromQuik;// 是否来自于快速下单

    @ViewInject(R.id.sku_selector_size_lv)
    ListView                                            sizeLv;
    @ViewInject(R.id.sku_selector_color_rv)
    RecyclerView                                        colorRv;
    @ViewInject(R.id.sku_selector_left_arrow)
    ImageView                                           leftArrow;
    @ViewInject(R.id.sku_selector_right_arrow)
    ImageView                                           rightArrow;
    @ViewInject(R.id.sku_selector_close_iv)
    ImageView                                           closeIv;

    /**
     * When true, quantities are capped at each item's stock.
     */
    private boolean                                     isSpot;
    /**
     * Step size for plus and minus, and the pack size typed values must be a multiple of. A value
     * of 0 means a step of 1 with no multiple rule.
     */
    private int                                         unitNumber;
    /**
     * The price tiers converted to numbers. It is built only when isSkuPriceMode is false, which
     * is the only case in which getRangePrice2 is called.
     */
    private List<SkuRangeListBean>                      rangeList;

    @Override
    protected void initView() {
        context16 = this;
        imageLoader = new ImageLoader(context16);
        Intent intent = getIntent();
        // The intentSkuBean extra must be present: its getters are called right away with no null
        // check.
        intentSkuBean = (IntentSkuBean) intent.getSerializableExtra("intentSkuBean");
        comeFromQuik = intent.getBooleanExtra("comeFromQuik", false);
        unitNumber = intentSkuBean.getUnitNumber();
        String priceMode = intentSkuBean.getPriceMode();
        // Matching ignores case. A mode that is neither "skuPrice" nor "amountPrice" keeps the
        // default per-SKU pricing.
        if ("skuPrice".equalsIgnoreCase(priceMode)) {
            isSkuPriceMode = true;
        } else if ("amountPrice".equalsIgnoreCase(priceMode)) {
            isSkuPriceMode = false;
        }
        isSpot = intentSkuBean.isSpot();
        productSkuMapVo = intentSkuBean.getProductSkuMapVOBean();
        if (!isSkuPriceMode) {
            List<ProductComonDetailBean.RangeListBean> rangeListBeenS = intentSkuBean.getRangeList();
            rangeList = new ArrayList<>();
            rangeList.clear();
            // Converts each tier's string fields to int and double. A non-numeric bound or price
            // makes parseInt or parseDouble throw NumberFormatException here.
            for (int a = 0; a < rangeListBeenS.size(); a++) {
                SkuRangeListBean rangeBean = new SkuRangeListBean();
                rangeBean.setMinRange(Integer.parseInt(rangeListBeenS.get(a).getMinRange()));
                rangeBean.setMaxRange(Integer.parseInt(rangeListBeenS.get(a).getMaxRange()));
                rangeBean.setRangePrice(Double.valueOf(Double.parseDouble(rangeListBeenS.get(a).getRangePrice())));
                rangeList.add(rangeBean);
            }
        }
    }

    @Override
    protected void initData() {
        // Starts the total at "0.00" behind the currency image, so the field is never blank before
        // the first edit.
        totalPriceTv.setText(buildPriceSpan("0.00"));
        // Quick-order mode swaps the top header and the bottom button bar. It shows the item
        // number from the "huohao" extra and a single confirm button instead of the cart and buy
        // buttons.
        if (comeFromQuik) {
            topRl.setVisibility(View.GONE);
            quikOrderTopRl.setVisibility(View.VISIBLE);
            twoBottomLl.setVisibility(View.GONE);
            oneBottomLl.setVisibility(View.VISIBLE);
            String huohao = getIntent().getStringExtra("huohao");
            productNumTv.setText("货号:" + huohao);
        } else {
            topRl.setVisibility(View.VISIBLE);
            quikOrderTopRl.setVisibility(View.GONE);
            twoBottomLl.setVisibility(View.VISIBLE);
            oneBottomLl.setVisibility(View.GONE);
        }
        // Prices are compared as strings. Equal values show one price; otherwise "min-max" is
        // appended to whatever text the views already hold, each end with its own currency image.
        if (productSkuMapVo.getMinPrice().equals(productSkuMapVo.getMaxPrice())) {
            itemPriceTv.setText(buildPriceSpan(productSkuMapVo.getMinPrice()));
            priceTv.setText(buildPriceSpan(productSkuMapVo.getMinPrice()));
        } else {
            String minPrice = productSkuMapVo.getMinPrice();
            itemPriceTv.append(buildPriceSpan(""+minPrice));
            itemPriceTv.append("-");
            String maxPrice = productSkuMapVo.getMaxPrice();
            itemPriceTv.append(buildPriceSpan(""+maxPrice));

            priceTv.append(buildPriceSpan(""+minPrice));
            priceTv.append("-");
            priceTv.append(buildPriceSpan(""+maxPrice));
        }
        if (unitNumber != 0) {
            unitNumTv.setVisibility(View.VISIBLE);
            unitNumTv.setText("本商品" + unitNumber + "件一包");
        } else {
            unitNumTv.setVisibility(View.GONE);
        }
        productNameTv.setText(productSkuMapVo.getProductName());
        if (productSkuMapVo.getSkus() != null && productSkuMapVo.getSkus().size() > 0) {
            // The header image comes from the first item of the first type. The check covers only
            // the type list, so that type's item list is expected to be non-empty.
            imageLoader.loadRoundedImage(headIv, productSkuMapVo.getSkus().get(0).getList().get(0).getPicUrl(), 0, 3);
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        colorRv.setLayoutManager(layoutManager);

        // In quick-order mode, quantities booked earlier arrive as the "listbean" extra. They are
        // copied onto the tree's items by matching id, so the counts and prices computed below
        // start from those quantities. Items with no match keep their own value.
        if (comeFromQuik) {
            // 已预订过的货品数据
            List<ProductComonDetailBean.ProductSkuMapVOBean.SkusBean.ListBean> listbean =
                    (List<ProductComonDetailBean.ProductSkuMapVOBean.SkusBean.ListBean>) getIntent().getSerializableExtra("listbean");
            if (listbean != null && listbean.size() > 0) {
                for (int a = 0; a < productSkuMapVo.getSkus().size(); a++) {
                    List<ProductComonDetailBean.ProductSkuMapVOBean.SkusBean.ListBean> list =
                            productSkuMapVo.getSkus().get(a).getList();
                    for (int i = 0; i < list.size(); i++) {
                        int id = list.get(i).getId();
                        for (int j = 0; j < listbean.size(); j++) {
                            if (id == listbean.get(j).getId()) {
                                list.get(i).setYudingNum(listbean.get(j).getYudingNum());
                            }
                        }
                    }
                }
            }
        }

        skuTypeList = new ArrayList<>();
        skuTypeList.clear();
        // Builds one SkuTypeBean per type, named from getSkuKey1. Its total is the sum of that
        // type's item quantities, which is 0 unless quick-order prefill set some.
        for (ProductComonDetailBean.ProductSkuMapVOBean.SkusBean skusBean : productSkuMapVo.getSkus()) {
            SkuTypeBean typeBean = new SkuTypeBean();
            typeBean.setType(skusBean.getSkuKey1());
            List<ProductComonDetailBean.ProductSkuMapVOBean.SkusBean.ListBean> list = skusBean.getList();
            int sum =0;
            for (int j = 0; j < list.size(); j++) {
                sum += list.get(j).getYudingNum();
            }
            typeBean.setTotal(sum);
            skuTypeList.add(typeBean);
        }

        final SkuTypeAdapter typeAdapter = new SkuTypeAdapter(context16, skuTypeList);
        colorRv.setAdapter(typeAdapter);
        typeAdapter.notifyDataSetChanged();
        // Quick-order mode rebuilds the count, price and selectedSkuMap from the prefilled
        // quantities, so the user sees and can confirm them without editing anything. For example,
        // types holding 4 and 6 items give "共10件".
        if (comeFromQuik) {
            int typeTotal =0;
            for (int i = 0; i < skuTypeList.size(); i++) {
                typeTotal += skuTypeList.get(i).getTotal();// 已填过的全部数量
            }
            totalCount = typeTotal;
            priceCountTv.setText("共" + typeTotal + "件" );
            double amountPrice =0;
            List<ProductComonDetailBean.ProductSkuMapVOBean.SkusBean> skus = this.productSkuMapVo.getSkus();
            skuList.clear();
            for (int i = 0; i < skus.size(); i++) {
                List<ProductComonDetailBean.ProductSkuMapVOBean.SkusBean.ListBean> skuBeanList = skus.get(i).getList();
                skuList.addAll(skuBeanList);
            }
            if (!isSkuPriceMode) {
                // In tiered mode, every item gets the single tier price chosen by the grand total.
                // With 10 items and a 10-49 tier at 8.0, the amount is 80.0.
                amountPrice = getRangePrice2(typeTotal) * typeTotal;
                for (int j = 0; j < skuList.size(); j++) {
                    skuList.get(j).setPrice(getRangePrice2(typeTotal));// 每个货品的单价，按整个预订数量取对应的价格段的单价
                }
            } else {
                for (int j = 0; j < skuList.size(); j++) {
                    // In per-SKU mode, each line total is price times quantity, for example 12.5 ×
                    // 4 = 50.0. The lines are then summed per type into skuTypeList, and the types
                    // are summed into the amount.
                    double skuSum = skuList.get(j).getPrice() * skuList.get(j).getYudingNum();
                    skuList.get(j).setItemTotal(skuSum);// 当前货品预订总价
                }
                // Each type stores the sum of its own items' line totals, so later edits to one
                // type replace only that type's share of the grand total.
                for (int i = 0; i < skus.size(); i++) {
                    List<ProductComonDetailBean.ProductSkuMapVOBean.SkusBean.ListBean> typeList = skus.get(i).getList();
                    double skuTotal =0;
                    for (int k = 0; k < typeList.size(); k++) {
                        skuTotal += typeList.get(k).getItemTotal();
                    }
                    skuTypeList.get(i).setTotalPrice(skuTotal);
                }
                for (int i = 0; i < skuTypeList.size(); i++) {
                    amountPrice += skuTypeList.get(i).getTotalPrice();// 已填过的所有总价
                }
            }
            totalPriceTv.setText(buildPriceSpan(""+ (NumberFormatUtil.formatTwoDecimals(amountPrice))));

            // Prefills selectedSkuMap with a copy of every type's items. The confirm button then
            // returns the earlier bookings even for types the user never opens.
            for (int j = 0; j < skuTypeList.size(); j++) {
                List<ProductComonDetailBean.ProductSkuMapVOBean.SkusBean.ListBean> listBeen =
                        productSkuMapVo.getSkus().get(j).getList();
                List<ProductComonDetailBean.ProductSkuMapVOBean.SkusBean.ListBean> list2 = new ArrayList<>();
                list2.clear();
                list2.addAll(listBeen);
                selectedSkuMap.put(j, list2);
            }
        }
        // Resets skuList to the first type after the quick-order pass, which used it as a scratch
        // list of all items. This keeps the item list in step with selectedTypeIndex 0.
        skuList.clear();
        if (this.productSkuMapVo.getSkus()!=null && this.productSkuMapVo.getSkus().size()>0) {
            skuList.addAll(this.productSkuMapVo.getSkus().get(0).getList());
        }
        skuTypeAdapter = new SkuSizeAdapter(context16, skuList, isSpot, isSkuPriceMode);
        sizeLv.setAdapter(skuTypeAdapter);
        skuTypeAdapter.notifyDataSetChanged();
        // Filled by the type adapter with each type's badge TextView, keyed by position. The
        // listeners below look up a badge by selectedTypeIndex, so they depend on that callback
        // having reported the view for that index.
        final Map<Integer, TextView> textViewMap = new HashMap<>();
        typeAdapter.setViewsListener(new SkuTypeAdapter.OnTypeViewsListener() {
            @Override
            public void onViewsCreated(Map<Integer, TextView> map) {
                textViewMap.putAll(map);
            }
        });
        typeAdapter.setClickListener(new SkuTypeAdapter.OnTypeClickListener() {
            @Override
            public void onTypeClick(View v, TextView tv, final int position) {
                // Switching type swaps the header image and the item list, and makes this position
                // the target of later quantity edits. It does not recompute prices, because the
                // type's saved totals are already in skuTypeList.
                imageLoader.loadRoundedImage(headIv, productSkuMapVo.getSkus().get(position).getList().get(0).getPicUrl(), 0, 3);
                skuList.clear();
                skuList.addAll(productSkuMapVo.getSkus().get(position).getList());
                skuTypeAdapter.notifyDataSetChanged();
                selectedTypeIndex = position;
                int total = 0;
                for (int i = 0; i < skuList.size(); i++) {
                    total += skuList.get(i).getYudingNum();
                }
                String textView = "";
                // The badge shows at most two digits. A total of 100 or more is shown as "99+".
                if (total > 99) {
                    textView = "99+";
                } else {
                    textView = total + "";
                }
                textViewMap.get(position).setText(textView);
            }
        });

        skuTypeAdapter.setAddListener(new SkuSizeAdapter.OnSkuAddListener() {
            @Override
            public void onAddClick(final int posiztion, List<ProductComonDetailBean.ProductSkuMapVOBean.SkusBean.ListBean> list, EditText v) {
                // An empty field counts as 0. Otherwise the field's current text is the starting
                // quantity for the increment.
                int currentAdd = 0;
                if (TextUtils.isEmpty(v.getText())) {
                    currentAdd = 0;
                } else {
                    currentAdd = Integer.parseInt(v.getText() + "");// 当前加号之前的数量
                }

                int stockCount = skuList.get(posiztion).getStock();

                // Adds one pack when unitNumber is set, else 1. For example, with unitNumber 6 a
                // field holding 12 becomes 18.
                int toatl = 0;
                if (unitNumber != 0) {
                    toatl = currentAdd + unitNumber;
                } else {
                    toatl = currentAdd + 1;
                }

                // Stock cap: with stock 15, the 18 above is cut to 15 and a toast is shown.
                // Without isSpot there is no upper bound.
                if (isSpot) {
                    if (toatl > stockCount) {
                        v.setText(stockCount + "");
                        showToast("不能超过库存量");
                    } else {
                        v.setText(toatl + "");
                    }
                } else {
                    v.setText(toatl + "");
                }
                // The field is parsed again after any clamping, so the stored quantity is exactly
                // what the user sees.
                skuList.get(posiztion).setYudingNum(Integer.parseInt(v.getText() + ""));
                int total = 0;
                for (int i = 0; i < skuList.size(); i++) {
                    total += skuList.get(i).getYudingNum();
                }
                String textView = "";
                if (total > 99) {
                    textView = "99+";
                } else {
                    textView = total + "";
                }
                textViewMap.get(selectedTypeIndex).setVisibility(View.VISIBLE);
                textViewMap.get(selectedTypeIndex).setText(textView);
                // 设置当前类下的货品总数
                skuTypeList.get(selectedTypeIndex).setTotal(total);

                // 不管是统一价格，还是分范围价格，计算总数量
                int typeTotal =0;
                for (int i = 0; i < skuTypeList.size(); i++) {
                    typeTotal += skuTypeList.get(i).getTotal();// 已填过的全部数量
                }

                double amountPrice =0;// 预订总价
                // 统一价格
                if (!isSkuPriceMode) {
                    // Tiered price for the new grand total. Only the item at posiztion gets the
                    // new unit price here; the amount itself is tier price × grand total.
                    amountPrice = getRangePrice2(typeTotal) * typeTotal;
                    skuList.get(posiztion).setPrice(getRangePrice2(typeTotal));// 每个货品的单价，按整个预订数量取对应的价格段的单价
                } else {
                    // 多价格
                    double skuSum =0;
                    // Recomputes only the edited line, then sums the selected type's lines into
                    // its stored total. The grand total is rebuilt from every type's stored total,
                    // so the other types keep their earlier amounts.
                    skuSum += skuList.get(posiztion).getPrice() * Integer.parseInt(v.getText()+"");
                    skuList.get(posiztion).setItemTotal(skuSum);// 当前货品预订总价
                    double skuTotal =0;
                    for (int k = 0; k < skuList.size(); k++) {
                        skuTotal += skuList.get(k).getItemTotal();
                    }
                    skuTypeList.get(selectedTypeIndex).setTotalPrice(skuTotal);

                    for (int i = 0; i < skuTypeList.size(); i++) {
                        amountPrice += skuTypeList.get(i).getTotalPrice();// 已填过的所有总价
                    }

                }


                // Saves a new list holding the items the adapter passed in under the selected
                // type. Later edits replace the entry rather than adding to it.
                List<ProductComonDetailBean.ProductSkuMapVOBean.SkusBean.ListBean> listBeen = new ArrayList<>();
                listBeen.clear();
                listBeen.addAll(list);
                selectedSkuMap.put(selectedTypeIndex, listBeen);

                // Keeps the latest total and count for the checkout buttons, and shows the amount
                // with two decimals behind the currency image.
                totalPrice = amountPrice;
                totalCount = typeTotal;
                priceCountTv.setText("共" + typeTotal + "件" );
                totalPriceTv.setText(buildPriceSpan(""+ (NumberFormatUtil.formatTwoDecimals(amountPrice))));
            }
        });

        skuTypeAdapter.setMinusListener(new SkuSizeAdapter.OnSkuMinusListener() {
            @Override
            public void onMinusClick(int posiztion, List<ProductComonDetailBean.ProductSkuMapVOBean.SkusBean.ListBean> list, EditText v) {
                // An empty field counts as 0, as in the plus handler.
                int currentAdd = 0;
                if (TextUtils.isEmpty(v.getText())) {
                    currentAdd = 0;
                } else {
                    currentAdd = Integer.parseInt(v.getText() + "");// 当前减号之前的数量
                }

                int total = 0;
                if (unitNumber != 0) {
                    total = currentAdd - unitNumber;
                } else {
                    total = currentAdd - 1;
                }
                // A result below zero is not written, so the field keeps its value. For example,
                // with unitNumber 6 a field holding 4 stays at 4 instead of going to -2.
                if (total >= 0) {
                    v.setText(total + "");
                }
                skuList.get(posiztion).setYudingNum(Integer.parseInt(v.getText() + ""));
                int toatl = 0;
                for (int i = 0; i < skuList.size(); i++) {
                    toatl += skuList.get(i).getYudingNum();
                }
                String textView = "";
                if (toatl > 99) {
                    textView = "99+";
                } else {
                    textView = toatl + "";
                }
                textViewMap.get(selectedTypeIndex).setVisibility(View.VISIBLE);
                // 当前类下的货品总数减为0时
                if (toatl == 0) {
                    textViewMap.get(selectedTypeIndex).setVisibility(View.INVISIBLE);
                }
                textViewMap.get(selectedTypeIndex).setText(textView + "");
                // 设置当前类下的货品总数
                skuTypeList.get(selectedTypeIndex).setTotal(toatl);

                // 不管是统一价格，还是分范围价格，计算总数量
                int typeTotal =0;
                for (int i = 0; i < skuTypeList.size(); i++) {
                    typeTotal += skuTypeList.get(i).getTotal();// 已填过的全部数量
                }
                // 预订总价
                double amountPrice =0;
                // 统一价格
                if (!isSkuPriceMode) {
                    // Same pricing path as the plus handler: tiered mode uses the grand total's
                    // tier, and per-SKU mode rebuilds this line, this type and the grand total.
                    amountPrice = getRangePrice2(typeTotal) * typeTotal;
                    skuList.get(posiztion).setPrice(getRangePrice2(typeTotal));// 每个货品的单价，按整个预订数量取对应的价格段的单价
                } else {
                    // 多价格
                    double skuSum =0;
                    skuSum += skuList.get(posiztion).getPrice() * Integer.parseInt(v.getText()+"");
                    skuList.get(posiztion).setItemTotal(skuSum);// 当前货品预订总价
                    double skuTotal =0;
                    for (int k = 0; k < skuList.size(); k++) {
                        skuTotal += skuList.get(k).getItemTotal();
                    }
                    skuTypeList.get(selectedTypeIndex).setTotalPrice(skuTotal);

                    for (int i = 0; i < skuTypeList.size(); i++) {
                        amountPrice += skuTypeList.get(i).getTotalPrice();// 已填过的所有总价
                    }

                }


                List<ProductComonDetailBean.ProductSkuMapVOBean.SkusBean.ListBean> listBeen = new ArrayList<>();
                listBeen.clear();
                listBeen.addAll(list);
                selectedSkuMap.put(selectedTypeIndex, listBeen);

                totalPrice = amountPrice;
                totalCount = typeTotal;
                priceCountTv.setText("共" + typeTotal + "件" );
                // This handler shows the total as text with a "￥" prefix, not through
                // buildPriceSpan.
                totalPriceTv.setText("￥" + (NumberFormatUtil.formatTwoDecimals(amountPrice)));

            }
        });
        skuTypeAdapter.setTextChangeListener(new SkuSizeAdapter.OnSkuTextChangeListener() {
            @Override
            public void onTextChanged2(final int position, final List<ProductComonDetailBean.ProductSkuMapVOBean.SkusBean.ListBean> listBeen, String s) {

                // Entry text is parsed as an int. An empty entry is treated as 0 so that clearing
                // the field resets the item.
                if (TextUtils.isEmpty(s)) {
                    s = "0";
                }
                int stockcount = skuList.get(position).getStock();
                // In spot mode, a value above stock leaves the stored quantity unchanged. It sets
                // isOverStock, shows a toast and returns before any totals are touched.
                if (isSpot) {
                    if (Integer.parseInt(s) > stockcount) {
                        isOverStock = true;
                        showToast("不能超过库存量");
                        return;
                    } else {
                        isOverStock = false;
                    }
                }
                if (unitNumber != 0) {
                    // Typed values must be whole packs. With unitNumber 6, "10" leaves 10 % 6 = 4,
                    // so a toast is shown and the value is not stored, while "12" passes.
                    if ((Integer.parseInt(s) % unitNumber != 0)) {
                        Toast.makeText(AppContext.getAppContext(), "本品" + unitNumber + "件一包", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                // Reached only for values that passed the stock and pack checks. From here on, the
                // handler follows the same total and price steps as the plus and minus handlers.
                skuList.get(position).setYudingNum(Integer.parseInt(s+""));
                int total = 0;
                for (int i = 0; i < skuList.size(); i++) {
                    total += skuList.get(i).getYudingNum();
                }
                String textView = "";
                if (total > 99) {
                    textView = "99+";
                } else {
                    textView = total + "";
                }

                textViewMap.get(selectedTypeIndex).setVisibility(View.VISIBLE);
                // 当前类下的货品总数为0时
                if (total == 0) {
                    textViewMap.get(selectedTypeIndex).setVisibility(View.INVISIBLE);
                }
                textViewMap.get(selectedTypeIndex).setText(textView + "");
                // 设置当前类下的货品总数
                skuTypeList.get(selectedTypeIndex).setTotal(total);

                int typeTotal =0;
                for (int i = 0; i < skuTypeList.size(); i++) {
                    typeTotal += skuTypeList.get(i).getTotal();// 已填过的全部数量
                }
                double amountPrice =0;
                // 统一价格
                if (!isSkuPriceMode) {
                    amountPrice = getRangePrice2(typeTotal) * typeTotal;
                    skuList.get(position).setPrice(getRangePrice2(typeTotal));// 每个货品的单价，按整个预订数量取对应的价格段的单价
                } else {
                    // 多价格
                    double skuSum =0;
                    // The line total uses the parsed text s, which after the checks above equals
                    // the quantity just stored.
                    skuSum += skuList.get(position).getPrice() * Integer.parseInt(s+"");
                    skuList.get(position).setItemTotal(skuSum);// 当前货品预订总价
                    double skuTotal =0;
                    for (int k = 0; k < skuList.size(); k++) {
                        skuTotal += skuList.get(k).getItemTotal();
                    }
                    skuTypeList.get(selectedTypeIndex).setTotalPrice(skuTotal);

                    for (int i = 0; i < skuTypeList.size(); i++) {
                        amountPrice += skuTypeList.get(i).getTotalPrice();// 已填过的所有总价
                    }

                }
                // Saves this type's item list in selectedSkuMap, then publishes the totals used by
                // the checkout buttons.
                List<ProductComonDetailBean.ProductSkuMapVOBean.SkusBean.ListBean> listBeenTemp = new ArrayList<>();
                listBeenTemp.clear();
                listBeenTemp.addAll(listBeen);
                selectedSkuMap.put(selectedTypeIndex, listBeenTemp);
                totalPrice = amountPrice;
                totalCount = typeTotal;
                priceCountTv.setText("共" + typeTotal + "件" );
                totalPriceTv.setText(buildPriceSpan(""+ (NumberFormatUtil.formatTwoDecimals(amountPrice))));
            }
        });
    }

    private SpannableString buildPriceSpan(String txt) {
        // Puts a placeholder character in front of the text and covers it with the currency
        // drawable. For example, "12.50" becomes "012.50" with the image over index 0, so the user
        // sees the icon and then "12.50".
        SpannableString spanString = new SpannableString("0" + txt);
        Drawable d =getResources().getDrawable(R.mipmap.symbol_8);
        // The drawable needs bounds before an ImageSpan can measure and draw it. Its intrinsic
        // size keeps it at its natural dimensions.
        d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        ImageSpan span = new ImageSpan(d,ImageSpan.ALIGN_BASELINE);
        spanString.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanString;
    }

    private boolean isOverStock = false;

    /**
     * Returns the unit price of the tier whose range contains num. Every tier is checked, so when
     * ranges overlap the last match wins.
     */
    private double getRangePrice2(int num) {
        int flag = 0;
        for (int k = 0; k < rangeList.size() ; k++) {
            int minRange = rangeList.get(k).getMinRange();
            int maxRange = rangeList.get(k).getMaxRange();
            // A maxRange of 0 marks an open upper tier. For example, with tiers 1-9 at 10.0, 10-49
            // at 8.0 and 50-0 at 6.0, num 60 gives 6.0 and num 12 gives 8.0.
            if (maxRange == 0) {
                if (num >= minRange) {
                    flag = k;
                }
            } else if (num >= minRange && num <= maxRange) {
                flag = k;
            }
        }
        // If no tier matches, for example num 0 when the first tier starts at 1, flag stays 0 and
        // the first tier's price is returned. An empty rangeList would throw here.
        double rangePriceLow = rangeList.get(flag).getRangePrice();
        return rangePriceLow;
    }

    @Override
    protected void initListener() {
        rightArrow.setOnClickListener(this);
        leftArrow.setOnClickListener(this);
        closeIv.setOnClickListener(this);
        addCartTv.setOnClickListener(this);
        recentlyBuyTv.setOnClickListener(this);
        confirmSelectTv.setOnClickListener(this);
        quikCloseIv.setOnClickListener(this);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Display d = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        // Stretches the window to the full display width and pins it to the bottom, so the
        // activity appears as a panel rising from the bottom edge.
        p.width = (int) (d.getWidth() * 1.0); //宽度设置为屏幕的1.0
        getWindow().setAttributes(p);
        getWindow().setGravity(Gravity.BOTTOM);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both close icons, the one in the normal header and the one in the quick-order
            // header, simply finish the activity.
            case R.id.sku_selector_quik_close_iv:
            case R.id.sku_selector_close_iv:
                finish();
                break;
            case R.id.sku_selector_add_cart_tv:
                // Without a user id, each action button opens LoginActivity with request code 10
                // instead of acting.
                if (isLogin()) {
                    if (isSpot) {
                        // In spot mode, checks the items currently held in selectedSkuList against
                        // their stock, and stops with a toast on the first one over its limit.
                        for (ProductComonDetailBean.ProductSkuMapVOBean.SkusBean.ListBean bean : selectedSkuList) {
                            int yudingNum = bean.getYudingNum();
                            int stock = bean.getStock();
                            if (yudingNum > stock) {
                                showToast("不能超过库存量");
                                return;
                            }
                        }
                    }
                    addToCart();
                } else {
                    startActivityForResult(new Intent(this, LoginActivity.class), 10);
                }
                break;
            case R.id.sku_selector_recently_buy_tv:
                if (isLogin()) {
                    // Buying needs at least one item, and the grand count must reach the product's
                    // minimum order. For example, with getMinOrder 5, a count of 3 is refused.
                    if (totalCount == 0) {
                        showToast("请先选择商品数量哦~亲");
                        return;
                    }
                    if (totalCount < intentSkuBean.getMinOrder()) {
                        showToast("不能小于" + intentSkuBean.getMinOrder() + "件哦~亲");
                        return;
                    }
                    Intent toConfimIntent = new Intent(context16, ConfirmOrderActivity.class);
                    selectedSkuList.clear();
                    // Flattens every saved type list, zero-quantity items included, into
                    // selectedSkuList. That list goes to ConfirmOrderActivity along with the
                    // totals from the last edit.
                    Iterator<List<ProductComonDetailBean.ProductSkuMapVOBean.SkusBean.ListBean>> iterator = selectedSkuMap.values().iterator();
                    while (iterator.hasNext()) {
                        List<ProductComonDetailBean.ProductSkuMapVOBean.SkusBean.ListBean> next = iterator.next();
                        selectedSkuList.addAll(next);
                    }
                    if (isSpot) {
                        for (ProductComonDetailBean.ProductSkuMapVOBean.SkusBean.ListBean bean : selectedSkuList) {
                            int yudingNum = bean.getYudingNum();
                            int stock = bean.getStock();
                            if (yudingNum > stock) {
                                showToast("不能超过库存量");
                                return;
                            }
                        }
                    }
                    // Copies the product, shop and merchant identifiers from the launching bean,
                    // plus the selection, the totals and the price mode, into the bean
                    // ConfirmOrderActivity receives. This panel then closes.
                    IntentConfitmBean confitmBean = new IntentConfitmBean();
                    confitmBean.setProductName(intentSkuBean.getProductName());
                    confitmBean.setProductPicUrl(intentSkuBean.getProductPicUrl());
                    confitmBean.setShopName(intentSkuBean.getShopName());
                    confitmBean.setListSku(selectedSkuList);
                    confitmBean.setTotalCount(totalCount);
                    confitmBean.setTotalPrice(totalPrice);
                    confitmBean.setSkuPrice(isSkuPriceMode);
                    confitmBean.setMerchantId(intentSkuBean.getMerchantId());
                    confitmBean.setShopid(intentSkuBean.getShopid());
                    confitmBean.setProductId(intentSkuBean.getProductId());
                    confitmBean.setSpot(intentSkuBean.isSpot());
                    toConfimIntent.putExtra("intentConfitmBean", confitmBean);
                    startActivity(toConfimIntent);
                    finish();
                } else {
                    startActivityForResult(new Intent(this, LoginActivity.class), 10);
                }
                break;
            case R.id.sku_selector_confirm_select_tv:
                if (isLogin()) {
                    // A count of 0 is allowed here so the caller can be told that nothing is
                    // selected. Only a count between 1 and the minimum is refused.
                    if(totalCount >0 && totalCount < intentSkuBean.getMinOrder()){
                        showToast("不能小于" + intentSkuBean.getMinOrder() + "件哦~亲");
                        return;
                    }
                    // Unlike the buy path, this path keeps only items with a non-zero quantity.
                    selectedSkuList.clear();
                    Iterator<List<ProductComonDetailBean.ProductSkuMapVOBean.SkusBean.ListBean>> iterator = selectedSkuMap.values().iterator();
                    while (iterator.hasNext()) {
                        List<ProductComonDetailBean.ProductSkuMapVOBean.SkusBean.ListBean> next = iterator.next();
                        for (int i = 0; i < next.size(); i++) {
                            if (next.get(i).getYudingNum() != 0) {
                                selectedSkuList.add(next.get(i));
                            }
                        }
                    }
                    Intent intent2 = getIntent();
                    // Puts the kept items on the launching intent as "backData" and returns it
                    // with result code 10.
                    intent2.putExtra("backData", (Serializable) selectedSkuList);
                    setResult(10, intent2);
                    finish();
                } else {
                    startActivityForResult(new Intent(this, LoginActivity.class), 10);
                }
                break;
        }
    }
    /**
     * 是否已登录
     */
    private boolean isLogin() {
        // Login is judged only by whether UserPrefs holds a user id.
        return (UserPrefs.getInstance(context16).hasUserId()) ? true : false;
    }
    private void addToCart() {
        // Reads the user id through the inherited context field. An id of 0 is treated as not
        // logged in and opens the login screen.
        int userId = UserPrefs.getInstance(context).getUserId();
        if (userId == 0) {
            showToast("您还未登录哦~");
            navigateTo(LoginActivity.class);
        } else {
            List<AddToCartSkuBean> jsonList = new ArrayList<>();
            List<ProductComonDetailBean.ProductSkuMapVOBean.SkusBean> skus = intentSkuBean.getProductSkuMapVOBean().getSkus();
            // Walks every type of the SKU tree held by intentSkuBean and builds one entry of sku
            // id and quantity per item. Only items with a quantity above 0 are kept for the
            // request.
            for (ProductComonDetailBean.ProductSkuMapVOBean.SkusBean bean : skus) {
                List<ProductComonDetailBean.ProductSkuMapVOBean.SkusBean.ListBean> skusList = bean.getList();
                for (ProductComonDetailBean.ProductSkuMapVOBean.SkusBean.ListBean listBean : skusList) {
                    AddToCartSkuBean bean1 = new AddToCartSkuBean();
                    bean1.setSkuId(listBean.getId());
                    bean1.setCount(listBean.getYudingNum());
                    if (listBean.getYudingNum() > 0 && listBean.getYudingNum() + "" != null) {
                        jsonList.add(bean1);
                    }
                }
            }
            // The kept entries are serialized with Gson into one JSON array string, which is sent
            // as a single parameter.
            String json = new Gson().toJson(jsonList);
            System.out.println(json);
            // The request goes out only if either network check passes; otherwise nothing is sent
            // and no message is shown.
            if (NetworkUtil.isNetworkAvailable(this)
                    || NetworkUtil.isWifiConnected(this)) {
                ShopApiClient.getInstance(this).addSkuToCart(userId + "", intentSkuBean.getShopid() + "", intentSkuBean.getProductId() + "", json, new ResultCallback() {
                    @Override
                    public void onFailure(BpztException exception) {
                        showToast("请求失败！");
                    }

                    @Override
                    public void onSuccess(ReturnData returnData) {
                        showToast("请求失败！");
                    }

                    @Override
                    public void onStringResult(String result) {
                        // The raw response is parsed into ReturnData. Its status flag decides
                        // between the follow-up dialog and a toast of the server's message.
                        ReturnData data = new Gson().fromJson(result, ReturnData.class);
                        if (data.isStatus()) {
                            // The success dialog offers two destinations. Both open
                            // HomePageActivity, the first with intentPosition 0 and the second
                            // with intentPosition 2.
                            CustomerDialog dialog = new CustomerDialog(SKUSelectorActivity.this);
                            dialog.AlertMessageDialog(new View.OnClickListener() {
                                                          @Override
                                                          public void onClick(View v) {
                                                              Bundle intent = new Bundle();
                                                              intent.putInt("intentPosition", 0);

                                                              navigateTo(HomePageActivity.class, intent);
                                                              dialog.dismiss();
                                                          }
                                                      }, new View.OnClickListener() {
                                                          @Override
                                                          public void onClick(View v) {
                                                              Bundle intent = new Bundle();
                                                              intent.putInt("intentPosition", 2);
                                                              navigateTo(HomePageActivity.class, intent);
                                                              dialog.dismiss();
                                                          }
                                                      }, "添加到进货车成功!\n" +
                                            "现在您想要? ", null,
                                    "随便逛逛", "查看进货车");
                        } else {
                            showToast(data.getMsg());
                        }
                    }
                    @Override
                    public void onErrorCode(int code) {
                        // Any error code from the client shows the same short failure toast.
                        showToast("请求失败");
                    }
                });
            }
        }
    }


}
