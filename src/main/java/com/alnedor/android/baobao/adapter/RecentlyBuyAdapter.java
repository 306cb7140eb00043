/*
 * Binds rows of recent buyers. Each row shows a round avatar, the mobile number, a purchase count
 * label and how long ago the purchase was made, formatted by TimeAgoUtils. The adapter keeps no
 * state beyond its list and the image loader. Views are reused through a holder stored in the tag,
 * and every field is rewritten on each bind, so recycled rows show no old values.
 */
package com.alnedor.android.baobao.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnedor.android.baobao.R;
import com.alnedor.android.baobao.bean.ProductComonDetailBean;
import com.alnedor.android.baobao.util.ImageLoader;
import com.alnedor.android.baobao.util.Logger;
import com.alnedor.android.baobao.view.TimeAgoUtils;

import java.util.List;

public class RecentlyBuyAdapter extends BaseAdapter {

    private Context context;
    private List<ProductComonDetailBean.PagerBean.ListBeanX> items;
    private ImageLoader imageLoader;

    public RecentlyBuyAdapter(Context context, List<ProductComonDetailBean.PagerBean.ListBeanX> items) {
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
            convertView = View.inflate(context, R.layout.recently_buy_item, null);
            viewHolder = new ViewHolder();
            convertView.setTag(viewHolder);
            viewHolder.avatarView = (ImageView) convertView.findViewById(R.id.recently_buy_head);
            viewHolder.phoneView = (TextView) convertView.findViewById(R.id.rencently_buy_phone);
            viewHolder.countView = (TextView) convertView.findViewById(R.id.recently_buy_count);
            viewHolder.timeView = (TextView) convertView.findViewById(R.id.rencently_buy_time);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        //设置数据
        String buyerLogo = items.get(position).getBuyerLogo();
        try {
            // The avatar URL is passed as is, with no empty check here. Any error from the loader
            // is caught and logged, so the text fields below are still filled.
            imageLoader.loadCircleImage(viewHolder.avatarView, buyerLogo, 0);
        } catch (Throwable error) {
            Logger.error(error.toString());
        }
        String mobile = items.get(position).getMobile();
        viewHolder.phoneView.setText(mobile);
        int purchaseCount = items.get(position).getPurchaseCount();
        // For example, a count of 3 reads 已支持了3件.
        viewHolder.countView.setText("已支持了" + purchaseCount + "件");
        // Turns the creation date into the relative-time text shown in the row.
        String format = TimeAgoUtils.format(items.get(position).getCreateDate());
        viewHolder.timeView.setText(format);

        return convertView;
    }

    /**
     * Caches the row's child views in the tag for reuse.
     */
    static class ViewHolder {
        ImageView avatarView;
        TextView phoneView;
        TextView countView;
        TextView timeView;
    }

}
