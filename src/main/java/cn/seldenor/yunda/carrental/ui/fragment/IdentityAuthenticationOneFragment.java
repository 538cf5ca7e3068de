/*
 * First step of identity authentication. The user photographs the front and back of an ID card
 * with the OCR library's camera screen. Each photo is copied into the cache directory, decoded for
 * preview and recorded by side, using mCurrentType. The front photo is also sent to OCR, whose
 * result fills in the name and number fields. On commit, check() needs both photos, a name and a
 * number, stores them in the host activity's mAuthInfoBean and asks the host to show fragment 2.
 * The OCR token is requested in initData. On destroy, the cache directory is deleted and the
 * preview bitmaps are recycled.
 */
package cn.seldenor.yunda.carrental.ui.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.seldenor.yunda.carrental.R;
import cn.seldenor.yunda.carrental.ui.activity.ModifyIdentityAuthenticationActivity;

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

public class IdentityAuthenticationOneFragment extends BaseFragment<IdentityAuthenticationOneFragment,
        BasePresenter<IdentityAuthenticationOneFragment>,
        ModifyIdentityAuthenticationActivity>
        implements View.OnClickListener {
    /* 请求识别码 */
    private static final int REQUEST_CODE_CAMERA = 102;
    TextView authenticationCommit;
    ImageView authenticationIdentityCardFm;
    ImageView authenticationIdentityCardZm;
    EditText authenticationIdcard;
    EditText authenticationName;
    /* 当前点击ImageView的索引 */
    private int mCurrentType;
    /**
     * Set only after a photo has been copied and previewed. While it is empty, check() blocks the
     * commit.
     */
    private String mIDFrontPath;
    private String mIDBehindPath;
    /**
     * Keeps every preview bitmap, including ones replaced by a retake, so onDestroy can recycle
     * them all.
     */
    private List<Bitmap> mBitmapsList = new ArrayList<>();
    private String mIdCardNumber;
    private String mIdCardName;
    private String mLicenceMainPath;
    private String mLicenceSidePath;

    @Override
    protected int getLayoutResId() {
        return R.layout.carrental_fragment_identity_authentication_one;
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
        // The zm image opens the front-side camera and fm opens the back-side camera, as onClick
        // maps them.
        authenticationIdentityCardZm.setOnClickListener(this);
        authenticationIdentityCardFm.setOnClickListener(this);
        authenticationCommit.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        initAccessToken();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.authentication_identity_card_zm) {
            showPictureSelectWindow(1);
        } else if (id == R.id.authentication_identity_card_fm) {
            showPictureSelectWindow(2);
        } else if (id == R.id.authentication_commit) {
            commit();
        }
    }


    private void showPictureSelectWindow(int type) {
        mCurrentType = type;
        // The camera writes to FileUtil.getSaveFile, the same file onActivityResult reads back.
        // Each shot therefore overwrites the previous one in that file.
        Intent intent = new Intent(mActivity, CameraActivity.class);
        // 设置拍照输出文件路径
        intent.putExtra(CameraActivity.KEY_OUTPUT_FILE_PATH,
                FileUtil.getSaveFile(mActivity.getApplicationContext()).getAbsolutePath());
        // Any type other than 1 or 2 opens nothing.
        if (type == 1) {
            // 设置身份证正面样式
            intent.putExtra(CameraActivity.KEY_CONTENT_TYPE,
                    CameraActivity.CONTENT_TYPE_ID_CARD_FRONT);
            // 打开相机
            startActivityForResult(intent, REQUEST_CODE_CAMERA);

        } else if (type == 2) {
            // 设置身份证反面样式
            intent.putExtra(CameraActivity.KEY_CONTENT_TYPE,
                    CameraActivity.CONTENT_TYPE_ID_CARD_BACK);
            // 打开相机
            startActivityForResult(intent, REQUEST_CODE_CAMERA);
        }
    }


    private void initAccessToken() {
        // The token itself is not kept. An error is only printed, and any later recognition
        // failure arrives in recIDCard's onError.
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

    /**
     * 提交审核资料
     */
    private void commit() {
        if (check()) {
            mActivity.showFragment(2);
        }

    }

    /**
     * 检测是否填写对应信息,并且全局记下注册信息
     */
    private boolean check() {
        // Checks run in order: front photo, back photo, name, then number. The first missing item
        // shows its toast and the method returns false. For example, with both photos but an empty
        // name, only the name toast appears and nothing is written to mAuthInfoBean.
        boolean flag = false;
        if (TextUtils.isEmpty(mIDFrontPath)) {
            ToastSingleUtil.showShort(mActivity.getApplicationContext(),
                    getString(R.string.carrental_upload_id_card_front));
        } else if (TextUtils.isEmpty(mIDBehindPath)) {
            ToastSingleUtil.showShort(mActivity.getApplicationContext(),
                    getString(R.string.carrental_upload_id_card_behind));
        } else {
            // The name may come from OCR or from typing. Only emptiness is checked.
            mIdCardName = authenticationName.getText().toString();
            if (TextUtils.isEmpty(mIdCardName)) {
                ToastSingleUtil.showShort(mActivity.getApplicationContext(),
                        getString(R.string.carrental_input_real_name));
            } else {
                mIdCardNumber = authenticationIdcard.getText().toString();
                if (TextUtils.isEmpty(mIdCardNumber)) {
                    ToastSingleUtil.showShort(mActivity.getApplicationContext(),
                            getString(R.string.carrental_input_id_card_number));
                } else {
                    mActivity.mAuthInfoBean.setIdName(mIdCardName);
                    mActivity.mAuthInfoBean.setIdNumber(mIdCardNumber);
                    mActivity.mAuthInfoBean.setIdCardFrontPath(mIDFrontPath);
                    mActivity.mAuthInfoBean.setIdCardBackPath(mIDBehindPath);
                    flag = true;
                }
            }
        }
        return flag;
    }

    /**
     * 二次抽样压缩
     *
     * @param requestCode requestCode
     * @param resultCode  resultCode
     * @param data        data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1000 with non-null data is handled. Any other result leaves the stored
        // paths and previews unchanged.
        if (requestCode == REQUEST_CODE_CAMERA && resultCode == 1000) {
            if (data != null) {
                String contentType = data.getStringExtra(CameraActivity.KEY_CONTENT_TYPE);
                File file = FileUtil
                        .getSaveFile(mActivity.getApplicationContext());
                LUtil.e(file.getName() + ", path = " + file.getAbsolutePath() + ", size = " + file.length() / 1024);
                // Only the front side goes to OCR. The back photo is only stored and previewed.
                if (!TextUtils.isEmpty(contentType)) {
                    if ((CameraActivity.CONTENT_TYPE_ID_CARD_FRONT).equals(contentType)) {
                        recIDCard(IDCardParams.ID_CARD_SIDE_FRONT, file.getAbsolutePath());
                    }
                }
                try {
                    // Copies the shot into the cache directory under the current time in
                    // milliseconds plus ".jpg", so a later shot overwriting the save file can't
                    // change this stored path. If the file is not found, the trace is printed and
                    // no path is recorded.
                    String savePath = FileUtil.saveFile(FileUtil.getDefaultCacheDir(),
                            Long.toString(System.currentTimeMillis()).concat(".jpg"),
                            new FileInputStream(file));
                    compressAndSetValue(savePath);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * 识别身份证正反面
     */
    private void recIDCard(String idCardSide, String filePath) {
        IDCardParams param = new IDCardParams();
        param.setImageFile(new File(filePath));
        // 设置身份证正反面
        param.setIdCardSide(idCardSide);
        // 设置方向检测
        param.setDetectDirection(true);
        // 设置图像参数压缩质量0-100, 越大图像质量越好但是请求时间越长。
        param.setImageQuality(50);

        // The callback fills the fields only when a result is present. Failures are just logged,
        // and the user can still type the values.
        OCR.getInstance().recognizeIDCard(param, new OnResultListener<IDCardResult>() {
            @Override
            public void onResult(IDCardResult result) {
                if (result != null) {
                    LUtil.e(result.toString());
                    // Recognized values overwrite anything the user has already typed in the two
                    // fields.
                    setRecognizeData(result.getName().toString(), result.getIdNumber().toString());
                }
            }

            @Override
            public void onError(OCRError error) {
                // 调用失败
                LUtil.e(error.getMessage());
            }
        });
    }

    /**
     * 压缩 获取压缩后的SD卡文件路径
     *
     * @param path path
     */
    private void compressAndSetValue(String path) {
        // PictureUtil.getSmallBitmap with 720 and 1280 gives the preview bitmap. The path recorded
        // is the cached file, not this bitmap.
        Bitmap bitmap = PictureUtil.getSmallBitmap(path, 720, 1280);
        File file = new File(path);
        LUtil.e(file.getName() + ", path = " + file.getAbsolutePath() + ", size = " + file.length() / 1024);
        if (mCurrentType == 1) {
            authenticationIdentityCardZm.setImageBitmap(bitmap);
            mIDFrontPath = path;
            // The name and number fields are enabled once a front photo has been taken.
            authenticationName.setEnabled(true);
            authenticationIdcard.setEnabled(true);
        } else if (mCurrentType == 2) {
            authenticationIdentityCardFm.setImageBitmap(bitmap);
            mIDBehindPath = path;
        }
        mBitmapsList.add(bitmap);
    }

    public void setRecognizeData(String name, String idNumber) {
        // Null or empty recognized values clear the field instead of setting text.
        authenticationName.setText(TextUtils.isEmpty(name) ? "" : name);
        authenticationIdcard.setText(TextUtils.isEmpty(idNumber) ? "" : idNumber);
    }

    @Override
    public void onDestroy() {
        // Deletes the whole default cache directory, which holds the copied photos. It then
        // recycles every preview bitmap that isn't null.
        FileUtil.deleteDir(FileUtil.getDefaultCacheDir());
        for (int i = 0, size = mBitmapsList.size(); i < size; i++) {
            if (mBitmapsList.get(i) != null) {
                mBitmapsList.get(i).recycle();
            }
        }
        super.onDestroy();
    }
}
