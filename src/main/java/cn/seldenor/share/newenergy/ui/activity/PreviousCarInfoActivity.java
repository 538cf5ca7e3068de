/*
 * Shows how a car was left at its previous return: damage tags, photos of the front, back, left
 * and right, and a remark. actionStart passes the device id, and initData hands it to the
 * presenter to fetch the record. onGetPreviousCarInfoSuccess fills the views and keeps the data in
 * mOrderData, so tapping a photo opens its URL enlarged in a shared ImageShowWindow.
 * onGetPreviousCarInfoFailure hides the whole info area.
 */
package cn.seldenor.share.newenergy.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;

import cn.seldenor.share.newenergy.R;
import cn.seldenor.share.newenergy.data.bean.PreviousOrderInfoBean;
import cn.seldenor.share.newenergy.presenter.PreviousCarInfoPresenter;
import cn.seldenor.share.newenergy.ui.adapter.TagsAdapter;
import cn.seldenor.share.newenergy.widget.ImageShowWindow;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import vellanix.ezcx.net.apublic.base.BaseActivity;

/**
 * 上次还车情况
 */
public class PreviousCarInfoActivity extends BaseActivity<PreviousCarInfoActivity, PreviousCarInfoPresenter> implements View.OnClickListener {

    /**
     * Written by actionStart and read back in initData.
     */
    private static final String PARAM_DEVICE_ID = "deviceId";

    private ScrollView mSvInfo;//获取失败时隐藏

    private RecyclerView mRvTags;

    private ImageView mIvFront;
    private ImageView mIvBehind;
    private ImageView mIvLeft;
    private ImageView mIvRight;

    private EditText mEtRemark;/*添加的remark*/

    private ImageShowWindow mImageShowWindow;
    /**
     * Null until a fetch succeeds, which keeps photo taps inert before loading and after a
     * failure.
     */
    private PreviousOrderInfoBean.DataBean mOrderData;

    public static void actionStart(Context context, String deviceId) {
        Intent intent = new Intent(context, PreviousCarInfoActivity.class);
        intent.putExtra(PARAM_DEVICE_ID, deviceId);
        context.startActivity(intent);
    }

    @Override
    protected PreviousCarInfoPresenter initPresenter() {
        return new PreviousCarInfoPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ne_previous_car_info;
    }

    @Override
    protected void initView() {
        super.initView();
        mSvInfo = (ScrollView) findViewById(R.id.sv_info);
        mRvTags = (RecyclerView) findViewById(R.id.rv_tags);
        mIvFront = (ImageView) findViewById(R.id.iv_takingcars_one);
        mIvBehind = (ImageView) findViewById(R.id.iv_takingcars_two);
        mIvLeft = (ImageView) findViewById(R.id.iv_takingcars_three);
        mIvRight = (ImageView) findViewById(R.id.iv_takingcars_four);
        mEtRemark = (EditText) findViewById(R.id.et_takingcars_remark);
        mIvFront.setOnClickListener(this);
        mIvBehind.setOnClickListener(this);
        mIvLeft.setOnClickListener(this);
        mIvRight.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // A missing extra passes a null device id straight to the presenter.
        mPresenter.getPreviousCarInfo(getIntent().getStringExtra(PARAM_DEVICE_ID));
    }

    public void onGetPreviousCarInfoSuccess(PreviousOrderInfoBean.DataBean data) {
        mOrderData = data;
        List<String> flag = data.getFlag();
        // Each flag string becomes a preselected tag in a four-column grid; for example, 6 flags
        // fill one row of 4 and a second row of 2. With null or empty flags, no layout manager or
        // adapter is set and the list stays empty.
        if (flag != null && flag.size() > 0) {
            int size = flag.size();
            List<TagsAdapter.Tag> datas = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                TagsAdapter.Tag tag = new TagsAdapter.Tag();
                tag.setTitle(flag.get(i));
                tag.setSelected(true);
                datas.add(tag);
            }
            mRvTags.setLayoutManager(new GridLayoutManager(PreviousCarInfoActivity.this, 4));
            TagsAdapter tagsAdapter = new TagsAdapter(this, R.layout.item_ne_tags, datas);
            mRvTags.setAdapter(tagsAdapter);
        }

        // Each photo shows the placeholder until it loads. skipMemoryCache keeps these images out
        // of Glide's memory cache, so opening the screen again loads them anew.
        Glide.with(this).load(data.getCar_front())
                .placeholder(R.mipmap.icon_car_none)
                .skipMemoryCache(true)
                .into(mIvFront);
        Glide.with(this).load(data.getCar_back())
                .placeholder(R.mipmap.icon_car_none)
                .skipMemoryCache(true)
                .into(mIvBehind);
        Glide.with(this).load(data.getCar_left())
                .placeholder(R.mipmap.icon_car_none)
                .skipMemoryCache(true)
                .into(mIvLeft);
        Glide.with(this).load(data.getCar_right())
                .placeholder(R.mipmap.icon_car_none)
                .skipMemoryCache(true)
                .into(mIvRight);
        // An empty remark leaves the field with whatever the layout gave it.
        if (!TextUtils.isEmpty(data.getRemark())) {
            mEtRemark.setText(data.getRemark());
        }
    }

    public void onGetPreviousCarInfoFailure() {
        // Hides the whole scrollable info area, including the tags, photos and remark.
        mSvInfo.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Ids other than the four photos fall through with no action.
        if (mOrderData != null) {
            int id = v.getId();
            if (id == R.id.iv_takingcars_one) {
                showPictureSelectWindow(mOrderData.getCar_front());
            } else if (id == R.id.iv_takingcars_two) {
                showPictureSelectWindow(mOrderData.getCar_back());
            } else if (id == R.id.iv_takingcars_three) {
                showPictureSelectWindow(mOrderData.getCar_left());
            } else if (id == R.id.iv_takingcars_four) {
                showPictureSelectWindow(mOrderData.getCar_right());
            }
        }
    }

    /**
     * One window is created on first use and reused; each call swaps in the tapped photo's URL
     * before showing it.
     */
    private void showPictureSelectWindow(String picUrl) {
        if (mImageShowWindow == null) {
            mImageShowWindow = new ImageShowWindow(this);
        }
        mImageShowWindow.setImageUrl(picUrl);
        mImageShowWindow.show();
    }

}
