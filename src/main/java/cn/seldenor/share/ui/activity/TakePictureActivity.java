/*
 * Runs a full-screen camera screen that saves one JPEG to a path given by the caller and hands
 * that path back. The caller starts it for a result with a directory, a file name and an optional
 * example image. Once camera permission is granted, a SurfaceView is added, and its surface
 * callbacks open, configure and release the camera. A capture from the on-screen button or the
 * hardware camera key writes the bytes to the file and opens a preview screen with request code 1;
 * when that screen answers 100, the path is returned under FILE_PATH with result 100.
 */
package cn.seldenor.share.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.seldenor.share.R;

import ezcx.seldenor.thirdlibrary.permissionlib.EasyPermissions;
import ezcx.seldenor.thirdlibrary.permissionlib.PermissionActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import vellanix.ezcx.net.apublic.utils.LUtil;

/**
 * 拍照页
 */
public class TakePictureActivity extends PermissionActivity implements SurfaceHolder.Callback, View.OnClickListener, EasyPermissions.PermissionCallbacks {

    /**
     * 返回参数文件路径
     */
    public static final String FILE_PATH = "filePath";
    /**
     * Null until surfaceCreated opens the camera, and null again after surfaceDestroyed releases
     * it, so every use checks it first.
     */
    private Camera camera;
    private FrameLayout mFlContainer;
    private ImageView mIvBack;
    private ImageView mIvFocus;
    private ImageView mIvFlash;
    private ImageView mIvExample;
    private ImageView mIvTake;
    private String mCurrFileName;
    /**
     * Full target path, built from dir, separator and fileName in onCreate; both saving and the
     * returned result use it.
     */
    private String mImageFilePath;
    /**
     * True from the moment takePicture is called until its callback finishes; it blocks a second
     * capture and any autofocus in the meantime.
     */
    private boolean isDealingPicture;

    public static void actionStart(Context context, String dir, String fileName, int requestCode) {
        actionStart(context, dir, fileName, 0, requestCode);
    }

    /**
     * The context must be an Activity, since it is cast to start for a result; an exampleResId of
     * 0 means no example image is shown.
     */
    public static void actionStart(Context context, String dir, String fileName, int exampleResId, int requestCode) {
        Intent intent = new Intent(context, TakePictureActivity.class);
        intent.putExtra("dir", dir);
        intent.putExtra("fileName", fileName);
        intent.putExtra("exampleResId", exampleResId);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * Shared scratch copy of the camera parameters, re-read and overwritten by each method that
     * changes a setting, including the autofocus callback.
     */
    private Camera.Parameters parameters = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The full-screen flag is set on the window before the content view is set.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_app_activity_take_picture);
        mFlContainer = findViewById(R.id.fl_container);
        mIvBack = findViewById(R.id.iv_take_picture_back);
        mIvFocus = findViewById(R.id.iv_take_picture_focus);
        mIvFlash = findViewById(R.id.iv_take_picture_flash);
        mIvExample = findViewById(R.id.iv_take_picture_example);
        mIvTake = findViewById(R.id.iv_take_picture_take);

        mIvBack.setOnClickListener(this);
        mIvFocus.setOnClickListener(this);
        mIvFlash.setOnClickListener(this);
        mIvTake.setOnClickListener(this);

        // The camera view is only built once permission is granted, so no surface callback can
        // open the camera without it.
        checkCameraPermission();
        mCurrFileName = getIntent().getStringExtra("fileName");
        // For example, dir "photos" and fileName "a.jpg" give "photos/a.jpg".
        mImageFilePath = getIntent().getStringExtra("dir") + File.separator + mCurrFileName;
        int exampleResId = getIntent().getIntExtra("exampleResId", 0);
        // 0 is the default when no example was passed, which leaves the layout's own image in
        // place.
        if (0 != exampleResId) mIvExample.setImageResource(exampleResId);
    }

    /**
     * 检查摄像头权限
     */
    private void checkCameraPermission() {
        checkPermission(new CheckPermListener() {
            @Override
            public void superPermission() {
                initCameraView();
            }
        }, R.string.permission_camera, Manifest.permission.CAMERA);
    }

    /**
     * 权限获取失败
     *
     * @param requestCode 请求code
     * @param perms       请求权限
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
        // Without camera permission the screen has nothing to show, so it closes.
        finish();
    }

    /**
     * 初始化摄影
     */
    private void initCameraView() {
        SurfaceView surfaceView = new SurfaceView(this);
        surfaceView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mFlContainer.addView(surfaceView);

        surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS); // 设置类型
        surfaceView.getHolder().setKeepScreenOn(true);// 屏幕常亮
        // From here the surface lifecycle drives the camera: created opens it, changed refocuses,
        // destroyed releases it.
        surfaceView.getHolder().addCallback(this); // 为SurfaceView的句柄添加一个回调函数
    }

    /**
     * 显示图片
     */
    private void toShowPicture() {
        // Request code 1 is the one onActivityResult checks for.
        PrePictureActivity.actionStart(this, mImageFilePath, 1);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_take_picture_back) {
            finish();
        } else if (v.getId() == R.id.iv_take_picture_flash) {
            // The view's selected state is the flash setting itself; surfaceCreated reads it to
            // restore the torch on a newly opened camera.
            if (v.isSelected()) {
                v.setSelected(false);
                turnOffFlash();
            } else {
                v.setSelected(true);
                turnOnFlash();
            }
        } else if (v.getId() == R.id.iv_take_picture_focus) {
            if (camera != null) {
                doAutoFocus();
            }
        } else if (v.getId() == R.id.iv_take_picture_take) {
            // Setting the flag before takePicture keeps repeated taps from starting a second
            // capture while the first is still being saved.
            if (camera != null && !isDealingPicture) {
                isDealingPicture = true;
                camera.takePicture(null, null, new MyPictureCallback());
            }
        }
    }

    /**
     * 闪光灯打开
     */
    public void turnOnFlash() {
        if (camera != null) {
            parameters = camera.getParameters();
            // Torch mode keeps the light on continuously instead of firing only at capture.
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            camera.setParameters(parameters);
        }
    }

    /**
     * 闪光灯关闭
     */
    public void turnOffFlash() {
        if (camera != null) {
            parameters = camera.getParameters();
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(parameters);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Clears the capture flag again on return from the preview screen, so a new capture is
        // allowed.
        isDealingPicture = false;
    }

    private final class MyPictureCallback implements Camera.PictureCallback {


        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            try {
                savePictureToFile(data);
                Toast.makeText(getApplicationContext(), R.string.photograph_success, Toast.LENGTH_SHORT).show();
                // The camera stops its preview after takePicture, so it is restarted before moving
                // on.
                camera.startPreview();
                // Opens the preview screen on the saved file; its answer arrives in
                // onActivityResult.
                toShowPicture();
                isDealingPicture = false;
            } catch (Exception e) {
                e.printStackTrace();
                isDealingPicture = false;
                Toast.makeText(getApplicationContext(), R.string.operation_failure, Toast.LENGTH_SHORT).show();
                // Restarting the preview can itself throw here; that error is swallowed so the
                // failure toast stays the only visible result.
                try {
                    camera.startPreview();
                } catch (RuntimeException ignored) {
                }
            }
        }
    }

    /**
     * 把图片保存到指定的文档中
     *
     * @param data
     * @throws IOException
     */
    public void savePictureToFile(byte[] data) throws IOException {
        // Any existing file at this path is overwritten. The stream is closed in finally even when
        // the write fails, and the IOException goes to the picture callback, which shows the
        // failure toast.
        File jpgFile = new File(mImageFilePath);
        FileOutputStream outputStream = new FileOutputStream(jpgFile);
        try {
            outputStream.write(data);
        } finally {
            outputStream.close();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (camera != null) {
            // Refocuses whenever the surface size or format changes, once a camera is open.
            doAutoFocus();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // 当SurfaceView被创建时
        // 将摄像头和surface连接并开始预览
        try {
            // initCamera reuses a camera that is still open and otherwise opens one, since
            // surfaceDestroyed nulls the field.
            initCamera();
            camera.setPreviewDisplay(holder);
            camera.setDisplayOrientation(getPreviewDegree(this));
            camera.startPreview();
            // A newly opened camera starts with default parameters, so a torch chosen earlier is
            // applied again here.
            if (mIvFlash.isSelected()) {
                turnOnFlash();
            }
        } catch (Exception e) {
            // On any failure here the screen stays open without a working preview; camera may stay
            // null, which the null checks elsewhere allow for.
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (camera != null) {
            // 停止预览
            camera.stopPreview();
            // 释放camera
            camera.release();
            // Nulling the field makes the next surfaceCreated open a fresh camera and keeps other
            // methods from using the released one.
            camera = null;
        }
    }

    /**
     * 打开相机，设置参数，预览
     */
    private void initCamera() {
        if (camera == null) {
            // Camera.open() with no argument opens the first back-facing camera.
            camera = Camera.open();
        }
        // Both size pickers read from and write into this shared field, so it must be loaded
        // before they run and applied after them.
        parameters = camera.getParameters();
        // 设置预览尺寸
        setPreviewSize();
        // 设置保存的图片尺寸
        setPictureSize();
        parameters.setPictureFormat(ImageFormat.JPEG);// 照片格式
        // 100 is the highest JPEG quality, which gives the largest files.
        parameters.setJpegQuality(100);
        camera.setParameters(parameters);
        // 根据屏幕方向设置预览角度
        camera.setDisplayOrientation(getPreviewDegree(this));
        camera.startPreview();// 开始预览
        // Clears any pending focus request; focusing starts later from surfaceChanged, a touch or
        // the focus button.
        camera.cancelAutoFocus();
    }

    /**
     * 设置预览尺寸
     */
    private void setPreviewSize() {
        // 获取所有支持的预览尺寸
        List<Camera.Size> sizeList = parameters.getSupportedPreviewSizes();
        // 选取最适宜的尺寸。此处选取最大。
        int previewWidth = 0;
        int previewHeight = 0;
        // Keeps the last size that is at least as wide and as tall as the current pick. For
        // 640x480, 1280x720, 1920x1080 it ends at 1920x1080, but a 1600x600 that follows 1280x720
        // is skipped because it is shorter.
        if (sizeList.size() > 1) {
            previewWidth = sizeList.get(0).width;
            previewHeight = sizeList.get(0).height;
            Iterator<Camera.Size> itor = sizeList.iterator();
            while (itor.hasNext()) {
                Camera.Size cur = itor.next();
                if (cur.width >= previewWidth
                        && cur.height >= previewHeight) {
                    previewWidth = cur.width;
                    previewHeight = cur.height;
                }
            }
        } else {
            // With only one supported size, that size is used as it is.
            previewWidth = sizeList.get(0).width;
            previewHeight = sizeList.get(0).height;
        }
        LUtil.e("PreviewW = " + previewWidth + ",PreviewH = " + previewHeight);
        parameters.setPreviewSize(previewWidth, previewHeight);
    }

    /**
     * 设置保存图片的尺寸
     */
    private void setPictureSize() {
        // 获取所有支持的图片尺寸
        List<Camera.Size> sizeList = parameters.getSupportedPictureSizes();
        // 选取最适宜的尺寸。此处选取最大。
        int pictureWidth = 0;
        int pictureHeight = 0;
        // Same selection as in setPreviewSize, applied to the sizes a still picture can be saved
        // at.
        if (sizeList.size() > 1) {
            pictureWidth = sizeList.get(0).width;
            pictureHeight = sizeList.get(0).height;
            Iterator<Camera.Size> itor = sizeList.iterator();
            while (itor.hasNext()) {
                Camera.Size cur = itor.next();
                if (cur.width >= pictureWidth
                        && cur.height >= pictureHeight) {
                    pictureWidth = cur.width;
                    pictureHeight = cur.height;
                }
            }
        } else {
            pictureWidth = sizeList.get(0).width;
            pictureHeight = sizeList.get(0).height;
        }

        LUtil.e("PictureW = " + pictureWidth + ",PictureH = " + pictureHeight);

        parameters.setPictureSize(pictureWidth, pictureHeight);
    }

    /**
     * 自动对焦
     */
    private void doAutoFocus() {
        // Skipped during a capture so that a focus change cannot disturb the picture being taken.
        if (camera != null && !isDealingPicture) {
            parameters = camera.getParameters();
            // 设置摄像头的聚焦模式
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            camera.setParameters(parameters);
            // The first pass uses AUTO mode; the callback below changes the mode only on success.
            camera.autoFocus(new Camera.AutoFocusCallback() {

                @Override
                public void onAutoFocus(boolean success, Camera camera) {
                    if (success) {
                        // After a successful single focus, the camera switches to continuous
                        // picture focus, except on one device model, where it stays in AUTO mode.
                        camera.cancelAutoFocus();
                        if (!Build.MODEL.equals("KORIDY H30")) {
                            parameters = camera.getParameters();
                            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                            camera.setParameters(parameters);
                        } else {
                            parameters = camera.getParameters();
                            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                            camera.setParameters(parameters);
                        }
                    }
                }
            });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_CAMERA: // 照相键
                // A repeat count of 0 reacts only to the first key-down of a held key, and the
                // flag blocks a new capture while one is in progress.
                if (camera != null && event.getRepeatCount() == 0 && !isDealingPicture) {
                    isDealingPicture = true;
                    camera.takePicture(null, null, new MyPictureCallback());
                }
                break;
            default:
                break;
        }
        // The event still goes to the default handling after the capture has started.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 相机所需的适配
     *
     * @param activity
     * @return
     */
    public static int getPreviewDegree(Activity activity) {
        // 获得手机的方向
        int rotation = activity.getWindowManager().getDefaultDisplay()
                .getRotation();
        // Maps display rotation to the preview orientation: ROTATION_0 gives 90, ROTATION_90 gives
        // 0, ROTATION_180 gives 270 and ROTATION_270 gives 180; any other value leaves 0.
        int degree = 0;
        // 根据手机的方向计算相机预览画面应该选择的角度
        switch (rotation) {
            case Surface.ROTATION_0:
                degree = 90;
                break;
            case Surface.ROTATION_90:
                degree = 0;
                break;
            case Surface.ROTATION_180:
                degree = 270;
                break;
            case Surface.ROTATION_270:
                degree = 180;
                break;
        }
        return degree;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                doAutoFocus();
                break;
        }
        // Returns true so every touch is consumed; only ACTION_DOWN refocuses.
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1 is the request code from toShowPicture. Only a result of 100 from that screen passes
        // the path back; any other result keeps this screen open for another shot.
        if (requestCode == 1 && resultCode == 100) {
            Intent i = new Intent();
            i.putExtra(FILE_PATH, mImageFilePath);
            setResult(100, i);
            finish();
        }
    }
}
