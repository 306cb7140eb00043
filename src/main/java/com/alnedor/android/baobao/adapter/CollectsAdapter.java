/*
 * Supplies rows for a list of collected items, each showing a name, a price led by an icon, a
 * picture and a checkbox that is visible only in edit mode. The checked state of each row is kept
 * by position in a static map. The constructor fills that map with false for every item, getView
 * reads it when a row is bound, and the checkbox listener writes to it and then tells an optional
 * OnCheckChangedListener. Because the map is static, every instance and any caller of the static
 * getter or setter share one map. Rows reuse their views through a holder stored in the view tag.
 */
package com.alnedor.android.baobao.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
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

public class CollectsAdapter extends BaseAdapter {

    /**
     * Map from row position to checked state, shared by all instances. getView unboxes the value
     * for its position, so every position that is displayed needs an entry before its row is
     * bound.
     */
    private static HashMap<Integer, Boolean> checkedStates;

    private Context context;
    private List<CollectsBean.ItemsBean> items;
    private boolean editable;
    private ImageLoader imageLoader;

    public CollectsAdapter(Context context, List<CollectsBean.ItemsBean> items) {
        this.context = context;
        this.items = items;
        // Each new adapter replaces the shared map, so any state from an earlier adapter or from
        // setCheckedStates is dropped here.
        checkedStates = new HashMap<>();
        imageLoader = new ImageLoader(context);
        initCheckedStates();
    }

    /**
     * Seeds false for indices 0 to size-1. Items added to the list later get no entry unless the
     * caller puts one in.
     */
    private void initCheckedStates() {
        for (int i = 0; i < items.size(); i++) {
            getCheckedStates().put(i, false);
        }
    }

    /**
     * Lets a caller swap in its own map. It must hold a Boolean for each position that will be
     * shown.
     */
    public static void setCheckedStates(HashMap<Integer, Boolean> checkedStates) {
        CollectsAdapter.checkedStates = checkedStates;
    }

    public static HashMap<Integer, Boolean> getCheckedStates() {
        return checkedStates;
    }

    /**
     * Affects rows bound after the call. Rows already on screen keep their checkbox visibility
     * until they are bound again.
     */
    public void setEditable(boolean editable) {
        this.editable = editable;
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
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_fragment_products_listview, null);
            viewHolder = new ViewHolder();
            convertView.setTag(viewHolder);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.item_products_name);
            viewHolder.priceView = (TextView) convertView.findViewById(R.id.item_products_price);
            viewHolder.minNumberView = (TextView) convertView.findViewById(R.id.item_products_minNumber);
            viewHolder.minNumberView = (TextView) convertView.findViewById(R.id.item_products_identification);
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.item_products_pic);
            viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.item_products_cb);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        //CheckBox显示隐藏
        viewHolder.checkBox.setVisibility(editable ? View.VISIBLE : View.GONE);
        // The listener is replaced on every bind, before setChecked below. When setChecked fires,
        // it therefore writes to this position and not to the position the recycled view showed
        // before. For example, a view last checked at position 3 and now bound to position 8,
        // whose stored value is false, calls the new listener with false, which puts false at 8
        // and notifies the outer listener.
        viewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    checkedStates.put(position, true);
                } else {
                    checkedStates.put(position, false);
                }
                // The outer listener gets only the new state, not the position, and it can also be
                // called during binding.
                if (listener != null) {
                    listener.onCheckChanged(b);
                }
            }
        });
        viewHolder.checkBox.setChecked(getCheckedStates().get(position));
        //设置数据
        CollectsBean.ItemsBean itemsBean = items.get(position);
        viewHolder.nameView.setText(itemsBean.getItemName());
        // The price is turned into text by string concatenation, and the mipmap becomes the
        // leading symbol drawn by buildPriceSpan.
        viewHolder.priceView.setText(buildPriceSpan("" + itemsBean.getItem().getProductPrice(), R.mipmap.symbol_1));
        ImageView imageView = viewHolder.imageView;
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        String mainPic = itemsBean.getItem().getMainPic();
        // A null or empty picture clears the image, so a recycled row does not keep the previous
        // item's picture.
        if (mainPic != null && mainPic.length() > 0) {
            try {
                imageLoader.loadImageWithPlaceholder(imageView, mainPic, R.drawable.smallpic_loading);
            } catch (Throwable error) {
                // Load errors are only logged, and the row is still returned with its text set.
                Logger.error(error.toString());
            }
        } else {
            imageView.setImageDrawable(null);
        }
        return convertView;
    }


    /**
     * Prepends the placeholder character "0" and covers that one character (index 0 to 1) with an
     * ImageSpan of the drawable, aligned to the text baseline. For example, "25" becomes "025",
     * which displays as the icon followed by 25.
     */
    private SpannableString buildPriceSpan(String text, int imgId) {
        SpannableString spanString = new SpannableString("0" + text);
        Drawable imgDrable = context.getResources().getDrawable(imgId);
        // An ImageSpan draws its drawable within these bounds, so the intrinsic size is used.
        imgDrable.setBounds(0, 0, imgDrable.getIntrinsicWidth(), imgDrable.getIntrinsicHeight());
        ImageSpan span = new ImageSpan(imgDrable, ImageSpan.ALIGN_BASELINE);
        spanString.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanString;
    }


    /**
     * Callback that receives only the new checked state of whichever checkbox changed.
     */
    public interface OnCheckChangedListener {
        public void onCheckChanged(boolean isChecked);
    }

    private OnCheckChangedListener listener;


    public void setListener(OnCheckChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Caches the row's child views in the tag, so recycled rows skip findViewById.
     */
    static class ViewHolder {
        private TextView nameView;
        private TextView priceView;
        private TextView minNumberView;
        private TextView identificationView;
        private ImageView imageView;
        private CheckBox checkBox;
    }

}
