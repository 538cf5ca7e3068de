/*
 * Pages one view per parked car in a PagerAdapter, built from the list passed to the constructor.
 * instantiateItem inflates a page, loads the car image with Glide, fills the text fields and sizes
 * the battery shade. It then wires both buttons to the shared listener, adds the page to the
 * container and returns the view itself as the page key. isViewFromObject matches keys by
 * identity, and destroyItem removes that same view. The list is held by reference, so the caller's
 * later changes show up once the pager is notified.
 */
package cn.seldenor.share.newenergy.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.seldenor.share.newenergy.R;
import cn.seldenor.share.newenergy.data.bean.ParkingCarBean;

import com.bumptech.glide.Glide;

import java.util.List;

import vellanix.ezcx.net.apublic.utils.BigDecimalUtil;
import vellanix.ezcx.net.apublic.utils.DensityUtils;

public class CarPagerAdapter extends PagerAdapter {

    private Context mContext;
    private OnClickListener listener;
    private int mBatteryWidth;
    private List<ParkingCarBean.DataBean.DevicesBean> mDatas;

    public CarPagerAdapter(Context context, List<ParkingCarBean.DataBean.DevicesBean> datas) {
        mContext = context;
        // Full battery icon width, 110dp in pixels, used as 100% when sizing the shade in
        // instantiateItem.
        mBatteryWidth = DensityUtils.dpTopx(mContext, 110);
        mDatas = datas;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The position comes from the pager and must be below getCount, which is the current size
        // of mDatas.
        final ParkingCarBean.DataBean.DevicesBean devicesBean = mDatas.get(position);
        View parentView = View.inflate(mContext, R.layout.item_ne_car_info, null);
        parentView.setTag(position);
        ImageView ivCar = parentView.findViewById(R.id.iv_car_img);
        // 车辆图片，无图片时使用默认图，跳过内存缓存
        Glide.with(mContext)
                .load(TextUtils.isEmpty(devicesBean.getCar_img()) ? R.mipmap.models_img : devicesBean.getCar_img())
                .error(R.mipmap.models_img)
                .skipMemoryCache(true)
                .into(ivCar);
        ((TextView) parentView.findViewById(R.id.tv_car_model_and_plate_number)).setText(String.valueOf(devicesBean.getModel() + " | " + devicesBean.getPlate_number()));
        // The floor line shows the floor alone, or "floor | remark" when a remark exists. For
        // example "B2" with remark "near exit" gives "B2 | near exit". A remark is never shown
        // without a floor; in that case the no_floor_info text is used. Distances below 1000 are
        // shown in meters. Larger ones are divided by 1000 with BigDecimalUtil.div at scale 1 and
        // shown in kilometers.
        String floor = "";
        if (!TextUtils.isEmpty(devicesBean.getFloor())) {
            floor = devicesBean.getFloor() + (TextUtils.isEmpty(devicesBean.getRemark()) ? "" : " | " + devicesBean.getRemark());
            ((TextView) parentView.findViewById(R.id.tv_parking_floor_and_remark)).setText(floor);
        } else {
            ((TextView) parentView.findViewById(R.id.tv_parking_floor_and_remark)).setText(R.string.no_floor_info);
        }
        ((TextView) parentView.findViewById(R.id.tv_car_can_driver)).setText(devicesBean.getLife_mileage());
        ((TextView) parentView.findViewById(R.id.tv_position_desc)).setText(devicesBean.getAddress());
        ((TextView) parentView.findViewById(R.id.tv_seat)).setText(devicesBean.getSeating() + mContext.getString(R.string.seat));
        ((TextView) parentView.findViewById(R.id.tv_distance)).setText(devicesBean.getDistance() < 1000 ? devicesBean.getDistance() + mContext.getString(R.string.meter) : BigDecimalUtil.div(devicesBean.getDistance(), 1000.0F, 1) + mContext.getString(R.string.kilometer));
        // 电池阴影部分
        ImageView ivShade = parentView.findViewById(R.id.iv_battery_shade);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) ivShade.getLayoutParams();
        // Shade width is the empty share of the battery. With charge "25": 75 * mBatteryWidth /
        // 100, truncated by integer division. dump_energy must be a whole-number string, or
        // parseInt throws.
        layoutParams.width = (100 - Integer.parseInt(devicesBean.getDump_energy())) * mBatteryWidth / 100;
        ivShade.setLayoutParams(layoutParams);
        // 立即用车
        parentView.findViewById(R.id.tv_use_car).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onUseCarClick();
                }
            }
        });
        // 计费规则
        parentView.findViewById(R.id.tv_calculate_regulation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRegulationClick();
                }
            }
        });
        // The inflated view is both added and returned as the page key. Returning anything else
        // would break the identity check in isViewFromObject and the cast in destroyItem.
        container.addView(parentView);
        return parentView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // object is the view instantiateItem returned for this position, so removing it detaches
        // exactly that page.
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged, so
        // edited beans are redrawn even when the list size stays the same.
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, giving zero pages.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public void setOnClickListener(OnClickListener listener) {
        this.listener = listener;
    }

    public interface OnClickListener {

        void onRegulationClick();

        void onUseCarClick();
    }
}
