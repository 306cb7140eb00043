/*
 * Shows a list of search keywords, one string per row, in the shared search history item layout.
 * Rows reuse SearchKeywordAdapter's holder class, so a change to that holder's fields affects this
 * adapter too.
 */
package com.alnedor.android.baobao.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alnedor.android.baobao.R;

import java.util.List;

public class SearchHistoryAdapter extends BaseAdapter {
    private Context context;
    private List<String> keywords;

    public SearchHistoryAdapter(Context context, List<String> keywords) {
        this.context = context;
        this.keywords = keywords;
    }

    @Override
    public int getCount() {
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
        // The cast on the getTag branch must name the same holder type that is stored here, or
        // recycled rows fail with a ClassCastException.
        SearchKeywordAdapter.SearchKeywordHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.search_hoistory_item, null);
            holder = new SearchKeywordAdapter.SearchKeywordHolder();
            convertView.setTag(holder);
            holder.label = (TextView) convertView.findViewById(R.id.search_history_item_tv);
        } else {
            holder = (SearchKeywordAdapter.SearchKeywordHolder) convertView.getTag();
        }


        // The string is set unchanged; a null entry shows an empty label.
        String label = keywords.get(position);
        holder.label.setText(label);
        return convertView;
    }

    static class SearchHistoryHolder {
        TextView label;
    }
}
