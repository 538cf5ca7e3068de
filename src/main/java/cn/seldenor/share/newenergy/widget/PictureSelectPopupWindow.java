/*
 * Shows a bottom sheet for choosing between taking a photo and picking one from the gallery. A tap
 * first notifies the optional listener, then dismisses the window, then starts the chosen screen.
 * Results reach the host Activity's onActivityResult under the request codes given at
 * construction. The file name and example image can be changed after construction; they are read
 * only when the photo option is tapped.
 */
package cn.seldenor.share.newenergy.widget;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;

import cn.seldenor.share.newenergy.R;
import cn.seldenor.share.newenergy.ui.activity.TakePictureActivity;

import vellanix.ezcx.net.apublic.utils.FileUtil;
import vellanix.ezcx.net.apublic.widget.CustomPopupWindow;

public class PictureSelectPopupWindow extends CustomPopupWindow implements View.OnClickListener{

    /**
     * Name of the photo file inside the default cache directory. It is read when the camera screen
     * starts, so setFileName must be called before the tap.
     */
    private String mFileName;
    /**
     * Passed on to the camera screen, and stays 0 unless setExampleResId is called.
     */
    private int mExampleResId;

    private Activity                  mActivity;
    private int                       mTakePhotoRequestCode;
    private int                       mGalleryRequestCode;
    private OptionsOnClickListener    mListener;

    public PictureSelectPopupWindow(Activity activity, int takePhotoRequestCode, int galleryRequestCode) {
        // The default name is the current time in milliseconds plus ".jpg"; a time of 1234 ms
        // gives "1234.jpg". Two windows built in the same millisecond share a name.
        this(activity, Long.toString(System.currentTimeMillis()).concat(".jpg"), takePhotoRequestCode, galleryRequestCode);
    }

    public PictureSelectPopupWindow(Activity activity, String fileName, int takePhotoRequestCode, int galleryRequestCode) {
        super(activity);
        mActivity = activity;
        mFileName = fileName;
        mTakePhotoRequestCode = takePhotoRequestCode;
        mGalleryRequestCode = galleryRequestCode;
        setPopLayoutId(R.layout.ne_popup_img_select);
        setPopAnimStyleId(R.style.showBottomPopAnim);
        setPopHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setPopBackgroundAlpha(0.5f);
        create();
        setOnClickListener();
    }

    private void setOnClickListener(){
        View contentView = getContentView();
        contentView.findViewById(R.id.tv_take_photo).setOnClickListener(this);
        contentView.findViewById(R.id.tv_select_from_gallery).setOnClickListener(this);
        contentView.findViewById(R.id.tv_cancle).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Any view id other than the three option rows does nothing.
        int id = view.getId();
        if (id == R.id.tv_take_photo) {
            if (null != mListener)
                mListener.onTackPicture();
            // The window is closed before the camera screen launches, so it is not left open
            // behind it.
            super.dismiss();
            takePhoto();
        } else if (id == R.id.tv_select_from_gallery) {
            if (null != mListener)
                mListener.onFromGallery();
            super.dismiss();
            selectFromGallery();
        } else if (id == R.id.tv_cancle) {
            if (null != mListener)
                mListener.onCancel();
            super.dismiss();
        }
    }

    /**
     * Hides the gallery row with GONE, and there is no setter that shows it again.
     */
    public void setOnlyTakePhoto() {
        getContentView().findViewById(R.id.tv_select_from_gallery).setVisibility(View.GONE);
    }


    public void setFileName(String fileName) {
        mFileName = fileName;
    }

    public void setExampleResId(int exampleResId) {
        mExampleResId = exampleResId;
    }

    private void takePhoto() {
        // The photo is written under FileUtil's default cache directory with mFileName, and the
        // result returns with mTakePhotoRequestCode.
        TakePictureActivity.actionStart(mActivity, FileUtil.getDefaultCacheDir(), mFileName, mExampleResId, mTakePhotoRequestCode);
    }

    private void selectFromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        mActivity.startActivityForResult(intent, mGalleryRequestCode);
    }

    public void setOptionsOnClickListener(OptionsOnClickListener listener) {
        mListener = listener;
    }

    public interface OptionsOnClickListener {
        void onTackPicture();
        void onFromGallery();
        void onCancel();
    }
}
