/*
 * A dialog-style menu of order-status tabs that highlights the tab named by the "title" extra.
 * When a tab is tapped, it returns that tab's index to the caller and closes. The result uses code
 * 101, with the index as a string under "tabCount", in this order: 全部 0, 待付款 1, 待发货 2, 待收货 3, 待生产
 * 4, 退换货 5, 交易成功 6, 交易取消 7. The finish_tab area and the closeImg button close the menu without
 * setting a result.
 */
package com.alnedor.android.baobao.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnedor.android.baobao.R;
import com.alnedor.android.baobao.util.Logger;

/**
 * 菜单弹框
 */
public class TablaActivity extends Activity implements View.OnClickListener {
    private TextView allTv;
    private TextView daifuTv;
    private TextView daifaTv;
    private TextView daishouTv;
    private TextView daishengTv;
    private TextView tuiTv;
    private TextView successTv;
    private TextView cancelTv;
    private LinearLayout finishTab;
    private String title;
    private LinearLayout closeImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Touching outside the window closes the menu just as the close controls do.
        setFinishOnTouchOutside(true);
        setContentView(R.layout.activity_tabla);
        allTv = (TextView) findViewById(R.id.all_Tv);
        daifuTv = (TextView) findViewById(R.id.daifu_Tv);
        daifaTv = (TextView) findViewById(R.id.daifa_Tv);
        daishouTv = (TextView) findViewById(R.id.daishou_Tv);
        daishengTv = (TextView) findViewById(R.id.daisheng_Tv);
        tuiTv = (TextView) findViewById(R.id.tui_Tv);
        successTv = (TextView) findViewById(R.id.success);
        cancelTv = (TextView) findViewById(R.id.cancel);
        finishTab = (LinearLayout) findViewById(R.id.finish_tab);

        allTv.setOnClickListener(this);
        daifuTv.setOnClickListener(this);
        daifaTv.setOnClickListener(this);
        daishouTv.setOnClickListener(this);
        daishengTv.setOnClickListener(this);
        tuiTv.setOnClickListener(this);
        successTv.setOnClickListener(this);
        cancelTv.setOnClickListener(this);
        finishTab.setOnClickListener(this);

        Intent intent = getIntent();
        if (intent != null) {
            // A title matching one of the cases below shows that tab as white text on red
            // (#df0008); any other title leaves every tab unmarked.
            title = intent.getExtras().getString("title");
            Logger.error(title + "传输");
            switch (title) {
                case "全部":
                    allTv.setTextColor(Color.parseColor("#FFFFFF"));
                    allTv.setBackgroundColor(Color.parseColor("#df0008"));
                    break;
                case "待付款":
                    daifuTv.setTextColor(Color.parseColor("#FFFFFF"));
                    daifuTv.setBackgroundColor(Color.parseColor("#df0008"));
                    break;
                case "待发货":
                    daifaTv.setTextColor(Color.parseColor("#FFFFFF"));
                    daifaTv.setBackgroundColor(Color.parseColor("#df0008"));
                    break;
                case "待收货":
                    daishouTv.setTextColor(Color.parseColor("#FFFFFF"));
                    daishouTv.setBackgroundColor(Color.parseColor("#df0008"));
                    break;
                case "待生产":
                    daishengTv.setTextColor(Color.parseColor("#FFFFFF"));
                    daishengTv.setBackgroundColor(Color.parseColor("#df0008"));
                    break;
                case "退换货":
                    tuiTv.setTextColor(Color.parseColor("#FFFFFF"));
                    tuiTv.setBackgroundColor(Color.parseColor("#df0008"));
                    break;
                case "交易成功":
                    successTv.setTextColor(Color.parseColor("#FFFFFF"));
                    successTv.setBackgroundColor(Color.parseColor("#df0008"));
                    break;
                case "交易取消":
                    cancelTv.setTextColor(Color.parseColor("#FFFFFF"));
                    cancelTv.setBackgroundColor(Color.parseColor("#df0008"));
                    break;
            }
        }

        // closeImg works like finish_tab: it closes the menu without a result.
        closeImage = (LinearLayout) findViewById(R.id.closeImg);
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // A fresh Intent carries the result. Every tab case sets code 101 before finish, so the
        // caller receives the index as this activity's result.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.all_Tv: {
                // 0 + "" is the string "0", so the index travels as a String and the receiver has
                // to read it with getStringExtra and parse it.
                intent.putExtra("tabCount", 0 + "");
                setResult(101, intent);
                finish();
                break;
            }
            case R.id.daifu_Tv: {
                intent.putExtra("tabCount", 1 + "");
                setResult(101, intent);
                finish();
                break;
            }
            case R.id.daifa_Tv: {
                intent.putExtra("tabCount", 2 + "");
                setResult(101, intent);
                finish();
                break;
            }
            case R.id.daishou_Tv: {
                intent.putExtra("tabCount", 3 + "");
                setResult(101, intent);
                finish();
                break;
            }
            case R.id.daisheng_Tv: {
                intent.putExtra("tabCount", 4 + "");
                setResult(101, intent);
                finish();
                break;
            }
            case R.id.tui_Tv: {
                intent.putExtra("tabCount", 5 + "");
                setResult(101, intent);
                finish();
                break;
            }
            case R.id.success: {
                intent.putExtra("tabCount", 6 + "");
                setResult(101, intent);
                finish();
                break;
            }

            case R.id.cancel: {
                intent.putExtra("tabCount", 7 + "");
                setResult(101, intent);
                finish();
                break;
            }

            // Finishing without setResult returns RESULT_CANCELED with no data.
            case R.id.finish_tab:
                finish();
                break;
            default:
                break;
        }
    }
}
