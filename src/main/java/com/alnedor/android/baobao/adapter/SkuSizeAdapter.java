/*
 * Shows one row per SKU size value, with its label, an optional stock line, an optional price and
 * a quantity field between plus and minus buttons. Plus and minus clicks are only forwarded to
 * listeners the caller sets, together with the row position, the list and the quantity EditText.
 * The adapter itself writes typed quantities back into each bean's yudingNum and reports the new
 * text through the text-change listener. Focus is kept as a flag on the beans, so after rows are
 * rebound the row the user last touched takes focus again with the cursor at the end.
 */
package com.alnedor.android.baobao.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.alnedor.android.baobao.R;
import com.alnedor.android.baobao.bean.ProductComonDetailBean;

import java.util.List;

public class SkuSizeAdapter extends BaseAdapter {

    private Context context;
    private List<ProductComonDetailBean.ProductSkuMapVOBean.SkusBean.ListBean> skuList;
    private OnSkuAddListener addListener;
    private OnSkuMinusListener minusListener;
    /**
     * Fixed at construction: showStock makes the stock line visible instead of invisible, and
     * showPrice makes the price visible instead of gone.
     */
    private boolean showStock=false;
    private boolean showPrice;
    OnSkuTextChangeListener textChangeListener;




    public SkuSizeAdapter(Context context, List<ProductComonDetailBean.ProductSkuMapVOBean.SkusBean.ListBean> skuList, boolean needShowStock,boolean needShowprice) {
        this.context = context;
        this.skuList = skuList;
        this.showStock = needShowStock;
        this.showPrice=needShowprice;
    }

    @Override
    public int getCount() {
        return skuList!=null?skuList.size():0;
    }

    @Override
    public Object getItem(int position) {
        return skuList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }




    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final SkuViewHolder cachedHolder;
        // Only a newly inflated row looks up its child views; a recycled row reuses the holder
        // from its tag.
        if(convertView==null){
            convertView=View.inflate(context,R.layout.sku_sizelist_item,null);
            cachedHolder=new SkuViewHolder();
            cachedHolder.sizeText= (TextView) convertView.findViewById(R.id.sku_size);
            cachedHolder.stockText= (TextView) convertView.findViewById(R.id.sku_stoke);
            cachedHolder.addText= (TextView) convertView.findViewById(R.id.sku_add);
            cachedHolder.minusText= (TextView) convertView.findViewById(R.id.sku_jian);
            cachedHolder.numEdit= (EditText) convertView.findViewById(R.id.sku_num);
            cachedHolder.priceText= (TextView) convertView.findViewById(R.id.sku_price);
            convertView.setTag(cachedHolder);
        }else {
            cachedHolder= (SkuViewHolder) convertView.getTag();
        }
        cachedHolder.sizeText.setText(skuList.get(position).getSkuValue2());
        if(showStock){
            cachedHolder.stockText.setVisibility(View.VISIBLE);
            cachedHolder.stockText.setText("库存："+skuList.get(position).getStock());
        }else {
            // INVISIBLE keeps the stock line's space, while a hidden price uses GONE and gives its
            // space up.
            cachedHolder.stockText.setVisibility(View.INVISIBLE);
        }

        if(showPrice){
            cachedHolder.priceText.setVisibility(View.VISIBLE);
            // The price is turned into text and passed to buildPriceSpan, which puts a drawable in
            // front of it.
            cachedHolder.priceText.setText(buildPriceSpan(skuList.get(position).getPrice()+""));
        }else {
            cachedHolder.priceText.setVisibility(View.GONE);
        }



        // Listeners are set again on every bind so that they capture this row's position and
        // holder; with no listener set the button does nothing.
        cachedHolder.addText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(addListener!=null){
                    addListener.onAddClick(position,skuList,cachedHolder.numEdit);
                }
            }
        });

        cachedHolder.minusText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(minusListener!=null){
                    minusListener.onMinusClick(position,skuList,cachedHolder.numEdit);
                }
            }
        });

        final ProductComonDetailBean.ProductSkuMapVOBean.SkusBean.ListBean bean = skuList.get(position);


        //RemoveTextWatcher
        if (cachedHolder.numEdit.getTag() instanceof TextWatcher) {
            TextWatcher watcher = (TextWatcher) cachedHolder.numEdit.getTag();
            cachedHolder.numEdit.removeTextChangedListener(watcher);
        }

        // Data
        if (TextUtils.isEmpty(bean.getYudingNum() + ""))
            cachedHolder.numEdit.setText("");
        else
            cachedHolder.numEdit.setText(bean.getYudingNum() + "");

        // EditFocus
        if (bean.isFocus()) {
            // Gives focus back to the flagged row after a rebind and puts the cursor after the
            // text, e.g. quantity 12 shows "12" with selection 2; other rows drop focus if they
            // still hold it.
            if (!cachedHolder.numEdit.isFocused())
                cachedHolder.numEdit.requestFocus();
            String s = bean.getYudingNum() + "";
            cachedHolder.numEdit.setSelection(TextUtils.isEmpty(s) ? 0 : s.length());
        } else if (cachedHolder.numEdit.isFocused())
            cachedHolder.numEdit.clearFocus();



        // On finger lift, the touched row becomes the only focused bean; returning false lets the
        // EditText still handle the touch itself, such as placing the cursor.
        cachedHolder.numEdit.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    boolean b1 = bean.isFocus();
                    focusItem(position);

                    // Only for a row that was not focused before: it takes focus, a lone "0" is
                    // cleared so a typed digit is not added next to it, and
                    // onWindowFocusChanged(true) is called on the field.
                    if (!b1 && !cachedHolder.numEdit.isFocused()) {
                        cachedHolder.numEdit.requestFocus();
                        
                        if(cachedHolder.numEdit.getText().toString().equals("0")){
                            cachedHolder.numEdit.setText("");
                        }
                        cachedHolder.numEdit.onWindowFocusChanged(true);
                    }
                }
                return false;
            }
        });


        TextWatcher vipTextWatcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text stores 0, otherwise the text is parsed as an int, e.g. "15" stores
                // 15; the raw text then goes to the text-change listener.
                if (TextUtils.isEmpty(s))
                    bean.setYudingNum(0);
                else
                    bean.setYudingNum( Integer.parseInt(String.valueOf(s)));

                //刷新数据
                if(textChangeListener!=null){
                    textChangeListener.onTextChanged2(position,skuList,s.toString());
                }

            }
        };
        // Added only after this row's text has been set, so binding itself does not fire it; the
        // tag keeps it for removal at the next rebind.
        cachedHolder.numEdit.addTextChangedListener(vipTextWatcher);
        cachedHolder.numEdit.setTag(vipTextWatcher);

        return convertView;
    }

    static class SkuViewHolder{
        TextView sizeText,stockText;
        EditText numEdit;
        TextView addText,minusText,priceText;
    }


    /**
     * Prepends a placeholder "0" and covers that single character (span 0 to 1) with an ImageSpan
     * of the symbol_11 drawable, so the drawable appears before the price: a price text of "12.5"
     * becomes "012.5", shown as the image followed by 12.5.
     */
    private SpannableString buildPriceSpan(String text){
        SpannableString spanString = new SpannableString("0"+text);
        Drawable drawableImage = context.getResources().getDrawable(R.mipmap.symbol_11);
        // ImageSpan sizes the image from the drawable's bounds, so they are set to its intrinsic
        // size first.
        drawableImage.setBounds(0, 0, drawableImage.getIntrinsicWidth(), drawableImage.getIntrinsicHeight());
        ImageSpan imgSpan = new ImageSpan(drawableImage, ImageSpan.ALIGN_BASELINE);
        spanString.setSpan(imgSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanString;
    }

    /**
     * Clears the flag on every bean and then sets it on one, so exactly one row counts as focused
     * at the next bind.
     */
    private void focusItem(int position) {
        for (ProductComonDetailBean.ProductSkuMapVOBean.SkusBean.ListBean bean : skuList){
            bean.setFocus(false);
        }
        skuList.get(position).setFocus(true);
    }


    /**
     * Called on a plus click with the row position, the whole list and that row's EditText;
     * changing the quantity is left to the implementer.
     */
    public interface OnSkuAddListener{
        void onAddClick(int position, List<ProductComonDetailBean.ProductSkuMapVOBean.SkusBean.ListBean> skuList,EditText numCount);
    }

    /**
     * Called on a minus click with the same arguments as the plus listener.
     */
    public interface OnSkuMinusListener{
        void onMinusClick(int position, List<ProductComonDetailBean.ProductSkuMapVOBean.SkusBean.ListBean> skuList,EditText numCount);
    }





    public void setAddListener(OnSkuAddListener addListener) {
        this.addListener = addListener;
    }

    public void setMinusListener(OnSkuMinusListener minusListener) {
        this.minusListener = minusListener;
    }

    public void setTextChangeListener(OnSkuTextChangeListener textChangeListener) {
        this.textChangeListener = textChangeListener;
    }

    /**
     * Receives the position, the list and the new text after the bean's quantity has already been
     * updated.
     */
    public interface OnSkuTextChangeListener{

        void onTextChanged2(int position, List<ProductComonDetailBean.ProductSkuMapVOBean.SkusBean.ListBean> skuList,String count);
    }


}
