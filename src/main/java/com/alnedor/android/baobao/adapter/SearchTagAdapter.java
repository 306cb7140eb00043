/*
 * Shows a list of tag strings, one per row, in the search history item layout. A row is inflated
 * only when the list gives no view to reuse. Otherwise the label comes from the holder saved in
 * the tag, and the tag at that position is set as its text.
 */
package com.alnedor.android.baobao.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alnedor.android.baobao.R;

import java.util.List;

public class SearchTagAdapter extends BaseAdapter {
    private Context context;
    private List<String> tags;

    public SearchTagAdapter(Context context, List<String> tags) {
        this.context = context;
        this.tags = tags;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, while getItem and getView expect a non-null list and a
        // position in range.
        return tags != null ? tags.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return tags.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SearchTagHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.search_hoistory_item, null);
            holder = new SearchTagHolder();
            convertView.setTag(holder);
            holder.label = (TextView) convertView.findViewById(R.id.search_history_item_tv);
        } else {
            holder = (SearchTagHolder) convertView.getTag();
        }

        String tag = tags.get(position);
        holder.label.setText(tag);
        return convertView;
    }

    static class SearchTagHolder {
        TextView label;
    }
}
