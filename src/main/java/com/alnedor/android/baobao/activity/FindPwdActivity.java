/*
 * Completes a password reset: it takes the phone, ticket and verification code from the launching
 * intent and asks the shop API to set the password the user typed twice. Both entries are encoded
 * with PasswordEncoder before sending, and only a reply whose "success" is true moves on to
 * LoginActivity. Leaving by the back icon or the back key reopens ForgotPwdActivity and closes
 * this screen.
 */
package com.alnedor.android.baobao.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.alnedor.android.baobao.R;
import com.alnedor.android.baobao.base.BaseActivity;
import com.alnedor.android.baobao.crypto.PasswordEncoder;
import com.alnedor.android.baobao.dao.ReturnData;
import com.alnedor.android.baobao.util.NetUtil;
import com.alnedor.android.baobao.http.BpztException;
import com.alnedor.android.baobao.http.ResultCallback;
import com.alnedor.android.baobao.http.ShopApiClient;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * @Description:忘记密码
 */
@ContentView(R.layout.activity_finpwd)
public class FindPwdActivity extends BaseActivity {

    @ViewInject(R.id.alter_pwd_But)
    private Button alterPwdButton; // 重置密码按钮
    @ViewInject(R.id.newPwd)
    private EditText newPwdEditText;// 输新密码
    @ViewInject(R.id.confirmPwd)
    private EditText newPwdConfirmEditText;// 新密码确认
    @ViewInject(R.id.left_iv)
    private ImageView backImageView;

    private String phone;
    private String ticket;
    private String verifyCode;
    private String newPassword;
    private String confirmPassword;


    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initEvent() {
        // The keys "mPhone", "ticket" and "vCode" have to match what the launching screen puts in.
        // Without extras, all three fields stay null.
        final Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            phone = bundle.getString("mPhone");
            ticket = bundle.getString("ticket");
            verifyCode = bundle.getString("vCode");
        }

        // Both listeners are attached here in initEvent; initListener is left empty in this class.
        backImageView.setOnClickListener(new View.OnClickListener() { // 返回

            @Override
            public void onClick(View v) {
                navigateTo(ForgotPwdActivity.class);

                finish();
            }
        });

        alterPwdButton.setOnClickListener(new View.OnClickListener() { // 重置密码
            @Override
            public void onClick(View v) {
                newPassword = newPwdEditText.getText().toString();
                confirmPassword = newPwdConfirmEditText.getText().toString();
                // Only exact equality is checked, so two empty fields match and go on to the
                // request, and no length rule applies here.
                if (newPassword.equals(confirmPassword)) {
                    if (NetUtil.isNetworkAvailable((Context) FindPwdActivity.this)) {
                        // The password and its confirmation are encoded separately and sent as two
                        // parameters, along with the phone, ticket and code from the extras.
                        ShopApiClient.getInstance(FindPwdActivity.this).resetPasswordByPhone(phone, ticket, verifyCode, PasswordEncoder.getInstance().encode(newPassword),
                                PasswordEncoder.getInstance().encode(confirmPassword), new ResultCallback() {
                            @Override
                            public void onStringResult(String result) {
                                JSONObject object = null;
                                try {
                                    object = new JSONObject(result);
                                    // Only a true "success" leads to login; any other reply shows
                                    // a failure toast.
                                    if (object.getBoolean("success")) {
                                        showToast("找回密码成功");
                                        navigateTo(LoginActivity.class);
                                        finish();
                                    } else {
                                        showToast("找回密码失败");
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    showToast("找回密码失败");
                                }
                            }

                            // Error codes and request failures show the same failure toast as a
                            // false or unparsable reply.
                            @Override
                            public void onErrorCode(int code) {
                                showToast("找回密码失败");
                            }

                            @Override
                            public void onFailure(BpztException e) {
                                showToast("找回密码失败");
                            }

                            @Override
                            public void onSuccess(ReturnData resultInfo) {

                            }
                        });
                    } else {
                        showToast("网络异常");
                    }
                } else {
                    showToast("两次输入密码不一致");
                }
            }
        });

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        navigateTo(ForgotPwdActivity.class);
        finish();
    }
}
