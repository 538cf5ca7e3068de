/*
 * Collects the driving-licence part of an identity check: the user photographs the licence front
 * and side, picks or types the first-issue date, end date and permitted vehicle class, then
 * submits. Taps on the two image views open the camera, and onActivityResult copies each shot into
 * the cache directory, shows a compressed preview and, for the front only, sends it to text
 * recognition that pre-fills the three fields. The shared mCurrentType field links each camera
 * launch to its result, so only one capture can be in flight at a time. On submit, check copies
 * the fields into the host activity's mAuthInfoBean, and commit then hands that bean's values to
 * the presenter.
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
import cn.seldenor.yunda.carrental.presenter.UserIdentityAuthenticationTwoPresenter;
import cn.seldenor.yunda.carrental.ui.activity.CarrentalModifyIdentityAuthenticationAty;
import cn.seldenor.yunda.carrental.ui.activity.WaitingVerifyActivity;

import com.baidu.entity.DrivingLicenseEntity;
import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.baidu.utils.RecognizeService;
import com.bigkoo.pickerview.TimePickerView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import vellanix.ezcx.net.apublic.base.BaseFragment;
import vellanix.ezcx.net.apublic.model.entity.UserEntry;
import vellanix.ezcx.net.apublic.utils.DateTimeUtil;
import vellanix.ezcx.net.apublic.utils.FileUtil;
import vellanix.ezcx.net.apublic.utils.LUtil;
import vellanix.ezcx.net.apublic.utils.PictureUtil;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;

public class UserIdentityAuthenticationTwoFragment extends BaseFragment<UserIdentityAuthenticationTwoFragment, UserIdentityAuthenticationTwoPresenter, CarrentalModifyIdentityAuthenticationAty> implements View.OnClickListener {
    /**
     * Request code shared by both licence captures; which side was taken is read from
     * mCurrentType, not from this code.
     */
    private static final int REQUEST_CODE_DRIVING_LICENSE = 121;
    EditText authenticationDrivingType;
    TextView authenticationEndDate;
    TextView authenticationFirstDate;
    TextView authenticationCommit;
    ImageView authenticationLicenceFm;
    ImageView authenticationLicenceZm;
    private TimePickerView mTimePickerView;
    /**
     * Set to 1 for the first-issue date or 2 for the end date just before the picker opens, and
     * read when a date is picked.
     */
    private int mCurrentTimeSelect;
    /**
     * Every compressed preview bitmap is added here, including ones later replaced by a retake, so
     * onDestroy can recycle them all.
     */
    private List<Bitmap> mBitmapsList = new ArrayList<>();
    private String mLicenceMainPath;
    private String mLicenceSidePath;
    /**
     * 3 means the licence front and 4 means the side; set before the camera opens and read when
     * its result returns.
     */
    private int mCurrentType;
    private String mFirstGetDate;
    private String mEndDate;
    private String mCarType;

    @Override
    protected int getLayoutResId() {
        return R.layout.carrental_fragment_identity_authentication_two;
    }

    @Override
    protected UserIdentityAuthenticationTwoPresenter initPresenter() {
        return new UserIdentityAuthenticationTwoPresenter();
    }

    @Override
    protected void initView(View view) {
        authenticationDrivingType = (EditText) view.findViewById(R.id.authentication_driving_type);
        authenticationEndDate = (TextView) view.findViewById(R.id.authentication_end_date);
        authenticationFirstDate = (TextView) view.findViewById(R.id.authentication_first_date);
        authenticationCommit = (TextView) view.findViewById(R.id.authentication_commit);
        authenticationLicenceFm = (ImageView) view.findViewById(R.id.authentication_licence_fm);
        authenticationLicenceZm = (ImageView) view.findViewById(R.id.authentication_licence_zm);
        authenticationLicenceZm.setOnClickListener(this);
        authenticationLicenceFm.setOnClickListener(this);
        authenticationFirstDate.setOnClickListener(this);
        authenticationEndDate.setOnClickListener(this);
        authenticationCommit.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // The OCR token is requested as soon as the fragment loads data, so it is likely ready
        // before the first front capture is recognised.
        initAccessToken();
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.authentication_licence_zm) {
            showPictureSelectWindow(3);

        } else if (i == R.id.authentication_licence_fm) {
            showPictureSelectWindow(4);

        } else if (i == R.id.authentication_first_date) {
            showTimePickerView(1);
        } else if (i == R.id.authentication_end_date) {
            showTimePickerView(2);

        } else if (i == R.id.authentication_commit) {
            commit();

        }
    }

    /**
     * 构建TimePickerView
     */
    private void showTimePickerView(int type) {
        // The type is stored before the picker is shown because one shared picker serves both date
        // fields and its listener reads this field at selection time.
        mCurrentTimeSelect = type;
        // The picker is built only on the first call, so its range, start date and listener are
        // set once and later calls only show it again.
        if (mTimePickerView == null) {
            mTimePickerView = new TimePickerView(mActivity, TimePickerView.Type.YEAR_MONTH_DAY);
            mTimePickerView.setRange(1950, 2050);
            mTimePickerView.setTime(new Date());
            mTimePickerView.setCyclic(false);
            mTimePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date) {
                    // Gives an eight-digit string, year then month then day with no separators,
                    // which is the same text check later reads back.
                    String ymd = DateTimeUtil.format("yyyyMMdd", date);
                    if (mCurrentTimeSelect == 1) {
                        authenticationFirstDate.setText(ymd);
                    } else if (mCurrentTimeSelect == 2) {
                        authenticationEndDate.setText(ymd);

                    }
                }
            });
        }
        mTimePickerView.show();
    }

    /**
     * 打开拍照窗口
     */
    private void showPictureSelectWindow(int type) {
        // Kept so onActivityResult and compressAndSetValue know whether the returned photo is the
        // front (3) or the side (4).
        mCurrentType = type;
        Intent intent = new Intent(mActivity, CameraActivity.class);
        // The camera writes to the file from FileUtil.getSaveFile, and onActivityResult reads that
        // same path back, so each new shot overwrites the previous one at that path.
        intent.putExtra("outputFilePath",
                FileUtil.getSaveFile(mActivity.getApplicationContext()).getAbsolutePath());
        intent.putExtra("contentType",
                "general");
        startActivityForResult(intent, REQUEST_CODE_DRIVING_LICENSE);
    }

    /**
     * 设置百度识别的数据
     */
    public void setRecognizeData(String time, String endTime, String canDrive) {
        // Empty or null recognition values are turned into an empty string, so a field the OCR
        // missed is cleared rather than left showing old text.
        authenticationFirstDate.setText(TextUtils.isEmpty(time) ? "" : time);
        authenticationEndDate.setText(TextUtils.isEmpty(endTime) ? "" : endTime);
        authenticationDrivingType.setText(TextUtils.isEmpty(canDrive) ? "" : canDrive);

    }

    /**
     * 初始化OCR的AccessToken
     */
    private void initAccessToken() {
        // The request runs asynchronously; success is ignored and failures are only printed, so a
        // later recognition call simply fails if no token was obtained.
        OCR.getInstance().initAccessToken(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken accessToken) {
                // 调用成功，返回AccessToken对象
            }

            @Override
            public void onError(OCRError error) {
                // 调用失败
                error.printStackTrace();
            }
        }, mActivity.getApplicationContext());
    }

    /**
     * 认证提交
     */
    private void commit() {
        // check must pass first, because it is what writes the licence paths, dates and vehicle
        // class into mAuthInfoBean, which this call then reads.
        if (check()) {
            mPresenter.uploadAuthMaterial(mActivity.mAuthInfoBean.getIdName(), mActivity.mAuthInfoBean.getIdNumber(),
                    mActivity.mAuthInfoBean.getIdNumber(), mActivity.mAuthInfoBean.getIdCardFrontPath(), mActivity.mAuthInfoBean.getIdCardBackPath(),
                    mActivity.mAuthInfoBean.getLicenceFrontPath(), mActivity.mAuthInfoBean.getLicenceBackPath(),
                    mActivity.mAuthInfoBean.getFirstGetDate(), mActivity.mAuthInfoBean.getEndDate(), mActivity.mAuthInfoBean.getCarType());
        }
    }

    /**
     * 检测用户的信息
     */
    private boolean check() {
        // Fields are tested in a fixed order (front photo, side photo, first date, end date,
        // vehicle class) and only the first missing one is reported; the three text fields share
        // one prompt.
        if (TextUtils.isEmpty(mLicenceMainPath)) {
            ToastSingleUtil.showShort(mActivity.getApplicationContext(), getString(R.string.carrental_upload_license_main));
            return false;
        }
        if (TextUtils.isEmpty(mLicenceSidePath)) {
            ToastSingleUtil.showShort(mActivity.getApplicationContext(), getString(R.string.carrental_upload_license_side));
            return false;
        }
        mFirstGetDate = authenticationFirstDate.getText().toString();
        if (TextUtils.isEmpty(mFirstGetDate)) {
            ToastSingleUtil.showShort(mActivity.getApplicationContext(), getString(R.string.carrental_input_driving_license_prompt));
            return false;
        }
        mEndDate = authenticationEndDate.getText().toString();
        if (TextUtils.isEmpty(mEndDate)) {
            ToastSingleUtil.showShort(mActivity.getApplicationContext(), getString(R.string.carrental_input_driving_license_prompt));
            return false;
        }
        mCarType = authenticationDrivingType.getText().toString();
        if (TextUtils.isEmpty(mCarType)) {
            ToastSingleUtil.showShort(mActivity.getApplicationContext(), getString(R.string.carrental_input_driving_license_prompt));
            return false;
        }
        // The bean is written only after every check passes, so a failed submit leaves earlier
        // bean values unchanged.
        mActivity.mAuthInfoBean.setLicenceFrontPath(mLicenceMainPath);
        mActivity.mAuthInfoBean.setLicenceBackPath(mLicenceSidePath);
        mActivity.mAuthInfoBean.setFirstGetDate(mFirstGetDate);
        mActivity.mAuthInfoBean.setEndDate(mEndDate);
        mActivity.mAuthInfoBean.setCarType(mCarType);
        return true;
    }

    /**
     * 上传认证资料成功
     */
    public void onUploadAuthMaterialSuccess() {
        //修改本地认证状态
        UserEntry.DataBean.UserBean user = (UserEntry.DataBean.UserBean) SPUtils.getBean(getActivity().getApplicationContext(),
                "user");
        // Updates the user bean cached under the "user" key with certify state 3 and saves it
        // back, so the local copy reflects the submission without another fetch.
        user.setShared_certify(3);
        SPUtils.putBean(getActivity().getApplicationContext(), "user", user);

        toActivity(WaitingVerifyActivity.class);

        // Finishing the host activity also ends this fragment, which then runs onDestroy and
        // deletes the cached photo copies.
        mActivity.finish();

    }

    /**
     * 拍照结束回调
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, or any result code other than 1000, is ignored, so a cancelled
        // capture leaves the earlier photo and fields as they were.
        if (requestCode == REQUEST_CODE_DRIVING_LICENSE && resultCode == 1000) {
            File file = FileUtil.getSaveFile(mActivity.getApplicationContext());
            // Only a front photo is sent to recognition; the side photo is just stored and
            // previewed.
            if (mCurrentType == 3) {
                RecognizeService.recDrivingLicense(FileUtil.getSaveFile(mActivity.getApplicationContext()).getAbsolutePath(),
                        new RecognizeService.ServiceListener() {
                            @Override
                            public void onResult(String result) {
                                // The raw recognition response is logged before parsing so it can
                                // be checked when the fields do not fill.
                                LUtil.e(result);
                                try {
                                    Gson gson = new Gson();
                                    // Only malformed JSON is caught below; the parsed entity feeds
                                    // first-issue date, end date and vehicle class into
                                    // setRecognizeData.
                                    DrivingLicenseEntity entity = gson.fromJson(result, DrivingLicenseEntity.class);
                                    if (entity != null) {
                                        setRecognizeData(entity.getWords_result().getFirstGetLicenseBean().getWords(),
                                                entity.getWords_result().getEndDateBean().getWords(), entity.getWords_result()
                                                        .getCanDriveTypeBean().getWords());
                                    }
                                } catch (JsonSyntaxException e) {
                                    e.printStackTrace();
                                }

                            }
                        });

            }
            // This runs for both sides straight after recognition starts, without waiting for it,
            // copying the shared camera file so front and side keep separate files.
            try {
                // A timestamp name keeps the copies apart; for example, 12345 milliseconds gives
                // "12345.jpg".
                String fileName = Long.toString(System.currentTimeMillis()).concat(".jpg");
                String pathResult = FileUtil.saveFile(FileUtil.getDefaultCacheDir(),
                        fileName, new FileInputStream(file));
                //压缩
                compressAndSetValue(pathResult);

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 压缩图片并且设置到控件
     */
    private void compressAndSetValue(String filePath) {
        //压缩
        Bitmap bitmap = PictureUtil.getSmallBitmap(filePath, 720, 1280);
        //大小
        File file = new File(filePath);
        // Size is logged in whole kilobytes by integer division; for example, a 1,536,000-byte
        // file logs 1500.
        LUtil.e(file.getName() + ", path = " + file.getAbsolutePath() + ", size = " + file.length() / 1024);
        // The path is stored only here, after the preview is set, so check treats a side as
        // uploaded only once its copy has been saved and decoded.
        if (mCurrentType == 3) {
            authenticationLicenceZm.setImageBitmap(bitmap);
            mLicenceMainPath = filePath;
        } else if (mCurrentType == 4) {
            authenticationLicenceFm.setImageBitmap(bitmap);
            mLicenceSidePath = filePath;
        }
        // Added even when the type matches neither side, so the bitmap is still recycled in
        // onDestroy.
        mBitmapsList.add(bitmap);
    }

    @Override
    public void onDestroy() {
        // Deletes the cache copies made in onActivityResult, so the stored licence paths are valid
        // only while this fragment is alive.
        FileUtil.deleteDir(FileUtil.getDefaultCacheDir());
        // The list size is read once before the loop, and null entries are skipped so a failed
        // decode does not stop the rest from being recycled.
        for (int len = mBitmapsList.size(), i = 0; i < len; i++) {
            if (mBitmapsList.get(i) != null) {
                mBitmapsList.get(i).recycle();
            }
        }

        super.onDestroy();
    }

}
