/*
 * Collects two photos, one for each of two image slots, and returns their file paths to the
 * activity that started it. Tapping a slot stores which slot is being filled in mCurrentType and
 * opens the picture popup. The picked image comes back through onActivityResult, where the request
 * code tells whether it is a camera file path or a content Uri to copy. Either way the image is
 * downscaled, saved again at its path, shown in the slot chosen earlier and kept for recycling.
 * The commit button returns a result only once both paths are set.
 */
package cn.seldenor.share.newenergy.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.seldenor.share.newenergy.R;
import cn.seldenor.share.newenergy.widget.PictureSelectPopupWindow;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.utils.FileUtil;
import vellanix.ezcx.net.apublic.utils.LUtil;
import vellanix.ezcx.net.apublic.utils.PictureUtil;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;

public class UploadPictureActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mIvEnvironmentFace;
    private ImageView mIvEnvironmentBeyond;
    private TextView mTvCommit;
    /**
     * Extra keys under which the caller reads the two file paths from the returned Intent.
     */
    public static final String RESULT_FACE = "face";
    public static final String RESULT_AROUND = "around";

    private PictureSelectPopupWindow mSelectPopupWindow;

    /**
     * These two values are request codes given to the popup and also slot markers in mCurrentType:
     * 1 is the face slot, 2 the beyond slot.
     */
    private static final int TAKE_PHOTO = 1;
    private static final int SELECT_FROM_ALBUM = 2;
    private String mFacePath;
    private String mAroundPath;
    /**
     * Holds every bitmap ever shown so onDestroy can recycle them; choosing a new photo for a slot
     * adds a new entry and does not remove the old one.
     */
    private List<Bitmap> mBitmapsList = new ArrayList<>();
    /**
     * Slot chosen by the last tap; onActivityResult relies on it to decide which ImageView and
     * path field the result fills.
     */
    private int mCurrentType;

    /**
     * The context must be an Activity, because the cast is needed to start for a result; any other
     * Context throws ClassCastException.
     */
    public static void actionStart(Context context, int requestCode) {
        Intent intent = new Intent(context, UploadPictureActivity.class);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected BasePresenter initPresenter() {
        // No presenter is used, since this screen makes no data requests.
        return null;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ne_upload_pictures;
    }

    @Override
    protected void initView() {
        super.initView();
        mIvEnvironmentFace = (ImageView) findViewById(R.id.iv_environment_face);
        mIvEnvironmentBeyond = (ImageView) findViewById(R.id.iv_environment_beyond);
        mTvCommit = (TextView) findViewById(R.id.tv_commit);
        mIvEnvironmentFace.setOnClickListener(this);
        mIvEnvironmentBeyond.setOnClickListener(this);
        mTvCommit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_commit) {
            // Face is checked first, so when both photos are missing only the face prompt is
            // shown.
            if (TextUtils.isEmpty(mFacePath)) {
                ToastSingleUtil.showShort(getApplicationContext(), getString(R.string.upload_face_photo));
                return;
            }
            if (TextUtils.isEmpty(mAroundPath)) {
                ToastSingleUtil.showShort(getApplicationContext(), getString(R.string.upload_around_photo));
                return;
            }
            setResultData();
        } else if (id == R.id.iv_environment_face) {
            // The beyond slot passes SELECT_FROM_ALBUM here only to mark the slot; the popup is
            // still limited to taking photos.
            showPictureSelectWindow(TAKE_PHOTO);
        } else if (id == R.id.iv_environment_beyond) {
            showPictureSelectWindow(SELECT_FROM_ALBUM);
        }
    }

    private void setResultData() {
        Intent intent = new Intent();
        intent.putExtra(RESULT_FACE, mFacePath);
        intent.putExtra(RESULT_AROUND, mAroundPath);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void showPictureSelectWindow(int type) {
        mCurrentType = type;
        // The popup is built lazily once and reused for both slots; only the file name changes
        // between shows.
        if (mSelectPopupWindow == null) {
            mSelectPopupWindow = new PictureSelectPopupWindow(this, TAKE_PHOTO, SELECT_FROM_ALBUM);
            mSelectPopupWindow.setOnlyTakePhoto();
        }
        // A millisecond timestamp name is set on each show, so a second photo does not overwrite
        // the file already saved for the other slot.
        mSelectPopupWindow.setFileName(Long.toString(System.currentTimeMillis()).concat(".jpg"));
        mSelectPopupWindow.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with no Intent are ignored, including a cancelled camera or album screen.
        if (data == null) return;
        // The request code only tells how the image arrived; the slot it fills is still decided by
        // mCurrentType.
        if (requestCode == SELECT_FROM_ALBUM) {
            if (resultCode == Activity.RESULT_OK && data.getData() != null) {
                Uri uri = data.getData();
                try {
                    // The content behind the Uri is copied into the default cache dir under a
                    // timestamped name, so later steps can work on a plain file path.
                    String dir = FileUtil.getDefaultCacheDir();
                    String fileName = Long.toString(System.currentTimeMillis()).concat(".jpg");
                    String path = FileUtil.saveFile(dir, fileName, getContentResolver().openInputStream(uri));
                    compressAndSetValue(path);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == TAKE_PHOTO) {
            // The camera result carries the saved file's path in the "filePath" extra rather than
            // a Uri.
            String path = data.getStringExtra("filePath");
            compressAndSetValue(path);
        }
    }

    private void compressAndSetValue(String path) {
        // The image is loaded scaled against a 720 by 1280 bound and then saved as JPEG at quality
        // 90 to the same path it was read from.
        Bitmap smallBitmap = PictureUtil.getSmallBitmap(path, 720, 1280);
        PictureUtil.saveBitmap(smallBitmap, 90, path, Bitmap.CompressFormat.JPEG);
        LUtil.e(path);
        if (mCurrentType == TAKE_PHOTO) {
            mIvEnvironmentFace.setImageBitmap(smallBitmap);
            mFacePath = path;
        } else if (mCurrentType == SELECT_FROM_ALBUM) {
            mIvEnvironmentBeyond.setImageBitmap(smallBitmap);
            mAroundPath = path;
        }
        // Added after display so onDestroy can free it once the activity ends.
        mBitmapsList.add(smallBitmap);
    }

    @Override
    public void onDestroy() {
        int size = mBitmapsList.size();
        for (int i = 0; i < size; i++) {
            if (mBitmapsList.get(i) != null)
                mBitmapsList.get(i).recycle();
        }
        super.onDestroy();
    }
}
