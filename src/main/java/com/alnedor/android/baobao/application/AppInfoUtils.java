/*
 * Static helpers that read the running package's version and label from PackageManager and
 * classify the current connection and SIM carrier from system services. A failed package lookup
 * prints a stack trace and falls back to null or 0 rather than throwing; getVersionCode is the
 * only one that accepts a null context.
 */
package com.alnedor.android.baobao.application;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * com.alnedor.android.baobao.application.AppInfoUtils<br>
 * 提供获取应用程序、设置等信息的API
 */
public class AppInfoUtils {

    /**
     * 获取版本名称
     */
    public static String getVersionName(Context context) {
        // Stays null if the package lookup fails.
        String versionName = null;
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }


    /**
     * 获取版本号
     */
    public static int getVersionCode(Context context) {
        PackageManager packageManager = null;
        // Returned as 0 when the context is null or the lookup fails.
        int versionCode = 0;
        if (context != null) {
            packageManager = context.getPackageManager();
            try {
                PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
                versionCode = packageInfo.versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();

            }
        }
        return versionCode;
    }

    /**
     * 获取应用程序名称
     */
    public static String getAppName(Context context) {
        PackageManager packageManager = context.getPackageManager();
        String appName = null;
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            int label = 0;
            // labelRes is the string resource id of the app label; the code expects one to be set,
            // since it is resolved through getResources().getString.
            label = packageInfo.applicationInfo.labelRes;
            // 通过资源id获取应用名称
            appName = context.getResources().getString(label);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appName;
    }

    /**
     * 获取网络类型
     */

    public static String getNetworkType(Context context) {
        // Result when there is no active network, and also when the active network is neither
        // Wi-Fi nor mobile.
        String strNetworkType = "nono_connect";
        ConnectivityManager connectivitymanager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkinfo = connectivitymanager.getActiveNetworkInfo();
        if (networkinfo != null) {
            if (networkinfo.getType() == ConnectivityManager.TYPE_WIFI) {
                strNetworkType = "wifi";
            } else if (networkinfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                int networkType = networkinfo.getSubtype();
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                // Roaming changes the result: LTE while roaming fails this check and the next, so
                // it is reported as "2G"; UMTS and HSDPA count as "3G" whether roaming or not,
                // EVDO_0 only when not roaming, and any other subtype is "2G".
                if (networkType == TelephonyManager.NETWORK_TYPE_LTE && !telephonyManager.isNetworkRoaming()) {
                    strNetworkType = "4G";
                } else if (networkType == TelephonyManager.NETWORK_TYPE_UMTS
                        || networkType == TelephonyManager.NETWORK_TYPE_HSDPA
                        || (networkType == TelephonyManager.NETWORK_TYPE_EVDO_0 && !telephonyManager.isNetworkRoaming())) {
                    strNetworkType = "3G";
                } else {
                    strNetworkType = "2G";
                }
            } else {
                strNetworkType = "nono_connect";
            }
        }
        return strNetworkType;
    }

    /**
     * 返回运营商名称
     */
    public static String getCarrierName(Context context) {
        String carrierName = null;
        // 创建一个TelephonyManager对象
        TelephonyManager telephonyManager = (TelephonyManager)
                context.getSystemService(Context.TELEPHONY_SERVICE);
        String IMSI = telephonyManager.getSubscriberId();
        // A null or empty subscriber id gives a null name.
        if (IMSI == null || IMSI.equals("")) {
            carrierName = null;
        } else {
            // 国内的三个运营商
            String CHINA_MOBILE = "中国移动";
            String CHINA_UNICOM = "中国联通";
            String CHINA_TELECOM = "中国电信";
            String[] CHINA_MOBILE_NUMBER = {"46000", "46002"};
            String[] CHINA_UNICOM_NUMBER = {"46001"};
            String[] CHINA_TELECOM_NUMBER = {"46003"};
            // 判断运营商，主要是判断前5位
            if (IMSI.startsWith(CHINA_MOBILE_NUMBER[0]) || IMSI.startsWith(CHINA_MOBILE_NUMBER[1])) {
                carrierName = CHINA_MOBILE;
            } else if (IMSI.startsWith(CHINA_UNICOM_NUMBER[0])) {
                carrierName = CHINA_UNICOM;
            } else if (IMSI.startsWith(CHINA_TELECOM_NUMBER[0])) {
                carrierName = CHINA_TELECOM;
            }
        }
        return carrierName;
    }
}
