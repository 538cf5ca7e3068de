/*
 * Previews a photo saved at a file path. The photo is loaded through PictureUtil.getSmallBitmap
 * with 720 by 1280 and rotated by TakePictureActivity's preview degree. On first creation the
 * result is written back over the same file, and it is shown full screen. The confirm button
 * returns result code 100 to the activity that started it, and the back button simply finishes.
 */
package cn.seldenor.share.newenergy.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import cn.seldenor.share.newenergy.R;

import vellanix.ezcx.net.apublic.utils.PictureUtil;

public class PrePictureActivity extends Activity implements View.OnClickListener {

    private ImageView mIvPic;
    private ImageView mIvBack;
    private ImageView mIvConfirm;
    private Bitmap mCameraBitmap;

    /**
     * True when the activity is recreated from saved state. The file was already rotated and saved
     * in that case, so rotating it again would turn the picture twice.
     */
    private boolean mAlreadyRotated;

    /**
     * 启动指定图片的PrePictureActivity
     *
     * @param filePath 拍照保存的图片路径
     */
    public static void actionStart(Context context, String filePath, int requestCode) {
        // The context must be an Activity because the cast is used to start this screen for a
        // result. The caller then receives the result under requestCode.
        Intent intent = new Intent(context, PrePictureActivity.class);
        intent.putExtra("filePath", filePath);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 隐藏状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ne_pre_picture);
        mIvPic = (ImageView) findViewById(R.id.iv_preview_picture_image);
        mIvBack = (ImageView) findViewById(R.id.iv_preview_picture_back);
        mIvConfirm = (ImageView) findViewById(R.id.iv_preview_picture_confirm);

        mIvBack.setOnClickListener(this);
        mIvConfirm.setOnClickListener(this);

        mAlreadyRotated = savedInstanceState != null;
        setImageBitmap();
    }

    /**
     * 压缩存储图片,　压缩,　显示,
     */
    public void setImageBitmap() {
        String path = getIntent().getStringExtra("filePath");
        mCameraBitmap = PictureUtil.getSmallBitmap(path, 720, 1280);

        Matrix matrix = new Matrix();
        matrix.setRotate(mAlreadyRotated ? 0 : TakePictureActivity.getPreviewDegree(PrePictureActivity.this));
        // The bitmap is rotated by the camera preview angle so it displays upright, unless the file
        // was already rotated; the last argument turns on filtering.
        mCameraBitmap = Bitmap.createBitmap(mCameraBitmap, 0, 0, mCameraBitmap.getWidth(), mCameraBitmap.getHeight(), matrix, true);

        // This overwrites the file at path once, so the caller later reads the rotated, scaled JPEG.
        if (!mAlreadyRotated) {
            PictureUtil.saveBitmap(mCameraBitmap, 100, path, Bitmap.CompressFormat.JPEG);
        }
        mIvPic.setImageBitmap(mCameraBitmap);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the bitmap's pixels, so mCameraBitmap must not be drawn or used after this point.
        mCameraBitmap.recycle();
        mCameraBitmap = null;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_preview_picture_back) { // 返回上一级
            finish();
        } else if (v.getId() == R.id.iv_preview_picture_confirm) { // 返回取车流程
            // The result code is 100, not RESULT_OK, so the caller must compare against 100. The
            // back button and the system back press leave RESULT_CANCELED.
            setResult(100);
            finish();
        }

    }
}
