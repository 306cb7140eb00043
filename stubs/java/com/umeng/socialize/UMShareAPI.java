// Stand-in for the Umeng share SDK (not served by any registry).
package com.umeng.socialize;

import android.content.Context;

import com.umeng.socialize.utils.DeviceConfig;

public class UMShareAPI {
    private static UMShareAPI instance;

    /** Keeps the context as DeviceConfig.context, as the SDK does. */
    public static synchronized UMShareAPI get(Context context) {
        DeviceConfig.context = context;
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }
}
