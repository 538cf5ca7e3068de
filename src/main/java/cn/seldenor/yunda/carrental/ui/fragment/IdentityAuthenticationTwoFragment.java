/*
 * Collects the driving-licence step of the identity check: photos of the licence main and side
 * pages, the first-issue date, the expiry date and the permitted vehicle class. All of this goes
 * to the presenter for upload, together with the ID-card data already held in the host activity's
 * mAuthInfoBean. Tapping a photo view opens the OCR camera screen, and its output file is copied
 * into the cache dir, scaled down and shown. For the main page the same file is also sent to
 * driving-licence recognition, so the three text fields fill themselves. After a successful
 * upload, onUploadAuthMaterialSuccess marks the stored user and opens the waiting screen.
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
import cn.seldenor.yunda.carrental.presenter.IdentityAuthenticationTwoPresenter;
import cn.seldenor.yunda.carrental.ui.activity.ModifyIdentityAuthenticationActivity;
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

public class IdentityAuthenticationTwoFragment extends BaseFragment<IdentityAuthenticationTwoFragment, IdentityAuthenticationTwoPresenter, ModifyIdentityAuthenticationActivity> implements View.OnClickListener {

    EditText authenticationDrivingType;
    TextView authenticationEndDate;
    TextView authenticationFirstDate;
    TextView authenticationCommit;
    ImageView authenticationLicenceFm;
    ImageView authenticationLicenceZm;

    /**
     * Used for both licence photos; the two sides are told apart by mCurrentType, not by this
     * request code.
     */
    private static final int REQUEST_CODE_DRIVING_LICENSE = 121;

    /**
     * Path of the cache copy of the main-page photo; check() treats an empty value as a missing
     * photo.
     */
    private String mLicenceMainPath;
    private String mLicenceSidePath;
    /**
     * Filled from the views only inside check(), then copied into mAuthInfoBean.
     */
    private String mFirstGetDate;
    private String mEndDate;
    private String mCarType;


    /**
     * 3 means licence main page and 4 means side page; set before each camera launch and read back
     * in onActivityResult and compressAndSetValue, so only one capture can be pending at a time.
     */
    private int mCurrentType;//记录图片选择的 type
    /**
     * Every decoded preview is kept so onDestroy can recycle it; retaking a photo adds a new
     * bitmap rather than replacing the old one.
     */
    private List<Bitmap> mBitmapsList = new ArrayList<>();
    private TimePickerView mTimePickerView;
    /**
     * 1 means first-issue date and 2 means expiry date; read by the shared picker listener when a
     * date is chosen.
     */
    private int mCurrentTimeSelect;

    @Override
    protected int getLayoutResId() {
        return R.layout.carrental_fragment_identity_authentication_two;
    }

    @Override
    protected IdentityAuthenticationTwoPresenter initPresenter() {
        return new IdentityAuthenticationTwoPresenter();
    }

    @Override
    protected void initView(View rootView) {
        authenticationDrivingType = (EditText) rootView.findViewById(R.id.authentication_driving_type);
        authenticationEndDate = (TextView) rootView.findViewById(R.id.authentication_end_date);
        authenticationFirstDate = (TextView) rootView.findViewById(R.id.authentication_first_date);
        authenticationCommit = (TextView) rootView.findViewById(R.id.authentication_commit);
        authenticationLicenceFm = (ImageView) rootView.findViewById(R.id.authentication_licence_fm);
        authenticationLicenceZm = (ImageView) rootView.findViewById(R.id.authentication_licence_zm);

        authenticationLicenceZm.setOnClickListener(this);
        authenticationLicenceFm.setOnClickListener(this);
        authenticationFirstDate.setOnClickListener(this);
        authenticationEndDate.setOnClickListener(this);
        authenticationCommit.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // Starts the OCR token request once data is set up; success is ignored and a failure is
        // only printed, so nothing here waits for the token.
        initAccessToken();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.authentication_licence_zm) {
            showPictureSelectWindow(3);
        } else if (id == R.id.authentication_licence_fm) {
            showPictureSelectWindow(4);
        } else if (id == R.id.authentication_first_date) {
            showTimePickerView(1);
        } else if (id == R.id.authentication_end_date) {
            showTimePickerView(2);
        } else if (id == R.id.authentication_commit) {
            commit();
        }
    }

    private void showTimePickerView(int type) {
        // Set before the null check so a reused picker writes into the field that was just tapped.
        mCurrentTimeSelect = type;
        // The picker is built once and reused by both date fields; only the listener's reading of
        // mCurrentTimeSelect decides where the date goes.
        if (mTimePickerView == null) {
            mTimePickerView = new TimePickerView(mActivity, TimePickerView.Type.YEAR_MONTH_DAY);
            mTimePickerView.setRange(1950, 2050);
            mTimePickerView.setTime(new Date());
            mTimePickerView.setCyclic(false);
            mTimePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date) {
                    // yyyyMMdd gives eight digits with no separators, year first, the same text
                    // the fields also receive from recognition.
                    String dateString = DateTimeUtil.format("yyyyMMdd", date);
                    if (mCurrentTimeSelect == 1) {
                        authenticationFirstDate.setText(dateString);
                    } else if (mCurrentTimeSelect == 2) {
                        authenticationEndDate.setText(dateString);
                    }
                }
            });
        }
        mTimePickerView.show();
    }


    private void showPictureSelectWindow(int type) {
        mCurrentType = type;
        Intent intent = new Intent(mActivity, CameraActivity.class);
        // The camera writes to the single file from FileUtil.getSaveFile, the same file
        // onActivityResult reads back; each capture overwrites the last, which is why the result
        // is copied to the cache dir straight away.
        intent.putExtra("outputFilePath", FileUtil.getSaveFile(mActivity.getApplicationContext()).getAbsolutePath());
        intent.putExtra("contentType", "general");
        startActivityForResult(intent, REQUEST_CODE_DRIVING_LICENSE);
    }


    /**
     * 自动填充文本框
     */
    public void setRecognizeData(String firstDate, String endDate, String drivingType) {
        // TextUtils.isEmpty also covers null, so a field the recognizer did not find becomes empty
        // text.
        authenticationFirstDate.setText(TextUtils.isEmpty(firstDate) ? "" : firstDate);
        authenticationEndDate.setText(TextUtils.isEmpty(endDate) ? "" : endDate);
        authenticationDrivingType.setText(TextUtils.isEmpty(drivingType) ? "" : drivingType);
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
                // A token failure is only printed; the form still works for manual input.
                error.printStackTrace();
            }
        }, mActivity.getApplicationContext()); // 上下文
    }

    /**
     * 完成审核提交
     */
    private void commit() {
        //验证数据，提交服务器验证所有数据成功之后跳转到等待审核页面。
        if (check()) {
            // 最后一步提交所有的数据
            mPresenter.uploadAuthMaterial(mActivity.mAuthInfoBean.getIdName(), mActivity.mAuthInfoBean.getIdNumber(),//姓名 证件号
                    mActivity.mAuthInfoBean.getIdNumber(),//认证信息：证件号
                    mActivity.mAuthInfoBean.getIdCardFrontPath(), mActivity.mAuthInfoBean.getIdCardBackPath(),//证件照正反面
                    mActivity.mAuthInfoBean.getLicenceFrontPath(), mActivity.mAuthInfoBean.getLicenceBackPath(), //驾驶证正反面
                    mActivity.mAuthInfoBean.getFirstGetDate(), mActivity.mAuthInfoBean.getEndDate(), mActivity.mAuthInfoBean.getCarType() //首次领证日  有效时间  准驾车型
            );


        }

    }

    /**
     * Photos are checked first, then first-issue date, expiry date and vehicle class in that
     * order; the first gap shows a toast and returns false. The three text fields share one
     * prompt.
     */
    private boolean check() {
        //1 验证上传的驾驶证正反面照片
        if (TextUtils.isEmpty(mLicenceMainPath)) {
            ToastSingleUtil.showShort(mActivity.getApplicationContext(), getString(R.string.carrental_upload_license_main));
            return false;
        }
        if (TextUtils.isEmpty(mLicenceSidePath)) {
            ToastSingleUtil.showShort(mActivity.getApplicationContext(), getString(R.string.carrental_upload_license_side));
            return false;
        }

        //2 验证是的 三个驾驶证有关的输入框 ：驾驶证的 首次领取日期  有效期限  准许驾驶车型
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

        //3 将第一步和第二步中的输入保存自己类中
        mActivity.mAuthInfoBean.setLicenceFrontPath(mLicenceMainPath);
        // Reached only when every check has passed, so a failed check leaves mAuthInfoBean as it
        // was.
        mActivity.mAuthInfoBean.setLicenceBackPath(mLicenceSidePath);
        mActivity.mAuthInfoBean.setFirstGetDate(mFirstGetDate);
        mActivity.mAuthInfoBean.setEndDate(mEndDate);
        mActivity.mAuthInfoBean.setCarType(mCarType);

        return true;
    }

    /**
     * 上传认证信息数据成功 ：跳转到等待审核页面，修改用户信息
     */
    public void onUploadAuthMaterialSuccess() {

        // Reads the user bean saved under "user", sets shared_certify to 3 and writes it back
        // under the same key, so later reads of the stored user see the new state.
        UserEntry.DataBean.UserBean user = (UserEntry.DataBean.UserBean) SPUtils.getBean(getActivity().getApplicationContext(), "user");
        user.setShared_certify(3);
        SPUtils.putBean(getActivity().getApplicationContext(), "user", user);

        // Opens the waiting screen and finishes the host activity, so going back does not return
        // to the filled-in form.
        toActivity(WaitingVerifyActivity.class);
        mActivity.finish();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1000 为拍照页面返回的结果码
        if (requestCode == REQUEST_CODE_DRIVING_LICENSE && resultCode == 1000) {
            //本地存图片路径  拍照  压缩 显示
            File file = FileUtil.getSaveFile(mActivity.getApplicationContext());
            // Only the main page (type 3) is sent for recognition; the side page is just stored
            // and shown.
            if (mCurrentType == 3) {
                String filePath = FileUtil.getSaveFile(mActivity.getApplicationContext()).getAbsolutePath();
                RecognizeService.recDrivingLicense(filePath, new RecognizeService.ServiceListener() {
                    @Override
                    public void onResult(String result) {
                        LUtil.e(result);
                        // The JSON is parsed with Gson into DrivingLicenseEntity, and a syntax
                        // error is caught and printed. A null entity is skipped; otherwise the
                        // words of first-issue date, expiry date and vehicle type go to
                        // setRecognizeData.
                        try {
                            Gson gson = new Gson();
                            DrivingLicenseEntity drivingLicenseEntity = gson.fromJson(result, DrivingLicenseEntity.class);
                            if (drivingLicenseEntity != null) {
                                String firstDate = drivingLicenseEntity.getWords_result().getFirstGetLicenseBean().getWords();
                                String endDate = drivingLicenseEntity.getWords_result().getEndDateBean().getWords();
                                String card = drivingLicenseEntity.getWords_result().getCanDriveTypeBean().getWords();
                                setRecognizeData(firstDate, endDate, card);
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
            try {
                // Runs for both page types: the capture is copied into the cache dir under the
                // current millisecond count plus ".jpg", so main and side copies get different
                // names. If the capture file is missing, the exception is printed and no path is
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
     * 压缩图片 ，进行张贴 ，进行赋值
     *
     * @param path 图片路径
     */
    private void compressAndSetValue(String path) {
        // PictureUtil.getSmallBitmap is given 720 by 1280 as the preview size; the stored path
        // still points at the copied file, not at the bitmap.
        Bitmap bitmap = PictureUtil.getSmallBitmap(path, 720, 1280);
        File file = new File(path);
        // Size is logged in KiB by integer division, for example 2560 bytes logs as 2.
        LUtil.e(file.getName() + ", path = " + file.getAbsolutePath() + ", size = " + file.length() / 1024);
        if (mCurrentType == 3) {//type == 3：驾驶证
            authenticationLicenceZm.setImageBitmap(bitmap);
            mLicenceMainPath = path;
        } else if (mCurrentType == 4) {
            authenticationLicenceFm.setImageBitmap(bitmap);
            mLicenceSidePath = path;
        }
        // Added for every call, including a retake of the same side.
        mBitmapsList.add(bitmap);
    }


    @Override
    public void onDestroy() {
        // 释放内存资源
        FileUtil.deleteDir(FileUtil.getDefaultCacheDir());
        // The cache dir holding the copied photos has just been deleted; each kept preview bitmap
        // is then recycled, skipping nulls.
        int size = mBitmapsList.size();
        for (int i = 0; i < size; i++) {
            if (mBitmapsList.get(i) != null) {
                mBitmapsList.get(i).recycle();
            }
        }
        super.onDestroy();
    }

}
