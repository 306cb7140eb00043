/*
 * Feeds the home-page banner an effectively endless run of positions that wrap onto the focus-area
 * list. Each position is reduced modulo the list size to pick an entry, and that entry's picture
 * is loaded into an image sized to full width and half the screen width. With an empty list,
 * positions wrap by a fallback count and every image is cleared. getDataSize reports the list
 * size, or 3 when the list is empty.
 */
package com.alnedor.android.baobao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.alnedor.android.baobao.R;
import com.alnedor.android.baobao.bean.MainTabData;
import com.alnedor.android.baobao.util.ImageLoader;
import com.alnedor.android.baobao.util.Logger;
import com.alnedor.android.baobao.util.ScreenUtil;

import java.util.List;

/**
 * 首页轮播适配器
 */

public class FocusBannerAdapter extends ArrayAdapter<MainTabData.FocusAreaBean> {

    /**
     * getView reassigns this on every call; it is only used within that call.
     */
    private BannerViewHolder currentHolder = null;
    private LayoutInflater inflater;

    private List<MainTabData.FocusAreaBean> items;
    private Context context;
    private ImageLoader imageLoader;

    /**
     * Modulus used only when the list is empty; it is fixed at construction to the list size, or
     * 4, so position 6 of an empty list gives 2.
     */
    private int realCount;

    private int screenWidth;

    public FocusBannerAdapter(Context context, List<MainTabData.FocusAreaBean> objects) {
        super(context, 0, objects);

        this.context = context;
        items = objects;
        inflater = LayoutInflater.from(this.context);
        imageLoader = new ImageLoader(context);

        realCount = items.size();
        if(realCount == 0)
            realCount = 4;

        screenWidth = ScreenUtil.getInstance().getScreenWidth(this.context);
    }

    // effectively endless so the banner can keep looping
    @Override
    public int getCount() {
        return Integer.MAX_VALUE;
    }

    public int getDataSize(){
        // Reports the list size, or 3 for an empty list.
        return items.size() == 0?3:items.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        currentHolder = new BannerViewHolder();
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.gallery_item, null);

            currentHolder = new BannerViewHolder();
            currentHolder.imageView = (ImageView) convertView.findViewById(R.id.home_img);

            convertView.setTag(currentHolder);
        } else {
            currentHolder = (BannerViewHolder) convertView.getTag();
        }

        // The position wraps by the list size, e.g. with 5 entries position 12 maps to 2. An empty
        // list wraps by realCount instead, and the index is then never used to read an entry.
        int currentPos = items.size() == 0?(position % realCount):(position % items.size());
        String url = null;
        if(items.size() > 0)
            url = items.get(currentPos).getPicUrl();

        ImageView imageView = currentHolder.imageView;
        ViewGroup.LayoutParams paramsList = imageView.getLayoutParams();
        paramsList.width = ViewGroup.LayoutParams.MATCH_PARENT;
        paramsList.height = screenWidth / 2;
        imageView.setLayoutParams(paramsList);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // A missing or empty URL, which is always the case for an empty list, clears the image.
        // Otherwise the picture is loaded with R.mipmap.loding_banner passed as the placeholder,
        // and any Throwable is logged.
        if (url != null && url.length() > 0) {
            try{

                imageLoader.loadImageWithPlaceholder(imageView,url,R.mipmap.loding_banner);

            }
            catch (Throwable e){
                Logger.error(e.toString());
            }
        } else {
            imageView.setImageDrawable(null);
        }

        return convertView;
    }

    public class BannerViewHolder {
        ImageView imageView;
    }
}
