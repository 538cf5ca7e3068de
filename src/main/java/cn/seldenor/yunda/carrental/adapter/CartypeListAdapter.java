/*
 * Supplies the brand list of the car-type page with two row types. Row 0 inflates a hot-brand grid
 * from a separate list, and rows 1 onward each show one brand from the main list. The constructor
 * builds alphaIndexer, which maps the hot and all labels and each first letter to the row where it
 * first appears, for callers to jump through the list. getView shows a letter header only on the
 * first row of each letter group. Hot brands report clicks through SelectCartypeAty.click.
 */
package cn.seldenor.yunda.carrental.adapter;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.seldenor.yunda.carrental.R;
import cn.seldenor.yunda.carrental.ui.activity.SelectCartypeAty;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import vellanix.ezcx.net.apublic.model.entity.CartypeBean;

/**
 * 选车型页的品牌列表：第 0 行是热门品牌，其后按首字母分组的全部品牌
 */
public class CartypeListAdapter extends BaseAdapter {

    /**
     * Row 0 is always TYPE_HOT and every other row is TYPE_BRAND; getViewTypeCount returns 2 to
     * match these two values.
     */
    private static final int TYPE_HOT = 0;
    private static final int TYPE_BRAND = 1;
    /** 热门品牌每行个数 */
    private static final int HOT_COLUMNS = 4;

    private final SelectCartypeAty mActivity;
    /**
     * Index 0 is a placeholder for the hot row and is never drawn as a brand; the caller's list is
     * held, not copied.
     */
    private final List<CartypeBean.DataBean.VehiclesBean> mList;
    private final List<CartypeBean.DataBean.VehiclesBean> mHotList;
    private final LayoutInflater mInflater;
    /** 字母（及“热门”“全部”）到行号 */
    private final HashMap<String, Integer> alphaIndexer = new HashMap<>();

    /**
     * @param list    全部品牌，已按首字母排序，第 0 个是热门品牌行的占位
     * @param hotList 热门品牌
     */
    public CartypeListAdapter(SelectCartypeAty activity, List<CartypeBean.DataBean.VehiclesBean> list,
                              List<CartypeBean.DataBean.VehiclesBean> hotList) {
        mActivity = activity;
        mList = list;
        mHotList = hotList;
        mInflater = LayoutInflater.from(activity);
        // For example, the list [placeholder, Audi with initial a, BMW with b, Benz with b] gives
        // 热门→0, 全部→1, A→1 and B→2.
        alphaIndexer.put("热门", 0);
        // The all label is added only when at least one real brand follows the placeholder.
        if (list.size() > 1) {
            alphaIndexer.put("全部", 1);
        }
        for (int i = 1; i < list.size(); i++) {
            String letter = getLetter(i);
            // Only the first row of each letter is kept, so the list must be grouped by initial
            // for a jump to land on a whole group. Brands with no initial get no entry.
            if (!TextUtils.isEmpty(letter) && !alphaIndexer.containsKey(letter)) {
                alphaIndexer.put(letter, i);
            }
        }
    }

    /**
     * Returns the field itself, not a copy.
     */
    public HashMap<String, Integer> getAlphaIndexer() {
        return alphaIndexer;
    }

    /** 第 position 行品牌的首字母（大写） */
    private String getLetter(int position) {
        String initial = mList.get(position).getInitial();
        // Takes the first character only and uppercases it with Locale.US, so the result does not
        // depend on the device locale.
        return TextUtils.isEmpty(initial) ? "" : initial.substring(0, 1).toUpperCase(Locale.US);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_HOT : TYPE_BRAND;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // ListView recycles views per view type, so a convertView for row 0 is always a hot layout
        // and the other rows always get brand layouts.
        if (getItemViewType(position) == TYPE_HOT) {
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.carrental_item_cartype_hot, parent, false);
            }
            // The grid is rebuilt on every bind, so changes to the hot list show on the next draw.
            fillHot((LinearLayout) convertView.findViewById(R.id.ll_cartype_hot));
            return convertView;
        }
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.carrental_item_cartype, parent, false);
        }
        CartypeBean.DataBean.VehiclesBean bean = mList.get(position);
        TextView letter = convertView.findViewById(R.id.tv_cartype_letter);
        TextView name = convertView.findViewById(R.id.tv_cartype_name);
        // The header check short-circuits at position 1, so the placeholder at row 0 is never
        // asked for a letter. For example, rows 1 to 3 with letters A, B, B show headers on rows 1
        // and 2 only.
        String current = getLetter(position);
        // 每组第一行显示字母
        boolean first = position == 1 || !current.equals(getLetter(position - 1));
        letter.setVisibility(first ? View.VISIBLE : View.GONE);
        letter.setText(current);
        name.setText(bean.getName());
        // The colour is set in both cases because a recycled row would otherwise keep the previous
        // brand's colour.
        name.setTextColor(ContextCompat.getColor(mActivity,
                bean.isSelect() ? R.color.carrental_select_color : R.color.carrental_text_color));
        return convertView;
    }

    /**
     * 热门品牌按行排开，点击即选该品牌
     */
    private void fillHot(LinearLayout container) {
        // Clearing first stops rows from piling up when the recycled hot view is bound again.
        container.removeAllViews();
        LinearLayout row = null;
        for (int i = 0; i < mHotList.size(); i++) {
            // A new row starts every HOT_COLUMNS items, so row is non-null before the first
            // addView.
            if (i % HOT_COLUMNS == 0) {
                row = new LinearLayout(mActivity);
                row.setOrientation(LinearLayout.HORIZONTAL);
                container.addView(row);
            }
            final CartypeBean.DataBean.VehiclesBean bean = mHotList.get(i);
            TextView tv = (TextView) mInflater.inflate(R.layout.carrental_item_cartype_hot_name, row, false);
            tv.setText(bean.getName());
            tv.setGravity(Gravity.CENTER);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mActivity.click(bean.getName(), bean.getId());
                }
            });
            // Zero width with weight 1 gives each cell an equal share of the row.
            row.addView(tv, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        // 最后一行不足时补空位，保持列宽一致
        int rest = mHotList.size() % HOT_COLUMNS;
        // For example, 6 hot brands give rest 2, and two empty weighted views fill out the second
        // row. With no hot brands, row stays null and nothing is added.
        if (row != null && rest != 0) {
            for (int i = rest; i < HOT_COLUMNS; i++) {
                row.addView(new View(mActivity), new LinearLayout.LayoutParams(0, 0, 1f));
            }
        }
    }
}
