/*
 * Feeds an ExpandableListView with brands grouped under a first-name key. Each BrandBean.DataBeanX
 * is a group, and its getData() list supplies the child rows. Group rows show the key as a
 * heading, and child rows show a brand name and a rounded logo loaded through ImageLoader. Both
 * row kinds recycle convertView with a holder stored in the view's tag, so a holder is created
 * only when a row is first inflated. The adapter keeps a reference to the brands list and reads it
 * on each call, so changes to the list show after a refresh.
 */
package com.alnedor.android.baobao.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnedor.android.baobao.R;
import com.alnedor.android.baobao.bean.BrandBean;
import com.alnedor.android.baobao.util.ImageLoader;
import com.alnedor.android.baobao.util.Logger;

import java.util.List;

public class BrandExpandableAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<BrandBean.DataBeanX> brands;
    private ImageLoader imageLoader;

    /**
     * Stores the caller's list by reference. A null list is allowed and gives zero groups.
     */
    public BrandExpandableAdapter(Context context, List<BrandBean.DataBeanX> brands) {
        this.context = context;
        this.brands = brands;
        imageLoader = new ImageLoader(context);
    }

    @Override
    public int getGroupCount() {
        return (brands != null) ? brands.size() : 0;
    }

    @Override
    public int getChildrenCount(int i) {
        // A group whose data list is null counts as having no children, so the list requests no
        // child rows for it.
        return (brands.get(i).getData() != null) ? brands.get(i).getData().size() : 0;
    }

    @Override
    public Object getGroup(int i) {
        return brands.get(i);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return brands.get(groupPosition).getData().get(childPosition);
    }

    @Override
    public long getGroupId(int i) {
        // Every group and child id is 0 and hasStableIds is false, so rows cannot be told apart by
        // id.
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup viewGroup) {
        GroupViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_parent, null);
            holder = new GroupViewHolder();
            convertView.setTag(holder);
            holder.groupTitle = (TextView) convertView.findViewById(R.id.tv_firstname);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        String firstname = brands.get(groupPosition).getFirstName();
        // The key "#" is replaced by a fixed heading. Any other key, including null, is set as
        // given.
        if ("#".equals(firstname)) {
            holder.groupTitle.setText("热门品牌");
        } else {
            holder.groupTitle.setText(firstname);
        }
        return convertView;

    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup viewGroup) {
        ChildViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_brand_list, null);
            holder = new ChildViewHolder();
            convertView.setTag(holder);
            holder.brandName = (TextView) convertView.findViewById(R.id.tv_brandname);
            holder.logo = (ImageView) convertView.findViewById(R.id.iv_logo);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        BrandBean.DataBeanX.DataBean dataBean = brands.get(groupPosition).getData().get(childPosition);
        holder.brandName.setText(dataBean.getBrandName());
        // A null logo becomes an empty imgUrl, so the length check skips both a null and an
        // empty logo.
        String imgUrl = dataBean.getBrandLogo() != null ? dataBean.getBrandLogo() : "";
        // The scale type is set on every bind, before any load, so it also applies to recycled
        // rows.
        holder.logo.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (imgUrl != null && imgUrl.length() > 0) {
            try {
                imageLoader.loadRoundedImage(holder.logo, imgUrl, R.drawable.smallpic_loading, 5);
            } catch (Throwable e) {
                Logger.error(e.toString());
            }
        } else {
            // Clearing the drawable stops a recycled row from showing the previous brand's logo
            // when this brand has none.
            holder.logo.setImageDrawable(null);
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Caches the title view of one inflated group row. It is stored in that row's tag.
     */
    static class GroupViewHolder {
        private TextView groupTitle;
    }

    /**
     * Caches the logo and name views of one inflated child row, looked up once at inflation.
     */
    static class ChildViewHolder {
        private ImageView logo;
        private TextView brandName;
    }
}
