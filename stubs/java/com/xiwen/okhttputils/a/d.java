// Stand-in for the okhttputils library (not served by any registry): a form post builder handed on to OkHttp.
package com.xiwen.okhttputils.a;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Collects a url, form fields and headers in insertion order, plus at most one file, and builds an
 * OkHttp POST from them. The post is multipart when a file was set and a url-encoded form
 * otherwise. Post.b enqueues the call and runs the callback's b(Response) on OkHttp's thread. It
 * then delivers a(String), or a(Call, Exception), through a main-looper Handler and closes each
 * response.
 */
public class d {
    private final OkHttpClient client;
    private String url;
    private final Map<String, String> fields = new LinkedHashMap<>();
    private final Map<String, String> headers = new LinkedHashMap<>();
    private String fileField;
    private String fileName;
    private File file;

    public d(OkHttpClient client) {
        this.client = client;
    }

    /** The url. */
    public d a(String url) {
        this.url = url;
        return this;
    }

    /** A form field. */
    public d a(String key, String value) {
        fields.put(key, value);
        return this;
    }

    /** A header. */
    public d b(String name, String value) {
        headers.put(name, value);
        return this;
    }

    /** A file part; the post becomes multipart. */
    public d a(String name, String filename, File file) {
        this.fileField = name;
        this.fileName = filename;
        this.file = file;
        return this;
    }

    /** Builds the request. */
    public Post a() {
        RequestBody body;
        if (file != null) {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> e : fields.entrySet()) {
                multipart.addFormDataPart(e.getKey(), e.getValue());
            }
            multipart.addFormDataPart(fileField, fileName,
                    RequestBody.create(MediaType.parse("application/octet-stream"), file));
            body = multipart.build();
        } else {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> e : fields.entrySet()) {
                form.add(e.getKey(), e.getValue());
            }
            body = form.build();
        }
        Request.Builder request = new Request.Builder().url(url).post(body);
        for (Map.Entry<String, String> e : headers.entrySet()) {
            request.addHeader(e.getKey(), e.getValue());
        }
        return new Post(client.newCall(request.build()));
    }

    /** A built post: runs it and hands the outcome to the callback on the main thread. */
    public static class Post {
        private static final Handler MAIN = new Handler(Looper.getMainLooper());
        private final Call call;

        Post(Call call) {
            this.call = call;
        }

        public void b(final com.xiwen.okhttputils.b.d callback) {
            call.enqueue(new Callback() {
                @Override
                public void onFailure(final Call c, final IOException e) {
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.a(c, e);
                        }
                    });
                }

                @Override
                public void onResponse(final Call c, Response response) {
                    try {
                        final Object result = callback.b(response);
                        MAIN.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.a((String) result);
                            }
                        });
                    } catch (final Exception e) {
                        onFailure(c, e instanceof IOException ? (IOException) e : new IOException(e));
                    } finally {
                        response.close();
                    }
                }
            });
        }
    }
}
