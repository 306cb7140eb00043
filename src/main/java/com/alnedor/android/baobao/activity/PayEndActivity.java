/*
 * Confirmation screen shown after a successful payment; it loads no data and offers a way back to
 * the home page or on to the order list.
 */
package com.alnedor.android.baobao.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alnedor.android.baobao.R;
import com.alnedor.android.baobao.base.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**支付成功后展示页面
 *
 */
@ContentView(R.layout.payend_activity)
public class PayEndActivity extends BaseActivity {
    @ViewInject(R.id.textView11)
    private TextView viewOrdersText;
    @ViewInject(R.id.textView10)
    private TextView backHomeText;
    @ViewInject(R.id.title_back)
    private Button backButton;
    @ViewInject(R.id.layout_title_text)
    private TextView titleText;

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        titleText.setText("支付完成");

    }

    @Override
    protected void initListener() {
        //按钮点击事件
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //返回首页
        backHomeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going home also closes this screen, while the back button only closes it.
                navigateTo(HomePageActivity.class);
                finish();
            }
        });
        //查看订单
        viewOrdersText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order list opens on top of this screen, which is not finished; the tab
                // number is passed as the String "2", so it has to be read as a String extra, not
                // an int.
                Intent intent = new Intent(PayEndActivity.this, UserOrderActivity.class);
                intent.putExtra("tabnum", "2");
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initEvent() {

    }
}
