/*
 * Collects star ratings in four categories plus free text for one order, and posts them as JSON to
 * the shop comment service. initEvent reads the serialized order from the "goods" extra and turns
 * every item of its first order group into a SKU entry. The rating-bar listeners and the anonymity
 * checkbox keep their latest values in fields. Tapping the comment button builds a CommitBean from
 * those fields and the order, serializes it with Gson and hands it to submitComment. On a
 * successful reply, submitComment opens UserOrderActivity and closes this screen.
 */
package com.alnedor.android.baobao.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.alnedor.android.baobao.R;
import com.alnedor.android.baobao.base.BaseActivity;
import com.alnedor.android.baobao.bean.CommitBean;
import com.alnedor.android.baobao.bean.OrderGroups;
import com.alnedor.android.baobao.bean.OrderItems;
import com.alnedor.android.baobao.bean.OrderResult;
import com.alnedor.android.baobao.dao.ReturnData;
import com.alnedor.android.baobao.util.Logger;
import com.alnedor.android.baobao.util.NetworkUtil;
import com.alnedor.android.baobao.util.UserPrefs;
import com.alnedor.android.baobao.http.BpztException;
import com.alnedor.android.baobao.http.ResultCallback;
import com.alnedor.android.baobao.http.ShopApiClient;
import com.alnedor.android.baobao.view.MyRatingBar;
import com.alnedor.android.baobao.view.dialog.CustomerDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * xUtils view injection fills the ViewInject fields below from this layout.
 */
@ContentView(R.layout.commit_comment)
public class CommitCommentActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.commit_comment_content_et)
    private EditText contentEditText;
    @ViewInject(R.id.commit_comment_all_ratingBar)
    private MyRatingBar allRatingBar;
    /**
     * Each rating float holds the last value its bar's listener reported and stays 0 until that
     * bar changes. On submit it is rounded with Math.round, so 3.5 becomes 4 and 2.4 becomes 2.
     */
    private float starRating;
    @ViewInject(R.id.commit_comment_shop_ratingBar)
    private MyRatingBar shopRatingBar;
    private float serviceRating;
    @ViewInject(R.id.commit_comment_trust_ratingBar)
    private MyRatingBar trustRatingBar;
    private float descriptionRating;
    @ViewInject(R.id.commit_comment_smooth_ratingBar)
    private MyRatingBar smoothRatingBar;
    private float speedRating;

    @ViewInject(R.id.commit_comment_tv)
    private TextView commentTextView;
    @ViewInject(R.id.commit_comment_isNiming_cb)
    private CheckBox anonymousCheckBox;
    @ViewInject(R.id.now_count)
    private TextView countTextView;
    private OrderResult orderResult;
    private List<OrderGroups> orderGroups;
    private List<OrderItems> orderItems;
    private int userId;
    private String commitJson;
    private CharSequence lastText;
    @ViewInject(R.id.layout_title_rightTv)
    private TextView rightTitleTextView;
    @ViewInject(R.id.layout_title_text)
    private TextView titleTextView;
    @ViewInject(R.id.title_back)
    private Button backButton;
    /**
     * Sent as the isAnonymous flag: "Y" while the checkbox is ticked, otherwise "N", which is also
     * the value before any toggle.
     */
    private String isAnonymous = "N";
    /**
     * Filled in initEvent with one entry per order item, then attached to the single product entry
     * on submit.
     */
    List<CommitBean.ProductInfoListBean.SkuInfoListBean> skuInfoList = new ArrayList<>();

    /**
     * Only the counter and the warning dialog use this limit; the watcher never trims the text
     * itself.
     */
    private final int maxLength = 200;

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
        rightTitleTextView.setText("完成");
        titleTextView.setText("发表评论");
    }

    @Override
    protected void initListener() {
        backButton.setOnClickListener(this);
        commentTextView.setOnClickListener(this);
        anonymousCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    isAnonymous = "Y";
                } else
                    isAnonymous = "N";
            }
        });
        bindRatingBars();
        contentEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                lastText = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Remaining characters: 150 typed gives 50, shown as "50/200". At 205 the raw -5
                // is clamped to 0. The "/200" suffix is literal text, so it does not follow
                // maxLength.
                int number = maxLength - s.length();
                int count2 = number;
                if (s.length() > maxLength) {
                    count2 = 0;
                }
                countTextView.setText(count2 + "/200");
                // A new dialog is built on each change that leaves the text over the limit, and
                // both of its buttons only dismiss it.
                if (s.length() > maxLength) {
                    final CustomerDialog dialog = new CustomerDialog(CommitCommentActivity.this);
                    dialog.AlertMessageDialog(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    }, "你输入的字数已经超过了限制！", null, "取消", "确定");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void initEvent() {
        userId = UserPrefs.getInstance(this).getUserId();
        // orderResult and orderGroups are kept because onClick later reads the order id, shop id
        // and first group's product id from them.
        if (getIntent().getSerializableExtra("goods") != null) {
            orderResult = (OrderResult) getIntent().getSerializableExtra("goods");
            orderGroups = orderResult.getOrderItemGroups();
            orderItems = orderGroups.get(0).getItems();
        }
        // Counts and SKU ids are converted to strings, so a count of 2 is sent as "2".
        for (final OrderItems orderItem : orderItems) {
            CommitBean.ProductInfoListBean.SkuInfoListBean skuInfoListBean = new CommitBean.ProductInfoListBean.SkuInfoListBean();
            skuInfoListBean.setSkuId(orderItem.getSkuId() + "");
            skuInfoListBean.setProductCount(orderItem.getCount() + "");
            skuInfoListBean.setSkuValue(orderItem.getSkuValue());
            skuInfoList.add(skuInfoListBean);

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.commit_comment_tv:
                // Only empty text is rejected: whitespace-only text passes, and bars never touched
                // are sent as 0.
                if (TextUtils.isEmpty(contentEditText.getText().toString())) {
                    showToast("请输入评价内容");
                    return;
                }
                CommitBean bean = new CommitBean();
                bean.setUserId(userId + "");
                bean.setUsername(UserPrefs.getInstance(this).getNickname());
                bean.setOrderId(orderResult.getId() + "");
                bean.setShopId(orderResult.getShopId() + "");
                // The request always carries exactly one product entry, for the first order
                // group's product id, holding all four ratings, the text and the flag.
                final List<CommitBean.ProductInfoListBean> productInfoList = new ArrayList<>();
                CommitBean.ProductInfoListBean productInfoListBean = new CommitBean.ProductInfoListBean();
                productInfoListBean.setStar(Math.round(starRating));
                productInfoListBean.setProductId(orderGroups.get(0).getProductId() + "");
                productInfoListBean.setDescriptionMatch(Math.round(descriptionRating));
                productInfoListBean.setServiceAttitude(Math.round(serviceRating));
                productInfoListBean.setArriveSpeed(Math.round(speedRating));
                productInfoListBean.setContent(contentEditText.getText().toString());
                productInfoListBean.setIsAnonymous(isAnonymous);
                productInfoList.add(productInfoListBean);
                bean.setProductInfoList(productInfoList);
                // Setting the SKU list after the entry is already in the list still reaches the
                // JSON, because Gson serializes the same object afterwards.
                productInfoListBean.setSkuInfoList(skuInfoList);

                commitJson = new Gson().toJson(bean);
                Logger.error("传的json字符串" + commitJson);
                submitComment(commitJson);

                break;
        }
    }

    /**
     * Maps each bar to the field onClick reads: overall to starRating, shop to descriptionRating,
     * trust to serviceRating and smooth to speedRating.
     */
    private void bindRatingBars() {
        allRatingBar.setOnRatingChangeListener(new MyRatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float ratingCount) {
                starRating = ratingCount;
            }
        });
        shopRatingBar.setOnRatingChangeListener(new MyRatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float ratingCount) {
                descriptionRating = ratingCount;
            }
        });
        trustRatingBar.setOnRatingChangeListener(new MyRatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float ratingCount) {
                serviceRating = ratingCount;
            }
        });
        smoothRatingBar.setOnRatingChangeListener(new MyRatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float ratingCount) {
                speedRating = ratingCount;
            }
        });
    }

    private void submitComment(String param) {
        if (NetworkUtil.isConnected(context)) {
            ShopApiClient.getInstance(context).submitComment(param, new ResultCallback() {
                @Override
                public void onStringResult(String result) {
                    // Only a reply whose "success" is true shows the toast and opens
                    // UserOrderActivity with tabnum "6". A false reply changes nothing on screen,
                    // and unparsable JSON or a missing "success" key is only printed.
                    try {
                        JSONObject object = new JSONObject(result);
                        if (object.getBoolean("success")) {
                            showToast("提交评论成功");
                            Intent intent = new Intent(CommitCommentActivity.this, UserOrderActivity.class);
                            intent.putExtra("tabnum", "6");
                            startActivity(intent);
                            finish();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onErrorCode(int code) {

                }

                @Override
                public void onFailure(BpztException e) {
                    showAlertDialog("数据请求失败");
                }

                @Override
                public void onSuccess(ReturnData resultInfo) {
                    showAlertDialog("数据请求失败");
                }
            });
        } else {
            showAlertDialog("网络连接异常");
        }
    }

}
