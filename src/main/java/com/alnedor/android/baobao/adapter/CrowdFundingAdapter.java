/*
 * Lists crowdfunding projects as rows that show a name and a cover image. The constructor reads
 * the screen width once, and each bind forces the cover to full width and half the screen width in
 * height, cropped to fill. Covers are loaded through the shared ImageLoader, and any Throwable
 * from it is logged instead of propagated.
 */
package com.alnedor.android.baobao.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnedor.android.baobao.R;
import com.alnedor.android.baobao.bean.MainTabData;
import com.alnedor.android.baobao.util.ImageLoader;
import com.alnedor.android.baobao.util.Logger;
import com.alnedor.android.baobao.util.ScreenUtil;

import java.util.List;

/**
 * 众筹
 */
public class CrowdFundingAdapter extends BaseAdapter {
    static class CrowdFundingViewHolder {
        TextView nameView;
        ImageView coverImageView;
    }

    private Context context;
    private List<MainTabData.CrowdFundingBean.CrowdFundingProjectListBean> projects;
    private ImageLoader imageLoader;
    /**
     * Read once at construction; e.g. a 1080-pixel-wide screen gives covers 540 pixels tall.
     */
    private int screenWidth;

    public CrowdFundingAdapter(Context context, List<MainTabData.CrowdFundingBean.CrowdFundingProjectListBean> projects) {
        this.context = context;
        this.projects = projects;
        this.imageLoader = new ImageLoader(this.context);
        this.screenWidth = ScreenUtil.getInstance().getScreenWidth(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return projects != null ? projects.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return projects.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        CrowdFundingViewHolder holder;
        if (view == null) {
            view = View.inflate(this.context, R.layout.current_product_item, null);
            holder = new CrowdFundingViewHolder();
            view.setTag(holder);
            holder.nameView = (TextView) view.findViewById(R.id.current_product_item_tv);
            holder.coverImageView = (ImageView) view.findViewById(R.id.current_product_item_iv);
        } else {
            holder = (CrowdFundingViewHolder) view.getTag();
        }

        String projectName = projects.get(i).getProjectName();
        holder.nameView.setText(projectName);

        // Sizing is applied in code on every bind, so the cover height follows the device width
        // whatever the layout file says.
        ViewGroup.LayoutParams layoutParams = holder.coverImageView.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = screenWidth / 2;
        holder.coverImageView.setLayoutParams(layoutParams);
        holder.coverImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        String projectPic = projects.get(i).getProjectPic();

        // A null or empty URL clears the image, so a recycled row does not keep the previous
        // project's cover.
        if (!TextUtils.isEmpty(projectPic)) {
            // Loader failures are logged and the row is still returned, so one bad image does not
            // stop the list from rendering.
            try {
                imageLoader.loadImage(holder.coverImageView, projectPic);
            } catch (Throwable e) {
                Logger.error(e.toString());
            }
        } else {
            holder.coverImageView.setImageDrawable(null);
        }

        return view;
    }
}
