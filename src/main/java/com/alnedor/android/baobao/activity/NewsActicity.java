/*
 * Shows one message handed over by its caller: initEvent reads a serialized UserMasge from the
 * intent extra "usermasge" and fills the title, content and creation-time views, with the time
 * formatted to the minute by DateUtil.
 */
package com.alnedor.android.baobao.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alnedor.android.baobao.R;
import com.alnedor.android.baobao.base.BaseActivity;
import com.alnedor.android.baobao.bean.UserMasge;
import com.alnedor.android.baobao.util.DateUtil;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 我的消息界面
 */
@ContentView(R.layout.activity_news)
public class NewsActicity extends BaseActivity{

    @ViewInject(R.id.layout_title_text)
    TextView titleText;
    @ViewInject(R.id.msg_tltie)
    private TextView msgTitleView;
    @ViewInject(R.id.msge_conent)
    private TextView contentView;
    @ViewInject(R.id.msg_date)
    private TextView dateView;
    @ViewInject(R.id.title_back)
    private Button backButton;

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        titleText.setText("我的消息");

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initEvent() {
        if (getIntent() != null) {
            // The caller must put a UserMasge under exactly this key; its creation time is passed
            // to DateUtil.formatDateMinute as stored.
            UserMasge userMasge = (UserMasge) getIntent()
                    .getSerializableExtra("usermasge");
            //显示消息的标题
            msgTitleView.setText(userMasge.getTitle());
            //消息内容
            contentView.setText(userMasge.getContent());
            //消息时间
            dateView.setText( DateUtil.formatDateMinute(userMasge.getGmtcreate()));
        }

        // The back button only finishes this activity.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
