/*
 * Popup that shows one car device's model, seat count, plate and pick-up address, plus a status
 * label, and lets the caller attach click handlers to the status and navigation views. The views
 * are looked up once, right after create(), so setData and the listener setters work only after
 * the constructor has finished.
 */
package cn.seldenor.yunda.carrental.widget;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.seldenor.yunda.carrental.R;
import cn.seldenor.yunda.carrental.model.bean.IndexBean;

import vellanix.ezcx.net.apublic.widget.CustomPopupWindow;

public class MarkerCarInfoWindow extends CustomPopupWindow {

    private TextView mTvCarInfo;
    private TextView mCarAddress;
    private TextView mTvCarState;
    private TextView mTvCarNavigator;
    private IndexBean.DataBean.DevicesBean mData;
    /**
     * One builder, cleared on each setData call, so text from the previous car never leaks into
     * the next one.
     */
    private StringBuilder mBuilder = new StringBuilder();

    public MarkerCarInfoWindow(Activity context) {
        super(context);
        setPopLayoutId(R.layout.carrental_marker_car_info);
        setPopHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setPopWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setPopOutsideTouchable(false);
        create();
        initView();
    }

    private void initView() {
        View view = getContentView();
        mTvCarInfo = view.findViewById(R.id.tvCarInfo);
        mCarAddress = view.findViewById(R.id.tvCarAddress);
        mTvCarState = view.findViewById(R.id.tvCarState);
        mTvCarNavigator = view.findViewById(R.id.tvCarNavigator);
    }

    public void setData(IndexBean.DataBean.DevicesBean data) {
        mData = data;
        mBuilder.delete(0, mBuilder.length());
        // For model A, 5 seats and plate P, this yields "A | 5" + the seat string + " | P".
        mBuilder.append(data.getCar_model()).append(" | ").append(data.getZuo_wei_shu())
                .append(context.getString(R.string.carrental_seat)).append(" | ").append(data.getPlate_number());
        mTvCarInfo.setText(mBuilder.toString());
        mCarAddress.setText(data.getJiao_che_address());
        // The label is chosen from the certify state. 0 shows auditing and 2 shows failure. For 1,
        // it depends on getState: 1 gives the recycle text and anything else the put-in text. Any
        // other certify value leaves the previous label in place.
        if (mData.getCertify_state()==0){
            mTvCarState.setText(context.getString(R.string.carrental_auditing));
        }else if (mData.getCertify_state()==1){
            if (mData.getState() == 1) {
                mTvCarState.setText(context.getString(R.string.carrental_recycle_car));
            } else {
                mTvCarState.setText(context.getString(R.string.carrental_put_in));
            }
        }else if (data.getCertify_state()==2){
            mTvCarState.setText(context.getString(R.string.carrental_audit_failure));
        }
    }

    public void setNavigatorClickListener(View.OnClickListener listener) {
        mTvCarNavigator.setOnClickListener(listener);
    }

    /**
     * The status view doubles as a button, so its action should match the label that setData
     * chose.
     */
    public void setStateBtnClickListener(View.OnClickListener listener) {
        mTvCarState.setOnClickListener(listener);
    }
}
