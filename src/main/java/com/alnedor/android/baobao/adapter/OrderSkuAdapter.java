/*
 * Lists the SKUs of an order, one row each, showing title, quantity, unit price, colour, size and
 * picture. getView inflates the row layout only when no recycled row is given and caches its child
 * views in a holder stored in the view's tag. On each call it fills those views from the SKU at
 * that position. The picture is loaded through an ImageLoader created for that call.
 */
package com.alnedor.android.baobao.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnedor.android.baobao.R;
import com.alnedor.android.baobao.bean.OrderDetailsBean;
import com.alnedor.android.baobao.util.ImageLoader;
import com.alnedor.android.baobao.util.Logger;
import com.alnedor.android.baobao.util.NumberFormatUtil;

import java.util.List;

public class OrderSkuAdapter extends BaseAdapter {

    private List<OrderDetailsBean.OrdersBean.ProductsBean.SkusBean>  skus;
    private Context context;

    public OrderSkuAdapter(Context context, List<OrderDetailsBean.OrdersBean.ProductsBean.SkusBean> skus) {
        this.context = context;
        this.skus = skus;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows.
        return skus != null ? skus.size():0;
    }

    @Override
    public Object getItem(int position) {
        return skus.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OrderSkuViewHolder holder = null;
        // Only new rows look up their child views; recycled rows take them back from the tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.user_order_itmes, null);
            holder = new OrderSkuViewHolder();
            convertView.setTag(holder);
            holder.title = (TextView) convertView.findViewById(R.id.goods_content);//商品介绍
            holder.price = (TextView) convertView.findViewById(R.id.goods_danjia);//商品价格
            holder.color = (TextView) convertView.findViewById(R.id.goods_color);//颜色
            holder.size = (TextView) convertView.findViewById(R.id.goods_size);//尺码
            holder.count = (TextView) convertView.findViewById(R.id.goods_nums);//数量
            holder.status = (TextView) convertView.findViewById(R.id.goods_status);//商品状态
            holder.picture = (ImageView) convertView.findViewById(R.id.goods_pic);//图片
        } else {
            holder = (OrderSkuViewHolder) convertView.getTag();
        }
        OrderDetailsBean.OrdersBean.ProductsBean.SkusBean skusBean = skus.get(position);
        // Concatenating with an empty string turns a null title into the text "null" instead of
        // throwing.
        holder.title.setText("" + skusBean.getTitle());
        // The quantity is shown with an x prefix, so a count of 3 reads "x3".
        holder.count.setText("x" + skusBean.getCount());
        // The unit price is passed through NumberFormatUtil.formatTwoDecimals before it is shown.
        holder.price.setText(""+ NumberFormatUtil.formatTwoDecimals(skusBean.getUnitPrice()));
        // The SKU value list must hold at least two entries: the first fills the colour field and
        // the second the size field. A shorter list makes get throw IndexOutOfBoundsException.
        holder.color.setText(""+ skusBean.getSkuVals().get(0));
        holder.size.setText(""+ skusBean.getSkuVals().get(1));
      
        Logger.error(skusBean.getRefundStatus());

        ImageLoader loader = new ImageLoader(context);
        // A missing picture URL clears the image, so a recycled row does not keep the previous
        // SKU's picture.
        if (skusBean.getPic() != null) {
            loader.loadImage(holder.picture, "" + skusBean.getPic());
        } else {
            holder.picture.setImageDrawable(null);
        }

        return convertView;
    }

    static class OrderSkuViewHolder{
        private TextView title;
        private TextView price;
        private TextView color;
        private TextView size;
        private TextView count;
        private TextView status;
        private ImageView picture;
    }

}
