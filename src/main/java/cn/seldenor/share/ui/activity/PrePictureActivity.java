package cn.seldenor.share.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import cn.seldenor.share.R;

import vellanix.ezcx.net.apublic.utils.PictureUtil;

/**
 * 图片预览confirm
 */
public class PrePictureActivity extends Activity implements View.OnClickListener {

	private ImageView mIvPic;
	private ImageView mIvBack;
	private ImageView mIvConfirm;




	private Bitmap mCameraBitmap;

	private boolean mAlreadyRotated;

	/**
	 * 跳转预览页面
	 */
	public static void actionStart(Context context, String filePath, int requestCode) {
		Intent intent = new Intent(context, PrePictureActivity.class);
		intent.putExtra("filePath", filePath);
		((Activity) context).startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Fullscreen is set before super.onCreate and setContentView so the window starts without
		// a status bar.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_app_activity_pre_picture);

		mIvPic = (ImageView) findViewById(R.id.iv_preview_picture_image);
		mIvBack = (ImageView) findViewById(R.id.iv_preview_picture_back);
		mIvConfirm = (ImageView) findViewById(R.id.iv_preview_picture_confirm);
		mIvBack.setOnClickListener(this);
		mIvConfirm.setOnClickListener(this);
		mAlreadyRotated = savedInstanceState != null;
		setImageBitmap();
	}

	public void setImageBitmap() {
		String filePath = getIntent().getStringExtra("filePath");
		// Decoding is bounded by 720x1280 to limit memory for the preview.
		mCameraBitmap = PictureUtil.getSmallBitmap(filePath, 720, 1280);
		Matrix m = new Matrix();
		//旋转图片 动作
		m.setRotate(mAlreadyRotated ? 0 : TakePictureActivity.getPreviewDegree(this));

		// This rotates by the camera preview angle unless the file was already rotated. The result
		// replaces the decoded bitmap, and that bitmap is the one recycled in onDestroy.
		mCameraBitmap = Bitmap.createBitmap(mCameraBitmap, 0, 0, mCameraBitmap.getWidth(),
				mCameraBitmap.getHeight(), m, true);
		// The file is overwritten once with the rotated image at quality 100, so the saved file
		// matches what is previewed.
		if (!mAlreadyRotated) {
			PictureUtil.saveBitmap(mCameraBitmap, 100, filePath, Bitmap.CompressFormat.JPEG);
		}
		mIvPic.setImageBitmap(mCameraBitmap);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mCameraBitmap.recycle();
		mCameraBitmap = null;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.iv_preview_picture_back) {
			finish();
		} else if (v.getId() == R.id.iv_preview_picture_confirm) {
			// Confirm returns result code 100 with no data Intent. Back finishes with the default
			// canceled result.
			setResult(100);
			finish();
		}
	}
}
