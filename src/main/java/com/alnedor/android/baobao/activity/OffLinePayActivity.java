/*
 * Shows the offline payment screen and lets the user phone customer service. initListener routes
 * clicks from the back button, the order detail row, the phone text and the confirm text to
 * onClick. That method closes the screen for the back button and opens a call dialog for the phone
 * text. The dialog's second button dials the fixed service number with ACTION_CALL, but only when
 * the CALL_PHONE permission is already granted.
 */
package com.alnedor.android.baobao.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnedor.android.baobao.R;
import com.alnedor.android.baobao.base.BaseActivity;
import com.alnedor.android.baobao.view.dialog.CustomerDialog;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 线下支付
 */
@ContentView(R.layout.offline_pay)
public class OffLinePayActivity extends BaseActivity implements View.OnClickListener{

    private Context context;
    @ViewInject(R.id.layout_title_text)
    TextView titleText;
    @ViewInject(R.id.title_back)
    Button backButton;
    @ViewInject(R.id.offline_pay_ordertail_rl)
    RelativeLayout orderDetailLayout;
    @ViewInject(R.id.offline_pay_payname_tv)
    TextView payNameView;
    @ViewInject(R.id.offline_pay_number_tv)
    TextView numberView;
    @ViewInject(R.id.offline_pay_bankname_tv)
    TextView bankNameView;
    @ViewInject(R.id.offline_pay_branch_bank_tv)
    TextView branchBankView;
    @ViewInject(R.id.offline_pay_phone_tv)
    TextView phoneView;
    @ViewInject(R.id.offline_confirm_tv)
    TextView confirmView;
    private String orderId;

    @Override
    protected void initView() {
        // context is kept for the dialog and the permission check in callCustomerService, so it
        // must be set before any click arrives.
        context = OffLinePayActivity.this;
    }

    @Override
    protected void initData() {
        titleText.setText("线下支付");

    }

    @Override
    protected void initListener() {
        backButton.setOnClickListener(this);
        orderDetailLayout.setOnClickListener(this);
        phoneView.setOnClickListener(this);
        confirmView.setOnClickListener(this);
    }

    @Override
    protected void initEvent() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.offline_pay_phone_tv:
                callCustomerService();
                break;
        }
    }

    /**
     * 拨打客服电话
     */
    private void callCustomerService() {
        // Declared final so both button listeners can dismiss this same dialog.
        final CustomerDialog dialog=new CustomerDialog(context);
        // The first listener only closes the dialog; the second closes it and then tries to place
        // the call.
        dialog.AlertMessageDialog(new View.OnClickListener() {
                                      @Override
                                      public void onClick(View v) {
                                          dialog.dismiss();
                                      }
                                  },
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        Intent intent = new Intent(Intent.ACTION_CALL);
                        // The tel: URI uses the same number that is shown in the dialog text.
                        Uri data = Uri.parse("tel:" + "111110");
                        intent.setData(data);
                        // ACTION_CALL needs CALL_PHONE at runtime; when it is not granted, the tap
                        // just dismisses the dialog and no permission request is made.
                        if (ActivityCompat.checkSelfPermission(context,
                                Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                            startActivity(intent);
                        }
                    }
                },  "客服电话：111110",null ,"取消","拨打");
    }
}
