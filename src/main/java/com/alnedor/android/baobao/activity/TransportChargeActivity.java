/*
 * Shows a shipping-fee summary for one order line, taken from the starting Intent: shop name,
 * delivery rate, item count, number of SKU kinds, product name and picture. initView copies the
 * extras into fields, and initData writes them into views that xUtils injects through @ViewInject.
 * The back button is the only control.
 */
package com.alnedor.android.baobao.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnedor.android.baobao.R;
import com.alnedor.android.baobao.base.BaseActivity;
import com.alnedor.android.baobao.util.ImageLoader;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.transport_charge)
public class TransportChargeActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.layout_title_text)
    TextView titleText;

    @ViewInject(R.id.title_back)
    Button backButton;

    @ViewInject(R.id.transport_charge_shopName_tv)
    TextView shopNameText;

    @ViewInject(R.id.transport_charge_count_tv)
    TextView countText;

    @ViewInject(R.id.transport_charge_rate_tv)
    TextView rateText;

    @ViewInject(R.id.confirm_order_item_skuKind_tv)
    TextView skuKindText;

    @ViewInject(R.id.confirm_order_item_img)
    ImageView productImage;

    @ViewInject(R.id.confirm_order_item_productName)
    TextView productNameText;

    @ViewInject(R.id.transport_charge_remark_tv)
    TextView remarkText;

    private String fare;
    private String deliveryRate;
    private String shopName;
    private String totalCount;
    private String kindCount;
    private String productName;
    private String picUrl;

    @Override
    protected void initView() {
        Intent intent = getIntent();
        fare = intent.getStringExtra("fare");
        deliveryRate = intent.getStringExtra("deliveryRate");
        shopName = intent.getStringExtra("shopName");
        totalCount = intent.getStringExtra("totalCount");
        // kindCount is read as an int extra and turned into text; a missing extra gives 0, shown
        // as "含0种规格".
        kindCount = "" + intent.getIntExtra("kindCount", 0);
        productName = intent.getStringExtra("proName");
        picUrl = intent.getStringExtra("picUrl");
    }

    @Override
    protected void initData() {
        titleText.setText("运费计算");
        shopNameText.setText(shopName);
        rateText.setText(deliveryRate);
        // The count is shown with a piece suffix; for example, "5" becomes "5件".
        countText.setText(totalCount + "件");
        skuKindText.setText("含" + kindCount + "种规格");
        productNameText.setText(productName);
        // A new ImageLoader is made just for this one product picture.
        new ImageLoader(context).loadImage(productImage, picUrl);

    }

    @Override
    protected void initListener() {
        backButton.setOnClickListener(this);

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
            default:
                break;
        }
    }
}
