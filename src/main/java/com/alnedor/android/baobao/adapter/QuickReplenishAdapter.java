/*
 * Shows replenish rows with a product picture, a name, a minimum-order label and a quick-order
 * button. A button click checks the network, then requests product detail through ShopApiClient.
 * When the reply's status is true, its data field is parsed by Gson into ProductComonDetailBean
 * and posted to a Handler as message 0. The handler stores the detail in a field and calls
 * openSkuSelector, which copies values into an IntentSkuBean and starts SKUSelectorActivity. So
 * detail is set only just before openSkuSelector reads it. A failure reply, a ReturnData reply or
 * no network shows a toast, and a false status or a parse error does nothing visible.
 */
package com.alnedor.android.baobao.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.alnedor.android.baobao.R;
import com.alnedor.android.baobao.activity.SKUSelectorActivity;
import com.alnedor.android.baobao.bean.IntentSkuBean;
import com.alnedor.android.baobao.bean.ProductComonDetailBean;
import com.alnedor.android.baobao.bean.QuickReplenishBean;
import com.alnedor.android.baobao.dao.ReturnData;
import com.alnedor.android.baobao.http.BpztException;
import com.alnedor.android.baobao.http.ResultCallback;
import com.alnedor.android.baobao.http.ShopApiClient;
import com.alnedor.android.baobao.util.ImageLoader;
import com.alnedor.android.baobao.util.Logger;
import com.alnedor.android.baobao.util.NetworkUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class QuickReplenishAdapter extends BaseAdapter {

    private Context context;
    private List<QuickReplenishBean.DataBean.ListBeanX> items;
    private ImageLoader imageLoader;
    /**
     * Holds the detail carried by the message being handled, and openSkuSelector reads it.
     */
    private ProductComonDetailBean detail = null;

    public QuickReplenishAdapter(Context context, List<QuickReplenishBean.DataBean.ListBeanX> items) {
        this.context = context;
        this.items = items;
        imageLoader = new ImageLoader(context);
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_quickreplenish, null);
            viewHolder = new ViewHolder();
            convertView.setTag(viewHolder);
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.quick_replenish_iv_pic);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.quick_replenish_tv_name);
            viewHolder.minOrderView = (TextView) convertView.findViewById(R.id.quick_replenish_tv_minbuy);
            viewHolder.orderButton = (TextView) convertView.findViewById(R.id.quick_replenish_tv_quick);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        //设置数据
        final QuickReplenishBean.DataBean.ListBeanX item = items.get(position);
        viewHolder.nameView.setText(item.getProductName());

        // Overwrites the text set just above, showing "----" when the name is null or empty.
        String productName = item.getProductName();
        if (!TextUtils.isEmpty(productName)) {
            viewHolder.nameView.setText(productName);
        } else {
            viewHolder.nameView.setText("----");
        }
        String minOrder = item.getMinOrder() + "";
        if (!TextUtils.isEmpty(minOrder)) {
            // For example, a minimum order of 5 reads 最小起订量：5件.
            viewHolder.minOrderView.setText("最小起订量：" + item.getMinOrder() + "件");
        } else {
            viewHolder.minOrderView.setText("最小起订量：" + 1 + "件");
        }
        ImageView imageView = viewHolder.imageView;
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        String mainPic = item.getMainPicture();
        if (mainPic != null && mainPic.length() > 0) {
            try {
                // Load errors are only logged. A null or empty URL clears the image instead.
                imageLoader.loadImage(imageView, mainPic);
            } catch (Throwable error) {
                Logger.error(error.toString());
            }
        } else {
            imageView.setImageDrawable(null);
        }
        // Set on every bind and capturing the final item, so a recycled view requests the product
        // of the row it currently shows.
        viewHolder.orderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadProductDetail(item.getProductId() + "");
            }
        });

        return convertView;
    }

    static class ViewHolder {
        private ImageView imageView;
        private TextView nameView;
        private TextView minOrderView;
        private TextView orderButton;
    }

    /**
     * Built without a Looper, so it runs on the thread that created the adapter. Only message 0,
     * which carries a parsed detail, is acted on, and any other value is ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                // Each message replaces the previous detail before openSkuSelector reads it.
                detail = (ProductComonDetailBean) msg.obj;
                openSkuSelector();
            }
        }
    };

    /**
     * 打开SKU选择页面
     */
    private void openSkuSelector() {
        // Requires detail to be set by the handler. It reads the item, shop and SKU map from it,
        // and uses the first picture of the item, so an empty picture list throws here.
        ProductComonDetailBean.ProductSkuMapVOBean productSkuMapVO = detail.getProductSkuMapVO();
        String priceMode = detail.getItem().getPricemode();
        IntentSkuBean bean = new IntentSkuBean();
        bean.setProductSkuMapVOBean(productSkuMapVO);
        bean.setRangeList(detail.getRangeList());
        bean.setPriceMode(priceMode);
        bean.setShopName(detail.getShop().getShopName());
        bean.setUnitNumber(detail.getItem().getUnitNumber());
        bean.setProductName(detail.getItem().getSubject());
        bean.setProductPicUrl(detail.getItem().getPicture().get(0));
        bean.setMerchantId(detail.getItem().getMerchantId());
        bean.setShopid(detail.getItem().getShopid());
        bean.setProductId(detail.getItem().getId());
        String itemtype = detail.getItem().getItemtype();
        // "spot" maps to true and "process" to false. Any other type leaves IsSpot at
        // IntentSkuBean's default.
        if (itemtype.equals("spot")) {
            bean.setIsSpot(true);
        } else if (itemtype.equals("process")) {
            bean.setIsSpot(false);
        }

        Intent sku = new Intent(context, SKUSelectorActivity.class);
        sku.putExtra("intentSkuBean", bean);
        // The bean travels under the key "intentSkuBean", and SKUSelectorActivity reads the SKU
        // data from that key.
        context.startActivity(sku);
    }

    /**
     * 通过网络加载商品详情数据
     */
    private void loadProductDetail(String productId) {
        // Without a connection, no request is made and only the 网络连接异常 toast appears.
        if (NetworkUtil.isNetworkAvailable(context)) {
            ShopApiClient client = ShopApiClient.getInstance(context);
            // The product id is the first argument, with an empty string as the second.
            client.queryAddress(productId, "", new ResultCallback() {
                @Override
                public void onFailure(BpztException exception) {
                    Toast.makeText(context, "数据请求失败", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onErrorCode(int code) {
                }

                @Override
                public void onStringResult(String json) {
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(json);
                        boolean status = jsonObject.getBoolean("status");
                        String data = jsonObject.getString("data");
                        // A false status ends here with no message and no toast.
                        if (status == true) {
                            //status==true解析数据
                            Gson gson = new Gson();
                            ProductComonDetailBean parsed = gson.fromJson(data, ProductComonDetailBean.class);
                            // Nothing is posted if Gson returns null, so openSkuSelector never
                            // runs with an empty detail from this path.
                            if (parsed != null && handler != null) {
                                // Handing the detail to the handler, instead of opening the page
                                // here, makes the activity start on the handler's thread.
                                Message message = new Message();
                                message.what = 0;
                                message.obj = parsed;
                                handler.sendMessage(message);
                            }

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onSuccess(ReturnData data) {
                    // This flow expects a string reply, so a ReturnData reply shows the same
                    // failure toast.
                    Toast.makeText(context, "数据请求失败", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(context, "网络连接异常", Toast.LENGTH_SHORT).show();
        }
    }

}
