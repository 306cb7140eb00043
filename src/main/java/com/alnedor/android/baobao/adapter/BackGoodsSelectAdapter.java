/*
 * Lets the user choose how many units of each ordered item to return, using a checkbox, plus and
 * minus buttons and an editable count on each row. Each OrderItems object holds both its ordered
 * count (getCount) and the chosen return count (getGooodCount). Every control writes the chosen
 * count back into the list, reports it through the optional OnQuantityChangeListener, and usually
 * calls notifyDataSetChanged so that getView rebinds the rows from the list. Because row views are
 * recycled, getView detaches the previous row's listener and watcher before it sets widget state.
 * An isFocus flag on the items, maintained by setFocusedItem, decides which count field holds
 * focus after a rebind.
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
import com.alnedor.android.baobao.application.AppContext;
import com.alnedor.android.baobao.bean.OrderItems;
import com.alnedor.android.baobao.util.ImageLoader;
import com.alnedor.android.baobao.util.Logger;

import java.util.List;

public class BackGoodsSelectAdapter extends BaseAdapter {
    private Context context;
    private List<OrderItems> items;
    int initialCount = 0;
    int initialFlag = 0;
    /** * 商品数量变化监听接口 */
    public interface OnQuantityChangeListener {
        void onQuantityChanged(int position, List<OrderItems> list, String count);
    }
    private OnQuantityChangeListener quantityListener;

    public BackGoodsSelectAdapter(Context context, List<OrderItems> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list is shown as empty.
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
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = View.inflate(context, R.layout.back_selet_goods, null);
            holder = new ViewHolder();
            view.setTag(holder);
            holder.goodsContent = (TextView) view.findViewById(R.id.goods_content);
            holder.goodsPrice = (TextView) view.findViewById(R.id.goods_danjia);
            holder.goodsColor = (TextView) view.findViewById(R.id.goods_color);
            holder.goodsSize = (TextView) view.findViewById(R.id.goods_size);
            holder.goodsNums = (TextView) view.findViewById(R.id.goods_nums);
            holder.goodsPic = (ImageView) view.findViewById(R.id.goods_pic);
            holder.selectCheckBox = (CheckBox) view.findViewById(R.id.back_shop_isselect);
            holder.decreaseButton = (Button) view.findViewById(R.id.btn_shop_decrease);
            holder.increaseButton = (Button) view.findViewById(R.id.btn_shop_increase);
            holder.countEdit = (EditText) view.findViewById(R.id.tv_shop_count);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Every listener below captures this position, and each bind replaces them, so they act on
        // the item from the latest getView for this view.
        final OrderItems orderItems = items.get(position);
        holder.goodsContent.setText("" + orderItems.getProductName());
        holder.goodsNums.setText("x" + orderItems.getCount());
        holder.goodsPrice.setText("" + orderItems.getPrice());
        // getSkuVal must hold at least two entries, or these lookups throw.
        holder.goodsColor.setText("" + orderItems.getSkuVal().get(0));
        holder.goodsSize.setText("" + orderItems.getSkuVal().get(1));
        //防止重复加载
        if(holder.countEdit.getTag() instanceof TextWatcher){
            // The watcher from the previous bind is kept in the tag; removing it before setText
            // keeps this programmatic change from writing another item's count or calling the
            // listener.
            holder.countEdit.removeTextChangedListener((TextWatcher) holder.countEdit.getTag());
        }
        holder.countEdit.setText("" + orderItems.getGooodCount());
        new ImageLoader(context).loadImage(holder.goodsPic, "" + orderItems.getSkuPic());

        // 复用的视图上仍挂着上一行的监听，先移除
        holder.selectCheckBox.setOnCheckedChangeListener(null);
        // Checked exactly when the chosen count is nonzero; with the listener detached, this
        // assignment triggers no quantity change.
        if (orderItems.getGooodCount()!=0) {
            holder.selectCheckBox.setChecked(true);
        }else if (orderItems.getGooodCount()==0){
            holder.selectCheckBox.setChecked(false);
        }
        if (TextUtils.isEmpty("" + orderItems.getGooodCount())) {
            holder.countEdit.setText("");
        } else {
            holder.countEdit.setText("" + orderItems.getGooodCount());
        }

        //加载焦点
        if (orderItems.isFocus()) {
            if (!holder.countEdit.isFocused()) {
                //获取焦点
                holder.countEdit.requestFocus();
            }
            // The cursor goes to the end of the count text; for example, a count of 12 gives the
            // text "12" and selection 2.
            CharSequence text = "" + orderItems.getGooodCount();
            //定位光标位置
            holder.countEdit.setSelection(TextUtils.isEmpty(text) ? 0 : text.length());
        } else if (holder.countEdit.isFocused()) {
            //失去焦点
            holder.countEdit.clearFocus();
        }

        //点击获取焦点
        final ViewHolder viewHolder = holder;
        holder.countEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On release this item becomes the only one flagged as focused, so the next rebind
                // keeps focus on this row instead of moving it elsewhere.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    boolean flag = items.get(position).isFocus();
                    setFocusedItem(position);
                    if (!flag && !viewHolder.countEdit.isFocused()) {
                        viewHolder.countEdit.requestFocus();
                        viewHolder.countEdit.onWindowFocusChanged(true);
                    }
                }
                // Returning false leaves the touch to the EditText itself, which still places the
                // cursor and handles input.
                return false;
            }
        });

        final int index = position;
        // Checking an item whose quantity is 0 selects the full ordered count. Checking one that
        // already has a quantity changes nothing. Unchecking sets the quantity to 0 and tells the
        // quantity listener.
        holder.selectCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
           double amount;

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Example: with 5 ordered and 0 chosen, checking the box sets the count to 5
                    // and reports "5".
                    if(items.get(index).getGooodCount()==0){
                    items.get(index).setGooodCount(items.get(index).getCount());
                            if(quantityListener!=null){
                                quantityListener.onQuantityChanged(index,items,""+items.get(index).getCount());
                            }
                        notifyDataSetChanged();
                    }
                } else {
                    // Unchecking clears the chosen count; the rebind then shows 0 in the field and
                    // leaves the box unchecked.
                    items.get(index).setGooodCount(0);
                    if(quantityListener!=null){
                        quantityListener.onQuantityChanged(index,items,0+"");
                    }
                    notifyDataSetChanged();
                }
            }
        });

        //增加按钮
        holder.increaseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The chosen count cannot pass the ordered count: with 3 ordered, a chosen count
                // of 2 becomes 3, and a further tap only shows the toast.
                if (items.get(position).getGooodCount()==items.get(position).getCount()){
                    Logger.error(items.get(position).getCount()+"数量");
                    Toast.makeText(context, "退货宝贝已经最大了", Toast.LENGTH_SHORT).show();
                }else {
                    int count = items.get(position).getGooodCount() + 1;
                    items.get(position).setGooodCount(count);
                    Logger.error(count+"选中数量");
                    if(quantityListener!=null){
                        quantityListener.onQuantityChanged(position,items,""+count);
                    }
                    notifyDataSetChanged();
                }
            }
        });
        //减少按钮
        holder.decreaseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // At zero the count stays 0, but the listener is still told "0" and the list
                // refreshes before the toast.
                if (items.get(position).getGooodCount()==0){
                    if(quantityListener!=null){
                        quantityListener.onQuantityChanged(position,items,0+"");
                    }
                    notifyDataSetChanged();
                    Toast.makeText(context, "退货宝贝已经为零了", Toast.LENGTH_SHORT).show();
                }else {
                    int count = items.get(position).getGooodCount() - 1;
                    items.get(position).setGooodCount(count);
                    if(quantityListener!=null){
                        quantityListener.onQuantityChanged(position,items,""+count);
                    }
                    notifyDataSetChanged();
                }
            }
        });

        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Text that is not an int is treated as above the ordered count. A value above
                // the ordered count gets a toast and an early return: the typed text stays in the
                // field, and neither the item nor the listener is updated. This watcher never
                // calls notifyDataSetChanged, so typing does not rebind the row.
                if (TextUtils.isEmpty(editable)) {
                    // An empty field stores 0 but still reports the empty text to the listener.
                    items.get(position).setGooodCount(0);
                } else {
                    int typed;
                    try {
                        typed = Integer.parseInt(String.valueOf(editable));
                    } catch (NumberFormatException e) {
                        // This also covers digit strings too large for an int, such as
                        // "99999999999", which then fail the range check.
                        typed = Integer.MAX_VALUE;
                    }
                    if(typed>items.get(position).getCount()){
                        Toast.makeText(AppContext.getAppContext(), "退换数量不能超过订购数量", Toast.LENGTH_SHORT).show();
                        return;
                    }else {
                        items.get(position).setGooodCount(typed);
                    }

                }
                if(quantityListener!=null){
                    // The listener gets the field text, not the parsed number: typing "007" stores
                    // 7 but reports "007".
                    quantityListener.onQuantityChanged(position,items,editable.toString());
                }
            }
        };

        // The watcher is attached only after the count text was set above, so binding does not
        // fire it.
        holder.countEdit.addTextChangedListener(textWatcher);
        // Kept in the tag so the next bind of this recycled view can find and remove it.
        holder.countEdit.setTag(textWatcher);

        return view;
    }

    /**
     * Clears the flag on every item and then sets it on this one, leaving exactly one item
     * flagged; the rebind reads these flags to move focus.
     */
    private void setFocusedItem(int position) {
        for (OrderItems it : items) {
            it.setFocus(false);

        }
        items.get(position).setFocus(true);
    }

    /**
     * May be left unset; every notification in this class checks for null first.
     */
    public void setQuantityListener(OnQuantityChangeListener listener) {
        quantityListener = listener;
    }

    /**
     * Caches the row's widgets; countEdit's own tag, separate from the row view's tag, carries the
     * current TextWatcher.
     */
    static class ViewHolder {
        private ImageView goodsPic;
        private TextView goodsContent;
        private TextView goodsPrice;
        private TextView goodsNums;
        private TextView goodsColor;
        private TextView goodsSize;
        private Button decreaseButton;
        private Button increaseButton;
        private EditText countEdit;
        private CheckBox selectCheckBox;
    }
}
