// Stand-in for the Baidu OCR UI library's camera screen (com.baidu.ocr.ui), which no registry serves: only the members the app calls.
package com.baidu.ocr.ui.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 拍照页。没有设备相机：可以“使用示例照片”（在 outputFilePath 写一张纯色图片，返回结果码 1000 与 contentType），
 * 或取消（RESULT_CANCELED）。两个按钮的 tag 为 "take_photo" 与 "cancel"。
 */
public class CameraActivity extends Activity {

    public static final String KEY_OUTPUT_FILE_PATH = "outputFilePath";
    public static final String KEY_CONTENT_TYPE = "contentType";
    public static final String CONTENT_TYPE_ID_CARD_FRONT = "IDCardFront";
    public static final String CONTENT_TYPE_ID_CARD_BACK = "IDCardBack";

    /** 拍照成功时的结果码 */
    private static final int RESULT_PHOTO_TAKEN = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);

        TextView message = new TextView(this);
        message.setText("相机不可用");
        message.setGravity(Gravity.CENTER);
        root.addView(message);

        Button takePhoto = new Button(this);
        takePhoto.setText("使用示例照片");
        takePhoto.setTag("take_photo");
        takePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takeSamplePhoto();
            }
        });
        root.addView(takePhoto);

        Button cancel = new Button(this);
        cancel.setText("取消");
        cancel.setTag("cancel");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        root.addView(cancel);
        setContentView(root);
    }

    /** 把一张纯色图片写到 outputFilePath，返回 1000 */
    private void takeSamplePhoto() {
        String path = getIntent().getStringExtra(KEY_OUTPUT_FILE_PATH);
        if (path == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        File file = new File(path);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        Bitmap bitmap = Bitmap.createBitmap(856, 540, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.LTGRAY);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (IOException e) {
            Log.e("CameraActivity", "cannot write " + path, e);
            setResult(RESULT_CANCELED);
            finish();
            return;
        } finally {
            bitmap.recycle();
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
        Intent data = new Intent();
        data.putExtra(KEY_CONTENT_TYPE, getIntent().getStringExtra(KEY_CONTENT_TYPE));
        setResult(RESULT_PHOTO_TAKEN, data);
        finish();
    }
}
