/*
 * Opens the screen a deep link points to. initEvent reads the launching Intent's data URI; when
 * one is present, paths beginning with /detail open ProductDetailActivity with the last path
 * segment as productId, and every other path opens HomePageActivity.
 */
package com.alnedor.android.baobao.activity;

import android.content.Intent;
import android.net.Uri;

import com.umeng.socialize.utils.DeviceConfig;
import com.alnedor.android.baobao.R;
import com.alnedor.android.baobao.base.BaseActivity;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_main)
public class ParseDeepLinkActivity extends BaseActivity {

    /**
     * Matched as a plain prefix, so "/details/5" qualifies as well as "/detail/5".
     */
    public static final String DETAIL_PATH = "/detail";

    public static final String XMAS_PATH = "/campaigns/xmas";

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initEvent() {
        // handle the deep link here.
        Uri uri = getIntent().getData();
        // Without a data URI nothing is started.
        if (uri != null) {
            handleLink(uri);
        }
    }

    private void handleLink(Uri uri) {
        // E.g. path /detail/42 passes productId "42".
        if (uri.getPath().startsWith(DETAIL_PATH)) {
            Intent intent = new Intent(ParseDeepLinkActivity.this,ProductDetailActivity.class);
            intent.putExtra("productId",uri.getLastPathSegment());
            startActivity(intent);
        } else {
            //show to index page.
            Intent intent = new Intent(DeviceConfig.context,HomePageActivity.class);
            startActivity(intent);
        }
    }
}
