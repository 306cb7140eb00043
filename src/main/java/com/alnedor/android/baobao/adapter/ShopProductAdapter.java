/*
 * Binds a shop's products to grid cells showing name, price with a currency icon in front, sold
 * count and a square cover picture. The constructor makes one image loader that all cells share.
 * getView finds each cell's views once and keeps them in a holder on the tag. On every bind it
 * sizes the picture to half the screen width. priceWithIcon builds the price text by drawing an
 * icon over a placeholder first character.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.alnedor.android.baobao.R;
import com.alnedor.android.baobao.bean.ShopProductsBean;
import com.alnedor.android.baobao.util.ImageLoader;
import com.alnedor.android.baobao.util.Logger;
import com.alnedor.android.baobao.util.NumberFormatUtil;
import com.alnedor.android.baobao.util.ScreenUtil;

import java.util.List;

/**
 * 店铺中的产品
 */
public class ShopProductAdapter extends BaseAdapter {
    private Context context;
    private List<ShopProductsBean.DataBeanX.DataBean.ListBean> products;
    private ImageLoader imageLoader;

    public ShopProductAdapter(Context context, List<ShopProductsBean.DataBeanX.DataBean.ListBean> products) {
        this.products = products;
        this.context = context;
        imageLoader=new ImageLoader(context);
    }

    @Override
    public int getCount() {
        return products != null ? products.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return products.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ProductHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_shopproducts_gv, null);
            holder = new ProductHolder();
            convertView.setTag(holder);
            holder.flagView = (TextView) convertView.findViewById(R.id.gv_tv_flag);
            holder.picView = (ImageView) convertView.findViewById(R.id.gv_iv_pic);
            holder.nameView = (TextView) convertView.findViewById(R.id.gv_tv_name);
            holder.priceView = (TextView) convertView.findViewById(R.id.gv_tv_price);
            holder.amountView = (TextView) convertView.findViewById(R.id.gv_tv_amount);

        } else {
            holder = (ProductHolder) convertView.getTag();
        }
        ShopProductsBean.DataBeanX.DataBean.ListBean bean = products.get(position);
        holder.nameView.setText(bean.getSubject());  //设置产品名字
        //设置钱数
        holder.priceView.setText(priceWithIcon(NumberFormatUtil.formatTwoDecimals(bean.getPrice()), R.mipmap.symbol_3));
        //成交量
        holder.amountView.setText("成交"+bean.getSalAmount()+"件");

        //设置产品封面
        ImageView picView = holder.picView;
        ViewGroup.LayoutParams layoutParams = picView.getLayoutParams();
        // For a screen 1080 px wide the width is 540; integer division drops any odd pixel, so
        // 1081 also gives 540.
        layoutParams.width = ScreenUtil.getInstance().getScreenWidth(context)/2 ;
        // Multiplying by 1 keeps the height equal to the width, so the picture is square: width
        // 540 gives (int) 540.5 = 540.
        layoutParams.height = (int) (layoutParams.width * 1 + 0.5F);
        picView.setLayoutParams(layoutParams);
        picView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        String imageUrl=bean.getMainpic();
        // A null or empty URL clears the picture so a reused cell does not show the previous
        // product's cover.
        if (imageUrl != null && imageUrl.length() > 0) {
            // Loader errors are logged and swallowed, so the cell is still returned with its texts
            // bound.
            try {
                imageLoader.loadImage(picView, imageUrl);
            } catch (Throwable e) {
                Logger.error(e.toString());
            }
        } else {
            picView.setImageDrawable(null);
        }
        return convertView;
    }

    static class ProductHolder {
        private TextView flagView;
        private ImageView picView;
        private TextView nameView;
        private TextView priceView;
        private TextView amountView;
    }

    /**
     * Returns s with a leading "0" whose one character is drawn as drawable id instead. For s =
     * "12.50" the text is "012.50" with the icon over index 0..1, so the reader sees the icon
     * followed by 12.50. The drawable keeps its intrinsic size and sits on the text baseline.
     */
    private SpannableString priceWithIcon(String s, int id) {
        //修改字符串
        SpannableString spannableString = new SpannableString("0" + s);
        //需要显示的图片
        Drawable drawable = context.getResources().getDrawable(id);
        //边界
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        //用ImageSpan()子类才能匹配图片
        ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
        //要显示图片需要三个参数,第一个,是要显示的图片,第二个是first 为"要显示的字符开始位置下标”,第三个为"显示的结束位置"
        //第三个参数为flag ,一共四个参数
        //①SPAN_INCLUSIVE_EXCLUSIVE    //前面包括,后面不包括(不包括最后一个)
        //②SPAN_INCLUSIVE_INCLUSIVE    //前后都包含
        //③SPAN_EXCLUSIVE_EXCLUSIVE      //前后都不包含
        //④SPAN_EXCLUSIVE_INCLUSIVE      //前不包含,后面包含(包含最后一个)
        spannableString.setSpan(imageSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }
}
