/*
 * Binds each merged SKU row of an order to a return-selection row, where a checkbox, plus and
 * minus buttons and an editable count all write the same per-item return count (backgoodconent)
 * into the shared list. Each change is written to the list first, then reported through
 * OnCountChangedListener with the whole list and the new count as text. Button and checkbox
 * changes then call notifyDataSetChanged so visible rows are rebound from the list. Rows are
 * recycled, so each bind detaches the previous row's checkbox and text listeners before setting
 * state, then attaches fresh ones. Which row's EditText holds focus is kept in the items' focus
 * flags and restored on every rebind.
 */
package com.alnedor.android.baobao.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alnedor.android.baobao.R;
import com.alnedor.android.baobao.bean.OrderDetailsBean;
import com.alnedor.android.baobao.util.ImageLoader;
import com.alnedor.android.baobao.util.Logger;
import com.alnedor.android.baobao.util.NumberFormatUtil;

import java.util.List;

/**
 * com.alnedor.android.baobao.adapter.BackSelectGoodsAdapter<br>
 * 退货退款选择商品适配器
 */

public class BackSelectGoodsAdapter extends BaseAdapter {
    /**
     * Optional; every write path checks it for null, so counts are still stored in the list when
     * no listener is set.
     */
    private OnCountChangedListener mListener;//合计条目布局中数量变化的监听器

    private Context mContext;
    /**
     * Shared with the caller and changed in place: the handlers below write counts and focus flags
     * into these same objects, which is why the listener receives this list.
     */
    private List<OrderDetailsBean.OrdersBean.MergedSkuVOBean> mItems;

    public BackSelectGoodsAdapter(Context context, List<OrderDetailsBean.OrdersBean.MergedSkuVOBean> items) {
        this.mContext = context;
        this.mItems = items;
    }

    @Override
    public int getCount() {
        // A null list shows zero rows; getItem and getView index the list directly and assume it
        // is non-null once rows exist.
        return mItems != null ? mItems.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertview, ViewGroup arg2) {
        ViewHolder holder = null;
        if (convertview == null) {
            // Inflated without a parent; the holder is tagged on the view so a recycled view skips
            // the findViewById lookups below.
            convertview = View.inflate(mContext, R.layout.back_selet_goods, null);
            holder = new ViewHolder();
            convertview.setTag(holder);
            holder.content = (TextView) convertview.findViewById(R.id.goods_content);
            holder.price = (TextView) convertview.findViewById(R.id.goods_danjia);
            holder.color = (TextView) convertview.findViewById(R.id.goods_color);
            holder.size = (TextView) convertview.findViewById(R.id.goods_size);
            holder.nums = (TextView) convertview.findViewById(R.id.goods_nums);
            holder.pic = (ImageView) convertview.findViewById(R.id.goods_pic);
            holder.select = (CheckBox) convertview.findViewById(R.id.back_shop_isselect);
            holder.decrease = (Button) convertview.findViewById(R.id.btn_shop_decrease);
            holder.increase = (Button) convertview.findViewById(R.id.btn_shop_increase);
            holder.count = (EditText) convertview.findViewById(R.id.tv_shop_count);
        } else {
            holder = (ViewHolder) convertview.getTag();
        }
        final OrderDetailsBean.OrdersBean.MergedSkuVOBean temp = mItems.get(position);
        holder.content.setText(temp.getTitle() + "");//详情

        holder.nums.setText("x" + temp.getSkuAmount());//数量

        holder.price.setText("￥" + NumberFormatUtil.formatTwoDecimals(temp.getSkuPrice()));//价格
        // skuVals must hold at least two entries: index 1 is shown as colour and index 0 as size.
        holder.color.setText(temp.getSkuVals().get(1) + "");//颜色
        holder.size.setText(temp.getSkuVals().get(0) + "");//尺码
        //设置展示的图片
        final ImageLoader imageLoader = new ImageLoader(mContext);
        // 复用视图上的旧监听器属于别的条目，设置选中状态前先移除
        holder.select.setOnCheckedChangeListener(null);
        // The checkbox mirrors whether a return count is set, so a count of 2 shows checked and 0
        // unchecked; this runs while no checked listener is attached, so no handler fires.
        if (temp.getBackgoodconent() != 0) {
            holder.select.setChecked(true);
        } else if (temp.getBackgoodconent() == 0) {
            holder.select.setChecked(false);
        }

        imageLoader.loadImage(holder.pic, temp.getPic() + "");

        // Final copy so the anonymous listeners below can reach this row's views.
        final ViewHolder viewHolder = holder;
        // 移除复用视图上旧条目的文本监听器，避免设置文本时改动其他条目的数据
        if (viewHolder.count.getTag() instanceof TextWatcher) {
            viewHolder.count.removeTextChangedListener((TextWatcher) viewHolder.count.getTag());
        }

        if (TextUtils.isEmpty(temp.getBackgoodconent() + "")) {
            viewHolder.count.setText("");
        } else {
            viewHolder.count.setText(temp.getBackgoodconent() + "");
        }


        // Restores focus after a rebind and puts the cursor after the text, so a count of 12
        // places it at index 2.
        if (temp.isFocus()) {//如果当前position是获取焦点的EditText
            if (!holder.count.isFocused()) {//初始化或布局发生变化时，获取焦点
                viewHolder.count.requestFocus();
            }
            String text = temp.getBackgoodconent() + "";
            viewHolder.count.setSelection(TextUtils.isEmpty(text) ? 0 : text.length());
        } else {
            if (viewHolder.count.isFocused()) {//失去焦点
                viewHolder.count.clearFocus();
            }
        }
        // On finger-up, marks this row as the only focused item so later rebinds restore focus
        // here; returning false lets the EditText still handle the touch itself.
        viewHolder.count.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    boolean focus = mItems.get(position).isFocus();
                    //让所有position的获得焦点的mEditText为false
                    setFocusedPosition(position);
                    // Focus is forced only when neither the model nor the view already has it, so
                    // taps on a field that is already focused do nothing extra.
                    if (!focus && !viewHolder.count.isFocused()) { //本条目没获取焦点并且ediText也没获取焦点
                        viewHolder.count.requestFocus();
                        viewHolder.count.onWindowFocusChanged(true);
                    }
                }
                return false;
            }
        });


        // Attached only after the checked state above is set, so binding cannot trigger it.
        holder.select.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking a row with count 0 fills in the full skuAmount. A check that comes from
                // setChecked during binding finds a non-zero count and does nothing. Unchecking
                // resets the count to 0 and tells the listener.
                if (isChecked) {
                    if (mItems.get(position).getBackgoodconent() == 0) {
                        mItems.get(position).setBackgoodconent(mItems.get(position).getSkuAmount());
                        if (mListener != null) {
                            mListener.onCountChanged(position, mItems, mItems.get(position).getBackgoodconent() + "");
                        }
                        notifyDataSetChanged();
                    }
                } else {
                    mItems.get(position).setBackgoodconent(0);
                    if (mListener != null) {
                        mListener.onCountChanged(position, mItems, 0 + "");
                    }
                    notifyDataSetChanged();
                }
            }
        });
        /* 自定义控件增减效果*/
        holder.increase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cap is the ordered skuAmount: with skuAmount 2, a count of 1 goes to 2 and
                // the listener gets "2"; a further tap only shows a toast and leaves the count at
                // 2.
                if (mItems.get(position).getBackgoodconent() == mItems.get(position).getSkuAmount()) {
                    Logger.error(mItems.get(position).getSkuAmount() + "数量");
                    Toast.makeText(mContext, "退货宝贝已经最大了", Toast.LENGTH_SHORT).show();
                } else {

                    int count = mItems.get(position).getBackgoodconent() + 1;
                    //该方法的调用会改变数据源中的值
                    mItems.get(position).setBackgoodconent(count);
                    if (mListener != null) {
                        mListener.onCountChanged(position, mItems, count + "");
                    }
                    notifyDataSetChanged();

                }
            }
        });

        // Mirrors the increase button with a floor of 0; at 0 the listener is still told "0" and
        // the list is redrawn before the toast.
        holder.decrease.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (mItems.get(position).getBackgoodconent() == 0) {
                    if (mListener != null) {
                        mListener.onCountChanged(position, mItems, 0 + "");
                    }
                    notifyDataSetChanged();
                    Toast.makeText(mContext, "退货宝贝已经为零了", Toast.LENGTH_SHORT).show();
                } else {
                    int count = mItems.get(position).getBackgoodconent() - 1;
                    //该方法的调用会改变数据源中的值
                    mItems.get(position).setBackgoodconent(count);
                    if (mListener != null) {
                        mListener.onCountChanged(position, mItems, count + "");
                    }
                    notifyDataSetChanged();
                }
            }
        });

        // Created per bind and closed over this row's position, so it must be removed before the
        // view is reused for another row, which the tag set below makes possible.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Empty text stores 0, but the listener receives the raw text, which is "" rather
                // than "0". Text above skuAmount, or not a plain int such as 2147483648, is
                // replaced with skuAmount.
                if (TextUtils.isEmpty(editable)) {
                    mItems.get(position).setBackgoodconent(0);
                } else {
                    int value;
                    try {
                        value = Integer.parseInt(String.valueOf(editable));
                    } catch (NumberFormatException e) {
                        value = Integer.MAX_VALUE;
                    }
                    int max = mItems.get(position).getSkuAmount();
                    // Replacing the text re-enters afterTextChanged with the capped value, which
                    // stores and reports it; the return keeps this outer call from storing the
                    // too-large number. Example: skuAmount 3, typing 35 replaces the text with 3,
                    // and the nested call stores 3 and reports "3".
                    if (value > max) {
                        editable.replace(0, editable.length(), max + "");
                        return;
                    }
                    mItems.get(position).setBackgoodconent(value);
                }
                if (mListener != null) {
                    mListener.onCountChanged(position, mItems, editable.toString());

                }
            }
        };
        holder.count.addTextChangedListener(textWatcher);
        // Stored on the EditText so the next bind of this view can find and remove this exact
        // watcher.
        holder.count.setTag(textWatcher);
        return convertview;
    }

    /**
     * Clears every item's focus flag and sets only the given one, so at most one row restores
     * focus when the list is rebound.
     */
    private void setFocusedPosition(int focusedPosition) {
        for (OrderDetailsBean.OrdersBean.MergedSkuVOBean item : mItems) {
            item.setFocus(false);
        }
        mItems.get(focusedPosition).setFocus(true);
    }

    /**
     * Holds a row's looked-up views; kept as the row view's tag.
     */
    static class ViewHolder {
        private TextView content;
        private TextView price;
        private TextView color, size, nums;
        private ImageView pic;
        private CheckBox select;
        private Button decrease, increase;
        private EditText count;
    }


    // 自定义接口，用于回调数量变化到Activity
    public interface OnCountChangedListener {
        /**
         * count is the new value as text; list is the adapter's own list, already updated when
         * this is called.
         */
        void onCountChanged(int position, List<OrderDetailsBean.OrdersBean.MergedSkuVOBean> list, String count);
    }

    public void setOnCountChangedListener(OnCountChangedListener listener) {
        this.mListener = listener;
    }
}
