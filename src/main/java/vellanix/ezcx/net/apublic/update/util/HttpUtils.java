/*
 * Downloads a new install package with OkHttp into the cache directory under APK_NAME, then opens
 * the system installer on it. downloadFile enqueues the call, and OkHttp's callback thread streams
 * the body to the file and reports progress to the listener. Only the toast and the installer
 * launch are posted to the main thread through a Handler. One lazily built OkHttpClient is shared
 * by every download. A network error, a bad HTTP status and a write error all end in the same
 * toast.
 */
package vellanix.ezcx.net.apublic.update.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import vellanix.ezcx.net.apublic.update.listener.ProgressListener;
import vellanix.ezcx.net.apublic.utils.AppUtil;
import vellanix.ezcx.net.apublic.utils.FileUtil;
import vellanix.ezcx.net.apublic.utils.LUtil;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;

/**
 * 新版本安装包的下载：写到缓存目录的 seldenor.apk，完成后打开安装
 */
public class HttpUtils {

    /** 安装包文件名，与调用方的“安装”按钮一致 */
    public static final String APK_NAME = "seldenor.apk";

    private static OkHttpClient client;

    /**
     * Synchronized so that two first calls from different threads cannot each build a client;
     * later calls return the same instance.
     */
    private static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    /**
     * Downloads on OkHttp's thread, reporting progress on that thread (only while the total size
     * is known), then opens the installer on the main thread. A failed download shows a toast.
     */
    public static void downloadFile(Context context, String url, final ProgressListener listener) {
        // The application context is kept because the callbacks run after the call returns, when
        // the caller's screen may be gone.
        final Context appContext = context.getApplicationContext();
        final Handler main = new Handler(Looper.getMainLooper());
        // The name is fixed, so each download writes over the previous file.
        final File apk = new File(FileUtil.getDefaultCacheDir(), APK_NAME);
        Request request = new Request.Builder().url(url).build();
        getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LUtil.e("download failed", e.getMessage());
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        ToastSingleUtil.showShort(appContext, "下载失败");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    // Non-2xx statuses and an empty body take the same path as a network failure,
                    // e.g. a 404 logs "HTTP 404" and shows the failure toast.
                    onFailure(call, new IOException("HTTP " + response.code()));
                    response.close();
                    return;
                }
                long total = body.contentLength();
                long read = 0;
                InputStream in = body.byteStream();
                OutputStream out = new FileOutputStream(apk);
                try {
                    byte[] buffer = new byte[8192];
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                        read += len;
                        // Progress is reported only when the length is known (contentLength gives
                        // -1 otherwise), and the chunk that reaches the total is left out, so
                        // reaching it is reported once, by the done call below.
                        if (listener != null && total > 0 && read < total) {
                            listener.update(read, total, false);
                        }
                    }
                    out.flush();
                } catch (IOException e) {
                    // A read or write error reports failure and returns before the installer is
                    // opened; the finally block still closes the file and the response.
                    onFailure(call, e);
                    return;
                } finally {
                    out.close();
                    response.close();
                }
                if (listener != null && read > 0) {
                    // With an unknown length the bytes read are passed as the total, so the
                    // listener sees e.g. (5000, 5000, true) rather than a total of -1.
                    listener.update(read, total > 0 ? total : read, true);
                }
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        AppUtil.installApk(appContext, apk);
                    }
                });
            }
        });
    }
}
