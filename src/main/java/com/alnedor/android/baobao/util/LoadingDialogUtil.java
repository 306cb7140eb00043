package com.alnedor.android.baobao.util;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.alnedor.android.baobao.R;

public class LoadingDialogUtil {

    // 加载动画弹框
    private static Dialog dialog;

    public static void showLoading(final Context context){
        // A null context shows nothing and leaves the stored dialog unchanged.
        if (null != context){
            View view = LayoutInflater.from(context).inflate(R.layout.loading, null,
                    false);
            dialog = new Dialog(context,R.style.loading);
            ImageView loadingIv = (ImageView) view.findViewById(R.id.loading_iv);
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.loading_anim);
            LinearInterpolator lin = new LinearInterpolator();
            animation.setInterpolator(lin);
            loadingIv.startAnimation(animation);
            dialog.setContentView(view);
            dialog.setCancelable(true);
            dialog.show();
            dialog.setCancelable(true);
        }
    }
    
    
    /**
     * 关闭加载动画 
     */
    public static void dismissLoading(){
        // Only a showing dialog is dismissed and cleared.
        if (null != dialog && dialog.isShowing()){
            dialog.dismiss();
            dialog = null;
        }
    }
}
