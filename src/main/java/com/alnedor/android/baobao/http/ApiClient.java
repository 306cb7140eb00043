/*
 * Sends GET, form POST and multipart upload requests to the app's server and reports the results
 * through a ResultCallback. Each request carries a Cookie header built from three values kept in
 * UserPrefs. GET and POST requests also carry device and version headers. A response code other
 * than 200 is posted to the main thread as onErrorCode, while body text goes to onStringResult. A
 * POST response's Set-Cookie values are written back to UserPrefs, so the next request reads them
 * into the static cookie fields. Callers share one instance through getInstance, and the small
 * helper methods route their requests through it.
 */
package com.alnedor.android.baobao.http;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSONException;
import com.umeng.socialize.utils.DeviceConfig;
import com.alnedor.android.baobao.activity.LoginActivity;
import com.alnedor.android.baobao.application.AppContext;
import com.alnedor.android.baobao.application.AppInfoUtils;
import com.alnedor.android.baobao.common.ApiUrls;
import com.alnedor.android.baobao.util.LoadingDialogUtil;
import com.alnedor.android.baobao.util.Logger;
import com.alnedor.android.baobao.util.UserPrefs;
import com.alnedor.android.baobao.view.dialog.BaoBaoDiaLog;
import com.xiwen.okhttputils.b_2;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ApiClient {

    /**
     * Created lazily in getInstance; volatile so the double-checked lock there sees a fully built
     * object.
     */
    private static volatile ApiClient instance;
    private final OkHttpClient httpClient = new OkHttpClient();
    private SharedPreferences preferences;
    /**
     * The three cookie values are static and are overwritten from UserPrefs at the start of get,
     * post and uploadFile, so every instance sends whatever was stored last.
     */
    private static String loginCookie = " ";
    private static String sessionCookie = "";
    private static String tokenCookie = " ";
    /**
     * Read again from UserPrefs before each get and post and sent as the isTest header; uploadFile
     * does not send it.
     */
    private String testFlag;
    private static String emptyCookie = "";
    BaoBaoDiaLog dialog;
    Context context;


    public ApiClient(Context context) {

        this.context = context;


    }

    /**
     * Only the first call's context is kept; later calls return the same instance and ignore their
     * argument. The helper methods below pass DeviceConfig.context.
     */
    public static ApiClient getInstance(Context context) {
        if (instance == null) {
            synchronized (ApiClient.class) {
                if (instance == null) {
                    instance = new ApiClient(context);
                }
            }
        }
        return instance;
    }

    public void get(String url, final ResultCallback callback) {
        LoadingDialogUtil.dismissLoading();
        Log.i("ContentValues", "main thread id is " + Thread.currentThread().getId());
        OkHttpClient client = new OkHttpClient();
        // Re-reading the stored values on every call picks up cookies saved from an earlier POST's
        // Set-Cookie headers; stored values A, B and C give the header "A;B;C".
        loginCookie = UserPrefs.getInstance(AppContext.getAppContext()).getRememberMe();
        sessionCookie = UserPrefs.getInstance(AppContext.getAppContext()).getHandToken();
        tokenCookie = UserPrefs.getInstance(AppContext.getAppContext()).getLoginFlag();
        testFlag = UserPrefs.getInstance(AppContext.getAppContext()).getTestFlag();
        Request request = new Request.Builder()
                .addHeader("cookie", loginCookie + ";" + sessionCookie + ";" + tokenCookie)
                .addHeader("isTest", testFlag)
                .addHeader("DeviceName", Build.MANUFACTURER + " " + Build.MODEL)
                .addHeader("Carrier", Build.TYPE)
                .addHeader("LocalVersion", "" + AppInfoUtils.getVersionCode(AppContext.getAppContext()))
                .addHeader("OperateSysytem", Build.VERSION.RELEASE)
                .addHeader("CurrentSystemVersion", Build.VERSION.RELEASE)
                .addHeader("AppVersion", "" + AppInfoUtils.getVersionCode(AppContext.getAppContext()))
                .addHeader("NetState", AppInfoUtils.getNetworkType(AppContext.getAppContext()))
                .addHeader("DeviceFrom", "android")
                .url(url)
                .build();


        Log.e("HTTp3", "" + request.toString());
        Log.e("HTTp4", "" + request.headers().toString());
        // The code check runs on the OkHttp callback thread; onErrorCode, and logJson with it
        // onStringResult, are handed to the main thread in that order. A 2xx code other than 200,
        // such as 204, fires both onErrorCode and onStringResult.
        client.newCall(request).enqueue(new JsonCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // On transport failure the loading dialog is dismissed and the caller's callback
                // gets onFailure on the main thread.
                super.onFailure(call, e);
                LoadingDialogUtil.dismissLoading();
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure(new BpztException("网络请求出错"));
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                int code = response.code();
                Logger.error("返回code" + code);
                if (code != 200) {
                    errorCode(callback, code);

                }
                LoadingDialogUtil.dismissLoading();
                // The superclass reads the body and posts logJson only for a 2xx response and
                // otherwise closes it, so a code such as 404 gets onErrorCode but no
                // onStringResult.
                super.onResponse(call, response);
            }

            @Override
            public void logJson(String json) {
                super.logJson(json);
                Logger.error("get"+json);
                LoadingDialogUtil.dismissLoading();
                // Runs on the main thread via JsonCallback's handler.
                callback.onStringResult(json);
            }
        });
    }

    public void post(String url, HashMap<String, String> params, final ResultCallback callback) {
        com.xiwen.okhttputils.a.d builder = b_2.g();
        builder.a(url);
        if (params != null) {
            // Each value is appended to "" before it is added, so a null value becomes the text
            // "null".
            for (Map.Entry entry : params.entrySet()) {
                builder.a((String) entry.getKey(), "" + entry.getValue());
            }
            StringBuffer sb = new StringBuffer();
            // Builds a log line from the same params: {mobile=138, interfaceName=user.forgot.sms}
            // gives "mobile=138&interfaceName=user.forgot.sms&" before trimming, in HashMap
            // iteration order; an empty map leaves sb empty, so lastRequest becomes just the url.
            for (Map.Entry<String, String> entry : params.entrySet()) {
                sb.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
            }
            // drop the trailing "&"
            if (sb.length() > 0) {
                sb.deleteCharAt(sb.length() - 1);
            }
            Log.i("Http", url + sb.toString());
            // Set only when params is not null, so fetchHome and fetchList leave the previous
            // value in place.
            lastRequest = url + sb.toString();
        }
        loginCookie = UserPrefs.getInstance(AppContext.getAppContext()).getRememberMe();
        sessionCookie = UserPrefs.getInstance(AppContext.getAppContext()).getHandToken();
        tokenCookie = UserPrefs.getInstance(AppContext.getAppContext()).getLoginFlag();
        testFlag = UserPrefs.getInstance(AppContext.getAppContext()).getTestFlag();
        // Named "Cookie" here but "cookie" in get; HTTP header names are case-insensitive.
        builder.b("Cookie", loginCookie + ";" + sessionCookie + ";" + tokenCookie);
        Logger.error("是否是测试数据" + testFlag);
        builder.b("isTest", testFlag);
        builder.b("DeviceName", Build.MANUFACTURER + " " + Build.MODEL).b("Carrier", Build.TYPE).b("LocalVersion", "" + AppInfoUtils.getVersionCode(AppContext.getAppContext())).b("OperateSysytem", Build.VERSION.RELEASE).b("CurrentSystemVersion", Build.VERSION.RELEASE).b("AppVersion", "" + AppInfoUtils.getVersionCode(AppContext.getAppContext())).b("NetState", AppInfoUtils.getNetworkType(AppContext.getAppContext())).b("DeviceFrom", "android");
        Logger.error("设备名称" + Build.MANUFACTURER + Build.MODEL + "设备类型" + Build.TYPE + "本地版本号" + AppInfoUtils.getVersionCode(AppContext.getAppContext()) + "操作系统" + Build.VERSION.RELEASE + "系统版本" + Build.VERSION.RELEASE + "本地版本号" + AppInfoUtils.getVersionCode(AppContext.getAppContext()) + "网络状态" + AppInfoUtils.getNetworkType(AppContext.getAppContext()));
        builder.a().b(new com.xiwen.okhttputils.b.d() {


            @Override
            public Object b(Response response) throws Exception {
                return a(response);
            }

            @Override
            public String a(Response response) throws IOException {
                LoadingDialogUtil.dismissLoading();
                int code = response.code();
                Logger.error("返回code" + code);
                // A non-200 code is reported but does not stop processing: the cookies are still
                // captured and the body is still returned.
                if (code != 200) {
                    errorCode(callback, code);

                }
                Headers headerList = response.headers();

                List<String> cookies = headerList.values("Set-Cookie");
                Log.e("ContentValues", "onResponse: " + cookies.size());
                // keep the session cookies for the following requests
                for (String cookie : cookies) {
                    // The checks run in order and the first match wins, so a cookie containing
                    // both "&_token" and "_l_flag" is stored only as the hand token; split(";")[0]
                    // keeps just the name=value part, so "x&_token=abc; Path=/" is stored as
                    // "x&_token=abc".
                    if (cookie.contains("&_token")) {
                        UserPrefs.getInstance(DeviceConfig.context).setHandToken(cookie.split(";")[0]);
                        continue;
                    } else if (cookie.contains("&remember_me")) {
                        UserPrefs.getInstance(DeviceConfig.context).setRememberMe(cookie.split(";")[0]);
                        continue;
                    } else if (cookie.contains("_l_flag")) {
                        UserPrefs.getInstance(DeviceConfig.context).setLoginFlag(cookie.split(";")[0]);
                    }
                }
                return super.a(response);
            }

            @Override
            public void a(String s) {
                Log.i("BpztHttp", s);
                // A null or empty body reaches no callback method.
                if (!TextUtils.isEmpty(s)) {
                    try {
                        Log.i("BpztHttp", s.toString() + "返回值2222");
                        LoadingDialogUtil.dismissLoading();
                        // Only the logging and onStringResult run inside this try, so a fastjson
                        // JSONException thrown by the caller's parsing is turned into onFailure.
                        callback.onStringResult(s);

                    } catch (JSONException e) {

                        LoadingDialogUtil.dismissLoading();
                        callback.onFailure(new BpztException("服务器数据错误"));
                    }

                }
            }

            @Override
            public void a(Call call, Exception e) {
                // Transport failures dismiss the dialog and report onFailure; errorCode is not
                // involved.
                LoadingDialogUtil.dismissLoading();
                callback.onFailure(new BpztException("网络请求出错"));
            }
        });
    }

    /**
     * Holds the url plus joined params of the last post or uploadFile that had non-null params.
     */
    private String lastRequest;

    /** Hands the code on to the main thread: callers show dialogs, toasts and screens for it. */
    private static void errorCode(final ResultCallback callback, final int code) {
        // The Handler is built on the main looper each time, so this works from any calling
        // thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onErrorCode(code);
            }
        });
    }

    /**
     * Unlike post, this sends only the Cookie header, with no isTest or device headers. It does
     * not save Set-Cookie values and does not dismiss the loading dialog.
     */
    public void uploadFile(String url, File file, HashMap<String, String> params, final ResultCallback callback) {
        com.xiwen.okhttputils.a.d builder = b_2.g();
        builder.a(url);
        if (params != null) {
            for (Map.Entry entry : params.entrySet()) {
                builder.a((String) entry.getKey(), "" + entry.getValue());
            }
            StringBuffer sb = new StringBuffer();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                sb.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
            }
            // drop the trailing "&"
            if (sb.length() > 0) {
                sb.deleteCharAt(sb.length() - 1);
            }
            Log.i("Http", url + sb.toString());
            lastRequest = url + sb.toString();
        }
        loginCookie = UserPrefs.getInstance(DeviceConfig.context).getRememberMe();
        sessionCookie = UserPrefs.getInstance(DeviceConfig.context).getHandToken();
        tokenCookie = UserPrefs.getInstance(DeviceConfig.context).getLoginFlag();
        builder.b("Cookie", loginCookie + ";" + sessionCookie + ";" + tokenCookie);

        // The fixed strings "imgFile" and "head.jpg" are passed with the file; the file's own name
        // is not used.
        builder.a("imgFile", "head.jpg", file);


        builder.a().b(new com.xiwen.okhttputils.b.d() {


            @Override
            public Object b(Response response) throws Exception {
                return a(response);
            }

            // A failure shows a toast and the caller's callback gets onFailure.
            @Override
            public void a(Call call, Exception e) {


                Toast.makeText(DeviceConfig.context, "请求失败", Toast.LENGTH_SHORT).show();
                callback.onFailure(new BpztException("网络请求出错"));

            }

            @Override
            public String a(Response response) throws IOException {

                // Only the status check runs here; Set-Cookie headers from an upload are not
                // saved.
                int code = response.code();
                if (code != 200) {
                    errorCode(callback, code);

                }

                return super.a(response);
            }

            @Override
            public void a(String s) {
                Log.i("BpztHttp", s);
                // Unlike post, a null or empty body is still passed to onStringResult.
                callback.onStringResult(s);
            }
        });

    }


    //获取验证码
    public void sendSmsCode(String phoneNub, ResultCallback callback) {
        // Posts the phone number with the fixed interfaceName "user.forgot.sms" to
        // ApiUrls.verifyCodeUrl; the callback gets post's results.
        final HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("mobile", phoneNub);
        hashMap.put("interfaceName", "user.forgot.sms");
        ApiClient.getInstance(DeviceConfig.context).post(ApiUrls.verifyCodeUrl, hashMap, callback);
    }


    public void fetchHome(ResultCallback callback) {
        // Null params mean no form fields are added and lastRequest keeps its old value.
        ApiClient.getInstance(DeviceConfig.context).post(ApiUrls.carouselNewListUrl, null, callback);

    }


    public String getLastRequest() {
        // Returns "" until a post or upload with non-null params has run.
        return lastRequest != null ? lastRequest : "";
    }

    public void getByPath(String opps, ResultCallback callback) {
        // opps is appended to the base URL as is, with no separator or encoding added, and sent by
        // get.
        String path = ApiUrls.addressesUrlE + opps;
        ApiClient.getInstance(DeviceConfig.context).get(path, callback);
    }

    public void fetchList(ResultCallback callback) {
        // Posts with no params to ApiUrls.logoutUrl; as with any post, Set-Cookie values in its
        // response replace the stored cookies.
        ApiClient.getInstance(DeviceConfig.context).post(ApiUrls.logoutUrl, null, callback);

    }

    String brand = Build.BRAND;

    public void handleErrorCode(int errorCode) {
        // Only 401 and 403 act; any other code is ignored.
        if (errorCode == 401 || errorCode == 403) {

            Toast.makeText(DeviceConfig.context, "登录超时请重新登录", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(DeviceConfig.context, LoginActivity.class);
            // Starting an activity from a context that is not an Activity requires
            // FLAG_ACTIVITY_NEW_TASK, and DeviceConfig.context is used here.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            DeviceConfig.context.startActivity(intent);
        }

    }
}
