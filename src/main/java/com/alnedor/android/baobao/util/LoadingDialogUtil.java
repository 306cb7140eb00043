/*
 * Keeps at most one app-wide loading dialog in a static field. showLoading dismisses any visible
 * dialog, builds a new one with the loading layout and a linear spinner animation, and stores it
 * so that dismissLoading can close it later. A null context makes showLoading do nothing.
 */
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
        if (null != context){
            // Inflated with no parent, so the root's layout params from the XML are not applied.
            View view = LayoutInflater.from(context).inflate(R.layout.loading, null,
                    false);
            dismissLoading();
            // A local reference: ApiClient dismisses from OkHttp's thread, which may clear the field meanwhile.
            Dialog shown = new Dialog(context,R.style.loading);
            dialog = shown;
            ImageView loadingIv = (ImageView) view.findViewById(R.id.loading_iv);
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.loading_anim);
            LinearInterpolator lin = new LinearInterpolator();
            animation.setInterpolator(lin);
            loadingIv.startAnimation(animation);
            shown.setContentView(view);
            shown.setCancelable(true);
            shown.show();
            shown.setCancelable(true);
        }
    }
    
    
    /**
     * 关闭加载动画 
     */
    public static void dismissLoading(){
        Dialog shown = dialog;
        // The field is cleared only when the dialog is showing. A dialog the user has already
        // cancelled stays referenced until the next showLoading replaces it.
        if (null != shown && shown.isShowing()){
            shown.dismiss();
            dialog = null;
        }
    }
}
