/*
 * Runs the first step of a password reset, in which the user enters a phone number, gets an SMS
 * code, types it and moves on to FindPwdActivity. A tap on the code button checks the number
 * locally. checkPhone then queries the user info, and its reply triggers sendCode, which stores
 * the server's ticket and starts the resend timer. A tap on next sends that ticket and the typed
 * code to verifyTicketCode. Each request is made only when NetUtil reports a network, and replies
 * are acted on only in onStringResult.
 */
package com.alnedor.android.baobao.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.alnedor.android.baobao.R;
import com.alnedor.android.baobao.base.BaseActivity;
import com.alnedor.android.baobao.bean.RegReturn;
import com.alnedor.android.baobao.dao.ReturnData;
import com.alnedor.android.baobao.http.ApiClient;
import com.alnedor.android.baobao.http.BpztException;
import com.alnedor.android.baobao.http.ResultCallback;
import com.alnedor.android.baobao.http.ShopApiClient;
import com.alnedor.android.baobao.util.NetUtil;
import com.alnedor.android.baobao.util.PhoneValidator;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_forgotpwd)
public class ForgotPwdActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.left_iv)
    private ImageView leftIv;
    @ViewInject(R.id.iphone_edtext)
    private EditText phoneEdit;
    @ViewInject(R.id.get_codebut)
    private TextView getCodeBtn;
    @ViewInject(R.id.code_editext)
    private EditText codeEdit;
    @ViewInject(R.id.nextBut)
    private TextView nextBtn;
    @ViewInject(R.id.back_Iv)
    private ImageView backIv;

    /**
     * Created in initEvent and started by each SMS send reply, it keeps the code button disabled
     * while it counts down.
     */
    private ResendTimer countDownTimer;
    private String phone;
    private String verifyCode;
    /**
     * Filled only from the SMS send reply, so it stays null until a code has been sent; submitCode
     * passes it along with the typed code.
     */
    private String ticket;

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        backIv.setOnClickListener(this);
        leftIv.setOnClickListener(this);
        getCodeBtn.setOnClickListener(this);
        nextBtn.setOnClickListener(this);
    }

    @Override
    protected void initEvent() {
        // Counts 60 000 ms in 1 000 ms steps, so the label changes about once a second for a
        // minute before onFinish re-enables the button.
        countDownTimer = new ResendTimer(60 * 1000, 1000);
    }

    private void submitCode() {
        if (!NetUtil.isNetworkAvailable((Context) this)) {
            showToast("网络异常");
        } else {
            // The server decides whether the code fits the ticket from the last send; a reply that
            // is not JSON or has no boolean "success" field is only logged, and the user stays on
            // this screen.
            ShopApiClient.getInstance(this).verifyTicketCode(ticket, verifyCode, new ResultCallback() {
                @Override
                public void onSuccess(ReturnData pReturnData) {

                }

                @Override
                public void onStringResult(String returnStr) {
                    JSONObject object;
                    try {
                        object = new JSONObject(returnStr);
                        boolean success = object.getBoolean("success");
                        if (success) {
                            Bundle bundle = new Bundle();
                            bundle.putString("mPhone", phone);
                            bundle.putString("ticket", ticket);
                            bundle.putString("vCode", verifyCode);
                            // FindPwdActivity receives the three values under the keys mPhone,
                            // ticket and vCode; finishing here keeps this screen out of the back
                            // stack.
                            navigateTo(FindPwdActivity.class, bundle);
                            finish();
                        } else {
                            showToast("手机验证码错误");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onErrorCode(int pCode) {

                }

                @Override
                public void onFailure(BpztException pE) {

                }
            });
        }
    }

    /**
     * Asks for the user record of the number and moves on to sendCode once the reply parses as
     * JSON with a boolean "result" field; an unparsable reply is logged and no code is sent.
     */
    private void checkPhone(final String phone) {
        if (!NetUtil.isNetworkAvailable((Context) this)) {
            showToast("网络异常");
        } else {
            ShopApiClient.getInstance(this)
                    .getUserInfo(phone, new ResultCallback() {
                        @Override
                        public void onSuccess(ReturnData pReturnData) {

                        }

                        @Override
                        public void onStringResult(String returnStr) {
                            JSONObject object;
                            try {
                                object = new JSONObject(returnStr);
                                // the code is sent whatever "result" holds, as long as the reply parses
                                object.getBoolean("result");
                                sendCode(phone);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onErrorCode(int pCode) {

                        }

                        @Override
                        public void onFailure(BpztException pE) {

                        }
                    });
        }
    }

    private void sendCode(String phone) {
        if (!NetUtil.isNetworkAvailable((Context) this)) {
            showToast("网络异常");
        } else {
            ApiClient.getInstance(this).sendSmsCode(phone, new ResultCallback() {
                @Override
                public void onSuccess(ReturnData pReturnData) {

                }

                @Override
                public void onStringResult(String returnStr) {

                    // Gson reads the reply into RegReturn; its message is shown with a sent
                    // notice, the timer restarts, and the new ticket overwrites any earlier one,
                    // so next always uses the latest.
                    RegReturn rr = new Gson().fromJson(returnStr, RegReturn.class);
                    showToast(rr.getMessage() + "，短信已发出");
                    countDownTimer.start();
                    ticket = rr.getTicket();
                }

                @Override
                public void onErrorCode(int pCode) {

                }

                @Override
                public void onFailure(BpztException pE) {

                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // Both fields are read again on every click, whichever view was tapped, so phone and
        // verifyCode always match the screen at the moment of the tap.
        phone = phoneEdit.getText().toString();
        verifyCode = codeEdit.getText().toString();
        switch (v.getId()) {
            case R.id.get_codebut:
                if (TextUtils.isEmpty(phone)) {
                    showToast("请输入手机号");
                } else if (!PhoneValidator.isValidPhone(phone)) {
                    showToast("手机号格式有误");
                } else {
                    checkPhone(phone);
                }
                break;
            case R.id.left_iv:
                navigateTo(LoginActivity.class);
                finish();
                break;
            case R.id.back_Iv:
                finish();
                break;
            // Only emptiness is checked here; the phone format is not checked again, and the
            // server judges the code.
            case R.id.nextBut:
                if (TextUtils.isEmpty(phone)) {
                    showToast("请输入手机号");
                } else if (TextUtils.isEmpty(verifyCode)) {
                    showToast("请输入验证码");
                } else {
                    submitCode();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Unlike the back_Iv icon, which only finishes, the system back also opens LoginActivity,
        // as the left_iv icon does.
        super.onBackPressed();
        navigateTo(LoginActivity.class);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops later ticks from touching getCodeBtn after the activity is gone; the
        // null check covers a destroy that happens before initEvent ran.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Locks the code button for the countdown: each tick disables it and writes the seconds left
     * into its label, and onFinish restores the label and makes the button clickable again.
     */
    class ResendTimer extends CountDownTimer {
        public ResendTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            getCodeBtn.setText("获取验证码");
            getCodeBtn.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            getCodeBtn.setClickable(false);
            // Integer division gives whole seconds, so 45 300 ms left shows 45.
            getCodeBtn.setText(millisUntilFinished / 1000 + "S后重发");
        }
    }

}
