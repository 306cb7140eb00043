// Stand-in for the okhttputils library (not served by any registry): hands each request on to OkHttp.
package com.xiwen.okhttputils;

import com.xiwen.okhttputils.a.d;

import okhttp3.OkHttpClient;

public class b_2 {
    static final OkHttpClient CLIENT = new OkHttpClient();

    /** A new form post. */
    public static d g() {
        return new d(CLIENT);
    }
}
