// Stand-in for Android-PickerView 2.x (com.bigkoo.pickerview), which no registry serves: only the members the app calls.
package com.bigkoo.pickerview.listener;

/**
 * 滚轮选中项改变（由用户滑动或点击引起）
 */
public interface OnItemSelectedListener {

    void onItemSelected(int index);
}
