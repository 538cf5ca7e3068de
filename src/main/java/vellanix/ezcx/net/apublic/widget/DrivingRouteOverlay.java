/*
 * Draws one driving route on an AMap and can remove it again. addToMap first clears what it drew
 * before. It then adds the route line, step node markers, through-point markers and start and end
 * markers, keeping each Marker and Polyline in lists so removeFromMap can take them off. The line
 * is either one polyline in the primary colour, optionally textured, or, in colourful mode, one
 * polyline per step coloured by that step's average speed. zoomToSpan fits the camera to the
 * start, the end and every step point.
 */
package vellanix.ezcx.net.apublic.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;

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

import vellanix.ezcx.net.apublic.R;

/**
 * 在地图上画一条驾车路线：起终点标记、途经点、路线（纹理或按路段车速着色）、各路段起点的节点标记
 */
public class DrivingRouteOverlay {

    /** 不显示起点/终点标记 */
    private static final int NO_ICON = -1;
    /** 车速（米/秒）分档：不低于 FAST 为畅通，不低于 SLOW 为缓行，其余为拥堵 */
    private static final float FAST = 30 / 3.6f;
    /**
     * Dividing 30 and 15 km/h by 3.6 gives about 8.33 and 4.17 m/s.
     */
    private static final float SLOW = 15 / 3.6f;

    private final Context mContext;
    private final AMap mAMap;
    private final DrivePath mDrivePath;
    private final LatLng mStart;
    private final LatLng mEnd;
    private final List<LatLonPoint> mThroughPoints;

    private boolean mNodeIconVisible = true;
    private boolean mColorfulLine;
    /**
     * Zero means no texture.
     */
    private int mTextureResId;
    private int mStartResId = R.mipmap.base_route_start;
    private int mEndResId = R.mipmap.base_route_end;

    private final List<Marker> mMarkers = new ArrayList<>();
    private final List<Polyline> mPolylines = new ArrayList<>();

    /**
     * @param throughPoints 途经点，可为 null
     */
    public DrivingRouteOverlay(Context context, AMap aMap, DrivePath path, LatLonPoint start, LatLonPoint end,
                               List<LatLonPoint> throughPoints) {
        mContext = context;
        mAMap = aMap;
        mDrivePath = path;
        // Start and end are converted once here, so both must be non-null; path and throughPoints
        // may be null.
        mStart = new LatLng(start.getLatitude(), start.getLongitude());
        mEnd = new LatLng(end.getLatitude(), end.getLongitude());
        mThroughPoints = throughPoints;
    }

    /** 是否在每个路段的起点画节点标记（默认画） */
    public void setNodeIconVisibility(boolean visible) {
        mNodeIconVisible = visible;
    }

    /** true：按各路段的平均车速着色（绿、黄、红），不用纹理 */
    public void setIsColorfulline(boolean colorful) {
        mColorfulLine = colorful;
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
        removeFromMap();
        // A null path or step list draws only the direct line from start to end.
        List<DriveStep> steps = mDrivePath == null || mDrivePath.getSteps() == null
                ? new ArrayList<DriveStep>() : mDrivePath.getSteps();
        // Converts 12 dp to pixels, for example 36 px at density 3.
        float width = 12 * mContext.getResources().getDisplayMetrics().density;
        if (mColorfulLine) {
            LatLng last = mStart;
            for (DriveStep step : steps) {
                List<LatLng> points = new ArrayList<>();
                // Each step's line begins at the previous line's last point, or at the start for
                // the first step, so the coloured segments join without gaps.
                points.add(last);
                points.addAll(toLatLngs(step.getPolyline()));
                mPolylines.add(mAMap.addPolyline(new PolylineOptions().addAll(points).width(width).color(speedColor(step))));
                // For a step with no points this is still last, so the next segment starts from
                // the same place.
                last = points.get(points.size() - 1);
            }
            List<LatLng> tail = new ArrayList<>();
            tail.add(last);
            tail.add(mEnd);
            // The closing segment from the last step point to the end is always green; with no
            // steps it runs straight from start to end.
            mPolylines.add(mAMap.addPolyline(new PolylineOptions().addAll(tail).width(width).color(Color.GREEN)));
        } else {
            List<LatLng> points = new ArrayList<>();
            points.add(mStart);
            for (DriveStep step : steps) {
                points.addAll(toLatLngs(step.getPolyline()));
            }
            points.add(mEnd);
            PolylineOptions options = new PolylineOptions().addAll(points).width(width)
                    .color(ContextCompat.getColor(mContext, R.color.colorPrimary));
            // The texture is added only when a resource id was set.
            if (mTextureResId != 0) {
                options.setCustomTexture(BitmapDescriptorFactory.fromResource(mTextureResId));
            }
            mPolylines.add(mAMap.addPolyline(options));
        }
        if (mNodeIconVisible) {
            for (DriveStep step : steps) {
                List<LatLonPoint> polyline = step.getPolyline();
                if (polyline != null && !polyline.isEmpty()) {
                    // Node markers sit at each step's first point, centred on it with anchor 0.5,
                    // 0.5; steps without points get no marker.
                    addMarker(toLatLng(polyline.get(0)), R.mipmap.base_route_node, 0.5f);
                }
            }
        }
        if (mThroughPoints != null) {
            for (LatLonPoint point : mThroughPoints) {
                addMarker(toLatLng(point), R.mipmap.base_route_node, 0.5f);
            }
        }
        if (mStartResId != NO_ICON) {
            // Anchor 0.5, 1 puts the icon's bottom centre on the point.
            addMarker(mStart, mStartResId, 1f);
        }
        if (mEndResId != NO_ICON) {
            addMarker(mEnd, mEndResId, 1f);
        }
    }

    /** 去掉本覆盖物画的全部标记和路线 */
    public void removeFromMap() {
        for (Marker marker : mMarkers) {
            marker.remove();
        }
        mMarkers.clear();
        for (Polyline polyline : mPolylines) {
            polyline.remove();
        }
        mPolylines.clear();
    }

    /** 移动镜头，使起点、终点和整条路线都在视野内 */
    public void zoomToSpan() {
        LatLngBounds.Builder builder = LatLngBounds.builder();
        builder.include(mStart);
        builder.include(mEnd);
        if (mDrivePath != null && mDrivePath.getSteps() != null) {
            for (DriveStep step : mDrivePath.getSteps()) {
                for (LatLng point : toLatLngs(step.getPolyline())) {
                    builder.include(point);
                }
            }
        }
        // 50 dp of padding keeps the route away from the map edges.
        int padding = (int) (50 * mContext.getResources().getDisplayMetrics().density);
        mAMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), padding));
    }

    private void addMarker(LatLng position, int iconRes, float anchorV) {
        mMarkers.add(mAMap.addMarker(new MarkerOptions()
                .position(position)
                .anchor(0.5f, anchorV)
                .icon(BitmapDescriptorFactory.fromResource(iconRes))));
    }

    private static int speedColor(DriveStep step) {
        // The speed is distance over duration, read as metres per second, and a step with zero
        // duration counts as free-flowing. For example, 1000 in 100 gives 10 (green), 1000 in 200
        // gives 5 (yellow), and 1000 in 300 gives about 3.3 (red).
        float speed = step.getDuration() > 0 ? step.getDistance() / step.getDuration() : FAST;
        if (speed >= FAST) {
            return Color.GREEN;
        } else if (speed >= SLOW) {
            return Color.YELLOW;
        }
        return Color.RED;
    }

    private static List<LatLng> toLatLngs(List<LatLonPoint> points) {
        List<LatLng> result = new ArrayList<>();
        // A null point list yields an empty list, which the callers above iterate without further
        // checks.
        if (points != null) {
            for (LatLonPoint p : points) {
                result.add(toLatLng(p));
            }
        }
        return result;
    }

    private static LatLng toLatLng(LatLonPoint p) {
        return new LatLng(p.getLatitude(), p.getLongitude());
    }
}
