/*
 * Shows a full-screen camera preview once camera permission is granted, takes one JPEG at the
 * largest supported size, and saves it to a path built from the launching intent's "dir" and
 * "fileName" extras. After saving, it opens a preview screen for that file. The surface callbacks
 * own the Camera: surfaceCreated opens and configures it, and surfaceDestroyed stops it, releases
 * it and nulls the field, so the button, key and touch handlers all check for null first. The
 * isDealingPicture flag is shared by the shutter button, the camera key, autofocus and the picture
 * callback, so only one capture runs at a time and focusing is blocked during it. When the preview
 * screen returns result code 100 for request 1, the file path is passed back to the caller, also
 * with code 100.
 */
package cn.seldenor.share.newenergy.ui.activity;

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
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.seldenor.share.newenergy.R;

import ezcx.seldenor.thirdlibrary.permissionlib.EasyPermissions;
import ezcx.seldenor.thirdlibrary.permissionlib.PermissionActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import vellanix.ezcx.net.apublic.utils.LUtil;

public class TakePictureActivity extends PermissionActivity implements SurfaceHolder.Callback, View.OnClickListener, EasyPermissions.PermissionCallbacks {
    /**
     * Extra key under which the saved image path is returned to the caller when the preview screen
     * reports result code 100.
     */
    public static final String FILE_PATH = "filePath";
    /**
     * Full target path, "dir" + separator + "fileName"; savePictureToFile writes to it and
     * onActivityResult reports it back.
     */
    private String mImageFilePath;
    /**
     * Scratch holder used by the flash, focus and size methods; each re-reads the parameters from
     * the camera before changing them, so a stale value is never written back.
     */
    private Camera.Parameters parameters = null;
    /**
     * Null until surfaceCreated opens it, and null again after surfaceDestroyed releases it.
     */
    private Camera camera;
    private FrameLayout mFlContainer;
    private ImageView mIvBack;
    private ImageView mIvFocus;
    private ImageView mIvFlash;
    private ImageView mIvTake;
    private ImageView mIvExample;

    /**
     * Set when takePicture is called and cleared when the picture callback finishes or the
     * activity restarts; it blocks a second capture and autofocus during a capture.
     */
    private boolean isDealingPicture;
    private String mCurrFileName;

    /**
     * Overload with no example image; exampleResId 0 leaves the example view with its layout
     * image.
     */
    public static void actionStart(Context context, String dir, String fileName, int requestCode) {
        actionStart(context, dir, fileName, 0, requestCode);
    }

    /**
     * The context must be an Activity, because the result comes back through
     * startActivityForResult with requestCode; any other context fails the cast.
     */
    public static void actionStart(Context context, String dir, String fileName, int exampleResId, int requestCode) {
        Intent intent = new Intent(context, TakePictureActivity.class);
        intent.putExtra("dir", dir);
        intent.putExtra("fileName", fileName);
        intent.putExtra("exampleResId", exampleResId);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The full-screen flag is set before super.onCreate and setContentView, so the window is
        // configured before content is attached.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ne_take_picture);

        mFlContainer = ((FrameLayout) findViewById(R.id.fl_container));
        mIvBack = ((ImageView) findViewById(R.id.iv_take_picture_back));
        mIvFocus = ((ImageView) findViewById(R.id.iv_take_picture_focus));
        mIvFlash = ((ImageView) findViewById(R.id.iv_take_picture_flash));
        mIvExample = (ImageView) findViewById(R.id.iv_take_picture_example);
        mIvTake = (ImageView) findViewById(R.id.iv_take_picture_take);
        mIvBack.setOnClickListener(this);
        mIvFocus.setOnClickListener(this);
        mIvFlash.setOnClickListener(this);
        mIvTake.setOnClickListener(this);

        // Starts the permission check; the preview surface is created only from the granted
        // callback, so no camera is opened without permission.
        checkCameraPermission();

        mCurrFileName = getIntent().getStringExtra("fileName");
        // Example: dir "/cache" and fileName "123.jpg" give "/cache/123.jpg".
        mImageFilePath = getIntent().getStringExtra("dir") + File.separator + mCurrFileName;
        int exampleResId = getIntent().getIntExtra("exampleResId", 0);
        // 0 is the default when the extra is absent and means no example image.
        if (exampleResId != 0) {
            mIvExample.setImageResource(exampleResId);
        }
    }

    private void checkCameraPermission() {
        checkPermission(new PermissionActivity.CheckPermListener() {
            @Override
            public void superPermission() {
                initCameraView();
            }
        }, R.string.permission_camera, Manifest.permission.CAMERA);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
        // A denied permission closes the screen, since nothing can be shown without the camera.
        finish();
    }

    /**
     * Adds a full-size SurfaceView to the container and registers this activity as its holder
     * callback; from then on, surfaceCreated and surfaceDestroyed drive opening and releasing the
     * camera.
     */
    private void initCameraView() {

        SurfaceView surfaceView = new SurfaceView(this);
        surfaceView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        mFlContainer.addView(surfaceView);
        // Push-buffer type is needed for camera preview on old platform versions; newer versions
        // ignore it.
        surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        surfaceView.getHolder().setKeepScreenOn(true);
        surfaceView.getHolder().addCallback(this);

    }

    private void toShowPicture() {
        // Request code 1 is the one matched in onActivityResult.
        PrePictureActivity.actionStart(this, mImageFilePath, 1);
    }

    @Override
    public void onClick(final View v) {

        if (v.getId() == R.id.iv_take_picture_back) {
            finish();
        } else if (v.getId() == R.id.iv_take_picture_flash) {
            // The button's selected state records whether the flash is on; surfaceCreated reads it
            // to turn the torch back on after the camera reopens.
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
            if (camera != null) {
                if (!isDealingPicture) {
                    isDealingPicture = true;
                    // Only the JPEG callback is given; the shutter and raw callbacks are null.
                    camera.takePicture(null, null, new MyPictureCallback());
                }

            }
        }
    }

    /**
     * Torch mode keeps the light on continuously instead of firing only at capture; it does
     * nothing while the camera is closed, though the button state still toggles.
     */
    public void turnOnFlash() {
        if (camera != null) {
            parameters = camera.getParameters();
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            camera.setParameters(parameters);
        }
    }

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
        // Coming back from the preview screen clears the capture guard, so another picture can be
        // taken.
        isDealingPicture = false;
    }

    // 保存图片到本地文件
    public void savePictureToFile(byte[] data) throws IOException {

        // Overwrites any existing file at the path; the parent directory must already exist, or
        // FileOutputStream throws.
        File jpgFile = new File(mImageFilePath);
        FileOutputStream outputStream = new FileOutputStream(jpgFile); // 文件输出流
        try {
            outputStream.write(data); // 写入文件
        } finally {
            outputStream.close(); // 关闭输出流
        }
    }

    /**
     * Callback for picture
     */
    private final class MyPictureCallback implements Camera.PictureCallback {

        /**
         * Receives the JPEG bytes, saves them, restarts the preview and opens the preview screen.
         * If anything fails, it clears the guard, shows a failure toast and tries once to restart
         * the preview, ignoring a RuntimeException from that attempt.
         */
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            try {

                savePictureToFile(data);

                Toast.makeText(getApplicationContext(), R.string.photograph_success, Toast.LENGTH_SHORT).show();
                // takePicture stops the preview, so it must be restarted before another shot.
                camera.startPreview();

                toShowPicture();

                isDealingPicture = false;

            } catch (Exception e) {
                e.printStackTrace();
                isDealingPicture = false;
                Toast.makeText(getApplicationContext(), R.string.operation_failure, Toast.LENGTH_SHORT).show();
                try {
                    camera.startPreview();
                } catch (RuntimeException ignored) {
                }
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
        // Focuses once the surface has its size, but only if the camera opened.
        if (camera != null) {
            doAutoFocus();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Any failure while opening or configuring the camera is caught and printed; the preview
        // then stays blank.
        try {
            initCamera();

            // The display is attached after initCamera has already started the preview; the
            // orientation is then set again and the preview restarted.
            camera.setPreviewDisplay(holder);
            camera.setDisplayOrientation(getPreviewDegree(this));
            camera.startPreview();
            // Turns the torch back on if the flash button was left selected, since the camera is
            // configured again from scratch here.
            if (mIvFlash.isSelected()) {
                turnOnFlash();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Releasing here frees the camera when the surface goes away; nulling the field makes
        // every handler skip camera calls until surfaceCreated opens it again.
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }

    }

    /**
     * Opens the camera only if it is not already open, then picks the preview and picture sizes,
     * sets JPEG output at quality 100, sets the orientation, and starts the preview.
     */
    private void initCamera() {
        if (camera == null) {
            camera = Camera.open();
        }
        parameters = camera.getParameters();
        setPreviewSize();
        setPictureSize();
        parameters.setPictureFormat(ImageFormat.JPEG);
        parameters.setJpegQuality(100); // 设置照片质量
        camera.setParameters(parameters);
        camera.setDisplayOrientation(getPreviewDegree(this));
        camera.startPreview();
        // Clears any autofocus still pending on the camera.
        camera.cancelAutoFocus();
    }

    /**
     * Walks the supported preview sizes, keeping a running best that a size replaces only if both
     * its width and height are at least as large. Example: 640x480, 1920x1080, 1280x720 starts at
     * 640x480, takes 1920x1080, then skips 1280x720 because 1280 < 1920. A list with one entry
     * uses that entry directly.
     */
    private void setPreviewSize() {
        List<Camera.Size> mSupportedPreviewSizes = parameters.getSupportedPreviewSizes();
        int w;
        int h;
        if (mSupportedPreviewSizes.size() > 1) {
            w = mSupportedPreviewSizes.get(0).width;
            h = mSupportedPreviewSizes.get(0).height;
            Iterator<Camera.Size> itor;
            itor = mSupportedPreviewSizes.iterator();
            while (itor.hasNext()) {
                Camera.Size cur = itor.next();
                if (cur.width >= w && cur.height >= h) {
                    w = cur.width;
                    h = cur.height;
                }
            }
        } else {
            w = mSupportedPreviewSizes.get(0).width;
            h = mSupportedPreviewSizes.get(0).height;

        }

        LUtil.e("PreviewW = " + w + ",PreviewH = " + h);
        parameters.setPreviewSize(w, h);
    }

    /**
     * Uses the same rule as setPreviewSize on the supported picture sizes, so the saved JPEG uses
     * the size that walk ends on.
     */
    private void setPictureSize() {
        List<Camera.Size> mSupportedPictureSizes = parameters.getSupportedPictureSizes();
        int w;
        int h;
        if (mSupportedPictureSizes.size() > 1) {
            w = mSupportedPictureSizes.get(0).width;
            h = mSupportedPictureSizes.get(0).height;
            Iterator<Camera.Size> itor = mSupportedPictureSizes.iterator();
            while (itor.hasNext()) {
                Camera.Size cur = itor.next();
                if (cur.width >= w && cur.height >= h) {
                    w = cur.width;
                    h = cur.height;
                }
            }
        } else {
            w = mSupportedPictureSizes.get(0).width;
            h = mSupportedPictureSizes.get(0).height;
        }
        LUtil.e("PictureW = " + w + ",PictureH = " + h);
        parameters.setPictureSize(w, h);
    }


    /**
     * Does nothing during a capture. It sets auto focus mode and starts a focus pass; on success
     * it switches to continuous-picture focus, except on one device model, which stays in auto
     * mode. On failure the mode stays auto.
     */
    private void doAutoFocus() {
        if (camera != null && !isDealingPicture) {
            parameters = camera.getParameters();
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            camera.setParameters(parameters);
            camera.autoFocus(new Camera.AutoFocusCallback() {

                @Override
                public void onAutoFocus(boolean success, Camera camera) {
                    if (success) {
                        camera.cancelAutoFocus();
                        // The device model is matched by its exact model string.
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
            case KeyEvent.KEYCODE_CAMERA:
                // A repeat count of 0 ignores the auto-repeat events of a held key, so one press
                // takes one picture.
                if (camera != null && event.getRepeatCount() == 0) {
                    if (!isDealingPicture) {
                        isDealingPicture = true;
                        camera.takePicture(null, null, new MyPictureCallback());
                    }
                }
                break;
        }
        // The event is still passed to the superclass, including for the camera key.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 根据屏幕方向计算相机预览画面的旋转角度
     *
     * @param activity
     * @return
     */
    public static int getPreviewDegree(Activity activity) {
        // 获得手机的方向
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        // Fixed table: ROTATION_0 gives 90, ROTATION_90 gives 0, ROTATION_180 gives 270,
        // ROTATION_270 gives 180. The sensor orientation the camera reports is not used.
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
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // A tap anywhere on the activity starts a focus pass; returning true consumes every
            // touch event.
            doAutoFocus();
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result leaves this screen open for another shot, and onRestart has already
        // cleared the capture guard.
        if (requestCode == 1
                && resultCode == 100) {
            Intent i = new Intent();
            i.putExtra(FILE_PATH, mImageFilePath);
            setResult(100, i);
            finish();
        }
    }
}
