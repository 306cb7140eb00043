/*
 * Base OkHttp callback that reads a successful response body on the callback thread and hands it
 * to logJson on the main thread. Subclasses override onFailure, onResponse and logJson, as
 * ApiClient.get does.
 */
package com.alnedor.android.baobao.http;

import android.os.Handler;
import android.os.Looper;

import com.alnedor.android.baobao.util.Logger;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class JsonCallback implements Callback {
    private static volatile JsonCallback instance;
    private Handler handler;

    public static JsonCallback getInstance() {
        if (instance == null) {
            synchronized (JsonCallback.class) {
                if (instance == null) {
                    instance = new JsonCallback();
                }
            }
        }
        return instance;
    }

    public JsonCallback() {
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onFailure(Call call, IOException e) {
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        final String body;
        // isSuccessful covers codes 200 to 299; the body is read here, off the main thread,
        // because string() blocks while it downloads.
        if (response.isSuccessful()) {
            body = response.body().string();
            Logger.error(body);
            // hand the body over to logJson on the main thread
            handler.post(new Runnable() {
                @Override
                public void run() {
                    logJson(body);
                }
            });
        } else {
            // Non-2xx responses are closed unread, so logJson is not called for them.
            response.close();
        }
    }

    public void logJson(String json) {
        Logger.verbose("json" + "======" + json);
    }

}
