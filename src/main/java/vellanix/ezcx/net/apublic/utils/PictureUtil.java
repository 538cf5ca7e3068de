package vellanix.ezcx.net.apublic.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片的尺寸压缩与质量压缩
 */
public class PictureUtil {

    private static final int DEF_WIDTH = 480;
    private static final int DEF_HEIGHT = 800;

    /** 按 480×800 缩小解码 */
    public static Bitmap getSmallBitmap(String path) {
        return getSmallBitmap(path, DEF_WIDTH, DEF_HEIGHT);
    }

    /**
     * Decodes the file scaled down by a power of two so that it is still at least reqWidth by
     * reqHeight, e.g. a 3000×4000 photo for 720×1280 is read at 1/2, 1500×2000. Null when the
     * file is not an image.
     */
    public static Bitmap getSmallBitmap(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /** 以 quality（0–100）压缩写入 path，覆盖原文件；bitmap 为 null 时不写 */
    public static void saveBitmap(Bitmap bitmap, int quality, String path, Bitmap.CompressFormat format) {
        if (bitmap == null || path == null) {
            return;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(path);
            bitmap.compress(format, quality, out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                    // 已关闭
                }
            }
        }
    }

    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;
            while (halfHeight / inSampleSize >= reqHeight && halfWidth / inSampleSize >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }
}
