/*
 * Shows a splash screen for three seconds with a countdown on a skip label, then opens
 * GuideActivity on first launch or HomePageActivity otherwise. The end of the countdown and a tap
 * on the label lead to the same place, and isSkipped stops the timer from navigating a second time
 * after a tap. At the same time it asks ShopApiClient for banner data, and when the response
 * status is true the handler loads the picture URL into the splash image on the main thread.
 * onDestroy cancels the timer and drops the handler so that late callbacks do nothing.
 */
package com.alnedor.android.baobao.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.alnedor.android.baobao.R;
import com.alnedor.android.baobao.base.BaseActivity;
import com.alnedor.android.baobao.bean.SplashDataBean;
import com.alnedor.android.baobao.dao.ReturnData;
import com.alnedor.android.baobao.util.ImageLoader;
import com.alnedor.android.baobao.util.NetworkUtil;
import com.alnedor.android.baobao.http.BpztException;
import com.alnedor.android.baobao.http.ResultCallback;
import com.alnedor.android.baobao.http.ShopApiClient;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.splash_screen)
public class SplashScreenActivity extends BaseActivity {
    /**
     * Filled from the "isFirstIn" flag in the "first_pref" preferences, which is true when never
     * written; this class only reads it.
     */
    boolean isFirstIn = false;
    private SkipTimer countTimer;
    private TextView skipText;
    private ImageView splashImage;

    private SplashDataBean splashData;
    private ImageLoader imageLoader;

    /**
     * Set when the user taps skip, so that SkipTimer.onFinish does not open a second screen.
     */
    boolean isSkipped = false;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message awhat) {
            switch (awhat.what) {
                case 1:
                    // splashData is assigned before message 1 is sent, so it is set by the time
                    // this runs.
                    String cacheImgUrl = splashData.getData().getPicUrl();
                    if (!TextUtils.isEmpty(cacheImgUrl)) {
                        imageLoader.loadImage(splashImage, cacheImgUrl);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void initView() {
        // 3000 ms in total, with a tick every 1000 ms.
        countTimer = new SkipTimer(3000L, 1000L);
        imageLoader = new ImageLoader(this);
    }

    @Override
    protected void initData() {
        SharedPreferences preferences = getSharedPreferences("first_pref", MODE_PRIVATE);
        isFirstIn = preferences.getBoolean("isFirstIn", true);
        // start only schedules the ticks on the main looper, so skipText is found below before
        // onTick first uses it.
        countTimer.start();

        skipText = (TextView) findViewById(R.id.splash_time_count);
        splashImage = (ImageView) findViewById(R.id.splash_iv);

    }

    @Override
    protected void initListener() {
        skipText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isSkipped = true;
                // 引导页
                if (isFirstIn) {
                    navigateTo(GuideActivity.class);
                    finish();
                } else {
                    // 跳转首页
                    Intent intent = new Intent(SplashScreenActivity.this, HomePageActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        });

    }

    @Override
    protected void initEvent() {
        fetchSplashData();
    }

    private void fetchSplashData() {
        // Banner data is fetched only when connected. Otherwise, and on every failure callback,
        // the splash image from the layout stays.
        if (NetworkUtil.isNetworkConnected(this) || NetworkUtil.isWifiConnected(this)) {
            ShopApiClient.getInstance(SplashScreenActivity.this).getHomeBanners(new ResultCallback() {
                @Override
                public void onFailure(BpztException e) {

                }

                @Override
                public void onSuccess(ReturnData data) {

                }

                @Override
                public void onStringResult(String data) {
                    try {
                        JSONObject object = new JSONObject(data);
                        // getBoolean throws JSONException when "status" is missing or not a
                        // boolean; that is caught below and leaves the image unchanged.
                        boolean status = object.getBoolean("status");
                        if (status) {
                            splashData = new Gson().fromJson(data, SplashDataBean.class);
                            // handler is null after onDestroy, so a response that arrives after
                            // the activity is gone is dropped.
                            if (handler != null) {
                                handler.sendEmptyMessage(1);
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onErrorCode(int i) {

                }
            });
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countTimer != null) {
            countTimer.cancel();
        }
        if (handler != null) {
            // Removing a pending message 1 keeps a queued image load from touching views of a
            // destroyed activity.
            handler.removeMessages(1);
            handler = null;
        }
    }

    class SkipTimer extends CountDownTimer {

        public SkipTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Returns without navigating when the user already tapped skip.
            if (isSkipped) {
                return;
            }
            // 引导页
            if (isFirstIn) {
                navigateTo(GuideActivity.class);
                finish();
            } else {
                // 跳转首页
                Intent intent = new Intent(SplashScreenActivity.this, HomePageActivity.class);
                startActivity(intent);
                finish();
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division shows whole seconds left; for example, 1999 ms gives "1跳过".
            skipText.setText(millisUntilFinished / 1000 + "跳过");
        }
    }

}
