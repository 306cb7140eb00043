/*
 * Shows a full-width share panel anchored to the bottom of the screen for one product. initView
 * reads the product id, title and image URL from the intent. Each of five icons goes through
 * onClick to shareTo with its platform. shareTo builds a share with a remote or bundled image,
 * fixed text and a detail-page link containing the product id. shareListener reports success,
 * error or cancel as a toast.
 */
package com.alnedor.android.baobao.activity;

import android.content.Context;
import android.content.Intent;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.alnedor.android.baobao.R;
import com.alnedor.android.baobao.application.AppContext;
import com.alnedor.android.baobao.base.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.share_layout)
public class ShareActivity extends BaseActivity implements View.OnClickListener{
    private Context activityContext ;
    @ViewInject(R.id.share_qq)
    ImageView qqButton;
    @ViewInject(R.id.share_wx)
    ImageView wxButton;
    @ViewInject(R.id.share_wb)
    ImageView weiboButton;
    @ViewInject(R.id.share_friend)
    ImageView friendButton;
    @ViewInject(R.id.share_qqzone)
    ImageView qqZoneButton;

    private String productId;
    private String shareTitle;
    private String imageUrl;
    private UMShareListener shareListener;
    @Override
    protected void initView() {
        activityContext = this;
        Intent intent = getIntent();
        productId =intent.getStringExtra("productId");
        shareTitle = intent.getStringExtra("title");
        imageUrl = intent.getStringExtra("imgUrl");
    }

    @Override
    protected void initData() {

    }

    /**
     * Multiplying the display width by 1.0 makes the window as wide as the screen, and the bottom
     * gravity pins it to the lower edge.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.width = (int) (d.getWidth() * 1.0);    //宽度设置为屏幕宽度
        getWindow().setAttributes(p);
        getWindow().setGravity(Gravity.BOTTOM);
    }

    @Override
    protected void initListener() {
        qqButton.setOnClickListener(this);
        wxButton.setOnClickListener(this);
        weiboButton.setOnClickListener(this);
        friendButton.setOnClickListener(this);
        qqZoneButton.setOnClickListener(this);
        // The toasts use the application context instead of this activity.
        shareListener = new UMShareListener() {
            @Override
            public void onResult(SHARE_MEDIA platform) {
                Toast.makeText(AppContext.getAppContext(), "分享成功啦", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {
                Toast.makeText(AppContext.getAppContext(), "分享失败啦", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                Toast.makeText(AppContext.getAppContext(), "分享取消了", Toast.LENGTH_SHORT).show();
            }
        };
    }

    @Override
    protected void initEvent() {

    }

    @Override
    public void onClick(View view) {
        // Each icon id maps to one platform, so share_friend goes to WEIXIN_CIRCLE. Any other id
        // is ignored.
        switch (view.getId()){
            case R.id.share_qq:
                shareTo(SHARE_MEDIA.QQ);
                break;
            case R.id.share_wx:
                shareTo(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.share_friend:
                shareTo(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case R.id.share_wb: //微博分享
                shareTo(SHARE_MEDIA.SINA);
                break;
            case R.id.share_qqzone:
                shareTo(SHARE_MEDIA.QZONE);
                break;
            default:
                break;

        }
    }

    private void shareTo( SHARE_MEDIA media) {
        UMImage umImage;
        // A null or empty URL falls back to the bundled app_icon. Any other value is used as a
        // remote image.
        if(imageUrl!=null&&imageUrl.length()>0){
             umImage = new UMImage(ShareActivity.this,imageUrl);//网络图片
        }else{
             umImage = new UMImage(ShareActivity.this, R.drawable.app_icon);//资源文件
        }

        // The product id is appended to the link as is, so a missing "productId" extra puts the
        // text "null" in the URL.
        new ShareAction(ShareActivity.this).setPlatform(media)
                .setCallback(shareListener)
                .withTitle(shareTitle)
                .withText("我在爆爆发现一个不错的商品，快来看看吧")
                .withTargetUrl("http://seller.shop.example/detail/toH5Index?id="+productId)
                .withMedia(umImage)
                .share();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
