/*
 * Shows a product's comments in a ListView, one row per comment bean, with a holder kept in each
 * recycled row's tag. Each bind writes the user name, item count, content, creation time and a
 * flattened SKU value from the bean at that position.
 */
package com.alnedor.android.baobao.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alnedor.android.baobao.R;
import com.alnedor.android.baobao.bean.ProductCommentListBean;

import java.util.List;

public class CommentListAdapter extends BaseAdapter {

    private Context context;
    private List<ProductCommentListBean.ItemsBean.CommentListBean> comments;

    /**
     * Keeps the list by reference. A null list gives zero rows.
     */
    public CommentListAdapter(Context context, List<ProductCommentListBean.ItemsBean.CommentListBean> comments) {
        this.context = context;
        this.comments = comments;
    }

    @Override
    public int getCount() {
        return (comments != null) ? comments.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommentViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.comment_list_item, null);
            holder = new CommentViewHolder();
            convertView.setTag(holder);
            holder.userName = (TextView) convertView.findViewById(R.id.comment_item_username);
            holder.countText = (TextView) convertView.findViewById(R.id.comment_item_acount);
            holder.contentText = (TextView) convertView.findViewById(R.id.comment_item_content);
            holder.timeText = (TextView) convertView.findViewById(R.id.comment_item_time);
            holder.sizeText = (TextView) convertView.findViewById(R.id.comment_item_size);
        } else {
            holder = (CommentViewHolder) convertView.getTag();
        }
        holder.userName.setText(comments.get(position).getUsername());
        // The count is joined with a unit suffix by string concatenation.
        holder.countText.setText(comments.get(position).getProductCount() + "件");
        holder.contentText.setText(comments.get(position).getContent());
        holder.timeText.setText(comments.get(position).getCreateTime());
        // Braces and quotes are dropped and each comma becomes two tabs. For example,
        // {"color":"red","size":"L"} shows as color:red, two tabs, then size:L on one line.
        holder.sizeText.setText(comments.get(position).getSkuValue()
                .replace("{", "")
                .replace("}", "")
                .replace("\"", "")
                .replace(",", "\t\t"));
        return convertView;
    }

    /**
     * Caches the text views of one comment row. They are looked up once when the row is inflated.
     */
    static class CommentViewHolder {
        TextView userName;
        TextView countText;
        TextView spareText;
        TextView contentText;
        TextView timeText;
        TextView sizeText;
    }
}
