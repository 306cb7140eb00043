/*
 * Shows shop names as list rows, each with a checkbox that appears only in edit mode. Each row's
 * checked state is stored in a static map keyed by row position. The constructor replaces that map
 * and fills every position with false, so getView always has a value to read for positions that
 * existed then. setEditMode only changes a flag that getView reads, so it shows up on rows as they
 * are next drawn.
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
import com.alnedor.android.baobao.util.ImageLoader;

import java.util.HashMap;
import java.util.List;

/**
 * 店铺列表适配器
 */
public class ShopAdapter extends BaseAdapter {
    private boolean editMode;
    private Context context;
    private ImageLoader imageLoader;
    private List<String> items;
    /**
     * Static, so one map is shared by every ShopAdapter instance and by the static accessors;
     * building a new adapter resets it for all of them.
     */
    private static HashMap<Integer, Boolean> checkStates;

    public ShopAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;
        imageLoader = new ImageLoader(context);
        // The map must exist before initCheckStates, which writes through getCheckStates.
        checkStates = new HashMap<>();
        initCheckStates();
    }

    private void initCheckStates() {
        // items must not be null here, because size() is called directly. Example: three names
        // give the map {0=false, 1=false, 2=false}.
        for (int i = 0; i < items.size(); i++) {
            getCheckStates().put(i, false);
        }
    }

    /**
     * A replacement map must hold a Boolean for every position that will be drawn, since getView
     * unboxes the value it reads.
     */
    public static void setCheckStates(HashMap<Integer, Boolean> states) {
        checkStates = states;
    }

    public static HashMap<Integer, Boolean> getCheckStates() {
        return checkStates;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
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
    public View getView(final int position, View view, ViewGroup arg2) {
        ShopViewHolder holder;
        if (view == null) {
            view = View.inflate(context, R.layout.item_fragment_shops_listview, null);
            holder = new ShopViewHolder();
            view.setTag(holder);
            holder.checkBox = (CheckBox) view.findViewById(R.id.item_products_cb);
            holder.name = (TextView) view.findViewById(R.id.item_shop_name);
            holder.saleMethod = (TextView) view.findViewById(R.id.item_shop_salemethod);
            holder.products = (TextView) view.findViewById(R.id.item_shop_products);
            holder.score = (TextView) view.findViewById(R.id.item_shop_score);
            holder.shopNameLabel = (TextView) view.findViewById(R.id.item_shop_name);
            holder.picture = (ImageView) view.findViewById(R.id.item_shop_pic);
        } else {
            holder = (ShopViewHolder) view.getTag();
        }

        holder.name.setText(items.get(position));
        // GONE also removes the checkbox from the row's layout, so the name takes its space when
        // not in edit mode.
        holder.checkBox.setVisibility(editMode ? View.VISIBLE : View.GONE);
        // The new listener is set before setChecked below. On a recycled view the old listener
        // would otherwise store this row's state under the previous row's position. With this
        // order, setChecked only writes the same value back for the current position.
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    getCheckStates().put(position, true);
                } else {
                    getCheckStates().put(position, false);
                }
            }
        });

        // get returns null for a position missing from the map, for example items added after
        // construction, and unboxing that null throws NullPointerException.
        holder.checkBox.setChecked(getCheckStates().get(position));
        return view;
    }

    /**
     * 店铺ViewHolder
     */
    static class ShopViewHolder {
        private CheckBox checkBox;
        private TextView name;
        private TextView saleMethod;
        private TextView products;
        private TextView score;
        private TextView shopNameLabel;
        private ImageView picture;
    }
}
