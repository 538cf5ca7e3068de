/*
 * Reads the app's own version from the package manager and launches the system installer for a
 * downloaded apk. Both version getters fall back, to 0 or to an empty string, when the package
 * info cannot be read.
 */
package vellanix.ezcx.net.apublic.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * 版本信息与安装包安装
 */
public class AppUtil {

    /** FileProvider 的 authority 后缀：包名 + ".fileprovider" */
    public static final String FILE_PROVIDER_SUFFIX = ".fileprovider";

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "" : info.versionName;
    }

    /**
     * Opens the system installer for the apk. From Android 7 the file is handed over through the
     * app's FileProvider. Nothing happens when the file does not exist.
     */
    public static void installApk(Context context, File apk) {
        // A null or missing file shows a toast and returns without starting anything.
        if (apk == null || !apk.exists()) {
            ToastSingleUtil.showShort(context, "安装包不存在");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK is needed because the download code passes an application context, from which
        // an activity can only start in a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + FILE_PROVIDER_SUFFIX, apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }
}
