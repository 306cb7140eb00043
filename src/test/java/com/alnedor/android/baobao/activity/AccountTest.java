package com.alnedor.android.baobao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import com.alnedor.android.baobao.R;
import com.alnedor.android.baobao.StandIn;
import com.alnedor.android.baobao.http.ApiClient;
import com.alnedor.android.baobao.http.ShopApiClient;
import com.alnedor.android.baobao.util.UserPrefs;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Register, log in, forgot password, through the account screens. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    @Rule
    public StandIn standIn = new StandIn();

    /** Read after StandIn has reset the singleton. */
    static UserPrefs prefs() {
        return UserPrefs.getInstance(RuntimeEnvironment.getApplication());
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    static void waitForToast(String text) {
        StandIn.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private LoginActivity login(String account, String password) {
        LoginActivity a = start(LoginActivity.class, null);
        type(a, R.id.login_account, account);
        type(a, R.id.login_password, password);
        click(a, R.id.login_button);
        return a;
    }

    @Test
    public void loginKeepsTheUserAndReturnsOk() {
        LoginActivity a = login("13800138000", "123456");
        StandIn.waitFor(a::isFinishing);
        assertEquals(1, prefs().getUserId());
        assertTrue(prefs().getToken().length() > 0);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }

    @Test
    public void loginRefusesEmptyFieldsAndAWrongPassword() {
        LoginActivity a = login("", "123456");
        assertEquals("请输入帐号", ShadowToast.getTextOfLatestToast());
        a = login("13800138000", "654321");
        waitForToast("账号或密码错误");
        assertEquals(0, prefs().getUserId());
        assertTrue(!a.isFinishing());
        click(a, R.id.login_register);
        assertEquals(ReginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        click(a, R.id.login_forgot);
        assertEquals(ForgotPwdActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void expiredSessionOpensLoginFromTheApplication() {
        // a logged-out call answered 401, handed to handleErrorCode as the order screens do
        ShopApiClient.getInstance(RuntimeEnvironment.getApplication()).getOrderStats("1", new StandIn.Reply() {
            @Override
            public void onErrorCode(int code) {
                ApiClient.getInstance(RuntimeEnvironment.getApplication()).handleErrorCode(code);
            }
        });
        waitForToast("登录超时请重新登录");
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void registerByPhoneThenLogsIn() {
        ReginActivity a = start(ReginActivity.class, null);
        type(a, R.id.iphone_edtext, "13900001111");
        click(a, R.id.get_codebut);
        waitForToast("短信已发出");
        type(a, R.id.code_editext, standIn.server.smsCode("13900001111"));
        type(a, R.id.password_editext, "abc123");
        type(a, R.id.aginpwd_editext, "abc123");
        click(a, R.id.regBut);
        StandIn.waitFor(a::isFinishing);
        assertNotEquals(0, prefs().getUserId());
        assertNotEquals(1, prefs().getUserId());
    }

    @Test
    public void registerChecksThePhoneAndOpensTheAgreement() {
        ReginActivity a = start(ReginActivity.class, null);
        click(a, R.id.get_codebut);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type(a, R.id.iphone_edtext, "13800138000");
        click(a, R.id.get_codebut);
        waitForToast("手机号已存在");

        click(a, R.id.regist_xieyi_tv);
        Intent web = shadowOf(a).getNextStartedActivity();
        ActivityWebActivity page = start(ActivityWebActivity.class, web);
        assertEquals("http://operate.example/protocol/serviceItem", shadowOf((android.webkit.WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void forgotPasswordSetsANewOne() {
        ForgotPwdActivity a = start(ForgotPwdActivity.class, null);
        type(a, R.id.iphone_edtext, "13800138000");
        click(a, R.id.get_codebut);
        waitForToast("验证码已发送，短信已发出");
        type(a, R.id.code_editext, "1234567");
        click(a, R.id.nextBut);
        waitForToast("手机验证码错误");

        type(a, R.id.code_editext, standIn.server.smsCode("13800138000"));
        click(a, R.id.nextBut);
        StandIn.waitFor(a::isFinishing);
        FindPwdActivity b = start(FindPwdActivity.class, shadowOf(a).getNextStartedActivity());
        type(b, R.id.newPwd, "newpass");
        type(b, R.id.confirmPwd, "newpass");
        click(b, R.id.alter_pwd_But);
        waitForToast("找回密码成功");
        assertEquals(LoginActivity.class.getName(), shadowOf(b).getNextStartedActivity().getComponent().getClassName());

        StandIn.waitFor(login("13800138000", "newpass")::isFinishing);
        assertEquals(1, prefs().getUserId());
    }
}
