// Stand-in for the AMap SDK class com.amap.api.maps.AMap: the map controller of a MapView. It holds
// the camera (target, zoom), the markers, circles and polylines, the listeners and the info window;
// camera-change listeners hear of every real change (posted to the main looper for moveCamera and
// animateCamera, at once while the user drags the map view).
package com.amap.api.maps;

import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.OverlayHost;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The map: camera, overlays and listeners.
 */
public class AMap {

    /** Supplies the view shown above a marker by showInfoWindow(). */
    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnMarkerClickListener {
        /** True when the click is handled; false lets the map show the marker's info window. */
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    static final float MAX_ZOOM = 20f;
    static final float MIN_ZOOM = 3f;

    private final MapView view;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final Projection projection = new Projection(this);
    /** Beijing at zoom 10, where the SDK's camera starts. */
    private volatile CameraPosition camera = new CameraPosition(new LatLng(39.90923, 116.397428), 10f, 0f, 0f);

    final List<Marker> markers = new CopyOnWriteArrayList<>();
    final List<Circle> circles = new CopyOnWriteArrayList<>();
    final List<Polyline> polylines = new CopyOnWriteArrayList<>();

    private InfoWindowAdapter infoWindowAdapter;
    private OnCameraChangeListener cameraChangeListener;
    private OnMapClickListener mapClickListener;
    private OnMapTouchListener mapTouchListener;
    private OnMarkerClickListener markerClickListener;
    private boolean myLocationEnabled;
    private volatile Marker infoWindowMarker;
    private boolean cameraEventPending;

    private final OverlayHost host = new OverlayHost() {
        @Override
        public void overlayChanged() {
            view.refresh();
        }

        @Override
        public void removeOverlay(Object overlay) {
            markers.remove(overlay);
            circles.remove(overlay);
            polylines.remove(overlay);
            if (overlay == infoWindowMarker) {
                hideInfoWindow((Marker) overlay);
            }
            view.refresh();
        }

        @Override
        public void showInfoWindow(final Marker marker) {
            if (Looper.myLooper() != Looper.getMainLooper()) {
                main.post(() -> showInfoWindow(marker));
                return;
            }
            if (!markers.contains(marker)) {
                return;
            }
            View window = null;
            if (infoWindowAdapter != null) {
                window = infoWindowAdapter.getInfoWindow(marker);
                if (window == null) {
                    window = infoWindowAdapter.getInfoContents(marker);
                }
            } else if (marker.getTitle() != null && !marker.getTitle().isEmpty()) {
                TextView text = new TextView(view.getContext());
                text.setText(marker.getTitle());
                text.setBackgroundColor(0xFFFFFFFF);
                text.setPadding(16, 8, 16, 8);
                window = text;
            }
            if (window == null) {
                return;
            }
            infoWindowMarker = marker;
            view.showInfoWindowView(window);
        }

        @Override
        public void hideInfoWindow(Marker marker) {
            if (infoWindowMarker == marker) {
                infoWindowMarker = null;
                view.showInfoWindowView(null);
            }
        }

        @Override
        public boolean isInfoWindowShown(Marker marker) {
            return infoWindowMarker == marker;
        }

        @Override
        public LatLng fromScreenLocation(Point pixel) {
            return fromScreen(pixel.x, pixel.y);
        }
    };

    AMap(MapView view) {
        this.view = view;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Projection getProjection() {
        return projection;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public float getMaxZoomLevel() {
        return MAX_ZOOM;
    }

    public float getMinZoomLevel() {
        return MIN_ZOOM;
    }

    public void moveCamera(CameraUpdate update) {
        setCamera(update.change.apply(this, camera), false);
    }

    /** The stand-in does not animate: the camera moves at once, listeners hear of it as for moveCamera. */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(host, options);
        markers.add(marker);
        view.refresh();
        return marker;
    }

    public Circle addCircle(CircleOptions options) {
        Circle circle = new Circle(host, options);
        circles.add(circle);
        view.refresh();
        return circle;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline line = new Polyline(host, options);
        polylines.add(line);
        view.refresh();
        return line;
    }

    /** Removes every marker, circle and polyline (and the info window). */
    public void clear() {
        markers.clear();
        circles.clear();
        polylines.clear();
        Marker shown = infoWindowMarker;
        if (shown != null) {
            host.hideInfoWindow(shown);
        }
        view.refresh();
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    /**
     * Only the flag is stored here; the SDK also turns on its my-location layer and draws the
     * device position, but this stub draws nothing for it.
     */
    public void setMyLocationEnabled(boolean enabled) {
        this.myLocationEnabled = enabled;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        this.infoWindowAdapter = adapter;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        this.cameraChangeListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        this.mapClickListener = listener;
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        this.mapTouchListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        this.markerClickListener = listener;
    }

    // ---- stand-in internals used by MapView, Projection and CameraUpdateFactory ----

    Marker infoWindowMarker() {
        return infoWindowMarker;
    }

    /** Sets the camera; a real change is reported (at once during a drag, else posted). */
    void setCamera(CameraPosition next, boolean dragging) {
        float zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, next.zoom));
        CameraPosition clamped = new CameraPosition(next.target, zoom, next.tilt, next.bearing);
        if (clamped.equals(camera)) {
            return;
        }
        camera = clamped;
        view.refresh();
        if (dragging) {
            OnCameraChangeListener l = cameraChangeListener;
            if (l != null) {
                l.onCameraChange(camera);
            }
        } else if (!cameraEventPending) {
            cameraEventPending = true;
            main.post(() -> {
                cameraEventPending = false;
                OnCameraChangeListener l = cameraChangeListener;
                if (l != null) {
                    l.onCameraChange(camera);
                    l.onCameraChangeFinish(camera);
                }
            });
        }
    }

    void cameraChangeFinished() {
        OnCameraChangeListener l = cameraChangeListener;
        if (l != null) {
            l.onCameraChangeFinish(camera);
        }
    }

    void dispatchTouch(MotionEvent event) {
        if (mapTouchListener != null) {
            mapTouchListener.onTouch(event);
        }
    }

    /** A tap at a pixel: the topmost marker under it is clicked, else the map. */
    void tap(float x, float y) {
        for (int i = markers.size() - 1; i >= 0; i--) {
            Marker m = markers.get(i);
            if (m.isVisible() && view.markerBounds(m).contains(Math.round(x), Math.round(y))) {
                if (markerClickListener == null || !markerClickListener.onMarkerClick(m)) {
                    m.showInfoWindow();
                }
                return;
            }
        }
        if (mapClickListener != null) {
            mapClickListener.onMapClick(fromScreen(x, y));
        }
    }

    int viewWidth() {
        if (view.getWidth() > 0) {
            return view.getWidth();
        }
        DisplayMetrics dm = view.getResources().getDisplayMetrics();
        return dm.widthPixels > 0 ? dm.widthPixels : 720;
    }

    int viewHeight() {
        if (view.getHeight() > 0) {
            return view.getHeight();
        }
        DisplayMetrics dm = view.getResources().getDisplayMetrics();
        return dm.heightPixels > 0 ? dm.heightPixels : 1280;
    }

    static double scale(float zoom) {
        return 256 * Math.pow(2, zoom);
    }

    static double worldX(double lon, float zoom) {
        return (lon + 180) / 360 * scale(zoom);
    }

    static double worldY(double lat, float zoom) {
        double phi = Math.toRadians(Math.max(-85.05, Math.min(85.05, lat)));
        return (1 - Math.log(Math.tan(phi) + 1 / Math.cos(phi)) / Math.PI) / 2 * scale(zoom);
    }

    static LatLng fromWorld(double x, double y, float zoom) {
        double s = scale(zoom);
        double lon = x / s * 360 - 180;
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / s))));
        return new LatLng(lat, lon);
    }

    /** Screen pixel (x, y) of a map point for the current camera. */
    double[] toScreen(LatLng p) {
        // The camera's tilt and bearing are ignored here, so the projection is always flat and
        // north-up, unlike the SDK map, which rotates and tilts with the camera.
        CameraPosition c = camera;
        double x = worldX(p.longitude, c.zoom) - worldX(c.target.longitude, c.zoom) + viewWidth() / 2.0;
        double y = worldY(p.latitude, c.zoom) - worldY(c.target.latitude, c.zoom) + viewHeight() / 2.0;
        return new double[]{x, y};
    }

    LatLng fromScreen(double x, double y) {
        CameraPosition c = camera;
        double wx = worldX(c.target.longitude, c.zoom) + x - viewWidth() / 2.0;
        double wy = worldY(c.target.latitude, c.zoom) + y - viewHeight() / 2.0;
        return fromWorld(wx, wy, c.zoom);
    }

    /** Metres per pixel at a latitude for the current zoom. */
    double metresPerPixel(double lat) {
        return Math.cos(Math.toRadians(lat)) * 2 * Math.PI * 6378137 / scale(camera.zoom);
    }

    /** The camera that shows the bounds inside the view less the paddings. */
    CameraPosition fit(LatLngBounds b, int left, int right, int top, int bottom) {
        int w = viewWidth();
        int h = viewHeight();
        double availW = Math.max(1, w - left - right);
        double availH = Math.max(1, h - top - bottom);
        double dx = worldX(b.northeast.longitude, 0) - worldX(b.southwest.longitude, 0);
        double dy = worldY(b.southwest.latitude, 0) - worldY(b.northeast.latitude, 0);
        double zx = dx > 0 ? Math.log(availW / dx) / Math.log(2) : MAX_ZOOM;
        double zy = dy > 0 ? Math.log(availH / dy) / Math.log(2) : MAX_ZOOM;
        float zoom = (float) Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, Math.min(zx, zy)));
        double cx = (worldX(b.southwest.longitude, zoom) + worldX(b.northeast.longitude, zoom)) / 2;
        double cy = (worldY(b.southwest.latitude, zoom) + worldY(b.northeast.latitude, zoom)) / 2;
        double rectCx = left + availW / 2;
        double rectCy = top + availH / 2;
        LatLng target = fromWorld(cx - (rectCx - w / 2.0), cy - (rectCy - h / 2.0), zoom);
        return new CameraPosition(target, zoom, 0f, 0f);
    }
}
