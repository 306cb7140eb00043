/*
 * Lists feedback entries, with each row showing a labelled date and the content text. getView
 * inflates and tags a holder for a fresh row and reuses the tagged holder for a recycled one. Both
 * text views are written on every bind, including the empty cases, so a recycled row never keeps
 * text from an earlier entry.
 */
package com.alnedor.android.baobao.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alnedor.android.baobao.R;
import com.alnedor.android.baobao.bean.FankuiBean;

import java.util.List;

public class FeedbackAdapter extends BaseAdapter {

    private Context context;
    private List<FankuiBean.DataBean> items;

    /**
     * Points at the holder of the row bound last; getView reassigns it on every call and uses it
     * only within that call.
     */
    private FeedbackViewHolder currentHolder = null;

    public FeedbackAdapter(Context context, List<FankuiBean.DataBean> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Only a fresh row is inflated; a recycled row already carries its holder as its tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.fankui_item, null);
            currentHolder = new FeedbackViewHolder();
            convertView.setTag(currentHolder);

            currentHolder.dateView = (TextView) convertView.findViewById(R.id.fankuiDate);
            currentHolder.contentView = (TextView) convertView.findViewById(R.id.fankuicontent);

        } else {
            currentHolder = (FeedbackViewHolder) convertView.getTag();
        }

        FankuiBean.DataBean dataBean = items.get(position);
        // The date is shown after the "日期：" label when present; otherwise the view is cleared.
        if (!TextUtils.isEmpty(dataBean.getDateStr()))
            currentHolder.dateView.setText("日期：" + dataBean.getDateStr());
        else
            currentHolder.dateView.setText("");
        // Content is shown when it is non-empty; otherwise the view is cleared.
        if (!TextUtils.isEmpty(dataBean.getContent()))
            currentHolder.contentView.setText(dataBean.getContent());
        else
            currentHolder.contentView.setText("");

        return convertView;
    }

    /**
     * Views of one feedback row, stored as the row's tag.
     */
    static class FeedbackViewHolder {
        TextView dateView;
        TextView contentView;
    }
}
