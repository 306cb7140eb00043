/*
 * Shows a shop's profile from a CompanyBean passed in the starting Intent, and lets the user call
 * the shop or add it to their collection. initView reads the extras and initData looks up the
 * views. initListener wires the back, call and collect buttons, and initEvent fills every view
 * from companyBean and sets the collect button's look from the favourite extra. Collecting goes
 * through collectShop, which checks login and connectivity, sends the request through
 * ShopApiClient and reports success through the handler on the main thread. companyBean must be in
 * the Intent, because almost every step reads companyBean.getData().getShop().
 */
package com.alnedor.android.baobao.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.alnedor.android.baobao.R;
import com.alnedor.android.baobao.base.BaseActivity;
import com.alnedor.android.baobao.bean.CompanyBean;
import com.alnedor.android.baobao.bean.DeleteCollectResponseData;
import com.alnedor.android.baobao.bean.ShopDataBean;
import com.alnedor.android.baobao.dao.ReturnData;
import com.alnedor.android.baobao.util.ImageLoader;
import com.alnedor.android.baobao.util.LoadingDialogUtil;
import com.alnedor.android.baobao.util.Logger;
import com.alnedor.android.baobao.util.NetworkUtil;
import com.alnedor.android.baobao.util.UserPrefs;
import com.alnedor.android.baobao.http.BpztException;
import com.alnedor.android.baobao.http.ResultCallback;
import com.alnedor.android.baobao.http.ShopApiClient;
import com.alnedor.android.baobao.view.dialog.CustomerDialog;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_shopdetails)
public class ShopDetailsActivity extends BaseActivity {

    private TextView titleText;
    private Button backButton;

    private ImageView picImage;
    private ImageView logoImage;
    private ImageView licenseImage;

    private TextView nameText;
    private TextView addressText;
    private TextView fans;

    private TextView collectsCount;
    private TextView saleCount;
    private TextView productCount;

    private TextView shopName;
    private TextView brandName;
    private TextView shopAddress;
    private TextView manageModel;
    private TextView industry;
    private TextView products;
    private TextView customers;
    private TextView regNumber;
    private TextView shopType;
    private TextView introduce;

    private Button telButton;
    private Button collectButton;

    private CompanyBean companyBean;
    private ImageLoader imageLoader;
    private ShopDataBean shopDataBean;
    /**
     * Read from the "isFavirate" extra with a default of false, so a caller must use that exact
     * key or the shop always shows as not collected.
     */
    private boolean isFavorite;
    /**
     * Built with the no-argument constructor while the activity is being created, so it runs on
     * the main thread's looper and network callbacks can post to it. Code 0 is the only one
     * handled and means a collect request succeeded.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    showToast("收藏成功！");
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void initView() {
        imageLoader = new ImageLoader(this);
        // Both beans arrive as Serializable extras, and companyBean is cast with no null check.
        companyBean = (CompanyBean) getIntent().getSerializableExtra("companyBean");
        shopDataBean = (ShopDataBean) getIntent().getSerializableExtra("shopDataBean");
        isFavorite = getIntent().getBooleanExtra("isFavirate", false);
    }

    @Override
    protected void initData() {
        titleText = (TextView) findViewById(R.id.layout_title_text);
        backButton = (Button) findViewById(R.id.title_back);

        picImage = (ImageView) findViewById(R.id.shop_details_pic);
        logoImage = (ImageView) findViewById(R.id.shop_details_logo);
        licenseImage = (ImageView) findViewById(R.id.shop_details_license);
        nameText = (TextView) findViewById(R.id.shop_details_name);
        addressText = (TextView) findViewById(R.id.shop_details_address);
        fans = (TextView) findViewById(R.id.shop_details_fans);

        collectsCount = (TextView) findViewById(R.id.shop_details_collectscount);
        saleCount = (TextView) findViewById(R.id.shop_details_salecount);
        productCount = (TextView) findViewById(R.id.shop_details_productaccount);

        shopName = (TextView) findViewById(R.id.shop_details_shopname);
        brandName = (TextView) findViewById(R.id.shop_details_brandname);
        shopAddress = (TextView) findViewById(R.id.shop_details_shopaddress);
        manageModel = (TextView) findViewById(R.id.shop_details_moshi);
        industry = (TextView) findViewById(R.id.shop_details_hangye);
        products = (TextView) findViewById(R.id.shop_details_products);
        customers = (TextView) findViewById(R.id.shop_details_kehuqunti);
        regNumber = (TextView) findViewById(R.id.shop_details_number);
        shopType = (TextView) findViewById(R.id.shop_details_shoptype);
        introduce = (TextView) findViewById(R.id.shop_details_introduce);

        telButton = (Button) findViewById(R.id.shop_details_tel);
        collectButton = (Button) findViewById(R.id.shop_details_collect);

        titleText.setText("店铺详情");
    }

    @Override
    protected void initListener() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        telButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number is first shown in a CustomerDialog, and the call is placed only from
                // that dialog's confirm listener, after dismissing it.
                final CustomerDialog dialog = new CustomerDialog(ShopDetailsActivity.this);
                dialog.AlertMessage(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        String phoneNumber = companyBean.getData().getShop().getMobile();
                        Intent intent = new Intent();
                        // ACTION_CALL places the call directly instead of opening the dialer with
                        // the number filled in.
                        intent.setAction("android.intent.action.CALL");
                        intent.setData(Uri.parse("tel:" + phoneNumber));
                        startActivity(intent);
                    }
                }, "拨打" + companyBean.getData().getShop().getMobile());
            }
        });

        collectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                collectShop();
            }
        });
    }

    @Override
    protected void initEvent() {
        // An already collected shop gets a grey button with its click listener removed, so no
        // second collect request can be sent. This holds only if initListener attached the
        // listener before this runs, because a later setOnClickListener would enable it again.
        if (!isFavorite) {
            collectButton.setText("收藏店铺");
            collectButton.setBackgroundResource(R.drawable.red_btn_selector);
        } else {
            collectButton.setText("已收藏");
            collectButton.setBackgroundColor(Color.parseColor("#dfdfdf"));
            collectButton.setOnClickListener(null);
        }

        String backgroundPic = companyBean.getData().getShop().getBackgroundPic();
        picImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // An image loads only for a non-empty URL. Anything thrown while loading is logged, so the
        // rest of the screen is still filled.
        if (backgroundPic != null && backgroundPic.length() > 0) {
            try {
                imageLoader.loadImageWithPlaceholder(picImage, backgroundPic, R.mipmap.loding_banner);
            } catch (Throwable throwable) {
                Logger.error(throwable.toString());
            }
        }

        String filePath = companyBean.getData().getShop().getFilePath();
        if (filePath != null && filePath.length() > 0) {
            try {
                imageLoader.loadImageWithPlaceholder(logoImage, filePath, R.drawable.smallpic_loading);
            } catch (Throwable throwable) {
                Logger.error(throwable.toString());
            }
        }

        CompanyBean.DataBean.ShopBean shopBean = companyBean.getData().getShop();
        CompanyBean.DataBean data = companyBean.getData();

        // Name and type are joined with no separator, so shop "A" of type "B" shows "AB".
        nameText.setText(shopBean.getShopName() + shopBean.getShopType());
        addressText.setText(shopBean.getAddress());
        fans.setText("粉丝 " + data.getFanCount());

        // Prefixing "" turns the value into text, because a bare int passed to setText would be
        // looked up as a string resource id. fanCount fills both this view and the fans label
        // above.
        collectsCount.setText("" + data.getFanCount());
        saleCount.setText("" + data.getTotalSale());
        productCount.setText("" + data.getTotalProduct());

        shopName.setText(data.getShop().getShopName());
        brandName.setText(data.getShop().getBrandName());
        shopAddress.setText(data.getShop().getAddress());
        manageModel.setText(data.getShop().getManageModel());
        industry.setText(data.getShop().getMainIndustry());
        products.setText(data.getShop().getMainProduct());
        customers.setText(data.getShop().getMainCustomer());
        regNumber.setText("" + data.getShop().getRegNumber());
        shopType.setText(data.getShop().getShopType());
        introduce.setText(data.getShop().getDescription().replace(" ", ""));
    }

    /**
     * Sends one add-to-collection request for this shop. Login is checked first, then
     * connectivity, and only then is the loading dialog shown and the request made.
     */
    private void collectShop() {
        int userId_stg = UserPrefs.getInstance(this).getUserId();
        // A stored user id of 0 counts as not logged in, so the user is sent to LoginActivity
        // instead.
        if (userId_stg == 0) {
            showToast("您还未登录哦~");
            navigateTo(LoginActivity.class);
        } else if (!NetworkUtil.isNetworkConnected(this)&&!NetworkUtil.isWifiConnected(this)){
            Toast.makeText(this,"网络连接异常",Toast.LENGTH_SHORT).show();
        } else {
            LoadingDialogUtil.showLoading(context);
            // User id and shop id are sent as strings, together with the shop name and the item
            // type "SHOP".
            ShopApiClient.getInstance(this).addCollectItem("" + userId_stg, "" + companyBean.getData().getShop().getId(), companyBean.getData().getShop().getShopName(), "SHOP", new ResultCallback() {
                @Override
                public void onFailure(BpztException e) {
                    showToast("收藏失败");
                }

                @Override
                public void onSuccess(ReturnData data) {
                    showToast("收藏失败");
                }

                @Override
                public void onStringResult(String data) {
                    // The body is read as a DeleteCollectResponseData. When status is true,
                    // message 0 is posted so the success toast runs on the main thread; when it is
                    // false, the server's msg is shown in an alert.
                    DeleteCollectResponseData responseData = new Gson().fromJson(data, DeleteCollectResponseData.class);
                    if (responseData.isStatus()){
                        Message msg= new Message();
                        msg.what=0;
                        handler.sendMessage(msg);
                    }else {
                        showAlertDialog(responseData.getMsg());
                    }

                }

                @Override
                public void onErrorCode(int i) {
                    // Any error code is reported to the user as a plain collect failure.
                    showToast("收藏失败");
                }
            });
        }
    }

}
