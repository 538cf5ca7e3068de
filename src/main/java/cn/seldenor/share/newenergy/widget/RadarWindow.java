/*
 * Shows a bottom panel of radar settings: a time chosen in a separate picker, a search range set
 * by a seek bar, and a location whose tap is reported to a listener. Choosing a time closes this
 * panel and opens the picker. The panel comes back with the new time only when an option is
 * selected. The range label is rebuilt on each seek-bar change using one reused StringBuilder.
 */
package cn.seldenor.share.newenergy.widget;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.seldenor.share.newenergy.R;

import vellanix.ezcx.net.apublic.utils.StringTimePickerUtil;
import vellanix.ezcx.net.apublic.widget.CustomPopupWindow;

public class RadarWindow extends CustomPopupWindow{

    /**
     * RANGE equals MAX minus MIN, so the seek bar's progress is scaled onto the span from MIN to
     * MAX metres.
     */
    private final int MIN = 200, MAX = 600, RANGE = 400;

    private StringBuilder mBuilder;
    private TextView mTvTime;
    private TextView mTvRange;
    private TextView mTvLocation;
    private OnRadarStateListener mListener;

    public RadarWindow(Activity context) {
        super(context);

        setPopLayoutId(R.layout.ne_pop_radar);
        setPopAnimStyleId(R.style.showBottomPopAnim);
        setPopHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setPopBackgroundAlpha(1.0f);
        create();
        initView();
    }

    private void initView(){
        // Created once and reused for every range label, so the label is built without allocating
        // a new builder on each drag step.
        mBuilder = new StringBuilder();
        View view = getContentView();

        //关闭
        view.findViewById(R.id.iv_radar_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        //时间
        mTvTime = view.findViewById(R.id.tv_radar_time);
        mTvTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The panel is dismissed while the picker is open and is shown again only from the
                // selection callback.
                dismiss();
                showTimeSelectWindow();
            }
        });

        //范围
        mTvRange = view.findViewById(R.id.tv_radar_range);
        SeekBar seekBar = view.findViewById(R.id.sb_range);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Clears the shared builder so each label starts empty instead of being appended
                // to the previous text.
                mBuilder.delete(0, mBuilder.length());
                // This is integer math with the multiply done before the divide. Progress 0 gives
                // 200, 50 gives 50*400/100+200 = 400, and 100 gives 600. Progress 1 still gives
                // 4+200 = 204.
                mBuilder.append("(").append(progress * RANGE / 100 + MIN).append(context.getString(R.string.meter)).append(")");
                mTvRange.setText(mBuilder.toString());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) { }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) { }
        });

        //地址
        mTvLocation = view.findViewById(R.id.tv_radar_location);
        mTvLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onLocationClick();
                }
            }
        });
    }

    /**
     * Only sets the displayed text; tapping the location does not change it.
     */
    public void setLocation(String location){
        mTvLocation.setText(location);
    }

    private void showTimeSelectWindow(){
        new StringTimePickerUtil(context)
                .setTitle(context.getString(R.string.select_time))
                .setDayCount(2)
                .setDelayedTime(0)
                .setTimeInterval(1)
                .isShowAbbreviation(true)
                .setOnOptionsSelectListener(new StringTimePickerUtil.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(String stringTime, long millisecond) {
                        // Shows the panel again before writing the chosen time into the time
                        // label.
                        show();
                        mTvTime.setText(stringTime);
                    }
                })
                .show();
    }

    //打开关闭监听
    public void setOnRadarStateListener(OnRadarStateListener listener){
        // Replaces any earlier listener; while it is null, location taps do nothing.
        mListener = listener;
    }

    public interface OnRadarStateListener{
        void onOpen();
        void onClose();
        void onLocationClick();
    }
}
