/*
 * Shows a single invoice purely from intent extras, with no presenter and no request. Each label
 * reads its key through text, which turns any stored value, number or string, into text; time
 * formats the request time.
 */
package cn.seldenor.ezcx.cbcxclient.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import cn.seldenor.ezcx.cbcxclient.R;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.utils.DateTimeUtil;

/**
 * 发票详情：显示发票历史列表传来的一张发票（抬头、内容、金额、行程数、状态、收件人、地址、申请时间）。
 */
public class InvoiceDetailsActivity extends BaseActivity {

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_invoice_details;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("发票详情", "", false, 0, null);
    }

    @Override
    protected void initData() {
        super.initData();
        Bundle extras = getIntent().getExtras();
        // Without extras, an empty Bundle is used instead. Every label then shows blank text and
        // the state reads 待开票.
        if (extras == null) {
            extras = new Bundle();
        }
        Object state = extras.get("state");
        // Only a missing state, or one whose text is "0", counts as not issued. Integer 0 and "0"
        // both give 待开票, while 1 or "2" give 已开票.
        boolean issued = state != null && !"0".equals(String.valueOf(state));
        ((TextView) findViewById(R.id.tv_invoice_state)).setText(issued ? "已开票" : "待开票");
        ((TextView) findViewById(R.id.tv_invoice_company)).setText(text(extras, "company_name"));
        ((TextView) findViewById(R.id.tv_invoice_content)).setText(text(extras, "invoice_content"));
        ((TextView) findViewById(R.id.tv_invoice_amount)).setText(text(extras, "invoice_amount") + "元");
        ((TextView) findViewById(R.id.tv_invoice_num)).setText("1张发票含" + text(extras, "num") + "个行程");
        ((TextView) findViewById(R.id.tv_invoice_name)).setText(text(extras, "name"));
        ((TextView) findViewById(R.id.tv_invoice_phone)).setText(text(extras, "phone"));
        ((TextView) findViewById(R.id.tv_invoice_address)).setText(text(extras, "location") + text(extras, "detailed_address"));
        ((TextView) findViewById(R.id.tv_invoice_time)).setText(time(extras.get("time")));
    }

    /**
     * extra 的文字，缺省为空串（列表里的字段可能是数字也可能是字符串）
     */
    private static String text(Bundle extras, String key) {
        Object value = extras.get(key);
        // String.valueOf renders numbers as text, so an int num of 3 becomes "3" in the trip count
        // line.
        return value == null ? "" : String.valueOf(value);
    }

    /**
     * 申请时间：秒级时间戳，0 或缺省时为空
     */
    private static String time(Object value) {
        // A timestamp passed as a string fails the Number check and shows blank, the same as 0.
        if (value instanceof Number && ((Number) value).longValue() != 0) {
            return DateTimeUtil.getDateToString(((Number) value).longValue());
        }
        return "";
    }
}
