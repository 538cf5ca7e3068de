/*
 * Collects the driving-licence part of identity authentication: photos of the licence main page
 * (type 3) and side page (type 4), a first-issue date, an expiry date and a vehicle class. Each
 * photo comes from the OCR CameraActivity, which writes to one shared save file. The result is
 * copied into the cache directory, downscaled and shown. Only the main page is also sent to
 * driving-licence recognition, whose parsed fields fill the three inputs. On commit, check
 * validates everything and copies it into the host activity's mAuthInfoBean, and the bean's fields
 * then go to the presenter. mCurrentType and mCurrentTimeSelect carry which photo or date is being
 * edited from launch to callback.
 */
package cn.seldenor.share.ui.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.seldenor.share.R;
import cn.seldenor.share.presenter.IdentityAuthenticationTwoPresenter;
import cn.seldenor.share.ui.activity.ModifyIdentityAuthenticationActivity;
import cn.seldenor.share.ui.activity.WaitingVerifyActivity;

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
    /**
     * onActivityResult acts only on this request code, and only when the result code is 1000.
     */
    private static final int REQUEST_CODE_DRIVING_LICENSE = 121;
    TextView authenticationFirstDate;
    TextView authenticationEndDate;
    EditText authenticationDrivingType;
    TextView authenticationCommit;
    ImageView authenticationLicenceZm;
    ImageView authenticationLicenceFm;
    private String mCarType;//车型
    private String mEndDate;//有效期
    private String mFirstGetDate;//首次领证日期
    private TimePickerView mTimePickerView;
    /**
     * 1 means the first-issue date and 2 means the expiry date; the one shared picker listener
     * reads it to choose which field gets the selected date.
     */
    private int mCurrentTimeSelect;
    /**
     * Every processed photo's bitmap is appended, including ones later replaced by a retake, and
     * all of them are recycled in onDestroy.
     */
    private List<Bitmap> mBitmapsList = new ArrayList<>();//记录加载过的图片，销毁时回收
    /**
     * 3 means the main page and 4 means the side page; it is set before the camera launches and
     * read again when the result arrives.
     */
    private int mCurrentType;//正在处理的图片
    /**
     * Path of the cached copy, not of the camera's save file; check requires both this path and
     * the side-page path to be non-empty.
     */
    private String mLicenceMainPath;//证件主页路径
    private String mLicenceSidePath;//证件副页路径

    @Override
    protected int getLayoutResId() {
        return R.layout.share_app_fragment_identity_authentication_two;
    }

    @Override
    protected IdentityAuthenticationTwoPresenter initPresenter() {
        return new IdentityAuthenticationTwoPresenter();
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
        // Requests the OCR access token up front; a successful token is not stored here, and an
        // error is only printed.
        initAccessToken();
    }


    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.authentication_licence_zm) {
            showPictureSelectWindow(3);//证件主页
        } else if (i == R.id.authentication_licence_fm) {
            showPictureSelectWindow(4);//证件副页
        } else if (i == R.id.authentication_first_date) {
            showTimePickerView(1);//首次领证日期
        } else if (i == R.id.authentication_end_date) {
            showTimePickerView(2);//有效期
        } else if (i == R.id.authentication_commit) {
            commit();
        }
    }

    /**
     * 展示时间选择器
     */
    private void showTimePickerView(int i) {
        // Must be set before show, because the picker is built once and its listener reads this
        // field at selection time.
        mCurrentTimeSelect = i;
        // The picker is created lazily on first use; later calls reuse it and only change which
        // field the listener targets.
        if (mTimePickerView == null) {
            mTimePickerView = new TimePickerView(mActivity, TimePickerView.Type.YEAR_MONTH_DAY);
            // Years 1950 to 2050 can be chosen, and the picker opens at the current date.
            mTimePickerView.setRange(1950, 2050);
            mTimePickerView.setTime(new Date());
            mTimePickerView.setCyclic(false);
            mTimePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date) {
                    // Formats as eight digits with no separators, year then month then day, which
                    // is the text check later reads back.
                    String dateStr = DateTimeUtil.format("yyyyMMdd", date);
                    if (mCurrentTimeSelect == 1) {
                        authenticationFirstDate.setText(dateStr);
                    } else if (mCurrentTimeSelect == 2) {
                        authenticationEndDate.setText(dateStr);
                    }
                }
            });
        }
        mTimePickerView.show();
    }

    private void showPictureSelectWindow(int type) {
        // Both photo types use the same camera output file, so the result has to be copied in
        // onActivityResult before the next capture overwrites it.
        mCurrentType = type;
        Intent intent = new Intent(mActivity, CameraActivity.class);

        intent.putExtra("outputFilePath",
                FileUtil.getSaveFile(mActivity.getApplicationContext()).getAbsolutePath());
        intent.putExtra("contentType",
                "general");
        startActivityForResult(intent, REQUEST_CODE_DRIVING_LICENSE);
    }

    /**
     * Empty or null values become "", so recognition always overwrites all three fields, clearing
     * any text the user typed when a field was not recognized.
     */
    public void setRecognizeData(String firstDate, String endDate, String drivingType) {
        authenticationFirstDate.setText(TextUtils.isEmpty(firstDate) ? "" : firstDate);
        authenticationEndDate.setText(TextUtils.isEmpty(endDate) ? "" : endDate);
        authenticationDrivingType.setText(TextUtils.isEmpty(drivingType) ? "" : drivingType);
    }

    private void initAccessToken() {
        OCR.getInstance().initAccessToken(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken result) {
            }

            @Override
            public void onError(OCRError error) {
                error.printStackTrace();
            }
        }, mActivity.getApplicationContext());
    }

    /**
     * 提交认证信息
     */
    private void commit() {
        // check runs first because it writes the licence paths, dates and vehicle class into
        // mAuthInfoBean; the getters below read those freshly stored values.
        if (check()) {
            mPresenter.uploadAuthMaterial(mActivity.mAuthInfoBean.getIdName(),
                    mActivity.mAuthInfoBean.getIdNumber(),
                    mActivity.mAuthInfoBean.getIdNumber(),
                    mActivity.mAuthInfoBean.getIdCardFrontPath(),
                    mActivity.mAuthInfoBean.getIdCardBackPath(),
                    mActivity.mAuthInfoBean.getLicenceFrontPath(),
                    mActivity.mAuthInfoBean.getLicenceBackPath(),
                    mActivity.mAuthInfoBean.getFirstGetDate(),
                    mActivity.mAuthInfoBean.getEndDate(),
                    mActivity.mAuthInfoBean.getCarType());
        }
    }

    /**
     * Validates in a fixed order: main photo, side photo, first date, expiry date, vehicle class.
     * The first empty one shows its toast and returns false without touching the bean. For
     * example, with both photos present but an empty expiry date, the prompt toast appears and
     * mAuthInfoBean keeps its old licence fields. Only when all five are non-empty are they stored
     * and true returned.
     */
    private boolean check() {
        if (TextUtils.isEmpty(mLicenceMainPath)) {
            ToastSingleUtil.showShort(mActivity.getApplicationContext(), getString(R.string.upload_license_main));
        } else if (TextUtils.isEmpty(mLicenceSidePath)) {
            ToastSingleUtil.showShort(mActivity.getApplicationContext(), getString(R.string.upload_license_side));
        } else {
            mFirstGetDate = authenticationFirstDate.getText().toString();
            if (TextUtils.isEmpty(mFirstGetDate)) {
                ToastSingleUtil.showShort(mActivity.getApplicationContext(), getString(R.string.input_driving_license_prompt));
            } else {
                mEndDate = authenticationEndDate.getText().toString();
                if (TextUtils.isEmpty(mEndDate)) {
                    ToastSingleUtil.showShort(mActivity.getApplicationContext(), getString(R.string.input_driving_license_prompt));
                } else {
                    mCarType = authenticationDrivingType.getText().toString();
                    if (TextUtils.isEmpty(mCarType)) {
                        ToastSingleUtil.showShort(mActivity.getApplicationContext(), getString(R.string.input_driving_license_prompt));
                    } else {
                        mActivity.mAuthInfoBean.setLicenceFrontPath(mLicenceMainPath);
                        mActivity.mAuthInfoBean.setLicenceBackPath(mLicenceSidePath);
                        mActivity.mAuthInfoBean.setFirstGetDate(mFirstGetDate);
                        mActivity.mAuthInfoBean.setEndDate(mEndDate);
                        mActivity.mAuthInfoBean.setCarType(mCarType);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 提交认证信息成功
     */
    public void onUploadAuthMaterialSuccess() {
        // Sets shared_certify to 3 in the cached "user" bean and saves it before moving to the
        // waiting screen and finishing the host activity.
        UserEntry.DataBean.UserBean userBean = (UserEntry.DataBean.UserBean) SPUtils.getBean(getActivity().getApplicationContext(), "user");
        userBean.setShared_certify(3);
        SPUtils.putBean(getActivity().getApplicationContext(), "user", userBean);
        toActivity(WaitingVerifyActivity.class);
        mActivity.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any other request or result code leaves the photo fields and paths unchanged.
        if (requestCode == REQUEST_CODE_DRIVING_LICENSE && resultCode == 1000) {
            final File file = FileUtil.getSaveFile(mActivity.getApplicationContext());
            // Only the main page goes to recognition; the side-page photo is just copied and
            // shown.
            if (mCurrentType == 3) {
                RecognizeService.recDrivingLicense(FileUtil.getSaveFile(mActivity.getApplicationContext()).getAbsolutePath(),
                        new RecognizeService.ServiceListener() {
                            @Override
                            public void onResult(String result) {
                                LUtil.e(result);
                                try {
                                    Gson gson = new Gson();
                                    // A null parse result is skipped and malformed JSON is caught
                                    // and printed, so a failed recognition leaves the inputs as
                                    // they were.
                                    DrivingLicenseEntity drivingLicenseEntity = gson.fromJson(result, DrivingLicenseEntity.class);
                                    if (drivingLicenseEntity != null) {
                                        setRecognizeData(drivingLicenseEntity.getWords_result().getFirstGetLicenseBean().getWords(),
                                                drivingLicenseEntity.getWords_result().getEndDateBean().getWords(),
                                                drivingLicenseEntity.getWords_result().getCanDriveTypeBean().getWords());
                                    }
                                } catch (JsonSyntaxException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
            }
            // Runs for both photo types, whether or not recognition was started. It copies the
            // shared save file to the cache directory under the current millisecond time plus
            // ".jpg", so each capture gets its own file.
            try {
                String saveFullPath = FileUtil.saveFile(FileUtil.getDefaultCacheDir(),
                        Long.toString(System.currentTimeMillis()).concat(".jpg"), new FileInputStream(file));
                compressAndSetValue(saveFullPath);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    private void compressAndSetValue(String filepath) {
        // Requests a downscaled bitmap bounded by 720 by 1280 for display; the size is then logged
        // in whole kilobytes, so a 1,536,000-byte file logs as 1500.
        Bitmap bitmap = PictureUtil.getSmallBitmap(filepath, 720, 1280);
        File src = new File(filepath);
        LUtil.e(src.getName() + ", path = " + src.getAbsolutePath() + ", size = " + src.length() / 1024);
        // The path is recorded only for type 3 or 4, which is what check later tests for each
        // page.
        if (mCurrentType == 3) {
            authenticationLicenceZm.setImageBitmap(bitmap);
            mLicenceMainPath = filepath;
        } else if (mCurrentType == 4) {
            authenticationLicenceFm.setImageBitmap(bitmap);
            mLicenceSidePath = filepath;
        }
        mBitmapsList.add(bitmap);
    }

    @Override
    public void onDestroy() {
        // Deletes the cache directory holding the copied photos, then recycles every tracked
        // bitmap before the base teardown.
        FileUtil.deleteDir(FileUtil.getDefaultCacheDir());
        int size = mBitmapsList.size();
        for (int i = 0; i < size; i++) {
            if (mBitmapsList.get(i) != null) {
                mBitmapsList.get(i).recycle();
            }
        }
        super.onDestroy();
    }
}
