/*
 * Shows the home and company addresses fetched by CommonAddressPresenter and lets either one be
 * changed in SelectAddressActivity. A tap starts the picker in the home or company mode, using the
 * city from preferences. When the picker returns RESULT_SELECTED for this request, the addresses
 * are fetched again and onGetCommonAddressSuccess redraws both labels.
 */
package cn.seldenor.ezcx.cbcxclient.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.seldenor.ezcx.cbcxclient.R;
import cn.seldenor.ezcx.cbcxclient.presenter.CommonAddressPresenter;

import java.util.List;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.model.entity.CommonAddressBean;
import vellanix.ezcx.net.apublic.ui.SelectAddressActivity;
import vellanix.ezcx.net.apublic.utils.SPUtils;

/**
 * 常用地址：显示家和公司的地址（user/getcommonaddress），点击后在地址选择页重新设置。
 */
public class CommonAddressActivity extends BaseActivity<CommonAddressActivity, CommonAddressPresenter> implements View.OnClickListener {

    /** 地址选择页的请求码 */
    private static final int REQUEST_SET_ADDRESS = 1;
    /** SelectAddressActivity 的模式：3 设置家，4 设置公司 */
    private static final int MODE_HOME = 3;
    private static final int MODE_COMPANY = 4;

    private TextView tvHome;
    private TextView tvCompany;

    @Override
    protected CommonAddressPresenter initPresenter() {
        return new CommonAddressPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_common_address;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("常用地址", "", false, 0, null);
        tvHome = (TextView) findViewById(R.id.tv_home_address);
        tvCompany = (TextView) findViewById(R.id.tv_company_address);
        findViewById(R.id.ll_home_address).setOnClickListener(this);
        findViewById(R.id.ll_company_address).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        mPresenter.getCommonAddress();
    }

    /**
     * address_code 0 为家，1 为公司
     */
    public void onGetCommonAddressSuccess(List<CommonAddressBean> commonAddress) {
        // Both labels are reset before filling. An address missing from the new response, or a
        // null response, therefore shows as not set instead of keeping a stale value.
        tvHome.setText("未设置");
        tvCompany.setText("未设置");
        if (commonAddress == null) {
            return;
        }
        // Entries with any other code are ignored, and if a code repeats, the last entry wins.
        for (CommonAddressBean bean : commonAddress) {
            if (bean.getAddress_code() == 0) {
                tvHome.setText(bean.getAddress());
            } else if (bean.getAddress_code() == 1) {
                tvCompany.setText(bean.getAddress());
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Uses the stored "city" preference, or 深圳市 when none is saved.
        String city = (String) SPUtils.get(this, "city", "深圳市");
        if (v.getId() == R.id.ll_home_address) {
            SelectAddressActivity.actionStart(this, MODE_HOME, city, REQUEST_SET_ADDRESS);
        } else if (v.getId() == R.id.ll_company_address) {
            SelectAddressActivity.actionStart(this, MODE_COMPANY, city, REQUEST_SET_ADDRESS);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or other result leaves the labels unchanged; only a confirmed selection
        // triggers a refetch.
        if (requestCode == REQUEST_SET_ADDRESS && resultCode == SelectAddressActivity.RESULT_SELECTED) {
            mPresenter.getCommonAddress();
        }
    }
}
