/*
 * A bottom window with three choices: take a photo, pick from the gallery, or cancel. A click
 * first notifies the optional OptionsOnClickListener, then dismisses the window, then starts the
 * chosen flow. Taking a photo opens TakePictureActivity with the cache directory, the current file
 * name, the example resource and the take-photo request code. Picking opens the system image
 * picker with the gallery request code. Both results come back to the activity's onActivityResult
 * under the codes given at construction, so the two codes must differ for the activity to tell
 * them apart.
 */
package cn.seldenor.share.widget;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;

import cn.seldenor.share.R;
import cn.seldenor.share.ui.activity.TakePictureActivity;

import vellanix.ezcx.net.apublic.utils.FileUtil;
import vellanix.ezcx.net.apublic.widget.CustomPopupWindow;

public class PictureSelectPopupWindow extends CustomPopupWindow implements View.OnClickListener {
    /** 图片文件名 */
    private String mFileName;
    
    private OptionsOnClickListener mListener;
    private Activity mActivity;
    private int mTakePhotoRequestCode;
    private int mGalleryRequestCode;
    private int mExampleResId;

    /** 使用默认时间戳作为 文件名 */
    public PictureSelectPopupWindow(Activity context, int takePhotoRequestCode, int galleryRequestCode) {
        // The default name is the current time in milliseconds plus ".jpg", for example
        // 1234567890123 gives "1234567890123.jpg". It is fixed when the window is built, so it
        // changes only through setFileName.
        this(context, Long.toString(System.currentTimeMillis()).concat(".jpg"),
                takePhotoRequestCode, galleryRequestCode);
    }

    public PictureSelectPopupWindow(Activity context, String fileName, int takePhotoRequestCode, int galleryRequestCode) {
        super(context);
        mActivity = context;
        mFileName = fileName;
        mTakePhotoRequestCode = takePhotoRequestCode;
        mGalleryRequestCode = galleryRequestCode;
        setPopLayoutId(R.layout.share_app__popup_img_select);
        // 设置自定义动画Style
        setPopAnimStyleId(R.style.showBottomPopAnim);
        // Height wraps the three option rows instead of filling the screen.
        setPopHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // 设置背景透明度
        setPopBackgroundAlpha(0.5f);
        // 创建PopupWindow对象
        create();
        // 初始化PopupWindow的View及其控件
        setOnClickListener();
    }

    /**
     * 初始化View及其控件,设置监听器
     */
    private void setOnClickListener() {
        View contentView = getContentView();
        contentView.findViewById(R.id.tv_take_photo).setOnClickListener(this);
        contentView.findViewById(R.id.tv_select_from_gallery).setOnClickListener(this);
        contentView.findViewById(R.id.tv_cancle).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_take_photo) {
            if (mListener != null) {
                // For every option the order is the same: listener callback, then dismiss, then
                // launching the activity.
                mListener.onTackPicture();
            }
            super.dismiss();
            takePhoto();

        } else if (id == R.id.tv_select_from_gallery) {
            if (mListener != null) {
                mListener.onFromGallery();
            }
            super.dismiss();
            selectFromGallery();

        } else if (id == R.id.tv_cancle) {
            if (mListener != null) {
                mListener.onCancel();
            }
            super.dismiss();

        }
    }

    /** 只允许拍照 */
    public void setOnlyTakePhoto() {
        // Only the gallery entry is hidden; the take-photo and cancel entries stay.
        getContentView().findViewById(R.id.tv_select_from_gallery).setVisibility(View.GONE);
    }

    public void setFileName(String fileName) {
        mFileName = fileName;
    }

    public void setExampleResId(int exampleResId) {
        // Stays 0 unless set and is passed unchanged to TakePictureActivity when a photo is taken.
        mExampleResId = exampleResId;
    }

    /**
     * 拍照
     */
    private void takePhoto() {
        // mFileName is read at click time, so setFileName takes effect if it is called before the
        // user taps.
        TakePictureActivity.actionStart(mActivity, FileUtil.getDefaultCacheDir(),
                mFileName, mExampleResId, mTakePhotoRequestCode);
    }

    /**
     * 从相册中选择图片
     */
    private void selectFromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        // Started from the activity, so the result goes to the activity's onActivityResult and not
        // to any fragment.
        mActivity.startActivityForResult(intent, mGalleryRequestCode);
    }

    public void setOptionsOnClickListener(OptionsOnClickListener listener){
       this.mListener = listener;
    }

    /**
     * Each callback runs before the window closes and before any activity starts; no callback
     * receives the result image.
     */
    public interface OptionsOnClickListener{
        void onTackPicture();
        void onFromGallery();
        void onCancel();
    }
}
