package com.alnedor.android.baobao;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import com.alibaba.fastjson.JSON;
import com.alnedor.android.baobao.bean.LoginReturn;
import com.alnedor.android.baobao.bean.UserBean;
import com.alnedor.android.baobao.crypto.PasswordEncoder;
import com.alnedor.android.baobao.dao.ReturnData;
import com.alnedor.android.baobao.http.BpztException;
import com.alnedor.android.baobao.http.ResultCallback;
import com.alnedor.android.baobao.http.ShopApiClient;
import com.alnedor.android.baobao.util.UserPrefs;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;
import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import shopserver.ShopServer;

/**
 * Test rule: a fresh stand-in server on the JVM's proxy port for each test, and the app's
 * per-process singletons that hold a previous test's context cleared.
 */
public class StandIn extends ExternalResource {
    public ShopServer server;

    @Override
    protected void before() throws Throwable {
        Field prefs = UserPrefs.class.getDeclaredField("instance");
        prefs.setAccessible(true);
        prefs.set(null, null);
        UserPrefs.getInstance(RuntimeEnvironment.getApplication()).clearUser();
        server = ShopServer.start(Integer.getInteger("http.proxyPort"));
    }

    @Override
    protected void after() {
        // Replies still on their way land in this test, not on the next test's main looper.
        for (int i = 0; i < 4; i++) {
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        server.stop();
    }

    /**
     * Logs the seed user (13800138000 / 123456) in through the app's own login call, keeping
     * token and userId as LoginActivity does; ApiClient keeps the cookies.
     */
    public static void loginSeedUser() {
        Context app = RuntimeEnvironment.getApplication();
        Reply reply = new Reply();
        ShopApiClient.getInstance(app).login("13800138000", PasswordEncoder.getInstance().encode("123456"), "true", reply);
        LoginReturn login = JSON.parseObject(reply.await().body, LoginReturn.class);
        UserPrefs.getInstance(app).setToken(login.getToken());
        UserPrefs.getInstance(app).setUserId(JSON.parseArray(login.getData(), UserBean.class).get(0).getUserId());
    }

    /** Runs the main looper until the condition holds (replies from OkHttp's threads are posted there). */
    public static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A callback that keeps what ApiClient hands it. */
    public static class Reply extends ResultCallback {
        public volatile String body;
        public volatile int code;

        @Override
        public void onSuccess(ReturnData returnData) {
        }

        @Override
        public void onFailure(BpztException exception) {
            body = "failure: " + exception.getMessage();
        }

        @Override
        public void onStringResult(String result) {
            body = result;
        }

        @Override
        public void onErrorCode(int code) {
            this.code = code;
        }

        public Reply await() {
            waitFor(() -> body != null || code != 0);
            return this;
        }
    }
}
