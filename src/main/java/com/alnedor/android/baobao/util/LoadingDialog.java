/*
 * Loading dialog that uses the loading style and layout, and restarts a linearly rotating
 * loading_anim on its spinner image each time it is shown. Touching outside the dialog does not
 * close it.
 */
package com.alnedor.android.baobao.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.alnedor.android.baobao.R;

public class LoadingDialog extends Dialog{

    private Context context = null;

    public LoadingDialog(Context context) {
        super(context, R.style.loading);
        this.context = context;
    }

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loading);
		setCanceledOnTouchOutside(false); // 点击弹框外部不取消
	}
	
    @Override
    public void show() {
        // super.show() runs onCreate on the first display, and onCreate sets the layout; looking
        // up loading_iv before that call would return null.
        super.show();
        ImageView loadingIv = (ImageView) findViewById(R.id.loading_iv);
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.loading_anim);
        LinearInterpolator lin = new LinearInterpolator();
        animation.setInterpolator(lin);
        loadingIv.startAnimation(animation);
    }
}
