/*
 * Runs the first step of the identity check: front and back photos of the ID card plus the
 * holder's name and ID number. Photos follow the same path as the licence step: the OCR camera
 * screen writes one shared file, which is copied into the cache dir, scaled down and shown. Only a
 * front-side capture is also sent to ID-card recognition, which fills in the name and number
 * fields. When check() passes, the values are written into the host activity's mAuthInfoBean and
 * the host is switched to page 2; no presenter is used.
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
import cn.seldenor.yunda.carrental.ui.activity.CarrentalModifyIdentityAuthenticationAty;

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

public class UserIdentityAuthenticationOneFragment extends BaseFragment<IdentityAuthenticationOneFragment, BasePresenter<IdentityAuthenticationOneFragment>, CarrentalModifyIdentityAuthenticationAty> implements View.OnClickListener {


    TextView authenticationCommit;
    ImageView authenticationIdentityCardFm;
    ImageView authenticationIdentityCardZm;
    EditText authenticationIdcard;
    EditText authenticationName;

    /**
     * Shared by both sides of the card; mCurrentType tells them apart when the result comes back.
     */
    private static final int REQUEST_CODE_CAMERA = 102;

    private String mIDFrontPath;//身份证正面照路径
    private String mIDBehindPath;//身份证反面照路径
    private String mIdCardName;//身份证姓名
    private String mIdCardNumber;//身份证号码

    /**
     * 1 means ID card front and 2 means back; read in compressAndSetValue to pick the preview view
     * and path field.
     */
    private int mCurrentType;//记录图片选择的 type
    private String mLicenceMainPath;
    private String mLicenceSidePath;
    /**
     * Holds every preview bitmap so onDestroy can recycle it; retakes add new entries.
     */
    private List<Bitmap> mBitmapsList = new ArrayList<>();

    @Override
    protected int getLayoutResId() {
        return R.layout.carrental_fragment_identity_authentication_one;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initView(View rootView) {
        authenticationCommit = (TextView) rootView.findViewById(R.id.authentication_commit);
        authenticationIdentityCardFm = (ImageView) rootView.findViewById(R.id.authentication_identity_card_fm);
        authenticationIdentityCardZm = (ImageView) rootView.findViewById(R.id.authentication_identity_card_zm);
        authenticationIdcard = (EditText) rootView.findViewById(R.id.authentication_idcard);
        authenticationName = (EditText) rootView.findViewById(R.id.authentication_name);

        authenticationIdentityCardZm.setOnClickListener(this);
        authenticationIdentityCardFm.setOnClickListener(this);
        authenticationCommit.setOnClickListener(this);

    }

    @Override
    protected void initData() {
        super.initData();
        // Starts the OCR token request; success is ignored and a failure is only printed.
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

    /**
     * Any type other than 1 or 2 records mCurrentType and builds the intent but starts no
     * activity.
     */
    private void showPictureSelectWindow(int type) {
        mCurrentType = type;
        Intent intent = new Intent(mActivity, CameraActivity.class);
        intent.putExtra("outputFilePath", FileUtil.getSaveFile(mActivity.getApplicationContext()).getAbsolutePath());
        // The contentType extra tells the camera screen which side is shot; onActivityResult reads
        // a contentType extra back from the result data to decide whether to run recognition.
        if (type == 1) {
            intent.putExtra("contentType",
                    "IDCardFront");
            startActivityForResult(intent, REQUEST_CODE_CAMERA);
        } else if (type == 2) {
            intent.putExtra("contentType", "IDCardBack");
            startActivityForResult(intent, REQUEST_CODE_CAMERA);
        }
    }


    /**
     * 初始化 OCR 的 AccessToken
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
        }, mActivity.getApplicationContext()); // 上下文
    }


    /**
     * 提交  正确显示在下一页
     */
    private void commit() {
        if (check()) {
            // Switches the host to its page 2 only after check() has filled mAuthInfoBean.
            mActivity.showFragment(2);
        }

    }

    /**
     * 验证数据
     *
     * @return 数据是否完整
     */
    private boolean check() {

        //1验证是的 身份证照片是否存在
        if (TextUtils.isEmpty(mIDFrontPath)) {
            // Checks run front photo, back photo, name, then number; the first gap shows its own
            // message and stops.
            ToastSingleUtil.showShort(mActivity.getApplicationContext(), getString(R.string.carrental_upload_id_card_front_string));
            return false;
        }
        if (TextUtils.isEmpty(mIDBehindPath)) {
            ToastSingleUtil.showShort(mActivity.getApplicationContext(), getString(R.string.carrental_upload_id_card_behind_string));
            return false;
        }

        //2验证是的 两个输入框 ：真实姓名  身份证号  是否存在
        mIdCardName = authenticationName.getText().toString();
        if (TextUtils.isEmpty(mIdCardName)) {
            ToastSingleUtil.showShort(mActivity.getApplicationContext(), getString(R.string.carrental_input_real_name_string));
            return false;
        }
        mIdCardNumber = authenticationIdcard.getText().toString();
        if (TextUtils.isEmpty(mIdCardNumber)) {
            ToastSingleUtil.showShort(mActivity.getApplicationContext(), getString(R.string.carrental_input_id_card_number_string));
            return false;
        }

        // Written only when all four checks pass.
        mActivity.mAuthInfoBean.setIdName(mIdCardName);
        mActivity.mAuthInfoBean.setIdNumber(mIdCardNumber);
        mActivity.mAuthInfoBean.setIdCardFrontPath(mIDFrontPath);
        mActivity.mAuthInfoBean.setIdCardBackPath(mIDBehindPath);

        return true;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 1000 为拍照页面返回的结果码
        if (requestCode == REQUEST_CODE_CAMERA && resultCode == 1000 && data != null) {
            // Reached only with result code 1000 and non-null data; the returned contentType
            // decides whether recognition runs.
            String contentType = data.getStringExtra("contentType");
            File file = FileUtil.getSaveFile(mActivity.getApplicationContext());
            LUtil.e(file.getName() + ", path = " + file.getAbsolutePath() + ", size = " + file.length() / 1024);
            // An empty contentType skips recognition, but the photo is still copied and shown
            // below.
            if (!TextUtils.isEmpty(contentType)) {
                String filePath = null;
                // Only the front side is recognized; a back-side capture is only stored.
                if ("IDCardFront".equals(contentType)) {
                    filePath = FileUtil.getSaveFile(mActivity.getApplicationContext()).getAbsolutePath();
                    //调用本地身份证识别接口
                    recIDCard("front", filePath);
                }
            }
            try {
                // Copies the capture into the cache dir under the current millisecond count plus
                // ".jpg"; if the capture file is missing, the exception is printed and no path is
                // stored.
                String path = FileUtil.saveFile(FileUtil.getDefaultCacheDir(), Long.toString(System.currentTimeMillis()).concat(".jpg"), new FileInputStream(file));
                //压缩图片 进行显示 ，赋值
                compressAndSetValue(path);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }


    }

    /**
     * 识别身份证
     *
     * @param idCardSide 身份证正反面类型
     * @param filePath   图片路径
     */
    private void recIDCard(String idCardSide, String filePath) {
        // The front image is sent with direction detection on and image quality 50 on the 0 to 100
        // scale.
        IDCardParams param = new IDCardParams();
        param.setImageFile(new File(filePath));
        // 设置身份证正反面
        param.setIdCardSide(idCardSide);
        // 设置方向检测
        param.setDetectDirection(true);
        // 设置图像参数压缩质量0-100
        param.setImageQuality(50);

        // A null result is ignored and an error is only logged; a result overwrites whatever name
        // and number were typed.
        OCR.getInstance().recognizeIDCard(param, new OnResultListener<IDCardResult>() {
            @Override
            public void onResult(IDCardResult result) {
                if (result != null) {
                    LUtil.e(result.toString());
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
     * 压缩图片 ，进行张贴 ，进行赋值
     *
     * @param path 图片路径
     */
    private void compressAndSetValue(String path) {
        // A reduced preview is decoded with 720 by 1280 as its target size; the stored path points
        // at the copied file.
        Bitmap bitmap = PictureUtil.getSmallBitmap(path, 720, 1280);
        File file = new File(path);
        LUtil.e(file.getName() + ", path = " + file.getAbsolutePath() + ", size = " + file.length() / 1024);
        if (mCurrentType == 1) {//type == 1：身份证正面
            authenticationIdentityCardZm.setImageBitmap(bitmap);
            mIDFrontPath = path;
            // A front photo enables the name and number fields; a back photo does not change them.
            authenticationName.setEnabled(true);
            authenticationIdcard.setEnabled(true);
        } else if (mCurrentType == 2) {
            authenticationIdentityCardFm.setImageBitmap(bitmap);
            mIDBehindPath = path;
        }
        mBitmapsList.add(bitmap);
    }


    public void setRecognizeData(String name, String idNumber) {
        // Null or empty recognized text becomes an empty field.
        authenticationName.setText(TextUtils.isEmpty(name) ? "" : name);
        authenticationIdcard.setText(TextUtils.isEmpty(idNumber) ? "" : idNumber);
    }


    @Override
    public void onDestroy() {
        // 释放内存资源
        FileUtil.deleteDir(FileUtil.getDefaultCacheDir());
        // The copied photos were removed with the cache dir just above; each kept preview bitmap
        // is now recycled, skipping nulls.
        int size = mBitmapsList.size();
        for (int i = 0; i < size; i++) {
            if (mBitmapsList.get(i) != null) {
                mBitmapsList.get(i).recycle();
            }
        }
        super.onDestroy();

    }

}
