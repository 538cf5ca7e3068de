/*
 * Draws a driving route on an AMap map and frames it. routePoints joins the start, every step
 * polyline's points and the end into one list. addToMap turns that list into a polyline plus
 * start, end, through-point and per-step markers, and zoomToSpan turns it into a bounding box for
 * the camera. Added overlays are kept in mPolyline and mMarkers so removeFromMap can take them off
 * again. The visibility and colour flags are read only inside addToMap, so set them before calling
 * it.
 */
package cn.seldenor.yueyun.expressbus.weight;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveStep;

import java.util.ArrayList;
import java.util.List;

import cn.seldenor.yueyun.expressbus.R;
import vellanix.ezcx.net.apublic.utils.DensityUtils;

/**
 * 在地图上画一条驾车路线:折线、起终点和途经点marker,并把镜头缩放到整条路线
 */
public class DrivingRouteOverLay {

    private final Context mContext;
    private final AMap mAMap;
    private final DrivePath mDrivePath;
    private final LatLng mStart;
    private final LatLng mEnd;
    private final List<LatLonPoint> mThroughPoints;
    /**
     * Holds every marker addToMap creates; a second addToMap without removeFromMap keeps appending
     * to it.
     */
    private final List<Marker> mMarkers = new ArrayList<>();
    /**
     * Null before addToMap and again after removeFromMap.
     */
    private Polyline mPolyline;
    /**
     * Only chooses between two fixed blue colours in addToMap; no traffic data is read.
     */
    private boolean mColorfulLine = true;
    private boolean mThroughPointVisible = true;
    private boolean mNodeIconVisible = true;

    public DrivingRouteOverLay(Context context, AMap amap, DrivePath path, LatLonPoint start,
                               LatLonPoint end, List<LatLonPoint> throughPointList) {
        this.mContext = context;
        this.mAMap = amap;
        this.mDrivePath = path;
        // start and end must be non-null, since their coordinates are read here; they are copied
        // into new LatLng values once.
        this.mStart = new LatLng(start.getLatitude(), start.getLongitude());
        this.mEnd = new LatLng(end.getLatitude(), end.getLongitude());
        // Kept by reference; a null list is treated by addToMap as having no through points.
        this.mThroughPoints = throughPointList;
    }

    /**
     * 是否按路况分色;分色需要路况数据,这里统一画成一种颜色
     */
    public void setIsColorfulline(boolean colorful) {
        this.mColorfulLine = colorful;
    }

    public void setThroughPointIconVisibility(boolean visible) {
        this.mThroughPointVisible = visible;
    }

    /**
     * 每一段路的节点marker是否显示
     */
    public void setNodeIconVisibility(boolean visible) {
        this.mNodeIconVisible = visible;
    }

    /**
     * 整条路线的点:起点、各段折线、终点
     */
    private List<LatLng> routePoints() {
        List<LatLng> points = new ArrayList<>();
        points.add(mStart);
        // A null path or step list yields just [start, end], so a route with no steps still draws
        // one straight segment.
        if (mDrivePath != null && mDrivePath.getSteps() != null) {
            for (DriveStep step : mDrivePath.getSteps()) {
                // Steps without a polyline are skipped rather than failing the whole route.
                if (step.getPolyline() == null) {
                    continue;
                }
                for (LatLonPoint point : step.getPolyline()) {
                    points.add(new LatLng(point.getLatitude(), point.getLongitude()));
                }
            }
        }
        points.add(mEnd);
        return points;
    }

    public void addToMap() {
        List<LatLng> points = routePoints();
        // With the default true flag the colour is #2B7DE1; false gives #3C8CF0.
        mPolyline = mAMap.addPolyline(new PolylineOptions().addAll(points).width(18f)
                .color(mColorfulLine ? Color.parseColor("#2B7DE1") : Color.parseColor("#3C8CF0")));
        mMarkers.add(mAMap.addMarker(new MarkerOptions().position(mStart).title("起点")
                .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.route_staring_point)))));
        mMarkers.add(mAMap.addMarker(new MarkerOptions().position(mEnd).title("终点")
                .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.end_address)))));
        // Through-point markers use the default icon and are drawn only when the flag is on and a
        // list was given.
        if (mThroughPointVisible && mThroughPoints != null) {
            for (LatLonPoint point : mThroughPoints) {
                mMarkers.add(mAMap.addMarker(new MarkerOptions()
                        .position(new LatLng(point.getLatitude(), point.getLongitude())).title("途经点")));
            }
        }
        // Adds one untitled default-icon marker at the first point of every non-empty step
        // polyline.
        if (mNodeIconVisible && mDrivePath != null && mDrivePath.getSteps() != null) {
            for (DriveStep step : mDrivePath.getSteps()) {
                if (step.getPolyline() != null && !step.getPolyline().isEmpty()) {
                    LatLonPoint first = step.getPolyline().get(0);
                    mMarkers.add(mAMap.addMarker(new MarkerOptions()
                            .position(new LatLng(first.getLatitude(), first.getLongitude()))));
                }
            }
        }
    }

    public void removeFromMap() {
        // The null check lets removeFromMap run before addToMap, or a second time, without error.
        if (mPolyline != null) {
            mPolyline.remove();
            mPolyline = null;
        }
        for (Marker marker : mMarkers) {
            marker.remove();
        }
        // Clearing lets a later addToMap start a fresh set instead of removing stale markers
        // twice.
        mMarkers.clear();
    }

    /**
     * 镜头缩放到能看到整条路线
     */
    public void zoomToSpan() {
        // Recomputes the points instead of reading the drawn polyline, so framing works even
        // before addToMap.
        List<LatLng> points = routePoints();
        // Starts at the extremes so the first point sets both min and max; routePoints always
        // holds at least start and end, so these starting values never survive.
        double minLat = Double.MAX_VALUE, minLon = Double.MAX_VALUE;
        // Uses -MAX_VALUE because Double.MIN_VALUE is the smallest positive double, not the most
        // negative one.
        double maxLat = -Double.MAX_VALUE, maxLon = -Double.MAX_VALUE;
        // For start (30.0, 120.0) and end (30.1, 119.9) with no steps, the bounds become southwest
        // (30.0, 119.9) and northeast (30.1, 120.0).
        for (LatLng p : points) {
            minLat = Math.min(minLat, p.latitude);
            maxLat = Math.max(maxLat, p.latitude);
            minLon = Math.min(minLon, p.longitude);
            maxLon = Math.max(maxLon, p.longitude);
        }
        // 60 dp is converted to pixels and left on all four sides, so markers at the edges of the
        // box stay in view.
        int padding = DensityUtils.dpTopx(mContext, 60);
        mAMap.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(
                new LatLngBounds(new LatLng(minLat, minLon), new LatLng(maxLat, maxLon)),
                padding, padding, padding, padding));
    }
}
