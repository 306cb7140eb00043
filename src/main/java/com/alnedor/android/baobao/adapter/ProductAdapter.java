/*
 * Fills a product grid: each cell shows an item's subject, its price prefixed with ￥, its sales
 * count and its main picture. The picture view is resized to a square half the screen wide on
 * every bind, then loaded through the single ImageLoader this adapter creates. Recycled cells
 * reuse the holder stored on the view's tag instead of looking views up again.
 */
package com.alnedor.android.baobao.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnedor.android.baobao.R;
import com.alnedor.android.baobao.bean.ProductBean;
import com.alnedor.android.baobao.util.ImageLoader;
import com.alnedor.android.baobao.util.Logger;
import com.alnedor.android.baobao.util.ScreenUtil;

import java.util.List;

/**
 * com.alnedor.android.baobao.adapter.ProductAdapter<br>
 * 商城商品适配器
 */

public class ProductAdapter extends BaseAdapter {

    private Context mContext;
    private List<ProductBean.DataBean.ListBean> mItems;
    private ImageLoader imageLoader;

    public ProductAdapter(Context context, List<ProductBean.DataBean.ListBean> items) {
        this.mItems = items;
        this.mContext = context;
        // One loader for the adapter, reused by every cell rather than built per bind.
        imageLoader = new ImageLoader(context);
    }

    @Override
    public int getCount() {
        // A null list gives an empty grid; the other methods index the list directly.
        return mItems != null ? mItems.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return mItems.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View convertview, ViewGroup arg2) {
        ViewHolder holder = null;
        if (convertview == null) {
            convertview = View.inflate(mContext, R.layout.item_shopproducts_gv, null);
            holder = new ViewHolder();
            convertview.setTag(holder);

            holder.flag = (TextView) convertview.findViewById(R.id.gv_tv_flag);
            holder.pic = (ImageView) convertview.findViewById(R.id.gv_iv_pic);
            holder.name = (TextView) convertview.findViewById(R.id.gv_tv_name);
            holder.price = (TextView) convertview.findViewById(R.id.gv_tv_price);
            holder.amount = (TextView) convertview.findViewById(R.id.gv_tv_amount);
        } else {
            holder = (ViewHolder) convertview.getTag();
        }

        ProductBean.DataBean.ListBean data = mItems.get(i);

        //设置商品名称
        holder.name.setText(data.getSubject());
        //设置价格
        holder.price.setText("￥" + data.getPrice());
        //设置交易量
        holder.amount.setText("成交" + data.getSalAmount() + "件");
        //调整ImageView大小
        ImageView img = holder.pic;
        ViewGroup.LayoutParams p = img.getLayoutParams();
        // Half the screen width, so a 1080 px wide screen gives 540 px; with the height set equal,
        // the picture box becomes 540 by 540.
        p.width = ScreenUtil.getInstance().getScreenWidth(mContext) / 2;
        p.height = p.width;
        img.setLayoutParams(p);
        // Center crop fills the square and trims whichever side of a non-square picture overflows.
        img.setScaleType(ImageView.ScaleType.CENTER_CROP);
        //设置商品图片
        String url = data.getMainpic();
        // With a null or empty url no load starts, so the picture is cleared instead.
        if (url != null && url.length() > 0) {
            // Any Throwable from the load is logged and swallowed, so one failing picture does not
            // stop the cell from being returned.
            try {
                imageLoader.loadImage(img, url);
            } catch (Throwable e) {
                Logger.error(e.toString());
            }
        } else {
            img.setImageDrawable(null);
        }
        return convertview;
    }

    static class ViewHolder {
        private TextView flag, name, price, amount;
        private ImageView pic;
    }
}
