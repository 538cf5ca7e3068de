/*
 * Shows the traffic violation record linked to an order. The order id from the launch Intent is
 * sent to the presenter once data setup runs, and the presenter calls onGetPeccancyDataSuccess
 * with the result. An empty plate number is treated as no record: the details container is hidden
 * and a no-record label is shown instead. Otherwise the car model and plate go in one line and the
 * violation details are built into a multi-line text.
 */
package cn.seldenor.share.newenergy.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.seldenor.share.newenergy.R;
import cn.seldenor.share.newenergy.data.bean.PeccancyBean;
import cn.seldenor.share.newenergy.presenter.ViolationInquiryPresenter;

import vellanix.ezcx.net.apublic.base.BaseActivity;

public class ViolationInquiryActivity extends BaseActivity<ViolationInquiryActivity, ViolationInquiryPresenter> {

    private static final String PARAM_ORDER_ID = "orderId";
    private TextView mTvNumber;
    private TextView mTvDesc;
    private FrameLayout flContainer;
    private TextView tvNoRecord;

    public static void actionStart(Context context, int orderId) {
        Intent intent = new Intent(context, ViolationInquiryActivity.class);
        intent.putExtra(PARAM_ORDER_ID, orderId);
        context.startActivity(intent);
    }

    @Override
    protected ViolationInquiryPresenter initPresenter() {
        return new ViolationInquiryPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ne_violation_inquiry;
    }

    @Override
    protected void initView() {
        super.initView();
        mTvNumber = (TextView) findViewById(R.id.tv_number);
        mTvDesc = (TextView) findViewById(R.id.tv_desc);
        tvNoRecord = (TextView) findViewById(R.id.tv_no_record);
        flContainer = (FrameLayout) findViewById(R.id.fl_container);
    }

    @Override
    protected void initData() {
        super.initData();
        // A missing extra gives order id 0, which is still sent to the presenter.
        mPresenter.getPeccancyData(getIntent().getIntExtra(PARAM_ORDER_ID, 0));
    }

    public void onGetPeccancyDataSuccess(PeccancyBean.DataBean data) {
        // The plate number alone decides between the no-record view and the details view; other
        // fields are not checked.
        if (TextUtils.isEmpty(data.getPlate_number())) {
            flContainer.setVisibility(View.GONE);
            tvNoRecord.setVisibility(View.VISIBLE);
        } else {
            flContainer.setVisibility(View.VISIBLE);
            tvNoRecord.setVisibility(View.GONE);
            // Shown as model, a vertical bar, then the plate.
            mTvNumber.setText(data.getCar_model() + " | " + data.getPlate_number());
            StringBuilder stringBuilder = new StringBuilder();
            // Builds six labelled lines: decision number, violation time, place, offence, handling
            // office and fine; the fine line puts the currency string before the amount and the
            // yuan string after it, then the points deducted in parentheses.
            stringBuilder.append("决定书号：").append(data.getArchive()).append("\n")
                    .append("违章时间：").append(data.getWz_time()).append("\n")
                    .append("违章地点：").append(data.getLocation()).append("\n")
                    .append("违章行为：").append(data.getReason()).append("\n")
                    .append("处理机构：").append(data.getDepartment()).append("\n")
                    .append("罚款数额：").append(getString(R.string.rmb)).append(data.getCount()).append(getString(R.string.yuan))
                    .append("(扣").append(data.getDegree()).append("分)");
            mTvDesc.setText(stringBuilder.toString());
        }
    }
}
