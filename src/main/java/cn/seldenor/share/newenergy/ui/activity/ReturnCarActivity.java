/*
 * Return-car screen: the user picks a parking floor, captures two environment photos and may type
 * a remark, and the presenter is then asked to return the car for the order id passed in. Both
 * image views open the same photo popup, and mCurrentType records which slot is being filled.
 * onActivityResult sends the returned file through compressAndSetValue into that slot's preview
 * and path field. returnCar calls the presenter only when the floor text and both paths are
 * non-empty. The presenter reports back through onReturnCarSuccess, which updates the cached user,
 * sets RESULT_OK and hands both screens to ActivityController; onDestroy recycles every preview
 * bitmap kept in mBitmapsList.
 */
package cn.seldenor.share.newenergy.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.seldenor.share.newenergy.R;
import cn.seldenor.share.newenergy.presenter.ReturnCarPresenter;
import cn.seldenor.share.newenergy.widget.PictureSelectPopupWindow;

import com.bigkoo.pickerview.OptionsPickerView;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.model.entity.UserEntry;
import vellanix.ezcx.net.apublic.utils.ActivityController;
import vellanix.ezcx.net.apublic.utils.FileUtil;
import vellanix.ezcx.net.apublic.utils.LUtil;
import vellanix.ezcx.net.apublic.utils.PictureUtil;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;
import vellanix.ezcx.net.apublic.widget.HeadLayout;

/**
 * 还车页面界面类
 */
public class ReturnCarActivity extends BaseActivity<ReturnCarActivity, ReturnCarPresenter> implements
        View.OnClickListener {

    /** 打开相机请求码 */
    private static final int TAKE_PHOTO = 1;
    /** 打开相册请求码 */
    private static final int SELECT_FROM_ALBUM = 2;

    /** 订单Id */
    private static final String PARAM_ORDER_ID = "orderId";
    /** 容错订单停车地址 */
    private static final String PARAM_PARKING_ADDRESS = "parkingAddress";

    /** 头部标题布局 */
    private HeadLayout mHlHead;
    /** 停车楼层 */
    private TextView mTvParkingFloor;
    /** 定位地址 */
    private TextView mTvLocationAddress;
    /** 停车备注 */
    private EditText mEtParkingRemark;
    /** 环境正面图 */
    private ImageView mIvEnvironmentFace;
    /** 周围环境图 */
    private ImageView mIvEnvironmentBeyond;
    /** 还车按钮 */
    private TextView mTvReturnCar;

    /** 拍摄、相册选择的弹窗 */
    private PictureSelectPopupWindow mSelectPopupWindow;
    /** 标识当前选择的图片类型 */
    private int mCurrentType;
    /** 环境正面图地址 */
    private String mEnvironmentFaceImgPath;
    /** 周围环境图地址 */
    private String mEnvironmentBeyondImgPath;
    /** 楼层选择框 */
    private OptionsPickerView mFloorSelectWindow;
    /** 楼层集合 */
    private List<String> mFloorList;
    /** 选择相机拍摄照片集合 */
    private List<Bitmap> mBitmapsList = new ArrayList<>();
    /** 订单id */
    private int mOrderId;
    /** 停车楼层 */
    private String mParkingFloorStr;
    /** 停车备注 */
    private String mParkingRemarkStr;

    /**
     * 跳转至还车页面
     *
     * @param orderId       订单id
     * @param parkingAddress 停车地址
     * @param requestCode 请求码
     */
    public static void actionStart(Context context, int orderId, String parkingAddress, int requestCode) {
        // The context is cast to Activity so the caller can receive the result through
        // startActivityForResult; a context that is not an Activity throws ClassCastException at
        // that cast.
        Intent intent = new Intent(context, ReturnCarActivity.class);
        intent.putExtra(PARAM_ORDER_ID, orderId);
        intent.putExtra(PARAM_PARKING_ADDRESS, parkingAddress);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    @Override
    protected ReturnCarPresenter initPresenter() {
        return new ReturnCarPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ne_return_car;
    }

    @Override
    protected void initView() {
        super.initView();
        mHlHead = findViewById(R.id.hl_head);
        mTvParkingFloor = findViewById(R.id.tv_floor);
        mTvLocationAddress = findViewById(R.id.tv_location);
        mEtParkingRemark = findViewById(R.id.et_parking_remark);
        mIvEnvironmentFace = findViewById(R.id.iv_environment_face);
        mIvEnvironmentBeyond = findViewById(R.id.iv_environment_beyond);
        mTvReturnCar = findViewById(R.id.tv_commit);

        //右侧文本点击监听
        mHlHead.setOnRightTextClickListener(new HeadLayout.OnRightTextClickListener() {
            // Tapping the header's right text opens the return-car help page in WebActivity,
            // titled with the return_car_question string.
            @Override
            public void onRightTextClick() {
                //打开还车问题网页
                WebActivity.actionStart(ReturnCarActivity.this, getString(R.string.return_car_question), "https://app.example/api/content/app/page?id=33");
            }
        });
        //点击事件监听
        mTvParkingFloor.setOnClickListener(this);
        // Both image views share this listener; onClick tells them apart by view id and passes a
        // different slot marker to showPictureSelectWindow.
        mIvEnvironmentFace.setOnClickListener(this);
        mIvEnvironmentBeyond.setOnClickListener(this);
        mTvReturnCar.setOnClickListener(this);
        //消除停车备注框焦点
        mEtParkingRemark.clearFocus();
    }

    @Override
    protected void initData() {
        super.initData();
        //获取传值参数
        mOrderId = getIntent().getIntExtra(PARAM_ORDER_ID, 0);
        // The order id falls back to 0 when the extra is absent, and the address handed in by
        // actionStart is shown unchanged.
        String parkingAddress = getIntent().getStringExtra(PARAM_PARKING_ADDRESS);
        //显示容错地址
        mTvLocationAddress.setText(parkingAddress);
    }

    /**
     * 点击事件回调
     *
     * @param v 控件实例
     */
    @Override
    public void onClick(View v) {
        // The request-code constants double as slot markers: the front view passes TAKE_PHOTO and
        // the surroundings view passes SELECT_FROM_ALBUM, whatever source the popup actually
        // offers.
        int id = v.getId();
        if (id == R.id.tv_floor) {
            //停车楼层
            showParkingFloorSelectWindow();
        } else if (id == R.id.tv_commit) {
            //确认还车
            returnCar();
        } else if (id == R.id.iv_environment_face) {
            //停车环境正面照片
            showPictureSelectWindow(TAKE_PHOTO);
        } else if (id == R.id.iv_environment_beyond) {
            //周围环境照片
            showPictureSelectWindow(SELECT_FROM_ALBUM);
        }
    }

    /** 显示停车楼层选择框 */
    private void showParkingFloorSelectWindow() {
        // The picker and its list are built on the first tap and reused, so the floor array is
        // read from resources only once and later taps just call show.
        if (mFloorSelectWindow == null) {
            //初始化
            mFloorSelectWindow = new OptionsPickerView<>(this);
            mFloorList = new ArrayList<>();
            //加载文字数组
            mFloorList.addAll(Arrays.asList(getResources().getStringArray(R.array.floor)));
            //设置数据集
            mFloorSelectWindow.setPicker((ArrayList) mFloorList);
            //设置选择模式
            mFloorSelectWindow.setCyclic(false);
            //设置选择监听
            mFloorSelectWindow.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3) {
                    // options1 is the index of the chosen row in mFloorList; picking the third
                    // entry gives options1 = 2 and shows mFloorList.get(2). The other two columns
                    // are ignored.
                    changeParkingFloorView(mFloorList.get(options1));
                }
            });
        }
        //显示
        mFloorSelectWindow.show();
    }

    /**
     * 改变停车楼层
     *
     * @param text 楼层文本
     */
    private void changeParkingFloorView(String text) {
        //更新文本
        mTvParkingFloor.setText(text);
    }

    /** 还车成功的回调 */
    public void onReturnCarSuccess() {
        //获取用户信息
        UserEntry.DataBean.UserBean user = (UserEntry.DataBean.UserBean) SPUtils.getBean(getApplicationContext(), "user");
        //更改共享订单状态
        user.setShared_order_state(2);
        //保存至SP中
        SPUtils.putBean(getApplicationContext(), "user", user);
        //弹出提示信息
        ToastSingleUtil.showShort(getApplicationContext(), getString(R.string.return_car_success));
        //标识已还车
        setResult(RESULT_OK);
        //销毁用车页面
        ActivityController.removeActivity(ToUseCarActivity.class.getName(), ReturnCarActivity.class.getName());
    }

    /** 还车 */
    private void returnCar() {
        //获取停车楼层
        mParkingFloorStr = mTvParkingFloor.getText().toString();
        // The checks run in a fixed order (floor, front photo, surroundings photo), and only the
        // first missing item is reported. The remark is read only after all three pass, and it may
        // be empty.
        if (TextUtils.isEmpty(mParkingFloorStr)){
            //停车楼层为空，提示用户选择停车楼层
            ToastSingleUtil.showShort(getApplicationContext(), getString(R.string.please_select_the_parking_floor));
        }else if (TextUtils.isEmpty(mEnvironmentFaceImgPath)){
            //未上传停车环境照片，提示用户上传照片
            ToastSingleUtil.showShort(getApplicationContext(), getString(R.string.upload_face_photo));
        }else if (TextUtils.isEmpty(mEnvironmentBeyondImgPath)){
            //未上传周围环境照片，提示用户上传照片
            ToastSingleUtil.showShort(getApplicationContext(), getString(R.string.upload_around_photo));
        }else{
            //获取停车备注
            mParkingRemarkStr = mEtParkingRemark.getText().toString();
            //调用归还车辆方法
            mPresenter.returnCar(mOrderId, mEnvironmentFaceImgPath, mEnvironmentBeyondImgPath, mParkingFloorStr, mParkingRemarkStr);
        }
    }

    /** 显示图片选择框 */
    private void showPictureSelectWindow(int type){
        //标识当前类型
        mCurrentType = type;
        // The popup is created once with both request codes and limited by setOnlyTakePhoto.
        // mCurrentType is set before this check, so a reused popup still fills the slot just
        // tapped. A new timestamp file name is set on every opening, so a second capture does not
        // overwrite the first file.
        if (mSelectPopupWindow == null) {
            //初始化SelectPopupWindow
            mSelectPopupWindow = new PictureSelectPopupWindow(this, TAKE_PHOTO, SELECT_FROM_ALBUM);
            //设置模式只拍照
            mSelectPopupWindow.setOnlyTakePhoto();
        }
        //设置自定义文件名
        mSelectPopupWindow.setFileName(Long.toString(System.currentTimeMillis()).concat(".jpg"));
        //显示弹窗
        mSelectPopupWindow.show();
    }

    /**
     * 选择文件回调
     *
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param data        数据意图
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null data intent ends handling for both request codes, so no slot changes. Album
        // results need RESULT_OK and a URI, and the picked content is copied into the default
        // cache dir under a timestamp name so the compression step writes to a local file. Camera
        // results take the path from the filePath extra without checking resultCode.
        super.onActivityResult(requestCode, resultCode, data);
        //解析数据意图
        if (data != null) {
            //当前为从相册选择
            if (requestCode == SELECT_FROM_ALBUM) {
                //选择图片成功
                if (resultCode == RESULT_OK && data.getData() != null) {
                    // If the URI cannot be opened, FileNotFoundException is caught and printed,
                    // and neither the path field nor the preview changes.
                    Uri uri = data.getData();
                    try {
                        //获取默认缓存文件夹
                        String dir = FileUtil.getDefaultCacheDir();
                        //文件名 为当前时间
                        String fileName = Long.toString(System.currentTimeMillis()).concat(".jpg");
                        //从本地输入流保存文件
                        String path = FileUtil.saveFile(dir, fileName, getContentResolver().openInputStream(uri));
                        //设置图片
                        compressAndSetValue(path);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            } else if (requestCode == TAKE_PHOTO){
                //选择拍摄
                String path = data.getStringExtra("filePath");
                //设置图片
                compressAndSetValue(path);
            }
        }
    }

    /**
     * Shrinks the image at path and stores it in the slot chosen by mCurrentType. PictureUtil
     * decodes it for a 720 by 1280 target and re-encodes it as JPEG at quality 90 over the same
     * path, so the file later sent by returnCar is the compressed one.
     */
    private void compressAndSetValue(String path) {

        //进行尺寸压缩为 720*1280
        Bitmap bitmap = PictureUtil.getSmallBitmap(path, 720, 1280);
        //进行质量压缩
        PictureUtil.saveBitmap(bitmap, 90, path, Bitmap.CompressFormat.JPEG);
        //打印日志
        LUtil.e(path);
        // TAKE_PHOTO marks the front-view slot and SELECT_FROM_ALBUM the surroundings slot.
        // Choosing again for the same slot replaces its path and preview, while the earlier bitmap
        // stays in mBitmapsList until onDestroy.
        if (mCurrentType == TAKE_PHOTO){
            //显示正面照预览图
            mIvEnvironmentFace.setImageBitmap(bitmap);
            mEnvironmentFaceImgPath = path;
        }else if (mCurrentType == SELECT_FROM_ALBUM){
            //显示周围环境预览图
            mIvEnvironmentBeyond.setImageBitmap(bitmap);
            mEnvironmentBeyondImgPath = path;
        }
        //添加到集合
        mBitmapsList.add(bitmap);
    }

    /** 生命周期销毁时回调 */
    @Override
    public void onDestroy() {
        //所有图片回收
        int size = mBitmapsList.size();
        // Every bitmap ever added is recycled, including ones already replaced in a preview; null
        // entries are skipped, and this runs before super.onDestroy.
        for (int i = 0; i < size; i++) {
            if (mBitmapsList.get(i) != null){
                mBitmapsList.get(i).recycle();
            }
        }
        super.onDestroy();
    }
}
