/*
 * Binds a list of refund product entries into the rows of an order-item layout for a ListView.
 * getView inflates a row only when no recycled view is passed in, and keeps the row's child views
 * in a ViewHolder stored as the view's tag. It then fills in the name, the refund count, the price
 * formatted to two decimals, the two SKU values and the image. A single goodsType string, fixed at
 * construction, picks the same type label for every row.
 */
package com.alnedor.android.baobao.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnedor.android.baobao.R;
import com.alnedor.android.baobao.bean.BackGoodsBean;
import com.alnedor.android.baobao.util.ImageLoader;
import com.alnedor.android.baobao.util.NumberFormatUtil;

import java.util.List;

public class BackGoodsAdapter extends BaseAdapter {

     private List<BackGoodsBean.DataBean.ProductsBean> products;
     private Context context;
     /**
      * Compared with "xianhuo" on every bind, so it must be non-null; any other value selects the
      * second label.
      */
     private String goodsType;

    public BackGoodsAdapter(Context context, List<BackGoodsBean.DataBean.ProductsBean> products, String goodsType) {
        this.context = context;
        this.products = products;
        this.goodsType = goodsType;
    }

    @Override
    public int getCount() {
        // A null list is shown as empty rather than failing.
        return  products!=null? products.size():0;
    }

    @Override
    public Object getItem(int i) {
        return products.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if(view==null){
            view = View.inflate(context, R.layout.user_order_itmes,null);
            holder = new ViewHolder();
            view.setTag(holder);
            holder.goodsContent = (TextView) view.findViewById(R.id.goods_content);
            holder.goodsPrice  = (TextView) view.findViewById(R.id.goods_danjia);
            holder.goodsColor = (TextView) view.findViewById(R.id.goods_color);
            holder.goodsSize = (TextView) view.findViewById(R.id.goods_size);
            holder.goodsNums = (TextView) view.findViewById(R.id.goods_nums);
            holder.goodsPic = (ImageView) view.findViewById(R.id.goods_pic);
            holder.goodsTypeLabel = (TextView) view.findViewById(R.id.goods_type);
        }else {
            holder = (ViewHolder) view.getTag();
        }
        BackGoodsBean.DataBean.ProductsBean productsBean = products.get(i);
        // Concatenating with an empty string turns a null name into the text "null" instead of
        // throwing.
        holder.goodsContent.setText(""+productsBean.getName());
        holder.goodsNums.setText("退款数量："+productsBean.getCount());
        holder.goodsPrice.setText(""+NumberFormatUtil.formatTwoDecimals(productsBean.getPrice()));
        holder.goodsColor.setText(""+productsBean.getSkuVal2());
        holder.goodsSize.setText(""+productsBean.getSkuVal1());
        // A recycled row still shows the previous row's picture, so a missing image clears it
        // instead of leaving it in place.
        if (productsBean.getImg() != null) {
            new ImageLoader(context).loadImage(holder.goodsPic,""+productsBean.getImg());
        } else {
            holder.goodsPic.setImageDrawable(null);
        }
       //商品类型区分
        if(goodsType.equals("xianhuo")){
            holder.goodsTypeLabel.setText("现货商品");
        }else {
            holder.goodsTypeLabel.setText("订货商品");
        }
        return view;
    }

    /**
     * Holds the row's child views so that rebinding a recycled row skips the findViewById lookups.
     */
    static class ViewHolder{
        private ImageView goodsPic;
        private TextView goodsContent;
        private TextView goodsPrice;
        private TextView goodsNums;
        private TextView goodsColor;
        private TextView goodsSize;
        private TextView goodsTypeLabel;
    }
}
