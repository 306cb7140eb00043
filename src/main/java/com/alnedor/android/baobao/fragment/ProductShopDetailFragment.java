/*
 * Shows a shop's head image, name, address, description and video count from a ShopBean passed in
 * the arguments. Tapping the video label opens VideoActivity with the shopId argument when the
 * count is above zero. initView must create the ImageLoader before initData uses it, and initData
 * must find videoTv before initEvent attaches the click listener. When no ShopBean is passed, the
 * views keep their layout text and a tap only shows a toast.
 */
package com.alnedor.android.baobao.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnedor.android.baobao.R;
import com.alnedor.android.baobao.activity.VideoActivity;
import com.alnedor.android.baobao.base.BaseFragment;
import com.alnedor.android.baobao.bean.ProductComonDetailBean;
import com.alnedor.android.baobao.util.ImageLoader;

/**
 * 文件名：ProductShopDetailFragment
 */
public class ProductShopDetailFragment extends BaseFragment {
    private ImageLoader imageLoader;
    /**
     * Read from the "shopInfo" argument and null when absent. Both the view filling and the click
     * handler check it.
     */
    private ProductComonDetailBean.ShopBean shopInfo;
    private ImageView shopHeadIv;
    private TextView addressTv;
    private TextView shopNameTv;
    private TextView videoTv;
    private TextView contentTv;
    /**
     * Taken from the "shopId" argument and used only as the extra handed to VideoActivity.
     */
    private String shopId;

    @Override
    protected int getLayoutId() {
        return R.layout.product_shop_detail;
    }

    @Override
    protected void initView() {
        imageLoader = new ImageLoader(getActivity());

    }

    @Override
    protected void initData() {
        // The fragment must be created with an arguments Bundle, because its getters are called
        // without a null check.
        Bundle bundle = getArguments();
        shopInfo = (ProductComonDetailBean.ShopBean) bundle.getSerializable("shopInfo");
        shopId = bundle.getString("shopId");
        shopHeadIv = (ImageView) rootView.findViewById(R.id.shop_detail_head_iv);
        addressTv = (TextView) rootView.findViewById(R.id.shop_detail_address);
        shopNameTv = (TextView) rootView.findViewById(R.id.shop_detail_shopName);
        videoTv = (TextView) rootView.findViewById(R.id.shop_detail_video_tv);
        contentTv = (TextView) rootView.findViewById(R.id.shop_detail_content_tv);

        // Without shopInfo, every view keeps what the layout defines.
        if (shopInfo != null) {
            // Draws the shop picture cropped to a circle into the head image view.
            imageLoader.loadCircleImage(shopHeadIv, shopInfo.getShopPic(), 0);
            addressTv.setText(shopInfo.getShopAddr());
            shopNameTv.setText(shopInfo.getShopName());
            contentTv.setText(shopInfo.getShopDesc());
            // The raw count string goes inside the label's parentheses, so a count of "5" gives
            // 视频(5).
            videoTv.setText("视频(" + shopInfo.getVedioNum() + ")");
        }
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initEvent() {
        videoTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When shopInfo is present, its video count must be a decimal integer string,
                // otherwise Integer.parseInt throws NumberFormatException. Without shopInfo, or
                // with a count of zero or less, only a toast is shown.
                if (shopInfo != null && Integer.parseInt(shopInfo.getVedioNum()) > 0) {
                    Intent intent = new Intent(getActivity(), VideoActivity.class);
                    // Passes shopId under the same key it arrived with. The value is null if the
                    // argument was missing.
                    intent.putExtra("shopId", shopId);
                    startActivity(intent);
                } else {
                    showToast("暂无视频哦！~~");
                }
            }
        });
    }


}
