/*
 * Shows the cached user's profile and lets the user change avatar, nickname, gender and age. Every
 * change goes through mPresenter.modifyProfile, whose call sites set only one argument each: an
 * image path first, a nickname second, a gender code third (-1 otherwise) or an age string fourth.
 * onModifyProfileSuccess stores the returned bean under "user" and redraws from it. Avatar images
 * come back through onActivityResult from the camera or the album, are shrunk and rewritten in
 * place, then uploaded; the bitmaps and the cache directory are released in onDestroy.
 */
package cn.seldenor.share.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.seldenor.share.R;
import cn.seldenor.share.presenter.PersonalInfoPresenter;
import cn.seldenor.share.widget.PictureSelectPopupWindow;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bumptech.glide.Glide;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.common.transformer.GlideCircleTransformer;
import vellanix.ezcx.net.apublic.model.entity.UserEntry;
import vellanix.ezcx.net.apublic.utils.FileUtil;
import vellanix.ezcx.net.apublic.utils.LUtil;
import vellanix.ezcx.net.apublic.utils.PictureUtil;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;

public class PersonalInfoActivity extends BaseActivity<PersonalInfoActivity, PersonalInfoPresenter> implements View.OnClickListener {

    ImageView personalInfoIvHeadImg;
    TextView personalInfoTvName;
    TextView personalInfoTvSex;
    TextView personalInfoTvAge;
    TextView personalInfoTvTel;

    /**
     * Holds every bitmap made by compressAndSetValue so onDestroy can recycle them; it grows by
     * one per avatar change while the screen is open.
     */
    private List<Bitmap> mBitmapsList = new ArrayList<>();
    /**
     * These request codes are passed to the picture popup and to UpdateNameActivity, and
     * onActivityResult branches on them, so the values must stay distinct.
     */
    private final static int TAKE_PHOTO = 1;
    private final static int SELECT_FROM_ALBUM = 2;
    private final static int SELECT_MODIFY_NICK = 3;
    private PictureSelectPopupWindow mSelectPopupWindow;
    /**
     * Both pickers and their lists are built on first use and reused afterwards, so the string
     * arrays are read only once per activity.
     */
    private OptionsPickerView mGenderPickerView;
    private OptionsPickerView mAgePickerView;
    private List<String> mGenderList;
    private List<String> mAgeList;

    @Override
    protected PersonalInfoPresenter initPresenter() {
        return new PersonalInfoPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.share_app_activity_personal_info;
    }

    @Override
    protected void initView() {
        personalInfoIvHeadImg = (ImageView) findViewById(R.id.personal_info_iv_head_img);
        personalInfoTvName = (TextView) findViewById(R.id.personal_info_tv_name);
        personalInfoTvSex = (TextView) findViewById(R.id.personal_info_tv_sex);
        personalInfoTvAge = (TextView) findViewById(R.id.personal_info_tv_age);
        personalInfoTvTel = (TextView) findViewById(R.id.personal_info_tv_tel);
        personalInfoIvHeadImg.setOnClickListener(this);
        personalInfoTvName.setOnClickListener(this);
        personalInfoTvSex.setOnClickListener(this);
        personalInfoTvAge.setOnClickListener(this);
        personalInfoTvTel.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        showUserInfoView();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.personal_info_iv_head_img) {
            showPictureSelectWindow();
        } else if (id == R.id.personal_info_tv_name) {
            toActivity(UpdateNameActivity.class, SELECT_MODIFY_NICK);
        } else if (id == R.id.personal_info_tv_sex) {
            showGenderPickerView();
        } else if (id == R.id.personal_info_tv_age) {
            showAgePickerView();
        } else if (id == R.id.personal_info_tv_tel) {
            toActivity(ModifyPhoneActivity.class);
        }
    }


    /**
     * 显示用户基本信息的视图
     */
    private void showUserInfoView() {
        UserEntry.DataBean.UserBean user = (UserEntry.DataBean.UserBean) SPUtils.getBean(getApplicationContext(), "user");
        Glide.with(this).load(TextUtils.isEmpty(user.getAvatar()) ? R.mipmap.avatar : user.getAvatar())
                .placeholder(R.mipmap.avatar).transform(new GlideCircleTransformer(this)).into(personalInfoIvHeadImg);
        personalInfoTvName.setText(user.getNickname());//昵称
        // Gender code 1 shows male; any other value, including 0, shows female.
        personalInfoTvSex.setText(user.getGender() == 1 ? getString(R.string.male) : getString(R.string.female));//设置性别
        // The int is joined to strings, so an age of 0 becomes "0" + "0" = "00" followed by the
        // later string, while 90 shows as "90" followed by it.
        personalInfoTvAge.setText(user.getAge() == 0 ? user.getAge() + "0" + getString(R.string.later) : user.getAge() + getString(R.string.later));//设置年龄
        String mobilePhone = user.getMobile_phone();
        // Keeps characters 0 to 2 and everything from index 7, putting replacement_phone in place
        // of indices 3 to 6; an 11-digit number keeps its first three and last four digits. The
        // number needs at least seven characters.
        personalInfoTvTel.setText(mobilePhone.substring(0, 3) + getString(R.string.replacement_phone) + mobilePhone.substring(7));//设置手机号
    }

    /**
     * 初始化选择性别的选择器
     */
    private void showGenderPickerView() {
        if (mGenderPickerView == null) {
            mGenderPickerView = new OptionsPickerView(this);
            mGenderList = new ArrayList<>();
            String[] gender = getResources().getStringArray(R.array.gender);
            mGenderList.addAll(Arrays.asList(gender));
            mGenderPickerView.setPicker((ArrayList) mGenderList);//一级范围
            mGenderPickerView.setCyclic(false);//不循环滚动
            // The picker has one column, so only pos1 matters; pos2 and pos3 are ignored.
            mGenderPickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int pos1, int pos2, int pos3) {
                    mGenderPickerView.dismiss();//隐藏PickerView
                    //第一项时的int值为1，第二项时的int值为0
                    mPresenter.modifyProfile(null, null, pos1 == 0 ? 1 : 0, null);
                }
            });
        }
        mGenderPickerView.show();//显示PickerView
    }

    /**
     * 初始化选择年龄的选择器
     */
    private void showAgePickerView() {
        if (mAgePickerView == null) {
            mAgePickerView = new OptionsPickerView(this);
            mAgeList = new ArrayList<>();
            String[] age_range = getResources().getStringArray(R.array.age_range);
            mAgeList.addAll(Arrays.asList(age_range));
            mAgePickerView.setPicker((ArrayList) mAgeList);//一级范围
            // The later string is shown as a unit label beside the age column.
            mAgePickerView.setLabels(getString(R.string.later));
            mAgePickerView.setCyclic(false);//不循环滚动
            mAgePickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int pos1, int pos2, int pos3) {
                    mAgePickerView.dismiss();//隐藏PickerView
                    // The chosen age_range entry itself is sent as the age string, with -1 in the
                    // gender slot.
                    mPresenter.modifyProfile(null, null, -1, mAgeList.get(pos1));
                }
            });
        }
        mAgePickerView.show();//显示PickerView
    }

    private void showPictureSelectWindow() {
        if (mSelectPopupWindow == null) {
            mSelectPopupWindow = new PictureSelectPopupWindow(this, TAKE_PHOTO, SELECT_FROM_ALBUM);
        }
        // A fresh millisecond-based name is set on each show, so every capture writes a new file
        // rather than reusing the last one.
        mSelectPopupWindow.setFileName(Long.toString(System.currentTimeMillis()).concat(".jpg"));
        mSelectPopupWindow.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result intent is ignored for all three request codes, so nothing is uploaded or
        // renamed.
        if (data != null) {
            //选取相册的意图返回来值
            if (requestCode == SELECT_FROM_ALBUM) {
                //点确定
                if (resultCode == RESULT_OK && data.getData() != null) {
                    Uri uri = data.getData();
                    try {
                        //先将文件复制进缓存文件夹
                        String outputDir = FileUtil.getDefaultCacheDir();//缓存路径
                        // The content URI is copied into the cache directory first, because
                        // compressAndSetValue works on a file path, not a stream.
                        String fileName = Long.toString(System.currentTimeMillis()).concat(".jpg");
                        String outputFile = FileUtil.saveFile(outputDir, fileName, getContentResolver().openInputStream(uri));
                        compressAndSetValue(outputFile);
                    } catch (FileNotFoundException e) {
                        // If the stream cannot be opened, the stack trace is printed, a short
                        // message is shown and no upload is made.
                        e.printStackTrace();
                        ToastSingleUtil.showShort(getApplicationContext(), "图片读取失败");
                    }
                }
                //拍照的意图返回来值
            } else if (requestCode == TAKE_PHOTO) {
                // The camera flow returns the saved image path in the "filePath" extra.
                String path = data.getStringExtra("filePath");
                compressAndSetValue(path);
            } else if (requestCode == SELECT_MODIFY_NICK) {
                mPresenter.modifyProfile(null, data.getStringExtra("nickname"), -1, null);
            }
        }
    }

    /**
     * The order matters: the file is decoded small, overwritten as a quality 90 JPEG at the same
     * path, and only then passed to modifyProfile, so the upload reads the compressed file.
     */
    private void compressAndSetValue(String path) {
        Bitmap b = PictureUtil.getSmallBitmap(path);
        PictureUtil.saveBitmap(b, 90, path, Bitmap.CompressFormat.JPEG);
        LUtil.e(path);
        mPresenter.modifyProfile(path, null, -1, null);
        mBitmapsList.add(b);
    }

    @Override
    public void onDestroy() {//最后将缓存中无用的数据和缓存本身删除
        // Album copies made in onActivityResult live in this directory, so they are removed with
        // it; the bitmaps are recycled before super.onDestroy.
        FileUtil.deleteDir(FileUtil.getDefaultCacheDir());
        for (int i = 0, size = mBitmapsList.size(); i < size; i++) {
            if (mBitmapsList.get(i) != null) {
                mBitmapsList.get(i).recycle();
            }
        }
        super.onDestroy();
    }



    /**
     * Writing the bean back under "user" lets other screens that read that key, such as
     * PersonalCenterAty in onResume, see the change; showUserInfoView then re-reads it from
     * storage.
     */
    public void onModifyProfileSuccess(UserEntry.DataBean.UserBean user) {
        ToastSingleUtil.showShort(getApplicationContext(), getString(R.string.modify_success));
        SPUtils.putBean(getApplicationContext(), "user", user);
        showUserInfoView();
    }
}
