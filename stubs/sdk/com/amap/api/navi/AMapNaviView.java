// Stand-in for the AMap SDK class com.amap.api.navi.AMapNaviView: the navigation view, a plain
// FrameLayout here (no map drawing, no buttons) that keeps its options and listener.
package com.amap.api.navi;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The navigation view.
 */
public class AMapNaviView extends FrameLayout {
    private AMapNaviViewOptions viewOptions = new AMapNaviViewOptions();
    private AMapNaviViewListener listener;
    private boolean trafficLine = true;

    public AMapNaviView(Context context) {
        this(context, null);
    }

    public AMapNaviView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AMapNaviView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(0xFFF2EFE9);
    }

    /**
     * The lifecycle methods are empty here, while the real AMapNaviView forwards them to its map;
     * this view draws only a plain background.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        listener = null;
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void setAMapNaviViewListener(AMapNaviViewListener listener) {
        this.listener = listener;
    }

    public AMapNaviViewOptions getViewOptions() {
        return viewOptions;
    }

    public void setViewOptions(AMapNaviViewOptions options) {
        this.viewOptions = options == null ? new AMapNaviViewOptions() : options;
    }

    public void setTrafficLine(boolean show) {
        this.trafficLine = show;
    }
}
