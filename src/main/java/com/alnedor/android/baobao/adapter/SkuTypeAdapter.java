/*
 * Shows SKU types in a RecyclerView: each item is a third of the width that ScreenUtil reports and
 * carries the type name and a count badge from the bean's total. One position at a time gets a red
 * bottom background. Clicking an item makes it the selected one, rebinds all items and tells the
 * click listener. Every bind hands the item's count TextView to the views listener in a
 * single-entry map keyed by position.
 */
package com.alnedor.android.baobao.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnedor.android.baobao.R;
import com.alnedor.android.baobao.bean.SkuTypeBean;
import com.alnedor.android.baobao.util.ScreenUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SkuTypeAdapter extends RecyclerView.Adapter<SkuTypeAdapter.SkuTypeViewHolder> {

	private LayoutInflater inflater;

	private List<SkuTypeBean> types = null;
	private OnTypeClickListener clickListener = null;
	/**
	 * Starts at 0, so the first type is marked as selected before any click.
	 */
	private int selectedPosition = 0;
	private OnTypeViewsListener viewsListener;
	private int itemWidth;

	public SkuTypeAdapter(Context context, List<SkuTypeBean> types) {
		this.inflater = LayoutInflater.from(context);
		this.types = types;

		itemWidth = ScreenUtil.getInstance().getScreenWidth(context);

	}

	@Override
	public SkuTypeViewHolder onCreateViewHolder(ViewGroup parent, int position) {
		View itemView = inflater.inflate(R.layout.sku_selector_type_item, parent, false);
		SkuTypeViewHolder holder = new SkuTypeViewHolder(itemView);

		return holder;
	}

	public void setClickListener(OnTypeClickListener clickListener){
		this.clickListener = clickListener;
	}

	public void setViewsListener(OnTypeViewsListener listener){
		viewsListener = listener;
	}

	@Override
	public void onBindViewHolder(final SkuTypeViewHolder holder, int position){

		// Each item gets a third of itemWidth, e.g. a width of 1080 gives items 360 wide, three
		// across.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(itemWidth/3, LinearLayout.LayoutParams.WRAP_CONTENT);
		holder.container.setLayoutParams(layoutParams);
		// Pads the type name with three '\b' characters on each side.
		holder.typeText.setText("\b\b\b" + types.get(position).getType() + "\b\b\b");
		holder.itemView.setTag(position);
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reads the holder's layout position at click time rather than the position it was
				// bound with, then rebinds every item so the old and the new selection both
				// redraw.
				selectedPosition = holder.getLayoutPosition();
				notifyDataSetChanged();

				if (clickListener != null) {
					clickListener.onTypeClick(holder.itemView, holder.numText, selectedPosition);
				}
			}
		});

		// A new map per bind holds only this item's count view; viewsListener is called without a
		// check, so it has to be set before the first bind.
		Map<Integer, TextView> viewMaps = new HashMap<>();
		viewMaps.put(position, holder.numText);
		viewsListener.onViewsCreated(viewMaps);

		if (position == selectedPosition) {
			holder.typeText.setBackgroundResource(R.drawable.sku_red_bottom);
		} else {
			holder.typeText.setBackgroundResource(R.drawable.sku_white_bottom);
		}

		// A zero total hides the badge but keeps its space; the count text is set in either case.
		if (types.get(position).getTotal() != 0) {
			holder.numText.setVisibility(View.VISIBLE);
		} else {
			holder.numText.setVisibility(View.INVISIBLE);
		}
		holder.numText.setText("" + types.get(position).getTotal());

	}

	@Override
	public int getItemCount() {
		// Needs a non-null list, unlike the null checks in the list adapters.
		return types.size();
	}

	public static class SkuTypeViewHolder extends RecyclerView.ViewHolder{
		public RelativeLayout container;
		public View rootView;
		public TextView typeText,numText;

		public SkuTypeViewHolder(View itemView) {
			super(itemView);
			typeText = (TextView) itemView.findViewById(R.id.sku_selector_type_item_tv);
			numText = (TextView) itemView.findViewById(R.id.sku_selector_type_item_num_tv);
			container = (RelativeLayout) itemView.findViewById(R.id.rl);
		}
	}

	public interface OnTypeClickListener {
		void onTypeClick(View view, TextView num, int position);
	}

	public interface OnTypeViewsListener {
		void onViewsCreated(Map<Integer, TextView> viewMaps);
	}

}
