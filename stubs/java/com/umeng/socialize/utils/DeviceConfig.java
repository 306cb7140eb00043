// Stand-in for the Umeng share SDK (not served by any registry): the application context it keeps.
package com.umeng.socialize.utils;

import android.content.Context;

public class DeviceConfig {
    public static Context context;
}
