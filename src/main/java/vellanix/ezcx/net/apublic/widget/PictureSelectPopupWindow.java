/*
 * A bottom popup whose buttons all dismiss it first. Take photo starts TakePictureActivity with
 * the cache directory and mFileName, and gallery starts a system image picker through the host
 * Activity, each with its own request code.
 */
package vellanix.ezcx.net.apublic.widget;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;

import cn.seldenor.share.ui.activity.TakePictureActivity;
import vellanix.ezcx.net.apublic.R;
import vellanix.ezcx.net.apublic.utils.FileUtil;

/**
 * 选择图片来源的底部弹窗：拍照、相册、取消。拍照的结果（extra "filePath"）与相册的结果（data 为图片 Uri）
 * 分别以构造时给的 requestCode 回到页面的 onActivityResult。
 */
public class PictureSelectPopupWindow extends CustomPopupWindow implements View.OnClickListener {

    private String mFileName;
    private final int mTakePhotoRequestCode;
    private final int mGalleryRequestCode;

    /** 照片文件名默认为当前毫秒数 + ".jpg" */
    public PictureSelectPopupWindow(Activity context, int takePhotoRequestCode, int galleryRequestCode) {
        super(context);
        // The name is fixed at construction, so repeated photos from one popup reuse it unless
        // setFileName changes it.
        mFileName = System.currentTimeMillis() + ".jpg";
        mTakePhotoRequestCode = takePhotoRequestCode;
        mGalleryRequestCode = galleryRequestCode;
        setPopLayoutId(R.layout.base_pop_picture_select);
        setPopHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Layout id and height are set before create(), and the buttons are looked up on
        // getContentView() after it.
        create();
        View view = getContentView();
        view.findViewById(R.id.base_tv_take_photo).setOnClickListener(this);
        view.findViewById(R.id.base_tv_select_from_gallery).setOnClickListener(this);
        view.findViewById(R.id.base_tv_picture_cancel).setOnClickListener(this);
    }

    /** 下次拍照保存的文件名（在缓存目录下） */
    public void setFileName(String fileName) {
        mFileName = fileName;
    }

    @Override
    public void onClick(View v) {
        // Dismissed before branching, so cancel, which has no branch of its own, just closes the
        // popup.
        dismiss();
        int id = v.getId();
        if (id == R.id.base_tv_take_photo) {
            TakePictureActivity.actionStart(context, FileUtil.getDefaultCacheDir(), mFileName, mTakePhotoRequestCode);
        } else if (id == R.id.base_tv_select_from_gallery) {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            context.startActivityForResult(intent, mGalleryRequestCode);
        }
    }
}
