package vellanix.ezcx.net.apublic.utils;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.utils.overlay.SmoothMoveMarker;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图上司机车辆的平滑移动：每次收到新的轨迹点，车辆从上次的位置沿新增的点移动过去
 */
public class PointMoveUtils {

    /** 每段移动的时长（秒），与轨迹点的刷新间隔相近 */
    private static final int MOVE_SECONDS = 5;

    private static PointMoveUtils instance;

    private SmoothMoveMarker mMoveMarker;
    /** 车辆最后到达的点 */
    private LatLng mLastPoint;

    private PointMoveUtils() {
    }

    public static synchronized PointMoveUtils getInstace() {
        if (instance == null) {
            instance = new PointMoveUtils();
        }
        return instance;
    }

    /** 在这张地图上建立车辆标记（替换之前地图上的），图标为 iconRes */
    public void initMarker(AMap aMap, int iconRes) {
        if (mMoveMarker != null) {
            mMoveMarker.removeMarker();
        }
        mMoveMarker = new SmoothMoveMarker(aMap);
        mMoveMarker.setDescriptor(BitmapDescriptorFactory.fromResource(iconRes));
        mLastPoint = null;
    }

    /**
     * The whole track so far. The car travels from the point it last reached along the points
     * after it (the last occurrence of that point in the track); when that point is not in the
     * track it goes straight to the track's end. The first call travels the whole track. Ignored
     * before initMarker or with no points.
     */
    public void Move(List<LatLng> track) {
        if (mMoveMarker == null || track == null || track.isEmpty()) {
            return;
        }
        List<LatLng> points = new ArrayList<>();
        LatLng end = track.get(track.size() - 1);
        if (mLastPoint == null) {
            points.addAll(track);
        } else {
            int from = track.lastIndexOf(mLastPoint);
            if (from >= 0) {
                points.addAll(track.subList(from, track.size()));
            } else {
                points.add(mLastPoint);
                points.add(end);
            }
        }
        if (points.size() == 1) {
            points.add(points.get(0));
        }
        mLastPoint = end;
        mMoveMarker.setPoints(points);
        mMoveMarker.setTotalDuration(MOVE_SECONDS);
        mMoveMarker.startSmoothMove();
    }
}
