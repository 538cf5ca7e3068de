/*
 * Shows a car's address, distance, plate, parking floor, model, charge and range, all taken from
 * the car bean that actionStart puts in the Intent with the user's coordinates. The screen offers
 * three actions: view how the car was last returned, open driving or walking navigation from the
 * user to the car, or reserve it through the presenter. initView must bind the views before
 * initData fills them. When onAppointmentSuccess is called, a prompt leads to ToGetCarActivity
 * with the new order id, and this screen closes.
 */
package cn.seldenor.share.newenergy.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.seldenor.share.newenergy.R;
import cn.seldenor.share.newenergy.data.bean.ParkingCarBean;
import cn.seldenor.share.newenergy.presenter.ConfirmRentalPresenter;
import cn.seldenor.share.newenergy.widget.NormalPopupSingleWindow;
import cn.seldenor.share.newenergy.widget.RouteSelectWindow;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.utils.DensityUtils;
import vellanix.ezcx.net.apublic.widget.CustomPopupWindow;

/**
 * 确认租车
 */
public class ConfirmRentalActivity extends BaseActivity<ConfirmRentalActivity, ConfirmRentalPresenter> implements View.OnClickListener {

    /**
     * These extra keys are shared by actionStart and initData. If the two sides stop matching, the
     * coordinates fall back to 0 and the car bean comes back null.
     */
    private static final String PARAM_LOCATION_LAT = "locationLat";
    private static final String PARAM_LOCATION_LNG = "locationLng";
    private static final String PARAM_CAR_INFO = "carInfo";

    private TextView mTvPosition;
    private TextView mTvPositionDesc;
    private TextView mTvPositionDistance;
    private TextView mTvPlateNumber;
    private TextView mTvParkingFloor;
    private TextView mTvModel;
    private TextView mTvElectricity;
    private ImageView mIvElectricityShade;
    private TextView mTvEndurance;
    private TextView mTvShowPreviousInfo;
    private TextView mTvNavigate;
    private TextView mTvCommit;

    /**
     * Created on the first navigate tap and reused after that.
     */
    private RouteSelectWindow mRouteSelectWindow;
    /**
     * The user's position from the launching screen, used as the route start in NavigateActivity.
     */
    private double mLocationLat;
    private double mLocationLng;
    private ParkingCarBean.DataBean.DevicesBean mCarBean;

    /**
     * The car bean travels as a Parcelable extra, and initData reads it back with
     * getParcelableExtra.
     */
    public static void actionStart(Context context, ParkingCarBean.DataBean.DevicesBean carBean, double locationLat, double locationLng) {
        Intent intent = new Intent(context, ConfirmRentalActivity.class);
        intent.putExtra(PARAM_CAR_INFO, carBean);
        intent.putExtra(PARAM_LOCATION_LAT, locationLat);
        intent.putExtra(PARAM_LOCATION_LNG, locationLng);
        context.startActivity(intent);
    }

    @Override
    protected ConfirmRentalPresenter initPresenter() {
        return new ConfirmRentalPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ne_confirm_rental;
    }

    /**
     * Only the three action views get click handling; the other views only display data.
     */
    @Override
    protected void initView() {
        super.initView();
        mTvPosition = (TextView) findViewById(R.id.tv_position_title);
        mTvPositionDesc = (TextView) findViewById(R.id.tv_position_desc);
        mTvPositionDistance = (TextView) findViewById(R.id.tv_position_distance);
        mTvModel = (TextView) findViewById(R.id.tv_model);
        mTvPlateNumber = (TextView) findViewById(R.id.tv_car_plate_number);
        mTvParkingFloor = (TextView) findViewById(R.id.tv_car_floor);
        mTvElectricity = (TextView) findViewById(R.id.tv_car_electricity);
        mTvEndurance = (TextView) findViewById(R.id.tv_car_can_driver);
        mIvElectricityShade = (ImageView) findViewById(R.id.iv_battery_shade);
        mTvShowPreviousInfo = (TextView) findViewById(R.id.tv_show_previous_car_info);
        mTvNavigate = (TextView) findViewById(R.id.tv_navigate);
        mTvCommit = (TextView) findViewById(R.id.tv_commit);

        mTvShowPreviousInfo.setOnClickListener(this);
        mTvNavigate.setOnClickListener(this);
        mTvCommit.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // If a coordinate extra is missing, it defaults to 0.
        mLocationLat = getIntent().getDoubleExtra(PARAM_LOCATION_LAT, 0);
        mLocationLng = getIntent().getDoubleExtra(PARAM_LOCATION_LNG, 0);
        mCarBean = getIntent().getParcelableExtra(PARAM_CAR_INFO);
        mTvPosition.setText(mCarBean.getAddress());
        mTvPositionDesc.setText(mCarBean.getAddress());
        // The distance is appended exactly as the bean returns it, between the two string
        // resources, with no number formatting.
        mTvPositionDistance.setText(getString(R.string.away_from_you)
                + mCarBean.getDistance()
                + getString(R.string.kilometer));
        mTvPlateNumber.setText(mCarBean.getPlate_number());
        // With floor "B2" and remark "Zone A" the label reads "(B2 | Zone A)", and with no remark
        // it reads "(B2)". With an empty floor the view keeps its layout text.
        if (!TextUtils.isEmpty(mCarBean.getFloor())) {
            StringBuilder builder = new StringBuilder();
            if (TextUtils.isEmpty(mCarBean.getRemark())) {
                builder.append("(").append(mCarBean.getFloor()).append(")");
            } else {
                builder.append("(").append(mCarBean.getFloor()).append(" | ").append(mCarBean.getRemark()).append(")");
            }
            mTvParkingFloor.setText(builder.toString());
        }
        mTvModel.setText(mCarBean.getModel());
        mTvElectricity.setText(mCarBean.getDump_energy() + getString(R.string.percent));
        mTvEndurance.setText(getString(R.string.endurance)
                + mCarBean.getLife_mileage()
                + getString(R.string.kilometer_ZH));
        // The cast requires the shade ImageView to sit inside a FrameLayout; any other parent
        // throws ClassCastException.
        ViewGroup.LayoutParams layoutParams = mIvElectricityShade.getLayoutParams();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) layoutParams;
        // The shade covers the uncharged share of the bar width that DensityUtils.dpTopx returns
        // for 17. If that is 51 and the charge is "80", the width is (100 - 80) * 51 / 100 = 1020
        // / 100 = 10 in integer math. Multiplying before dividing keeps the fraction from being
        // cut off early. The charge string must parse as an integer.
        params.width = (100 - Integer.parseInt(mCarBean.getDump_energy())) * DensityUtils.dpTopx(getApplicationContext(), 17) / 100;
        mIvElectricityShade.setLayoutParams(params);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_show_previous_car_info) {
            PreviousCarInfoActivity.actionStart(this, mCarBean.getDevice_id());
        } else if (id == R.id.tv_navigate) {
            showNavigationSelectWindow();
        } else if (id == R.id.tv_commit) {
            // Only the device id is sent to reserve the car.
            mPresenter.appointment(mCarBean.getDevice_id());
        }
    }

    private void showNavigationSelectWindow() {
        if (mRouteSelectWindow == null) {
            mRouteSelectWindow = new RouteSelectWindow(this);
            // The listener reads the coordinates and mCarBean when a choice is tapped, not when
            // the window is built. Each choice dismisses the window first, and driving and walking
            // pass different trailing codes to NavigateActivity.
            mRouteSelectWindow.setOnSelectListener(new RouteSelectWindow.OnSelectListener() {
                @Override
                public void onDriving() {
                    mRouteSelectWindow.dismiss();
                    NavigateActivity.actionStart(
                            ConfirmRentalActivity.this,
                            mLocationLat,
                            mLocationLng,
                            mCarBean.getLat(),
                            mCarBean.getLng(),
                            1, 2, 1);
                }

                @Override
                public void onWalk() {
                    mRouteSelectWindow.dismiss();
                    NavigateActivity.actionStart(
                            ConfirmRentalActivity.this,
                            mLocationLat,
                            mLocationLng,
                            mCarBean.getLat(),
                            mCarBean.getLng(),
                            2, 2, 2);
                }

                @Override
                public void onCancel() {
                    mRouteSelectWindow.dismiss();
                }
            });
        }
        // Runs on every navigate tap, whether the window was just created or reused.
        mRouteSelectWindow.show();
    }

    /**
     * orderId is final so both listeners can capture it. Outside touches cannot close the prompt,
     * but both the confirm button and any dismissal open ToGetCarActivity for this order and
     * finish the screen, so the user moves on to pickup either way.
     */
    public void onAppointmentSuccess(final int orderId) {
        CustomPopupWindow mPromptWindow = new NormalPopupSingleWindow(ConfirmRentalActivity.this)
                .setPromptImg(R.mipmap.icon_success)
                .setPromptTitle(getString(R.string.appointment_success_title))
                .setPromptDesc(getString(R.string.appointment_success_desc))
                .setConfirmText(getString(R.string.to_get_car))
                .setConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToGetCarActivity.actionStart(ConfirmRentalActivity.this, orderId);
                        finish();
                    }
                })
                .setPopOutsideTouchable(false)
                .setPopDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        ToGetCarActivity.actionStart(ConfirmRentalActivity.this, orderId);
                        finish();
                    }
                });
        mPromptWindow.show();
    }
}
