/*
 * Builds a popup for entering a car plate. A grid of province abbreviations fills a TextView when
 * one is tapped, and an EditText takes the rest of the plate. On confirm, the rest is trimmed,
 * upper-cased and checked against PLATE_REST. A mismatch shows a toast and keeps the popup open; a
 * match dismisses the popup and passes province plus rest to the listener. Any other click handled
 * here just dismisses.
 */
package vellanix.ezcx.net.apublic.widget;

import android.app.Activity;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;
import java.util.regex.Pattern;

import vellanix.ezcx.net.apublic.R;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;

/**
 * 车牌号输入弹窗：点选省份简称，再输入其后的字母数字（如 “粤” + “B12345”），确定时校验并回调
 */
public class CarPlateSelectPopupWindow extends CustomPopupWindow implements View.OnClickListener {

    private static final String[] PROVINCES = {
            "京", "津", "沪", "渝", "冀", "豫", "云", "辽", "黑", "湘", "皖", "鲁", "新", "苏", "浙", "赣",
            "鄂", "桂", "甘", "晋", "蒙", "陕", "吉", "闽", "贵", "粤", "青", "藏", "川", "宁", "琼"};
    private static final int COLUMNS = 8;
    /** 省份之后：一位字母，再五位（普通）或六位（新能源）字母数字 */
    private static final Pattern PLATE_REST = Pattern.compile("^[A-Z][A-Z0-9]{5,6}$");

    private final TextView mTvProvince;
    private final EditText mEtNumber;
    private OnConfirmListener mListener;

    public CarPlateSelectPopupWindow(Activity context) {
        super(context);
        setPopLayoutId(R.layout.base_pop_car_plate_select);
        // create() must run before getContentView(), which returns null until the popup is built.
        create();
        View view = getContentView();
        mTvProvince = view.findViewById(R.id.base_tv_plate_province);
        mEtNumber = view.findViewById(R.id.base_et_plate_number);
        // Typed letters are upper-cased, and at most 7 characters are kept, which is the longest
        // rest PLATE_REST accepts.
        mEtNumber.setFilters(new InputFilter[]{new InputFilter.AllCaps(), new InputFilter.LengthFilter(7)});
        view.findViewById(R.id.base_tv_plate_cancel).setOnClickListener(this);
        view.findViewById(R.id.base_tv_plate_confirm).setOnClickListener(this);
        LinearLayout provinces = view.findViewById(R.id.base_ll_plate_provinces);
        // Converts 8 dp to pixels; at density 3 that is 24 px.
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        LinearLayout row = null;
        for (int i = 0; i < PROVINCES.length; i++) {
            // A new row starts every COLUMNS provinces, so the 31 provinces give rows of 8, 8, 8
            // and 7.
            if (i % COLUMNS == 0) {
                row = new LinearLayout(context);
                row.setOrientation(LinearLayout.HORIZONTAL);
                provinces.addView(row, new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            }
            final String province = PROVINCES[i];
            TextView tv = new TextView(context);
            tv.setText(province);
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(0, padding, 0, padding);
            tv.setTextSize(16);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mTvProvince.setText(province);
                }
            });
            // Width 0 with weight 1 gives every cell in a row the same width.
            row.addView(tv, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        // 末行补空位，使各列对齐
        for (int i = PROVINCES.length % COLUMNS; i > 0 && i < COLUMNS; i++) {
            // Here i starts at 31 % 8 = 7, so one spacer is added before i reaches COLUMNS. When
            // the count divides evenly, i starts at 0 and the loop does not run.
            row.addView(new View(context), new LinearLayout.LayoutParams(0, 1, 1));
        }
        // Defaults the province to the first entry, "京", so confirm always has a prefix.
        mTvProvince.setText(PROVINCES[0]);
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.base_tv_plate_confirm) {
            String rest = mEtNumber.getText().toString().trim().toUpperCase(Locale.US);
            // For example, "B12345" and "B123456" pass, while "B1234" or "1B2345" show the
            // invalid-plate toast.
            if (!PLATE_REST.matcher(rest).matches()) {
                ToastSingleUtil.showShort(context, R.string.base_plate_invalid);
                return;
            }
            dismiss();
            if (mListener != null) {
                mListener.onConfirm(mTvProvince.getText().toString() + rest);
            }
        } else {
            dismiss();
        }
    }

    /** 确定的完整车牌号 */
    public interface OnConfirmListener {
        void onConfirm(String plate);
    }
}
