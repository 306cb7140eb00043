/*
 * Signs the user in with account and password. Empty fields are stopped with a toast. Otherwise
 * the password is encoded and sent, and a success reply saves the token and first user id, then
 * finishes with RESULT_OK. The other links open registration or password recovery. A failure shows
 * the exception message, and an unsuccessful reply shows its error text.
 */
package com.alnedor.android.baobao.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alnedor.android.baobao.R;
import com.alnedor.android.baobao.base.BaseActivity;
import com.alnedor.android.baobao.bean.LoginReturn;
import com.alnedor.android.baobao.bean.UserBean;
import com.alnedor.android.baobao.crypto.PasswordEncoder;
import com.alnedor.android.baobao.dao.ReturnData;
import com.alnedor.android.baobao.http.BpztException;
import com.alnedor.android.baobao.http.ResultCallback;
import com.alnedor.android.baobao.http.ShopApiClient;
import com.alnedor.android.baobao.util.JsonUtils;
import com.alnedor.android.baobao.util.LoadingDialogUtil;
import com.alnedor.android.baobao.util.UserPrefs;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import java.util.List;

/**
 * 帐号密码登录页面：成功后保存 token 和 userId，RESULT_OK 返回
 */
@ContentView(R.layout.activity_login)
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.title_back)
    private Button backButton;
    @ViewInject(R.id.layout_title_text)
    private TextView titleText;
    @ViewInject(R.id.login_account)
    private EditText accountEdit;
    @ViewInject(R.id.login_password)
    private EditText passwordEdit;
    @ViewInject(R.id.login_button)
    private TextView loginButton;
    @ViewInject(R.id.login_register)
    private TextView registerText;
    @ViewInject(R.id.login_forgot)
    private TextView forgotText;

    @Override
    protected void initView() {
        titleText.setText("登录");
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        backButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        registerText.setOnClickListener(this);
        forgotText.setOnClickListener(this);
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
            case R.id.login_button:
                String account = accountEdit.getText().toString().trim();
                // The password is trimmed too, so leading and trailing spaces never reach the
                // encoder.
                String password = passwordEdit.getText().toString().trim();
                if (TextUtils.isEmpty(account)) {
                    showToast("请输入帐号");
                } else if (TextUtils.isEmpty(password)) {
                    showToast("请输入密码");
                } else {
                    login(account, password);
                }
                break;
            case R.id.login_register:
                navigateTo(ReginActivity.class);
                break;
            case R.id.login_forgot:
                navigateTo(ForgotPwdActivity.class);
                break;
        }
    }

    /**
     * 帐号登录
     */
    private void login(String account, String password) {
        LoadingDialogUtil.showLoading(context);
        // The server receives the PasswordEncoder output, not the typed text. The third argument
        // is the literal string "true".
        ShopApiClient.getInstance(this).login(account, PasswordEncoder.getInstance().encode(password), "true", new ResultCallback() {
            @Override
            public void onSuccess(ReturnData returnData) {

            }

            @Override
            public void onFailure(BpztException exception) {
                showToast(exception.getMessage());
            }

            @Override
            public void onStringResult(String result) {
                // The raw reply is parsed with fastjson; success, token, data and error text all
                // come from LoginReturn.
                LoginReturn loginReturn = JSON.parseObject(result, LoginReturn.class);
                if (loginReturn.isSuccess()) {
                    // The token is stored before the user id, and both go through the same
                    // UserPrefs instance.
                    UserPrefs.getInstance(LoginActivity.this).setToken(loginReturn.getToken());
                    List<UserBean> users = JsonUtils.parseArray(loginReturn.getData(), UserBean.class);
                    // Only the first element of the parsed data list is used, so the reply must
                    // carry at least one user.
                    UserPrefs.getInstance(LoginActivity.this).setUserId(users.get(0).getUserId());
                    // RESULT_OK tells a caller that started this screen for a result that the
                    // sign-in completed.
                    setResult(RESULT_OK);
                    finish();
                } else {
                    showToast(loginReturn.getErrorMsg());
                }
            }

            @Override
            public void onErrorCode(int code) {

            }
        });
    }
}
