/*
 * Displays the page given in the "webUrl" extra in a WebView with JavaScript on. The title bar
 * shows each loaded page's title.
 */
package com.alnedor.android.baobao.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.alnedor.android.baobao.R;
import com.alnedor.android.baobao.base.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 网页页面：打开调用方传入的 webUrl（协议、H5活动、线下支付）
 */
@ContentView(R.layout.activity_web)
public class ActivityWebActivity extends BaseActivity {

    @ViewInject(R.id.title_back)
    private Button backButton;
    @ViewInject(R.id.layout_title_text)
    private TextView titleText;
    @ViewInject(R.id.web_view)
    private WebView webView;

    @Override
    protected void initView() {
        webView.getSettings().setJavaScriptEnabled(true);
        // With a WebViewClient set, links open inside this view instead of handing off to a
        // browser app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                titleText.setText(title);
            }
        });
    }

    @Override
    protected void initData() {
        webView.loadUrl(getIntent().getStringExtra("webUrl"));
    }

    @Override
    protected void initListener() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initEvent() {

    }
}
