/*
 * Shows search keywords one per row, using the same item layout and label id as the history and
 * tag adapters. getView inflates a row only when no recycled view is given. Otherwise it takes the
 * label from the holder stored in the view's tag.
 */
package com.alnedor.android.baobao.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alnedor.android.baobao.R;

import java.util.List;

public class SearchKeywordAdapter extends BaseAdapter {
    private Context context;
    private List<String> keywords;

    public SearchKeywordAdapter(Context context, List<String> keywords) {
        this.context = context;
        this.keywords = keywords;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, while getItem and getView expect a non-null list and a
        // position in range.
        return keywords != null ? keywords.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return keywords.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SearchKeywordHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.search_hoistory_item, null);
            holder = new SearchKeywordHolder();
            convertView.setTag(holder);
            holder.label = (TextView) convertView.findViewById(R.id.search_history_item_tv);
        } else {
            holder = (SearchKeywordHolder) convertView.getTag();
        }


        String label = keywords.get(position);
        holder.label.setText(label);
        return convertView;
    }

    /**
     * Package-visible and also used by SearchHistoryAdapter, so renaming or changing its label
     * field affects both adapters.
     */
    static class SearchKeywordHolder {
        TextView label;
    }
}
