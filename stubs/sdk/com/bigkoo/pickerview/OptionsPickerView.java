// Stand-in for Android-PickerView 2.x (com.bigkoo.pickerview), which no registry serves: only the members the app calls.
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.lib.WheelView;

import java.util.ArrayList;

/**
 * 单级条件选择器：一个滚轮（tag "wheel"）列出各项，点“确定”回调所选下标（options2、options3 为 0）。
 */
public class OptionsPickerView<T> extends BasePickerView {

    private ArrayList<T> items = new ArrayList<>();
    private boolean cyclic = true;
    private int selectOption;
    private String label;
    private OnOptionsSelectListener optionsSelectListener;

    private WheelView wheel;
    private TextView labelView;

    public OptionsPickerView(Context context) {
        super(context);
    }

    public void setPicker(ArrayList<T> items) {
        this.items = items == null ? new ArrayList<T>() : items;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public void setSelectOptions(int option1) {
        this.selectOption = option1;
    }

    /** 选中项后面的单位文字 */
    public void setLabels(String label) {
        this.label = label;
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
        this.optionsSelectListener = listener;
    }

    @Override
    protected View createContent() {
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.HORIZONTAL);
        content.setGravity(Gravity.CENTER_VERTICAL);
        wheel = new WheelView(context);
        wheel.setTag("wheel");
        content.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        labelView = new TextView(context);
        labelView.setPadding(0, 0, dp(24), 0);
        content.addView(labelView);
        return content;
    }

    @Override
    protected void onShow() {
        wheel.setCyclic(cyclic);
        wheel.setAdapter(new ArrayWheelAdapter<>(items));
        wheel.setCurrentItem(selectOption);
        labelView.setText(label);
        labelView.setVisibility(label == null ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onConfirm() {
        if (items.isEmpty()) {
            return;
        }
        selectOption = wheel.getCurrentItem();
        if (optionsSelectListener != null) {
            optionsSelectListener.onOptionsSelect(selectOption, 0, 0);
        }
    }

    /** 选中回调 */
    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }
}
