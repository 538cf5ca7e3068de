/*
 * Shows a full-height panel offering driving or walking routes, plus a cancel icon. Each icon only
 * forwards to the optional OnSelectListener and never dismisses the window, so the listener must
 * close it. With no listener set, taps do nothing.
 */
package cn.seldenor.share.newenergy.widget;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import cn.seldenor.share.newenergy.R;

import vellanix.ezcx.net.apublic.widget.CustomPopupWindow;

public class RouteSelectWindow extends CustomPopupWindow{

    private OnSelectListener listener;

    public RouteSelectWindow(Activity context) {
        super(context);
        setPopLayoutId(R.layout.ne_pop_navigation);
        setPopAnimStyleId(R.style.showBottomPopAnim);
        // MATCH_PARENT makes the panel as tall as its parent instead of fitting its content.
        setPopHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setPopBackgroundAlpha(1.0f);
        create();
        initView();
    }

    private void initView() {
        View view = getContentView();
        //驾车
        view.findViewById(R.id.iv_driving).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDriving();
                }
            }
        });

        //步行
        view.findViewById(R.id.iv_walk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onWalk();
                }
            }
        });

        //取消
        view.findViewById(R.id.iv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
    }

    /**
     * Replaces any earlier listener; passing null makes all three icons inert.
     */
    public void setOnSelectListener(OnSelectListener listener){
        this.listener = listener;
    }

    /**
     * One callback per icon. The window takes no action of its own for any of them.
     */
    public interface OnSelectListener{
        void onDriving();
        void onWalk();
        void onCancel();
    }
}
