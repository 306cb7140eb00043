/*
 * Feeds a RecyclerView with one row per list entry plus a trailing footer that holds an exit
 * button. getItemCount adds one to the list size, and getItemViewType marks the last position as
 * the footer. onCreateViewHolder then inflates the footer layout for that position and a member
 * row for every other position. updateData replaces the list's contents in place and notifies the
 * view so that everything is rebound.
 */
package com.alnedor.android.baobao.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.alnedor.android.baobao.R;
import com.alnedor.android.baobao.bean.ShopProductsBean;

import java.util.List;

public class GroupMemberAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type codes returned by getItemViewType and matched in onCreateViewHolder.
     */
    private static final int VIEW_TYPE_REFRESH = 0;
    private static final int VIEW_TYPE_FOOTER = 1;

    /**
     * Holder for a member row; tapping the row shows a short Toast using the adapter's context.
     */
    class RefreshViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;

        public RefreshViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.group_member_name);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                   Toast.makeText(context,"aaa",Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Holder for the footer row; the exit button's listener is attached in onBindViewHolder.
     */
    class FooterViewHolder extends RecyclerView.ViewHolder {
        Button exitButton;

        public FooterViewHolder(View itemView) {
            super(itemView);

            exitButton = (Button) itemView.findViewById(R.id.group_exit);

        }
    }

    private Context context;
    /**
     * updateData mutates this list in place, so the list passed in must support clear and addAll.
     */
    private List<ShopProductsBean.DataBeanX.DataBean.ListBean> items;
    private LayoutInflater inflater;

    public GroupMemberAdapter(Context context, List<ShopProductsBean.DataBeanX.DataBean.ListBean> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(this.context);

    }

    // the last position holds the footer
    @Override
    public int getItemViewType(int position) {
        // With 3 entries getItemCount is 4, so only position 3 is the footer; an empty list yields
        // just the footer at position 0.
        return position + 1 == getItemCount() ? VIEW_TYPE_FOOTER : VIEW_TYPE_REFRESH;
    }

    @Override
    public int getItemCount() {
        // The list is read without a null check; the extra slot is the footer.
        return items.size() + 1;
    }

    public void updateData(List<ShopProductsBean.DataBeanX.DataBean.ListBean> list) {
        // Clearing before adding makes the contents equal to list. If list is the same object as
        // items, the clear empties both and nothing is added.
        items.clear();
        items.addAll(list);

        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any view type other than the two codes.
        RecyclerView.ViewHolder holder = null;

        if (viewType == VIEW_TYPE_REFRESH) {
            View inflate = inflater.inflate(R.layout.group_adapter_refresh_item, parent, false);
            holder = new RefreshViewHolder(inflate);
        } else if (viewType == VIEW_TYPE_FOOTER) {
            View inflate = inflater.inflate(R.layout.group_member_item_footer_layout, parent, false);
            holder = new FooterViewHolder(inflate);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof RefreshViewHolder) {
            // Only positions below the list size reach this branch, so get(position) stays in
            // range.
            ShopProductsBean.DataBeanX.DataBean.ListBean data = items.get(position);
            ((RefreshViewHolder) holder).nameView.setText("........");
        } else if (holder instanceof FooterViewHolder) {
            ((FooterViewHolder) holder).exitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
        }
    }
}
