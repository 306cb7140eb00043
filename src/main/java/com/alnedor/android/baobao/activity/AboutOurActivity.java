/*
 * Shows the app's name and a version line, both read through AppInfoUtils, under a fixed title.
 * The back button finishes the activity.
 */
package com.alnedor.android.baobao.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alnedor.android.baobao.R;
import com.alnedor.android.baobao.application.AppInfoUtils;
import com.alnedor.android.baobao.base.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 关于我们：应用名称和版本号
 */
@ContentView(R.layout.activity_about)
public class AboutOurActivity extends BaseActivity {

    @ViewInject(R.id.title_back)
    private Button backButton;
    @ViewInject(R.id.layout_title_text)
    private TextView titleText;
    @ViewInject(R.id.about_name)
    private TextView nameText;
    @ViewInject(R.id.about_version)
    private TextView versionText;

    @Override
    protected void initView() {
        titleText.setText("关于我们");
    }

    @Override
    protected void initData() {
        nameText.setText(AppInfoUtils.getAppName(this));
        // The text is "版本 " followed by the versionName that AppInfoUtils returns.
        versionText.setText("版本 " + AppInfoUtils.getVersionName(this));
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
