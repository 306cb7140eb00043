// Stand-in for the okhttputils library (not served by any registry): the callback of a post.
package com.xiwen.okhttputils.b;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

public abstract class d {
    /** Runs on OkHttp's thread for every response; its result reaches a(String) on the main thread. */
    public abstract Object b(Response response) throws Exception;

    /** The body as text. */
    public String a(Response response) throws IOException {
        return response.body().string();
    }

    /** The result, on the main thread. */
    public abstract void a(String result);

    /** A failed request, on the main thread. */
    public abstract void a(Call call, Exception e);
}
