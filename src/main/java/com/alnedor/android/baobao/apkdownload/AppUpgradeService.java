/*
 * Downloads an APK into a temp directory on external storage, shows progress in a custom
 * notification and launches the package installer once a valid file is ready. The URL comes from
 * the "downloadUrl" extra. onStartCommand first looks for a cached file named after the
 * URL-encoded URL and installs it at once if isValidApk accepts it. Otherwise it builds the
 * notification and starts DownloadThread, which calls HttpFileDownloader with progressListener.
 * That listener updates the shared notification from the worker thread. Success or failure travels
 * through the main-thread Handler, which installs the file or shows a toast.
 */
package com.alnedor.android.baobao.apkdownload;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.alnedor.android.baobao.R;
import com.alnedor.android.baobao.application.AppContext;
import com.alnedor.android.baobao.util.Logger;

import java.io.File;
import java.net.URLEncoder;

public class AppUpgradeService extends Service {

    /**
     * Relative to the external storage root. Each file here is named by its URL-encoded download
     * URL, which doubles as the cache key.
     */
    public final static String TEMP_DIR = "/Baobao/Temp"; // 临时目录,apk文件缓存下载目录
    private static final int NOTIFICATION_ID = 100; // Notification ID
    private static final int MSG_FAILED = -1;
    private static final int MSG_SUCCESS = 0;
    public static final int STATE_IDLE = 0;
    public static final int STATE_RUNNING = 1;
    private String downloadUrl = null; // 文件下载路径
    private String appName;  //下载的应用名
    /**
     * Read from the isNeedInstall extra. It makes isValidApk accept a file whose version is not
     * newer, and it swaps the notification icon.
     */
    private boolean needInstall = false; // 下载后是否执行安装,默认不安装。

    private NotificationManager notificationManager = null;
    private Notification notification = null;
    private PendingIntent pendingIntent = null;
    private File tempDir = null;
    private File apkFile = null;
    private Intent startIntent;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            startIntent = intent;

            // A null intent carries no URL, so nothing is downloaded and the superclass result is
            // returned.
            if (null == intent) {
                return super.onStartCommand(intent, Service.START_REDELIVER_INTENT, startId);
            }
            // Default notification label, replaced by the appName extra when one is given.
            appName = "爆爆";   // 给应用名一个默认值
            downloadUrl = intent.getStringExtra("downloadUrl");
            needInstall = intent.getBooleanExtra("isNeedInstall", false);
            try {
                // 下载的内容名称
                String name = intent.getStringExtra("appName");
                if (name != null) {
                    appName = name;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            Toast.makeText(this.getApplicationContext(), "开始下载", Toast.LENGTH_LONG)
                    .show();

            // Without mounted external storage nothing is downloaded and no notification appears.
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                tempDir = new File(
                        Environment.getExternalStorageDirectory().getPath()
                                + TEMP_DIR);
                if (tempDir.exists()) {
                    // This name matches the one DownloadThread writes, so a repeated request for
                    // the same URL finds the earlier file.
                    File cachedFile = new File(tempDir.getPath() + "/"
                            + URLEncoder.encode(downloadUrl));
                    // isValidApk can delete this file as a side effect when its version is not
                    // newer and installation is not forced.
                    if (cachedFile.exists() && cachedFile.isFile() && isValidApk(cachedFile.getPath())) {
                        installApk(cachedFile);
                        stopSelf();
                        return super.onStartCommand(intent, flags, startId);
                    }
                }

                // 创建通知，告知用户下载进度
                notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                notification = new Notification(R.drawable.ic_stat_download,
                        "开始下载", System.currentTimeMillis());
                // FLAG_NO_CLEAR stops the user from swiping the progress notification away.
                notification.flags = Notification.FLAG_NO_CLEAR;

                notification.contentView = new RemoteViews(getApplication()
                        .getPackageName(),
                        R.layout.app_upgrade_notification);
                Intent nfIntent = new Intent();
                nfIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                nfIntent.setClass(AppContext.getAppContext(), AppUpgradeService.class);
                // The request code is the app_name resource id. FLAG_UPDATE_CURRENT reuses a
                // matching PendingIntent and replaces its extras.
                pendingIntent =
                        PendingIntent.getActivity(this, R.string.app_name, nfIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                notification.contentIntent = pendingIntent;
                if (needInstall) {
                    notification.contentView.setImageViewResource(R.id.app_icon,
                            R.drawable.my_contact_normal);
                }
                // The bar's maximum of 100 matches the percent values the listener reports.
                notification.contentView.setProgressBar(
                        R.id.app_upgrade_progressbar, 100, 0, false);
                notification.contentView.setTextViewText(R.id.appName, appName);
                notification.contentView.setTextViewText(
                        R.id.app_upgrade_progresstext, "0%");

                // 通知显示应用更新进度
                notificationManager.cancel(NOTIFICATION_ID);
                // The cancel just before removes any earlier notification with this id, so this
                // one appears fresh at 0%.
                notificationManager.notify(NOTIFICATION_ID, notification);

                // 下载新版apk文件
                new DownloadThread().start();

            } else {
                return super.onStartCommand(intent, flags, startId);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // Any exception during setup ends in this toast, and the method still returns
            // START_REDELIVER_INTENT.
            Toast.makeText(this.getApplicationContext(), "更新异常，请稍后再试！", 0).show();
        }

        // START_REDELIVER_INTENT asks the system to restart the service with the same intent if
        // its process is killed before stopSelf.
        return Service.START_REDELIVER_INTENT;
    }


    // 解析apk，验证是否是有效安装文件
    private boolean isValidApk(String apkFilePath) {
        // Accepts the file only if it parses as a package with this app's package name and either
        // has a higher versionCode than the installed app or needInstall is set. For example,
        // installed 5 and file 6 returns true. File 5 with needInstall false deletes the file and
        // returns false. Any exception yields false.
        boolean result = false;
        try {
            PackageManager pm = this.getPackageManager();
            PackageInfo tempApkInfo = pm.getPackageArchiveInfo(apkFilePath,
                    PackageManager.GET_ACTIVITIES);
            if (tempApkInfo != null && this.getPackageName().equals(tempApkInfo.packageName)) {
                PackageInfo curApkInfo = pm.getPackageInfo(
                        this.getPackageName(), 0);
                if (tempApkInfo.versionCode > curApkInfo.versionCode) {
                    result = true;
                } else {
                    //版本不高于当前版本时,如需安装则直接返回true
                    if (needInstall) {
                        result = true;
                    } else {
                        //否则如果版本一样或者版本小的时候,删除下载的apk文件
                        deleteApk(apkFilePath);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * Errors are logged, not thrown, so callers never see a failed deletion.
     */
    public void deleteApk(String apkFilePath) {
        try {
            File file = new File(apkFilePath);
            if (file.exists()) {
                file.delete();
                Logger.info("apk文件删除成功!");
            }
        } catch (Exception e) {
            Logger.info("删除文件操作出错!=>>" + e.getMessage());
        }
    }

    // 安装新版apk
    private void installApk(File apkFile) {
        // A Service has no activity task of its own, so FLAG_ACTIVITY_NEW_TASK is required to
        // start the installer. The intent carries the APK MIME type so the package installer
        // handles it.
        Uri uri = Uri.fromFile(apkFile);

        // 安装
        Intent installIntent = new Intent(Intent.ACTION_VIEW);
        installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        installIntent.setDataAndType(uri,
                "application/vnd.android.package-archive");
        startActivity(installIntent);
    }

    // 负责下载文件的线程
    private class DownloadThread extends Thread {
        @Override
        public void run() {
            // tempDir is only set in onStartCommand, so it is rebuilt here if null. mkdirs creates
            // it on first use; if it cannot be made, nothing is downloaded and the service stops.
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                if(null==tempDir){
                    tempDir = new File(Environment.getExternalStorageDirectory().getPath() + TEMP_DIR);
                }
                if (tempDir.exists() || tempDir.mkdirs()) {
                    // apkFile is shared with the listener and the Handler, which check and install
                    // this same file.
                    apkFile = new File(tempDir.getPath() + "/"
                            + URLEncoder.encode(downloadUrl));
                    if (apkFile.exists() && apkFile.isFile()
                            && isValidApk(apkFile.getPath())) {
                        installApk(apkFile);
                    } else {
                        try {
                            // isResume is false, so any existing file at this path is deleted and
                            // fetched anew. Progress reaches progressListener on this worker
                            // thread.
                            HttpFileDownloader.download(downloadUrl, apkFile,
                                    false, progressListener);
                        } catch (Exception e) {
                            // Failure is posted to the main-thread Handler, which shows a toast
                            // and removes the notification.
                            Message msg = handler.obtainMessage();
                            msg.what = MSG_FAILED;
                            handler.sendMessage(msg);
                            e.printStackTrace();
                        }
                    }
                }
            }

            // Reached on every path through run, failures included. Messages already posted to the
            // Handler are still handled on the main thread.
            stopSelf();
        }
    }

    // 文件下载进度回调监听器
    private HttpFileDownloader.DownloadListener progressListener = new HttpFileDownloader.DownloadListener() {
        @Override
        public void onProgress(final int percent) {
            // Runs on the download thread. Each call rewrites the bar and text and re-posts the
            // same notification id to refresh it.
            notification.contentView.setProgressBar(R.id.app_upgrade_progressbar, 100, percent, false);
            notification.contentView.setTextViewText(
                    R.id.app_upgrade_progresstext, percent + "%");

            notificationManager.notify(NOTIFICATION_ID, notification);
        }

        @Override
        public void onComplete() {
            // Hides the progress block and adds a default sound for the final update.
            notification.contentView.setViewVisibility(R.id.app_upgrade_progressblock, View.GONE);
            notification.defaults = Notification.DEFAULT_SOUND;
            notification.contentIntent = pendingIntent;
            notification.contentView.setTextViewText(
                    R.id.app_upgrade_progresstext, "下载完成。");

            // 通知下载进度
            notificationManager.notify(NOTIFICATION_ID, notification);

            // 发送成功消息，执行安装。
            if (apkFile.exists() && apkFile.isFile()
                    && isValidApk(apkFile.getPath())) {
                // Success is posted only when the downloaded file passes isValidApk. A file that
                // fails is never installed, and that check may already have deleted it.
                Message msg = handler.obtainMessage();
                msg.what = MSG_SUCCESS;
                handler.sendMessage(msg);
            }

            // 删除通知
            notificationManager.cancel(NOTIFICATION_ID);
        }
    };

    /**
     * Created with the service on the main thread, so toasts and installation triggered from
     * DownloadThread run there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_FAILED:
                    Toast.makeText(AppContext.getAppContext(), "新版本下载失败，请稍后再试", 0).show();
                    notificationManager.cancel(NOTIFICATION_ID);
                    break;
                case MSG_SUCCESS:
                    installApk(apkFile);
                    break;
            }
        }

    };

}
