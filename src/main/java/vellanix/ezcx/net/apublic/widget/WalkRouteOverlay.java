/*
 * Draws one walking route on an AMap map and keeps handles to what it added so it can take it off
 * again. addToMap removes the previous drawing, then joins the start point, every step's polyline
 * points in order and the end point into one polyline. It adds a node marker at the first point of
 * each non-empty step, and start and end markers unless their ids are -1. The option setters only
 * affect the next addToMap call.
 */
package vellanix.ezcx.net.apublic.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkStep;

import java.util.ArrayList;
import java.util.List;

import vellanix.ezcx.net.apublic.R;

/**
 * 在地图上画一条步行路线：起终点标记、路线、各路段起点的节点标记
 */
public class WalkRouteOverlay {

    /** 不显示起点/终点标记 */
    private static final int NO_ICON = -1;

    private final Context mContext;
    private final AMap mAMap;
    private final WalkPath mWalkPath;
    private final LatLng mStart;
    private final LatLng mEnd;

    private boolean mNodeIconVisible = true;
    private int mTextureResId;
    private int mStartResId = R.mipmap.base_route_start;
    private int mEndResId = R.mipmap.base_route_end;

    private final List<Marker> mMarkers = new ArrayList<>();
    private Polyline mPolyline;

    public WalkRouteOverlay(Context context, AMap aMap, WalkPath path, LatLonPoint start, LatLonPoint end) {
        mContext = context;
        mAMap = aMap;
        mWalkPath = path;
        // Start and end are converted to map coordinates once, so they are fixed for this overlay.
        mStart = new LatLng(start.getLatitude(), start.getLongitude());
        mEnd = new LatLng(end.getLatitude(), end.getLongitude());
    }

    /** 是否在每个路段的起点画节点标记（默认画） */
    public void setNodeIconVisibility(boolean visible) {
        mNodeIconVisible = visible;
    }

    /** 路线的纹理图片 */
    public void setPolylineTexture(int resId) {
        mTextureResId = resId;
    }

    /** 起点图标，-1 为不画起点 */
    public void setStartBitmapResId(int resId) {
        mStartResId = resId;
    }

    /** 终点图标，-1 为不画终点 */
    public void setEndBitmapResId(int resId) {
        mEndResId = resId;
    }

    /** 把路线画到地图上（先去掉本覆盖物之前画的） */
    public void addToMap() {
        // Removing first lets addToMap be called again after changing options without leaving
        // duplicate lines or markers.
        removeFromMap();
        // A null path or step list still draws a straight line from start to end.
        List<WalkStep> steps = mWalkPath == null || mWalkPath.getSteps() == null
                ? new ArrayList<WalkStep>() : mWalkPath.getSteps();
        List<LatLng> points = new ArrayList<>();
        points.add(mStart);
        for (WalkStep step : steps) {
            List<LatLonPoint> polyline = step.getPolyline();
            // Steps without a polyline are skipped and get no node marker.
            if (polyline == null) {
                continue;
            }
            for (LatLonPoint p : polyline) {
                points.add(new LatLng(p.getLatitude(), p.getLongitude()));
            }
            if (mNodeIconVisible && !polyline.isEmpty()) {
                addMarker(new LatLng(polyline.get(0).getLatitude(), polyline.get(0).getLongitude()),
                        R.mipmap.base_route_node, 0.5f);
            }
        }
        points.add(mEnd);
        // Line width is 10dp in px, e.g. 30px at density 3.0.
        PolylineOptions options = new PolylineOptions().addAll(points)
                .width(10 * mContext.getResources().getDisplayMetrics().density)
                .color(ContextCompat.getColor(mContext, R.color.colorPrimary));
        // 0 means no texture was set, so the plain color is used.
        if (mTextureResId != 0) {
            options.setCustomTexture(BitmapDescriptorFactory.fromResource(mTextureResId));
        }
        mPolyline = mAMap.addPolyline(options);
        if (mStartResId != NO_ICON) {
            addMarker(mStart, mStartResId, 1f);
        }
        if (mEndResId != NO_ICON) {
            addMarker(mEnd, mEndResId, 1f);
        }
    }

    /** 去掉本覆盖物画的路线和标记 */
    public void removeFromMap() {
        for (Marker marker : mMarkers) {
            marker.remove();
        }
        mMarkers.clear();
        if (mPolyline != null) {
            mPolyline.remove();
            mPolyline = null;
        }
    }

    /**
     * anchorV 0.5 centers the icon on the point (node markers) and 1 puts its bottom edge there
     * (start and end); each marker goes into mMarkers so removeFromMap can take it off.
     */
    private void addMarker(LatLng position, int iconRes, float anchorV) {
        mMarkers.add(mAMap.addMarker(new MarkerOptions()
                .position(position)
                .anchor(0.5f, anchorV)
                .icon(BitmapDescriptorFactory.fromResource(iconRes))));
    }
}
