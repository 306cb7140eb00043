/*
 * Registers a new account from a phone number, an SMS code and a password, then logs in with the
 * same credentials. Getting a code is a chain: onClick validates the phone, checkPhoneRegistered
 * asks the server whether it exists, and only when the result is false does sendVerifyCode request
 * an SMS, store the returned ticket and start the 60-second countdown that locks the code button.
 * Registering checks both password fields, then register sends the ticket, phone, encoded password
 * and typed code. If the result is true, autoLogin stores the token and the first user's id in
 * UserPrefs and closes the screen. Every back path opens LoginActivity.
 */
package com.alnedor.android.baobao.activity;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.alnedor.android.baobao.R;
import com.alnedor.android.baobao.base.BaseActivity;
import com.alnedor.android.baobao.bean.LoginReturn;
import com.alnedor.android.baobao.bean.RegReturn;
import com.alnedor.android.baobao.bean.UserBean;
import com.alnedor.android.baobao.crypto.PasswordEncoder;
import com.alnedor.android.baobao.dao.ReturnData;
import com.alnedor.android.baobao.http.ApiClient;
import com.alnedor.android.baobao.http.BpztException;
import com.alnedor.android.baobao.http.ResultCallback;
import com.alnedor.android.baobao.http.ShopApiClient;
import com.alnedor.android.baobao.util.JsonUtils;
import com.alnedor.android.baobao.util.LoadingDialogUtil;
import com.alnedor.android.baobao.util.NetUtil;
import com.alnedor.android.baobao.util.PhoneValidator;
import com.alnedor.android.baobao.util.UserPrefs;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 注册/验证登录页面
 *
 */
@ContentView(R.layout.activity_codelogin)
public class ReginActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.iphone_edtext)
    private EditText phoneEdit;
    @ViewInject(R.id.codelogin)
    private RelativeLayout codeLoginLayout;
    @ViewInject(R.id.back_Iv_reg)
    private ImageView backImageView;
    @ViewInject(R.id.get_codebut)
    private TextView getCodeButton;
    @ViewInject(R.id.regBut)
    private TextView regButton;
    @ViewInject(R.id.code_editext)
    private EditText codeEdit;
    @ViewInject(R.id.password_editext)
    private EditText passwordEdit;
    @ViewInject(R.id.aginpwd_editext)
    private EditText confirmPasswordEdit;

    /**
     * Set from the SMS response in sendVerifyCode and sent back with registerByPhone; it stays
     * null until a code has been sent.
     */
    private String ticket;
    /**
     * phone, password and confirmPassword are re-read from their fields at the start of every
     * onClick. The callbacks therefore see the values from the latest click.
     */
    private String phone;
    private String verifyCode;
    private String password;
    private String confirmPassword;
    /**
     * Result of PasswordEncoder for the current registration; the same value fills both password
     * slots of the register request.
     */
    private String encryptedPassword;

    TextView xieyiTextView;
    /**
     * Created in initEvent and cancelled in onDestroy, which dereferences it unconditionally.
     */
    private CodeCountDownTimer countDownTimer;

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        // Looked up by id rather than injected; initListener dereferences it, so it has to be
        // assigned before listeners are set.
        xieyiTextView = (TextView) findViewById(R.id.regist_xieyi_tv);
    }

    @Override
    protected void initListener() {
        getCodeButton.setOnClickListener(this);
        regButton.setOnClickListener(this);
        codeLoginLayout.setOnClickListener(this);
        backImageView.setOnClickListener(this);
        xieyiTextView.setOnClickListener(this);
    }

    @Override
    protected void initEvent() {
        //60S倒计时定义
        countDownTimer = new CodeCountDownTimer(60000, 1000);
    }

    /**
     * 验证手机号是否已注册
     */
    private void checkPhoneRegistered(String phone) {
        if (!NetUtil.isNetworkAvailable((Context) this)) {
            showToast("网络异常");
        } else {
            // The existence check and the SMS request are chained: sendVerifyCode is called only
            // from inside this callback.
            ShopApiClient.getInstance(this).getUserInfo(phone, new ResultCallback() {
                @Override
                public void onFailure(com.alnedor.android.baobao.http.BpztException e) {
                }

                @Override
                public void onSuccess(ReturnData data) {

                }

                @Override
                public void onStringResult(String member) {
                    try {
                        JSONObject jsonObject = new JSONObject(member);
                        // getBoolean throws JSONException when the key is missing or not a
                        // boolean; that is caught below and only logged, so the user sees no
                        // message.
                        boolean result = jsonObject.getBoolean("result");
                        if (!result) {
                            //如果注册的手机号不存在，才执行发送验证码方法
                            sendVerifyCode(ReginActivity.this.phone);
                        } else {
                            showToast("手机号已存在");
                        }
                    } catch (JSONException mE) {
                        mE.printStackTrace();
                    }
                }

                @Override
                public void onErrorCode(int code) {

                }
            });

        }

    }

    /**
     * 注册方法
     */
    private void register(String password) {
        if (!NetUtil.isNetworkAvailable((Context) this)) {
            showToast("网络异常");
        } else {
            //对密码进行加密
            encryptedPassword = PasswordEncoder.getInstance().encode(password);
            // The code is read from its field at send time. The encoded password is passed as both
            // the password and its confirmation, because the two inputs were already compared in
            // onClick.
            verifyCode = codeEdit.getText().toString();
            //网络请求注册手机号
            ShopApiClient.getInstance(this).registerByPhone(ticket, phone, encryptedPassword, encryptedPassword, verifyCode, new ResultCallback() {
                @Override
                public void onFailure(com.alnedor.android.baobao.http.BpztException e) {
                }

                @Override
                public void onSuccess(ReturnData data) {

                }

                @Override
                public void onStringResult(String member) {
                    try {
                        JSONObject jsonObject = new JSONObject(member);
                        boolean result = jsonObject.getBoolean("result");
                        if (result) {
                            //自动登录
                            autoLogin(phone, password);
                        } else {
                            // When result is false, the server's code string is shown to the user
                            // as is.
                            String code = jsonObject.getString("code");
                            showToast(code);
                        }
                    } catch (JSONException mE) {
                        mE.printStackTrace();
                    }
                }

                @Override
                public void onErrorCode(int code) {

                }
            });
        }
    }

    /**
     * 手机号验证码获取方法
     */
    private void sendVerifyCode(String phone) {
        if (!NetUtil.isNetworkAvailable((Context) this)) {
            showToast("网络异常");
        } else {
            ApiClient.getInstance(this).sendSmsCode(phone, new ResultCallback() {
                @Override
                public void onFailure(com.alnedor.android.baobao.http.BpztException e) {
                    showToast("网络异常");
                }

                @Override
                public void onSuccess(ReturnData data) {

                }

                @Override
                public void onStringResult(String member) {
                    // The ticket is stored after the countdown starts; an unparsable body would
                    // throw here before either happens.
                    RegReturn smsRegReturn = new Gson().fromJson(member, RegReturn.class);
                    showToast("短信已发出");
                    // The countdown starts only on a string response, so a failed send leaves the
                    // button clickable.
                    countDownTimer.start();
                    ticket = smsRegReturn.getTicket();
                }

                @Override
                public void onErrorCode(int code) {
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        // All three inputs are read on every click, whichever view was pressed.
        phone = phoneEdit.getText().toString();
        password = passwordEdit.getText().toString();
        confirmPassword = confirmPasswordEdit.getText().toString();
        switch (view.getId()) {
            case R.id.codelogin:
                //验证码登录
                navigateTo(LoginActivity.class);
                finish();
                break;
            case R.id.back_Iv_reg:
                //返回
                navigateTo(LoginActivity.class);
                finish();
                break;
            case R.id.get_codebut:
                // Checks run in order: empty number, then PhoneValidator format, and only a number
                // passing both reaches the server existence check.
                if (TextUtils.isEmpty(phone)) {
                    showToast("请输入手机号");
                } else if (!PhoneValidator.isValidPhone(phone)) {
                    showToast("手机号格式有误");
                } else {
                    checkPhoneRegistered(phone);
                }

                break;
            // Validation order is empty password, empty confirmation, then mismatch. Only when all
            // three pass does register run; the SMS code itself is not checked here.
            case R.id.regBut:
                //注册
                if (TextUtils.isEmpty(password)) {
                    showToast("密码不能为空");
                } else if (TextUtils.isEmpty(confirmPassword)) {
                    showToast("请确认密码");
                } else if (!confirmPassword.equals(password)) {
                    showToast("两次密码不一致");
                } else {
                    register(password);
                }

                break;
            case R.id.regist_xieyi_tv:
                // Opens the service agreement page in ActivityWebActivity by passing its address
                // in the webUrl extra.
                Intent intent12 = new Intent(context, ActivityWebActivity.class);
                intent12.putExtra("webUrl", "http://operate.example/protocol/serviceItem");
                startActivity(intent12);
                break;
        }

    }

    /**
     * 帐号自动登录
     */
    private void autoLogin(String name, String password) {
        LoadingDialogUtil.showLoading(context);
        // The login request carries the encoded password and the string "true" as its third
        // argument.
        ShopApiClient.getInstance(this).login(name, PasswordEncoder.getInstance().encode(password)
                , "true", new ResultCallback() {
                    @Override
                    public void onFailure(com.alnedor.android.baobao.http.BpztException e) {
                        showToast("网络异常");
                    }

                    @Override
                    public void onSuccess(ReturnData data) {

                    }

                    @Override
                    public void onStringResult(String member) {
                        // fastjson reads the success flag and token. On success the data string is
                        // parsed as a UserBean array and the first user's id is stored. get(0)
                        // throws IndexOutOfBoundsException if that array is empty.
                        LoginReturn loginReturn = JSON.parseObject(member, LoginReturn.class);
                        if (loginReturn.isSuccess()) {
                            UserPrefs.getInstance(ReginActivity.this).setToken(loginReturn.getToken());
                            List<UserBean> userlist = JsonUtils.parseArray(loginReturn.getData(), UserBean.class);
                            int userId = userlist.get(0).getUserId();
                            UserPrefs.getInstance(ReginActivity.this).setUserId(userId);
                            finish();
                        }

                        // The body is parsed a second time with org.json only to show errorMsg
                        // when success is false. After a successful login this block runs but
                        // shows nothing.
                        try {
                            JSONObject jsonObject = new JSONObject(member);
                            boolean result = jsonObject.getBoolean("success");
                            if (!result) {
                                String code = jsonObject.getString("errorMsg");
                                showToast(code);
                            }
                        } catch (JSONException mE) {
                            mE.printStackTrace();
                        }
                    }

                    @Override
                    public void onErrorCode(int code) {

                    }
                });

    }

    @Override
    public void onBackPressed() {
        // super finishes the activity; LoginActivity is then started so that back always returns
        // to the login screen.
        super.onBackPressed();
        navigateTo(LoginActivity.class);
        finish();
    }

    @Override
    protected void onDestroy() {
        // The timer is cancelled first, so onTick and onFinish do not update the button after the
        // activity is torn down.
        countDownTimer.cancel();
        super.onDestroy();
    }

    /**
     * 验证码倒计时
     */
    class CodeCountDownTimer extends CountDownTimer {

        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            getCodeButton.setText("获取验证码");
            getCodeButton.setClickable(true);
        }

        @Override
        public void onTick(long mills) {
            getCodeButton.setClickable(false);
            getCodeButton.setText(mills / 1000 + "S后重发");
        }
    }

}
