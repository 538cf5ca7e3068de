// Stand-in for the AMap SDK class com.amap.api.services.nearby.NearbySearch: finds the drivers of
// places.json within the query radius of its centre (driving distance = straight x 1.3) and tells
// every registered listener on the main looper, rCode 1000 (an empty list when none is near).
package com.amap.api.services.nearby;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.Places;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Nearby (user position) search; one instance per process.
 */
public class NearbySearch {

    /** Receives nearby answers. */
    public interface NearbyListener {
        void onUserInfoCleared(int resultCode);

        void onNearbyInfoSearched(NearbySearchResult result, int resultCode);

        void onNearbyInfoUploaded(int resultCode);
    }

    /** What to search for. */
    public static class NearbyQuery {
        private LatLonPoint centerPoint;
        private int coordType = 1;
        private int radius = 1000;
        private int timeRange = 1800;
        private NearbySearchFunctionType type = NearbySearchFunctionType.STRAIGHT_DISTANCE_SEARCH;

        public LatLonPoint getCenterPoint() {
            return centerPoint;
        }

        public void setCenterPoint(LatLonPoint centerPoint) {
            this.centerPoint = centerPoint;
        }

        public int getCoordType() {
            return coordType;
        }

        public void setCoordType(int coordType) {
            this.coordType = coordType;
        }

        /** Radius in metres. */
        public int getRadius() {
            return radius;
        }

        public void setRadius(int radius) {
            this.radius = radius;
        }

        /** Only users seen within this many seconds (the stand-in's drivers are always current). */
        public int getTimeRange() {
            return timeRange;
        }

        public void setTimeRange(int timeRange) {
            this.timeRange = timeRange;
        }

        public NearbySearchFunctionType getType() {
            return type;
        }

        public void setType(NearbySearchFunctionType type) {
            this.type = type;
        }
    }

    private static NearbySearch instance;
    private final List<NearbyListener> listeners = new CopyOnWriteArrayList<>();

    private NearbySearch() {
    }

    public static synchronized NearbySearch getInstance(Context context) {
        if (instance == null) {
            instance = new NearbySearch();
        }
        return instance;
    }

    /** Ends the service: drops the instance and its listeners. */
    public static synchronized void destroy() {
        if (instance != null) {
            instance.listeners.clear();
            instance = null;
        }
    }

    public void addNearbyListener(NearbyListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeNearbyListener(NearbyListener listener) {
        listeners.remove(listener);
    }

    public void searchNearbyInfoAsyn(NearbyQuery query) {
        final LatLonPoint c = query.getCenterPoint();
        final int radius = query.getRadius();
        final double factor = query.getType() == NearbySearchFunctionType.DRIVING_DISTANCE_SEARCH ? 1.3 : 1.0;
        Places.post(() -> {
            List<NearbyInfo> found = new ArrayList<>();
            if (c != null) {
                for (Places.Driver d : Places.drivers()) {
                    double metres = Places.distance(c.getLatitude(), c.getLongitude(), d.lat, d.lon) * factor;
                    if (metres <= radius) {
                        found.add(new NearbyInfo(d.userId, new LatLonPoint(d.lat, d.lon), (int) Math.round(metres)));
                    }
                }
                Collections.sort(found, (a, b) -> Integer.compare(a.getDistance(), b.getDistance()));
            }
            NearbySearchResult result = new NearbySearchResult(found);
            for (NearbyListener l : listeners) {
                l.onNearbyInfoSearched(result, 1000);
            }
        });
    }
}
