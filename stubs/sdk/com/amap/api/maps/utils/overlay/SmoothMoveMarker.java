// Stand-in for the AMap SDK class com.amap.api.maps.utils.overlay.SmoothMoveMarker: a marker that
// moves along a list of points at even speed over a total duration, stepped on the main looper.
package com.amap.api.maps.utils.overlay;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.Places;

import java.util.ArrayList;
import java.util.List;

/**
 * A marker moving smoothly along points. The marker appears (at the first point) with setPoints.
 */
public class SmoothMoveMarker {
    private static final long FRAME_MS = 50;

    private final AMap map;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private BitmapDescriptor descriptor;
    private volatile List<LatLng> points = new ArrayList<>();
    private long totalDurationMs = 10000;
    private volatile Marker marker;
    private long startTime;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            Marker m = marker;
            List<LatLng> path = points;
            if (m == null || path.isEmpty()) {
                return;
            }
            float fraction = totalDurationMs <= 0 ? 1f
                    : Math.min(1f, (SystemClock.uptimeMillis() - startTime) / (float) totalDurationMs);
            m.setPosition(pointAt(path, fraction));
            if (fraction < 1f) {
                handler.postDelayed(this, FRAME_MS);
            }
        }
    };

    public SmoothMoveMarker(AMap map) {
        this.map = map;
    }

    public void setDescriptor(BitmapDescriptor descriptor) {
        this.descriptor = descriptor;
        Marker m = marker;
        if (m != null) {
            m.setIcon(descriptor);
        }
    }

    /** New path; stops a running move and puts the marker on the first point. */
    public void setPoints(List<LatLng> newPoints) {
        stopMove();
        if (newPoints == null || newPoints.isEmpty()) {
            return;
        }
        points = new ArrayList<>(newPoints);
        if (marker == null) {
            marker = map.addMarker(new MarkerOptions().position(points.get(0)).icon(descriptor).anchor(0.5f, 0.5f));
        } else {
            marker.setPosition(points.get(0));
        }
    }

    /** Duration of the whole move in seconds. */
    public void setTotalDuration(int seconds) {
        this.totalDurationMs = seconds * 1000L;
    }

    public void startSmoothMove() {
        handler.post(() -> {
            handler.removeCallbacks(frame);
            startTime = SystemClock.uptimeMillis();
            frame.run();
        });
    }

    public void stopMove() {
        handler.removeCallbacks(frame);
    }

    public Marker getMarker() {
        return marker;
    }

    public void removeMarker() {
        stopMove();
        Marker m = marker;
        if (m != null) {
            m.remove();
            marker = null;
        }
    }

    /** The point a fraction of the way along the path, by distance. */
    private static LatLng pointAt(List<LatLng> path, float fraction) {
        if (path.size() == 1 || fraction <= 0f) {
            return path.get(0);
        }
        double total = 0;
        double[] lengths = new double[path.size() - 1];
        for (int i = 0; i < lengths.length; i++) {
            LatLng a = path.get(i), b = path.get(i + 1);
            lengths[i] = Places.distance(a.latitude, a.longitude, b.latitude, b.longitude);
            total += lengths[i];
        }
        if (fraction >= 1f || total == 0) {
            return path.get(path.size() - 1);
        }
        double want = total * fraction;
        for (int i = 0; i < lengths.length; i++) {
            if (want <= lengths[i]) {
                double t = lengths[i] == 0 ? 0 : want / lengths[i];
                LatLng a = path.get(i), b = path.get(i + 1);
                return new LatLng(a.latitude + t * (b.latitude - a.latitude), a.longitude + t * (b.longitude - a.longitude));
            }
            want -= lengths[i];
        }
        return path.get(path.size() - 1);
    }
}
