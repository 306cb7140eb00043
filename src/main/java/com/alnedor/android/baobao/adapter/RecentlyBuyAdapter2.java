/*
 * Shows recent purchase records as rows with the buyer's round avatar, phone number, bought count
 * and how long ago the purchase was made. The constructor prepares one image loader for all rows
 * and reads the screen width once. getView looks up each row's views once and reuses them through
 * the holder kept on the view tag.
 */
package com.alnedor.android.baobao.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnedor.android.baobao.R;
import com.alnedor.android.baobao.bean.RecentlyBuyRecordeBean;
import com.alnedor.android.baobao.util.ImageLoader;
import com.alnedor.android.baobao.util.Logger;
import com.alnedor.android.baobao.util.ScreenUtil;
import com.alnedor.android.baobao.view.TimeAgoUtils;

import java.util.List;

/**
 * 最近购买 适配器
 */

public class RecentlyBuyAdapter2 extends BaseAdapter{

    private Context context;
    private List<RecentlyBuyRecordeBean>  records;
    private int screenWidth;
    private ImageLoader imageLoader;

    public RecentlyBuyAdapter2(Context context, List<RecentlyBuyRecordeBean> records) {
        this.context = context;
        this.records = records;
        imageLoader=new ImageLoader(context);
        // Read once at construction, so a later change of screen width is not picked up.
        screenWidth= ScreenUtil.getInstance().getScreenWidth(context);
    }

    @Override
    public int getCount() {
        return records!=null?records.size():0;
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RecentlyBuyHolder holder=null;
        if (convertView==null){
            convertView=View.inflate(context, R.layout.recently_buy_item,null);
            holder=new RecentlyBuyHolder();
            convertView.setTag(holder);
            holder.headImage = (ImageView) convertView.findViewById(R.id.recently_buy_head);
            holder.phoneView = (TextView) convertView.findViewById(R.id.rencently_buy_phone);
            holder.countView = (TextView) convertView.findViewById(R.id.recently_buy_count);
            holder.timeView= (TextView) convertView.findViewById(R.id.rencently_buy_time);
        }else {
            holder= (RecentlyBuyHolder) convertView.getTag();
        }


        //设置头像
        String image=records.get(position).getBuyerLogo();
        // The avatar is loaded with 0 as the last argument, and any error is logged so the rest of
        // the row is still filled. Unlike in the shop adapters, a null or empty logo is passed to
        // the loader unchanged.
        try{
            imageLoader.loadCircleImage(holder.headImage,image,0);
        } catch (Throwable e) {
            Logger.error(e.toString());
        }

        //手机号
        String phone=records.get(position).getMobile();
        holder.phoneView.setText(phone);

        //支持跟数
        int count=records.get(position).getPurchaseCount();
        // For a count of 3 the text reads "已支持了3件".
        holder.countView.setText("已支持了"+count+"件");

        //多久之前购买
        String timeFormat= TimeAgoUtils.format(records.get(position).getCreateDate());
        // TimeAgoUtils turns the record's create date into relative text, which is set on the view
        // unchanged.
        holder.timeView.setText(timeFormat);

        return convertView;
    }
    static class RecentlyBuyHolder{
        ImageView headImage;
        TextView phoneView;
        TextView countView;
        TextView timeView;
    }
}
