/*
 * Pickup report screen. The user photographs the vehicle from four sides, toggles condition tags,
 * adds a remark, and submits through the presenter together with the order id and coordinates from
 * the launching intent; a skip link sends the same call with only the order id and location. Each
 * photo tile stores its side in mCurrentType before opening the picture popup. The result arrives
 * in onActivityResult, is shrunk and written back by compressAndSetValue, and its path and
 * thumbnail are stored for that side. Submission needs all four paths. onValidCarSuccess updates
 * the stored user and moves on to the in-use screen, and onDestroy clears the default cache
 * directory and recycles every thumbnail.
 */
package cn.seldenor.share.newenergy.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.seldenor.share.newenergy.R;
import cn.seldenor.share.newenergy.presenter.TakingCarPresenter;
import cn.seldenor.share.newenergy.ui.adapter.TagsAdapter;
import cn.seldenor.share.newenergy.widget.PictureSelectPopupWindow;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.base.recycler.RecyclerMultiAdapter;
import vellanix.ezcx.net.apublic.base.recycler.RecyclerViewHolder;
import vellanix.ezcx.net.apublic.model.entity.UserEntry;
import vellanix.ezcx.net.apublic.utils.ActivityController;
import vellanix.ezcx.net.apublic.utils.FileUtil;
import vellanix.ezcx.net.apublic.utils.LUtil;
import vellanix.ezcx.net.apublic.utils.PictureUtil;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.SpannableUtil;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;

/**
 * Description: 取车上报
 */
public class TakingCarActivity extends BaseActivity<TakingCarActivity, TakingCarPresenter> implements View.OnClickListener {
    /**
     * Request codes given to the popup; onActivityResult uses them to tell album picks from camera
     * shots.
     */
    private static final int SELECT_FROM_ALBUM = 2;
    private static final int TAKE_PHOTO = 1;
    private static final String PARAM_ORDER_ID = "orderId";
    private static final String PARAM_LAT = "lat";
    private static final String PARAM_LNG = "lng";
    private ImageView mIvFront;
    private ImageView mIvBehind;
    private ImageView mIvLeft;
    private ImageView mIvRight;
    private EditText mEtRemark;
    private TextView mTvSkip;
    private TextView mTvCommit;
    private RecyclerView mRvTags;
    private TagsAdapter mAdapter;
    /**
     * Side being photographed: 1 front, 2 rear, 3 left, 4 right. It is set before the popup opens
     * and read when the result returns.
     */
    private int mCurrentType;
    private PictureSelectPopupWindow mSelectPopupWindow;
    /**
     * Paths of the compressed images, one per side; while a path is empty or null, check() blocks
     * submission.
     */
    private String mFrontPath;
    private String mBehindPath;
    private String mLeftPath;
    private String mRightPath;
    private int mOrderId;
    private double mLocationLat;
    private double mLocationLng;
    private List<TagsAdapter.Tag> mDatas;
    /**
     * Every thumbnail made here, including ones replaced when a side is retaken, so that onDestroy
     * can recycle them all.
     */
    private List<Bitmap> mBitmapsList = new ArrayList<>();

    public static void actionStart(Context context, int orderId, double lat, double lng) {
        Intent intent = new Intent(context, TakingCarActivity.class);
        intent.putExtra(PARAM_ORDER_ID, orderId);
        intent.putExtra(PARAM_LAT, lat);
        intent.putExtra(PARAM_LNG, lng);
        context.startActivity(intent);
    }


    @Override
    protected TakingCarPresenter initPresenter() {
        return new TakingCarPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ne_taking_cars;
    }

    @Override
    protected void initView() {
        super.initView();
        mRvTags = ((RecyclerView) findViewById(R.id.rv_tags));
        mIvFront = (ImageView) findViewById(R.id.iv_takingcars_one);
        mIvBehind = (ImageView) findViewById(R.id.iv_takingcars_two);
        mIvLeft = (ImageView) findViewById(R.id.iv_takingcars_three);
        mIvRight = (ImageView) findViewById(R.id.iv_takingcars_four);
        mEtRemark = (EditText) findViewById(R.id.et_takingcars_remark);
        mTvSkip = (TextView) findViewById(R.id.tv_skip);
        mTvCommit = (TextView) findViewById(R.id.tv_takingcars_commit);

        mIvFront.setOnClickListener(this);
        mIvBehind.setOnClickListener(this);
        mIvLeft.setOnClickListener(this);
        mIvRight.setOnClickListener(this);
        mTvCommit.setOnClickListener(this);
        // The span built from the two prompt strings calls skip(); LinkMovementMethod is what lets
        // the ClickableSpan receive taps.
        mTvSkip.setText(SpannableUtil.changePartTextClick(getApplicationContext(), R.color.colorAccent, new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                skip();
            }
        }, getString(R.string.taking_cars_prompt), getString(R.string.taking_cars_prompt2)));
        mTvSkip.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected void initData() {
        super.initData();
        // Missing extras default to order 0 and coordinates 0, 0.
        mOrderId = getIntent().getIntExtra(PARAM_ORDER_ID, 0);
        mLocationLat = getIntent().getDoubleExtra(PARAM_LAT, 0);
        mLocationLng = getIntent().getDoubleExtra(PARAM_LNG, 0);
        mDatas = new ArrayList<>();
        // One unselected tag per entry of the string array, shown in a four-column grid.
        List<String> strings = Arrays.asList(getResources().getStringArray(R.array.check_car_tags));
        int size = strings.size();
        for (int i = 0; i < size; i++) {
            TagsAdapter.Tag tag = new TagsAdapter.Tag();
            tag.setTitle(strings.get(i));
            mDatas.add(tag);
        }
        mRvTags.setLayoutManager(new GridLayoutManager(this, 4));
        mAdapter = new TagsAdapter(this, R.layout.item_ne_tags, mDatas);
        mRvTags.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new RecyclerMultiAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerViewHolder holder, int position) {
                // A tap toggles selection in mDatas, the same list getTags reads at submission.
                mDatas.get(position).setSelected(!mDatas.get(position).isSelected());
                mAdapter.notifyItemChanged(position);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerViewHolder holder, int position) {
                return false;
            }
        });
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_takingcars_commit) {//点击提交
            commit();
        } else if (id == R.id.iv_takingcars_one) {// 前车图片
            showPictureSelectWindow(1);
        } else if (id == R.id.iv_takingcars_two) {// 后车图片
            showPictureSelectWindow(2);
        } else if (id == R.id.iv_takingcars_three) {// 左面图片
            showPictureSelectWindow(3);
        } else if (id == R.id.iv_takingcars_four) {// 右车图片
            showPictureSelectWindow(4);
        }
    }

    /**
     * 提交
     */
    private void commit() {
        if (check()) {
            String remark = mEtRemark.getText().toString();
            // Tags are sent as a JSON array string of the selected titles.
            mPresenter.validCar(mOrderId, mFrontPath, mBehindPath, mLeftPath, mRightPath, getTags(), remark, mLocationLat, mLocationLng);
        }
    }

    /**
     * 跳过
     */
    private void skip() {
        // Skipping sends no images, tags or remark, only the order and location.
        mPresenter.validCar(mOrderId, null, null, null, null, null, null, mLocationLat, mLocationLng);

    }

    /**
     * 获取标签
     */
    private String getTags() {
        int size = mDatas.size();
        // Adds only the selected titles, in list order; with none selected the result is "[]", and
        // with two it is, for example, ["a","b"].
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < size; i++) {
            if (mDatas.get(i).isSelected()) {
                jsonArray.put(mDatas.get(i).getTitle());
            }
        }
        LUtil.e("tags = " + jsonArray.toString());
        return jsonArray.toString();
    }

    /**
     * 数据校验
     */
    private boolean check() {
        // Checks front, rear, left, right in that order and shows a toast only for the first
        // missing side.
        boolean isOk = false;
        if (TextUtils.isEmpty(mFrontPath)) {
            ToastSingleUtil.showShort(getApplicationContext(), getString(R.string.upload_front_img));
        } else if (TextUtils.isEmpty(mBehindPath)) {
            ToastSingleUtil.showShort(getApplicationContext(), getString(R.string.upload_behind_img));
        } else if (TextUtils.isEmpty(mLeftPath)) {
            ToastSingleUtil.showShort(getApplicationContext(), getString(R.string.upload_left_img));
        } else if (TextUtils.isEmpty(mRightPath)) {
            ToastSingleUtil.showShort(getApplicationContext(), getString(R.string.upload_right_img));
        } else {
            isOk = true;
        }
        return isOk;
    }

    /**
     * @param type 1 前车  2  后车 3 左面 4 右车
     */
    private void showPictureSelectWindow(int type) {
        // compressAndSetValue reads this value to decide which tile the returned image belongs to.
        mCurrentType = type;
        if (mSelectPopupWindow == null) {
            // The popup is built once and reused; setOnlyTakePhoto is applied only when it is
            // created.
            mSelectPopupWindow = new PictureSelectPopupWindow(this, TAKE_PHOTO, SELECT_FROM_ALBUM);
            mSelectPopupWindow.setOnlyTakePhoto();
        }
        // A new millisecond timestamp name is set each time the popup opens, so a new shot gets a
        // new file name.
        mSelectPopupWindow.setFileName(Long.toString(System.currentTimeMillis()).concat(".jpg"));
        mSelectPopupWindow.setFileName(Long.toString(System.currentTimeMillis()).concat(".jpg"));

        // Sets the example image for the side; for a type outside 1 to 4, the previous example
        // stays.
        if (type == 1) {
            mSelectPopupWindow.setExampleResId(R.mipmap.photograph_car_headstock);
        } else if (type == 2) {
            mSelectPopupWindow.setExampleResId(R.mipmap.photograph_car_tailstock);
        } else if (type == 3) {
            mSelectPopupWindow.setExampleResId(R.mipmap.photograph_left_car);
        } else if (type == 4) {
            mSelectPopupWindow.setExampleResId(R.mipmap.photograph_right_car);
        }
        mSelectPopupWindow.show();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with no data intent is ignored, so the side keeps its previous image.
        if (data == null) {
            return;
        }
        String targetPath;
        if (requestCode == SELECT_FROM_ALBUM) {//从相册拿
            if (resultCode == RESULT_OK && data.getData() != null) {
                Uri uri = data.getData();
                try {
                    // The album image is copied into the cache directory under a timestamp name,
                    // so compression rewrites the copy and not the original; onDestroy deletes
                    // this directory.
                    String dir = FileUtil.getDefaultCacheDir();
                    String fileName = Long.toString(System.currentTimeMillis()).concat(".jpg");
                    targetPath = FileUtil.saveFile(dir, fileName, this.getContentResolver().openInputStream(uri));
                    compressAndSetValue(targetPath);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == TAKE_PHOTO) {//拍照
            // The camera screen returns its path under TakePictureActivity.FILE_PATH.
            targetPath = data.getStringExtra(TakePictureActivity.FILE_PATH);
            compressAndSetValue(targetPath);
        }
    }

    /**
     * Decodes the file into a reduced bitmap for a 720 by 1280 target, writes it back over the
     * same path as JPEG at quality 90 so the submitted file is the reduced one, then shows it in
     * the tile for mCurrentType and stores the path.
     */
    private void compressAndSetValue(String targetPath) {
        Bitmap smallBitmap = PictureUtil.getSmallBitmap(targetPath, 720, 1280);
        PictureUtil.saveBitmap(smallBitmap, 90, targetPath, Bitmap.CompressFormat.JPEG);
        LUtil.e(targetPath);
        if (mCurrentType == 1) {
            mIvFront.setImageBitmap(smallBitmap);
            mFrontPath = targetPath;
        } else if (mCurrentType == 2) {
            mIvBehind.setImageBitmap(smallBitmap);
            mBehindPath = targetPath;
        } else if (mCurrentType == 3) {
            mIvLeft.setImageBitmap(smallBitmap);
            mLeftPath = targetPath;
        } else if (mCurrentType == 4) {
            mIvRight.setImageBitmap(smallBitmap);
            mRightPath = targetPath;
        }
        // Added whatever the side, so a replaced thumbnail stays referenced until onDestroy
        // recycles it.
        mBitmapsList.add(smallBitmap);
    }

    @Override
    public void onDestroy() {
        // Deletes the cache directory holding the album copies, then recycles each stored
        // thumbnail before the superclass teardown.
        FileUtil.deleteDir(FileUtil.getDefaultCacheDir());
        int size = mBitmapsList.size();
        for (int i = 0; i < size; i++) {
            if (mBitmapsList.get(i) != null) {
                mBitmapsList.get(i).recycle();
            }
        }
        super.onDestroy();
    }

    /**
     * Sets the stored user's shared order state to 1, saves it back under the same key, opens the
     * in-use screen for this order, and removes the pickup screen and this one from the
     * controller.
     */
    public void onValidCarSuccess() {
        UserEntry.DataBean.UserBean bean = (UserEntry.DataBean.UserBean) SPUtils.getBean(getApplicationContext(), "user");
        bean.setShared_order_state(1);
        SPUtils.putBean(getApplicationContext(), "user", bean);
        ToUseCarActivity.actionStart(this, mOrderId);
        ActivityController.removeActivity(ToGetCarActivity.class.getName(), TakingCarActivity.class.getName());
    }
}
