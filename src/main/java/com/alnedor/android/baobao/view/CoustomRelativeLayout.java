/*
 * Adds only the inflation constructor to RelativeLayout, so it behaves exactly like one.
 */
package com.alnedor.android.baobao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 商品详情里“商品评价”那一行
 */
public class CoustomRelativeLayout extends RelativeLayout {

	public CoustomRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
