/*
 * Binds each CarInfoBean to one list row: plate number, model, remaining charge in percent,
 * driving range, and a battery icon whose shade grows as the charge falls. Two buttons per row
 * forward clicks to the single listener given to setOnClickListener, and only the use-car button
 * passes that row's bean. With no listener set, clicks do nothing.
 */
package cn.seldenor.share.newenergy.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.seldenor.share.newenergy.R;
import cn.seldenor.share.newenergy.data.bean.CarInfoBean;

import java.util.List;

import vellanix.ezcx.net.apublic.base.recycler.RecyclerSingleAdapter;
import vellanix.ezcx.net.apublic.base.recycler.RecyclerViewHolder;
import vellanix.ezcx.net.apublic.utils.DensityUtils;

public class CarListAdapter extends RecyclerSingleAdapter<CarInfoBean> {

    private OnClickListener listener;
    private int mBatteryWidth;

    public CarListAdapter(Context context, int mLayoutId, List<CarInfoBean> mDatas) {
        super(context, mLayoutId, mDatas);
        // Full width of the battery icon: 17dp converted to pixels. This width stands for 100% in
        // the shade calculation.
        mBatteryWidth = DensityUtils.dpTopx(context, 17);
    }

    @Override
    protected void convert(RecyclerViewHolder holder, final CarInfoBean carBean, int position) {
        holder.setText(R.id.tv_car_plate_number, carBean.getPlate_number()); // 车牌号
        holder.setText(R.id.tv_model, carBean.getModel()); // 车型
        holder.setText(R.id.tv_car_electricity, carBean.getDump_energy() + mContext.getString(R.string.percent)); // 剩余电量
        holder.setText(R.id.tv_car_can_driver, mContext.getString(R.string.endurance) + carBean.getLife_mileage() + mContext.getString(R.string.kilometer_ZH)); // 续驶里程
        // 电池阴影部分
        ImageView ivShade = (ImageView) holder.getView(R.id.iv_battery_shade);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) ivShade.getLayoutParams();
        // The shade covers the empty part of the battery. With charge "60" and a 51px battery:
        // (100 - 60) * 51 / 100 = 20px, because integer division truncates. dump_energy must parse
        // as a whole number, or parseInt throws NumberFormatException.
        layoutParams.width = (100 - Integer.parseInt(carBean.getDump_energy())) * mBatteryWidth / 100;
        ivShade.setLayoutParams(layoutParams);
        // 计费规则
        holder.getView(R.id.tv_calculate_regulation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRegulationClick();
                }
            }
        });
        // 立即用车
        holder.getView(R.id.tv_use_car).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onUseCarClick(carBean);
                }
            }
        });
    }

    public void setOnClickListener(OnClickListener listener) {
        this.listener = listener;
    }

    /**
     * Click callbacks for a row's buttons. onUseCarClick receives the bean of the row that was
     * tapped.
     */
    public interface OnClickListener {

        void onRegulationClick();

        void onUseCarClick(CarInfoBean carBean);
    }
}
