/*
 * Downloads an update through the system DownloadManager into the app's external files directory
 * and opens the installer when it completes. The single instance holds the id of the running
 * download, with -1 meaning none, and the target file. A receiver registered for each download
 * matches the completion broadcast against that id, clears the id and installs the file.
 */
package vellanix.ezcx.net.apublic.utils;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import java.io.File;

/**
 * 非强制更新：由系统下载管理器在后台下载安装包（通知栏显示进度），下载完成后打开安装
 */
public class DownloadApkUtils {

    private static final String APK_NAME = "seldenor_update.apk";

    private static DownloadApkUtils instance;

    private long mDownloadId = -1;
    private File mApkFile;

    private DownloadApkUtils() {
    }

    public static synchronized DownloadApkUtils getInstance() {
        if (instance == null) {
            instance = new DownloadApkUtils();
        }
        return instance;
    }

    /**
     * Starts the download into the app's external files directory, replacing an older file. A
     * second call while one download runs is ignored.
     */
    public void downloadApk(Context context, String url) {
        final Context appContext = context.getApplicationContext();
        // Any id other than -1 means a download is still pending, so a second request only shows a
        // toast.
        if (mDownloadId != -1) {
            ToastSingleUtil.showShort(appContext, "正在下载新版本");
            return;
        }
        DownloadManager manager = (DownloadManager) appContext.getSystemService(Context.DOWNLOAD_SERVICE);
        File dir = appContext.getExternalFilesDir(null);
        if (manager == null || dir == null) {
            ToastSingleUtil.showShort(appContext, "下载失败");
            return;
        }
        mApkFile = new File(dir, APK_NAME);
        if (mApkFile.exists()) {
            // Removes any earlier copy so that the file at this path comes from this download.
            mApkFile.delete();
        }
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle("下载新版本");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationUri(Uri.fromFile(mApkFile));
        request.setMimeType("application/vnd.android.package-archive");
        mDownloadId = manager.enqueue(request);
        // Registered on the application context so that it outlives the calling screen; it
        // compares ids before acting.
        appContext.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                if (id != mDownloadId) {
                    return;
                }
                // Unregistering on the first match keeps one receiver per download, and resetting
                // the id lets the next call start a new one.
                ctx.unregisterReceiver(this);
                mDownloadId = -1;
                AppUtil.installApk(ctx, mApkFile);
            }
        }, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        ToastSingleUtil.showShort(appContext, "开始下载新版本");
    }
}
