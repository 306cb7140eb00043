/*
 * A loading dialog with the loading style and dialog_bb layout that a touch outside does not
 * close; setContentTv changes its text, and each show() starts loading_anim on the image with a
 * linear interpolator, so it runs at constant speed.
 */
package com.alnedor.android.baobao.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnedor.android.baobao.R;

/**
 * 带文字的加载框
 */
public class BBDialog extends Dialog {
	private TextView contentTv;
	private ImageView loadingIv;

	public BBDialog(Context context) {
		super(context, R.style.loading);
		setContentView(R.layout.dialog_bb);
		setCanceledOnTouchOutside(false);
		contentTv = (TextView) findViewById(R.id.dialog_bb_text);
		loadingIv = (ImageView) findViewById(R.id.loading_iv);
	}

	public void setContentTv(String text) {
		contentTv.setText(text);
	}

	@Override
	public void show() {
		super.show();
		// A new Animation is loaded on every show, so repeated shows restart it from the
		// beginning.
		Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.loading_anim);
		animation.setInterpolator(new LinearInterpolator());
		loadingIv.startAnimation(animation);
	}
}
