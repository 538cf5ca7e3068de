// Stand-in for Android-PickerView 2.x (com.bigkoo.pickerview), which no registry serves: only the members the app calls.
package com.bigkoo.pickerview.adapter;

import java.util.List;

/**
 * 以列表为数据的滚轮适配器
 */
public class ArrayWheelAdapter<T> implements WheelAdapter<T> {

    /** 默认的最大显示长度 */
    public static final int DEFAULT_LENGTH = 4;

    private final List<T> items;
    private final int length;

    public ArrayWheelAdapter(List<T> items) {
        this(items, DEFAULT_LENGTH);
    }

    /**
     * @param items  数据
     * @param length 最大显示长度
     */
    public ArrayWheelAdapter(List<T> items, int length) {
        this.items = items;
        this.length = length;
    }

    @Override
    public int getItemsCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int index) {
        if (index >= 0 && index < getItemsCount()) {
            return items.get(index);
        }
        return null;
    }
}
