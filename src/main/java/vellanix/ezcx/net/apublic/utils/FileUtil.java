package vellanix.ezcx.net.apublic.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import vellanix.ezcx.net.apublic.base.BaseApplication;

/**
 * 应用缓存目录里的文件：保存、删除、拍照用的临时文件
 */
public class FileUtil {

    /** 拍照识别时相机写入的文件名 */
    private static final String SAVE_FILE_NAME = "pic.jpg";

    /**
     * The app's cache directory (external when mounted, else internal), created if missing. An
     * empty string before the application has started.
     */
    public static String getDefaultCacheDir() {
        Context context = BaseApplication.context;
        if (context == null) {
            return "";
        }
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * Copies the stream into dir/fileName, replacing any file of that name, and closes the stream.
     *
     * @return the path of the written file, or null when it could not be written
     */
    public static String saveFile(String dir, String fileName, InputStream in) {
        File folder = new File(dir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        File file = new File(folder, fileName);
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.flush();
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            close(in);
            close(out);
        }
    }

    /**
     * Deletes everything inside the directory, and the directory itself. A plain file is deleted.
     *
     * @return true when nothing is left
     */
    public static boolean deleteDir(String path) {
        if (path == null || path.length() == 0) {
            return false;
        }
        return delete(new File(path));
    }

    private static boolean delete(File file) {
        if (!file.exists()) {
            return true;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    delete(child);
                }
            }
        }
        return file.delete();
    }

    /** 拍照识别用的文件（应用私有目录下，每次覆盖） */
    public static File getSaveFile(Context context) {
        return new File(context.getFilesDir(), SAVE_FILE_NAME);
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
                // 已关闭
            }
        }
    }
}
