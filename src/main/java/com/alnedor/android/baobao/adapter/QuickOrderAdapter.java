/*
 * Builds rows for a quick-order list. Each row shows a product number, a select/modify button and,
 * under them, one inflated sub-row per chosen SKU with its price, two attribute values parsed from
 * the SKU string, and the reserved count. On every bind, the number and select columns are sized
 * to a sixth of ScreenUtil.screenWidth. A row whose item is flagged and has SKUs gets the
 * highlight color and the label 修改; any other row is white with 选择. A button click calls the
 * listener from setListener with the position and the button view, with no null check, so the
 * listener must be set before any click.
 */
package com.alnedor.android.baobao.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnedor.android.baobao.R;
import com.alnedor.android.baobao.bean.ProductComonDetailBean;
import com.alnedor.android.baobao.bean.QuickOrderBean;
import com.alnedor.android.baobao.util.NumberFormatUtil;
import com.alnedor.android.baobao.util.ScreenUtil;
import com.alnedor.android.baobao.view.NoScollListView;

import java.util.List;

public class QuickOrderAdapter extends BaseAdapter {

    private Context context;
    private List<QuickOrderBean.DataBean.PagerBean.ListBeanX> items;

    public QuickOrderAdapter(Context context, List<QuickOrderBean.DataBean.PagerBean.ListBeanX> items) {
        this.context = context;
        this.items = items;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_productnumber, null);
            viewHolder = new ViewHolder();
            viewHolder.numberView = (TextView) convertView.findViewById(R.id.item_productnumber_tv_number);
            viewHolder.selectView = (TextView) convertView.findViewById(R.id.item_productnumber_tv_select);
            viewHolder.numberContainer = (RelativeLayout) convertView.findViewById(R.id.item_productnumber_rl_number);
            viewHolder.selectContainer = (RelativeLayout) convertView.findViewById(R.id.item_productnumber_rl_select);
            viewHolder.skuContainer = (LinearLayout) convertView.findViewById(R.id.sku_ll);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // A static value read on each bind. For example, 1080 px gives each of the two columns
        // 1080 / 6 = 180 px.
        int screenWidth = ScreenUtil.screenWidth;

        //根据屏幕宽度动态设置商品编号百分比显示
        ViewGroup.LayoutParams numberlayoutParams = viewHolder.numberContainer.getLayoutParams();
        numberlayoutParams.width = screenWidth / 6;
        viewHolder.numberContainer.setGravity(Gravity.CENTER);
        viewHolder.numberContainer.setLayoutParams(numberlayoutParams);

        //根据屏幕宽度动态设置选择百分比显示
        ViewGroup.LayoutParams selectlayoutParams = viewHolder.selectContainer.getLayoutParams();
        selectlayoutParams.width = screenWidth / 6;
        viewHolder.selectContainer.setLayoutParams(selectlayoutParams);

        //设置数据
        final ViewHolder holder = viewHolder;
        final QuickOrderBean.DataBean.PagerBean.ListBeanX bean = items.get(position);
        holder.numberView.setText(bean.getProductNumber());
        // Replaced on every bind, so a recycled view reports the position it currently shows.
        holder.selectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onNumberClick(position, holder.selectView);
            }
        });

        //判断item高亮或者白色
        if (items.get(position).isItemColor() && items.get(position).getListBeen() != null && items.get(position).getListBeen().size() > 0) {
            convertView.setBackgroundColor(context.getResources().getColor(R.color.color_quik_order_item));
            holder.selectView.setText("修改");
        } else {
            convertView.setBackgroundColor(context.getResources().getColor(R.color.color_white));
            holder.selectView.setText("选择");
        }
        List<ProductComonDetailBean.ProductSkuMapVOBean.SkusBean.ListBean> listBeen = bean.getListBeen();
        // The container belongs to a possibly recycled view. Without clearing it, SKU rows from
        // the previously shown item would pile up under this one.
        holder.skuContainer.removeAllViews();
        if (listBeen != null && listBeen.size() > 0) {
            for (int i = 0; i < listBeen.size(); i++) {
                SkuViewHolder skuViewHolder = new SkuViewHolder();
                // A fresh view is inflated for each SKU on every bind, and none is reused.
                View inflate = LayoutInflater.from(context).inflate(R.layout.quik_order_sku_item, null);
                skuViewHolder.priceView = (TextView) inflate.findViewById(R.id.quik_order_item_price);
                skuViewHolder.colorView = (TextView) inflate.findViewById(R.id.quik_order_item_color);
                skuViewHolder.sizeView = (TextView) inflate.findViewById(R.id.quik_order_item_size);
                skuViewHolder.countView = (TextView) inflate.findViewById(R.id.quik_order_item_count);

                skuViewHolder.priceView.setText(NumberFormatUtil.formatTwoDecimals(listBeen.get(i).getPrice()));
                // The SKU string is split on commas and needs at least two parts. In each part,
                // the text from the first colon to the end is kept, with quotes, colons and
                // closing braces stripped. For example, {"a":"M","b":"Red"} splits into {"a":"M"
                // and "b":"Red"}, giving M and Red. The first part is shown as size and the second
                // as color. A part with no colon makes indexOf return -1, and substring then
                // throws.
                String[] split = listBeen.get(i).getSkuvalue().split(",");
                String s = split[0];
                String s1 = split[1];
                int bb = s.indexOf(":");
                int cc = s1.indexOf(":");
                String s2 = s1.substring(cc, s1.length()).replace("\"", "").replace(":", "").replace("}", "");
                String size = s.substring(bb, s.length()).replace("\"", "").replace(":", "").replace("}", "");
                skuViewHolder.colorView.setText(s2);
                skuViewHolder.sizeView.setText(size);
                // Concatenating with "" passes text. setText with a bare int would treat the value
                // as a resource id.
                skuViewHolder.countView.setText(listBeen.get(i).getYudingNum() + "");
                holder.skuContainer.addView(inflate);
            }

        }
        return convertView;
    }


    /**
     * Click callback with the row position and the button view that was clicked.
     */
    public interface OnNumberClickListener {
        public void onNumberClick(int position, TextView view);
    }

    /**
     * Package-private and called without a null check.
     */
    OnNumberClickListener listener;


    public void setListener(OnNumberClickListener listener) {
        this.listener = listener;
    }


    static class ViewHolder {
        private TextView numberView;
        private TextView selectView;
        private NoScollListView skuListView;
        private RelativeLayout numberContainer;
        private RelativeLayout selectContainer;
        private LinearLayout skuContainer;
    }

    /**
     * A throwaway holder for one SKU sub-row. It is used only while that sub-row is filled and is
     * not stored in a tag.
     */
    static class SkuViewHolder {
        private TextView priceView;
        private TextView colorView;
        private TextView sizeView;
        private TextView countView;
    }

}
