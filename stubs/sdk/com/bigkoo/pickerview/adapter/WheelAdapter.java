// Stand-in for Android-PickerView 2.x (com.bigkoo.pickerview), which no registry serves: only the members the app calls.
package com.bigkoo.pickerview.adapter;

/**
 * 滚轮的数据
 */
public interface WheelAdapter<T> {

    int getItemsCount();

    T getItem(int index);
}
