// Stand-in for the AMap SDK class com.amap.api.services.route.RouteSearch: computes driving and
// walking routes without a road network: straight legs (start, waypoints, end) whose length is the
// straight-line distance x 1.3; driving at 30 km/h, walking at 5 km/h. Answers come on the main
// looper with rCode 1000 (1901 and a null result for a query without start or end).
package com.amap.api.services.route;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.Places;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Route search.
 */
public class RouteSearch {
    private static final double DETOUR = 1.3;
    private static final double DRIVE_SPEED = 30 / 3.6;
    private static final double WALK_SPEED = 5 / 3.6;
    private static final int CODE_INVALID_PARAMETER = 1901;

    /** Receives route answers. */
    public interface OnRouteSearchListener {
        /**
         * No bus or riding route is ever computed here, so onBusRouteSearched and
         * onRideRouteSearched are never called, unlike the SDK, which offers such searches.
         */
        void onBusRouteSearched(BusRouteResult result, int errorCode);

        void onDriveRouteSearched(DriveRouteResult result, int errorCode);

        void onWalkRouteSearched(WalkRouteResult result, int errorCode);

        void onRideRouteSearched(RideRouteResult result, int errorCode);
    }

    /** Start and end of a route. */
    public static class FromAndTo {
        private final LatLonPoint from;
        private final LatLonPoint to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }

        public LatLonPoint getFrom() {
            return from;
        }

        public LatLonPoint getTo() {
            return to;
        }
    }

    /** A driving route request; the mode, avoid areas and avoid road do not change the answer. */
    public static class DriveRouteQuery {
        private final FromAndTo fromAndTo;
        private final List<LatLonPoint> passedByPoints;

        public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedByPoints,
                               List<List<LatLonPoint>> avoidPolygons, String avoidRoad) {
            this.fromAndTo = fromAndTo;
            this.passedByPoints = passedByPoints;
        }

        public FromAndTo getFromAndTo() {
            return fromAndTo;
        }

        public List<LatLonPoint> getPassedByPoints() {
            return passedByPoints;
        }
    }

    /** A walking route request. */
    public static class WalkRouteQuery {
        private final FromAndTo fromAndTo;

        public WalkRouteQuery(FromAndTo fromAndTo) {
            this.fromAndTo = fromAndTo;
        }

        public FromAndTo getFromAndTo() {
            return fromAndTo;
        }
    }

    private OnRouteSearchListener listener;

    /**
     * The context is ignored and no request leaves the device, whereas the SDK asks the AMap web
     * service for routes.
     */
    public RouteSearch(Context context) {
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        this.listener = listener;
    }

    public void calculateDriveRouteAsyn(final DriveRouteQuery query) {
        Places.post(() -> {
            DriveRouteResult result = null;
            int code = CODE_INVALID_PARAMETER;
            if (query != null && valid(query.getFromAndTo())) {
                List<LatLonPoint> stops = new ArrayList<>();
                stops.add(query.getFromAndTo().getFrom());
                if (query.getPassedByPoints() != null) {
                    stops.addAll(query.getPassedByPoints());
                }
                stops.add(query.getFromAndTo().getTo());
                List<DriveStep> steps = new ArrayList<>();
                float distance = 0;
                for (int i = 0; i < stops.size() - 1; i++) {
                    float d = legDistance(stops.get(i), stops.get(i + 1));
                    steps.add(new DriveStep(legPoints(stops.get(i), stops.get(i + 1)), d, (float) (d / DRIVE_SPEED)));
                    distance += d;
                }
                DrivePath path = new DrivePath(distance, Math.round(distance / DRIVE_SPEED), steps);
                result = new DriveRouteResult(Collections.singletonList(path));
                result.setStartPos(query.getFromAndTo().getFrom());
                result.setTargetPos(query.getFromAndTo().getTo());
                code = 1000;
            }
            if (listener != null) {
                listener.onDriveRouteSearched(result, code);
            }
        });
    }

    public void calculateWalkRouteAsyn(final WalkRouteQuery query) {
        Places.post(() -> {
            WalkRouteResult result = null;
            int code = CODE_INVALID_PARAMETER;
            if (query != null && valid(query.getFromAndTo())) {
                LatLonPoint from = query.getFromAndTo().getFrom();
                LatLonPoint to = query.getFromAndTo().getTo();
                float d = legDistance(from, to);
                WalkStep step = new WalkStep(legPoints(from, to), d, (float) (d / WALK_SPEED));
                WalkPath path = new WalkPath(d, Math.round(d / WALK_SPEED), Collections.singletonList(step));
                result = new WalkRouteResult(Collections.singletonList(path));
                result.setStartPos(from);
                result.setTargetPos(to);
                code = 1000;
            }
            if (listener != null) {
                listener.onWalkRouteSearched(result, code);
            }
        });
    }

    private static boolean valid(FromAndTo fromAndTo) {
        return fromAndTo != null && fromAndTo.getFrom() != null && fromAndTo.getTo() != null;
    }

    /** Route length of a leg: straight-line metres x 1.3. */
    private static float legDistance(LatLonPoint a, LatLonPoint b) {
        return (float) (Places.distance(a.getLatitude(), a.getLongitude(), b.getLatitude(), b.getLongitude()) * DETOUR);
    }

    /** Points of a leg, about every 100 m along the straight line. */
    private static List<LatLonPoint> legPoints(LatLonPoint a, LatLonPoint b) {
        // The SDK returns step polylines that follow the roads; here each leg is a straight line
        // interpolated linearly in latitude and longitude. It has one segment per started 100 m of
        // straight distance, capped at 200 and at least 1. For example, a 1250 m leg gives
        // ceil(12.5) = 13 segments, so 14 points. A leg shorter than 100 m, or of zero length,
        // gives just its two end points.
        double straight = Places.distance(a.getLatitude(), a.getLongitude(), b.getLatitude(), b.getLongitude());
        int n = Math.max(1, Math.min(200, (int) Math.ceil(straight / 100)));
        List<LatLonPoint> points = new ArrayList<>(n + 1);
        for (int i = 0; i <= n; i++) {
            double t = i / (double) n;
            points.add(new LatLonPoint(a.getLatitude() + t * (b.getLatitude() - a.getLatitude()),
                    a.getLongitude() + t * (b.getLongitude() - a.getLongitude())));
        }
        return points;
    }
}
