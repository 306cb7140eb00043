/*
 * Shows a list of strings, one per row in a single text view, with each row's holder cached in its
 * tag.
 */
package com.alnedor.android.baobao.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alnedor.android.baobao.R;

import java.util.List;

/**
 * 模糊查询
 */
public class FuzzySearchAdapter extends BaseAdapter {
    class FuzzySearchViewHolder {
        private TextView numberView;
    }

    private Context context;
    private List<String> items;

    public FuzzySearchAdapter(Context context,List<String> items){
        this.items =  items;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows.
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        FuzzySearchViewHolder holder;
        // Only a fresh row is inflated and looked up; a recycled row reuses the holder from its
        // tag.
        if(view == null){
            view = View.inflate(context, R.layout.item_fuzzysearch,null);
            holder = new FuzzySearchViewHolder();
            view.setTag(holder);

            holder.numberView = (TextView) view.findViewById(R.id.tv_fuzzy_number);
        }else {
            holder = (FuzzySearchViewHolder) view.getTag();
        }

        // Each string is shown unchanged.
        String number = items.get(i);
        holder.numberView.setText(number);

        return view;
    }
}
