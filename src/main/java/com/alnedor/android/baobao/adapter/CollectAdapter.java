/*
 * Fills a list of collected shop rows, each with a name, a cover picture and a checkbox that is
 * shown only while edit mode is on. Each row's checked state lives in a static map keyed by
 * position. The constructor replaces that map and sets every item to false, and callers can read
 * or swap it through the static accessors. A checkbox click writes the new state into the map and
 * then tells the registered listener. getView restores each row's box from the map, so a recycled
 * row shows the state of the position it now holds.
 */
package com.alnedor.android.baobao.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnedor.android.baobao.R;
import com.alnedor.android.baobao.bean.CollectsBean;
import com.alnedor.android.baobao.util.ImageLoader;
import com.alnedor.android.baobao.util.Logger;

import java.util.HashMap;
import java.util.List;

/**
 * 收藏的店铺
 */
public class CollectAdapter extends BaseAdapter {
    private Context context;
    /**
     * Read on every getView call, so a change takes effect only when the list redraws its rows.
     */
    private boolean editMode;  //是否加载多选框
    private List<CollectsBean.ItemsBean> items;
    private ImageLoader imageLoader;
    /**
     * Static, so every instance shares one map, and the latest constructor or setCheckedMap call
     * decides what all of them read.
     */
    private static HashMap<Integer, Boolean> checkedMap;    //每一个列表项，是否被选中
    private OnItemCheckListener itemCheckListener;

    public CollectAdapter(Context context, List<CollectsBean.ItemsBean> items) {
        this.context = context;
        this.items = items;
        imageLoader = new ImageLoader(context);
        checkedMap = new HashMap<>();
        // Must run after items is set, because it reads items.size(); the map then holds keys
        // 0..size-1.
        initCheckedMap();
    }

    /**
     * 初始化数据
     */
    private void initCheckedMap() {
        // For three items the map becomes {0=false, 1=false, 2=false}; items added to the list
        // afterwards get no key here.
        for (int i = 0; i < items.size(); i++) {
            getCheckedMap().put(i, false);
        }
    }

    /**
     * Replaces the shared map for every instance; getView unboxes map.get(position), so the new
     * map needs a value for each position that is shown.
     */
    public static void setCheckedMap(HashMap<Integer, Boolean> checkedMap) {
        CollectAdapter.checkedMap = checkedMap;
    }

    public static HashMap<Integer, Boolean> getCheckedMap() {
        return checkedMap;
    }

    public void setEditMode(boolean isEdit) {
        editMode = isEdit;
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CollectHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_fragment_shops_listview, null);
            holder = new CollectHolder();
            convertView.setTag(holder);
            holder.checkBox = convertView.findViewById(R.id.item_products_cb);
            holder.nameView = convertView.findViewById(R.id.item_shop_name);
            holder.salesMethodView = convertView.findViewById(R.id.item_shop_salemethod);
            holder.productsView = convertView.findViewById(R.id.item_shop_products);
            holder.scoreView = convertView.findViewById(R.id.item_shop_score);
            holder.titleView = convertView.findViewById(R.id.item_shop_name);
            holder.picView = convertView.findViewById(R.id.item_shop_pic);
        } else {
            holder = (CollectHolder) convertView.getTag();
        }

        //是否显示编辑框
        holder.checkBox.setVisibility(editMode ? View.VISIBLE : View.GONE);

        final CollectHolder current = holder;
        // A new listener is set on each bind so that position and current refer to the row's
        // present item, not the one it showed before it was recycled.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (current.checkBox.isChecked()) {
                    getCheckedMap().put(position, true);
                } else
                    getCheckedMap().put(position, false);
                // The listener gets only the new checked state, not the position; callers read the
                // map to learn which rows are selected.
                if (itemCheckListener != null) {
                    itemCheckListener.onItemChecked(current.checkBox.isChecked());
                }
            }
        });
        // Restores the stored state after the listener is attached; setChecked does not fire the
        // click listener, so this does not write back into the map.
        holder.checkBox.setChecked(getCheckedMap().get(position));
        //设置商铺数据
        CollectsBean.ItemsBean bean = items.get(position);
        holder.nameView.setText(bean.getItem().getShopName());  //设置商铺名字


        //设置商铺封面
        ImageView picView = holder.picView;
        picView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        String imageURI = bean.getItem().getFilePath();
        // Only a non-empty path goes to the loader; otherwise the image is cleared so a recycled
        // row does not keep the previous shop's cover.
        if (imageURI != null && imageURI.length() > 0) {
            // Loader errors are logged and swallowed so one bad image does not stop the row from
            // being returned.
            try {
                imageLoader.loadImageWithPlaceholder(picView, imageURI, R.drawable.smallpic_loading);
            } catch (Throwable e) {
                Logger.error(e.toString());
            }
        } else {
            picView.setImageDrawable(null);
        }

        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            }
        });

        return convertView;
    }

    public void setOnItemCheckListener(OnItemCheckListener itemCheckListener) {
        this.itemCheckListener = itemCheckListener;
    }

    public interface OnItemCheckListener {

        void onItemChecked(boolean isChecked);
    }

    static class CollectHolder {
        private CheckBox checkBox;
        private TextView nameView;
        private TextView salesMethodView;
        private TextView productsView;
        private TextView scoreView;
        private TextView titleView;
        private ImageView picView;
    }


}
