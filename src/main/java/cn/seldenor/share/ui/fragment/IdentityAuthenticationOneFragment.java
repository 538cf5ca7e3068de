/*
 * Runs the identity-card step of authentication. The user photographs both sides of an ID card,
 * the front photo goes to Baidu OCR to prefill the name and number, and then a Baidu face liveness
 * check is launched. Tapping a card image records mCurrentType and starts the camera, and
 * onActivityResult later uses that same field to decide which side the returned photo belongs to.
 * commit validates the four values, copies them into the host's mAuthInfoBean and starts face
 * verification, and a positive result moves the host on. Cached copies and scaled bitmaps are
 * released in onDestroy.
 */
package cn.seldenor.share.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.seldenor.share.R;
import cn.seldenor.share.ui.activity.ModifyIdentityAuthenticationActivity;
import cn.seldenor.share.widget.NormalPopupSingleWindow;

import com.baidu.idl.face.platform.ui.FaceOnlineVerifyActivity;
import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.baidu.ocr.ui.camera.CameraActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import vellanix.ezcx.net.apublic.base.BaseFragment;
import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.utils.FileUtil;
import vellanix.ezcx.net.apublic.utils.LUtil;
import vellanix.ezcx.net.apublic.utils.PictureUtil;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;

public class IdentityAuthenticationOneFragment extends BaseFragment<IdentityAuthenticationOneFragment, BasePresenter<IdentityAuthenticationOneFragment>, ModifyIdentityAuthenticationActivity> implements View.OnClickListener {
    /**
     * The two request codes let onActivityResult tell a card capture from a face-verification
     * result, so they must stay distinct.
     */
    private static final int REQUEST_CODE_CAMERA = 102;
    private static final int REQUEST_CODE_AUTH = 0x67;
    TextView authenticationCommit;
    ImageView authenticationIdentityCardFm;
    ImageView authenticationIdentityCardZm;
    EditText authenticationIdcard;
    EditText authenticationName;
    private String mIDFrontPath;
    private String mIDBehindPath;
    private String mIdCardName;
    private String mIdCardNumber;
    private String mLicenceMainPath;
    private String mLicenceSidePath;
    /**
     * The card side of the pending capture, 1 for front and 2 for back. It is written in
     * showPictureSelectWindow and read only after the camera returns, in compressAndSetValue.
     */
    private int mCurrentType;

    //记录所有裁剪后的图片，以便destroy的时候释放掉
    private List<Bitmap> mBitmapsList = new ArrayList<>();

    @Override
    protected int getLayoutResId() {
        return R.layout.share_app_fragment_identity_authentication_one;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initView(View view) {
        authenticationCommit = (TextView) view.findViewById(R.id.authentication_commit);
        authenticationIdentityCardFm = (ImageView) view.findViewById(R.id.authentication_identity_card_fm);
        authenticationIdentityCardZm = (ImageView) view.findViewById(R.id.authentication_identity_card_zm);
        authenticationIdcard = (EditText) view.findViewById(R.id.authentication_idcard);
        authenticationName = (EditText) view.findViewById(R.id.authentication_name);

        authenticationIdentityCardZm.setOnClickListener(IdentityAuthenticationOneFragment.this);
        authenticationIdentityCardFm.setOnClickListener(IdentityAuthenticationOneFragment.this);
        authenticationCommit.setOnClickListener(IdentityAuthenticationOneFragment.this);

    }

    @Override
    protected void initData() {
        super.initData();
        // The OCR access token is requested when data is initialised, ahead of any recIDCard call.
        // Success is ignored and a failure is only printed.
        initAccessToken();
    }

    @Override
    public void onClick(View view) {
        int viewID = view.getId();
        if (viewID == R.id.authentication_identity_card_zm) {
            //身份证正面
            showPictureSelectWindow(1);

        } else if (viewID == R.id.authentication_identity_card_fm) {
            //身份证反面
            showPictureSelectWindow(2);
        } else if (viewID == R.id.authentication_commit) {
            commit();
        }
    }

    /**
     * 图片选择的窗口
     */
    private void showPictureSelectWindow(int type) {
        // This must be stored before the camera launches, because the result callback has no other
        // way to know which side was shot.
        mCurrentType = type;
        /**
         *  type 1是身份证正面
         *  type 2是身份证反面
         */
        Intent intent2 = new Intent(mActivity, CameraActivity.class);
        // The camera writes its photo to this output path, and onActivityResult reads the capture
        // back through the same FileUtil.getSaveFile call.
        intent2.putExtra("outputFilePath", FileUtil.getSaveFile(mActivity.getApplicationContext()).getAbsolutePath());
        // A type other than 1 or 2 launches nothing.
        if (type == 1) {
            intent2.putExtra("contentType", "IDCardFront");
            startActivityForResult(intent2, REQUEST_CODE_CAMERA);
        } else if (type == 2) {
            intent2.putExtra("contentType", "IDCardBack");
            startActivityForResult(intent2, REQUEST_CODE_CAMERA);
        }

    }

    /**
     * 初始化百度ocr
     */
    private void initAccessToken() {
        OCR.getInstance().initAccessToken(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken accessToken) {

            }

            @Override
            public void onError(OCRError error) {
                error.printStackTrace();
            }
        }, mActivity.getApplicationContext());
    }

    private void commit() {
        if (check()) {
            jumpToOnlineVerify();
        }
    }

    /**
     * 跳转到在线活体检测页面
     */
    private void jumpToOnlineVerify() {
        Intent faceIntent = new Intent(mActivity, FaceOnlineVerifyActivity.class);
        faceIntent.putExtra("username", mIdCardName);
        faceIntent.putExtra("idnumber", mIdCardNumber);
        startActivityForResult(faceIntent, REQUEST_CODE_AUTH);
    }

    /**
     * Checks run in a fixed order: front photo, back photo, name, then ID number. The first
     * missing value shows its own toast and returns false. TextUtils.isEmpty rejects null and ""
     * but accepts whitespace such as " ". Only when all four pass are they copied into
     * mActivity.mAuthInfoBean.
     */
    private boolean check() {
        boolean result = false;
        if (TextUtils.isEmpty(mIDFrontPath)) {
            ToastSingleUtil.showShort(mActivity.getApplicationContext(), getString(R.string.upload_id_card_front));
            return result;
        }
        if (TextUtils.isEmpty(mIDBehindPath)) {
            ToastSingleUtil.showShort(mActivity.getApplicationContext(), getString(R.string.upload_id_card_behind));
            return result;
        }

        mIdCardName = authenticationName.getText().toString();
        if (TextUtils.isEmpty(mIdCardName)) {
            ToastSingleUtil.showShort(mActivity.getApplicationContext(), getString(R.string.input_real_name));
            return result;
        }

        mIdCardNumber = authenticationIdcard.getText().toString();
        if (TextUtils.isEmpty(mIdCardNumber)) {
            ToastSingleUtil.showShort(mActivity.getApplicationContext(), getString(R.string.input_id_card_number));
            return result;
        }

        //重新设置
        mActivity.mAuthInfoBean.setIdName(mIdCardName);
        mActivity.mAuthInfoBean.setIdNumber(mIdCardNumber);
        mActivity.mAuthInfoBean.setIdCardFrontPath(mIDFrontPath);
        mActivity.mAuthInfoBean.setIdCardBackPath(mIDBehindPath);

        result = true;
        return result;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only result code 1000 counts as a finished capture. Any other result leaves the paths
        // and images unchanged.
        if (requestCode == REQUEST_CODE_CAMERA && resultCode == 1000) {
            //图片选择或者拍照后的回调
            if (data != null) {
                String contentType = data.getStringExtra("contentType");
                File file = FileUtil.getSaveFile(mActivity.getApplicationContext());
                // The size is logged in whole kilobytes by integer division, so 2500 bytes logs as
                // 2.
                LUtil.e(file.getName() + ", path = " + file.getAbsolutePath() + ", size = " + file.length() / 1024);

                // Recognition is asynchronous and runs alongside the copy and preview below. The
                // name and ID fields are filled later from its callback.
                if (!TextUtils.isEmpty(contentType) && "IDCardFront".equals(contentType)) {
                    //身份证正面才需要上传解析
                    recIDCard("front", file.getAbsolutePath());
                }
                try {
                    // The capture is copied into the cache directory under a name made from the
                    // current milliseconds, so the front and back paths refer to separate files. A
                    // FileNotFoundException skips the preview and leaves the path unset.
                    String saveFile = FileUtil.saveFile(FileUtil.getDefaultCacheDir(), Long.toString(System.currentTimeMillis()).concat(".jpg"), new FileInputStream(file));
                    compressAndSetValue(saveFile);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == REQUEST_CODE_AUTH && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                // A missing verify_result extra defaults to false and is handled as a failure.
                boolean verify_result = data.getBooleanExtra("verify_result", false);
                if (verify_result) {
                    //验证成功
                    ToastSingleUtil.showShort(mActivity.getApplicationContext(), getString(R.string.identity_auth_success));
                    mActivity.showFragment(2);
                } else {
                    //验证失败
                    String reason = data.getStringExtra("reason_result");
                    // The reason extra is shown as given. Confirming only dismisses the popup, so
                    // the entered data stays for another commit.
                    NormalPopupSingleWindow window = new NormalPopupSingleWindow(mActivity);
                    window.setPromptTitle(getString(R.string.identity_auth_failure))
                            .setPromptDesc(reason)
                            .setConfirmListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    window.dismiss();
                                }
                            })
                            .show();
                }
            }
        }
    }

    /**
     * @param idCardSide "front" 或 "back"
     * @param filePath   需要放入api中的图片路径
     */
    private void recIDCard(final String idCardSide, String filePath) {
        // 身份证识别
        IDCardParams param = new IDCardParams();
        param.setImageFile(new File(filePath));
        // 设置身份证正反面
        param.setIdCardSide(idCardSide);
        // 设置方向检测
        param.setDetectDirection(true);
        // 设置图像参数压缩质量0-100, 越大图像质量越好但是请求时间越长
        param.setImageQuality(50);
        // 调用身份证识别服务，结果在OnResultListener中异步回调
        OCR.getInstance().recognizeIDCard(param, new OnResultListener<IDCardResult>() {
            @Override
            public void onResult(IDCardResult result) {
                // A null result is ignored and errors are only logged, so the fields keep whatever
                // the user typed.
                if (result != null) {
                    LUtil.e(result.toString());
                    //设置识别到的数据
                    setRecognizeData(result.getName().toString(), result.getIdNumber().toString());
                }
            }

            @Override
            public void onError(OCRError error) {
                LUtil.e(error.getMessage());

            }
        });

    }

    /**
     * 压缩图片并设置到指定地方
     *
     * @param path 大图片的路径
     */
    private void compressAndSetValue(String path) {
        // The bitmap is scaled within 720 by 1280 for display only. The recorded path is the
        // unscaled copy.
        Bitmap smallBitmap = PictureUtil.getSmallBitmap(path, 720, 1280);
        //查看文件的大小
        File file = new File(path);
        LUtil.e(file.getName() + ", path = " + file.getAbsolutePath() + ", size = " + file.length() / 1024);

        // This uses the mCurrentType set when the camera was launched. Any other value still adds
        // the bitmap to mBitmapsList but updates no view or path.
        if (mCurrentType == 1) {
            //身份证正面
            authenticationIdentityCardZm.setImageBitmap(smallBitmap);
            mIDFrontPath = path;
            //拍摄身份证正面后才可编辑姓名和身份证号
            authenticationName.setEnabled(true);
            authenticationIdcard.setEnabled(true);
        } else if (mCurrentType == 2) {
            //身份证反面
            authenticationIdentityCardFm.setImageBitmap(smallBitmap);
            mIDBehindPath = path;
        }

        //记录压缩后的图片，以便销毁时回收
        mBitmapsList.add(smallBitmap);
    }

    /**
     * 设置识别到的姓名和身份证号
     *
     * @param name     身份证上面的姓名
     * @param idNumber 身份证上面的身份证号码
     */
    public void setRecognizeData(String name, String idNumber) {
        // Null or empty recognition values are written as "", replacing whatever the user had
        // typed in that field.
        authenticationName.setText(TextUtils.isEmpty(name) ? "" : name);
        authenticationIdcard.setText(TextUtils.isEmpty(idNumber) ? "" : idNumber);
    }


    /**
     * deleteDir receives the same default cache directory that onActivityResult copied captures
     * into, which is where the paths stored in mAuthInfoBean point. Bitmaps are null-checked
     * because compressAndSetValue adds whatever PictureUtil.getSmallBitmap returned.
     */
    @Override
    public void onDestroy() {
        //清空目录下的文件
        FileUtil.deleteDir(FileUtil.getDefaultCacheDir());

        //回收相关bitmap
        int size = mBitmapsList.size();
        for (int i = 0; i < size; i++) {
            if (mBitmapsList.get(i) != null) {
                mBitmapsList.get(i).recycle();
            }
        }


        super.onDestroy();
    }
}
